/*
 * Drives the multi-select action mode for the voice-note list and forwards item toggles to
 * VoiceNotesFragment.toggleSelection. It offers cancel, delete and share actions. All state lives
 * in the fragment: the adapter's selectedItems, the voiceNotePaths list and the actionMode field,
 * which is reset to null when the mode is destroyed.
 */
package app.gallery.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Button;

import android.view.Menu;
import androidx.appcompat.view.ActionMode;
import app.media.ui.ItemSelectionListener;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import app.util.MediaUtils;

import com.lorreTro.recoverimages.videos.R;

import java.util.ArrayList;

public final class VoiceNoteActionCallback implements ItemSelectionListener, ActionMode.Callback {

    public final VoiceNotesFragment fragment;

    public VoiceNoteActionCallback(VoiceNotesFragment voiceNotesFragment) {
        fragment = voiceNotesFragment;
    }

    @Override // app.media.ui.ItemSelectionListener
    public void onItemSelected(int pos) {
        VoiceNotesFragment fragment = this.fragment;
        // Toggles only when at least one item is already selected, so this path never starts
        // selection mode; onItemDeselected toggles unconditionally.
        if (fragment.adapter.selectedItems.size() > 0) {
            VoiceNotesFragment.toggleSelection(fragment, pos);
        }
    }

    @Override // actionmode.ActionModeCallback
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
        mode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }

    @Override // actionmode.ActionModeCallback
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells ActionMode that the menu was not changed here.
        return false;
    }

    @Override // actionmode.ActionModeCallback
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.toolbar_cancel) {
                mode.finish();
                return true;
        } else if (item.getItemId() == R.id.toolbar_delete) {
                // The dialog is not cancelable, so it closes only through one of its two buttons.
                Dialog dialog = new Dialog(fragment.getContext());
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_dialogue);
                Button yesBtn = (Button) dialog.findViewById(R.id.btn_del_all_yes);
                Button noBtn = (Button) dialog.findViewById(R.id.btn_del_all_no);
                // The numbers passed to the two listeners are kept exactly as they are.
                yesBtn.setOnClickListener(new DeleteActionClickListener(this, dialog, mode, 8));
                noBtn.setOnClickListener(new DismissDialogClickListener(dialog, 9));
                dialog.show();
                return true;
        } else if (item.getItemId() == R.id.toolbar_share) {
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<Integer> selected = fragment.adapter.getSelectedPositions();
                // Walks the selected positions from last to first and maps each one to its path.
                // For example, selected [1, 4] yields paths [path4, path1].
                int index = selected.size();
                while (true) {
                    index--;
                    if (index < 0) {
                        break;
                    }
                    paths.add((String) fragment.voiceNotePaths.get(selected.get(index)));
                }
                MediaUtils.shareMultipleFiles(fragment.getContext(), paths);
                mode.finish();
                return true;
        }
        return false;
    }

    @Override // actionmode.ActionModeCallback
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode ends (cancel, share, or the last item deselected). It clears the
        // selection, redraws every row, and nulls actionMode so the next toggle starts a fresh
        // mode.
        fragment.adapter.selectedItems.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.actionMode = null;
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
    }

    @Override // app.media.ui.ItemSelectionListener
    public void onItemDeselected(int pos) {
        VoiceNotesFragment.toggleSelection(fragment, pos);
    }
}
