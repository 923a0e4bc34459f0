/*
 * Handles the chat screen's toolbar buttons. Mode 0 routes back navigation through the activity.
 * Any other mode opens a confirmation dialog whose Yes button hands off to ChatOptionClickListener
 * with mode 2 and whose No button uses a DismissClickListener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.R;

import continuations.ChatOptionClickListener;

public final class ChatToolbarClickListener implements View.OnClickListener {
  /**
   * 0 means back; any other value opens the delete confirmation.
   */
  public final int mode;

  public final WhatsChatViewActivity activity;

  public ChatToolbarClickListener(final WhatsChatViewActivity activity, final int mode) {
    this.mode = mode;
    this.activity = activity;
  }


  @Override
  public void onClick(final View v) {
    switch (mode) {
      case 0:
        activity.onBackPressed();
        break;
      default:
        // ask for confirmation before deleting
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A cancelable dialog also closes on the back key or an outside tap, and then neither
        // button's listener runs.
        builder.setCancelable(true);

        builder.setTitle(activity.getResources().getString(R.string.txt_alert))
                .setMessage(activity.getResources().getString(R.string.txt_delete))
                .setPositiveButton(activity.getResources().getString(R.string.txt_yes), new ChatOptionClickListener(activity, 2))
                .setNegativeButton(activity.getResources().getString(R.string.txt_no),
                        new DismissClickListener());

        builder.create().show();
    }
  }
}
