// Stand-in for the Futronic SDK (not available here): one identification record.
package com.futronictech.SDKHelper;

public class FtrIdentifyRecord {
    public byte[] m_KeyValue;
    public byte[] m_Template;
}
