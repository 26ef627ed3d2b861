// Stand-in for the Futronic SDK's SDKHelper.FTR_PROGRESS (not available here): the progress passed to the scan callbacks.
package com.futronictech.SDKHelper;

public class FTR_PROGRESS {
}
