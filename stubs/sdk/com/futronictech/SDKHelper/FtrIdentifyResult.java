// Stand-in for the Futronic SDK's SDKHelper.FtrIdentifyResult (not available here): the outcome of an identification.
package com.futronictech.SDKHelper;

public class FtrIdentifyResult {
    /** Index of the matching record, or -1 when none matches. */
    public int m_Index = -1;
}
