/*
 * Checks the drawer built from a scanned storage, then the grid of the album picked from it.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The drawer lists the albums of the storage; choosing one shows its grid. */
public class AlbumsTest extends AppTest {
    @Test
    public void drawerListsTheAlbumsAndShowsTheChosenOne() throws Exception {
        image("DCIM/Camera", "a.jpg", "photo.jpg");
        image("DCIM/Camera", "b.PNG", "plain.png");
        image("Pictures", "c.gif", "anim.gif");
        // A hidden folder that the scan skips, so the drawer lists two albums plus the
        // excluded-folders entry.
        image(".thumbnails", "d.png", "plain.png");
        launch(new Intent());

        List<String> titles = drawer();
        assertEquals(3, titles.size());
        // Album order comes from AlbumComparator, so only membership is checked; the
        // excluded-folders entry is always third.
        assertEquals(true, titles.containsAll(Arrays.asList("Camera", "Pictures")));
        assertEquals("Excluded folders", titles.get(2));

        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        menu.performIdentifierAction(menu.getItem(titles.indexOf("Camera")).getItemId(), 0);
        idle();
        assertEquals("Camera", ((Toolbar) activity.findViewById(R.id.media_toolbar)).getTitle());
        // Two items, because "b.PNG" passes the case-insensitive extension check.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.media_recycler)).getAdapter().getItemCount());
        final ImageView thumbnail = (ImageView) cell(0);
        // Glide loads the image asynchronously, so the test idles until the drawable arrives.
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }
}
