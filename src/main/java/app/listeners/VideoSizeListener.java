/*
 * Receives video size changes and ignores them; nothing is adjusted.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
