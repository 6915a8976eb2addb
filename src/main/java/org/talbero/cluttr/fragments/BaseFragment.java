package org.talbero.cluttr.fragments;

import android.support.v4.app.Fragment;

/**
 * This is a base fragment, implementing a method for refreshing some piece of information
 * throughout the app by simply forcefully re-initing it
 */
public abstract class BaseFragment extends Fragment {
    /**
     * This method will force the originating view to fully reload itself.
     */
    public abstract void refresh();
}
