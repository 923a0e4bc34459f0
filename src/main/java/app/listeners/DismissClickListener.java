package app.listeners;

import android.content.DialogInterface;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

/**
 * Closes the dialog whichever button was pressed; which is ignored.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int flag = WhatsChatViewActivity.DEFAULT_FLAG;
      dialog.dismiss();
   }
}
