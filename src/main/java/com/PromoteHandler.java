/*
 * Downloads promote images ahead of display. handleQuickPromotes goes through the quick types
 * (enter, insert, banner, custom) and reads each element's comma-separated indices. For each type
 * it downloads the image of the first item whose package is not installed, and it clears the
 * installed-package list once at the end. downloadPromoteImage fetches a file only when no
 * drawable has that name, the target path resolves inside the image directory and the file is not
 * already there.
 */
package com;

import android.content.Context;

import com.PromoteConfig.PromoteElement;
import com.PromoteConfig.PromoteItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class PromoteHandler {

    public static void handleQuickPromotes(Context context, PromoteConfig promoteConfig) {
        if (promoteConfig == null) {
            return;
        }
        List<PromoteItem> promoteList = promoteConfig.getPromoteList();
        if (promoteList == null) {
            return;
        }

        int i = 0;
        while (true) {
            String promoteInd;
            // Loop exit: the installed-package list, filled by the first isPackageInstalled call,
            // is cleared so that later checks rebuild it.
            if (i >= PromoteSettings.quickTypes.length) {
                PromoteUtils.clearInstalledCache();
                return;
            }
            // Reset for each type. It stays empty when the element is absent, and getPromoteInd
            // may still return null; either case skips the type.
            promoteInd = "";
            PromoteElement promoteElement;
            // Codes 3 and 4 never occur here because quickTypes leaves them out, and the default
            // case shares the enter branch.
            switch (PromoteSettings.quickTypes[i])
            {
            case 0:
            default:
                if (promoteConfig.getPromoteEnter() != null) {
                    promoteElement = promoteConfig.getPromoteEnter();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            case 1:
                if (promoteConfig.getPromoteInsert() != null) {
                    promoteElement = promoteConfig.getPromoteInsert();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            case 2:
                if (promoteConfig.getPromoteBanner() != null) {
                    promoteElement = promoteConfig.getPromoteBanner();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            case 3:
                if (promoteConfig.getPromoteIcon1() != null) {
                    promoteElement = promoteConfig.getPromoteIcon1();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            case 4:
                if (promoteConfig.getPromoteExit() != null) {
                    promoteElement = promoteConfig.getPromoteExit();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            case 5:
                if (promoteConfig.getPromoteCustom() != null) {
                    promoteElement = promoteConfig.getPromoteCustom();
                    promoteInd = promoteElement.getPromoteInd();
                }
                break;
            }

            if (promoteInd == null || promoteInd.isEmpty()) {
                i += 1;
                continue;
            } else {
                String[] promoteIds = promoteInd.split(",");
                boolean notInstalled = false;
                PromoteItem promoteItem = null;
                // Downloads the image of the first listed promote whose app is not installed.
                for (String id : promoteIds) {
                    if (id != null && !"".equals(id)) {
                        int index;
                        try {
                            index = Integer.parseInt(id);
                        }
                        catch (Exception localException)
                        {
                            // A non-numeric index ends this type's scan, so later indices in the
                            // same list are not tried.
                            break;
                        }
                        for (PromoteItem item : promoteList) {
                            // Example: for promoteInd "4,2", with item 4 installed and item 2 not,
                            // item 2 is picked and only its image is downloaded.
                            if (item.getIndex() == index && !PromoteUtils.isPackageInstalled(context, item.getPkg())) {
                                notInstalled = true;
                                promoteItem = item;
                                break;
                            }
                        }

                        // At most one download happens per type.
                        if (notInstalled) {
                            downloadPromoteImage(context, promoteItem.getImage(), promoteItem.getFileName());
                            break;
                        }
                    }
                }

                i += 1;
            }
        }
    }

    public static void downloadPromoteImage(Context context, String imageUrl, String fileName)
    {
        String locPath = PromoteFiles.getImageDir(context);
        // A bundled drawable with the same name makes the download unnecessary, in line with the
        // lookup order in PromoteDisplayer.
        if (PromoteFiles.hasDrawable(context, fileName))
            return;
        // Rejects names such as "../x.png" whose canonical path falls outside the image directory.
        if (!isInsideDir(locPath, fileName))
            return;
        if (PromoteFiles.fileExists(locPath, fileName)) {
            return;
        }
        PromoteFiles.download(imageUrl, locPath, fileName);
    }

    static boolean isInsideDir(String dir, String fileName) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + fileName).getCanonicalPath();
            // The separator is added before comparing, so a sibling such as "/img2" does not pass
            // as inside "/img". The directory itself also fails, because the target must extend
            // past base plus separator.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
