package org.talbero.cluttr.data;

import java.io.File;

/**
 * One image file of an album.
 */
public class MediaItem {
    private final File file;

    public MediaItem(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    /**
     * The text after the last dot of the name, e.g. "jpg" for "IMG_1.jpg".
     */
    public String getFileExtension() {
        return file.getName().substring(file.getName().lastIndexOf(".") + 1);
    }
}
