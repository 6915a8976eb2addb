package org.talbero.cluttr.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.talbero.cluttr.R;
import org.talbero.cluttr.Util;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.data.Album;
import org.talbero.cluttr.data.Media;
import org.talbero.cluttr.data.MediaItem;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This is the fullscreen GIF view.  It will be used to show a given GIF from an album.
 */
public class GifFragment extends BaseFragment implements View.OnClickListener, Action1<Void>, Toolbar.OnMenuItemClickListener, View.OnSystemUiVisibilityChangeListener {
    @BindView(R.id.gif_item_image)              ImageView gifItem;
    @BindView(R.id.gif_item_toolbar_group)      View toolbarGroup;
    @BindView(R.id.gif_bottom_sheet)            View bottomSheet;
    @BindView(R.id.gif_tags_filename)           TextView filename;
    @BindView(R.id.gif_tags_location)           TextView location;
    @BindView(R.id.gif_tags_type)               TextView type;
    @BindView(R.id.gif_tags_filesize)           TextView filesize;
    @BindView(R.id.gif_tags_resolution)         TextView resolution;
    @BindView(R.id.gif_item_toolbar)            Toolbar toolbar;
    private Unbinder unbinder;
    private boolean showToolbar = true;
    private int albumIndex;
    private int mediaIndex;
    private String mediaPath;
    BottomSheetBehavior bottomSheetBehavior;

    private Subscription timeoutSubscription = null;
    /**
     * Emits a single null four seconds after each subscription and delivers it on the main thread.
     * Every new subscribe starts its own fresh countdown.
     */
    private Observable<Void> timeOut = Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> s) {
            s.onNext(null);
            s.onCompleted();
        }
    }).delay(4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation());

    @Override
    public void onSystemUiVisibilityChange(final int visibility) {
        // Shows the toolbar when the system bars come back, meaning the FULLSCREEN flag is
        // cleared. The listener sits on the activity's decor view until onDestroyView; the null
        // check skips a call that comes with no activity attached.
        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && getActivity() != null)
            toggleToolbar(true);
    }

    @Override
    public void refresh() {}

    @Override
    public void call(final Void aVoid) {
        Log.d("Cluttr", "Auto hiding toolbar");
        toggleToolbar(false);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return false;
    }

    /**
     * Inflates the view, and passes the Unbinder to ButterKnife to bind the views automatically
     *
     * @param inflater: The layout inflater
     * @param container: The View
     * @param savedInstanceState: The saved instance state, unused
     * @return: The fully inflated view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_gif, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Missing int keys read as 0. getArguments() must not be null. A null "uri_key" selects
        // the album/index branch in onViewCreated.
        albumIndex = getArguments().getInt("album_integer");
        mediaIndex = getArguments().getInt("media_integer");
        mediaPath = getArguments().getString("uri_key");

        return root;
    }

    private void startTimeOut() {
        // Cancels the previous countdown so only one is pending. Calling this again restarts the
        // full four seconds.
        if(timeoutSubscription != null)
            timeoutSubscription.unsubscribe();
        timeoutSubscription = timeOut.subscribe(this);
    }

    /**
     * Once the view is created, the toolbar and file details are set up and the GIF is loaded into the ImageView with Glide
     *
     * @param view: The parent view
     * @param savedInstanceState: The saved instance state, unused
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be MainActivity; the casts below fail otherwise.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).toggleTransparentNav(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_48px);
        toolbar.setNavigationOnClickListener(this);

        toolbar.inflateMenu(R.menu.media_item_toolbar);
        toolbar.setOnMenuItemClickListener(this);

        // The toolbar starts visible (showToolbar is true) and hides itself after four seconds
        // unless something restarts the timer.
        startTimeOut();

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        String path;

        // If someone shared something to our app, we get the file metadata ourself
        // We only do this if the extra is non-null
        if(mediaPath != null) {
            Log.d("Cluttr", "Passed ContentProvider URI, resolving to file");
            final long time = System.currentTimeMillis();
            final File media = new File(Util.ContentResolverHelper.getPath(getContext(), Uri.parse(mediaPath)));
            Log.d("Cluttr", "Took " + (System.currentTimeMillis() - time) + " milliseconds to resolve");
            toolbar.setTitle(media.getName());
            path = media.getAbsolutePath();

            filename.setText(media.getName());
            String loc = media.getAbsolutePath();
            // Keeps everything before the last "/". For example, "/sdcard/DCIM/a.gif" becomes
            // "/sdcard/DCIM".
            loc = loc.substring(0, loc.lastIndexOf("/"));
            location.setText(getContext().getResources().getString(R.string.location) + ": " + loc);
            // Text after the last "." is the type, so "a.gif" gives "gif". With no dot,
            // lastIndexOf returns -1 and the whole name is used.
            type.setText(getContext().getResources().getString(R.string.type) + ": " + media.getName().substring(media.getName().lastIndexOf(".") + 1));
            filesize.setText(getResources().getString(R.string.filesize) + ": " + Util.IO.humanReadableByteCount(media.length(), false));
        }
        else { // We just fetch the URL by information passed to us through the Bundle
            // albumIndex and mediaIndex must be valid indices into Media.getAlbums() and that
            // album's media, or get() throws.
            toolbar.setTitle(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getName());
            path = Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath();
            filename.setText(getContext().getResources().getString(R.string.filename) + ": " + Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getName());
            String loc = Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath();
            loc = loc.substring(0, loc.lastIndexOf("/"));
            location.setText(getContext().getResources().getString(R.string.location) + ": " + loc);
            type.setText(getContext().getResources().getString(R.string.type) + ": " + Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getFileExtension());
            filesize.setText(getResources().getString(R.string.filesize) + ": " + Util.IO.humanReadableByteCount(new File(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath()).length(), true));
        }

        // The resolution label is filled in asynchronously, once Glide reports a size for the
        // target.
        Glide.with(this)
                .load(path)
                .into(gifItem)
                .getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(final int width, final int height) {
                        resolution.setText(getContext().getResources().getString(R.string.resolution) + ": " + width + "x" + height);
                    }
                });
    }

    @OnClick(R.id.gif_tags_close)
    public void close() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Toggles the image and nav bar elements, so it fullscreens the thing
     *
     * @param show: Whether or not to show the nav elements
     */
    public void toggleToolbar(final boolean show) {
        // Does nothing when the requested state is already current, or after onDestroyView has
        // nulled toolbarGroup.
        if(show != showToolbar && toolbarGroup != null) {
            showToolbar = show;
            if(showToolbar) {
                // Showing restarts the auto-hide countdown.
                startTimeOut();
                ((MainActivity) getActivity()).showSystemUI();
                toolbarGroup.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
            }
            else {
                // Hiding cancels any pending countdown so call() does not fire a second time.
                if(timeoutSubscription != null)
                    timeoutSubscription.unsubscribe();
                // Shifts the group up by its bottom edge so it ends fully above the top. For
                // example, a bottom of 168 px gives translationY -168.
                toolbarGroup.animate().translationY(-toolbarGroup.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
                ((MainActivity) getActivity()).hideSystemUI();
            }
        }
    }

    @OnClick(R.id.gif_item_image)
    public void toggleToolbar() {
        toggleToolbar(!showToolbar);
    }

    /**
     * This handles the onClick of the toolbar.  If nothing special occurs, we simply pop the back stack.
     * If however, the file came from an intent call, we finish the activity with `RESULT_CANCELED`
     *
     * @param v: The view that is being clicked, unused
     */
    @Override
    public void onClick(final View v) {
        // A non-null mediaPath means the GIF came in as a shared URI. Back then ends the activity
        // with RESULT_CANCELED instead of popping the stack.
        if(mediaPath != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
        else
            getFragmentManager().popBackStack();
    }

    /**
     * On detachment, we stop the view timeout and show the system UI again
     */
    @Override
    public void onDetach() {
        // Stops the countdown so call() cannot run against a detached fragment.
        if(timeoutSubscription != null)
            timeoutSubscription.unsubscribe();
        ((MainActivity) getActivity()).showSystemUI();
        super.onDetach();
    }

    /**
     * When the view is destroyed, we drop the decor view's listener and unbind the views from ButterKnife, freeing memory
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        // unbind() throws if called twice, so it must run once per onCreateView.
        unbinder.unbind();
    }
}
