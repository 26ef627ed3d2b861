// Stand-in for the Futronic SDK's SDKHelper.IVerificationCallBack (not available here).
package com.futronictech.SDKHelper;

public interface IVerificationCallBack extends IOperationCallBack {
    void OnVerificationComplete(boolean bSuccess, int nResult, boolean bVerificationSuccessful);
}
