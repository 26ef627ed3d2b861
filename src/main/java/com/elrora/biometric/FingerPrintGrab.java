/*
 * Runs one fingerprint scan as soon as an instance is built and reports the outcome only through
 * the abstract callbacks a subclass supplies. The constructor stores the reader and starts the
 * scan, which calls readFingerPrint on it and then checks the template and the quality. On success
 * it hands out the image, the Base64 template, the quality text, the numeric quality and a
 * message, and every path ends with onFinished.
 */
package com.elrora.biometric;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

public abstract class FingerPrintGrab {

    Context context;
    FingerReader fingerReader = null;
    Handler handler;
    /**
     * The callbacks run inside this constructor, before any subclass field initializers, so
     * overrides must not depend on subclass fields.
     */
    public FingerPrintGrab(Context context, FingerReader fingerReader) {
        this.context = context;
        this.fingerReader=fingerReader;
        fingerPrint();
    }

    private void fingerPrint() {
        // The no-argument Handler binds to the calling thread's Looper, so construction needs a
        // thread that has one. The posted task swaps in a new reader one second later, by which
        // time the scan below has already used the reader passed in.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    fingerReader = new FingerReader(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },1000);

        try {
            // A null reader throws here and ends in the catch, where its exception text is
            // reported.
            fingerReader.readFingerPrint();
            if (fingerReader.getTemplate() != null) {
                // A quality string that is not an integer throws here; the catch below reports
                // it like a failed open or scan.
                if (Integer.parseInt(fingerReader.getImageQulity().toString().trim()) > 0) {

                    onDisplayImage(fingerReader.getImageBitMap());
                    onDisplayISOFoamt(base64(fingerReader.getTemplate()));
                    onDisplayQuality(fingerReader.getImageQulity());
                    onQualityProgressBar(Integer.parseInt(fingerReader.getImageQulity().toString()));
                    onDisplayMessage("Biometric (Sucessfully Scan)");
                    onFinished();
                } else {
                  onDisplayMessage("Can't read Finger, Please try again!");
                  onFinished();
                }
            } else {
                onDisplayMessage("Can't read Finger, Please try again!");
                onFinished();
            }

        } catch (Exception e) {
            Log.e("Scan Error", e.toString());
            e.printStackTrace();
            // Callers match this text, e.g. "java.lang.Exception: Can't open device !".
            onDisplayMessage(e.toString());
            onFinished();
        }

    }

    public String base64(byte[] data) {

        // DEFAULT wraps the output with newlines, and removing them yields a single-line string.
        return Base64.encodeToString(data, Base64.DEFAULT).replace("\n", "");
    }

    protected abstract void onDisplayMessage(String message);

    protected abstract void onDisplayImage(Bitmap bitmap);

    protected abstract void onDisplayISOFoamt(String isoFormat);

    protected abstract void onDisplayQuality(String quality);

    protected abstract void onFinished();

    protected abstract void onQualityProgressBar(int quality);

}
