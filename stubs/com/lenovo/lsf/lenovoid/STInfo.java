// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account.
package com.lenovo.lsf.lenovoid;

public class STInfo {
    private final boolean stinfo;
    private final String st;
    private final String errorCode;

    public STInfo(boolean stinfo, String st, String errorCode) {
        this.stinfo = stinfo;
        this.st = st;
        this.errorCode = errorCode;
    }

    public boolean isStinfo() {
        return stinfo;
    }

    public String getSt() {
        return st;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
