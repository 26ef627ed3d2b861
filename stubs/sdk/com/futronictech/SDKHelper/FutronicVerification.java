// Stand-in for the Futronic SDK's SDKHelper.FutronicVerification (not available here): compares the finger on the stand-in reader with one stored template.
package com.futronictech.SDKHelper;

import com.futronictech.StandInFinger;
import com.futronictech.UsbDeviceDataExchangeImpl;

import java.util.Arrays;

public class FutronicVerification extends FutronicSdkBase {
    private final byte[] m_Template;
    private IVerificationCallBack m_CallBack;
    private boolean m_Verified;

    public FutronicVerification(byte[] template, UsbDeviceDataExchangeImpl deviceContext) throws FutronicException {
        super(deviceContext);
        m_Template = template;
    }

    /** Takes one sample of the finger; OnVerificationComplete follows it. */
    public void Verification(IVerificationCallBack callBack) {
        StandInFinger finger = StandInFinger.onReader();
        m_CallBack = callBack;
        m_Verified = finger != null && m_Template != null && Arrays.equals(m_Template, finger.template);
        start(callBack, finger, 1);
    }

    @Override
    void complete(int code) {
        m_CallBack.OnVerificationComplete(code == RETCODE_OK, code, code == RETCODE_OK && m_Verified);
    }
}
