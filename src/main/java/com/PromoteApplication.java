/*
 * Application entry point that loads the promote config at startup when a network is available.
 * With localConfigEnabled set, onCreate loads at once; otherwise it starts a Remote Config fetch,
 * and ConfigFetchListener later calls requestConfig. loadPromoteConfig takes the JSON stored in
 * Remote Config under configKey and falls back to the decoded asset file. A background thread then
 * saves that JSON, parses it with Gson and passes it to PromoteHandler for the quick types. The
 * same thread then downloads images for each distinct index across all six promote types. The
 * static flags and configKey are read at startup, so they must hold their values before onCreate.
 */
package com;

import android.app.Application;
import android.content.Context;

import com.PromoteConfig.PromoteItem;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PromoteApplication extends Application {
    /**
     * When true, onCreate skips the Remote Config fetch and loads at once; any Remote Config value
     * already present is still read first.
     */
    public static boolean localConfigEnabled;
    /**
     * When true, the asset config replaces the Remote Config value even when that value is
     * non-empty.
     */
    public static boolean forceLocalConfig;
    /**
     * Passed to FirebaseRemoteConfig.getString and hashed by PromoteUtils.getMd5Key to decode the
     * asset config, so both sources depend on it.
     */
    public static String configKey;

    /**
     * Static entry point through which ConfigFetchListener starts the load; it runs on the calling
     * thread until the background thread is started.
     */
    public static void requestConfig(PromoteApplication app) {
        app.loadPromoteConfig();
    }

    private void loadPromoteConfig() {
        String json = null;
        // Firebase returns an empty string when the key has no value, and the next check treats
        // that the same as null.
        if (FirebaseRemoteConfig.getInstance() != null) {
            json = FirebaseRemoteConfig.getInstance().getString(configKey);
        }
        if (forceLocalConfig || json == null || "".equals(json)) {
            // May return null when the asset is empty or unreadable. Gson then yields a null
            // config, and every step after the save is skipped.
            json = PromoteUtils.loadEncryptedConfig(getApplicationContext());
        }
        // Copied into a final local so that the anonymous thread can capture it.
        final String configJson = json;
        new Thread() {
            @Override
            public final void run() {
                String str;
                super.run();
                // This property is process-wide, so keep-alive is turned off for every later HTTP
                // connection, not only the downloads made here.
                System.setProperty("http.keepAlive", "false");
                try {
                    // The raw JSON is stored before parsing, so PromoteUtils.getLocalConfig has it
                    // even if the parse below throws.
                    PromoteSettings.setWholeOnline(PromoteApplication.this.getApplicationContext(), configJson);
                    PromoteConfig config = new Gson().fromJson(configJson, PromoteConfig.class);
                    // The quick-type downloads run at maximum thread priority, and the priority
                    // drops back to normal before the full pass over all types.
                    setPriority(Thread.MAX_PRIORITY);
                    PromoteHandler.handleQuickPromotes(PromoteApplication.this.getApplicationContext(), config);
                    setPriority(Thread.NORM_PRIORITY);
                    Context context = PromoteApplication.this.getApplicationContext();
                    if (config != null) {
                        List<PromoteItem> promoteList = config.getPromoteList();
                        if (promoteList != null) {
                            List<String> indices = new ArrayList<>();
                            // One slot per entry in allTypes. Each slot holds that type's
                            // comma-separated promoteInd, or an empty string when the element is
                            // absent.
                            String[] promoteInds = new String[PromoteSettings.allTypes.length];
                            for (int i = 0; i < PromoteSettings.allTypes.length; i++) {
                                // Type codes match PromoteConfig.getPromoteElement: 0 enter, 1
                                // insert, 2 banner, 3 icon1, 4 exit, 5 custom, with any other code
                                // falling back to enter.
                                switch (PromoteSettings.allTypes[i]) {
                                    case 0:
                                        if (config.getPromoteEnter() != null) {
                                            str = config.getPromoteEnter().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    case 1:
                                        if (config.getPromoteInsert() != null) {
                                            str = config.getPromoteInsert().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    case 2:
                                        if (config.getPromoteBanner() != null) {
                                            str = config.getPromoteBanner().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    case 3:
                                        if (config.getPromoteIcon1() != null) {
                                            str = config.getPromoteIcon1().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    case 4:
                                        if (config.getPromoteExit() != null) {
                                            str = config.getPromoteExit().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    case 5:
                                        if (config.getPromoteCustom() != null) {
                                            str = config.getPromoteCustom().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                    default:
                                        if (config.getPromoteEnter() != null) {
                                            str = config.getPromoteEnter().getPromoteInd();
                                            break;
                                        } else {
                                            str = "";
                                            break;
                                        }
                                }
                                promoteInds[i] = str;
                            }
                            // Collect every distinct promote index over all promote types.
                            for (String promoteInd : promoteInds) {
                                if (!(promoteInd == null || "".equals(promoteInd))) {
                                    // Example: enter "1,2" and banner "2,3" give the indices [1,
                                    // 2, 3], kept in order of first appearance.
                                    for (String index : promoteInd.split(",")) {
                                        if (!indices.contains(index)) {
                                            indices.add(index);
                                        }
                                    }
                                }
                            }
                            for (String index : indices) {
                                if (!(index == null || "".equals(index))) {
                                    int parsedIndex;
                                    try {
                                        // A non-numeric index is skipped; the indices after it
                                        // still get their download.
                                        parsedIndex = Integer.parseInt(index);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    PromoteItem promoteItem = null;
                                    for (PromoteItem item : promoteList) {
                                        // Only the first item with this index whose package is not
                                        // installed is used. The package list loaded by
                                        // isPackageInstalled is cleared after the loop, so the
                                        // next batch of lookups sees fresh installs.
                                        if (item.getIndex() == parsedIndex && !PromoteUtils.isPackageInstalled(context, item.getPkg())) {
                                            promoteItem = item;
                                            break;
                                        }
                                    }
                                    if (promoteItem != null) {
                                        // downloadPromoteImage returns early when the file already
                                        // exists as a drawable or on disk, so repeated loads do
                                        // not download again.
                                        PromoteHandler.downloadPromoteImage(context, promoteItem.getImage(), promoteItem.getFileName());
                                    }
                                }
                            }
                            PromoteUtils.clearInstalledCache();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON, ends the background work and is
                    // only logged; the JSON saved earlier remains stored.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String getConfigKey() {
        return configKey;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With no network at creation nothing is loaded, not even the local asset config.
        if (PromoteUtils.isNetworkAvailable(this)) {
            if (localConfigEnabled) {
                loadPromoteConfig();
                return;
            }
            // fetch(0L) asks for fresh values regardless of the minimum interval. Nothing is
            // activated here; activation happens only in ConfigFetchListener's follow-up chain.
            FirebaseRemoteConfig.getInstance().fetchHandler.fetch(0L).onSuccessTask(unused -> Tasks.<Void>forResult(null)).addOnCompleteListener(new ConfigFetchListener(this));
        }
    }
}
