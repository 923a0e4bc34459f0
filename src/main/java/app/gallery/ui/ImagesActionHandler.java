/*
 * Handles taps on the image grid and the contextual action bar for ImagesFragment. While anything
 * is selected, a tap toggles selection. Otherwise it opens FullScreenImage, first routing some
 * taps through an interstitial unless the remove_adds preference is set. The action bar offers
 * delete (confirmed in a dialog), share and cancel. Ending the mode clears the selection and nulls
 * the fragment's actionMode, so the next toggle starts a fresh one.
 */
package app.gallery.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import app.core.MediaFile;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import app.media.ui.ImageSelectionAdapter;
import app.media.ui.ItemClickListener;
import app.state.AppState;
import app.util.MediaUtils;

import app.tasks.PendingAction;
import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.R;

import java.util.ArrayList;

public final class ImagesActionHandler implements ItemClickListener, ActionMode.Callback {

    public final ImagesFragment fragment;

    public ImagesActionHandler(ImagesFragment imagesFragment) {
        this.fragment = imagesFragment;
    }

    @Override // actionmode.SelectionCallback
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbar_delete) {
            // With a null mode, the delete item is still reported as handled, but no dialog
            // appears.
            if (mode != null) {
                ImagesFragment imagesFragment = this.fragment;
                // Ask for confirmation before deleting the selected images
                Dialog dialog = new Dialog(imagesFragment.getContext());
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_dialogue);
                Button yesButton = (Button) dialog.findViewById(R.id.btn_del_all_yes);
                Button noButton = (Button) dialog.findViewById(R.id.btn_del_all_no);
                yesButton.setOnClickListener(new DeleteActionClickListener(imagesFragment, dialog, mode, 6));
                noButton.setOnClickListener(new DismissDialogClickListener(dialog, 7));
                dialog.show();
            }
            return true;
        }
        if (menuItem.getItemId() == R.id.toolbar_share) {
            ArrayList selectedItems = this.fragment.adapter.getSelectedItems();
            ArrayList arrayList = new ArrayList();
            int size = selectedItems.size();
            // Selected positions are read from last to first, so positions 2 and 5 give the path
            // at 5, then the path at 2.
            while (--size >= 0) {
                arrayList.add(((MediaFile) this.fragment.imageList.get(((Integer) selectedItems.get(size)).intValue())).path);
            }
            MediaUtils.shareMultipleImages(this.fragment.getContext(), arrayList);
            mode.finish();
            return true;
        }
        // Returning false reports any other menu item as not handled.
        if (menuItem.getItemId() != R.id.toolbar_cancel) {
            return false;
        }
        mode.finish();
        return true;
    }

    @Override // actionmode.SelectionCallback
    public void onDestroyActionMode(ActionMode mode) {
        ImagesFragment imagesFragment = this.fragment;
        ImageSelectionAdapter imageSelectionAdapter = imagesFragment.adapter;
        imageSelectionAdapter.selectedItems.clear();
        imageSelectionAdapter.refresh();
        // Cleared so that ImagesFragment.toggleSelection starts a new action mode next time.
        imagesFragment.actionMode = null;
        app.util.KeyboardUtils.hideKeyboard(imagesFragment.getActivity());
    }

    @Override // media.ItemClickListener
    public void onItemClick(MediaFile mediaFile, int i) {
        // While any item is selected, a tap only toggles that item.
        if (this.fragment.adapter.getSelectedCount() > 0) {
            ImagesFragment.toggleSelection(this.fragment, i);
            return;
        }
        // Preferences mode 0 is private storage. Without the remove_adds flag, the shared ad
        // counter decides whether the tap goes through an interstitial.
        if (!Boolean.valueOf(this.fragment.requireActivity().getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false)).booleanValue()) {
            int i2 = AppState.adCounter;
            // At counts 1 and 4, the tap is deferred to a PendingAction and an interstitial is
            // loaded, with the counter left unchanged. At 0, 2 and 3, the counter steps up by one
            // and the image opens. Starting from 0, the first tap opens the image and sets the
            // counter to 1. This method never moves the counter off 1 or 4, so leaving those
            // values depends on other code.
            if (i2 == 1 || i2 == 4) {
                this.fragment.adManager.callback = new PendingAction(this, null, i, 21);
                if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
                    this.fragment.adManager.loadInterstitial(this.fragment.requireActivity());
                }
                return;
            }
            if (i2 < 4) {
                AppState.adCounter = i2 + 1;
            }
            // Out-of-range positions are ignored instead of letting get throw.
            if (i < 0 || i >= this.fragment.imageList.size()) {
                return;
            }
            // The item is taken from imageList by position, not from the mediaFile argument.
            MediaFile mediaFile2 = (MediaFile) this.fragment.imageList.get(i);
            Intent intent = new Intent(this.fragment.getContext(), FullScreenImage.class);
            intent.putExtra("save_img", mediaFile2.file.getAbsolutePath());
            intent.putExtra("StringPos", i);
            intent.putExtra("FromParent", 1);
            this.fragment.startActivity(intent);
            return;
        }
        if (i < 0 || i >= this.fragment.imageList.size()) {
            return;
        }
        MediaFile mediaFile3 = (MediaFile) this.fragment.imageList.get(i);
        Intent intent2 = new Intent(this.fragment.getContext(), FullScreenImage.class);
        intent2.putExtra("save_img", mediaFile3.file.getAbsolutePath());
        intent2.putExtra("StringPos", i);
        intent2.putExtra("FromParent", 1);
        this.fragment.startActivity(intent2);
    }

    @Override // media.ItemClickListener
    public void onItemSelected(int i) {
        // Always toggles, which starts the action mode when none is open.
        ImagesFragment.toggleSelection(this.fragment, i);
    }

    @Override // actionmode.SelectionCallback
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing in the menu changes after creation, so false is returned.
        return false;
    }

    @Override // actionmode.SelectionCallback
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (this.fragment.getActivity() == null || !this.fragment.isAdded()) {
            // Still returns true, so the mode starts but with an empty menu.
            return true;
        }
        app.util.KeyboardUtils.hideKeyboard(this.fragment.getActivity());
        mode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }
}
