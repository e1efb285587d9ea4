/*
 * Works out which of three Chinese mobile carriers the device is built for by reading vendor
 * system properties, and stores the result in a shared static field. The properties are checked in
 * a fixed order. The first non-empty one decides, even when its value matches no known carrier.
 */
package com.lenovo.browser.custom;

import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeUtils;

public class LeOperation {

    public enum OperatorId{
        UNKNOWN,     // 未知运营商
        CTCC,   // 中国电信
        CUCC,   // 中国联通
        CMCC    // 中国移动
    }

    /**
     * Null until checkOperator has run once; after that it always holds one of the enum constants.
     */
    public static OperatorId sOperatorId;

    private static final boolean DEBUG = false;

    //check operator's id
    public static void checkOperator() {
        // Reset first so that a repeated call does not keep a carrier found earlier.
        sOperatorId = OperatorId.UNKNOWN;

        String operatorName = LeAndroidUtils.getSystemProperties("ro.lenovo.operator");
        if(!LeUtils.isEmptyString(operatorName)) {
            // This is a substring test, so a value such as "CMCC_x" also maps to CMCC, while "cu"
            // and "ct" must match exactly, ignoring case.
            if(operatorName.toLowerCase().contains("cmcc")) {
                sOperatorId = OperatorId.CMCC;
            } else if(operatorName.equalsIgnoreCase("cu")) {
                sOperatorId = OperatorId.CUCC;
            } else if(operatorName.equalsIgnoreCase("ct")) {
                sOperatorId = OperatorId.CTCC;
            }
            // Returning here skips the remaining properties, so an unrecognized value leaves the
            // result at UNKNOWN.
            return;
        }

        operatorName = LeAndroidUtils.getSystemProperties("ro.operator.optr");
        if(!LeUtils.isEmptyString(operatorName)) {
            if("OP01".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CMCC;
            } else if("OP02".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CUCC;
            } else if("OP03".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CTCC;
            }
            return;
        }

        operatorName = LeAndroidUtils.getSystemProperties("ro.productdef.operator");
        if(!LeUtils.isEmptyString(operatorName)) {
            if("chinamobile".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CMCC;
            } else if("chinaunicom".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CUCC;
            } else if("chinatelecom".equalsIgnoreCase(operatorName)) {
                sOperatorId = OperatorId.CTCC;
            }
        }
    }

    private LeOperation(){}
}
