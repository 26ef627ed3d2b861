// Stand-in for UPEK's com.upek.android.ptapi.PtException (not available here): the checked exception of the ptapi calls.
package com.upek.android.ptapi;

public class PtException extends Exception {
    private final int m_Code;

    public PtException(int code, String message) {
        super(message);
        m_Code = code;
    }

    public int getCode() {
        return m_Code;
    }
}
