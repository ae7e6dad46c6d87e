/*
 * Helpers for reading the promote config and checking the device. getLocalConfig parses the saved
 * JSON, or else the asset file decoded with getMd5Key, and keeps the result in a static field for
 * the life of the process. The asset named by localConfigFile is XOR-ed with the lowercase hex MD5
 * of the config key. Installed packages are listed once into a synchronized list that callers
 * clear after each batch of lookups.
 */
package com;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class PromoteUtils
{
    /**
     * Once set, this is returned from then on, so getLocalConfig never sees JSON saved later by
     * setWholeOnline in the same process.
     */
    public static PromoteConfig cachedConfig;
    /**
     * Asset name that readAssetFile opens; it must be set through setLocalConfigFile before any
     * load that falls back to the asset.
     */
    public static String localConfigFile = "";
    /**
     * Lazily filled list of installed package names, guarded by its own monitor; an empty list
     * means it has not been loaded yet.
     */
    public static List<String> installedPackages = new ArrayList<String>();

    public static PromoteConfig getLocalConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String json = PromoteSettings.getWholeOnline(context);
        if ((json == null) || ("".equals(json))) {
            json = loadEncryptedConfig(context);
            if ((json == null) || ("".equals(json))) {
                return null;
            }
        }
        try {
            cachedConfig = new Gson().fromJson(json, PromoteConfig.class);
            return cachedConfig;
        } catch (Exception localException) {
        }
        // A parse failure leaves the cache empty, so the next call tries again.
        return null;
    }

    // Repeating-key XOR of the text with the key.
    private static String xorString(String paramString1, String paramString2)
    {
        char[] arrayOfChar1 = paramString1.toCharArray();
        char[] arrayOfChar2 = paramString2.toCharArray();
        int i = 0;
        for (int j = 0; j < arrayOfChar1.length; j++) {
            // The key position wraps around: with a 32-char key, text char 32 uses key char 0.
            // Applying the XOR twice with the same key restores the text.
            arrayOfChar1[j] = ((char)(arrayOfChar1[j] ^ arrayOfChar2[i]));
            if (++i == arrayOfChar2.length)
                i = 0;
        }
        return String.valueOf(arrayOfChar1);
    }

    public static void clearInstalledCache()
    {
        synchronized (installedPackages) {
            installedPackages.clear();
        }
    }

    public static void setLocalConfigFile(String fileName) {
        localConfigFile = fileName;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        synchronized (installedPackages) {
            // The first call after a clear loads the full list with getInstalledPackages(0), and
            // later calls only search it. Callers therefore clear it after each batch so new
            // installs are picked up.
            if (installedPackages.size() == 0) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> pkgs = pm.getInstalledPackages(0);
                if (pkgs != null) {
                    for (int i = 0; i < pkgs.size(); i++) {
                        String pkgName = pkgs.get(i).packageName;
                        installedPackages.add(pkgName);
                    }
                }
            }
            return installedPackages.contains(pkg);
        }
    }

    /**
     * Derives the XOR key: the 16 MD5 bytes become 32 lowercase hex characters, each byte
     * zero-padded, e.g. 0x0a gives "0a".
     */
    private static String getMd5Key() {
        String key = PromoteApplication.getConfigKey();
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes("UTF-8"));
            byte[] messageDigest = md5.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte i : messageDigest) {
                // Masking with 0xFF keeps negative bytes from turning into long ffffff.. strings.
                String hex = Integer.toHexString(i & 0xFF);
                if (hex.length() == 1)
                    hexString.append("0");
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return ret;
        } catch (UnsupportedEncodingException e) {
        }return ret;
    }

    public static String loadEncryptedConfig(Context context) {
        String data = readAssetFile(context);
        if ((data != null) && (!"".equals(data))) {
            // The asset is read as UTF-8 text and XOR-ed char by char, so the JSON comes back as a
            // String.
            return xorString(data, getMd5Key());
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info != null) {
                // Only the active network is checked; having no active network counts as
                // unavailable.
                return info.isAvailable();
            }
        }
        return false;
    }

    private static String readAssetFile(Context context) {
        int length = 0;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        InputStream stream_input = null;
        try {
            // Reads the whole asset in 1 KB chunks. A missing file gives an empty string, and
            // other read errors are logged and also give an empty string.
            stream_input = context.getAssets().open(localConfigFile);
            while ((length = stream_input.read(bytes)) != -1) {
                output.write(bytes, 0, length);
            }
            String ret = output.toString("UTF-8");
            return ret;
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
                if (stream_input != null)
                    stream_input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
