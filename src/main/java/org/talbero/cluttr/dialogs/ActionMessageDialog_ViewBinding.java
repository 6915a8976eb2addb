/*
 * Binds an ActionMessageDialog to its layout: the constructor finds the toolbar, message text and
 * OK button by id, stores them in the dialog's fields, and sends OK clicks to click() and cancel
 * clicks to close(). unbind() clears those fields and both listeners, and may run only once.
 */
package org.talbero.cluttr.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.talbero.cluttr.R;

public class ActionMessageDialog_ViewBinding<T extends ActionMessageDialog> implements Unbinder {
  protected T target;

  private View okView;

  private View cancelView;

  @UiThread
  public ActionMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.action_dialog_toolbar, "field 'toolbar'", Toolbar.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.action_dialog_message, "field 'msg'", TextView.class);
    // One lookup serves both the ok field and its click listener.
    view = Utils.findRequiredView(source, R.id.action_dialog_ok, "field 'ok' and method 'click'");
    target.ok = Utils.castView(view, R.id.action_dialog_ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // Cancel has no field on the dialog, so cancelView is the only handle kept for removing its
    // listener in unbind().
    view = Utils.findRequiredView(source, R.id.action_dialog_cancel, "method 'close'");
    cancelView = view;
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
    // A null target means unbind() already ran, so a second call throws instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.msg = null;
    target.ok = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
