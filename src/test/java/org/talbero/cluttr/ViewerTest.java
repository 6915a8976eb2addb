/*
 * Opens a photo and a GIF from the first album's grid and checks what both viewers show and how
 * the photo viewer reacts to taps, the details menu and elapsed time. open finds a file's index in
 * the first album's media list and clicks the grid cell at that index, so the list order and the
 * grid order must agree. settle advances the main looper by one second, so animations and delayed
 * posts finish between checks.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.talbero.cluttr.data.Media;
import org.talbero.cluttr.fragments.GifFragment;
import org.talbero.cluttr.fragments.MediaFragment;
import org.talbero.cluttr.fragments.MediaItemFragment;

/** The photo and GIF viewers opened from an album's grid. */
public class ViewerTest extends AppTest {

    private void open(String name) throws Exception {
        // The search has no bound, so a name missing from the first album runs past the list's end
        // and throws IndexOutOfBoundsException.
        int position = 0;
        while (!Media.getAlbums().get(0).getMedia().get(position).getName().equals(name))
            position++;
        cell(position).performClick();
        idle();
    }

    @Test
    public void photoShowsItsDetailsAndExifOrNA() throws Exception {
        // Both files share one folder, so both belong to the single album that open searches.
        File photo = image("Camera", "photo.jpg", "photo.jpg");
        image("Camera", "plain.png", "plain.png");
        launch(new Intent());

        open("photo.jpg");
        assertTrue(shown() instanceof MediaItemFragment);
        assertEquals("photo.jpg", ((Toolbar) activity.findViewById(R.id.media_item_toolbar)).getTitle());
        assertEquals("Filename: photo.jpg", text(R.id.media_tags_filename));
        assertEquals("Location: " + photo.getParent(), text(R.id.media_tags_location));
        assertEquals("Type: jpg", text(R.id.media_tags_type));
        assertEquals("File size: " + photo.length() + " B", text(R.id.media_tags_filesize));
        // These are the EXIF values expected from the photo.jpg fixture; plain.png carries none,
        // so the same rows read N/A further down.
        assertEquals("Focal length: 35", text(R.id.media_tags_focal));
        assertEquals("Aperture: 4", text(R.id.media_tags_aperture));
        assertEquals("Date taken: 2020:05:17 10:30:00", text(R.id.media_tags_date));
        assertEquals("Exposure: 1/125", text(R.id.media_tags_exposure));
        assertEquals("ISO: 200", text(R.id.media_tags_iso));
        // Resolution is waited for instead of asserted at once, because its text appears only
        // after the image loads.
        idleUntil(() -> text(R.id.media_tags_resolution).equals("Resolution: 16x12"));

        back(R.id.media_item_toolbar);
        assertTrue(shown() instanceof MediaFragment);
        // The PNG is reached again through the grid after back and opens in the same kind of
        // viewer.
        open("plain.png");
        assertEquals("Type: png", text(R.id.media_tags_type));
        for (int id : new int[]{R.id.media_tags_focal, R.id.media_tags_aperture, R.id.media_tags_date,
                R.id.media_tags_exposure, R.id.media_tags_iso})
            assertTrue(text(id).endsWith(": N/A"));
    }

    @Test
    public void gifPlaysWithItsDetails() throws Exception {
        File gif = image("Animations", "anim.gif", "anim.gif");
        launch(new Intent());

        open("anim.gif");
        assertTrue(shown() instanceof GifFragment);
        assertEquals("Filename: anim.gif", text(R.id.gif_tags_filename));
        assertEquals("Location: " + gif.getParent(), text(R.id.gif_tags_location));
        assertEquals("Type: gif", text(R.id.gif_tags_type));
        assertEquals("File size: " + gif.length() + " B", text(R.id.gif_tags_filesize));
        final ImageView image = activity.findViewById(R.id.gif_item_image);
        // The image view holds Glide's GifDrawable once the GIF is loaded as an animation, so the
        // test idles until it appears.
        idleUntil(() -> image.getDrawable() instanceof GifDrawable);
        // Only the prefix is checked; the GIF's dimensions are not pinned.
        idleUntil(() -> text(R.id.gif_tags_resolution).startsWith("Resolution: "));
    }

    @Test
    public void tapsMenuAndTimerControlTheViewer() throws Exception {
        image("Camera", "photo.jpg", "photo.jpg");
        launch(new Intent());
        open("photo.jpg");
        View group = activity.findViewById(R.id.media_item_toolbar_group);
        View decor = activity.getWindow().getDecorView();
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        // While the viewer shows, the drawer stays locked closed and the navigation bar is
        // translucent; the end of the test checks that back undoes both.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);

        // The first tap slides the toolbar group up, giving it a negative translationY, and sets
        // fullscreen; settle lets the animation end before these are read.
        tap(R.id.media_item_image);
        settle();
        assertTrue(group.getTranslationY() < 0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // A second tap restores both, so taps toggle the viewer's chrome.
        tap(R.id.media_item_image);
        settle();
        assertEquals(0f, group.getTranslationY(), 0f);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.media_bottom_sheet));
        ((Toolbar) activity.findViewById(R.id.media_item_toolbar)).getMenu()
                .performIdentifierAction(R.id.media_item_details, 0);
        // The details item expands the bottom sheet, and its close button collapses it again.
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        tap(R.id.media_tags_close);
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // With no further taps, the viewer turns fullscreen by itself after a delay; idleUntil
        // waits for that, and settle completes the toolbar's slide.
        idleUntil(() -> (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        settle();
        assertTrue(group.getTranslationY() < 0);

        back(R.id.media_item_toolbar);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void settle() {
        // idleFor moves the paused main looper's clock one second ahead and runs everything posted
        // for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
