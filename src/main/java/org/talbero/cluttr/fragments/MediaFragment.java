/*
 * Shows one album from Media's last scan as a three-column grid of thumbnails loaded with Glide.
 * The album is addressed by its index, kept in the arguments under "album_integer" and resolved
 * against Media.getAlbums each time showAlbum runs. Selected cells are adapter positions in an
 * ascending TreeSet. While the set is non-empty, the edit card shows, taps toggle cells instead of
 * opening them, and its menu deletes the selected files once an ActionMessageDialog confirms.
 * After a delete, the albums are rescanned and refresh finds the same album again by its path.
 */
package org.talbero.cluttr.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.talbero.cluttr.R;
import org.talbero.cluttr.activities.MainActivity;
import org.talbero.cluttr.data.Album;
import org.talbero.cluttr.data.Media;
import org.talbero.cluttr.dialogs.ActionMessageDialog;

import rx.functions.Action0;

/**
 * The grid of one album. A tap opens an item in its viewer; a long press starts selecting, and
 * the selected files can then be deleted.
 */
public class MediaFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    @BindView(R.id.media_toolbar) Toolbar toolbar;
    @BindView(R.id.media_file_toolbar) Toolbar fileToolbar;
    @BindView(R.id.media_recycler) RecyclerView mediaRecycler;
    @BindView(R.id.media_card_container) CardView editContainer;
    private Unbinder unbinder;

    /**
     * Index into Media.getAlbums; it may point past the end, and then album is null.
     */
    private int albumIndex;
    private Album album;
    /**
     * Positions refer to the album's current item order; they are dropped whenever the album is
     * looked up again.
     */
    private final Set<Integer> selected = new TreeSet<>();
    private final MediaAdapter adapter = new MediaAdapter();

    public static MediaFragment newInstance(int albumIndex) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putInt("album_integer", albumIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Read each time the view is created, so returning from a viewer on the back stack picks
        // up whatever refresh last wrote into the arguments.
        albumIndex = getArguments().getInt("album_integer");
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The grid unlocks the drawer that GrantFragment locked and turns the translucent
        // navigation bar off.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).lockDrawer(false);
        ((MainActivity) getActivity()).toggleTransparentNav(false);

        fileToolbar.inflateMenu(R.menu.media_file_toolbar);
        fileToolbar.setOnMenuItemClickListener(this);
        fileToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_48px);
        fileToolbar.setNavigationOnClickListener(this);
        mediaRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mediaRecycler.setAdapter(adapter);
        showAlbum();
    }

    private void showAlbum() {
        List<Album> albums = Media.getAlbums();
        // An index past the end, such as 0 with no albums at all, leaves album null; the toolbar
        // then shows the app name and the grid is empty.
        album = albumIndex < albums.size() ? albums.get(albumIndex) : null;
        toolbar.setTitle(album != null ? album.getName() : getString(R.string.app_name));
        // Positions selected in the previous album would point at other items, so the selection is
        // reset.
        clearSelection();
    }

    /**
     * Re-reads the albums: the same album if it is still there, else the first.
     */
    @Override
    public void refresh() {
        // Matching by path follows the album if the rescan moved it, for example Camera from index
        // 1 to 0. If its folder no longer holds images, nothing matches and index 0 is used.
        String path = album != null ? album.getPath() : null;
        albumIndex = 0;
        for (int i = 0; i < Media.getAlbums().size(); i++)
            if (Media.getAlbums().get(i).getPath().equals(path))
                albumIndex = i;
        // Written back so onCreateView, which reads the arguments again when the view is rebuilt,
        // gets the new index.
        getArguments().putInt("album_integer", albumIndex);
        showAlbum();
    }

    private void clearSelection() {
        selected.clear();
        updateSelection();
    }

    private void updateSelection() {
        // The card is visible exactly while at least one position is selected; the title shows the
        // count, for example "2 selected".
        editContainer.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        fileToolbar.setTitle(getString(R.string.selected, selected.size()));
        // Every cell is rebound so its alpha matches the new selection.
        adapter.notifyDataSetChanged();
    }

    private void toggle(int position) {
        // remove returns false only when the position was not selected, and only then is it added,
        // so each call flips one cell.
        if (!selected.remove(position))
            selected.add(position);
        updateSelection();
    }

    private void open(int position) {
        // The GIF check ignores case. The viewer gets the album and item indices under
        // "album_integer" and "media_integer", not a path.
        Fragment viewer = album.getMedia().get(position).getFileExtension().equalsIgnoreCase("gif")
                ? new GifFragment() : new MediaItemFragment();
        Bundle args = new Bundle();
        args.putInt("album_integer", albumIndex);
        args.putInt("media_integer", position);
        viewer.setArguments(args);
        // Unlike MainActivity.show, this transaction goes on the back stack, so Back returns to
        // this grid.
        getFragmentManager().beginTransaction().replace(R.id.main_container, viewer)
                .addToBackStack(null).commit();
    }

    /**
     * The edit card's navigation button clears the selection.
     */
    @Override
    public void onClick(View v) {
        clearSelection();
    }

    /**
     * The edit card's delete item asks first, then deletes the selected files.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item's id is not checked, so any entry of the edit card's menu leads here. The
        // message carries the count; 2 selected gives "Delete 2 selected files?".
        ActionMessageDialog.newInstance(getString(R.string.delete),
                getString(R.string.delete_message, selected.size()), getString(R.string.delete),
                new Action0() {
                    @Override
                    public void call() {
                        // Files are deleted by their position in the album as it stands; the
                        // rescan afterwards shows what is left.
                        for (int position : selected)
                            new File(album.getMedia().get(position).getPath()).delete();
                        ((MainActivity) getActivity()).reloadAlbums();
                        // refresh re-finds the album by path and clears the selection, which hides
                        // the edit card.
                        refresh();
                    }
                }).show(getFragmentManager(), "delete");
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Selected cells are dimmed to 40% opacity.
            holder.itemView.setAlpha(selected.contains(position) ? 0.4f : 1f);
            // The item_media root is cast to ImageView, and Glide loads the file path into it with
            // center-crop scaling.
            Glide.with(MediaFragment.this).load(album.getMedia().get(position).getPath())
                    .centerCrop().into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return album != null ? album.getMedia().size() : 0;
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            Holder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            /**
             * While selecting, a tap toggles the item; otherwise it opens the item.
             */
            @Override
            public void onClick(View v) {
                // An empty selection means normal mode, where a tap opens the item.
                if (selected.isEmpty())
                    open(getAdapterPosition());
                else
                    toggle(getAdapterPosition());
            }

            @Override
            public boolean onLongClick(View v) {
                // A long press always adds and never removes; returning true consumes the event so
                // no tap follows it.
                selected.add(getAdapterPosition());
                updateSelection();
                return true;
            }
        }
    }
}
