// Stand-in for the Futronic SDK's SDKHelper.FutronicException (not available here): the checked exception the operation constructors declare.
package com.futronictech.SDKHelper;

public class FutronicException extends Exception {
    public FutronicException(int code) {
        super(FutronicSdkBase.SdkRetCode2Message(code));
    }
}
