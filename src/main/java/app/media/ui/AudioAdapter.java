/*
 * Binds a list of audio file paths to rows and keeps the playback and selection state that the
 * rows show. Each bind reads selectedItems for the checked look. It also compares the position
 * with playingPosition to choose the playing look (updateHolder) or the stopped look
 * (resetHolder). Row taps, long presses and menu taps go to AdapterAction with kinds 0, 1 and 2,
 * which work on this adapter's fields. stopPlayer releases the shared MediaPlayer and resets the
 * remembered row.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreTro.recoverimages.videos.R;

import adapters.AdapterAction;
import callback.DeleteListener;
import callback.RefreshListener;

import java.io.File;
import java.util.ArrayList;

/**
 * List of audio files (audio tab and voice-notes tab) by path. One MediaPlayer is shared by all
 * rows, so starting a row stops the one that was playing. Selection is keyed by position.
 */
public final class AudioAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports an empty list.
     */
    public final ArrayList paths;
    public final Activity activity;
    public final Context context;
    public final DeleteListener deleteListener;
    /**
     * Selection is keyed by row position, so it no longer matches the rows if the paths list is
     * reordered or shrinks without clearSelection.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();
    public int selectedPosition = -1;
    public ItemSelectionListener listener;
    public MediaPlayer mediaPlayer;
    /**
     * -1 when nothing plays; otherwise the row position whose holder shows the play state.
     */
    public int playingPosition = -1;
    public boolean isPlaying;
    /**
     * The holder last bound at playingPosition; because holders are recycled, it may by now show
     * another row.
     */
    public AudioViewHolder currentHolder;

    public AudioAdapter(ArrayList paths, Activity activity, RefreshListener refreshListener, DeleteListener deleteListener) {
        this.paths = paths;
        this.activity = activity;
        this.context = activity;
        this.deleteListener = deleteListener;
    }

    @Override
    public final int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.custom_audio_list_layout, parent, false));
    }

    /**
     * A tap on the row goes to listener.onItemSelected, a long press to onItemDeselected, and the
     * menu frame opens the share/delete popup for this file.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder viewHolder = (AudioViewHolder) holder;
        String path = (String) this.paths.get(position);
        viewHolder.fileNameView.setText(new File(path).getName());
        boolean isSelected = this.selectedItems.get(position, false);
        viewHolder.cardView.setActivated(isSelected);
        viewHolder.checkBoxView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        if (position == this.playingPosition) {
            // Remembering the holder lets stopPlayer reset this row later without a rebind.
            this.currentHolder = viewHolder;
            updateHolder(viewHolder);
        } else {
            // A recycled holder may still show the playing look from another row, so non-playing
            // rows are reset explicitly.
            resetHolder(viewHolder);
        }
        viewHolder.cardView.setOnClickListener(new AdapterAction(this, null, path, position, 0));
        viewHolder.cardView.setOnLongClickListener(new AdapterAction(this, null, path, position, 1));
        viewHolder.popMenuFrame.setOnClickListener(new AdapterAction(this, null, path, position, 2));
    }

    /**
     * Shows a row as stopped.
     */
    public final void resetHolder(AudioViewHolder holder) {
        holder.playButton.setImageResource(R.drawable.ic_play);
        holder.lottieView.setVisibility(View.GONE);
    }

    /**
     * Shows the current row as playing or paused.
     */
    public final void updateHolder(AudioViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (this.isPlaying) {
            holder.playButton.setImageResource(R.drawable.mesge_icon);
            holder.lottieView.setVisibility(View.VISIBLE);
        } else {
            resetHolder(holder);
        }
    }

    /**
     * Stops and releases the player, for example when the tab leaves the screen.
     */
    public final void stopPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            // Nulling the field after release keeps the released player from being used again.
            this.mediaPlayer = null;
        }
        this.isPlaying = false;
        this.playingPosition = -1;
        if (this.currentHolder != null) {
            resetHolder(this.currentHolder);
        }
    }

    public final void refresh() {
        // Rebinds every row, which redraws both the selection and the play state.
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Selected positions in ascending order.
     */
    public final ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>(this.selectedItems.size());
        // SparseBooleanArray keeps its keys sorted, so reading them by index gives ascending
        // positions; for example, selecting 5 and then 2 returns [2, 5].
        for (int i = 0; i < this.selectedItems.size(); i++) {
            positions.add(this.selectedItems.keyAt(i));
        }
        return positions;
    }
}
