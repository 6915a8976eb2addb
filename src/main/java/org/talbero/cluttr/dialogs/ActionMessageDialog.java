/*
 * Shows a confirmation dialog and runs a callback when the user confirms. Its three texts go into
 * the fragment's arguments under "title", "message" and "action". The callback is an Action0 that
 * a Bundle cannot hold, so newInstance stores it in a plain field. Views are bound with
 * ButterKnife in onCreateView and unbound in onDestroyView.
 */
package org.talbero.cluttr.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.talbero.cluttr.R;

import rx.functions.Action0;

/**
 * Asks before an action: the toolbar shows the title, the message the question and the ok button
 * the action's label. Ok runs the action and closes; cancel only closes.
 */
public class ActionMessageDialog extends DialogFragment {
    @BindView(R.id.action_dialog_toolbar) Toolbar toolbar;
    @BindView(R.id.action_dialog_message) TextView msg;
    @BindView(R.id.action_dialog_ok) Button ok;
    private Unbinder unbinder;
    private Action0 action;

    public static ActionMessageDialog newInstance(String title, String message, String actionLabel, Action0 action) {
        ActionMessageDialog dialog = new ActionMessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("action", actionLabel);
        dialog.setArguments(args);
        dialog.action = action;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_action_message, container, false);
        unbinder = ButterKnife.bind(this, root);
        toolbar.setTitle(getArguments().getString("title"));
        msg.setText(getArguments().getString("message"));
        ok.setText(getArguments().getString("action"));
        return root;
    }

    @OnClick(R.id.action_dialog_ok)
    public void click() {
        // The action runs before dismiss, so its work is done while the dialog is still attached;
        // for MediaFragment's delete, that work includes the reload.
        action.call();
        dismiss();
    }

    @OnClick(R.id.action_dialog_cancel)
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fields do not outlive the dialog's view.
        unbinder.unbind();
    }
}
