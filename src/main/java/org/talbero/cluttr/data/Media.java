/*
 * Walks the external storage depth first and builds one Album for each folder that directly holds
 * a file with an image extension. It sorts the albums with AlbumComparator and each album's items
 * with MediaComparator. The result of the last load is kept in a static field that screens read
 * through getAlbums, so load must run before any screen looks an album up. Excluded folders are a
 * string set of absolute paths in the default shared preferences; scan skips them and everything
 * below them.
 */
package org.talbero.cluttr.data;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.talbero.cluttr.comparators.AlbumComparator;
import org.talbero.cluttr.comparators.MediaComparator;

/**
 * Scans the external storage for folders holding images. Every such folder is an Album; hidden
 * folders and excluded folders, with everything under them, are skipped.
 */
public class Media {
    private static final String EXCLUDED_FOLDERS = "excluded_folders";
    /**
     * Compared with the extension in lower case, so "b.PNG" counts as png.
     */
    private static final List<String> EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private static List<Album> albums = new ArrayList<>();

    /**
     * The albums of the last scan.
     */
    public static List<Album> getAlbums() {
        return albums;
    }

    public static List<Album> load(Context context) {
        List<Album> found = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), getExcludedFolders(context), found);
        Collections.sort(found, new AlbumComparator());
        albums = found;
        return albums;
    }

    /**
     * Copied into a new HashSet, so callers such as ExcludedFoldersDialog can edit it without
     * changing the set the preferences hold.
     */
    public static Set<String> getExcludedFolders(Context context) {
        return new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(EXCLUDED_FOLDERS, Collections.<String>emptySet()));
    }

    public static void setExcludedFolders(Context context, Set<String> folders) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(EXCLUDED_FOLDERS, folders).apply();
    }

    private static void scan(File folder, Set<String> excluded, List<Album> found) {
        File[] files = folder.listFiles();
        // listFiles gives null for a plain file or an unreadable folder. Returning before the loop
        // also skips every subfolder of a hidden or excluded folder; an exclusion matches only an
        // exact absolute path.
        if (files == null || folder.getName().startsWith(".")
                || excluded.contains(folder.getAbsolutePath()))
            return;
        // A folder's album goes before the albums of its subfolders.
        int position = found.size();
        List<MediaItem> media = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory())
                scan(file, excluded, found);
            else {
                MediaItem item = new MediaItem(file);
                // A name without a dot yields the whole name as its extension, so such a file
                // counts only if its entire name is one of the listed extensions.
                if (EXTENSIONS.contains(item.getFileExtension().toLowerCase(Locale.ROOT)))
                    media.add(item);
            }
        }
        if (!media.isEmpty()) {
            Collections.sort(media, new MediaComparator());
            found.add(position, new Album(folder, media));
        }
    }
}
