package continuations;

import android.content.DialogInterface;

import app.core.MediaSaveTask;
import app.util.MultiRoleHolder;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;

/**
 * Dialog button listener of the chat screen; the kind picks the role. Kind 2 is the "Yes" of the
 * delete-all dialog: it deletes every message of the open chat in the background, and the chat's
 * observer then finds the list empty and leaves for the chat list.
 */
public final class ChatOptionClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public ChatOptionClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 2: {
                WhatsChatViewActivity activity = (WhatsChatViewActivity) this.owner;
                new MediaSaveTask(MultiRoleHolder.MessageDao, activity.chatTitle).execute(new Void[0]);
                dialog.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
