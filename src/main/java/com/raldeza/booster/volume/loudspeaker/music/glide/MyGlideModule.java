package com.raldeza.booster.volume.loudspeaker.music.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.Song;
import com.SongBitmapLoader;
import com.pz;
import com.qe;
import com.xp;

/**
 * Registers songBitmapLoader for Song to Bitmap requests, after the base registrations in super.a
 * have run.
 */
public class MyGlideModule extends xp {

    @Override
    public final void a(Context context, pz glide, qe registry) {
        super.a(context, glide, registry);
        SongBitmapLoader songBitmapLoader = new SongBitmapLoader();
        registry.a.b(Song.class, Bitmap.class, songBitmapLoader);
    }
}
