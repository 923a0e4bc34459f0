/*
 * Handles taps and the contextual menu for the status-video grid. When a selection exists, a tap
 * toggles it. Otherwise the tap opens the video in ThumbnailVideo, unless an interstitial is due,
 * which depends on a shared-preferences flag and AppState.adCounter. The action-mode menu
 * downloads, shares or cancels the selected items, and each choice ends the mode. Ending the mode
 * clears the adapter selection and the fragment's actionMode.
 */
package app.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import app.core.MediaFile;
import app.media.ui.ImageSelectionAdapter;
import app.media.ui.ItemClickListener;
import app.util.MediaUtils;
import app.util.PathUtils;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;
import com.lorreTro.recoverimages.videos.R;
import app.tasks.PendingAction;
import app.state.AppState;

import java.io.File;
import java.util.ArrayList;

public final class VideoActionCallbacks implements ItemClickListener, ActionMode.Callback {
    public final StatusVideoFragment fragment;

    @Override
    public void onItemClick(MediaFile item, int index) {
        // Indices past the end of mediaList are ignored, so a position from an older, longer list
        // does nothing.
        if (index < fragment.mediaList.size()) {
            MediaFile videoFile = (MediaFile) fragment.mediaList.get(index);
            // With any item selected, a tap extends or shrinks the selection instead of opening
            // the video.
            if (fragment.adapter.getSelectedCount() > 0) {
                StatusVideoFragment.toggleSelection(fragment, index);
            } else {
                Intent intent;
                SharedPreferences sharedPrefs = fragment.requireActivity().getSharedPreferences("app_shared_pref", 0);
                boolean isAdsRemoved = sharedPrefs.getBoolean("remove_adds", false);
                // Ads apply only when the "remove_adds" flag is false or unset.
                if (!isAdsRemoved) {
                    int adCount = AppState.adCounter;
                    // Counter values 1 and 4 send the tap to the interstitial and return without
                    // opening the video; this method leaves the counter unchanged on that path.
                    // Other values below 4 open the video and step the counter, so 2 becomes 3.
                    // Values above 4 open it with no change.
                    if (adCount == 1 || adCount == 4) {
                        fragment.adsHelper.callback = new PendingAction(this, videoFile, index, 18);
                        // The pending action is stored even when the fragment is detached, but the
                        // ad is requested only while it is attached.
                        if (fragment.getActivity() != null && fragment.isAdded()) {
                            fragment.adsHelper.loadInterstitial(fragment.requireActivity());
                        }
                        return;
                    }
                    if (adCount < 4) {
                        AppState.adCounter = adCount + 1;
                    }
                }
                intent = new Intent(fragment.getContext(), ThumbnailVideo.class);
                intent.putExtra("StringIneedVideo", videoFile.path);
                intent.putExtra("FromParent", 121);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Toggles unconditionally, so this path can start the action mode.
        StatusVideoFragment.toggleSelection(fragment, position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu is left unchanged when invalidate() runs.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menus_toolbar, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.toolbar_download) {
            // Each selected index is resolved against the current mediaList, and one toast appears
            // per item that is already present.
            ArrayList selectedIndices = fragment.adapter.getSelectedItems();
            Log.d("TAG", "downloadImages: " + selectedIndices);
            ArrayList failedList = new ArrayList();
            for (Object obj : selectedIndices) {
                int index = (Integer) obj;
                String filePath = ((MediaFile) fragment.mediaList.get(index)).path;
                // file name after the last encoded path separator
                String fileName = filePath.substring(filePath.lastIndexOf("2F") + 2);
                // From API 29 the name is taken after the last "2F", and the file is checked and
                // saved through MediaUtils' gallery helpers. Older levels take the name after the
                // last "/" and copy the file into DCIM/whats delete/Status Saver on external
                // storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!MediaUtils.scanAndCheckGalleryFile(fragment.getContext(), fileName)) {
                        MediaUtils.saveVideoToStatusSaver(fragment.requireContext(), filePath, fileName);
                    } else {
                        Toast.makeText(fragment.getContext(), "Files Already Downloaded", Toast.LENGTH_LONG).show();
                    }
                } else {
                    String fileNameFromPath = filePath.substring(filePath.lastIndexOf("/") + 1);
                    if (!MediaUtils.isFileAlreadyDownloaded(fileNameFromPath)) {
                        Context context = fragment.getContext();
                        StringBuilder targetDir = new StringBuilder();
                        targetDir.append(Environment.getExternalStorageDirectory());
                        targetDir.append(File.separator);
                        PathUtils.appendAll(targetDir, Environment.DIRECTORY_DCIM, File.separator, "whats delete", File.separator);
                        MediaUtils.copyRecursively(context, filePath, targetDir.append("Status Saver").toString());
                    } else {
                        Toast.makeText(fragment.getContext(), "Files Already Downloaded", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Finishing runs onDestroyActionMode, which clears the selection and nulls the
            // fragment's actionMode.
            mode.finish();
            return true;
        }
        if (itemId == R.id.toolbar_share) {
            ArrayList selectedIndices = fragment.adapter.getSelectedItems();
            ArrayList pathsList = new ArrayList();
            // Items are collected from the last selected to the first, so the shared list runs in
            // reverse of getSelectedItems' order.
            for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                int index = (Integer) selectedIndices.get(i);
                pathsList.add(((MediaFile) fragment.mediaList.get(index)).path);
            }
            MediaUtils.shareMultipleVideos(fragment.getContext(), pathsList);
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
        ImageSelectionAdapter adapter = fragment.adapter;
        // Clearing here covers every way the mode ends, including toggling the last item off;
        // nulling actionMode lets the next toggle start a fresh mode.
        adapter.selectedItems.clear();
        adapter.refresh();
        fragment.actionMode = null;
        app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
    }

    public VideoActionCallbacks(StatusVideoFragment fragment) {
        this.fragment = fragment;
    }


}
