/*
 * Drives the first start without the storage permission, building the activity directly with
 * Robolectric so the grant screen shows first. A denial keeps that screen. MediaFragment replaces
 * it only after the shadow application holds WRITE_EXTERNAL_STORAGE and the callback reports
 * PERMISSION_GRANTED.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.fragments.GrantFragment;
import org.talbero.cluttr.fragments.MediaFragment;

/** The grant screen asks for the storage permission; once granted, the albums show. */
public class StartTest extends AppTest {
    @Test
    public void grantScreenAsksForThePermissionAndStaysUntilItIsGranted() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(shown() instanceof GrantFragment);

        tap(R.id.grant_permission_button);
        // Tapping the button records a request in the shadow activity, and its code and
        // permissions are passed back unchanged below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The result callback is called by hand, since Robolectric does not answer permission
        // requests itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shown() instanceof GrantFragment);

        // The grant comes before the callback, so any permission check made while handling it sees
        // the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shown() instanceof MediaFragment);
    }
}
