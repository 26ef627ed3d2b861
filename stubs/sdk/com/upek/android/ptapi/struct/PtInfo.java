// Stand-in for UPEK's com.upek.android.ptapi.struct.PtInfo (not available here): what an open reader reports about itself.
package com.upek.android.ptapi.struct;

public class PtInfo {
    public int sensorType;
    public int imageWidth;
    public int imageHeight;
}
