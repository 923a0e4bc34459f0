package app.message;

import android.os.AsyncTask;

import androidx.appcompat.widget.q4_2;

import app.messages.ChatDatabase;
import app.messages.ChatEntry;

import l.d_2;

import t1.y_2;

import y1.h_2;

public final class MessageWriteTask extends AsyncTask<ChatEntry, Object, Object> {
    public int mode;
    public final ChatDatabase database;

    /**
     * The one-argument form selects mode 0, which deletes.
     */
    public MessageWriteTask(ChatDatabase database) {
        this(database, 0);
        mode = 0;

    }

    @Override
    public final Object doInBackground(ChatEntry... entries) {
        // Both branches do the same thing, because runWrite itself picks the action from mode.
        switch (this.mode) {
            case 0: {
                this.runWrite(entries);
                break;
            }
            default: {
                this.runWrite(entries);
                break;
            }
        }
        return null;
    }

    // Mode 0 deletes the first entry by its id, any other mode inserts it.
    public final void runWrite(ChatEntry... entries) {
        switch (this.mode) {
            case 0:

                // A null array does nothing. Only the first entry is used, and any further entries
                // are ignored.
                if (entries != null) {
                    int id = entries[0].id;
                    q4_2 dao = (q4_2) this.database;
                    ((y_2) dao.u).b();
                    h_2 statement = ((d_2) dao.w).c();
                    // The id fills the statement's single parameter, at index 1.
                    statement.y(1, id);
                    // The outer finally hands the statement back through q even if m, p or l
                    // throws.
                    try {
                        ((y_2) dao.u).c();
                        try {
                            statement.m();
                            ((y_2) dao.u).p();
                        } finally {
                            ((y_2) dao.u).l();
                        }
                    } finally {
                        ((d_2) dao.w).q(statement);
                    }
                }

                break;

            default:
                if (entries != null) {
                    ChatEntry entry = entries[0];
                    q4_2 dao = (q4_2) this.database;
                    ((y_2) dao.u).b();
                    ((y_2) dao.u).c();
                    // l sits in finally so that it runs after B whether or not B throws.
                    try {
                        ((t1.e_2) dao.v).B(entry);
                        ((y_2) dao.u).p();
                    } finally {
                        ((y_2) dao.u).l();
                    }
                }

                break;
        }

    }

    public MessageWriteTask(ChatDatabase database, int mode) {
        super();
        this.mode = mode;
        this.database = database;

    }

    /**
     * The extra argument only picks the overload. It selects mode 1, which inserts, and its value
     * is never read.
     */
    public MessageWriteTask(ChatDatabase database, Object obj) {
        this(database, 1);
        this.mode = 1;
    }
}
