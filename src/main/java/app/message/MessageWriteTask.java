/*
 * Runs one database write for a ChatEntry off the main thread, deleting or inserting depending on
 * mode. The constructor fixes the mode: the one-argument form gives 0 (delete), the Object form
 * gives 1 (insert), and the int form takes it as given. runWrite then applies that mode to the
 * first entry.
 */
package app.message;

import android.os.AsyncTask;

import app.messages.ChatDatabase;
import app.messages.ChatEntry;

public final class MessageWriteTask extends AsyncTask<ChatEntry, Object, Object> {
    public int mode;
    public final ChatDatabase database;

    public MessageWriteTask(ChatDatabase database) {
        this(database, 0);
        mode = 0;

    }

    @Override
    public final Object doInBackground(ChatEntry... entries) {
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

                // A null array skips the write, but an empty one fails on entries[0]; entries
                // after the first are never written.
                if (entries != null) {
                    int id = entries[0].id;
                    this.database.deleteById(id);
                }

                break;

            default:
                if (entries != null) {
                    ChatEntry entry = entries[0];
                    this.database.insert(entry);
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
     * Choosing this overload alone sets mode 1, the insert path; the second argument's value does
     * not affect it.
     */
    public MessageWriteTask(ChatDatabase database, Object obj) {
        this(database, 1);
        this.mode = 1;
    }
}
