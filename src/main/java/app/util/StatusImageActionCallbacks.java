/*
 * Drives the contextual action bar while status images are selected in StatusImageFragment.
 * Selections come from the owner's adapter as positions into the owner's mediaList. Download
 * copies each selected image into the Status Saver folder and skips ones already there, share
 * hands all paths to MediaUtils, and every action ends the mode. onDestroyActionMode then clears
 * the selection, redraws the list and drops the owner's reference to the mode, so the fragment can
 * start a new one.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import app.core.MediaFile;
import app.gallery.ui.StatusImageFragment;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Selection mode of the status image tab (kind 0): download the selected statuses into
 * DCIM/whats delete/Status Saver, share them, or cancel. Mirrors VideoActionCallbacks for images.
 */
public final class StatusImageActionCallbacks implements ActionMode.Callback {
    public final StatusImageFragment owner;

    public StatusImageActionCallbacks(StatusImageFragment owner, int kind) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        KeyboardUtils.hideKeyboard(owner.getActivity());
        mode.getMenuInflater().inflate(R.menu.menus_toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu needs no update, so the items inflated in
        // onCreateActionMode stay as they are.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        Context context = owner.requireContext();
        if (itemId == R.id.toolbar_download) {
            // Each selected entry is an Integer position into owner.mediaList, whose element at
            // that position is a MediaFile.
            for (Object position : owner.adapter.getSelectedItems()) {
                String path = ((MediaFile) owner.mediaList.get((Integer) position)).path;
                // From Q on, status paths are document Uris read through the content resolver;
                // below Q they are plain file paths copied directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Document URIs encode the path separators as %2F; the name follows the last.
                    String fileName = path.substring(path.lastIndexOf("2F") + 2);
                    // An image already in the gallery only raises a toast and the loop moves on,
                    // so a mixed selection still saves the rest.
                    if (MediaUtils.scanAndCheckGalleryFile(context, fileName)) {
                        Toast.makeText(context, "Files Already Downloaded", Toast.LENGTH_LONG).show();
                        continue;
                    }
                    try {
                        // The image is decoded to a Bitmap and handed to MediaUtils under its
                        // original name; any failure is printed and the remaining selections still
                        // run.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        MediaUtils.saveImageToStatusSaver(context, bitmap, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MediaUtils.isFileAlreadyDownloaded(path.substring(path.lastIndexOf("/") + 1))) {
                    Toast.makeText(context, "Files Already Downloaded", Toast.LENGTH_LONG).show();
                } else {
                    // Target is DCIM/whats delete/Status Saver on the external storage root.
                    MediaUtils.copyRecursively(context, path, Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_DCIM + File.separator + "whats delete" + File.separator + "Status Saver");
                }
            }
            // The mode is finished once after all selections, which triggers onDestroyActionMode
            // and clears the selection.
            mode.finish();
            return true;
        }
        if (itemId == R.id.toolbar_share) {
            // Only the paths are collected, in the adapter's selection order, and shared in one
            // call.
            ArrayList paths = new ArrayList();
            for (Object position : owner.adapter.getSelectedItems()) {
                paths.add(((MediaFile) owner.mediaList.get((Integer) position)).path);
            }
            MediaUtils.shareMultipleImages(context, paths);
            mode.finish();
            return true;
        }
        if (itemId == R.id.toolbar_cancel) {
            mode.finish();
            return true;
        }
        // Any other item is reported as not handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing before refresh makes the list redraw with no checked items, and nulling
        // actionMode marks that no selection mode is active.
        owner.adapter.selectedItems.clear();
        owner.adapter.refresh();
        owner.actionMode = null;
        KeyboardUtils.hideKeyboard(owner.getActivity());
    }
}
