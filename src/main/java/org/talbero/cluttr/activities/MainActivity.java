/*
 * Hosts every screen in one container beside one navigation drawer. onCreate shows GrantFragment
 * until the storage permission is granted. The grant, whether present at launch or arriving
 * through onRequestPermissionsResult, leads to start. start shows a viewer for an image URI handed
 * in by an ACTION_VIEW or ACTION_SEND intent, or else scans the albums and shows the first.
 * reloadAlbums rebuilds the drawer from Media's scan result, with each menu id equal to its album
 * index, so a drawer pick maps straight to showAlbum. The fragments call back in to lock the
 * drawer and change the navigation bar.
 */
package org.talbero.cluttr.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

import org.talbero.cluttr.R;
import org.talbero.cluttr.Util;
import org.talbero.cluttr.data.Album;
import org.talbero.cluttr.data.Media;
import org.talbero.cluttr.dialogs.ExcludedFoldersDialog;
import org.talbero.cluttr.fragments.GifFragment;
import org.talbero.cluttr.fragments.GrantFragment;
import org.talbero.cluttr.fragments.MediaFragment;
import org.talbero.cluttr.fragments.MediaItemFragment;

/**
 * The only activity: it asks for the storage permission, then shows either the image that
 * another app handed in or the albums, listed in its drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code that GrantFragment sends with its permission request; the result is matched
     * against it here.
     */
    public static final int PERMISSION_REQUEST = 1;
    /**
     * Menu id of the drawer's last entry; album entries use ids 0 and up, so a negative id cannot
     * collide with an album index.
     */
    private static final int EXCLUDED_FOLDERS = -1;

    private DrawerLayout drawer;
    private NavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.main_drawer);
        navigation = findViewById(R.id.main_navigation);
        navigation.setNavigationItemSelectedListener(this);

        // Without the permission no scan can run, so the grant screen stands in until
        // onRequestPermissionsResult calls start.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            start();
        else
            show(new GrantFragment());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so the first result decides; a denial, or an empty
        // result array, leaves the grant screen up.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            start();
    }

    /**
     * Opens the image of an ACTION_VIEW or ACTION_SEND intent, or else the first album.
     */
    private void start() {
        Intent intent = getIntent();
        Uri uri = null;
        // ACTION_VIEW carries the URI as the intent's data and ACTION_SEND as its EXTRA_STREAM
        // extra; any other action, such as a plain launch, leaves uri null.
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
            uri = intent.getData();
        else if (Intent.ACTION_SEND.equals(intent.getAction()))
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // The scan must come first because MediaFragment looks its album up in Media's last scan
        // result; with no albums it shows an empty grid.
        if (uri == null) {
            reloadAlbums();
            showAlbum(0);
            return;
        }
        // The viewer is chosen by the resolved path's extension in lower case, so "A.GIF" also
        // gets GifFragment; the viewer receives the URI itself as a string under "uri_key".
        Fragment viewer = Util.ContentResolverHelper.getPath(this, uri).toLowerCase(Locale.ROOT).endsWith(".gif")
                ? new GifFragment() : new MediaItemFragment();
        Bundle args = new Bundle();
        args.putString("uri_key", uri.toString());
        viewer.setArguments(args);
        show(viewer);
    }

    private void show(Fragment fragment) {
        // replace swaps the container's fragment without adding a back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void showAlbum(int albumIndex) {
        show(MediaFragment.newInstance(albumIndex));
    }

    /**
     * Scans the storage again and lists the albums in the drawer, with the excluded folders last.
     */
    public void reloadAlbums() {
        // Media.load also keeps this list as its static result, which MediaFragment and
        // ExcludedFoldersDialog read later.
        List<Album> albums = Media.load(this);
        Menu menu = navigation.getMenu();
        menu.clear();
        // Each album's id and order equal its index; with two albums the ids are 0 and 1, and the
        // excluded-folders entry gets id -1 and order 2, so it sorts last.
        for (int i = 0; i < albums.size(); i++)
            menu.add(Menu.NONE, i, i, albums.get(i).getName());
        menu.add(Menu.NONE, EXCLUDED_FOLDERS, albums.size(), R.string.excluded_folders);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first so it does not stay open over the dialog or the new grid.
        drawer.closeDrawers();
        if (item.getItemId() == EXCLUDED_FOLDERS)
            new ExcludedFoldersDialog().show(getSupportFragmentManager(), "excluded_folders");
        else
            showAlbum(item.getItemId());
        return true;
    }

    public void lockDrawer(boolean lock) {
        // LOCKED_CLOSED keeps the drawer shut and stops it from being swiped open; GrantFragment
        // locks it before any album exists, and MediaFragment unlocks it.
        drawer.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void toggleTransparentNav(boolean transparent) {
        if (transparent)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void hideSystemUI() {
        // IMMERSIVE keeps both bars hidden during interaction until the user swipes from an edge;
        // showSystemUI clears all three flags at once.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
