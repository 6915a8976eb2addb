/*
 * Shows one image full screen in a zoomable view, with a toolbar that hides itself and a bottom
 * sheet of file and EXIF details. The image comes from one of two places. If the arguments carry a
 * content URI string, that URI is used, and the back arrow then finishes the whole activity.
 * Otherwise an album index and a media index select an entry in Media's album lists. A delayed Rx
 * timer hides the toolbar by calling this fragment's call method. A tap on the image, or the
 * system bars coming back, shows the toolbar again and restarts the timer.
 */
package org.talbero.cluttr.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.talbero.cluttr.R;
import org.talbero.cluttr.Util;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.data.Media;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MediaItemFragment extends BaseFragment implements View.OnClickListener,
        Action1<Void>, Toolbar.OnMenuItemClickListener, View.OnSystemUiVisibilityChangeListener {

    private int albumIndex;
    private int mediaIndex;
    /**
     * When non-null, selects content-URI mode for loading, labels and back navigation, and the two
     * indices are not used for loading.
     */
    private String mediaPath;

    private Unbinder unbinder;
    /**
     * Starts true because the toolbar is visible when the view is first shown; toggleToolbar
     * compares requests against it and ignores those that match.
     */
    private boolean showToolbar = true;
    /**
     * Holds the pending auto-hide timer so it can be cancelled before a new one starts, leaving at
     * most one pending.
     */
    private Subscription timeoutSubscription = null;

    // Emits once after a delay to auto-hide the toolbar
    private Observable<Void> timeOut = Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> subscriber) {
            // The Observable is cold, so each subscribe starts a fresh 4-second wait; observeOn
            // delivers the value on the main thread so call can touch views.
            subscriber.onNext(null);
            subscriber.onCompleted();
        }
    })
            .delay(4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation());

    @BindView(R.id.media_item_toolbar) Toolbar toolbar;
    @BindView(R.id.media_item_image) SubsamplingScaleImageView mediaItem;
    @BindView(R.id.media_item_toolbar_group) View toolbarGroup;
    @BindView(R.id.media_bottom_sheet) View bottomSheet;
    /**
     * Not bound by ButterKnife; it is set in onViewCreated, so onMenuItemClick and close need
     * onViewCreated to have run first.
     */
    BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.media_tags_filename) TextView filename;
    @BindView(R.id.media_tags_date) TextView date;
    @BindView(R.id.media_tags_exposure) TextView exposure;
    @BindView(R.id.media_tags_focal) TextView focal;
    @BindView(R.id.media_tags_aperture) TextView aperture;
    @BindView(R.id.media_tags_iso) TextView iso;
    @BindView(R.id.media_tags_resolution) TextView resolution;
    @BindView(R.id.media_tags_type) TextView type;
    @BindView(R.id.media_tags_location) TextView location;
    @BindView(R.id.media_tags_filesize) TextView filesize;

    @Override public void refresh() {}

    @Override public void onSystemUiVisibilityChange (int visibility) {
        // Acts only when the fullscreen flag is cleared, that is when the system bars have
        // reappeared; the activity check skips callbacks that arrive while the fragment has no
        // activity.
        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0 && getActivity()!=null) {
            toggleToolbar(true);
        }
    }

    @Override
    public void call(Void aVoid) {
        Log.d("Cluttr", "Auto hiding toolbar");
        // Reached 4 seconds after the last startTimeOut, unless toggleToolbar(false) or onDetach
        // cancelled the subscription first.
        toggleToolbar(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every menu item opens the details sheet; the false return does not report the click as
        // handled.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_item, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Bundle.getInt gives 0 for a missing key and getString gives null, so a bundle without
        // "uri_key" selects index mode.
        albumIndex = getArguments().getInt("album_integer");
        mediaIndex = getArguments().getInt("media_integer");
        mediaPath = getArguments().getString("uri_key");

        return root;
    }

    private void startTimeOut() {
        // Cancelling first restarts the countdown: with taps at 0 s and 3 s, the toolbar hides at
        // 7 s, not 4 s.
        if(timeoutSubscription!=null) timeoutSubscription.unsubscribe();
        timeoutSubscription = timeOut.subscribe(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and removed again in onDestroyView.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        ((MainActivity) getActivity()).lockDrawer(true);
        ((MainActivity) getActivity()).toggleTransparentNav(true);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_48px);
        toolbar.setNavigationOnClickListener(this);
        toolbar.inflateMenu(R.menu.media_item_toolbar);
        toolbar.setOnMenuItemClickListener(this);
        mediaItem.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar starts visible (showToolbar is true), so the first auto-hide is scheduled
        // right away.
        startTimeOut();

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Set in either branch and read once below for EXIF tags.
        File metadataFile;
        if (mediaPath != null) {
            Log.d("Cluttr", "Passed ContentProvider URI, resolving to file");
            long time = System.currentTimeMillis();
            // The content URI is turned into a file path through the Util helper, and the time the
            // lookup takes is logged.
            final File mediaFile = new File(Util.ContentResolverHelper.getPath(getContext(), Uri.parse(mediaPath)));
            Log.d("Cluttr", "Took " + (System.currentTimeMillis()-time) + " milliseconds to resolve");
            metadataFile = mediaFile;

            // Glide decodes on its own schedule, so the resolution label stays empty until
            // onResourceReady supplies the bitmap's width and height.
            Glide.with(this).load(mediaFile)
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    mediaItem.setImage(ImageSource.bitmap(resource));
                    resolution.setText(getContext().getResources().getString(R.string.resolution) +
                            ": " + resource.getWidth() + "x" + resource.getHeight());
                }
            });

            toolbar.setTitle(mediaFile.getName());
            filename.setText(mediaFile.getName());
            String loc = mediaFile.getAbsolutePath();
            // Cuts the name off the path to leave its folder, for example "/sdcard/DCIM/a.jpg"
            // becomes "/sdcard/DCIM".
            loc = loc.substring(0, loc.lastIndexOf("/"));
            location.setText(getContext().getResources().getString(R.string.location) + ": " + loc);
            // Takes the text after the last dot as the type, so "a.jpg" gives "jpg"; a name with
            // no dot gives index -1 + 1 = 0, and the whole name is shown.
            type.setText(getContext().getResources().getString(R.string.type) + ": " +
                    mediaFile.getName().substring(mediaFile.getName().lastIndexOf(".") + 1));
            filesize.setText(getResources().getString(R.string.filesize) + ": " +
                    Util.IO.humanReadableByteCount(mediaFile.length(), false));
        }
        else {
            // The indices must be in range for Media.getAlbums() and that album's media list; the
            // same entry is looked up again for each field below.
            metadataFile = new File(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath());

            Glide.with(this)
                    .load(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // Unlike the URI branch, this branch turns off tiling on the image source.
                    mediaItem.setImage(ImageSource.bitmap(resource).tilingDisabled());
                    resolution.setText(getContext().getResources().getString(R.string.resolution) +
                            ": " + resource.getWidth() + "x" + resource.getHeight());
                }
            });

            toolbar.setTitle(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getName());
            // Only this branch puts the "filename" label in front of the name.
            filename.setText(getContext().getResources().getString(R.string.filename) + ": " +
                    Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getName());
            String loc = Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath();
            loc = loc.substring(0, loc.lastIndexOf("/"));
            location.setText(getContext().getResources().getString(R.string.location) + ": " + loc);
            type.setText(getContext().getResources().getString(R.string.type) + ": " +
                    Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getFileExtension());
            filesize.setText(getResources().getString(R.string.filesize) + ": " +
                    Util.IO.humanReadableByteCount(new File(Media.getAlbums().get(albumIndex).getMedia().get(mediaIndex).getPath()).length(), true));
        }

        // Placeholders are written first, so any tag that is missing, or a failed metadata read,
        // leaves "N/A" showing.
        focal.setText(getResources().getString(R.string.focal) + ": " + getResources().getString(R.string.na));
        aperture.setText(getResources().getString(R.string.aperture) + ": " + getResources().getString(R.string.na));
        date.setText(getResources().getString(R.string.date) + ": " + getResources().getString(R.string.na));
        exposure.setText(getResources().getString(R.string.exposure) + ": " + getResources().getString(R.string.na));
        iso.setText(getResources().getString(R.string.iso) + ": " + getResources().getString(R.string.na));

        try {
            // Any read failure, such as an unreadable file or an unsupported format, is sent to
            // the catch below.
            Metadata metadata = ImageMetadataReader.readMetadata(metadataFile);
            ExifSubIFDDirectory directory =
                    metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);

            // Throwing jumps to the catch and keeps all five placeholders.
            if(directory==null)
                throw new Exception("No metadata for image");

            String tmp;
            // Each tag replaces its placeholder only if present; tmp is assigned inside the
            // condition and then reused.
            if ((tmp = directory.getString(ExifSubIFDDirectory.TAG_FOCAL_LENGTH)) != null)
                focal.setText(getResources().getString(R.string.focal) + ": " + tmp);
            if ((tmp = directory.getString(ExifSubIFDDirectory.TAG_APERTURE)) != null)
                aperture.setText(getResources().getString(R.string.aperture) + ": " + tmp);
            if ((tmp = directory.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)) != null)
                date.setText(getString(R.string.date_taken) + ": " + tmp);
            if ((tmp = directory.getString(ExifSubIFDDirectory.TAG_EXPOSURE_TIME)) != null)
                exposure.setText(getResources().getString(R.string.exposure) + ": " + tmp);
            if ((tmp = directory.getString(ExifSubIFDDirectory.TAG_ISO_EQUIVALENT)) != null)
                iso.setText(getResources().getString(R.string.iso) + ": " + tmp);
        } catch (Exception e) {
            Log.e("Cluttr", e.getMessage());
        }
    }

    @OnClick(R.id.media_tags_close)
    public void close() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Does nothing when the state would not change, or once unbind has set toolbarGroup to null.
     * Showing the system UI fires onSystemUiVisibilityChange with fullscreen cleared, which calls
     * back here with true; that call is then a no-op.
     */
    public void toggleToolbar(boolean mustShow) {
        if(mustShow != showToolbar && toolbarGroup!=null) {
            showToolbar = mustShow;
            if (showToolbar) {
                // Each show restarts the auto-hide countdown.
                startTimeOut();
                ((MainActivity) getActivity()).showSystemUI();
                toolbarGroup.animate().
                        translationY(0).
                        setInterpolator(new DecelerateInterpolator()).
                        start();
            }
            else {
                // Hiding by hand cancels the pending timer so it cannot fire again after the
                // toolbar is already gone.
                if (timeoutSubscription != null)
                    timeoutSubscription.unsubscribe();

                // Moving up by the group's bottom coordinate pushes it fully off the top: a bottom
                // of 200 px gives translationY -200.
                toolbarGroup.animate().
                        translationY(-toolbarGroup.getBottom()).
                        setInterpolator(new AccelerateInterpolator()).
                        start();
                ((MainActivity) getActivity()).hideSystemUI();
            }
        }
    }

    @OnClick(R.id.media_item_image)
    public void toggleToolbar() {
        // Bound by ButterKnife to a tap on the image, this flips the current state.
        toggleToolbar(!showToolbar);
    }

    @Override
    public void onClick(View v) {
        // In URI mode the activity returns RESULT_CANCELED and closes; in index mode only this
        // fragment is popped off the back stack.
        if(mediaPath!=null) {
            getActivity().setResult(MainActivity.RESULT_CANCELED);
            getActivity().finish();
        }
        else
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDetach() {
        // Cancels the timer so call does not run after detach, and brings back the system UI so
        // the host is not left fullscreen.
        if(timeoutSubscription!=null)
            timeoutSubscription.unsubscribe();
        ((MainActivity) getActivity()).showSystemUI();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the decor-view listener set in onViewCreated. unbind then nulls the bound
        // views that toggleToolbar checks.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        unbinder.unbind();
    }
}
