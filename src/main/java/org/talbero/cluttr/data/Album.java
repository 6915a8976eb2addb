/*
 * Pairs a folder with the image items Media found directly in it; MediaFragment and
 * ExcludedFoldersDialog match albums and exclusions by the folder's absolute path.
 */
package org.talbero.cluttr.data;

import java.io.File;
import java.util.List;

/**
 * A folder holding images; its name is the folder's name.
 */
public class Album {
    private final File folder;
    private final List<MediaItem> media;

    public Album(File folder, List<MediaItem> media) {
        this.folder = folder;
        this.media = media;
    }

    public String getName() {
        return folder.getName();
    }

    public String getPath() {
        return folder.getAbsolutePath();
    }

    public List<MediaItem> getMedia() {
        return media;
    }
}
