/*
 * Runs a confirmed delete for several screens, picking the branch by mode and casting owner and
 * finisher to the types that branch needs. Modes 0 to 2 handle a single item: a file, a paged chat
 * list passed on to the chat activity, or a chat entry handed to a save task. Modes 3 and 5 delete
 * the selected files of a list directly. Modes 4, 6, 7 and the default do the same below API level
 * 30, and from API 30 on they build MediaStore content URIs and launch a system delete request
 * through the fragment's launcher. Every list branch then finishes its ActionMode and calls the
 * fragment's onResume.
 */
package app.listeners;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.view.ActionMode;

import app.core.MediaFile;
import app.core.MediaSaveTask;
import app.gallery.ui.ActionModeHandler;
import app.gallery.ui.AudioActionCallbacks;
import app.gallery.ui.AudioFilesFragment;
import app.gallery.ui.ChatFragment;
import app.gallery.ui.DocsFragment;
import app.gallery.ui.ImagesFragment;
import app.gallery.ui.StatusDownloadsFragment;
import app.gallery.ui.VideosFragment;
import app.gallery.ui.VoiceNoteActionCallback;
import app.gallery.ui.VoiceNotesFragment;
import app.lifecycle.Dispatcher;
import app.messages.ChatDatabase;
import app.messages.ChatEntry;
import app.util.MultiRoleHolder;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

import java.io.File;
import java.util.ArrayList;

/** Click listener responsible for executing a delete operation across different screens */
public final class DeleteActionClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick; any value outside 0 to 7 falls to the voice-note branch.
   */
  public final int mode;

  /**
   * The screen object the branch works on. Its runtime type must match the mode, or the cast in
   * onClick throws ClassCastException: a MediaActionListener for 0, the chat activity for 1, a
   * Dispatcher for 2, a MultiRoleHolder for 3, and so on.
   */
  public final Object owner;

  /**
   * Mode 1 hands this dialog to the chat activity; every other branch dismisses it itself. In
   * modes 2 and 3 that dismiss sits inside a try, so an earlier exception skips it.
   */
  public final Dialog dialog;

  /**
   * In modes 0 to 2 this holds the item to delete. In the other modes it holds the ActionMode
   * whose finish() is called once the delete has run.
   */
  public final Object finisher;

  /**
   * Both constructors fill the same fields. This one only accepts an ActionMode as finisher, for
   * modes 3 and up.
   */
  public DeleteActionClickListener(final Object owner, final Dialog dialog, final ActionMode finisher, final int mode) {
    this.mode = mode;
    this.owner = owner;
    this.dialog = dialog;
    this.finisher = finisher;
  }

  /**
   * Takes the finisher as a plain Object, so modes 0 to 2 can pass a MediaFile, a PagedList or a
   * ChatEntry. The finisher comes before the dialog here, the reverse of the other constructor.
   */
  public DeleteActionClickListener(final Object owner, final Object finisher, final Dialog dialog, final int mode) {
    this.mode = mode;
    this.owner = owner;
    this.finisher = finisher;
    this.dialog = dialog;
  }


  @Override
  public void onClick(final View v) {
    switch (mode) {
      case 0:
        // The screen closed afterwards is reached through listener.holder.activity.
        MediaActionListener listener = (MediaActionListener) owner;
        MediaFile mediaFile = (MediaFile) finisher;
        try {
          String token = mediaFile.file.getAbsolutePath();
          File file = new File(token);

          // delete() returns false instead of throwing when the file cannot be removed, and that
          // result is not used, so the activity and dialog still close below.
          file.delete();

        } catch (Exception e) {
          Log.e("tag", e.getMessage());
        }

        // Runs even when the block above threw, because the catch only logs.
        listener.holder.activity.finish();
        dialog.dismiss();
        break;
      case 1:
        // The whole delete, dismissing the dialog included, is left to the activity's static
        // onDeleteConfirmed, with the PagedList as the second argument.
        WhatsChatViewActivity.onDeleteConfirmed((WhatsChatViewActivity) owner, (androidx.paging.PagedList) finisher, dialog);
        break;
      case 2:
        Dispatcher dispatcher = (Dispatcher) owner;
        ChatEntry entry = (ChatEntry) finisher;
        try {
          // A MediaSaveTask with flag 0 is queued only when the entry has a title. The list refresh
          // below runs either way.
          if (entry.titleText != null) {
            String path = entry.titleText;
            if (path != null) {
              ChatDatabase database = MultiRoleHolder.messageDao;
              // The task receives the message DAO kept in MultiRoleHolder's static field, the
              // entry's title as its path and flag 0. execute with an empty Void array starts it
              // with no parameters.
              MediaSaveTask task = new MediaSaveTask(database, path, 0);
              task.execute(new Void[0]);
            }
          }

          // The chat fragment sits two levels down: the dispatcher's target is an
          // ActionModeHandler, and that handler's target is the ChatFragment.
          ChatFragment chatFragment = (ChatFragment) ((ActionModeHandler) dispatcher.target).target;
          chatFragment.adapter.notifyDataSetChanged();
          // Switching the list GONE and back to VISIBLE makes the RecyclerView request a new
          // layout right after the data change.
          chatFragment.recyclerView.setVisibility(View.GONE);
          chatFragment.recyclerView.setVisibility(View.VISIBLE);
          dialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 3:
        MultiRoleHolder holder = (MultiRoleHolder) owner;
        ActionMode handler = (ActionMode) finisher;
        try {
          StatusDownloadsFragment statusFragment = (StatusDownloadsFragment) holder.secondary;
          // Despite its name, videoList receives the adapter's selected positions, which are used
          // as indexes into statusList. imageList collects the matching paths.
          statusFragment.videoList = statusFragment.adapter.getSelectedItems();
          statusFragment.imageList = new ArrayList<>();
          // Walks the positions from last to first, so removing an entry does not shift positions
          // still to be visited, provided the adapter returns them in ascending order. With
          // positions [2, 5], entry 5 goes first and 2 still points at the right item.
          for (int index = statusFragment.videoList.size() - 1; index >= 0; index--) {
            statusFragment.imageList.add(statusFragment.statusList.get(statusFragment.videoList.get(index)).path);
            String str = statusFragment.statusList.get(statusFragment.videoList.get(index)).path;
            File f = new File(str);
            try {
              if (f.exists()) {
                // A path whose file no longer exists shows no toast, but its row is still removed
                // from statusList below.
                if (f.delete()) {
                  f.delete();
                  // Asks the media scanner to rescan the path so the system media index catches up
                  // with the deletion. The nulls mean no MIME types and no completion callback.
                  MediaScannerConnection.scanFile(statusFragment.getContext(), new String[]{str}, null, null);
                  Toast.makeText(statusFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                } else
                  Toast.makeText(statusFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
              }
              // The int cast selects List.remove(int index). Without it an Integer argument would
              // call remove(Object), look for an equal element, and remove nothing.
              statusFragment.statusList.remove((int) statusFragment.videoList.get(index));
              statusFragment.adapter.notifyDataSetChanged();

            } catch (Exception e) {
              e.printStackTrace();
              Log.e("error_message", e.getMessage());
            }
          }
          dialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Sits outside the try, so selection mode ends even after an exception above.
        handler.finish();
        ((StatusDownloadsFragment) holder.secondary).onResume();
        break;
      case 4:
        AudioActionCallbacks audioCallbacks = (AudioActionCallbacks) owner;
        ActionMode audioHandler = (ActionMode) finisher;
        int audioVersion = Build.VERSION.SDK_INT;
        AudioFilesFragment audioFragment = audioCallbacks.fragment;
        // VERSION_CODES.R is API level 30. Below it, the else branch deletes each file through
        // java.io.File.
        if (audioVersion >= Build.VERSION_CODES.R) {
          // scoped storage: ask the system to delete through MediaStore
          audioFragment.cachedFiles = audioFragment.adapter.getSelectedPositions();
          audioFragment.pendingItems = new ArrayList<>();
          // Nothing is removed inside this loop, so the reverse walk only sets the order of
          // pendingItems, last selected position first.
          for (int index = audioFragment.cachedFiles.size() - 1; index >= 0; index--) {
            audioFragment.pendingItems.add(audioFragment.pathList.get(audioFragment.cachedFiles.get(index)));
          }
          dialog.dismiss();
          try {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String path : audioFragment.pendingItems) {
              long id = audioFragment.queryAudioId(audioFragment.requireActivity(), path);
              uriList.add(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id));
            }

            // createDeleteRequest needs API 30 and returns a PendingIntent for a system dialog in
            // which the user confirms deleting all the URIs at once. Wrapping its IntentSender in
            // an IntentSenderRequest lets the fragment's ActivityResult launcher start it.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(audioFragment.requireActivity().getContentResolver(), uriList);
            IntentSender sender = pendingIntent.getIntentSender();
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(sender).build();
            audioFragment.deleteLauncher.launch(intentSenderRequest);
            // launch returns before the user answers the system dialog, so these paths leave
            // pathList whatever the answer turns out to be.
            audioFragment.pathList.removeAll(audioFragment.pendingItems);
            audioFragment.adapter.notifyDataSetChanged();
          } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_message", e.getMessage());
          }
        } else {
          // Same collection of paths as above, but each file is deleted directly inside the loop.
          audioFragment.cachedFiles = audioFragment.adapter.getSelectedPositions();
          audioFragment.pendingItems = new ArrayList<>();
          for (int index = audioFragment.cachedFiles.size() - 1; index >= 0; index--) {
            audioFragment.pendingItems.add(audioFragment.pathList.get(audioFragment.cachedFiles.get(index)));
            String str = audioFragment.pathList.get(audioFragment.cachedFiles.get(index));
            File f = new File(str);
            try {
              if (f.exists()) {
                if (f.delete()) {
                  f.delete();
                  MediaScannerConnection.scanFile(audioFragment.getContext(), new String[]{str}, null, null);
                  Toast.makeText(audioFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(audioFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
              }
              // Removes by value rather than by position, so the walk order does not affect which
              // row goes; with duplicate paths, only the first equal entry is removed.
              audioFragment.pathList.remove(str);
              audioFragment.adapter.notifyDataSetChanged();

            } catch (Exception e) {
              e.printStackTrace();
              Log.e("error_message", e.getMessage());
            }
          }
          dialog.dismiss();
        }
        // Runs after both API branches, and outside any try, so selection mode always ends here.
        audioHandler.finish();
        audioFragment.onResume();
        break;
      case 5:
        ActionModeHandler actionModeHandler = (ActionModeHandler) owner;
        ActionMode docsHandler = (ActionMode) finisher;
        // Docs have no API 30 branch; every selected file is deleted through java.io.File.
        DocsFragment docsFragment = (DocsFragment) actionModeHandler.target;
        docsFragment.cachedItems = docsFragment.adapter.getSelectedPositions();
        docsFragment.pendingItems = new ArrayList<>();
        for (int index = docsFragment.cachedItems.size() - 1; index >= 0; index--) {
          docsFragment.pendingItems.add(docsFragment.docsList.get(docsFragment.cachedItems.get(index)).path);
          String str = docsFragment.docsList.get(docsFragment.cachedItems.get(index)).path;
          File f = new File(str);
          try {
            if (f.exists()) {
              if (f.delete()) {
                f.delete();
                MediaScannerConnection.scanFile(docsFragment.getContext(), new String[]{str}, null, null);
                Toast.makeText(docsFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
              } else Toast.makeText(docsFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
            }
            // Removes by position with the same int cast as the status branch, relying on the
            // descending walk.
            docsFragment.docsList.remove((int) docsFragment.cachedItems.get(index));
            docsFragment.adapter.notifyDataSetChanged();

          } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_message", e.getMessage());
          }
        }
        // Here the ActionMode ends and onResume runs before the dialog is dismissed, and none of
        // the three is guarded by a try.
        docsHandler.finish();
        docsFragment.onResume();
        dialog.dismiss();
        break;
      case 6:
        ImagesFragment imagesFragment = (ImagesFragment) owner;
        ActionMode imagesHandler = (ActionMode) finisher;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.R) {
          imagesFragment.cachedItems = imagesFragment.adapter.getSelectedItems();
          imagesFragment.pendingItems = new ArrayList<>();
          for (int index = imagesFragment.cachedItems.size() - 1; index >= 0; index--) {
            imagesFragment.pendingItems.add(imagesFragment.imageList.get(imagesFragment.cachedItems.get(index)).path);
          }
          dialog.dismiss();
          try {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String path : imagesFragment.pendingItems) {
              // look up the MediaStore id of the file by its path
              long id = 0L;
              // Filters the Files collection on the _data column, which holds a file's absolute
              // path, and asks only for _id.
              Cursor cursor = imagesFragment.requireActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                      new String[]{"_id"}, "_data=?", new String[]{path}, null);
              if (cursor != null) {
                while (cursor.moveToNext()) {
                  // If several rows match, the last row's id is kept. If none match or the cursor
                  // is null, id stays 0 and the URI ends in /0.
                  id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                }
                cursor.close();
              }
              // The id found in the Files collection is appended to the Images collection URI.
              uriList.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id));

            }

            PendingIntent pendingIntent = MediaStore.createDeleteRequest(imagesFragment.requireActivity().getContentResolver(), uriList);
            IntentSender sender = pendingIntent.getIntentSender();
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(sender).build();
            imagesFragment.resultLauncher.launch(intentSenderRequest);
            // Removes by path rather than by position, so every list item whose path was selected
            // goes, duplicates included, before the system dialog returns.
            imagesFragment.imageList.removeIf(item -> imagesFragment.pendingItems.contains(item.path));
            imagesFragment.adapter.notifyDataSetChanged();

          } catch (Exception e) {
            Log.e("error_message", e.getMessage());
          }
        } else {
          // Below API 30 this mirrors the status branch: delete each file, then remove its row by
          // position in descending order.
          imagesFragment.cachedItems = imagesFragment.adapter.getSelectedItems();
          imagesFragment.pendingItems = new ArrayList<>();
          for (int index = imagesFragment.cachedItems.size() - 1; index >= 0; index--) {
            imagesFragment.pendingItems.add(imagesFragment.imageList.get(imagesFragment.cachedItems.get(index)).path);
            String str = imagesFragment.imageList.get(imagesFragment.cachedItems.get(index)).path;
            File f = new File(str);
            try {
              if (f.exists()) {
                if (f.delete()) {
                  f.delete();
                  MediaScannerConnection.scanFile(imagesFragment.getContext(), new String[]{str}, null, null);
                  Toast.makeText(imagesFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(imagesFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
              }
              imagesFragment.imageList.remove((int) imagesFragment.cachedItems.get(index));
              imagesFragment.adapter.notifyDataSetChanged();

            } catch (Exception e) {
              e.printStackTrace();
              Log.e("error_message", e.getMessage());
            }
          }
          dialog.dismiss();
        }
        imagesHandler.finish();
        imagesFragment.onResume();
        break;
      case 7:
        VideosFragment videosFragment = (VideosFragment) owner;
        ActionMode videosHandler = (ActionMode) finisher;
        int videosVersion = Build.VERSION.SDK_INT;
        // The test is the reverse of mode 6: direct deletion comes first, and the MediaStore
        // request sits in the else branch for API 30 and up.
        if (videosVersion < Build.VERSION_CODES.R) {
          videosFragment.cachedItems = videosFragment.adapter.getSelectedItems();
          videosFragment.pendingItems = new ArrayList<>();
          for (int index = videosFragment.cachedItems.size() - 1; index >= 0; index--) {
            videosFragment.pendingItems.add(videosFragment.videoList.get(videosFragment.cachedItems.get(index)).path);
            String str = videosFragment.videoList.get(videosFragment.cachedItems.get(index)).path;
            File f = new File(str);
            try {
              if (f.exists()) {
                if (f.delete()) {
                  f.delete();
                  MediaScannerConnection.scanFile(videosFragment.getContext(), new String[]{str}, null, null);
                  Toast.makeText(videosFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(videosFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
              }
              videosFragment.videoList.remove((int) videosFragment.cachedItems.get(index));
              videosFragment.adapter.notifyDataSetChanged();

            } catch (Exception e) {
              e.printStackTrace();
              Log.e("error_message", e.getMessage());
            }
          }
          dialog.dismiss();
        } else {
          videosFragment.cachedItems = videosFragment.adapter.getSelectedItems();
          videosFragment.pendingItems = new ArrayList<>();
          for (int index = videosFragment.cachedItems.size() - 1; index >= 0; index--) {
            videosFragment.pendingItems.add(videosFragment.videoList.get(videosFragment.cachedItems.get(index)).path);
          }
          dialog.dismiss();
          try {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String path : videosFragment.pendingItems) {
              // look up the MediaStore id of the file by its path
              long id = 0L;
              Cursor cursor = videosFragment.requireActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                      new String[]{"_id"}, "_data=?", new String[]{path}, null);
              if (cursor != null) {
                while (cursor.moveToNext()) {
                  id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                }
                cursor.close();
              }
              // Appends the id to the Video collection URI; with no matching row it is 0, as in
              // mode 6.
              uriList.add(ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id));

            }

            PendingIntent pendingIntent = MediaStore.createDeleteRequest(videosFragment.requireActivity().getContentResolver(), uriList);
            IntentSender sender = pendingIntent.getIntentSender();
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(sender).build();
            videosFragment.resultLauncher.launch(intentSenderRequest);
            // Drops every video whose path was selected, without waiting for the user's answer to
            // the system dialog.
            videosFragment.videoList.removeIf(item -> videosFragment.pendingItems.contains(item.path));
            videosFragment.adapter.notifyDataSetChanged();

          } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_message", e.getMessage());
          }
        }
        videosHandler.finish();
        videosFragment.onResume();
        break;
      default:
        // Reached for every mode value other than 0 to 7.
        VoiceNoteActionCallback voiceNoteCallback = (VoiceNoteActionCallback) owner;
        ActionMode voiceHandler = (ActionMode) finisher;
        VoiceNotesFragment voiceNotesFragment = voiceNoteCallback.fragment;
        // Exceptions in this branch are dropped without logging. finish() and onResume still run
        // after a failure.
        try {
          int voiceVersion = Build.VERSION.SDK_INT;
          if (voiceVersion >= Build.VERSION_CODES.R) {
            voiceNotesFragment.cachedItems = voiceNotesFragment.adapter.getSelectedPositions();
            voiceNotesFragment.cachedFiles = new ArrayList<>();
            for (int index = voiceNotesFragment.cachedItems.size() - 1; index >= 0; index--) {
              // voiceNotePaths holds the path strings themselves, so the selected ones go straight
              // into cachedFiles.
              voiceNotesFragment.cachedFiles.add(voiceNotesFragment.voiceNotePaths.get(voiceNotesFragment.cachedItems.get(index)));
            }
            dialog.dismiss();
            ArrayList<Uri> uris = new ArrayList<>();
            for (String str : voiceNotesFragment.cachedFiles) {
              // getAudioId maps the path to a MediaStore id, which is appended to the external
              // audio collection URI as in mode 4.
              long id = voiceNotesFragment.getAudioId(voiceNotesFragment.requireActivity(), str);
              uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id));
            }

            PendingIntent intent = MediaStore.createDeleteRequest(voiceNotesFragment.requireActivity().getContentResolver(), uris);
            IntentSender sender = intent.getIntentSender();
            IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
            voiceNotesFragment.deleteLauncher.launch(request);
            // removeAll drops every entry equal to a selected path, before the system dialog has
            // returned.
            voiceNotesFragment.voiceNotePaths.removeAll(voiceNotesFragment.cachedFiles);
            voiceNotesFragment.adapter.notifyDataSetChanged();
          } else {
            voiceNotesFragment.cachedItems = voiceNotesFragment.adapter.getSelectedPositions();
            voiceNotesFragment.cachedFiles = new ArrayList<>();
            for (int index = voiceNotesFragment.cachedItems.size() - 1; index >= 0; index--) {
              voiceNotesFragment.cachedFiles.add(voiceNotesFragment.voiceNotePaths.get(voiceNotesFragment.cachedItems.get(index)));

              String path = voiceNotesFragment.voiceNotePaths.get(
                      voiceNotesFragment.cachedItems.get(index));
              File f = new File(path);
              try {
                if (f.exists()) {
                  if (f.delete()) {
                    f.delete();
                    MediaScannerConnection.scanFile(voiceNotesFragment.getContext(), new String[]{path}, null, null);
                    Toast.makeText(voiceNotesFragment.getContext(), "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                  } else Toast.makeText(voiceNotesFragment.getContext(), "Files Not Deleted", Toast.LENGTH_SHORT).show();
                }
                // Removed by value, as in mode 4's direct branch, so the walk order does not
                // matter here.
                voiceNotesFragment.voiceNotePaths.remove(path);

                voiceNotesFragment.adapter.notifyDataSetChanged();
              } catch (Exception ignored) {

              }
            }
            dialog.dismiss();
          }
        } catch (Exception ignored) {

        }
        voiceHandler.finish();
        voiceNotesFragment.onResume();
    }
  }
}
