// Stand-in for UPEK's com.upek.android.ptapi.PtGlobal (not available here): the library loads, but no reader is found on any port.
package com.upek.android.ptapi;

import com.upek.android.ptapi.struct.PtDeviceListItem;

public class PtGlobal {
    /** No reader on the given port; WelteVanUtils moves on to the next one on this code. */
    private static final int NO_DEVICE = -1004;

    public PtGlobal() {
    }

    public void initialize() throws PtException {
    }

    public void terminate() throws PtException {
    }

    public PtDeviceListItem[] enumerateDevices(String dsn) throws PtException {
        throw new PtException(NO_DEVICE, "No fingerprint reader found on " + dsn);
    }

    public PtConnectionAdvancedI open(String dsn) throws PtException {
        throw new PtException(NO_DEVICE, "No fingerprint reader found on " + dsn);
    }
}
