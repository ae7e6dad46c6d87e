package com;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder that holds songs. Two folders are equal when they have the same path; they sort by
 * name.
 */
public class MusicFolder implements Comparable<MusicFolder> {
    public String name;
    public String path;
    public List<Song> songs = new ArrayList<>();

    public MusicFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public int compareTo(MusicFolder other) {
        return String.CASE_INSENSITIVE_ORDER.compare(name, other.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicFolder)) return false;
        return path != null && path.equals(((MusicFolder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
