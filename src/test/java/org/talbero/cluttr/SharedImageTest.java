/*
 * Checks both ways another app hands over an image. One is ACTION_VIEW on a content URI from
 * MediaProvider, and the other is ACTION_SEND with a file URI in EXTRA_STREAM. For each, it checks
 * which viewer fragment the type selects, the detail texts from the file, and that back ends the
 * activity.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.talbero.cluttr.fragments.GifFragment;
import org.talbero.cluttr.fragments.MediaItemFragment;
import org.talbero.cluttr.stubs.MediaProvider;

/** An image that another app views (content URI) or sends (file URI) with Cluttr. */
public class SharedImageTest extends AppTest {
    @Test
    public void contentAndFileUrisOpenInTheViewersAndBackEndsTheActivity() throws Exception {
        File photo = image("Download", "photo.jpg", "photo.jpg");
        File gif = image("Download", "anim.gif", "anim.gif");
        // The content URI resolves only while this provider is registered; the insert below stores
        // the photo's absolute path under id 1.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
        Uri content = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/images/media"), values);

        // The activity must turn the content URI back into the photo's path, since the location
        // and size below come from that file.
        launch(new Intent(Intent.ACTION_VIEW).setDataAndType(content, "image/jpeg"));
        assertTrue(shown() instanceof MediaItemFragment);
        assertEquals("photo.jpg", text(R.id.media_tags_filename));
        assertEquals("Location: " + photo.getParent(), text(R.id.media_tags_location));
        assertEquals("Type: jpg", text(R.id.media_tags_type));
        // The expected text is the plain byte count with B, which matches the formatter only below
        // its first unit step of 1000 or 1024 bytes, as UtilTest shows.
        assertEquals("File size: " + photo.length() + " B", text(R.id.media_tags_filesize));
        back(R.id.media_item_toolbar);
        // With no album screen behind a shared image, back finishes the activity, and the result
        // stays RESULT_CANCELED because none was set.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // The file URI carries a .gif of type image/gif, which leads to GifFragment instead of
        // MediaItemFragment.
        launch(new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gif)));
        assertTrue(shown() instanceof GifFragment);
        assertEquals("anim.gif", text(R.id.gif_tags_filename));
        assertEquals("Location: " + gif.getParent(), text(R.id.gif_tags_location));
        assertEquals("Type: gif", text(R.id.gif_tags_type));
        assertEquals("File size: " + gif.length() + " B", text(R.id.gif_tags_filesize));
        back(R.id.gif_item_toolbar);
        assertTrue(activity.isFinishing());
    }
}
