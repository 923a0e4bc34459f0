/*
 * Lets the paging adapter diff chat pages. Matching ids keep a row in place. Contents are compared
 * by reference, so a freshly loaded object for the same id counts as changed and the row rebinds.
 */
package app.media.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.messages.ChatEntry;

/**
 * Item callback the chat PagedListAdapters hand to their base: rows are the same message when
 * their ids match, and unchanged when they are the same object.
 */
public final class ChatDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((ChatEntry) oldItem).id == ((ChatEntry) newItem).id;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem == newItem;
    }
}
