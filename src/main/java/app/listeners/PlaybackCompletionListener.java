/*
 * Reacts to the end of media playback. Action 0 closes the PlayVideoActivity in target; any other
 * value tears down the AudioAdapter's shared player state so no row still looks active.
 */
package app.listeners;

import android.media.MediaPlayer;

import app.media.ui.AudioAdapter;

import com.lorreTro.recoverimages.videos.Activities.PlayVideoActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final int action;
    public final Object target;

    public PlaybackCompletionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (action) {
            case 0:
                ((PlayVideoActivity) target).finish();
                break;

            default:
                AudioAdapter adapter = (AudioAdapter) target;
                // Restores the row that was playing, if any, before the player reference is
                // dropped.
                if (adapter.currentHolder != null) {
                    adapter.resetHolder(adapter.currentHolder);
                }

                adapter.mediaPlayer.release();
                // A null player and a playingPosition of -1 together mark that nothing is playing;
                // the released player must not be reused.
                adapter.mediaPlayer = null;
                adapter.playingPosition = -1;
                break;
        }
    }
}
