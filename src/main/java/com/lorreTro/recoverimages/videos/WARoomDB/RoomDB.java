/*
 * Room database of ChatEntry rows, reached through a lazily built process-wide singleton; chatDao
 * and getInstance are aliases of messageDao and getDatabase.
 */
package com.lorreTro.recoverimages.videos.WARoomDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.messages.ChatDatabase;
import app.messages.ChatEntry;

/**
 * The app's message database, one instance per process. The screens run their small queries
 * (unread counts, reset, clear all) on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {ChatEntry.class}, version = 1, exportSchema = false)
public abstract class RoomDB extends RoomDatabase {

    private static RoomDB instance;

    public abstract ChatDatabase messageDao();

    public final ChatDatabase chatDao() {
        return messageDao();
    }

    // synchronized so that two threads asking at first use cannot build two instances, and the
    // application context keeps the singleton from holding an activity.
    public static synchronized RoomDB getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), RoomDB.class, "messages_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public static RoomDB getInstance(Context context) {
        return getDatabase(context);
    }
}
