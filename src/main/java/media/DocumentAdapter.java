/*
 * Binds each recovered document's name to a row and marks the row selected when its position is
 * set in selectedItems. Every bind gives the row new tap, long-press and menu handlers that hold
 * this adapter, the item and its position, so they can reach the selection, listener and
 * refreshListener. refresh then rebinds every row so a changed selection shows.
 */
package media;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreTro.recoverimages.videos.R;

import app.core.DocViewHolder;
import app.core.MediaFile;
import app.media.ui.ItemClickListener;
import app.media.ui.MediaFileListener;
import app.media.ui.SelectionClickHandler;
import app.media.ui.SelectionLongClickHandler;
import callback.RefreshListener;

import java.util.ArrayList;

/**
 * List of recovered documents. A tap goes to listener.onItemClick, a long press to
 * listener.onItemSelected, and the menu frame opens the share/delete popup. Selection is keyed by
 * position.
 */
public final class DocumentAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public final RefreshListener refreshListener;
    /**
     * Keyed by adapter position, not by file.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();
    public int selectedPosition = -1;
    public ItemClickListener listener;

    public DocumentAdapter(Context context, ArrayList items, RefreshListener refreshListener) {
        this.context = context;
        this.items = items;
        this.refreshListener = refreshListener;
    }

    @Override
    public final int getItemCount() {
        // A null list shows as empty rather than failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocViewHolder(LayoutInflater.from(this.context).inflate(R.layout.custom_docs_list_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocViewHolder viewHolder = (DocViewHolder) holder;
        MediaFile media = (MediaFile) this.items.get(position);
        viewHolder.fileName.setText(media.name);
        // A position never put in the array reads as unselected.
        boolean isSelected = this.selectedItems.get(position, false);
        viewHolder.parentDocs.setActivated(isSelected);
        // The check box container shows only for selected rows, and GONE also frees its space.
        viewHolder.cbDocsContainer.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Handlers are made on every bind, so a recycled row's handlers always carry the item and
        // position it now shows; 2 is the kind given to both selection handlers.
        viewHolder.parentDocs.setOnClickListener(new SelectionClickHandler(this, media, position, 2));
        viewHolder.parentDocs.setOnLongClickListener(new SelectionLongClickHandler(this, media, position, 2));
        viewHolder.popMenuFrame.setOnClickListener(new MediaFileListener(this, media, position));
    }

    public final void refresh() {
        // Rebinds every row, which rereads selectedItems; it is needed after any selection change
        // made outside onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Selected positions in ascending order.
     */
    public final ArrayList<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys ascending, so selecting position 5 and then 2 gives
        // keyAt order 2, 5 and the list [2, 5].
        ArrayList<Integer> positions = new ArrayList<>(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            positions.add(this.selectedItems.keyAt(i));
        }
        return positions;
    }
}
