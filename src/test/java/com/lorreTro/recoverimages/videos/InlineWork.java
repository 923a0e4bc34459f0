/*
 * Bracket each test that touches the message database: call start before the first
 * RoomDB.getInstance, and call stop after the test. start clears RoomDB's cached instance and
 * routes the executors to the calling thread; stop restores the default executor and closes and
 * clears the database.
 */
package com.lorreTro.recoverimages.videos;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * A fresh message database for each test, as a new process has, and the app's background work
 * run inline: Room, LiveData and paging hand their work to ArchTaskExecutor, AsyncTasks to their
 * own executor, so each step has finished when the call returns.
 */
final class InlineWork {

    private InlineWork() {
    }

    static void start() {
        // Clearing the static singleton makes the next getInstance build a new database for this
        // test's application.
        ReflectionHelpers.setStaticField(RoomDB.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Work now runs on the calling thread, so it is reported as the main thread to
                // satisfy LiveData's main-thread checks.
                return true;
            }
        });
    }

    static void stop() {
        ArchTaskExecutor.getInstance().setDelegate(null);
        // Closing comes before clearing the field, so the open database is released rather than
        // left behind.
        RoomDB.getInstance(RuntimeEnvironment.getApplication()).close();
        ReflectionHelpers.setStaticField(RoomDB.class, "instance", null);
    }
}
