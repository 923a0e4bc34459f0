/*
 * Turns a tap or long press on one AudioAdapter row into a call on the adapter's listeners, with
 * kind, fixed at construction, choosing the behaviour. Each row control gets its own instance
 * holding the file path and position it stands for. The dialog is used only by kind 3, and the
 * popup of kind 2 passes this same object on to the Dispatcher.
 */
package adapters;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.lifecycle.Dispatcher;
import app.media.ui.AudioAdapter;

import com.lorreTro.recoverimages.videos.R;

/**
 * Clicks on one row of AudioAdapter; the kind picks the role. 0: tap on the row, 1: long press
 * (both go to the adapter's selection listener), 2: the menu frame opens the share/delete popup
 * (handled by Dispatcher 30), 3: "Yes" of the delete dialog deletes the file through the screen.
 */
public final class AdapterAction implements View.OnClickListener, View.OnLongClickListener {
    public final AudioAdapter adapter;
    public final Dialog dialog;
    public final String filePath;
    public final int position;
    public final int kind;

    public AdapterAction(AudioAdapter adapter, Dialog dialog, String filePath, int position, int kind) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.filePath = filePath;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A click on an instance of any other kind, including kind 1, does nothing. Long presses
        // are handled separately, whatever the kind.
        switch (this.kind) {
            case 0:
                this.adapter.listener.onItemSelected(this.position);
                break;
            case 2: {
                PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_file_popup, popupMenu.getMenu());
                // The popup's item clicks go to a Dispatcher of kind 30 that carries this action,
                // with its adapter, path and position.
                popupMenu.setOnMenuItemClickListener(new Dispatcher(30, this));
                popupMenu.show();
                break;
            }
            case 3:
                // The file is deleted through the adapter's delete listener before the dialog
                // closes. The dialog must be non-null for this kind.
                this.adapter.deleteListener.deleteFile(this.filePath);
                this.dialog.dismiss();
                break;
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // This runs whatever the kind. Returning true consumes the long press, so no ordinary
        // click follows it.
        this.adapter.listener.onItemDeselected(this.position);
        return true;
    }
}
