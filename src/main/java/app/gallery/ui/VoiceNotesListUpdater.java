/*
 * Rebuilds the voice-notes list of a VoiceNotesFragment. The fragment supplies the paths, handler
 * and recycler view, and it receives the new adapter in its adapter field. Callers start with mode
 * 0, which only schedules the real work.
 */
package app.gallery.ui;

import app.media.ui.AudioAdapter;

/**
 * Mode 0 reposts itself to the fragment's handler as mode 1. The adapter setup therefore runs on
 * that handler's thread rather than the calling one.
 */
public final class VoiceNotesListUpdater implements Runnable {

    public final VoiceNotesFragment fragment;
    public final int mode;

    public VoiceNotesListUpdater(VoiceNotesFragment voiceNotesFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceNotesFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        VoiceNotesFragment voiceNotesFragment = this.fragment;
        // Any mode other than 0 runs the setup directly on the current thread.
        switch (i) {
            case 0:
                voiceNotesFragment.handler.post(new VoiceNotesListUpdater(voiceNotesFragment, 1));
                break;
            default:
                // Setup is skipped when the fragment is detached, leaving the previous adapter in
                // place.
                if (voiceNotesFragment.getActivity() != null && voiceNotesFragment.isAdded()) {
                    // The fragment is passed in two roles to AudioAdapter, together with its
                    // current voiceNotePaths, which the new adapter shows.
                    AudioAdapter audioAdapter = new AudioAdapter(voiceNotesFragment.voiceNotePaths, voiceNotesFragment.getActivity(), voiceNotesFragment, voiceNotesFragment);
                    voiceNotesFragment.adapter = audioAdapter;
                    voiceNotesFragment.recyclerView.setAdapter(audioAdapter);
                    voiceNotesFragment.adapter.refresh();
                    // The selection listener is set after refresh, on the adapter just installed,
                    // so each rebuild gets its own VoiceNoteActionCallback.
                    voiceNotesFragment.adapter.listener = new VoiceNoteActionCallback(voiceNotesFragment);
                    break;
                }
                break;
        }
    }
}
