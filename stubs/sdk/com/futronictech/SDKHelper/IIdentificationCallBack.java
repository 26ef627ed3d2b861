// Stand-in for the Futronic SDK's SDKHelper.IIdentificationCallBack (not available here).
package com.futronictech.SDKHelper;

public interface IIdentificationCallBack extends IOperationCallBack {
    void OnGetBaseTemplateComplete(boolean bSuccess, int nResult);
}
