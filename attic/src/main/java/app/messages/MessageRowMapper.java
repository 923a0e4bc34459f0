/*
 * Maps each row of a cursor over messages_tbl into a ChatEntry and returns them as a list, serving
 * as the row-mapping step of a TableQueryLiveData built from a database, a query and the table
 * names. mapCursor branches on the variant fixed at construction; the branches for 0, 1 and every
 * other value read the same ten columns the same way. Column positions are resolved by name once,
 * then each row copies six text columns with null checks and four integer columns directly.
 */
package app.messages;

import android.database.Cursor;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import livedata.TableQueryLiveData;
import storage.QueryStatement;
import storage.RoomDatabase;

public final class MessageRowMapper extends TableQueryLiveData {
    /**
     * 0 and 1 select their own branches in mapCursor; any other value takes the default branch.
     */
    public final int variant;

    /**
     * The table names go to the superclass together with the database and query; only the variant
     * is kept here.
     */
    public MessageRowMapper(RoomDatabase roomDatabase, QueryStatement queryStatement, String[] tables, int i) {
        super(roomDatabase, queryStatement, tables);
        this.variant = i;
    }

    @Override // livedata.TableQueryLiveData
    public final ArrayList mapCursor(Cursor cursor) {
        // Always the same object as cursor; it is assigned in both arms of the first null check so
        // the later reads see it definitely assigned.
        Cursor rowCursor;
        switch (this.variant) {
            case 0: {
                // Positions are resolved from column names once, before the loop, so each row
                // reads by int index.
                int idIndex = e_2.r(cursor, "id");
                int packTextIndex = e_2.r(cursor, "packtext");
                int byteStringIndex = e_2.r(cursor, "byteString");
                int titleTextIndex = e_2.r(cursor, "titletext");
                int messageTextIndex = e_2.r(cursor, "messagetext");
                int nameIndex = e_2.r(cursor, "name");
                int dateTimeIndex = e_2.r(cursor, "datetime");
                int setDeletesIndex = e_2.r(cursor, "setDeletes");
                int counterIndex = e_2.r(cursor, "counter");
                int packTypeIndex = e_2.r(cursor, "packType");
                // Capacity comes from getCount, the total row count, so the list need not grow
                // while rows are added.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                // Reads forward from the cursor's current position; on a fresh cursor at position
                // -1 the first call moves to row 0, and the loop stops after the last row.
                while (cursor.moveToNext()) {
                    ChatEntry chatEntry = new ChatEntry();
                    chatEntry.id = cursor.getInt(idIndex);
                    // Each text column is checked with isNull so a SQL NULL maps to null
                    // explicitly instead of depending on getString for NULL cells.
                    if (cursor.isNull(packTextIndex)) {
                        rowCursor = cursor;
                        chatEntry.packText = null;
                    } else {
                        rowCursor = cursor;
                        chatEntry.packText = rowCursor.getString(packTextIndex);
                    }
                    if (rowCursor.isNull(byteStringIndex)) {
                        chatEntry.byteString = null;
                    } else {
                        chatEntry.byteString = rowCursor.getString(byteStringIndex);
                    }
                    if (rowCursor.isNull(titleTextIndex)) {
                        chatEntry.titleText = null;
                    } else {
                        chatEntry.titleText = rowCursor.getString(titleTextIndex);
                    }
                    if (rowCursor.isNull(messageTextIndex)) {
                        chatEntry.messageText = null;
                    } else {
                        chatEntry.messageText = rowCursor.getString(messageTextIndex);
                    }
                    if (rowCursor.isNull(nameIndex)) {
                        chatEntry.name = null;
                    } else {
                        chatEntry.name = rowCursor.getString(nameIndex);
                    }
                    if (rowCursor.isNull(dateTimeIndex)) {
                        chatEntry.dateTime = null;
                    } else {
                        chatEntry.dateTime = rowCursor.getString(dateTimeIndex);
                    }
                    // setDeletes is stored as an integer: 0 becomes false and any other value,
                    // such as 1 or 2, becomes true.
                    chatEntry.setDeletes = rowCursor.getInt(setDeletesIndex) != 0;
                    // counter and packType are copied as ints with no null check.
                    chatEntry.counter = rowCursor.getInt(counterIndex);
                    chatEntry.packType = rowCursor.getInt(packTypeIndex);
                    // Entries are appended in cursor order, so the list keeps the query's row
                    // order.
                    arrayList.add(chatEntry);
                }
                return arrayList;
            }
            // Same columns and per-row mapping as variant 0; a change to the ChatEntry columns has
            // to be repeated in every branch.
            case 1: {
                int idIndex = e_2.r(cursor, "id");
                int packTextIndex = e_2.r(cursor, "packtext");
                int byteStringIndex = e_2.r(cursor, "byteString");
                int titleTextIndex = e_2.r(cursor, "titletext");
                int messageTextIndex = e_2.r(cursor, "messagetext");
                int nameIndex = e_2.r(cursor, "name");
                int dateTimeIndex = e_2.r(cursor, "datetime");
                int setDeletesIndex = e_2.r(cursor, "setDeletes");
                int counterIndex = e_2.r(cursor, "counter");
                int packTypeIndex = e_2.r(cursor, "packType");
                // Sized the same way as in variant 0, from the cursor's total row count.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    ChatEntry chatEntry = new ChatEntry();
                    chatEntry.id = cursor.getInt(idIndex);
                    // The first null check again sets rowCursor in both arms, as in variant 0.
                    if (cursor.isNull(packTextIndex)) {
                        rowCursor = cursor;
                        chatEntry.packText = null;
                    } else {
                        rowCursor = cursor;
                        chatEntry.packText = rowCursor.getString(packTextIndex);
                    }
                    if (rowCursor.isNull(byteStringIndex)) {
                        chatEntry.byteString = null;
                    } else {
                        chatEntry.byteString = rowCursor.getString(byteStringIndex);
                    }
                    if (rowCursor.isNull(titleTextIndex)) {
                        chatEntry.titleText = null;
                    } else {
                        chatEntry.titleText = rowCursor.getString(titleTextIndex);
                    }
                    if (rowCursor.isNull(messageTextIndex)) {
                        chatEntry.messageText = null;
                    } else {
                        chatEntry.messageText = rowCursor.getString(messageTextIndex);
                    }
                    if (rowCursor.isNull(nameIndex)) {
                        chatEntry.name = null;
                    } else {
                        chatEntry.name = rowCursor.getString(nameIndex);
                    }
                    if (rowCursor.isNull(dateTimeIndex)) {
                        chatEntry.dateTime = null;
                    } else {
                        chatEntry.dateTime = rowCursor.getString(dateTimeIndex);
                    }
                    // Same int-to-boolean rule: only 0 gives false.
                    chatEntry.setDeletes = rowCursor.getInt(setDeletesIndex) != 0;
                    chatEntry.counter = rowCursor.getInt(counterIndex);
                    chatEntry.packType = rowCursor.getInt(packTypeIndex);
                    arrayList.add(chatEntry);
                }
                return arrayList;
            }
            // Taken for variant 2 and every other value outside 0 and 1; the mapping matches
            // variants 0 and 1.
            default: {
                int idIndex = e_2.r(cursor, "id");
                int packTextIndex = e_2.r(cursor, "packtext");
                int byteStringIndex = e_2.r(cursor, "byteString");
                int titleTextIndex = e_2.r(cursor, "titletext");
                int messageTextIndex = e_2.r(cursor, "messagetext");
                int nameIndex = e_2.r(cursor, "name");
                int dateTimeIndex = e_2.r(cursor, "datetime");
                int setDeletesIndex = e_2.r(cursor, "setDeletes");
                int counterIndex = e_2.r(cursor, "counter");
                int packTypeIndex = e_2.r(cursor, "packType");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                // As above, rows are consumed from the current position; calling mapCursor twice
                // on the same cursor returns an empty list the second time unless it is
                // repositioned.
                while (cursor.moveToNext()) {
                    ChatEntry chatEntry = new ChatEntry();
                    chatEntry.id = cursor.getInt(idIndex);
                    if (cursor.isNull(packTextIndex)) {
                        rowCursor = cursor;
                        chatEntry.packText = null;
                    } else {
                        rowCursor = cursor;
                        chatEntry.packText = rowCursor.getString(packTextIndex);
                    }
                    if (rowCursor.isNull(byteStringIndex)) {
                        chatEntry.byteString = null;
                    } else {
                        chatEntry.byteString = rowCursor.getString(byteStringIndex);
                    }
                    if (rowCursor.isNull(titleTextIndex)) {
                        chatEntry.titleText = null;
                    } else {
                        chatEntry.titleText = rowCursor.getString(titleTextIndex);
                    }
                    if (rowCursor.isNull(messageTextIndex)) {
                        chatEntry.messageText = null;
                    } else {
                        chatEntry.messageText = rowCursor.getString(messageTextIndex);
                    }
                    if (rowCursor.isNull(nameIndex)) {
                        chatEntry.name = null;
                    } else {
                        chatEntry.name = rowCursor.getString(nameIndex);
                    }
                    if (rowCursor.isNull(dateTimeIndex)) {
                        chatEntry.dateTime = null;
                    } else {
                        chatEntry.dateTime = rowCursor.getString(dateTimeIndex);
                    }
                    // Integer columns are read last, after all the text columns, with the same
                    // rules as the other branches.
                    chatEntry.setDeletes = rowCursor.getInt(setDeletesIndex) != 0;
                    chatEntry.counter = rowCursor.getInt(counterIndex);
                    chatEntry.packType = rowCursor.getInt(packTypeIndex);
                    arrayList.add(chatEntry);
                }
                // The list holds one ChatEntry per row read; nothing here closes the cursor.
                return arrayList;
            }
        }
    }
}
