/*
 * Binds a GifFragment to its layout: finds the image, toolbar group, bottom sheet, five detail
 * TextViews and toolbar by id, stores them in the fragment's fields, and routes image clicks to
 * toggleToolbar() and close-button clicks to close(). GifFragment calls unbind() from
 * onDestroyView, which nulls every field and removes both listeners; toggleToolbar(boolean) checks
 * toolbarGroup against null before using it.
 */
package org.talbero.cluttr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.talbero.cluttr.R;

public class GifFragment_ViewBinding<T extends GifFragment> implements Unbinder {
  protected T target;

  private View gifItemView;

  private View closeView;

  @UiThread
  public GifFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, and the given description
    // names the field or method in the message.
    view = Utils.findRequiredView(source, R.id.gif_item_image, "field 'gifItem' and method 'toggleToolbar'");
    target.gifItem = Utils.castView(view, R.id.gif_item_image, "field 'gifItem'", ImageView.class);
    gifItemView = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap
    // does not toggle the toolbar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleToolbar();
      }
    });
    // toolbarGroup and bottomSheet are stored as plain Views. GifFragment animates toolbarGroup
    // and passes bottomSheet to BottomSheetBehavior.from.
    target.toolbarGroup = Utils.findRequiredView(source, R.id.gif_item_toolbar_group, "field 'toolbarGroup'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.gif_bottom_sheet, "field 'bottomSheet'");
    target.filename = Utils.findRequiredViewAsType(source, R.id.gif_tags_filename, "field 'filename'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.gif_tags_location, "field 'location'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.gif_tags_type, "field 'type'", TextView.class);
    target.filesize = Utils.findRequiredViewAsType(source, R.id.gif_tags_filesize, "field 'filesize'", TextView.class);
    target.resolution = Utils.findRequiredViewAsType(source, R.id.gif_tags_resolution, "field 'resolution'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.gif_item_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.gif_tags_close, "method 'close'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gifItem = null;
    target.toolbarGroup = null;
    target.bottomSheet = null;
    target.filename = null;
    target.location = null;
    target.type = null;
    target.filesize = null;
    target.resolution = null;
    target.toolbar = null;

    // Removing the listeners stops a late click from calling into a fragment whose view fields are
    // already null.
    gifItemView.setOnClickListener(null);
    gifItemView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
