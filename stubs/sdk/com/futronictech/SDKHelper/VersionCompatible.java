// Stand-in for the Futronic SDK's SDKHelper.VersionCompatible (not available here): the template version setting.
package com.futronictech.SDKHelper;

public class VersionCompatible {
    public static final int ftr_version_compatible = 1;
}
