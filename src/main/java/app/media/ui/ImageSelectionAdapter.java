/*
 * Grid adapter for picking media items, with selection tracked by adapter position in a
 * SparseBooleanArray. toggleSelection flips one position and redraws that row. onBindViewHolder
 * then reads the array to set the row's activated state and checkbox overlay, marks .mp4 files
 * with a video overlay and loads the thumbnail through Glide. The click and long-click handlers of
 * each row receive the item and its position.
 */
package app.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;

import com.lorreTro.recoverimages.videos.R;

import app.core.DocViewHolder;
import app.core.MediaFile;

import java.util.ArrayList;
import java.util.List;

public final class ImageSelectionAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Context context;
    public ItemClickListener listener;
    /**
     * Holds only selected positions, each mapped to true. Deselecting deletes the key, so size()
     * equals the number of selected rows.
     */
    public final SparseBooleanArray selectedItems;
    /**
     * Last position passed to toggleSelection, or -1. Binding that position resets it to -1.
     */
    public int selectedPosition;

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocViewHolder(LayoutInflater.from(this.context).inflate(R.layout.custom_imag_list_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocViewHolder viewHolder = (DocViewHolder) holder;
        Context context = this.context;
        MediaFile media = (MediaFile) this.items.get(position);
        SparseBooleanArray boolArray = this.selectedItems;
        boolean isSelected = boolArray.get(position, false);
        viewHolder.parentContainer.setActivated(isSelected);

        viewHolder.parentContainer.setOnClickListener(new SelectionClickHandler(this, media, position, 1));

        viewHolder.parentContainer.setOnLongClickListener(new SelectionLongClickHandler(this, media, position, 1));

        // Rows are recycled, so the GONE branch is needed to hide an overlay left visible by an
        // earlier bind.
        if (boolArray.get(position, false)) {
            viewHolder.cbContainer.setVisibility(View.VISIBLE);
            if (this.selectedPosition == position) {
                this.selectedPosition = -1;
            }
        } else {
            viewHolder.cbContainer.setVisibility(View.GONE);
            if (this.selectedPosition == position) {
                this.selectedPosition = -1;
            }
        }

        try {
            if (!(media.file == null || context == null)) {
                // Only a lowercase .mp4 suffix counts as video; every other file hides the
                // overlay.
                if (media.file.getAbsolutePath().endsWith(".mp4")) {
                    viewHolder.loadVideoContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.loadVideoContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!(media.file == null || context == null)) {
                // Thumbnails are center-cropped to fill the image view.
                com.bumptech.glide.RequestManager requestManager = Glide.with(context);
                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.load(media.path);
                request.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).into(viewHolder.loadImgContainer);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    public ImageSelectionAdapter(Context context, ArrayList arrayList) {
        this.selectedPosition = -1;
        this.listener = null;
        this.selectedItems = new SparseBooleanArray();
        this.items = arrayList;
        this.context = context;
    }

    public final void toggleSelection(int i) {
        try {
            this.selectedPosition = i;
            // Example: toggling 3, then 1, then 3 leaves only key 1, so getSelectedCount() returns
            // 1 and getSelectedItems() returns [1].
            if (this.selectedItems.get(i, false)) {
                this.selectedItems.delete(i);
            } else {
                this.selectedItems.put(i, true);
            }
            // notify observers that this single item changed
            notifyItemChanged(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row, for example after the selection was cleared.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    public final ArrayList getSelectedItems() {
        // SparseBooleanArray keeps its keys in ascending order, so the returned positions are
        // sorted; they are boxed Integers.
        ArrayList arrayList = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            arrayList.add(this.selectedItems.keyAt(i));
        }
        return arrayList;
    }
}
