// Library internals (Glide, Crashlytics, Firebase, WorkManager, okio, insets, Room etc.) moved out of src/main/java/app/util/MultiRoleHolder.java; not built.
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkDatabase;
import com.google.android.gms.internal.measurement.c0_2;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import analytics.AnalyticsEventReceiver;
import async.SuccessContinuation;
import async.TaskResult;
import bytes.ByteArrayBuffer;
import bytes.ByteOptions;
import bytes.ImmutableBytes;
import callables.ContinuationTask;
import collection.ClassListMap;
import decode.DecodeCallbacks;
import decode.MarkableInputStream;
import engine.CacheStrategy;
import engine.FetcherCallback;
import engine.Logger;
import insets.InsetsDispatcher;
import insets.InsetsListener;
import insets.WindowInsetsData;
import json.JsonStringWriter;
import loading.LoadStatus;
import pool.BitmapRecycler;
import reports.ReportController;
import requests.FetchResult;
import requests.ServiceContext;
import room.InsertionAdapter;
import room.RoomDatabase;
import runnables.SelectorRunnable;
import sessions.SessionSubscriberFactory;
import streams.ClassTripleKey;
import streams.ExceptionCatchingStream;
import tasks.ResponseCallback;
import tasks.UploadController;
public final class MultiRoleHolder implements InsetsListener, com.bumptech.glide.load.data.d_2, DecodeCallbacks, c0_2,
        ResponseCallback, SuccessContinuation, ActionCallback {
    /**
     * Codes 11, 16 and 18 leave both slots null. Code 12 sets only secondary, to a HashMap. Any
     * other code sets up the AtomicReference and the ClassListMap that put() relies on.
     */
    public MultiRoleHolder(int type) {
        switch (type) {
            case 12:
                this.secondary = new HashMap<>();
                break;
            case 16:

                break;
            case 18:

                break;
            case 11:

                break;
            default:
                this.primary = new AtomicReference();
                this.secondary = new ClassListMap();
        }
    }

    public MultiRoleHolder(TextView textView) {
        // Fails fast with NullPointerException when textView is null.
        textView.getClass();
        this.primary = textView;
    }

    @Override
    public final void onResponse(String str, int status, Throwable th, byte[] data, Map map) {
        ((UploadController) this.secondary).handleResponse(true, status, th, data);
    }


    /**
     * The slots are stored swapped: first goes to secondary, second to primary. The type argument
     * is ignored.
     */
    public MultiRoleHolder(Object first, Object second, int type) {
        this.primary = second;
        this.secondary = first;
    }

    public MultiRoleHolder(Object first, Object second) {
        this.primary = first;
        this.secondary = second;
    }


    public MultiRoleHolder(WorkDatabase workDatabase) {
        this.primary = workDatabase;
        this.secondary = new TableInsertionAdapter(this, (WorkDatabase) workDatabase, 1);
    }

    public MultiRoleHolder(ViewPager pager) {
        this.secondary = pager;
        // This Rect is reused as scratch space by every onApplyInsets call.
        this.primary = new Rect();
    }

    /**
     * Encodes every name as a quoted JSON string for fast matching.
     */
    public static MultiRoleHolder ofStrings(String... strings) {
        // Each name is written as `"`, its text with escapes, then `"`. Unescaped stretches are
        // copied in one write. For example, "ab\nc" with a replacement for '\n' writes `"`, `ab`,
        // the replacement, `c`, `"`.
        try {
            if (false) {
                throw (IOException) null;
            }
            ImmutableBytes[] result = new ImmutableBytes[strings.length];
            ByteArrayBuffer buffer = new ByteArrayBuffer();
            for (int index = 0; index < strings.length; ++index) {
                String string = strings[index];
                String[] replacements = JsonStringWriter.replacementChars;
                buffer.writeByte(34);
                int length = string.length();
                int last = 0;
                for (int i = 0; i < length; i++) {
                    char c = string.charAt(i);
                    String replacement;
                    // Below 0x80, only characters with a replacement entry are escaped. Above
                    // that, only U+2028 and U+2029 are escaped, because JavaScript treats them as
                    // line breaks.
                    if (c < '\u0080') {
                        replacement = replacements[c];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (c == '\u2028') {
                        replacement = "\\u2028";
                    } else {
                        if (c != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    if (last < i) {
                        buffer.writeUtf8(last, i, string);
                    }
                    buffer.writeUtf8(0, replacement.length(), replacement);
                    last = i + 1;
                }
                if (last < length) {
                    buffer.writeUtf8(last, length, string);
                }
                buffer.writeByte(34);
                buffer.readByte();
                byte[] bytes;
                try {
                    if (false) {
                        throw (EOFException) null;
                    }
                    // Reading exactly size bytes cannot run short, so EOF is treated as
                    // impossible.
                    bytes = buffer.readByteArray(buffer.size);
                } catch (EOFException e) {
                    throw new AssertionError(e);
                }
                result[index] = new ImmutableBytes(bytes);
            }
            // The array is cloned, so later changes by the caller do not change the stored names.
            String[] names = strings.clone();
            ByteOptions options = ByteOptions.of(result);
            return new MultiRoleHolder(names, options);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Applies the insets and keeps the smallest values reported by any page.
     */
    @Override
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        WindowInsetsData applied = InsetsDispatcher.applyInsets(view, insets);
        // Insets that are already consumed are returned as they are, and children are not visited.
        if (applied.impl.isConsumed()) {
            return applied;
        }
        Rect bounds = (Rect) this.primary;
        bounds.left = applied.getLeft();
        bounds.top = applied.getTop();
        bounds.right = applied.getRight();
        bounds.bottom = applied.getBottom();
        int childCount = ((ViewPager) this.secondary).getChildCount();
        // Every child gets the same parent insets. The result keeps the smallest value per side.
        // For example, parent top 24 with children reporting 24 and 0 gives top 0. With no
        // children, the parent values pass through.
        for (int i = 0; i < childCount; i++) {
            WindowInsetsData childInsets = InsetsDispatcher.dispatchInsets(((ViewPager) this.secondary).getChildAt(i), applied);
            bounds.left = Math.min(childInsets.getLeft(), bounds.left);
            bounds.top = Math.min(childInsets.getTop(), bounds.top);
            bounds.right = Math.min(childInsets.getRight(), bounds.right);
            bounds.bottom = Math.min(childInsets.getBottom(), bounds.bottom);
        }
        return applied.replace(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final void f(Exception exc) {
        Logger generator = (Logger) this.secondary;
        LoadStatus loadStatus = (LoadStatus) this.primary;
        LoadStatus activeLoad = generator.activeLoad;
        // Only report for the load that is still current
        if (activeLoad != null && activeLoad == loadStatus) {
            com.bumptech.glide.load.data.e_2 fetcher = loadStatus.fetcher;
            generator.callback.onFetchFailed(generator.cacheKey, exc, fetcher, fetcher.d());
        }
    }

    @Override
    public final void g(Object obj) {
        Logger generator = (Logger) this.secondary;
        LoadStatus loadStatus = (LoadStatus) this.primary;
        LoadStatus activeLoad = generator.activeLoad;
        // A callback from a load that is no longer active is dropped, so a stale fetch cannot
        // report into a newer one.
        if (activeLoad != null && activeLoad == loadStatus) {
            CacheStrategy cacheStrategy = generator.helper.cacheStrategy;
            // Null data, or data whose source the strategy will not cache, is delivered at once.
            // Otherwise it is stored and the work is rescheduled to cache it first.
            if (obj == null || !cacheStrategy.isDataCacheable(loadStatus.fetcher.d())) {
                FetcherCallback callback = generator.callback;
                com.bumptech.glide.load.data.e_2 fetcher = loadStatus.fetcher;
                callback.onFetchReady(loadStatus.key, obj, fetcher, fetcher.d(), generator.cacheKey);
                return;
            }
            generator.dataToCache = obj;
            generator.callback.reschedule();
        }
    }

    public final Long getLongValue(String str) {
        // Returns null both when no row matches and when long_value is NULL.
        QueryStatement acquire = QueryStatement.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        acquire.bindString(1, str);
        ((RoomDatabase) this.primary).assertNotMainThread();
        Cursor query = com.bumptech.glide.f_2.y(((RoomDatabase) this.primary), acquire);
        try {
            Long value;
            if (query.moveToFirst() && !query.isNull(0)) {
                value = Long.valueOf(query.getLong(0));
            } else {
                value = null;
            }
            return value;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final VariableScope j(com.google.android.gms.internal.measurement.n_2 value) {
        // A new child scope is made on every call. This binds the secondary name to the value
        // without reusing an earlier scope.
        VariableScope scope = ((VariableScope) this.primary).createChild();
        scope.assign((String) this.secondary, value);
        return scope;
    }

    public final void insertPreference(Preference value) {
        ((RoomDatabase) this.primary).assertNotMainThread();
        ((RoomDatabase) this.primary).beginTransaction();
        try {
            ((InsertionAdapter) this.secondary).insert(value);
            ((RoomDatabase) this.primary).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.primary).endTransaction();
        }
    }

    @Override
    public final void onDecodeComplete(Bitmap bitmap, BitmapRecycler recycler) {
        try {
            IOException exception = ((ExceptionCatchingStream) this.secondary).exception;
            // An IOException recorded by the wrapped stream wins over a decoded bitmap. The bitmap
            // goes back to the recycler before the rethrow, so it is not lost.
            if (exception != null) {
                if (bitmap != null) {
                    recycler.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void onAnalyticsEvent(int id, Bundle bundle) {
        Object obj;
        String formatted = String.format(Locale.US, "Analytics listener received message. " +
                        "ID: %d, Extras: %s",
                Integer.valueOf(id), bundle);
        // Level 2 is Log.VERBOSE. The message is formatted even when it will not be logged.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", formatted, null);
        }
        String nameStr = bundle.getString("name");
        // Events without a name are ignored. A missing params bundle becomes an empty one.
        if (nameStr != null) {
            Bundle paramsBundle = bundle.getBundle("params");
            if (paramsBundle == null) {
                paramsBundle = new Bundle();
            }
            // Events tagged "_o"="clx" go to primary, all others to secondary. A null receiver
            // drops the event.
            if ("clx".equals(paramsBundle.getString("_o"))) {
                obj = this.primary;
            } else {
                obj = this.secondary;
            }
            AnalyticsEventReceiver receiver = (AnalyticsEventReceiver) obj;
            if (receiver != null) {
                receiver.onEvent(paramsBundle, nameStr);
            }
        }
    }

    /**
     * Takes a file lock shared between processes; returns null if it cannot be taken.
     */
    public static MultiRoleHolder acquireLock(Context context) {
        FileChannel channel = null;
        FileLock fileLock = null;

        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            channel = randomAccessFile.getChannel();
            fileLock = channel.lock();
            return new MultiRoleHolder(channel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e2) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e2);
        }
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }


    public final void deliverResult(FetchResult result) {
        // Status 0 posts the value. Any other status posts the status code. Both run on the
        // handler's thread.
        if (result.status == 0) {
            SessionSubscriberFactory subscriberFactory = (SessionSubscriberFactory) this.primary;
            ((Handler) this.secondary).post(new ServiceContext(this, subscriberFactory, result.value, 0));
        } else {
            SessionSubscriberFactory subscriberFactory = (SessionSubscriberFactory) this.primary;
            ((Handler) this.secondary)
                    .post(new SelectorRunnable(this, subscriberFactory, result.status, 5, 0));
        }
    }


    public final void put(Class cls, Class cls2, Class cls3, List list) {
        // Writes lock the shared map. The key is the ordered triple of classes.
        synchronized (((ClassListMap) this.secondary)) {
            ((ClassListMap) this.secondary).put(new ClassTripleKey(cls, cls2, cls3), list);
        }
    }

    public final void release() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e2) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e2);
        }
    }

    @Override
    public final TaskResult then(Object obj) {
        Boolean bool = (Boolean) obj;
        // The continuation is queued on the report controller's task queue, so it runs in queue
        // order.
        return ((ReportController) this.secondary).taskQueue.submit(new ContinuationTask(this, 4, bool));
    }



    @Override
    public final void fixMarkLimit() {
        MarkableInputStream stream = (MarkableInputStream) this.primary;
        synchronized (stream) {
            // Done under the stream's monitor, so the buffer length is read and the limit written
            // together.
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so a checked exception passes out undeclared. The
        // RuntimeException return type only lets callers write `throw`. This method never returns.
        throw (T) thrown;
    }


// Room-generated query of the Application constructor, now run by ChatDatabase.latestChats(); not built.
import room.QueryStatement;
        QueryStatement acquire = QueryStatement.acquire(0, "SELECT * from messages_tbl where id in (select max(id) from messages_tbl group by titletext) ORDER BY datetime DESC");
