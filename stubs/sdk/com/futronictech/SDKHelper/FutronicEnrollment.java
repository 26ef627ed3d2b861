// Stand-in for the Futronic SDK's SDKHelper.FutronicEnrollment (not available here): enrolls the finger on the stand-in reader.
package com.futronictech.SDKHelper;

import com.futronictech.StandInFinger;
import com.futronictech.UsbDeviceDataExchangeImpl;

public class FutronicEnrollment extends FutronicSdkBase {
    private boolean m_MIOTControlOff = false;
    private int m_MaxModels = 1;
    private IEnrollmentCallBack m_CallBack;
    private byte[] m_Template;
    private int m_Quality;

    public FutronicEnrollment(UsbDeviceDataExchangeImpl deviceContext) throws FutronicException {
        super(deviceContext);
    }

    /**
     * This stub stores the setting, but nothing reads it, so enrollment runs the same either way;
     * the Futronic SDK applies it.
     */
    public void setMIOTControlOff(boolean value) {
        m_MIOTControlOff = value;
    }

    public void setMaxModels(int value) {
        m_MaxModels = value;
    }

    /** Takes m_MaxModels samples of the finger; OnEnrollmentComplete follows the last one. */
    public void Enrollment(IEnrollmentCallBack callBack) {
        StandInFinger finger = StandInFinger.onReader();
        m_CallBack = callBack;
        m_Template = finger == null ? null : finger.template;
        m_Quality = finger == null ? 0 : finger.quality;
        start(callBack, finger, m_MaxModels);
    }

    public int getQuality() {
        return m_Quality;
    }

    public byte[] getTemplate() {
        return m_Template;
    }

    @Override
    void complete(int code) {
        if (code != RETCODE_OK) {
            m_Template = null;
            m_Quality = 0;
        }
        m_CallBack.OnEnrollmentComplete(code == RETCODE_OK, code);
    }
}
