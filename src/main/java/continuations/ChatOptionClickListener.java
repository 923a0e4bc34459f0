/*
 * Starts the chat-clearing task with the message store and the open chat's title, then closes the
 * dialog; the kind argument is not kept.
 */
package continuations;

import android.content.DialogInterface;

import app.core.MediaSaveTask;
import app.util.MultiRoleHolder;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

/**
 * Dialog button listener of the chat screen, of kind 2, the only one: the "Yes" of the delete-all
 * dialog. It deletes every message of the open chat in the background, and the chat's observer
 * then finds the list empty and leaves for the chat list.
 */
public final class ChatOptionClickListener implements DialogInterface.OnClickListener {
    public final Object owner;

    public ChatOptionClickListener(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The owner must be the chat screen, or this cast throws ClassCastException.
        WhatsChatViewActivity activity = (WhatsChatViewActivity) this.owner;
        // chatTitle is read at tap time, so the task clears the chat that is open then.
        new MediaSaveTask(MultiRoleHolder.messageDao, activity.chatTitle).execute(new Void[0]);
        dialog.dismiss();
    }
}
