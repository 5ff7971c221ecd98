/*
 * Reads a whole asset file into a String, copying it in 4 KB chunks through a byte buffer before
 * decoding.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String readAssetsFile(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are collected keeps intact a multi-byte character
            // split across two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            TLog.e(FileUtil.class, "read asset %s failed: %s", name, e);
            return null;
        }
    }
}
