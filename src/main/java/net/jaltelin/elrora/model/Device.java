/*
 * Matches a JSON object whose single device key holds a DeviceInfo. toString relies on DeviceInfo,
 * which declares no toString, so it prints Object's class-and-hash form.
 */
package net.jaltelin.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("device")
    @Expose
    public DeviceInfo device;


    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "Device{" +
                "device=" + device +
                '}';
    }
}
