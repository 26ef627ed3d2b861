// Stand-in for UPEK's com.upek.android.ptapi.PtConnectionAdvancedI (not available here): a connection to an open reader (none opens with the stand-in).
package com.upek.android.ptapi;

import com.upek.android.ptapi.struct.PtInfo;
import com.upek.android.ptapi.struct.PtSessionCfgV5;

public interface PtConnectionAdvancedI {
    PtInfo info() throws PtException;

    void close() throws PtException;

    void formatInternalNVM(int mode, byte[] data, byte[] key) throws PtException;

    void calibrate(int type) throws PtException;

    PtSessionCfgV5 getSessionCfgEx(short version) throws PtException;

    void setSessionCfgEx(short version, PtSessionCfgV5 config) throws PtException;

    /** Waits up to timeout ms for a finger; returns its image, one grey byte a pixel, as info() sizes it. */
    byte[] grab(int timeout) throws PtException;

    /** Quality of a grabbed image, 0 to 100. */
    int imageQuality(byte[] image) throws PtException;

    /** ISO template of a grabbed image. */
    byte[] extractTemplate(byte[] image) throws PtException;
}
