/*
 * Holds two objects whose roles depend on the constructor used. Built from a
 * StatusDownloadsFragment, it acts as that fragment's multi-select action-mode callback, handling
 * delete, share and cancel. Built from an Application, it sets up shared preferences and a message
 * DAO, then builds a live paged list of the latest chats. The callback methods cast secondary to
 * the fragment, so only a fragment-built instance may be used as a callback.
 */
package app.util;

import android.app.Application;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Button;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import java.util.ArrayList;

import android.view.Menu;
import androidx.appcompat.view.ActionMode;
import app.media.ui.ImageSelectionAdapter;
import androidx.activity.result.contract.ActivityResultContracts;
import app.gallery.ui.ActionModeHandler;
import app.messages.ChatDatabase;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import java.util.concurrent.Executor;

import app.gallery.ui.StatusDownloadsFragment;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import app.core.AppPrefs;
import app.core.MediaFile;

/**
 * Two-slot holder whose meaning depends on the constructor that created it.
 */
public final class MultiRoleHolder implements ActionMode.Callback {

    /**
     * Static, so each Application-built instance overwrites these values for all instances.
     */
    public static AppPrefs preference;
    public static ChatDatabase messageDao;
    public Object primary;

    public Object secondary;

    public MultiRoleHolder(StatusDownloadsFragment fragment) {
        this.secondary = fragment;
        // primary keeps the launcher that registerForActivityResult returns, and the handler gets
        // this holder as a back-reference.
        this.primary = fragment.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActionModeHandler(2, this));
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False reports that the menu was not changed on refresh.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Deletion waits for the yes button, whose listener gets the dialog and mode. The dialog
        // cannot be dismissed by back or an outside tap.
        if (itemId == R.id.toolbar_delete) {
            final Dialog dialog = new Dialog(((StatusDownloadsFragment) this.secondary).getContext());
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            final Button btnDelete = dialog.findViewById(R.id.btn_del_all_yes);
            final Button btnCancel = dialog.findViewById(R.id.btn_del_all_no);
            btnDelete.setOnClickListener(
                    new DeleteActionClickListener(this, dialog, mode, 3));
            btnCancel.setOnClickListener(new DismissDialogClickListener(dialog, 4));
            dialog.show();
            return true;
        } else if (itemId == R.id.toolbar_share) {
            ArrayList selectedPositions = ((StatusDownloadsFragment) this.secondary).adapter.getSelectedItems();
            ArrayList filePaths = new ArrayList<>();
            // Walks the selected positions from last to first, so selections [1, 4] give the path
            // at 4, then the one at 1; a position past statusList's end throws.
            for (int i = selectedPositions.size(); --i >= 0; ) {
                filePaths.add(((MediaFile) ((StatusDownloadsFragment) this.secondary).statusList
                        .get(((Integer) selectedPositions.get(i)).intValue())).path);
            }
            MediaUtils.shareMultipleImages(((StatusDownloadsFragment) this.secondary).getContext(),
                    filePaths);
            // Finishing the mode runs onDestroyActionMode, which clears the selection.
            mode.finish();
            return true;
        } else if (itemId == R.id.toolbar_cancel) {
            mode.finish();
            return true;
        }
        // False lets other handlers take unknown items.
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        KeyboardUtils.hideKeyboard(((StatusDownloadsFragment) this.secondary).getActivity());
        mode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing before refresh removes the selection marks, and the null actionMode tells the
        // fragment no mode is active.
        ImageSelectionAdapter adapter = ((StatusDownloadsFragment) this.secondary).adapter;
        adapter.selectedItems.clear();
        adapter.refresh();
        StatusDownloadsFragment fragment = (StatusDownloadsFragment) this.secondary;
        fragment.actionMode = null;
        KeyboardUtils.hideKeyboard(fragment.getActivity());
    }

    public MultiRoleHolder(Application application) {
        RoomDB db = RoomDB.getInstance(application);
        MultiRoleHolder.preference = new AppPrefs(application);
        MultiRoleHolder.messageDao = db.messageDao();
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        // Pages of 10, prefetched 10 items from the edge, with about 30 on first load; with
        // placeholders off, the list size counts only loaded items.
        configBuilder.setPageSize(10);
        configBuilder.setPrefetchDistance(10);
        configBuilder.setInitialLoadSizeHint(30);
        configBuilder.setEnablePlaceholders(false);
        PagedList.Config config = configBuilder.build();
        this.secondary = config;
        ChatDatabase dao = MultiRoleHolder.messageDao;
        // Acts as a null check: a null DAO throws NullPointerException here instead of inside the
        // builder.
        dao.getClass();
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        // The fetch executor makes page loads run on the IO thread pool rather than the main
        // thread.
        this.primary = new LivePagedListBuilder<>(
                dao.latestChats(),
                config).setFetchExecutor(executor).build();
    }

}
