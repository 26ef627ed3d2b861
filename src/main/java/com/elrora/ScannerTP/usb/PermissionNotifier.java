/*
 * Runnable posted to the UI thread that makes the held USBManager report its permission result to
 * the callback.
 */
package com.elrora.ScannerTP.usb;

final class PermissionNotifier implements Runnable {

	final USBManager manager;
	
	PermissionNotifier(USBManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.notifyPermissionsResult();
	}
}
