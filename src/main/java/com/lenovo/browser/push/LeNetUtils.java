/*
 * Holds shared JSON field names and two checkers that parse a server reply. Each returns the
 * parsed object only when the reply's status field reports success; otherwise it logs and returns
 * null.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.LeLog;

import org.json.JSONObject;

public class LeNetUtils {
	public static final String JASON_VERSION = "version";

	public static final String JASON_RESULT = "result";
	public static final String JASON_CODE = "code";
	public static final String JASON_MESSAGE = "message";
	
	public static final String JASON_ERR_NO = "err_no";
	public static final String JASON_ERR_MSG = "err_msg";

	private LeNetUtils() {

	}

	/**
	 * Succeeds only when err_no is the integer 0. A non-zero err_no logs err_msg if it is present
	 * and returns null. A missing err_no or malformed text throws, is caught below and falls
	 * through to the second log line.
	 */
	public static JSONObject getJsonFromData(String data, String className) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int errNo = jsonObj.getInt(JASON_ERR_NO);
			if (errNo == 0) {
				return jsonObj;
			} else {
				if (jsonObj.has(JASON_ERR_MSG)) {
					LeLog.e("zj: server return error message! with class[ "
							+ className + "] err_no[" + errNo + "] err_msg["
							+ jsonObj.getString(JASON_ERR_MSG) + "]");
				}
				return null;
			}
		} catch (java.lang.OutOfMemoryError ex) {
			LeLog.e(ex.getMessage());
		} catch (Exception ex) {
			LeLog.e(ex);
		}

		LeLog.e("zj: analyze server data error! with class[ " + className
				+ "]");
		return null;
	}
	
	// 推送返回的数据结构
	public static JSONObject getPadDataJsonFromCode(String data, String className) {
		// Here success is the string code "10000". An error reply without a message field throws
		// on getString, so it also ends at the final log line and returns null.
		try {
			JSONObject jsonObj = new JSONObject(data);
			String code = jsonObj.getString(JASON_CODE);
			if ("10000".equals(code)) {
				return jsonObj;
			} else {
				LeLog.e("zj: server return error message! with class[ "
						+ className + "] err_no[" + code + "] err_msg["
						+ jsonObj.getString(JASON_MESSAGE) + "]");
				return null;
			}
		} catch (java.lang.OutOfMemoryError ex) {
			LeLog.e(ex.getMessage());
		} catch (Exception ex) {
			LeLog.e(ex);
		}

		LeLog.e("zj: analyze server data error! with class[ " + className
				+ "]");
		return null;
	}
    
}
