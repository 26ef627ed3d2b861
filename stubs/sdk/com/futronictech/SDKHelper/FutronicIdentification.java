// Stand-in for the Futronic SDK's SDKHelper.FutronicIdentification (not available here): takes the finger on the stand-in reader and looks it up among stored templates.
package com.futronictech.SDKHelper;

import com.futronictech.StandInFinger;
import com.futronictech.UsbDeviceDataExchangeImpl;

import java.util.Arrays;

public class FutronicIdentification extends FutronicSdkBase {
    private IIdentificationCallBack m_CallBack;
    private byte[] m_BaseTemplate;

    public FutronicIdentification(UsbDeviceDataExchangeImpl deviceContext) throws FutronicException {
        super(deviceContext);
    }

    /** Takes one sample of the finger; OnGetBaseTemplateComplete follows it. */
    public void GetBaseTemplate(IIdentificationCallBack callBack) {
        StandInFinger finger = StandInFinger.onReader();
        m_CallBack = callBack;
        m_BaseTemplate = finger == null ? null : finger.template;
        start(callBack, finger, 1);
    }

    public byte[] getBaseTemplate() {
        return m_BaseTemplate;
    }

    /**
     * Sets result.m_Index to the index of the first record whose template equals the base
     * template, or -1 when none does (records may be null). Returns RETCODE_OK, or
     * RETCODE_NO_FINGER when no base template was taken.
     */
    public int Identification(FtrIdentifyRecord[] records, FtrIdentifyResult result) {
        result.m_Index = -1;
        if (m_BaseTemplate == null) {
            return RETCODE_NO_FINGER;
        }
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                if (records[i] != null && Arrays.equals(records[i].m_Template, m_BaseTemplate)) {
                    result.m_Index = i;
                    break;
                }
            }
        }
        return RETCODE_OK;
    }

    @Override
    void complete(int code) {
        if (code != RETCODE_OK) {
            m_BaseTemplate = null;
        }
        m_CallBack.OnGetBaseTemplateComplete(code == RETCODE_OK, code);
    }
}
