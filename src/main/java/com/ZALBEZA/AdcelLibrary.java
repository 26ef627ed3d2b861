/*
 * Wraps a USB fingerprint reader. The constructor builds the USB host and LAPI objects into static
 * fields, and openDevice then opens the interfaces and the device handle. getImageBitmap captures
 * a 208 x 288 grey frame, and getTemplate and get_image_QUALITY work on that last frame. All
 * instances share the static handle and flags, so the close methods act on the device opened last,
 * and each voltage method changes the control file only when its flag shows the other state.
 */
package com.ZALBEZA;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class AdcelLibrary {
	private static File mFile = new File(
			"/sys/class/power_supply/usb/device/CONTROL_GPIO114");
	private static HostUsb_701 hostUsb = null;
	private static LAPI lAPI = null;
	private static int hostUsbCount = 0;
	private static long hostDevice = 0;
	private static boolean isVoltageOpen = false, isDeviceOpened = false;
	private Bitmap imageBitmap = null;
	private byte[] imageArray = null;
	private byte[] templateArray = null;

	/**
	 * Each new instance replaces the shared static hostUsb and lAPI, so one must be created before
	 * any static method that uses them.
	 */
	public AdcelLibrary(Context context, Boolean deviceOpen)
			throws Exception {
		hostUsb = new HostUsb_701(context);
		if (hostUsb == null)
			throw new Exception("Host Usb Creation Error");
		lAPI = new LAPI(deviceOpen);
		if (lAPI == null)
			throw new Exception("LAPI Creation Error");
	}

	/**
	 * The interface count from OpenDeviceInterfaces is passed to OpenDevice; a negative count or a
	 * zero handle throws and leaves isDeviceOpened false.
	 */
	public static void openDevice() throws Exception {
		hostUsbCount = hostUsb.OpenDeviceInterfaces();
		if (hostUsbCount < 0)
			throw new Exception("Can't open host usb !");
		hostDevice = lAPI.OpenDevice(hostUsbCount);
		if (hostDevice == 0)
			throw new Exception("Can't open device !");
		isDeviceOpened = true;
	}

	public Bitmap getImageBitmap() throws Exception {

		imageArray = new byte[208 * 288];
		if (lAPI.GetImage(hostDevice, imageArray) != 1)
			throw new Exception("Can't make image array !");
		imageBitmap = createImageBitmap(208, 288, imageArray);
		if (imageBitmap == null)
			throw new Exception("make image error !");
		return imageBitmap;
	}

	/**
	 * Needs getImageBitmap first, since the 512-byte template is built from the frame that call
	 * stored in imageArray.
	 */
	public byte[] getTemplate() throws Exception {
		templateArray = new byte[512];
		lAPI.CreateISOTemplate(imageArray, templateArray);
		return templateArray;
	}

	public String get_image_QUALITY() {
		return String.format("%d", lAPI.GetImageQuality(imageArray));
	}

	private Bitmap createImageBitmap(int width,
			int height, byte[] data) {

		if (width == 0)
			return null;
		if (height == 0)
			return null;

		// Each byte is read unsigned, so byte -1 gives grey 255 (white); a null array gives a
		// black image, and data must hold at least width x height bytes.
		int pixelCount = width * height;
		int[] source = new int[pixelCount];
		int i = 0;
		for (i = 0; i < pixelCount; i++) {
			int grey = 0;
			if (data != null)
				grey = data[i] & 0xff;
			source[i] = Color.rgb(grey, grey, grey);
		}

		return Bitmap.createBitmap(source, width, height,
				Bitmap.Config.RGB_565);
	}

	public static void openVoltage() throws Exception {
		if (!isVoltageOpen) {
			try {
				FileReader localFileReader = new FileReader(mFile);
				localFileReader.read();
				localFileReader.close();
				isVoltageOpen = true;

			} catch (Exception e) {
				Log.e("Could not Open Voltage", e.toString());
				throw new Exception("Could not Open Voltage" + e.getMessage());

			}
		}

	}

	public static void closeVoltage() throws Exception {
		if (isVoltageOpen) {
			try {
				FileWriter localFileWriter = new FileWriter(mFile);
				localFileWriter.write("1");
				localFileWriter.close();
				isVoltageOpen = false;
			} catch (Exception e) {
				throw new Exception("Could not Close Voltage" + e.getMessage());

			}
		}

	}

	public static void closeDevice() throws Exception {
		if (isDeviceOpened) {
			if (lAPI.CloseDevice(hostDevice) != 1)
				throw new Exception("Can't close device ! !");

			try {
				hostUsb.CloseDeviceInterface();
				isDeviceOpened = false;
			} catch (Exception e) {

				throw new Exception("Can't close device interfaces"
						+ e.getMessage());
			}
		}
	}

}
