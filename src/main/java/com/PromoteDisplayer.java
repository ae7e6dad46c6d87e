/*
 * Chooses the next promote for the enter element and loads its picture. findPromote reads the
 * cached local config and walks the enter element's indices in order. It skips indices that were
 * already shown, that have no item, or whose package is installed. It takes the first one whose
 * bitmap loads from a drawable, the downloaded image directory or the fallback drawable name. The
 * chosen index is appended to the stored shown list, so successive calls move through the items,
 * and the element's flags decide when that list is cleared.
 */
package com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.PromoteConfig.PromoteElement;
import com.PromoteConfig.PromoteItem;

import java.util.List;

public final class PromoteDisplayer
{
    public static ReferenceCache<String, PromoteContent> displayCache = new ReferenceCache<>();

    public static void openMarket(Context context, String pkg)
    {
        try
        {
            // Tries the Play Store app first by pinning the intent to its package. If no activity
            // handles it, the web page opens in any browser, and if that also fails nothing
            // happens.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static String getDataVersion(Context context) {
        // Returns an empty string rather than null when no config loads; the result can still be
        // null if the JSON lacks data_version.
        PromoteConfig localPromoteConfig = PromoteUtils.getLocalConfig(context);
        if (localPromoteConfig == null) {
            return "";
        }
        return localPromoteConfig.getDataVersion();
    }

    public static PromoteContent getPromoteDisplay(Activity activity, PromoteCallback promoteCallback, String imageName)
    {
        // Passing once=true allows a single reset-and-retry pass when every listed item has
        // already been shown.
        return findPromote(activity, promoteCallback, imageName, true);
    }

    private static PromoteContent findPromote(Activity activity, PromoteCallback promoteCallback, String imageName, boolean once)
    {
        // The loop body runs at most twice, because its only continue sets once to false. Without
        // a network the method returns null at once.
        while (PromoteUtils.isNetworkAvailable(activity)) {
            PromoteConfig promoteConfig = PromoteUtils.getLocalConfig(activity);
            if (promoteConfig == null) {
                if (promoteCallback != null) {
                    // The callback's result is ignored; the call only signals that no promote is
                    // available.
                    promoteCallback.shouldContinue();
                }
                return null;
            }
            if (promoteConfig == null)
            {
                return null;
            }
            String toPkg = promoteConfig.getToPkg();
            // A non-empty toPkg turns the promote off.
            if (!(toPkg == null || "".equals(toPkg))) {
                return null;
            }
            PromoteElement promoteEnter = promoteConfig.getPromoteElement(0);
            if (promoteEnter == null) {
                return null;
            }
            if (!promoteEnter.isOpen())
            {
                return null;
            }
            List<PromoteItem> listPromoteItem = promoteConfig.getPromoteList();
            if (listPromoteItem == null) {
                return null;
            }
            String promoteInd = promoteEnter.getPromoteInd();
            if (promoteInd == null || "".equals(promoteInd)) {
                if ((promoteEnter.isEnableAd()) && (promoteCallback != null)) {
                    promoteCallback.shouldContinue();
                }
                return null;
            }

            // Empty parts are skipped in both lists, so "1,,2" yields 1 and 2.
            String[] promoteInds = promoteInd.split(",");
            // The shown list is a comma-separated string kept in preferences, e.g. "2,5" after two
            // displays; an empty string means nothing has been shown yet.
            String showedInd = PromoteSettings.getEnterShowedInd(activity);
            String[] showedInds = showedInd.split(",");
            Bitmap bitmap = null;
            String pkg = null;
            String title = null;
            String des = null;
            int chosenIndex = -1;
            boolean imageMissing = false;
            for (int i = 0; i < promoteInds.length; i++) {
                if ("".equals(promoteInds[i])) {
                    continue;
                }
                int index;
                try {
                    index = Integer.parseInt(promoteInds[i]);
                } catch (Exception e) {
                    // A non-numeric entry stops the whole search and returns null, whereas the
                    // loader in PromoteApplication skips such entries.
                    return null;
                }
                // Skip indices that were already shown.
                boolean showed = false;
                for (int k = 0; k < showedInds.length; k++) {
                    if (!"".equals(showedInds[k]) && index == Integer.parseInt(showedInds[k])) {
                        showed = true;
                        break;
                    }
                }
                if (showed) {
                    continue;
                }
                PromoteItem itemPromote = null;
                // Only the first item with the matching index is checked. If that item's package
                // is installed, the index is skipped even when another item shares it.
                for (int m = 0; m < listPromoteItem.size(); m++) {
                    if (index == listPromoteItem.get(m).getIndex()) {
                        itemPromote = listPromoteItem.get(m);
                        break;
                    }
                }
                if (itemPromote == null) {
                    continue;
                }
                pkg = itemPromote.getPkg();
                if (PromoteUtils.isPackageInstalled(activity, pkg)) {
                    continue;
                }
                String fileName = itemPromote.getFileName();
                String imageDir = PromoteFiles.getImageDir(activity);
                int identifier;
                // Lookup order: a bundled drawable named after fileName without its extension,
                // then the downloaded file if its path stays inside the image directory, then the
                // caller's imageName drawable.
                if (PromoteFiles.hasDrawable(activity, fileName)) {
                    // Example: "promo_1.png" looks up the drawable promo_1.
                    String[] nameParts = fileName.split("\\.");
                    identifier = activity.getResources().getIdentifier(nameParts[0], "drawable", activity.getPackageName());
                    if (identifier > 0)
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), identifier);
                } else if (PromoteHandler.isInsideDir(imageDir, fileName) && PromoteFiles.fileExists(imageDir, fileName)) {
                    bitmap = BitmapFactory.decodeFile(imageDir + fileName);
                } else if ((imageName != null) && (!"".equals(imageName))) {
                    identifier = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
                    if (identifier > 0)
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), identifier);
                }
                // A missing picture skips the item but is remembered, and that blocks the reset
                // pass below.
                if (bitmap == null) {
                    imageMissing = true;
                    continue;
                }
                title = itemPromote.getTitle();
                des = itemPromote.getDes();
                chosenIndex = index;
                break;
            }
            PromoteUtils.clearInstalledCache();
            if (chosenIndex != -1) {
                // Appends with a comma unless the list is empty: "" becomes "4", and "4" becomes
                // "4,7".
                if (!"".equals(showedInd))
                {
                    PromoteSettings.setEnterShowedInd(activity, showedInd + "," + chosenIndex);
                } else {
                    PromoteSettings.setEnterShowedInd(activity, showedInd + chosenIndex);
                }
                return new PromoteContent(bitmap, title, des, pkg);
            }
            // With ads enabled the callback is notified. With needLoop also set, the shown list is
            // cleared at the end, but this call makes no second pass.
            if (promoteEnter.isEnableAd()) {
                if (promoteCallback == null) {
                    return null;
                }
                promoteCallback.shouldContinue();
                if (!promoteEnter.isNeedLoop()) return null;
            } else {
                if (once)
                {
                    // Nothing left to show: reset the shown list and try once more. While an image
                    // is still missing the shown list stays, and a second pass would find the same.
                    if (imageMissing) return null;
                    if (!promoteEnter.isNeedLoop()) return null;
                    PromoteSettings.setEnterShowedInd(activity, "");
                    once = false;
                    continue;
                }
                if (!promoteEnter.isNeedLoop()) return null;
            }
            // Reached only when needLoop is set. The list is cleared so the next call starts again
            // from the first index, while this call still returns null.
            PromoteSettings.setEnterShowedInd(activity, "");
            return null;
        }
        return null;
    }
}
