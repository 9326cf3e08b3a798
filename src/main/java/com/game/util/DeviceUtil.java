package com.game.util;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.dornelio.util.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
    /**
     * What the featured request tells the server about this device and app.
     */
    public static class DeviceInfo {
        private String _imei;
        private String _androidId;
        private List<String> _installedPackages;
        private String _packageName;

        public String getImei() {
            return _imei;
        }

        public String getAndroidId() {
            return _androidId;
        }

        public List<String> getInstalledPackages() {
            return _installedPackages;
        }

        public String getPackageName() {
            return _packageName;
        }
    }

    /**
     * The ids come from DeviceInformation (the device id falls back to the Android id there).
     */
    public static DeviceInfo getDeviceInfo(Activity activity) {
        // Refreshes the static DeviceInformation before its getters are read.
        DeviceInformation.getDeviceInformation(activity);
        DeviceInfo info = new DeviceInfo();
        info._imei = DeviceInformation.getDeviceId();
        info._androidId = DeviceInformation.getAndroidId();
        info._packageName = activity.getPackageName();
        info._installedPackages = new ArrayList<String>();
        // Flag 0 asks for no extra package data; only the names are kept. Package visibility rules
        // on newer Android can shorten this list.
        for (PackageInfo pkg : activity.getPackageManager().getInstalledPackages(0)) {
            info._installedPackages.add(pkg.packageName);
        }
        return info;
    }
}
