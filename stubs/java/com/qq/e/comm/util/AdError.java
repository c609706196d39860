// Stand-in for the GDT (Tencent) ad SDK, which no registry here serves: a failed load's error.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * GDT's getErrorMsg gives the message alone; this one prefixes the code.
     */
    public String getErrorMsg() {
        return errorCode + " " + errorMsg;
    }
}
