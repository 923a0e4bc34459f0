/*
 * Forwards a long press on a chat row to its adapter's callback, passing the row's position and
 * entry. Mode 0 expects an UnreadChatViewHolder and reports to its adapter's reader. Any other
 * mode expects a ReadChatViewHolder and reports to its adapter's loader, and failures there are
 * only logged.
 */
package app.media.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.ChatEntry;

public final class ItemLongClickHandler implements View.OnLongClickListener {
    public final int mode;
    public final RecyclerView.ViewHolder target;

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        RecyclerView.ViewHolder target = this.target;
        switch (mode) {
            case 0: {
                UnreadChatViewHolder holder = (UnreadChatViewHolder) target;
                holder.adapter.reader.onItemSelected(holder.getAdapterPosition(), (ChatEntry) holder.adapter.getItem(holder.getAdapterPosition()));
                // Returning false reports the long press as not consumed.
                return false;
            }
            default:
                try {
                    ReadChatViewHolder holder = (ReadChatViewHolder) target;
                    holder.adapter.loader.onItemSelected(holder.getAdapterPosition(), (ChatEntry) holder.adapter.getItem(holder.getAdapterPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
        }
    }

    public ItemLongClickHandler(RecyclerView.ViewHolder target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
