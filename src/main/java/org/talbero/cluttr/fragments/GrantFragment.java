/*
 * Placeholder screen shown until the storage permission is granted. Its button starts the system
 * request under MainActivity.PERMISSION_REQUEST, and the answer reaches
 * MainActivity.onRequestPermissionsResult, which replaces this screen by calling start.
 */
package org.talbero.cluttr.fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.talbero.cluttr.R;
import org.talbero.cluttr.activities.MainActivity;

/**
 * Shown while the storage permission is missing; its button asks for it, and MainActivity goes
 * on once the permission is granted.
 */
public class GrantFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_grant, container, false);
        // Binding wires the button to requestPermission. The drawer is then locked shut, since no
        // album list exists before the first scan; MediaFragment unlocks it.
        unbinder = ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).lockDrawer(true);
        return root;
    }

    @OnClick(R.id.grant_permission_button)
    public void requestPermission() {
        // ActivityCompat delivers the answer to the activity, not to this fragment, which is why
        // the result is handled in MainActivity.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.PERMISSION_REQUEST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
