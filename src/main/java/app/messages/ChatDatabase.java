/*
 * Room builds the implementation from the SQL on each method, so these queries hold all the
 * storage logic for captured messages. The paged queries return factories whose data sources are
 * invalidated when messages_tbl changes, so paged lists built on them reload.
 */
package app.messages;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The queries on messages_tbl. Room generates the implementation; RoomDB hands it out.
 */
@Dao
public interface ChatDatabase {

    @Insert
    void insert(ChatEntry entry);

    @Query("delete from messages_tbl where id = :id")
    void deleteById(int id);

    /** Deletes a whole conversation. LIKE applies any % or _ wildcards in the title. */
    @Query("delete from messages_tbl where titletext like :titletext")
    void deleteByTitle(String titletext);

    /** Marks every message of the chat as read. */
    @Query("UPDATE messages_tbl SET counter = 0 WHERE titletext = :titletext")
    void resetCounter(String titletext);

    @Query("DELETE FROM messages_tbl")
    void deleteAll();

    /**
     * Sums the counter column of one chat. Every unread message holds 1, so the sum is the unread
     * count; for example, three unread rows give 3.
     */
    @Query("SELECT SUM (counter) FROM messages_tbl WHERE titletext = :titletext")
    int countByTitle(String titletext);

    /**
     * Pages through the whole table by offset in post-time order. datetime is zero-padded text in
     * "yyyy MM dd, HH:mm:ss" form, so string order matches time order.
     */
    @Query("SELECT * FROM messages_tbl ORDER BY datetime ASC LIMIT :limit OFFSET :offset")
    List<ChatEntry> loadMessages(int limit, int offset);

    /** The latest message of each chat, newest first. */
    @Query("SELECT * from messages_tbl where id in (select max(id) from messages_tbl group by titletext) ORDER BY datetime DESC")
    DataSource.Factory<Integer, ChatEntry> latestChats();

    /** The latest message of each chat of one pack type, newest first. */
    @Query("SELECT * from messages_tbl where id in (select max(id) from messages_tbl group by titletext) AND packType = :packType ORDER BY datetime DESC")
    DataSource.Factory<Integer, ChatEntry> latestChatsOfPack(int packType);

    /** The messages of one chat, oldest first. */
    @Query("SELECT * from messages_tbl WHERE titletext = :titletext ORDER BY datetime ASC")
    DataSource.Factory<Integer, ChatEntry> messagesOfChat(String titletext);
}
