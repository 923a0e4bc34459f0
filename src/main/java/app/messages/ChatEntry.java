/*
 * The row that Room maps to messages_tbl; ColumnInfo gives the column names, which the queries use
 * instead of the field names. Room builds loaded rows through the no-argument constructor. The
 * six-argument constructor, which Room ignores, creates new messages.
 */
package app.messages;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One captured chat message, a row of messages_tbl. The fields carry the column names that the
 * queries select and order by (titletext, messagetext, datetime...).
 */
@Entity(tableName = "messages_tbl")
public class ChatEntry {

    /**
     * Generated by Room on insert; a new entry holds 0 until then. The chat list queries take the
     * highest id per titletext as each chat's latest message.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** Package of the app that posted the notification. */
    @ColumnInfo(name = "packtext")
    public String packText;

    /** The sender's picture as a base64 PNG. */
    @ColumnInfo(name = "byteString")
    public String byteString;

    /** The chat's title with the " (whatsapp)" suffix; all messages of one chat share it. */
    @ColumnInfo(name = "titletext")
    public String titleText;

    @ColumnInfo(name = "messagetext")
    public String messageText;

    /** The sender's name. */
    @ColumnInfo(name = "name")
    public String name;

    /** Post time as "yyyy MM dd, HH:mm:ss". */
    @ColumnInfo(name = "datetime")
    public String dateTime;

    /**
     * Not set by the six-argument constructor, so new entries hold false.
     */
    @ColumnInfo(name = "setDeletes")
    public boolean setDeletes;

    /** 1 while the message is unread; summed per chat for the unread badge. */
    @ColumnInfo(name = "counter")
    public int counter;

    /** 1 for WhatsApp, the only package the notification listener stores. */
    @ColumnInfo(name = "packType")
    public int packType;

    /** Unread messages of the chat, filled in by the chat list when it binds the row. */
    @Ignore
    public int unreadCount;

    /**
     * Room's constructor for loaded rows; the fields are filled in after construction.
     */
    public ChatEntry() {
    }

    /**
     * A newly captured WhatsApp message: unread, of pack type 1.
     */
    @Ignore
    public ChatEntry(String packText, String byteString, String titleText, String messageText, String name, String dateTime) {
        this.packText = packText;
        this.byteString = byteString;
        this.titleText = titleText;
        this.messageText = messageText;
        this.name = name;
        this.dateTime = dateTime;
        // A counter of 1 makes the message count as unread until resetCounter sets its chat to 0.
        this.counter = 1;
        this.packType = 1;
    }
}
