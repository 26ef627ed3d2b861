/*
 * Gson fills the three private fields from the keys named in @SerializedName, and the getters only
 * read them back. Elements of getAppDetail are declared Object, so Gson yields maps, lists,
 * strings or numbers rather than a typed class.
 */
package net.jaltelin.elrora.model;

import com.elrora.model.GetAppStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVersionModel{

	@SerializedName("getAppDetail")
	private List<Object> getAppDetail;

	@SerializedName("Err")
	private String err;

	@SerializedName("getAppStatus")
	private GetAppStatus getAppStatus;

	public List<Object> getGetAppDetail(){
		return getAppDetail;
	}

	public String getErr(){
		return err;
	}

	public GetAppStatus getGetAppStatus(){
		return getAppStatus;
	}
}
