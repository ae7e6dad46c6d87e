/*
 * Covers the music home screen. Opened through openMusic, it shows four tabs that stay in step
 * with the view pager both ways, and its icons start the search and folder screens. Opened after
 * only binding the service, it shows a storage prompt first and leaves the pager without an
 * adapter. Closing the prompt finishes the screen; allowing, plus a grant fed back by hand, builds
 * the pager.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;

import com.Permissions;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.StoragePermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the music home asks for storage, then shows its four tabs; its icons open screens. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Test
    public void showsFourTabsThatFollowTapsAndSwipesAndOpensSearchAndFolders() {
        addLibrary();
        MusicActivity activity = openMusic();

        // The tab at index 2 is labelled Artists.
        assertEquals(4, activity.mTabSegment.getTabCount());
        assertEquals("Artists", activity.mTabSegment.getAdapter().views.get(2).getText().toString());
        // A tap on tab 3 moves the pager. Setting the pager to page 1 without smooth scrolling
        // moves the tab selection once the looper idles.
        tap(activity.mTabSegment.getAdapter().views.get(3));
        assertEquals(3, activity.mVpMusic.getCurrentItem());
        assertEquals(3, activity.mTabSegment.getSelectedIndex());
        activity.mVpMusic.setCurrentItem(1, false);
        // The page-change callbacks run on the main looper, so idle() comes before the tab is
        // read.
        idle();
        assertEquals(1, activity.mTabSegment.getSelectedIndex());

        tap(activity.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_file));
        assertEquals(LocalFolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForStorageFirstAndClosesWhenRefused() {
        // No permission is granted here, so setup shows the prompt and the pager stays without an
        // adapter.
        bindMusicService();
        MusicActivity refused = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof StoragePermissionDialog);
        assertNull(refused.mVpMusic.getAdapter());
        // Closing the prompt finishes the activity.
        tap(prompt.findViewById(R.id.iv_close));
        assertTrue(refused.isFinishing());

        // Allowed in the prompt and granted by the system: the tabs come.
        MusicActivity allowed = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        // Allow starts a permission request. The test grants the storage group to the application
        // and calls onRequestPermissionsResult itself, because Robolectric does not answer
        // requests on its own.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_allow));
        ShadowActivity.PermissionsRequest request = shadowOf(allowed).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.Group.STORAGE);
        allowed.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The adapter is built once the grant arrives, with one page for each of the four tabs.
        assertEquals(4, allowed.mVpMusic.getAdapter().getCount());
    }
}
