package com.syteza.browser;

/**
 * 提取ZUI中的部分资源的引用
 */
public final class R {

    private R() {
    }

    public static final class string{
        public static final int button_cancel_download = 2131755170;
        public static final int button_queue_for_wifi = 2131755171;
        public static final int button_start_now = 2131755172;
        public static final int download_percent = 2131756033;
        public static final int download_remaining = 2131756037;
        public static final int notif_summary_active = 2131756639;
        public static final int notif_summary_pause = 2131756640;
        public static final int notification_need_wifi_for_size = 2131756643;
        public static final int wifi_recommended_body = 2131757392;
        public static final int wifi_recommended_title = 2131757393;
        public static final int wifi_required_body = 2131757394;
        public static final int wifi_required_title = 2131757395;

        private string() {
        }
    }
    public static final class plurals{
        public static final int notif_summary_waiting = 2131623940;

        private plurals() {
        }
    }
}
