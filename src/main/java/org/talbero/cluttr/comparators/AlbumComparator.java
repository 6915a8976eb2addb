package org.talbero.cluttr.comparators;

import java.util.Comparator;

import org.talbero.cluttr.data.Album;

/**
 * Comparator for Albums; currently treats every pair as equal.
 */
public class AlbumComparator implements Comparator<Album> {
    
    /**
     * Returns 0 for every pair, so a stable sort using this comparator leaves albums in their
     * input order.
     */
    @Override
    public int compare(Album o1, Album o2) {
        return 0;
    }
}
