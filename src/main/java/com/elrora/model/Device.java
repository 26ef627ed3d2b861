/*
 * Wraps a DeviceInfo under the JSON key "device", so Gson maps a payload that nests the device
 * fields inside that object here.
 */
package com.elrora.model;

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
        // DeviceInfo has no toString of its own, so the nested part prints in Object's default
        // form.
        return "Device{" +
                "device=" + device +
                '}';
    }
}
