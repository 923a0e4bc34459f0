/*
 * Drives multi-select for the audio list. Item taps toggle rows through the fragment's static
 * toggleSelection, which starts a contextual action mode with this object as its callback. The
 * mode's menu then deletes, shares or cancels the selection. Delete asks for confirmation in a
 * dialog first, while share and cancel end the mode at once. Ending the mode clears the adapter's
 * selection and the fragment's actionMode, so the next toggle starts a fresh mode.
 */
package app.gallery.ui;

import android.app.Dialog;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import android.view.Menu;
import androidx.appcompat.view.ActionMode;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import app.media.ui.AudioAdapter;
import app.media.ui.ItemSelectionListener;
import app.util.MediaUtils;
import com.lorreTro.recoverimages.videos.R;

import java.util.ArrayList;

public final class AudioActionCallbacks implements ItemSelectionListener, ActionMode.Callback {
    public final AudioFilesFragment fragment;

    @Override
    public void onItemSelected(int position) {
        // A tap only extends or shrinks a selection that already exists; with nothing selected it
        // does nothing here.
        if (fragment.adapter.selectedItems.size() > 0) {
            AudioFilesFragment.toggleSelection(fragment, position);
        }
    }

    @Override
    public void onItemDeselected(int position) {
        // Toggles unconditionally, so this path can start the action mode when none is active.
        AudioFilesFragment.toggleSelection(fragment, position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the action mode that the menu was not changed when invalidate() asks it to
        // prepare again.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_toolbar_gallery_items, menu);
        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.toolbar_delete) {
            Dialog dialog = new Dialog(fragment.getContext());
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button btnYes = (Button) dialog.findViewById(R.id.btn_del_all_yes);
            Button btnNo = (Button) dialog.findViewById(R.id.btn_del_all_no);
            // Deletion happens only through the yes button's listener; since the dialog cannot be
            // cancelled, one of the two buttons must close it.
            btnYes.setOnClickListener(new DeleteActionClickListener(this, dialog, mode, 4));
            btnNo.setOnClickListener(new DismissDialogClickListener(dialog, 5));
            dialog.show();
            return true;
        }
        if (itemId == R.id.toolbar_share) {
            ArrayList selectedIndices = fragment.adapter.getSelectedPositions();
            ArrayList pathsList = new ArrayList();
            // Walks the selected positions from last to first, so the paths are shared in reverse
            // of the adapter's order; each position must still be valid in pathList.
            for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                int index = (Integer) selectedIndices.get(i);
                pathsList.add((String) fragment.pathList.get(index));
            }
            MediaUtils.shareMultipleFiles(fragment.getContext(), pathsList);
            mode.finish();
            return true;
        }
        if (itemId == R.id.toolbar_cancel) {
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        AudioAdapter adapter = fragment.adapter;
        // Clearing here covers every way the mode ends: share, cancel, a toggle down to zero, or
        // the fragment's onResume. Nulling actionMode makes toggleSelection start a new mode next
        // time.
        adapter.selectedItems.clear();
        adapter.refresh();
        fragment.actionMode = null;
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
    }

    public AudioActionCallbacks(AudioFilesFragment fragment) {
        this.fragment = fragment;
    }


}
