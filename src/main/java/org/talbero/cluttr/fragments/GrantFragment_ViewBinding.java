/*
 * Attaches a click listener to the grant permission button that calls the fragment's
 * requestPermission(); no fields of the fragment are set. unbind() removes that listener, drops
 * both references, and throws if it is called again.
 */
package org.talbero.cluttr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.talbero.cluttr.R;

public class GrantFragment_ViewBinding<T extends GrantFragment> implements Unbinder {
  protected T target;

  private View permissionButtonView;

  @UiThread
  public GrantFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The button is not stored on the fragment; permissionButtonView is kept only so unbind() can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.grant_permission_button, "method 'requestPermission'");
    permissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    permissionButtonView.setOnClickListener(null);
    permissionButtonView = null;

    this.target = null;
  }
}
