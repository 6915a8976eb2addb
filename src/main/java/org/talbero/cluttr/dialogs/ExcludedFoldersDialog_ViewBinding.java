/*
 * Binds an ExcludedFoldersDialog to its layout by finding its toolbar, folder RecyclerView and
 * floating action button by id and storing them in the dialog's fields; no click listeners are set
 * here. unbind() nulls those fields once, so the dialog stops referencing views it no longer
 * shows.
 */
package org.talbero.cluttr.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.talbero.cluttr.R;

public class ExcludedFoldersDialog_ViewBinding<T extends ExcludedFoldersDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ExcludedFoldersDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.exclude_folders_toolbar, "field 'toolbar'", Toolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.exclude_folders_recycler, "field 'recycler'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.exclude_folders_fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind(), so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recycler = null;
    target.fab = null;

    this.target = null;
  }
}
