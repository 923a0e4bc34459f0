/*
 * Paged adapter for the list of chats, creating UnreadChatViewHolder rows. Long presses on those
 * rows reach the reader field through ItemLongClickHandler, and clicks go to DownloadClickListener
 * in mode 1.
 */
package app.media.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.paging.PagedListAdapter;

import com.lorreTro.recoverimages.videos.R;

import app.gallery.ui.ActionModeHandler;
import app.lifecycle.Dispatcher;
import app.message.MessageViewModel;
import app.messages.ChatEntry;

/**
 * Adapter for unread chat summaries. Each bind replaces the entry's unreadCount with the count
 * that unreadCounter returns for its title.
 */
public final class UnreadChatAdapter extends PagedListAdapter {
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public final MessageViewModel unreadCounter;
    public Dispatcher reader;
    public ActionModeHandler dataSource;

    public UnreadChatAdapter(Context context, MessageViewModel unreadCounter) {
        super(new ChatDiffCallback());

        this.context = context;
        this.unreadCounter = unreadCounter;

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnreadChatViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_unread_chat, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnreadChatViewHolder viewHolder = (UnreadChatViewHolder) holder;
        ChatEntry conversation = null;
        try {
            conversation = (ChatEntry) getItem(position);

            if (conversation != null) {
                // The count is looked up by title on every bind, so a row shows the view model's
                // value at the moment it is drawn. The entry object itself is changed, and
                // bindMessage reads that field.
                conversation.unreadCount = this.unreadCounter.countByTitle(conversation.titleText);
                viewHolder.bindMessage(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final Object getItem(int position) {
        // Public so that ItemLongClickHandler can read entries from outside the adapter's class
        // hierarchy.
        return super.getItem(position);
    }
}
