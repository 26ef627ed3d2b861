/*
 * Drives a USB fingerprint scanner through AnsiSDKLib as one shared object, returned by
 * instance(). The object opens the device through usb_host_ctx, which nothing here creates, so it
 * must be assigned before initialize or startAutoCapture runs. Capture runs on a background thread
 * that reports by posting MESSAGE_* codes to mHandler. The results are left in the public fields
 * mBitmapFP, quality and template, and the receiver reads them when the matching message arrives.
 * The ansi_lib field is replaced by openScanner and by each CaptureThread, and it is closed by
 * closeScanner, uninitialize and Cancel. Matching uses its own library instance.
 */
package com.elrora.ScannerTP;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;

import com.futronictech.AnsiSDKLib;
import com.futronictech.UsbDeviceDataExchangeImpl;
import com.elrora.utils.Constants;

public class FutronicBiometricDevice  implements IBiometricDevice {

	/**
	 * These are sent as Message.what. SHOW_MSG and SHOW_ERROR_MSG carry a String in obj, and
	 * ENABLE_GUI carries Boolean true. SHOW_IMAGE, SHOW_QUALITY and SET_TEMPLATE carry nothing, so
	 * the receiver reads the fields instead.
	 */
	public static final int MESSAGE_SHOW_MSG = 1;
	public static final int MESSAGE_SHOW_IMAGE = 2;
	public static final int MESSAGE_SHOW_ERROR_MSG = 3;
	public static final int MESSAGE_END_OPERATION = 4;

	public static final int MESSAGE_ENABLE_GUI = 5;
	public static final int MESSAGE_SET_IS_CAPTURE = 6;
	public static final int MESSAGE_SHOW_QUALITY = 7;
	public static final int MESSAGE_SET_TEMPLATE = 8;


	/**
	 * Stored in mPendingOperation when opening waits for USB permission.
	 */
	private static final int OPERATION_CAPTURE = 1;
	public AnsiSDKLib ansi_lib = null;
	public boolean mUseUsbHost = true;
	private OperationThread mOperationThread = null;
	public UsbDeviceDataExchangeImpl usb_host_ctx = null;
	public Bitmap mBitmapFP = null;
	/**
	 * Starts at -1 and is set to 0 only by instance(handler, true) or the setter. This class only
	 * stores the value.
	 */
	private int isUsbAllowed = -1;
	public Handler mHandler;
	private byte[] pSerialNumber;
	private String serialNumber;
	private boolean isInitialized;
	private static FutronicBiometricDevice _instance;
	private boolean isCanceled = false;
	/**
	 * Filled from byte 28 of each new template. The byte is sign-extended, so 0x50 gives 80.
	 */
	public int quality;
	public byte[] template;

	private int mPendingOperation = 0;
	public int fingerIndex;
	private String deviceId;

	
	public int getIsUsbAllowed() {
		return isUsbAllowed;
	}

	public void setIsUsbAllowed(int isUsbAllowed) {
		this.isUsbAllowed = isUsbAllowed;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean getIsInitialized() {
		return isInitialized;
	}

	public int getQuality() {
		return quality;
	}

	public byte[] getTemplate() {
		return template;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public Bitmap getCapturedImage() throws Throwable {
		try {
			return mBitmapFP;
		} catch (Exception e) {
			throw e;
		}
	}

	public int getFingerIndex() {
		return fingerIndex;
	}

	public void setFingerIndex(int fingerIndex) {
		this.fingerIndex = fingerIndex;
	}

	/**
	 * The first call builds the object. Later calls keep it and only replace mHandler, so messages
	 * from a running capture go to the most recent handler.
	 */
	public static FutronicBiometricDevice instance(Handler handler, boolean resetUsbPermission) throws AppException {

		if (_instance == null) {
			_instance = new FutronicBiometricDevice(handler);
		} else {
			_instance.mHandler = handler;
		}

		if (resetUsbPermission)
			_instance.isUsbAllowed = 0;

		return _instance;
	} 

    FutronicBiometricDevice(Handler handler) throws AppException {

		ansi_lib = new AnsiSDKLib();
		mHandler = handler;
		this.mUseUsbHost = true;
	}

	private void openScanner() throws Exception
	{
		// When ansi_lib is non-null, this also posts MESSAGE_END_OPERATION, so initialize sends
		// that message before the device opens.
		closeScanner();
		isInitialized = false;
		ansi_lib = new AnsiSDKLib();

		// If this returns false while a permission request is pending, the method records the
		// pending capture and returns without throwing, leaving isInitialized false.
		if (this.usb_host_ctx.OpenDevice(0, true)) {
			if(!ansi_lib.OpenDeviceCtx(usb_host_ctx)) {
				throw new Exception(ansi_lib.GetErrorMessage());
			}
			
			isInitialized = true;
			pSerialNumber = new byte[8]; 
			// The serial number is read only after a successful open, so on failure serialNumber
			// keeps its earlier value.
			if( ansi_lib.GetSerialNumber(pSerialNumber) )
			{
				// A serial number of all 0xFF bytes means none is set
				int countEmptySn = 0;
				for (byte val : pSerialNumber)
					if(val == -1)
						countEmptySn++;
				if(countEmptySn == 8)
				{
					serialNumber = "";
					Constants.FINGERPRINT_SERIAL_NO = "";
				}
				else
				{
					// Each of the 8 bytes becomes one character, so the string is always 8
					// characters long, including any zero bytes.
					serialNumber = new String(pSerialNumber,"US-ASCII");
					Constants.FINGERPRINT_SERIAL_NO = serialNumber;
				}
			}
		}
		else if(usb_host_ctx.IsPendingOpen()){
			mPendingOperation = OPERATION_CAPTURE;
		}
		else {
			throw new Exception("Can't open scanner device");
		}
	}

	/**
	 * Exceptions from CloseDevice are swallowed. Setting ansi_lib to null makes a second call do
	 * nothing.
	 */
	private void closeScanner()
	{
		if(ansi_lib != null) {
			try {
				ansi_lib.CloseDevice();
				mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
			} catch (Exception e) {
			}
			
			ansi_lib = null;
		}
	}
	
	public void initialize() throws Exception
	{
		try {
			openScanner();
		} catch (Exception ex) {
			throw new Exception("Initialization Error! " + ex.getMessage(), ex);
		}
	}

	/**
	 * A null ansi_lib throws NullPointerException, which the catch absorbs, so calling this twice
	 * is harmless.
	 */
	public void uninitialize()
	{
		try {
			ansi_lib.CloseDevice();
			ansi_lib = null;
		}
		catch (Exception ex) { }
	}

	private class OperationThread extends Thread {
		private boolean mCanceled = false;
		
		public boolean IsCanceled() { return mCanceled; }
		
		/**
		 * Sets the flag that the run loop checks and closes the shared device. join then blocks
		 * the caller until run returns.
		 */
		public void Cancel() { 
			mCanceled = true; 
			try
			{
				ansi_lib.CloseDevice();
			}
			catch(Exception ex)
			{
			}
			
			try {
				join();
			} catch (InterruptedException e) {
				// When interrupted, Cancel returns before the thread has ended.
				e.printStackTrace();
			}
		}
	};

	private class CaptureThread extends OperationThread {
		public CaptureThread() {
			// Closes the library that initialize or an earlier capture opened, then replaces the
			// shared ansi_lib, so the thread works on a fresh instance.
			if (ansi_lib != null)
				ansi_lib.CloseDevice();
			ansi_lib = new AnsiSDKLib();
		}

		public void run() {
			try {
				if (mUseUsbHost) {
					if (!ansi_lib.OpenDeviceCtx(usb_host_ctx)) {
						mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
						mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
						return;
					}
				} else {
					if (!ansi_lib.OpenDevice(0)) {
						mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
						mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
						return;
					}
				}

				// FillImageSize must succeed before GetImageSize is used to size the buffer.
				if (!ansi_lib.FillImageSize()) {
					mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
					mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
					return;
				}

				mHandler.obtainMessage(MESSAGE_ENABLE_GUI, -1, -1, true).sendToTarget();
				mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Place finger on scanner...").sendToTarget();

				// One buffer is reused for every capture, and a new bitmap is built from it each
				// time.
				byte[] imageBuffer = new byte[ansi_lib.GetImageSize()];

				int maxTemplateSize = ansi_lib.GetMaxTemplateSize();

				// Before the first capture, getTemplate returns this zero-filled array, not null.
				template = new byte[maxTemplateSize];
				int[] iQuality = new int[1];

				// Keeps capturing until cancelled. Each success replaces the image, quality and
				// template and sends the three messages again. Each capture fills a new template
				// array, so an array already handed out by getTemplate is never overwritten.
				while (!IsCanceled()) {
					byte[] captured = new byte[maxTemplateSize];

					if (ansi_lib.CreateTemplate(fingerIndex, imageBuffer,
							captured, iQuality)) {
						template = captured;

						if (template != null && template.length > 0
								&& template.length > 28)
						{
							quality = template[28];
						}

						mBitmapFP = CreateFingerBitmap(ansi_lib.GetImageWidth(),
								ansi_lib.GetImageHeight(), imageBuffer);
						mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();
						mHandler.obtainMessage(MESSAGE_SHOW_QUALITY).sendToTarget();
						mHandler.obtainMessage(MESSAGE_SET_TEMPLATE).sendToTarget();
					} else {
						// Retry on transient errors, stop on anything else
						int error = ansi_lib.GetErrorCode();
						// Only these four codes cause a one-second pause and another attempt; any
						// other code ends the loop.
						if (error != 87 && error != 4306 && error != 0x20000002
								&& error != 0x20000001)
							break;
						Thread.sleep(1000);
					}
				}

				// This runs after a cancel or a hard error. It is true whenever GetMaxTemplateSize
				// returned a positive size, even if no capture succeeded.
				if (template != null && template.length > 0) {
					if (ansi_lib != null)
						ansi_lib.CloseDevice();

					mHandler.obtainMessage(FutronicBiometricDevice.MESSAGE_END_OPERATION).sendToTarget();
				}
			} catch (Exception ex) {
				// Exceptions, including an interrupted sleep, post an error but no
				// MESSAGE_END_OPERATION.
				mHandler.obtainMessage(FutronicBiometricDevice.MESSAGE_SHOW_ERROR_MSG, -1, -1, ex.getMessage()).sendToTarget();
			}
		}
	}

	public void startAutoCapture(int fingerIndex)
			throws Throwable {

		this.fingerIndex = fingerIndex;

		// The thread starts only when the open succeeds right away. A capture still running is
		// stopped first.
		if (usb_host_ctx.OpenDevice(0, true)) {
			// Stopping here joins the previous thread before the new CaptureThread's constructor
			// replaces ansi_lib.
			stopCapture();
			mOperationThread = new CaptureThread();
			mOperationThread.start();
		}
		else if(usb_host_ctx.IsPendingOpen()){
			// The grant (255) reaches the handler that usb_host_ctx was built with, so the caller
			// is told to start the capture again once access is allowed.
			mPendingOperation = OPERATION_CAPTURE;
			mHandler.obtainMessage(FutronicBiometricDevice.MESSAGE_SHOW_MSG, -1, -1,
					"Allow access to the scanner device, then start the capture again").sendToTarget();
		}
		else {
			mHandler.obtainMessage(FutronicBiometricDevice.MESSAGE_SHOW_ERROR_MSG, -1, -1,
					"Can not start capture operation.\nCan't open scanner device").sendToTarget();
		}
	}

	public void stopCapture()
	{
		try {
			// mOperationThread is never cleared. Cancelling a finished thread closes ansi_lib
			// again, and join returns at once.
			if (mOperationThread != null) {
				mOperationThread.Cancel();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * pixels must hold at least width*height row-major bytes, or the loop throws
	 * ArrayIndexOutOfBoundsException. For example, a 320 by 480 image needs 153600 bytes.
	 */
	public Bitmap CreateFingerBitmap(int width, int height, byte[] pixels) {
		int[] Colors;
		int i, length;
		Bitmap bitmap;
		length = width * height;
		Colors = new int[length];

		// Each grey byte becomes an opaque grey pixel.
		for (i = 0; i < length; i++) {
			// Masking treats the byte as unsigned, so -1 becomes 255 (white).
			int grey = pixels[i] & 0xff;
			Colors[i] = Color.rgb(grey, grey, grey);
		}

		bitmap = Bitmap.createBitmap(Colors, width, height,
				Bitmap.Config.ARGB_8888);

		// Convert to grayscale

		Bitmap bmpGrayScale = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.RGB_565);

		Canvas c = new Canvas(bmpGrayScale);
		Paint paint = new Paint();

		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);

		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bitmap, 0, 0, paint);

		return bmpGrayScale;
	}

	/**
	 * Returns true only when matching succeeds with a score above 20: a score of 20 gives false
	 * and 20.5 gives true. A failed call or an exception also gives false, so false does not tell
	 * a mismatch from an error.
	 */
	public boolean MatchTemplate(byte[] template1,
			byte[] template2) {
		try {
			// A separate instance, so the shared ansi_lib of an open device or a running capture
			// stays as it is.
			AnsiSDKLib matchLib = new AnsiSDKLib();
			float[] score = new float[1];
			if(matchLib.MatchTemplates(template1, template2, score)) {
				if (score[0] <= 20) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Does nothing, because this device has no LED control.
	 */
	@Override
	public void setLedStatus(int ledNr, int ledStatus) {

	}

}
