/*
 * The constructor used decides the role, because onClick only tests whether dialog is null. In the
 * popup role, this listener passes itself to ActionHandler, so the handler can read the file and
 * position kept here.
 */
package app.media.ui;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.core.MediaFile;
import appset.ActionHandler;
import media.DocumentAdapter;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;

/**
 * Clicks for one document row. Built with the row's MediaFile, a click opens the share/delete
 * popup (handled by ActionHandler 30). Built with a path and the confirm dialog, it is the "Yes"
 * button: the file is deleted, the dialog closed and the documents screen reloaded.
 */
public final class MediaFileListener implements View.OnClickListener {
    public final DocumentAdapter adapter;
    /**
     * A MediaFile in the popup role and a path String in the delete role; onClick casts it to a
     * String only in the delete role.
     */
    public final Object file;
    public final int position;
    public final Dialog dialog;

    public MediaFileListener(DocumentAdapter adapter, MediaFile file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        this.dialog = null;
    }

    public MediaFileListener(DocumentAdapter adapter, String path, int position, Dialog dialog) {
        this.adapter = adapter;
        this.file = path;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog == null) {
            PopupMenu popupMenu = new PopupMenu(this.adapter.context, view);
            popupMenu.getMenuInflater().inflate(R.menu.menu_file_popup, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new ActionHandler(30, this));
            popupMenu.show();
            return;
        }
        // The dialog closes and the list reloads whatever delete() returns; the reload shows
        // whether the file is gone.
        new File((String) this.file).delete();
        this.dialog.dismiss();
        this.adapter.refreshListener.refresh();
    }
}
