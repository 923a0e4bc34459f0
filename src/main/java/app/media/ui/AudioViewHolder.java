/*
 * Binds one audio row and runs playback for the whole list through state kept on AudioAdapter: the
 * playing position, the play flag, the shared MediaPlayer and the holder that currently shows
 * playback. A tap on the play button either pauses or resumes the row that already owns the
 * player, or resets the previous row, releases its player and starts a new one for this row's
 * path. Each tap ends by handing the current holder to the adapter's updateHolder so its controls
 * are redrawn.
 */
package app.media.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorreTro.recoverimages.videos.R;

import app.listeners.MediaPreparedListener;
import app.listeners.PlaybackCompletionListener;

import java.io.IOException;

public final class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView fileNameView;
    public final FrameLayout popMenuFrame;
    public final LottieAnimationView lottieView;
    public final LinearLayout cardView;
    public final ImageView checkBoxView;
    public final AudioAdapter adapter;
    public final ImageView playButton;

    @Override
    public final void onClick(View view) {
        AudioViewHolder oldHolder;
        // Same row as the one playing: pause or resume the existing player without loading the
        // file again.
        if (getAdapterPosition() == this.adapter.playingPosition) {
            if (this.adapter.mediaPlayer.isPlaying()) {
                this.adapter.mediaPlayer.pause();
                this.adapter.isPlaying = false;
            } else {
                this.adapter.mediaPlayer.start();
                this.adapter.isPlaying = true;
            }
        } else {
            this.adapter.playingPosition = getAdapterPosition();
            if (this.adapter.mediaPlayer != null) {
                // The old holder is reset before currentHolder is pointed at this row; otherwise
                // its controls would keep showing the playing state.
                oldHolder = this.adapter.currentHolder;
                if (oldHolder != null) {
                    this.adapter.resetHolder(oldHolder);
                }
                this.adapter.mediaPlayer.release();
            }
            this.adapter.currentHolder = this;
            String path = (String) this.adapter.paths.get(this.adapter.playingPosition);
            this.adapter.isPlaying = true;
            this.adapter.currentHolder.playButton.setImageResource(R.drawable.mesge_icon);
            this.adapter.mediaPlayer = new MediaPlayer();
            try {
                // prepare() runs synchronously. If any of these three calls fails, the row is
                // marked as not playing and playingPosition becomes -1, so the next tap on it
                // takes the switch branch and starts over.
                this.adapter.mediaPlayer.reset();
                this.adapter.mediaPlayer.setDataSource(this.adapter.context, Uri.parse(path));
                this.adapter.mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                this.adapter.isPlaying = false;
                this.adapter.playingPosition = -1;
            }
            this.adapter.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(1, adapter));
            this.adapter.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(1, adapter));
        }
        // Runs after both branches, so the controls are refreshed after a pause or resume as well
        // as after a switch.
        oldHolder = this.adapter.currentHolder;
        this.adapter.updateHolder(oldHolder);
    }


    /**
     * The click listener is set on the play button only, not on the whole row.
     */
    public AudioViewHolder(AudioAdapter audioAdapter, View view) {
        super(view);
        this.adapter = audioAdapter;
        this.playButton = view.findViewById(R.id.iv_play);
        this.playButton.setOnClickListener(this);
        this.fileNameView = view.findViewById(R.id.txt_file_name);
        this.popMenuFrame = view.findViewById(R.id.popMenuFrame);
        this.lottieView = view.findViewById(R.id.lottieView);
        this.cardView = view.findViewById(R.id.card_view);
        this.checkBoxView = view.findViewById(R.id.cbAudios);
    }
}
