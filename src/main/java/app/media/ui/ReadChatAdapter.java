package app.media.ui;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l1_2;

import com.lorreTro.recoverimages.videos.R;

import app.lifecycle.Dispatcher;
import app.messages.ChatEntry;

import appset.ActionHandler;

import java.util.ArrayList;

/**
 * Adapter for one conversation's messages. ReadChatViewHolder.bind shows the checkbox for entries
 * found in messages.
 */
public final class ReadChatAdapter extends l1.n_2 {
    public ArrayList messages = new ArrayList();
    public ActionHandler listener;
    public Dispatcher loader;

    public ReadChatAdapter(ArrayList arrayList, Context context) {
        this.messages = arrayList;
        this.context = context;
    }

    public final Context context;


    @Override
    public final void f(l1_2 holder, int position) {
        ReadChatViewHolder eachChatAdapter = (ReadChatViewHolder) holder;
        try {
            ChatEntry chat = (ChatEntry) l(position);
            if (chat != null) {
                // Position 0 passes the entry as its own previous entry, because bind skips all
                // work when the previous entry is null.
                eachChatAdapter.bind(chat, position, position > 0 ? (ChatEntry) l(position - 1) : chat);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final l1_2 g(RecyclerView parent, int viewType) {
        return new ReadChatViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_read_chat_layout, parent, false));
    }

    @Override
    public final long b(int i) {
        return (long) i;
    }
}
