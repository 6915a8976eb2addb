/*
 * Connects MediaItemFragment's annotated view fields to views in its inflated layout. It also
 * wires taps on the image to toggleToolbar and taps on the close button to close. The constructor
 * looks up each id in the given root view. unbind reverses this: it nulls the fields, removes both
 * listeners, and throws if called a second time.
 */
package org.talbero.cluttr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.talbero.cluttr.R;

/**
 * The fragment is held here until unbind, which also marks the binding as cleared.
 */
public class MediaItemFragment_ViewBinding<T extends MediaItemFragment> implements Unbinder {
  protected T target;

  /**
   * Only views that got click listeners are kept, so unbind can detach those listeners.
   */
  private View mediaItemView;
  private View closeView;

  @UiThread
  public MediaItemFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.media_item_toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click handler; the quoted text appears in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.media_item_image, "field 'mediaItem' and method 'toggleToolbar'");
    target.mediaItem = Utils.castView(view, R.id.media_item_image, "field 'mediaItem'", SubsamplingScaleImageView.class);
    mediaItemView = view;
    // ButterKnife's debouncing listener drops quick repeat clicks and then forwards to the
    // fragment's no-argument toggleToolbar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleToolbar();
      }
    });
    target.toolbarGroup = Utils.findRequiredView(source, R.id.media_item_toolbar_group, "field 'toolbarGroup'");
    // Only the view is bound here; the fragment attaches its BottomSheetBehavior itself in
    // onViewCreated.
    target.bottomSheet = Utils.findRequiredView(source, R.id.media_bottom_sheet, "field 'bottomSheet'");
    target.filename = Utils.findRequiredViewAsType(source, R.id.media_tags_filename, "field 'filename'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.media_tags_location, "field 'location'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.media_tags_type, "field 'type'", TextView.class);
    target.exposure = Utils.findRequiredViewAsType(source, R.id.media_tags_exposure, "field 'exposure'", TextView.class);
    target.filesize = Utils.findRequiredViewAsType(source, R.id.media_tags_filesize, "field 'filesize'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.media_tags_date, "field 'date'", TextView.class);
    target.focal = Utils.findRequiredViewAsType(source, R.id.media_tags_focal, "field 'focal'", TextView.class);
    target.resolution = Utils.findRequiredViewAsType(source, R.id.media_tags_resolution, "field 'resolution'", TextView.class);
    target.aperture = Utils.findRequiredViewAsType(source, R.id.media_tags_aperture, "field 'aperture'", TextView.class);
    target.iso = Utils.findRequiredViewAsType(source, R.id.media_tags_iso, "field 'iso'", TextView.class);
    // The close button has no field and is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.media_tags_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, toggleToolbar's toolbarGroup check turns later calls into
    // no-ops.
    target.toolbar = null;
    target.mediaItem = null;
    target.toolbarGroup = null;
    target.bottomSheet = null;
    target.filename = null;
    target.location = null;
    target.type = null;
    target.exposure = null;
    target.filesize = null;
    target.date = null;
    target.focal = null;
    target.resolution = null;
    target.aperture = null;
    target.iso = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    mediaItemView.setOnClickListener(null);
    mediaItemView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
