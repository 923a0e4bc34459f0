package app.util;

import android.app.Application;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.q4_2;

import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import java.util.ArrayList;

import actions.ActionCallback;
import actions.ProgressHandler;
import app.media.ui.ImageSelectionAdapter;
import contracts.ResultContract;
import core.MenuModel;
import app.messages.ChatDatabase;
import app.messages.MessageQueryProvider;
import executor.ExecutorHolder;
import executor.TaskExecutor;
import fragments.ResultCallback;
import app.gallery.ui.StatusDownloadsFragment;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import app.core.AppPrefs;
import model.StatusFile;
import paging.LivePagedList;
import paging.PagedListConfig;
import room.QueryStatement;

/**
 * Two-slot holder whose meaning depends on the constructor that created it.
 */
public final class MultiRoleHolder implements ActionCallback {

    /**
     * Set by the Application constructor, and overwritten each time one is built; other holders
     * read the latest value.
     */
    public static AppPrefs preference;
    public static ChatDatabase MessageDao;
    public Object primary;

    public Object secondary;

    public MultiRoleHolder(StatusDownloadsFragment fragment) {
        this.secondary = fragment;
        // The launcher is registered while the holder is being built, so the holder must be
        // created during fragment setup, not later.
        this.primary = fragment.registerForActivityResult(new ResultContract(), new ResultCallback(2, this));
    }

    @Override
    public final boolean onPrepareMode(ProgressHandler mode, MenuModel menu) {
        return false;
    }

    @Override
    public final boolean onItemClicked(ProgressHandler mode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.toolbar_delete) {
            final Dialog dialog = new Dialog(((StatusDownloadsFragment) this.secondary).getContext());
            // The dialog cannot be cancelled, so only the two buttons close it.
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
            // Iterates from the last selection to the first, so the paths come out in reverse
            // selection order.
            for (int i = selectedPositions.size(); --i >= 0; ) {
                filePaths.add(((StatusFile) ((StatusDownloadsFragment) this.secondary).statusList
                        .get(((Integer) selectedPositions.get(i)).intValue())).path);
            }
            MediaUtils.shareMultipleImages(((StatusDownloadsFragment) this.secondary).getContext(),
                    filePaths);
            mode.finish();
            return true;
        } else if (itemId == R.id.toolbar_cancel) {
            mode.finish();
            return true;
        }
        // Unknown item ids are left for other handlers.
        return false;
    }

    @Override
    public final boolean onCreateMode(ProgressHandler mode, MenuModel menu) {
        com.bumptech.glide.c_2.J(((StatusDownloadsFragment) this.secondary).getActivity());
        mode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }

    @Override
    public final void onDestroyMode(ProgressHandler mode) {
        ImageSelectionAdapter adapter = ((StatusDownloadsFragment) this.secondary).adapter;
        // Clears the selection before refreshing, so the adapter stops showing checked items.
        adapter.selectedItems.clear();
        adapter.refresh();
        StatusDownloadsFragment fragment = (StatusDownloadsFragment) this.secondary;
        // The fragment drops the finished mode, so it no longer holds a stale reference.
        fragment.actionMode = null;
        com.bumptech.glide.c_2.J(fragment.getActivity());
    }

    public MultiRoleHolder(Application application) {
        RoomDB db = RoomDB.getInstance(application);
        MultiRoleHolder.preference = new AppPrefs(application);
        MultiRoleHolder.MessageDao = db.messageDao();
        PagedListConfig configBuilder = new PagedListConfig();
        // Pages of 10 items, prefetched 10 items ahead. The first load asks for 30 (three pages).
        configBuilder.pageSize = 10;
        configBuilder.prefetchDistance = 10;
        configBuilder.initialLoadSizeHint = 30;
        // Without placeholders, the list size counts only loaded items.
        configBuilder.enablePlaceholders = false;
        PagedListConfig config = configBuilder.build();
        this.secondary = config;
        q4_2 dao = (q4_2) MultiRoleHolder.MessageDao;
        dao.getClass();
        // Picks the highest-id message for each titletext, newest first by datetime.
        QueryStatement acquire = QueryStatement.acquire(0, "SELECT * from messages_tbl where id in (select max(id) from messages_tbl group by titletext) ORDER BY datetime DESC");
        TaskExecutor executor = ExecutorHolder.sharedExecutor;
        this.primary = new LivePagedList(executor,
                null, new MessageQueryProvider(dao, acquire, 0),
                config, executor).liveData;
    }

}
