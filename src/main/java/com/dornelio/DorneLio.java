package com.dornelio;

import android.app.Activity;

import com.dornelio.util.DeviceInformation;

/**
 * Entry point of the "more games" helpers in com.dornelio.util.
 */
public class DorneLio {
    /**
     * Collects the device information the helpers read.
     */
    public static void register(Activity activity) {
        // Can be called again: DeviceUtil.getDeviceInfo calls it too before reading the ids.
        DeviceInformation.getDeviceInformation(activity);
    }
}
