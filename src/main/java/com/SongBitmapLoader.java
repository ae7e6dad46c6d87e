/*
 * Glide loader factory that turns a Song into the picture embedded in its audio file. The loader
 * accepts only songs with a non-empty path and keys the cache on that path. Its fetcher reads and
 * decodes the picture synchronously inside loadData, then reports either the bitmap or a failure
 * back to Glide.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileNotFoundException;

/**
 * Lets Glide load a Song: the picture embedded in the song's file.
 */
public class SongBitmapLoader implements ModelLoaderFactory<Song, Bitmap> {

    @Override
    public ModelLoader<Song, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<Song, Bitmap>() {
            @Override
            public LoadData<Bitmap> buildLoadData(Song song, int width, int height, Options options) {
                // The key is only the path, so two songs sharing a file share one cached picture.
                return new LoadData<>(new ObjectKey(song.filePath), new EmbeddedPictureFetcher(song.filePath));
            }

            @Override
            public boolean handles(Song song) {
                // Glide checks handles before buildLoadData, so songs without a path never reach
                // the fetcher.
                return song.filePath != null && !song.filePath.isEmpty();
            }
        };
    }

    @Override
    public void teardown() {
    }

    private static final class EmbeddedPictureFetcher implements DataFetcher<Bitmap> {
        private final String path;

        EmbeddedPictureFetcher(String path) {
            this.path = path;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                byte[] picture = retriever.getEmbeddedPicture();
                // A file with no embedded picture, or bytes that fail to decode, becomes a
                // FileNotFoundException failure rather than a null result.
                Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
                if (bitmap != null) {
                    callback.onDataReady(bitmap);
                } else {
                    callback.onLoadFailed(new FileNotFoundException("No picture in " + path));
                }
            } catch (RuntimeException e) {
                // setDataSource throws IllegalArgumentException for a path it cannot open, so that
                // failure lands here.
                callback.onLoadFailed(e);
            } finally {
                try {
                    // Runs on every path. Any error from release is dropped so it cannot replace
                    // the result already reported.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * All the work finishes inside loadData, so there is nothing to free or stop afterward.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device.
            return DataSource.LOCAL;
        }
    }
}
