/*
 * Handles clicks on the delete prompts by branching on kind. One kind builds a non-cancelable
 * selection dialog and wires its three buttons to other listeners. The other kinds only close a
 * dialog that was passed in. Owner, kind and arg are fixed at construction and read on every
 * click, so one instance always plays the same role.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import appset.ActionHandler;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.R;

/**
 * Click listener of the delete prompts; the kind picks the role. Kinds 3 (documents popup) and 4
 * (audio popup) are the "No" button of the delete dialog: they close the dialog held in arg and
 * delete nothing. Kind 2 is the chat screen's delete icon in selection mode: owner is
 * the chat observer, arg the shown PagedList; it asks to delete or copy the selected messages.
 */
public final class DeletePromptClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public DeletePromptClickListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                WhatsChatViewActivity activity = (WhatsChatViewActivity) ((ActionHandler) this.owner).target;
                Dialog dialog = new Dialog(activity);
                // Not cancelable, so the dialog closes only through one of the three buttons wired
                // below.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_chat_selection_dialogue);
                // The shown PagedList from arg and this dialog go to the delete listener, built
                // with its kind 1.
                dialog.findViewById(R.id.btn_del_all_yes).setOnClickListener(new DeleteActionClickListener(activity, this.arg, dialog, 1));
                dialog.findViewById(R.id.btn_copy_selected).setOnClickListener(new ChatSelectionClickListener(activity, dialog, 0));
                dialog.findViewById(R.id.btn_del_all_no).setOnClickListener(new ChatSelectionClickListener(activity, dialog, 1));
                dialog.show();
                break;
            }
            // Any kind other than 2, 3 or 4 matches no case, and the click does nothing.
            case 3:
            case 4:
                ((Dialog) this.arg).dismiss();
                break;
        }
    }
}
