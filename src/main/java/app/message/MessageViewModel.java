/*
 * Exposes chat messages to the UI as a paged LiveData list and offers count and batch-load helpers
 * for background work such as DeleteOldMessagesTask. Every query goes through the static
 * MultiRoleHolder.messageDao. The per-instance repository only carries the PagedList config
 * between building it and using it in createPagedList.
 */
package app.message;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.DataSource;

import java.util.ArrayList;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

import app.messages.ChatEntry;
import app.messages.ChatDatabase;
import app.util.MultiRoleHolder;


public final class MessageViewModel extends AndroidViewModel {

    public final MultiRoleHolder repository;

    public final LiveData<PagedList<ChatEntry>> createPagedList() {

        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setPageSize(10);
        builder.setPrefetchDistance(10);
        builder.setInitialLoadSizeHint(30);
        // Paging requires maxSize to be at least pageSize plus twice the prefetch distance, here
        // 10 + 2*10 = 30, so 80 is accepted.
        builder.setMaxSize(80);
        builder.setEnablePlaceholders(true);
        // The config is parked in the repository and read back below, so the null check guards
        // that shared field rather than the local builder.
        repository.secondary = builder.build();

        ChatDatabase dao = MultiRoleHolder.messageDao;

        // Latest message of each title with packType 1, newest first.
        // Parameter 1 is the packType filter, so only packType 1 rows are paged.
        DataSource.Factory<Integer, ChatEntry> factory = dao.latestChatsOfPack(1);
        PagedList.Config config = (PagedList.Config) repository.secondary;
        // Pages are fetched on the shared IO executor instead of the main thread.
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        if (config == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        return new LivePagedListBuilder<>(factory, config).setFetchExecutor(executor).build();
    }
    public final int countByTitle(String titletext) {

        ChatDatabase dao = MultiRoleHolder.messageDao;

        return dao.countByTitle(titletext);
    }
    public final ArrayList loadMessages(int offset) {

        ChatDatabase dao = MultiRoleHolder.messageDao;

        // Fetches the 100-row batch starting at offset and copies it into a mutable list for the
        // caller.
        return new ArrayList(dao.loadMessages(100, offset));
    }

    public MessageViewModel(Application application) {
        super(application);

        this.repository = new MultiRoleHolder(application);
    }

}
