/*
 * String constants grouped into nested holder classes by category, action and parameter key,
 * shared by the code that reports these events.
 */
package lenovo.lip.analysis;

public class AnalysisConst {

    public final class Category {
        public final static String SDKINIT = "VoiceSearchSDK";
    }

    public final class Action {
        public final static String LSDKInit = "init";
        public final static String OnFinish = "finish";
        public final static String StartRecord= "startRec";
        public final static String StopRecord= "stopRec";
    }

    public final class ParamKey {
        public final static String Result= "Result";
    }
}
