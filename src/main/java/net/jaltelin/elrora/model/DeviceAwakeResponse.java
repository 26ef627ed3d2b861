/*
 * Gson maps message and Succeeded onto private fields; a missing Succeeded leaves false.
 */
package net.jaltelin.elrora.model;

import com.google.gson.annotations.SerializedName;

public class DeviceAwakeResponse {

	@SerializedName("message")
	private String message;

	@SerializedName("Succeeded")
	private boolean succeeded;

}
