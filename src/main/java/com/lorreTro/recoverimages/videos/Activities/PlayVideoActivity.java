/*
 * Plays one video whose URI string arrives in the videoFull intent extra, inside a VideoView with
 * a MediaController for play, pause and seeking. Prepare and completion events go to
 * MediaPreparedListener and PlaybackCompletionListener, each built with index 0.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorreTro.recoverimages.videos.R;

import app.listeners.MediaPreparedListener;
import app.listeners.PlaybackCompletionListener;

import app.base.AdContainer;

public class PlayVideoActivity extends AdContainer {
    public PlayVideoActivity self;
    public VideoView videoView;
    public MediaController mediaController;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // setStatusBarColor only takes effect while this flag is set, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_play_video);
        this.self = this;
        this.videoView = findViewById(R.id.play_video);
        getSystemService(Context.AUDIO_SERVICE);
        String videoPath = getIntent().getStringExtra("videoFull");
        this.videoView.setVideoURI(Uri.parse(videoPath));
        this.mediaController = new MediaController(this.self);
        // The controller is anchored to the video view for its on-screen placement and bound to it
        // as its player, so its buttons drive this VideoView.
        this.mediaController.setAnchorView(this.videoView);
        this.mediaController.setMediaPlayer(this.videoView);
        this.videoView.setMediaController(this.mediaController);
        this.videoView.requestFocus();
        this.videoView.setOnPreparedListener(new MediaPreparedListener(0, this));
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(0, this));
    }
}
