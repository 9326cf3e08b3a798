/*
 * Gathers identifiers and descriptive details of the running device into static fields, which are
 * read back through static getters. getDeviceInformation(Context) fills them in one pass and must
 * run first; until then every getter except getSdkVersion returns null or 0. A non-null deviceId
 * marks the work as done, so later calls return at once.
 */
package com.dornelio.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInformation {
    private static String sdkVersion = "1.0.0";

    private static int androidSdkInt;

    private static String androidId;

    /**
     * Serves as the done flag. It holds the telephony id when that is readable, else the Android
     * id. It stays null only if both are null, and then the next call collects everything again.
     */
    private static String deviceId;
    private static String deviceType;
    private static String osVersion;
    private static String country;
    private static String language;


    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getCountry() {
        return country;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static int getAndroidSdkInt() {
        return androidSdkInt;
    }

    public static void getDeviceInformation(Context context) {
        if (deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            Locale deviceLocale = Locale.getDefault();
            country = deviceLocale.getCountry();
            language = deviceLocale.getLanguage();
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (telephonyManager != null) {
                try {
                    // Throws SecurityException without phone-state permission; the catch leaves
                    // deviceId null so the Android id is used instead.
                    deviceId = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    // Without the right to read the phone state there is no device id.
                }
            }
            // Fall back to the Android id when no device id is available
            if (deviceId == null) {
                deviceId = androidId;
            }
            // Joins brand, manufacturer and model with single spaces: brand google, manufacturer
            // Google and model Pixel 4 give "google Google Pixel 4".
            if (android.os.Build.BRAND != null) {
                deviceType = android.os.Build.BRAND;
                deviceType += " ";
            }
            if (android.os.Build.MANUFACTURER != null) {
                deviceType += android.os.Build.MANUFACTURER;
                deviceType += " ";
            }
            deviceType += Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            androidSdkInt = Build.VERSION.SDK_INT;
        }
    }
}
