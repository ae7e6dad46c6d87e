package com;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Where promote images live: bundled drawables, or files downloaded into the app's image dir.
 */
public final class PromoteFiles {

    /** The image dir, ending in a separator. */
    public static String getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "promote");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** True when a drawable is named like fileName without its extension. */
    public static boolean hasDrawable(Context context, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        String name = fileName.split("\\.")[0];
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName()) > 0;
    }

    public static boolean fileExists(String dir, String name) {
        return new File(dir + name).isFile();
    }

    /**
     * Downloads url into dir + name, on the caller's thread. The file appears only once complete;
     * a failed download leaves nothing behind.
     */
    public static void download(String url, String dir, String name) {
        File target = new File(dir + name);
        File part = new File(dir + name + ".part");
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (IOException e) {
            part.delete();
            e.printStackTrace();
        }
    }
}
