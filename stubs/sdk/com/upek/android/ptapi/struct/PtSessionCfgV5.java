// Stand-in for UPEK's com.upek.android.ptapi.struct.PtSessionCfgV5 (not available here): session settings of an open reader.
package com.upek.android.ptapi.struct;

public class PtSessionCfgV5 {
    public int sensorSecurityMode;
    public int callbackLevel;
}
