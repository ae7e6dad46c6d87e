package com.raldeza.booster.volume.loudspeaker.music.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.Song;
import com.SongBitmapLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Registers a SongBitmapLoader for Song to Bitmap requests, after the base registrations in super.registerComponents
 * have run.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        registry.append(Song.class, Bitmap.class, new SongBitmapLoader());
    }
}
