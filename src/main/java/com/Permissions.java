package com;

import android.Manifest;

/**
 * Runtime permission groups the app asks for.
 */
public final class Permissions {
    private Permissions() {
    }

    public static final class Group {
        /** Reading the music library and deleting song files. */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        private Group() {
        }
    }
}
