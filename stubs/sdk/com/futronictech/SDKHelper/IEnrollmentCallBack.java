// Stand-in for the Futronic SDK's SDKHelper.IEnrollmentCallBack (not available here).
package com.futronictech.SDKHelper;

public interface IEnrollmentCallBack extends IOperationCallBack {
    void OnEnrollmentComplete(boolean bSuccess, int nResult);
}
