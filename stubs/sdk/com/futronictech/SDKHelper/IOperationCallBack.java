// Stand-in for the Futronic SDK (not available here): the scan callbacks that the enrollment, verification and identification callbacks share.
package com.futronictech.SDKHelper;

import android.graphics.Bitmap;

public interface IOperationCallBack {
    void OnPutOn(FTR_PROGRESS progress);

    void OnTakeOff(FTR_PROGRESS progress);

    void UpdateScreenImage(Bitmap image);

    boolean OnFakeSource(FTR_PROGRESS progress);
}
