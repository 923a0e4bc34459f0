/*
 * Paged adapter for the messages of one chat. It creates ReadChatViewHolder rows and binds each
 * with its entry and the entry before it, so the holder can decide whether to show a date header.
 * The holders read the messages list passed to the constructor to decide which rows show their
 * checkbox.
 */
package app.media.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.paging.PagedListAdapter;

import com.lorreTro.recoverimages.videos.R;

import app.lifecycle.Dispatcher;
import app.messages.ChatEntry;

import appset.ActionHandler;

import java.util.ArrayList;

public final class ReadChatAdapter extends PagedListAdapter {
    public ArrayList messages = new ArrayList();
    public ActionHandler listener;
    public Dispatcher loader;

    public ReadChatAdapter(ArrayList arrayList, Context context) {
        super(new ChatDiffCallback());
        this.messages = arrayList;
        this.context = context;
    }

    public final Context context;


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadChatViewHolder viewHolder = (ReadChatViewHolder) holder;
        try {
            ChatEntry chat = (ChatEntry) getItem(position);
            if (chat != null) {
                // Null items, such as paged placeholders, are skipped. At position 0 the entry is
                // passed as its own predecessor.
                viewHolder.bind(chat, position, position > 0 ? (ChatEntry) getItem(position - 1) : chat);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadChatViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_read_chat_layout, parent, false));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        // Made public so that ItemLongClickHandler, which is not a subclass, can fetch entries.
        return super.getItem(position);
    }
}
