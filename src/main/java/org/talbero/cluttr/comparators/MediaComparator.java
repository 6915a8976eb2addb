package org.talbero.cluttr.comparators;

import java.util.Comparator;

import org.talbero.cluttr.data.MediaItem;

/**
 * Comparator for MediaItems; currently treats every pair as equal.
 */
public class MediaComparator implements Comparator<MediaItem> {
    
    /**
     * Returns 0 for every pair, so a stable sort using this comparator leaves media items in their
     * input order.
     */
    @Override
    public int compare(MediaItem o1, MediaItem o2) {
        return 0;
    }
}
