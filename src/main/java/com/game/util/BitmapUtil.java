package com.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {
    /**
     * The decoded image file, or null when there is no such file or it does not decode.
     */
    public static Bitmap getBitmapFromPath(String path) {
        // Missing paths and directories give null without asking the decoder; a null path throws.
        if (!new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
