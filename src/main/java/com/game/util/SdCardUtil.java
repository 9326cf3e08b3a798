package com.game.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files under the external storage root, given by paths relative to it.
 */
public class SdCardUtil {
    public static String getFullpathFromRelativePath(String relativePath) {
        // An absolute relativePath is still resolved under the root, not taken as absolute.
        return new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath();
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean mkdir(String relativePath) {
        File dir = new File(getFullpathFromRelativePath(relativePath));
        // isDirectory comes first because mkdirs returns false when the directory already exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean saveFile(byte[] data, String absFilePath) {
        try {
            FileOutputStream out = new FileOutputStream(absFilePath);
            try {
                // Overwrites any existing file; null data throws and is reported as false.
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            LogUtil.w("SdCardUtil", "save " + absFilePath + " failed", e);
            // Any failure, a missing directory included, is logged and returned as false, never
            // thrown.
            return false;
        }
    }
}
