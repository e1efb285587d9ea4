/*
 * Collects permission and permission-group name strings as constants in nested classes, so code
 * can refer to them without repeating the literal strings.
 */
package com.lenovo.browser;

public final class Manifest {
    public static final class permission {
        public static final String BROWSER = "com.lenovo.permission.BROWSER";
        public static final String SANDBOX = "com.lenovo.permission.SANDBOX";
		
        public static final String RECEIVER_OAID = "com.lenovo.permissions.RECEIVER_OAID";
    }
    public static final class permission_group {
        public static final String PERSONAL_INFO = "android.permission-group.PERSONAL_INFO";
    }
}
