/*
 * Runs MainActivity once and prints what it shows, for looking at the app by hand; it asserts
 * nothing. run() copies the optional image tree and builds the launch intent, either ACTION_MAIN
 * or ACTION_VIEW on a URI inserted into MediaProvider. It then starts the activity, walks the
 * permission flow if the grant button exists, and prints. The activity print drains the main
 * looper, walks the main container through the recursive view print, and then lists the drawer
 * titles.
 */
package org.talbero.cluttr;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.stubs.MediaProvider;

/**
 * Starts the app under Robolectric, its host here, as a phone would: not part of the test suite.
 * -Dcluttr.images=DIR copies DIR's folders of images into the device's storage; -Dcluttr.view=FILE
 * opens FILE as another app would, through a content URI of the stand-in media provider. It taps
 * the grant screen's button, grants the permission as the user would, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity {
    @Test
    public void run() throws Exception {
        String images = System.getProperty("cluttr.images");
        if (images != null && !images.isEmpty()) {
            Path from = Paths.get(images);
            // Files.walk yields each directory before its entries, so createDirectories has run
            // before any file inside is copied; try-with-resources closes the stream.
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // For DIR/Camera/a.jpg the target is Camera/a.jpg under external storage;
                    // Files.copy without options fails if that target already exists.
                    Path to = Environment.getExternalStorageDirectory().toPath().resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file))
                        Files.createDirectories(to);
                    else
                        Files.copy(file, to);
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String view = System.getProperty("cluttr.view");
        if (view != null && !view.isEmpty()) {
            // The provider must be registered under authority media before the insert below, or
            // the resolver finds nothing to answer that URI.
            Robolectric.setupContentProvider(MediaProvider.class, "media");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, new File(view).getAbsolutePath());
            // insert returns the URI with the new id appended, ending in /1 for the first file,
            // and the provider's query on it answers the stored path.
            intent = new Intent(Intent.ACTION_VIEW, RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://media/external/images/media"), values));
        }

        // setup() takes the activity through create, start, resume and visible, so its screen is
        // inflated before the button is looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.grant_permission_button);
        // A null button means the grant screen is not shown, and then only the final print runs.
        if (button != null) {
            print(activity, "Start");
            button.performClick();
            // Both steps are needed: the shadow grant changes what permission checks return, and
            // the callback below tells the activity the result for the permissions the button
            // requested.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        print(activity, "After the permission");
    }

    private static void print(MainActivity activity, String title) throws InterruptedException {
        // Fifty looper drains with 20 ms sleeps, about a second, give work posted from other
        // threads time to reach the main thread before anything prints.
        for (int i = 0; i < 50; i++, Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + title + " ==");
        print(activity.findViewById(R.id.main_container), "");
        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("[drawer] " + menu.getItem(i).getTitle());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Toolbar is tested first and its children are not walked, so its title prints once and
        // not again through the inner TextView that holds it.
        if (view instanceof Toolbar)
            System.out.println(indent + "[toolbar] " + ((Toolbar) view).getTitle());
        else if (view instanceof TextView)
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        else if (view instanceof ImageView)
            System.out.println(indent + "[image] " + (((ImageView) view).getDrawable() != null ? "shown" : "empty"));
        if (view instanceof ViewGroup && !(view instanceof Toolbar))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
