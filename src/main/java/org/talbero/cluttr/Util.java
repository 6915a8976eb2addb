package org.talbero.cluttr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers shared by the fragments.
 */
public class Util {

    public static class ContentResolverHelper {
        /**
         * Turns a file:// URI into its path, and a content:// URI into the _data column that its
         * provider answers; null when the provider has no such row.
         */
        public static String getPath(Context context, Uri uri) {
            if ("file".equals(uri.getScheme()))
                return uri.getPath();
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null)
                return null;
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }

    public static class IO {
        /**
         * Formats a byte count with one decimal, in SI units (kB, MB, 1000) or binary units
         * (KiB, MiB, 1024); below one unit it is shown in bytes, e.g. "999 B".
         */
        public static String humanReadableByteCount(long bytes, boolean si) {
            int unit = si ? 1000 : 1024;
            if (bytes < unit)
                return bytes + " B";
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            return String.format("%.1f %sB", bytes / Math.pow(unit, exp), prefix);
        }
    }
}
