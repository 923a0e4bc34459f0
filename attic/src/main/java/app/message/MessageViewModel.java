// Room-generated DAO code inlined in MessageViewModel (the bound query of createPagedList, the
// bodies of countByTitle and loadMessages); replaced there by ChatDatabase calls. Not built.
import android.database.Cursor;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import t1.c0_2;
import t1.y_2;

        // Latest message of each title with packType 1, newest first.
        c0_2 statement = c0_2.d(1, "SELECT * from messages_tbl where id in (select max(id) from messages_tbl group by titletext) AND packType = ? ORDER BY datetime DESC");
        // Parameter 1 is the packType filter, so only packType 1 rows are paged.
        statement.y(1, 1);
        // The query provider takes ownership of this bound statement, so it is not released here.

        c0_2 statement;
        {
            // SUM returns exactly one row even when no title matches, and that row then holds SQL
            // NULL rather than 0.
            String sql = "SELECT SUM (counter) FROM messages_tbl WHERE titletext = ?";
            statement = c0_2.d(1, sql);
        }

        if (titletext == null) {
            // A null title binds SQL NULL, and "titletext = NULL" matches no row, so the result is
            // 0.
            statement.q(1);
        } else {
            statement.j(1, titletext);
        }

        ((y_2) dao.u).b();
        /**
         * The cursor opened here is read once and then closed in the finally block, together with
         * the statement it came from.
         */
        Cursor cursor = f_2.y((y_2) dao.u, statement);

        int count;
        try {
            // Because of the single SUM row, moveToFirst normally succeeds, and the else branch
            // only covers a cursor with no row at all.
            if (cursor.moveToFirst()) {
                // Column 0 is the SUM. For example, two rows with the given title and counters 2
                // and 3 give 5.
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
        } finally {
            // The cursor is closed and the statement released even when reading fails.
            cursor.close();
            statement.release();
        }

        /**
         * The value is the total of counter over the matching rows, not the number of matching
         * rows.
         */
        return count;

        c0_2 statement;
        {
            // Rows are paged oldest first, in pages of 100.
            String sql = "SELECT * FROM messages_tbl ORDER BY datetime ASC LIMIT ? OFFSET ?";
            statement = c0_2.d(2, sql);
        }

        statement.y(1, 100);
        /**
         * For example, offset 0 returns rows 1 to 100 and offset 200 returns rows 201 to 300,
         * while an offset past the last row gives an empty list.
         */
        statement.y(2, offset);

        ((y_2) dao.u).b();
        Cursor cursor = f_2.y((y_2) dao.u, statement);

        ArrayList list;
        try {
            // Column indexes are looked up by name once, before the row loop.
            int idColumn = e_2.r(cursor, "id");
            int packTextColumn = e_2.r(cursor, "packtext");
            int byteStringColumn = e_2.r(cursor, "byteString");
            int titleTextColumn = e_2.r(cursor, "titletext");
            int messageTextColumn = e_2.r(cursor, "messagetext");
            int nameColumn = e_2.r(cursor, "name");
            int dateTimeColumn = e_2.r(cursor, "datetime");
            int setDeletesColumn = e_2.r(cursor, "setDeletes");
            int counterColumn = e_2.r(cursor, "counter");
            int packTypeColumn = e_2.r(cursor, "packType");
            // The list is presized to the row count, so it does not grow while it is filled.
            list = new ArrayList(cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits every row once, and an
            // empty result gives an empty list rather than null.
            while (cursor.moveToNext()) {
                ChatEntry entry = new ChatEntry();
                entry.id = cursor.getInt(idColumn);
                // Each text column keeps SQL NULL as a null field instead of reading a string from
                // it.
                if (cursor.isNull(packTextColumn)) {
                    entry.packText = null;
                } else {
                    entry.packText = cursor.getString(packTextColumn);
                }
                if (cursor.isNull(byteStringColumn)) {
                    entry.byteString = null;
                } else {
                    entry.byteString = cursor.getString(byteStringColumn);
                }
                if (cursor.isNull(titleTextColumn)) {
                    entry.titleText = null;
                } else {
                    entry.titleText = cursor.getString(titleTextColumn);
                }
                if (cursor.isNull(messageTextColumn)) {
                    entry.messageText = null;
                } else {
                    entry.messageText = cursor.getString(messageTextColumn);
                }
                if (cursor.isNull(nameColumn)) {
                    entry.name = null;
                } else {
                    entry.name = cursor.getString(nameColumn);
                }
                if (cursor.isNull(dateTimeColumn)) {
                    entry.dateTime = null;
                } else {
                    entry.dateTime = cursor.getString(dateTimeColumn);
                }
                // setDeletes is stored as an integer, and any nonzero value reads as true.
                entry.setDeletes = cursor.getInt(setDeletesColumn) != 0;
                // counter and packType are read with getInt directly, without the null checks used
                // for the text columns.
                entry.counter = cursor.getInt(counterColumn);
                entry.packType = cursor.getInt(packTypeColumn);
                list.add(entry);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        /**
         * The entries keep the query's ascending datetime order.
         */
        return list;
