/*
 * Drives continuous fingerprint capture through worker threads and Handler messages: the
 * constructor opens the device on a thread, the handler starts the capture loop once the open
 * succeeds, and each frame the loop posts is drawn and then scored on its own thread. The first
 * frame scoring 50 or more becomes an ISO template on another thread, and its Base64 text is
 * posted back. The handler and the threads share bContinue, which stops the loop, and
 * m_iso_template, which CREATE_ISO_TEMP fills before the handler passes it on. Subclasses get
 * every result through the abstract display methods on the handler's thread.
 */
package com.ZALBEZA;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.util.List;

public abstract class GrabimageData {

	/**
	 * Codes for m_fEvent's messages; the switch in handleMessage dispatches on them, so they must
	 * stay distinct.
	 */
	public static final int MESSAGE_ENABLE_BTN = 300;
	public static final int MESSAGE_SET_ID = 100;
	public static final int MESSAGE_SHOW_TEXT = 101;
	public static final int MESSAGE_SHOW_IMAGE = 200;
	public static final int MESSAGE_VIEW_ANSI_TEMPLATE = 103;
	public static final int MESSAGE_VIEW_ISO_TEMPLATE = 104;
	public static final int MESSAGE_SHOW_BITMAP = 303;
	public static final int MESSAGE_LIST_START = 400;
	public static final int MESSAGE_LIST_NEXT = 401;
	public static final int MESSAGE_LIST_END = 402;
	public static final int MESSAGE_ID_ENABLED = 403;
	public static final int MESSAGE_ID_SETTEXT = 404;
	public static final int MSG_SHOW_QUALITY = 111;

	private LAPI m_cLAPI = null;
	private int m_hDevice = 0;
	/**
	 * Reused by the capture loop for every frame; 320 x 288 = 92160 bytes.
	 */
	private byte[] m_image = new byte[320 * 288];	
	private byte[] m_ansi_template = new byte[1024];
	private byte[] m_iso_template = new byte[1024];
	Activity myThis;
	Boolean isDeviceOpen = false;
	private String mListString[] = null;
	private String mFiletString[] = null;
	/**
	 * Cleared from the capture thread on a failed frame and from the handler on the first good
	 * score; either ends ON_VIDEO's loop.
	 */
	private boolean bContinue = true;
	Activity activity;
	List list;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object, and the subclass must be constructed on such a thread.
	 */
	private final Handler m_fEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;

			switch (msg.what) {
			case MESSAGE_SHOW_IMAGE:
				byte[] image = (byte[]) msg.obj;

				// Each displayed frame starts a quality check of that frame on a new thread, and its
				// result comes back as MSG_SHOW_QUALITY.
				ShowFingerBitmap(image, msg.arg1, msg.arg2);
				quality(image);
				break;
			case MESSAGE_SHOW_TEXT:
				s = (String) msg.obj;
				Log.e("Guide", (String) msg.obj);

				// The next step is chosen by comparing these exact texts, so changing a string
				// posted by OPEN_DEVICE, CREATE_ISO_TEMP or ON_VIDEO breaks the chain.
				if (s.equalsIgnoreCase("OpenDevice() = OK")) {					
					video();
				} else if (s.equalsIgnoreCase("CreateISOTemplate() = OK")) {
					
					Log.e("Sucessfully Grab Finger", (String) msg.obj);
				}
				else if (s.equalsIgnoreCase("Can't get image !")) {
					isDeviceOpen = false;
				}
				break;
			case MESSAGE_VIEW_ISO_TEMPLATE:
				onLAPI(m_cLAPI, m_hDevice);
				
				onDisplayByteISOFoamt(m_iso_template);
				onDisplayISOFoamt((String) msg.obj);

				break;

			case MSG_SHOW_QUALITY:
				// arg1 is the score that GET_IMAGE_QUALITY posts, obj the frame it scored.
				int score=msg.arg1;
				// The first score of 50 or more builds the ISO template from its frame and stops
				// the capture loop after its current frame; later scores build nothing.
				if(score >=50 && bContinue)
				{
				onDisplayQuality(String.valueOf(score));
				onQualityProgressBar(score);
				iso((byte[]) msg.obj);
				bContinue = false;
				}
				break;
			}
		}
	};

	public GrabimageData(final Activity activity, List list) {
		this.activity = activity;
		this.list = list;
		m_cLAPI = new LAPI(activity, true);		
		open();

	}

	public void OPEN_DEVICE() {
		String s;

		m_hDevice = m_cLAPI.OpenDeviceEx();

		// A zero handle means the open failed; the handler starts video() only for the OK text.
		s = (m_hDevice == 0) ? ("Can't open device !") : "OpenDevice() = OK";
		m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, s));
	}

	public void CLOSE_DEVICE() {
		String s;

		// Posts the OK text even when no handle was open.
		if (m_hDevice != 0)
			m_cLAPI.CloseDeviceEx(m_hDevice);

		s = "CloseDevice() = OK";

		m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, s));
	}

	protected void ON_VIDEO() {
		String s;

		// Runs on the thread started by video() until bContinue is cleared; a failed GetImage also
		// posts text that makes the handler clear isDeviceOpen.
		while (bContinue) {
			if (m_cLAPI.GetImage(m_hDevice, m_image) != 1) {
				s = "Can't get image !";
				m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, s).sendToTarget();
				bContinue = false;
				break;
			} 
			// The message carries a copy of m_image, so the loop can fill it again; 256 x 360
			// = 92160 matches its 320 x 288 size.
			m_fEvent.obtainMessage(MESSAGE_SHOW_IMAGE, 256, 360, m_image.clone()).sendToTarget();
		}
	}

	protected void GET_IMAGE_QUALITY(byte[] image) {

		int nRet;

		nRet = m_cLAPI.GetImageQuality(m_hDevice, image);

		m_fEvent.sendMessage(m_fEvent.obtainMessage(MSG_SHOW_QUALITY, nRet, 0,
				image));
	}

	protected void GET_NFI_QUALITY() {
		String[] aQuality = { "excellent", "very good", "good", "poor", "fair" };
		int nRet;
		String s;

		nRet = m_cLAPI.GetNFIQuality(m_hDevice, m_image);

		// nRet is expected in 1 to 5 and maps to aQuality[nRet - 1]; for example 3 gives "good".
		s = String.format("GetNFIQuality() = %d : %s", nRet, aQuality[nRet - 1]);

		m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, s));
	}

	

	protected void CREATE_ISO_TEMP(byte[] image) {
		String s;
		int nRet;
		// A result of 0 ends the attempt before any template is built, and only that text is
		// posted.
		int val = m_cLAPI.IsPressFinger(m_hDevice, image);
		if (val == 0) {
			m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0,0, "IsPressFinger() = 0"));
			return;
		}

		nRet = m_cLAPI.CreateISOTemplate(m_hDevice, image, m_iso_template);

		s = (nRet == 0) ? ("Can't create ISO template !") : "CreateISOTemplate() = OK";

		m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, s));
		// A failed creation delivers no template.
		if (nRet == 0)
			return;

		// Base64.DEFAULT breaks lines every 76 characters; removing them turns the 1024-byte
		// template into one 1368-character string.
		String enTemplate = Base64.encodeToString(m_iso_template, Base64.DEFAULT);
		enTemplate = enTemplate.replace("\n", "");

		m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_VIEW_ISO_TEMPLATE,	0, 0, enTemplate));
	}

	private void ShowFingerBitmap(final byte[] image, int width, int height) {
		if (width == 0)
			return;
		if (height == 0)
			return;

		// Width and height come from the message arguments, 256 x 360 from ON_VIDEO, so image must
		// hold at least their product in bytes.
		int pixelCount = width * height;
		int[] source = new int[pixelCount];
		int i = 0;

		for (i = 0; i < pixelCount; i++) {
			int grey = 0;
			if (image != null)
				grey = image[i] & 0xff;
			source[i] = Color.rgb(grey, grey, grey);
		}
		onDisplayImage(Bitmap.createBitmap(source, width, height,
				Bitmap.Config.RGB_565));
	}

	/**
	 * Each of these helpers starts a new thread per call, so quality() adds one thread per
	 * displayed frame.
	 */
	public void open(){
		Runnable run = new Runnable() {
			@Override
			public void run() {
				OPEN_DEVICE();

			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}
	private void video() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				ON_VIDEO();

			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}
	private void iso(final byte[] image) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				CREATE_ISO_TEMP(image);

			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}
	private void quality(final byte[] image) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				GET_IMAGE_QUALITY(image);

			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}
	protected abstract void onDisplayISOFoamt(String isoFormatText);
	protected abstract void onDisplayByteISOFoamt(byte[]array);
	protected abstract void onDisplayMessage(String message);
	protected abstract void onDisplayQuality(String quality);
	protected abstract void onDisplayImage(Bitmap image);
	protected abstract void onQualityProgressBar(int progress);	
	protected abstract void onLAPI(LAPI api,int id);
}
