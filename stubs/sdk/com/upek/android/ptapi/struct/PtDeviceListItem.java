// Stand-in for UPEK's com.upek.android.ptapi.struct.PtDeviceListItem (not available here): one enumerated reader.
package com.upek.android.ptapi.struct;

public class PtDeviceListItem {
    public String dsnSubString;
}
