/*
 * Handles the buttons of the chat screen's selection dialog and writes the activity's public
 * selection fields directly. Mode 0 joins the text of every selected entry with newlines, puts it
 * on the clipboard and then resets selection. Any other mode only resets selection. Both paths
 * point the adapter at a fresh empty list, show the toolbar, hide the delete bar and dismiss the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.view.View;
import android.widget.Toast;

import app.messages.ChatEntry;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

import java.util.ArrayList;

/** Click listener for chat screen */
public final class ChatSelectionClickListener implements View.OnClickListener {
  /**
   * Picks the branch in onClick: 0 copies before clearing, and every other value only clears.
   */
  public final int mode;

  public final WhatsChatViewActivity activity;
  public final Dialog dialog;

  public ChatSelectionClickListener(final WhatsChatViewActivity activity, final Dialog dialog, final int mode) {
    this.mode = mode;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    switch (mode) {
      case 0:
        // copy the selected messages, one per line, then leave selection mode
        String text = null;
        for (ChatEntry chatModel : activity.selectedItems) {
          // For entries "a" and "b", text becomes "a" and then "a\nb". The clip is rebuilt on each
          // pass, so after the loop it holds every line. With no selected entries the loop never
          // runs, and the clip set below is whatever clipData the activity already held.
          text = text == null ? chatModel.messageText : text + "\n" + chatModel.messageText;
          activity.clipData = ClipData.newPlainText("From Source", text);
        }

        activity.clipboardManager.setPrimaryClip(activity.clipData);
        Toast.makeText(activity.getApplicationContext(), "Message Copied Successfully", Toast.LENGTH_LONG).show();

        activity.isMultiSelect = false;
        activity.selectedItems = new ArrayList<>();
        activity.toolbarLayout.setVisibility(View.VISIBLE);
        // The adapter and the activity now share one new, empty list, so the refresh that follows
        // shows no messages from the old selection.
        activity.chatAdapter.messages = activity.selectedItems;
        activity.chatAdapter.notifyDataSetChanged();
        activity.deleteLayout.setVisibility(View.GONE);
        dialog.dismiss();
        break;
      default:
        // leave selection mode without copying
        activity.isMultiSelect = false;
        activity.selectedItems = new ArrayList<>();
        activity.toolbarLayout.setVisibility(View.VISIBLE);
        activity.chatAdapter.messages = activity.selectedItems;
        activity.chatAdapter.notifyDataSetChanged();
        activity.deleteLayout.setVisibility(View.GONE);
        dialog.dismiss();
    }
  }
}
