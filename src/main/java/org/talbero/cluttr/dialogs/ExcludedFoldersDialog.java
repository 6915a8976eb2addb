/*
 * Lets the user pick which folders Media's scan skips. onCreateView loads a copy of the saved
 * exclusions and builds the row list from the last scan's album paths, followed by any excluded
 * paths. Each row's check box adds its folder to that copy or removes it at once. Nothing is saved
 * until the fab is pressed, so closing the dialog any other way drops the edits. Saving rescans
 * through MainActivity and shows the first album.
 */
package org.talbero.cluttr.dialogs;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.talbero.cluttr.R;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.data.Album;
import org.talbero.cluttr.data.Media;

/**
 * Lists every folder the app knows, each album's and each one already excluded, with a check box:
 * checked means excluded. The fab saves the checked folders and shows the albums without them.
 */
public class ExcludedFoldersDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.exclude_folders_toolbar) Toolbar toolbar;
    @BindView(R.id.exclude_folders_recycler) RecyclerView recycler;
    @BindView(R.id.exclude_folders_fab) FloatingActionButton fab;
    private Unbinder unbinder;

    /**
     * Row order: album paths in scan order, then excluded paths not already listed. For example,
     * albums /s/Camera and /s/Pictures with exclusions {/s/Old} give three rows, and only the last
     * is checked.
     */
    private final List<String> folders = new ArrayList<>();
    /**
     * Working copy of the saved exclusions; the check boxes edit it, and it is written back as a
     * whole.
     */
    private Set<String> excluded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_excluded_folders, container, false);
        unbinder = ButterKnife.bind(this, root);
        toolbar.setTitle(R.string.excluded_folders);

        excluded = Media.getExcludedFolders(getContext());
        // Cleared because a rebuilt view fills the list again on the same fragment instance.
        folders.clear();
        for (Album album : Media.getAlbums())
            folders.add(album.getPath());
        for (String folder : excluded)
            if (!folders.contains(folder))
                folders.add(folder);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new FolderAdapter());
        fab.setOnClickListener(this);
        return root;
    }

    /**
     * The fab saves the checked folders, closes, and reloads the albums without them.
     */
    @Override
    public void onClick(View v) {
        // Written before the reload, because Media.load reads the exclusions from the preferences.
        Media.setExcludedFolders(getContext(), excluded);
        MainActivity activity = (MainActivity) getActivity();
        dismiss();
        // The reload must come before showAlbum, which looks its album up in the new scan result.
        // The first album is shown because the old index may now point to another album or past
        // the end.
        activity.reloadAlbums();
        activity.showAlbum(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // folder is set before setChecked, so a recycled box whose state flips fires
            // onCheckedChanged with this row's own folder. It then adds or removes a folder that
            // is already in that state, leaving the set unchanged.
            holder.folder = folders.get(position);
            holder.box.setText(holder.folder);
            holder.box.setChecked(excluded.contains(holder.folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        class Holder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            final CheckBox box;
            String folder;

            Holder(CheckBox box) {
                super(box);
                this.box = box;
                box.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Set semantics make repeats harmless: adding a folder already present, or
                // removing one that is absent, changes nothing.
                if (checked)
                    excluded.add(folder);
                else
                    excluded.remove(folder);
            }
        }
    }
}
