/*
 * Holds the names of the browser's SQLite tables and columns as string constants, one nested class
 * per table, plus integer codes kept in some of those columns. The strings are SQL identifiers, so
 * changing one changes which table or column it points to in an existing database. Every
 * TBL_FIELD_ID resolves to the standard Android _id column from BaseColumns.
 */
package com.lenovo.browser.database;

import android.provider.BaseColumns;

public final class LeTable {

	/**
	 * Columns and codes for the mainpage table. The nested classes are inner, not static, but hold
	 * only compile-time constants, so they are read as LeTable.MainPage.TBL_NAME without any
	 * instance.
	 */
	public class MainPage {
		public static final String TBL_NAME = "mainpage";

		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_PARENT = "parent";
		public static final String TBL_FIELD_TYPE = "type";
		public static final String TBL_FIELD_ICON_ID = "icon_id";
		public static final String TBL_FIELD_COLOR = "color";
		public static final String TBL_FIELD_TITLE = "title";
		public static final String TBL_FIELD_URL = "url";
		public static final String TBL_FIELD_POSITION = "position";
		public static final String TBL_FIELD_VISITS = "visits";
		public static final String TBL_FIELD_PROPERTY = "property";
		public static final String TBL_FIELD_SRC = "src";
		public static final String TBL_FIELD_LOCAL_SRC = "local_src";
		public static final String TBL_FIELD_GIV_MIN = "giv_min";
		public static final String TBL_FIELD_GIV_MAX = "giv_max";
		public static final String TBL_FIELD_METADATA = "metadata";
		public static final String TBL_FIELD_ACCESS_DATE = "access_date";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
		public static final String TBL_FIELD_UPDATED = "updated";
		public static final String TBL_FIELD_DELETED = "deleted";

		/**
		 * Entry kind codes 0 to 2; they are plain ints, so any other stored value has no name
		 * here.
		 */
		public static final int TYPE_FOLD = 0;
		public static final int TYPE_LINK = 1;
		public static final int TYPE_LITEAPP = 2;

		/**
		 * Color codes run 0 to 7, from TRANSPARENT through VIOLET.
		 */
		public static final int TRANSPARENT = 0;
		public static final int RED = 1;
		public static final int ORANGE = 2;
		public static final int YELLOW = 3;
		public static final int GREEN = 4;
		public static final int CYAN = 5;
		public static final int BLUE = 6;
		public static final int VIOLET = 7;

		/**
		 * The non-zero property values are distinct bits, so they combine with OR:
		 * PROPERTY_UNMODIFY | PROPERTY_UNDELETE is 0x03, and one flag is tested by masking, as in
		 * (p & PROPERTY_UNDELETE) != 0. PROPERTY_NORMAL is 0, with no bits set.
		 */
		public static final int PROPERTY_NORMAL = 0;
		public static final int PROPERTY_UNMODIFY = 0x01;
		public static final int PROPERTY_UNDELETE = 0x02;
		public static final int PROPERTY_UNNEW_WINDOW = 0x04;
		public static final int PROPERTY_UNBACKGROUND_WINDOW = 0x08;
		public static final int PROPERTY_UNGENERATE_LITER = 0x10;

		public static final int POSITION_GAP = 1000000;

		public static final int MAIN_FOLD_ID = 0;

		/**
		 * The update and delete state codes are separate groups that both use 0, so a stored 0
		 * only has meaning together with the column it came from; STATE_ADDED sits in the delete
		 * group with value 3.
		 */
		public static final int STATE_UNUPDATED = 0;
		public static final int STATE_UPDATED = 2;
		
		public static final int STATE_UNDELETED = 0;
		public static final int STATE_DELETED = 1;
		public static final int STATE_ADDED = 3;
		
	}

	public class History {

		public static final String TBL_NAME = "history";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_URL = "url";
		public static final String TBL_FIELD_TITLE = "title";
		public static final String TBL_FIELD_VISITS = "visits";
		public static final String TBL_FIELD_DATE = "date";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
		public static final String TBL_FIELD_ICON = "icon";
	}

	/**
	 * SearchRecord names its creation column "created", while most other groups use "create_time".
	 */
	public class SearchRecord {

		public static final String TBL_NAME = "search_record";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_SEARCH = "search";
		public static final String TBL_FIELD_URL = "url";
		public static final String TBL_FIELD_VISITS = "visits";
		public static final String TBL_FIELD_DATE = "date";
		public static final String TBL_FIELD_CREATED = "created";
	}

	public class RssStatus {

		public static final String TBL_NAME = "rss_status";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_PK = "pk";
		public static final String TBL_FIELD_CHANNEL_PK = "channel_pk";
		public static final String TBL_FIELD_ISSUE_TIME = "issue_time";
		public static final String TBL_FIELD_FLAGS = "flags";
		public static final String TBL_FIELD_ACCESS_TIME = "access_time";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";

		public static final int TYPE_READED = 1;
	}

	/**
	 * StrPublish and UrlPublish map to tables named str_issue and url_issue, so the class names
	 * and table names differ when tracing SQL.
	 */
	public class StrPublish {
		public static final String TBL_NAME = "str_issue";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_KEY = "key";
		public static final String TBL_FIELD_MAIN = "main";
		public static final String TBL_FIELD_OTHER = "other";
		public static final String TBL_FIELD_EXPAND = "expand";
		public static final String TBL_FIELD_ACCESS_TIME = "access_time";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
	}

	public class UrlPublish {
		public static final String TBL_NAME = "url_issue";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_KEY = "key";
		public static final String TBL_FIELD_LINK = "link";
		public static final String TBL_FIELD_VALUE = "value";
		public static final String TBL_FIELD_ACCESS_TIME = "access_time";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
	}

	/**
	 * UVK_UNIFY_VERSION holds the same text as TBL_NAME but is a separate constant, so changing
	 * one leaves the other unchanged.
	 */
	public class UniVersion {
		public static final String TBL_NAME = "unify_version";
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_KEY = "key";
		public static final String TBL_FIELD_OLD_VERSION = "old_version";
		public static final String TBL_FIELD_NEW_VERSION = "new_version";
		public static final String TBL_FIELD_ACCESS_TIME = "access_time";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";

		public static final String UVK_UNIFY_VERSION = "unify_version";
	}

	/**
	 * UrlReportNet and UrlReportLocal share the same column names and differ only in table name.
	 */
	public class UrlReportNet {
		public static final String TBL_NAME = "url_report_net";

		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_URL = "url";
		public static final String TBL_FIELD_TITLE = "title";
		public static final String TBL_FIELD_DATE = "date";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
	}

	public class UrlReportLocal {
		public static final String TBL_NAME = "url_report_local";

		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_URL = "url";
		public static final String TBL_FIELD_TITLE = "title";
		public static final String TBL_FIELD_DATE = "date";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
	}

	public class AiHistory {
		public static final String TBL_NAME = "ai_history";

		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_CONTENT = "content";
		public static final String TBL_FIELD_LENOVO_ID = "lenovo_id";
	}

	/**
	 * AiTitle and AiDialog list columns only and define no TBL_NAME, unlike the other groups.
	 */
	public class AiTitle {
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_TITLE = "title";
		public static final String TBL_FIELD_TITLE_ID = "title_id";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
		public static final String TBL_FIELD_DATE = "date";
	}

	public class AiDialog {
		public static final String TBL_FIELD_ID = BaseColumns._ID;
		public static final String TBL_FIELD_CONTENT = "content";
		public static final String TBL_FIELD_DATE = "date";
		public static final String TBL_FIELD_CONTENT_ID = "content_id";
		public static final String TBL_FIELD_CREATE_TIME = "create_time";
	}
}
