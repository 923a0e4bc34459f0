/*
 * Handles taps on the video grid and the contextual action bar for VideosFragment. While anything
 * is selected, a tap toggles selection. Otherwise it opens ThumbnailVideo with the file path,
 * first going through an interstitial on some taps unless remove_adds is set. In the action bar,
 * delete asks for confirmation, share sends every selected path and cancel finishes the mode.
 * Ending the mode clears the selection and nulls actionMode.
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
import app.tasks.PendingAction;
import app.util.MediaUtils;

import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;
import com.lorreTro.recoverimages.videos.R;

import java.util.ArrayList;

public final class VideosActionHandler implements ItemClickListener, ActionMode.Callback {

    public final VideosFragment fragment;

    @Override // actionmode.SelectionCallback
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after creation, so false is returned.
        return false;
    }

    public VideosActionHandler(VideosFragment videosFragment) {
        this.fragment = videosFragment;
    }

    @Override // media.ItemClickListener
    public void onItemClick(MediaFile mediaFile, int i) {
        Intent intent;
        try {
            // An empty list ignores the tap. The item is fetched before the selection check, so a
            // position out of range throws, and the catch below only prints it.
            if (this.fragment.videoList.size() > 0) {
                MediaFile mediaFile2 = (MediaFile) this.fragment.videoList.get(i);
                if (this.fragment.adapter.getSelectedCount() > 0) {
                    VideosFragment.toggleSelection(this.fragment, i);
                } else if (Boolean.valueOf(this.fragment.requireActivity().getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false)).booleanValue()) {
                    intent = new Intent(this.fragment.getContext(), ThumbnailVideo.class);
                    intent.putExtra("StringIneedVideo", mediaFile2.path);
                    this.fragment.startActivity(intent);
                } else {
                    int i2 = AppState.adCounter;
                    // At counts 1 and 4, the tap and its file go to a PendingAction and an
                    // interstitial is loaded, with the counter left alone. At 0, 2 and 3, the
                    // counter steps up by one before the video opens. From 0, the first tap opens
                    // the video and sets the counter to 1, and this method never moves the counter
                    // off 1 or 4.
                    if (i2 == 1 || i2 == 4) {
                        this.fragment.adManager.callback = new PendingAction(this, mediaFile2, i, 21);
                        // The ad is loaded only while the fragment is attached, but the pending
                        // action is stored either way.
                        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
                            this.fragment.adManager.loadInterstitial(this.fragment.requireActivity());
                        }
                        return;
                    }
                    if (i2 < 4) {
                        AppState.adCounter = i2 + 1;
                    }
                    intent = new Intent(this.fragment.getContext(), ThumbnailVideo.class);
                    intent.putExtra("StringIneedVideo", mediaFile2.path);
                    this.fragment.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // actionmode.SelectionCallback
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // Unlike the images handler, this builds the dialog even when mode is null.
        if (menuItem.getItemId() == R.id.toolbar_delete) {
            VideosFragment videosFragment = this.fragment;
            // Ask for confirmation before deleting the selected videos
            Dialog dialog = new Dialog(videosFragment.getContext());
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button yesButton = (Button) dialog.findViewById(R.id.btn_del_all_yes);
            Button noButton = (Button) dialog.findViewById(R.id.btn_del_all_no);
            yesButton.setOnClickListener(new DeleteActionClickListener(videosFragment, dialog, mode, 7));
            noButton.setOnClickListener(new DismissDialogClickListener(dialog, 8));
            dialog.show();
            return true;
        }
        if (menuItem.getItemId() == R.id.toolbar_share) {
            ArrayList selectedItems = this.fragment.adapter.getSelectedItems();
            ArrayList arrayList = new ArrayList();
            int size = selectedItems.size();
            // Walks the selected positions from last to first, so [1, 4] yields the path at 4 and
            // then the path at 1.
            while (--size >= 0) {
                arrayList.add(((MediaFile) this.fragment.videoList.get(((Integer) selectedItems.get(size)).intValue())).path);
            }
            MediaUtils.shareMultipleVideos(this.fragment.getContext(), arrayList);
            mode.finish();
            return true;
        }
        if (menuItem.getItemId() != R.id.toolbar_cancel) {
            // Unknown items are reported as not handled.
            return false;
        }
        mode.finish();
        return true;
    }

    @Override // actionmode.SelectionCallback
    public void onDestroyActionMode(ActionMode mode) {
        VideosFragment videosFragment = this.fragment;
        ImageSelectionAdapter imageSelectionAdapter = videosFragment.adapter;
        imageSelectionAdapter.selectedItems.clear();
        imageSelectionAdapter.refresh();
        // Nulled so the next toggle starts a new action mode.
        videosFragment.actionMode = null;
        app.util.KeyboardUtils.hideKeyboard(videosFragment.getActivity());
    }

    @Override // media.ItemClickListener
    public void onItemSelected(int i) {
        // Always toggles, which starts the action mode when none is open.
        VideosFragment.toggleSelection(this.fragment, i);
    }

    @Override // actionmode.SelectionCallback
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The menu is inflated and true returned whether or not the fragment is attached.
        app.util.KeyboardUtils.hideKeyboard(this.fragment.getActivity());
        mode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }
}
