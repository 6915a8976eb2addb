/*
 * Copies four views from an inflated layout onto a MediaFragment's fields when constructed, and
 * unbind later sets those fields back to null; each binding can be unbound only once.
 */
package org.talbero.cluttr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.talbero.cluttr.R;

public class MediaFragment_ViewBinding<T extends MediaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MediaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.media_toolbar, "field 'toolbar'", Toolbar.class);
    target.fileToolbar = Utils.findRequiredViewAsType(source, R.id.media_file_toolbar, "field 'fileToolbar'", Toolbar.class);
    target.mediaRecycler = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mediaRecycler'", RecyclerView.class);
    target.editContainer = Utils.findRequiredViewAsType(source, R.id.media_card_container, "field 'editContainer'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.fileToolbar = null;
    target.mediaRecycler = null;
    target.editContainer = null;

    // Clearing target makes any later unbind call hit the exception above.
    this.target = null;
  }
}
