/*
 * Application subclass holding one process-wide device info string, empty until set.
 */
package com.elrora.utils;

import android.app.Application;

public class GlobalClass extends Application {

	private String device_info = "";

	public String getDevice_info() {
		return device_info;
	}

	public void setDevice_info(String device_info) {
		this.device_info = device_info;
	}	
}
