/*
 * Starts playback once a MediaPlayer is prepared. Mode 0 starts a PlayVideoActivity's VideoView
 * and attaches a size listener; any other mode starts the AudioAdapter's player.
 */
package app.listeners;

import android.media.MediaPlayer;

import app.media.ui.AudioAdapter;
import com.lorreTro.recoverimages.videos.Activities.PlayVideoActivity;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final Object target;

    @Override
    public void onPrepared(MediaPlayer mp) {
        switch (mode) {
            case 0: // video view prepared
                // target must be the type the mode expects, or the cast fails.
                PlayVideoActivity act = (PlayVideoActivity) target;
                act.videoView.start();
                mp.setOnVideoSizeChangedListener(new VideoSizeListener());
                break;
            default: // audio view prepared
                ((AudioAdapter) target).mediaPlayer.start();
                break;
        }
    }

    public MediaPreparedListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
