/*
 * Handles three kinds of click, chosen by mode: saving the full-screen image into a gallery
 * folder, opening an unread chat entry in the chat view screen, and toggling the selection of a
 * read chat row. owner, data and item are untyped, so each branch casts them to the types it
 * expects. A mode that does not match its arguments fails with a ClassCastException. The download
 * branch splits on API level. From Q on it goes through MediaUtils with a decoded bitmap; older
 * versions copy the file into a fixed DCIM subfolder and ask the media scanner to index it.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.core.MediaFile;
import app.gallery.ui.ActionModeHandler;
import app.gallery.ui.ChatFragment;
import app.io.FileCopier;
import app.media.ui.ReadChatViewHolder;
import app.media.ui.UnreadChatViewHolder;
import app.messages.ChatEntry;
import app.util.MediaUtils;
import appset.ActionHandler;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

import java.io.File;
import java.io.IOException;

public final class DownloadClickListener implements View.OnClickListener {
    /**
     * 0 selects the download, 1 opens an unread chat, and any other value toggles a read chat. The
     * mode is fixed at construction.
     */
    public final int mode;
    /**
     * A FullScreenPageListener in mode 0, an UnreadChatViewHolder in mode 1 and a
     * ReadChatViewHolder otherwise.
     */
    public final Object owner;
    /**
     * In mode 0, the file name String taken from the page's URI; the chat modes do not read it.
     */
    public final Object data;
    /**
     * In mode 0, the MediaFile being shown; the chat modes do not read it.
     */
    public final Object item;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: // full screen download
                int sdkVersion = Build.VERSION.SDK_INT;
                // From Q on, both the duplicate check and the save go through MediaUtils, using
                // the URI-derived name from data.
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    String fileName = (String) data;
                    try {
                        if (MediaUtils.scanAndCheckGalleryFile(((FullScreenPageListener) owner).activity.getApplicationContext(), fileName)) {
                            Toast.makeText(((FullScreenPageListener) owner).activity.getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                        } else {
                            // The image is decoded into a Bitmap from item.path, parsed as a URI,
                            // then passed with the name to MediaUtils for saving.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(((FullScreenPageListener) owner).activity.getApplicationContext().getContentResolver(), Uri.parse(((MediaFile) item).path));
                            MediaUtils.saveImageToStatusSaver(((FullScreenPageListener) owner).activity, bitmap, fileName);
                        }
                    } catch (IOException e) {
                        // Only IOException is caught here; the user sees a generic failure toast.
                        e.printStackTrace();
                        Toast.makeText(((FullScreenPageListener) owner).activity.getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    FullScreenPageListener holder = (FullScreenPageListener) owner;
                    MediaFile item = (MediaFile) this.item;
                    String fileName = (String) data;

                    Context appContext = holder.activity.getApplicationContext();
                    // The duplicate check uses the name from data, while the copy below is named
                    // from item.path; both come from the same item.
                    if (MediaUtils.isFileAlreadyDownloaded(fileName)) {
                        Toast.makeText(appContext, "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        String statusSaverPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                                + File.separator + "whats delete" + File.separator + "Status Saver";
                        File dir = new File(statusSaverPath);
                        // mkdirs runs only when the folder is missing. If it fails, break leaves
                        // the switch, so no success toast follows.
                        if (!dir.exists() && !dir.mkdirs()) {
                            Toast.makeText(appContext, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // Takes everything after the last '/'. For example,
                        // '/storage/emulated/0/x/a.jpg' gives 'a.jpg'. With no '/', lastIndexOf
                        // returns -1, the start is 0, and the whole path is kept.
                        fileName = item.path.substring(item.path.lastIndexOf("/") + 1);
                        File dest = new File(dir + File.separator + fileName);
                        try {
                            FileCopier.copy(item.file, dest);
                            // Sets the copy's modification time to now, so the file is dated by
                            // when it was saved.
                            dest.setLastModified(System.currentTimeMillis());

                            // Refresh MediaStore so other apps see this file
                            try {
                                android.content.Intent scanIntent = new android.content.Intent(
                                        android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                );
                                scanIntent.setData(Uri.fromFile(dest));
                                appContext.sendBroadcast(scanIntent);
                            } catch (Exception broadcastErr) {
                                // A broadcast failure is only logged; the copy already exists, so
                                // the success toast still shows.
                                broadcastErr.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(appContext, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            // Leaves the switch so a failed copy never reaches the success toast.
                            break;
                        }
                        Toast.makeText(holder.activity.getApplicationContext(), "Successfully Downloaded", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 1: // chats adapter
                UnreadChatViewHolder holder = (UnreadChatViewHolder) owner;
                // The chain dataSource.target.target must end in the ChatFragment that hosts the
                // list; the casts below depend on it.
                ActionModeHandler actionModeHandler = holder.adapter.dataSource;
                // pos is stored below under "wtsapp_check". The entry itself is read with a second
                // getAdapterPosition() call.
                int pos = holder.getAdapterPosition();
                ChatEntry chatObject = (ChatEntry) holder.adapter.getItem(holder.getAdapterPosition());
                Object target = actionModeHandler.target;

                // A null entry does nothing. Any failure inside, a bad cast included, is logged
                // and swallowed.
                if (chatObject != null) {
                    try {
                        FragmentActivity activity = ((ChatFragment) ((ActionModeHandler) target).target).getActivity();
                        Intent intent = new Intent(activity, WhatsChatViewActivity.class);
                        String profileImage = chatObject.byteString;
                        // profile_img and my_title are added only when non-null. The other four
                        // extras are always put, possibly as null.
                        if (profileImage != null) {
                            intent.putExtra("profile_img", profileImage);
                        }
                        String title = chatObject.titleText;
                        if (title != null) {
                            intent.putExtra("my_title", title);
                        }
                        String pack = chatObject.packText;
                        intent.putExtra("my_pack", pack);

                        String name = chatObject.name;
                        intent.putExtra("my_name", name);

                        String timeValue = chatObject.dateTime;
                        intent.putExtra("my_datetime", timeValue);

                        int typeValue = chatObject.packType;
                        intent.putExtra("type", typeValue);
                        // The position is saved with apply, which updates memory at once and
                        // writes to disk later, before the chat screen starts.
                        SharedPreferences.Editor editor = ((ChatFragment) ((ActionModeHandler) target).target).loader.prefs.edit();
                        editor.putInt("wtsapp_check", pos);
                        editor.apply();
                        ((ChatFragment) ((ActionModeHandler) target).target).startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default: // read chats adapter
                ReadChatViewHolder readHolder = (ReadChatViewHolder) owner;
                ActionHandler actionHandler = readHolder.adapter.listener;
                int position = readHolder.getAdapterPosition();
                ChatEntry currChatObject = (ChatEntry) readHolder.adapter.getItem(readHolder.getAdapterPosition());

                try {
                    Object inner = actionHandler.target;
                    // Clicks act only in multi-select mode; otherwise this branch does nothing.
                    // Negative positions are skipped.
                    if (((WhatsChatViewActivity) ((ActionHandler) inner).target).isMultiSelect) {
                        if (position >= 0) {
                            WhatsChatViewActivity.toggleSelection((WhatsChatViewActivity) ((ActionHandler) inner).target, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public DownloadClickListener(Object owner, Object data, Object item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.item = item;
    }
}
