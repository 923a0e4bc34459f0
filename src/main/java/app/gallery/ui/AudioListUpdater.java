/*
 * Two-step hop used by loadAudioFiles. In mode 0, run on a background thread, it only posts a
 * mode-1 copy to the fragment's mainHandler. Any non-zero mode builds an AudioAdapter over
 * pathList on that handler's thread, installs it in the RecyclerView and attaches a new
 * AudioActionCallbacks as its listener.
 */
package app.gallery.ui;

import app.media.ui.AudioAdapter;

public final class AudioListUpdater implements Runnable {

    public final int mode;
    public final AudioFilesFragment audioFragment;

    @Override
    public void run() {
        if (mode != 0) {
            AudioAdapter adapter = new AudioAdapter(audioFragment.pathList,
                    audioFragment.requireActivity(), audioFragment,
                    audioFragment);
            audioFragment.adapter = adapter;
            audioFragment.recyclerView.setAdapter(adapter);
            audioFragment.adapter.refresh();
            audioFragment.adapter.listener = new AudioActionCallbacks(audioFragment);
        } else {
            audioFragment.mainHandler.post(new AudioListUpdater(audioFragment, 1));
        }
    }

    public AudioListUpdater(AudioFilesFragment audioFragment, int mode) {
        super();
        this.audioFragment = audioFragment;
        this.mode = mode;
    }
}
