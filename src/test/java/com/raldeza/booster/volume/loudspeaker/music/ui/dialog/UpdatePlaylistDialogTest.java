package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.FavoriteManager;
import com.Playlist;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 3: create, rename and delete a playlist. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePlaylistDialogTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Playlist> finished = new ArrayList<>();

    private Dialog enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        tap(dialog.findViewById(R.id.tv_done));
        return dialog;
    }

    @Test
    public void createRefusesEmptyOrTakenNamesThenRenameAndDelete() {
        List<Playlist> created = new ArrayList<>();
        List<Playlist> renamed = new ArrayList<>();
        LiveEventBus.get("CREATE_PLAYLIST", Playlist.class).observeForever(created::add);
        LiveEventBus.get("RENAME_PLAYLIST", Playlist.class).observeForever(renamed::add);

        UpdatePlaylistDialog.showCreateDialog(activity, finished::add);
        Dialog dialog = enter("");
        assertFalse(dialog.findViewById(R.id.tv_done).isEnabled());
        assertEquals(activity.getString(R.string.toast_cannot_empty_playlist_name), ShadowToast.getTextOfLatestToast());
        enter(activity.getString(R.string.my_favorite));
        assertEquals(activity.getString(R.string.toast_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        enter("Gym");
        assertFalse(dialog.isShowing());
        List<Playlist> stored = FavoriteManager.getPlaylists(activity);
        assertEquals("Gym", stored.get(1).name);
        assertEquals(Collections.singletonList(stored.get(1)), created);
        assertEquals(created, finished);

        UpdatePlaylistDialog.showDialog(activity, stored.get(1), null);
        assertEquals("Gym", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).getText().toString());
        enter("Run");
        assertEquals("Run", FavoriteManager.getPlaylist(activity, stored.get(1).id).name);
        assertEquals("Run", renamed.get(0).name);
        assertEquals(2, FavoriteManager.getPlaylists(activity).size());

        boolean[] confirmed = {false};
        ConfirmDeletePlaylistDialog.show(activity, Collections.singletonList(renamed.get(0)), () -> confirmed[0] = true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this playlist?", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        tap(confirm.findViewById(R.id.tv_delete));
        assertTrue(confirmed[0]);
        assertNull(FavoriteManager.getPlaylist(activity, renamed.get(0).id));
        assertFalse(confirm.isShowing());
    }
}
