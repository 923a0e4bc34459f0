// Library internals (WorkManager, AdMob, ExoPlayer, PopupWindow, colour helpers, ViewDragHelper callback etc.) moved out of src/main/java/app/util/MediaUtils.java; not built.
import android.content.res.Resources;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import androidx.activity.d_2;
import androidx.work.Configuration;
import androidx.work.d0_2;
import androidx.work.impl.WorkDatabase;
import arrays.ArrayAsList;

import checks.Validator;

import com.google.android.gms.internal.ads.bf0;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.mt0;
import com.google.android.gms.internal.ads.mv;
import com.google.android.gms.internal.ads.mw0;
import com.google.android.gms.internal.ads.q11;
import com.google.android.gms.internal.ads.q2_2;
import com.google.android.gms.internal.ads.qx;
import com.google.android.gms.internal.ads.ts0;
import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.uv;
import com.google.android.gms.internal.ads.y1_2;
import com.google.android.gms.internal.ads.yv0;
import continuations.ChatOptionClickListener;

import coroutines.DeferredValue;

import data.DatabaseHelper;

import futures.Completer;
import futures.CompleterFuture;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

import listenable.DeferredCompletionHandler;
import listenable.DeferredFutureTag;

import popup.PopupWindowApi23;

import storage.LocalDatabase;
import storage.QueryStatement;

import themes.ThemeRebaseApi23;
import themes.ThemeRebaseApi29;
    /**
     * Each cached reflection handle has a fetched flag that stops repeated lookups even when the
     * handle stays null.
     */
    public static Method setWindowLayoutTypeMethod;
    public static boolean setWindowLayoutTypeMethodFetched;
    public static Field overlapAnchorField;
    public static boolean overlapAnchorFieldFetched;
    // Brands in an ftyp box that mark a file as MP4-compatible
    public static final int[] COMPATIBLE_BRANDS = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
            862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686};
    public static final yv0 OBJECT_POOL = new yv0(26);
    public static final bf0 BUFFER_POOL = new bf0(16);
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final DatabaseHelper DATABASE_HELPER_TWO = new DatabaseHelper(2);
    public static final DatabaseHelper DATABASE_HELPER_THREE = new DatabaseHelper(3);
    /**
     * Throws IllegalArgumentException when enqueuing would push the number of workers with content
     * URI triggers above the configured limit. Below API 24 no check is made.
     */
    public static final void enforceContentUriTriggerLimit(WorkDatabase database, Configuration configuration, ChatOptionClickListener continuation) {
        // Only configuration and continuation are null-checked here. The database is first touched
        // after a non-zero count, so a call that adds no trigger workers returns without using it.
        Validator.checkNotNullParameter(configuration, "configuration");
        Validator.checkNotNullParameter(continuation, "continuation");
        // On older platforms the method returns before reading the continuation's work list, so no
        // counting, query or limit check happens at all.
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        // The pending list starts as a mutable copy that holds just the given continuation. Its
        // last element is removed on each pass, so the loop drains it.
        ArrayList pending = new ArrayList(new ArrayAsList(new ChatOptionClickListener[]{continuation}, true));
        int newTriggerCount = 0;
        while (!pending.isEmpty()) {
            if (pending.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            // Items are taken from the end of pending, and only the starting continuation is ever
            // placed in it here.
            ChatOptionClickListener current = (ChatOptionClickListener) pending.remove(Validator.lastIndex(pending));
            // The continuation's own work list is what gets counted. A null list fails the check
            // on the next line before any counting starts.
            List list = current.work;
            Validator.checkNotNullExpressionValue(list, "current.work");
            Iterable iterable = (Iterable) list;
            int count = 0;
            // A non-Collection iterable or a non-empty collection is counted item by item. An
            // empty collection contributes 0.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator iterator = iterable.iterator();
                int matching = 0;
                while (iterator.hasNext()) {
                    // An item is counted only when this chained call on it returns true. An item
                    // that is not a d0_2 fails the cast with ClassCastException.
                    if (((d0_2) iterator.next()).b.j.a()) {
                        matching++;
                        // An int increment past Integer.MAX_VALUE wraps to a negative number,
                        // which is how overflow is detected.
                        if (matching < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                // After the inner loop ends without overflow, matching holds the full count for
                // this continuation.
                count = matching;
            }
            // The given continuation is the only one ever placed in pending, so the loop runs once
            // and this total is that continuation's count.
            newTriggerCount += count;
        }
        // With nothing new to add the limit cannot be crossed, so the database is not queried.
        if (newTriggerCount == 0) {
            return;
        }
        WorkSpecQueries workSpecQueries = database.w();
        // getClass is called only so that a null result from w() throws NullPointerException here,
        // before the statement is created.
        workSpecQueries.getClass();
        // Counts rows with a non-empty content_uri_triggers column whose state is outside the
        // listed set.
        QueryStatement statement = QueryStatement.create(0, "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
        LocalDatabase localDatabase = workSpecQueries.database;
        // This runs before the cursor is opened, so any failure it raises comes before a statement
        // or cursor needs releasing.
        localDatabase.ensureQueryAllowed();
        Cursor query = com.bumptech.glide.f_2.y(localDatabase, statement);
        int enqueuedCount = 0;
        try {
            // An empty cursor leaves the count at 0.
            if (query.moveToFirst()) {
                enqueuedCount = query.getInt(0);
            }
        } finally {
            // The cursor is closed and the statement released even if reading the count throws.
            query.close();
            statement.release();
        }
        // The limit is compared against the already enqueued rows plus the new count, not against
        // either one alone.
        int limit = configuration.i;
        // Reaching the limit exactly is allowed. Example: limit 8 with 6 enqueued and 2 new gives
        // 8 and passes; 3 new gives 9 and throws.
        if (enqueuedCount + newTriggerCount > limit) {
            // The message reports the limit, the enqueued count and the new count in that order,
            // followed by two ways to stay under the limit.
            throw new IllegalArgumentException(PathUtils.concat(d_2.u("Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: ", limit, ";\nalready enqueued count: ", enqueuedCount, ";\ncurrent enqueue operation count: "), newTriggerCount, ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."));
        }
    }

    /**
     * Invokes a method on a remote listener and calls the provided callback.
     *
     * @param atomicReference An atomic reference to the delegate listener.
     * @param remoteCallback The callback to invoke with the delegate listener.
     */
    public static void invokeRemoteListener(AtomicReference atomicReference, mt0 remoteCallback) {
        // An empty reference makes the call a no-op.
        Object listener = atomicReference.get();
        // The listener is read once into a local, so the callback gets that value even if the
        // reference changes during the call.
        if (listener == null) {
            return;
        }
        try {
            // RemoteException and NullPointerException are logged and swallowed. Any other
            // exception reaches the caller.
            remoteCallback.zza(listener);
        } catch (RemoteException e) {
            // The remote failure is only logged, and the caller gets no sign that the call failed.
            uv.zzl("#007 Could not call remote method.", e);
        } catch (NullPointerException e) {
            uv.zzk("NullPointerException occurs when invoking a method from a delegating listener.", e);
        }
    }

    /**
     * Peeks the leading atoms of the input to check whether it may be an MP4 file.
     *
     * @param input the input to peek from
     * @param fragmented whether a fragmented file is expected
     * @return true if the input could be MP4 of the expected kind, otherwise false
     * @throws IOException if reading from the peek stream fails
     */
    public static boolean isMp4Header(f0_2 input, boolean fragmented) throws IOException {
        // Scans at most 4096 bytes, or the whole input when its known length is shorter. A length
        // of -1 means unknown and also falls back to 4096. Returns true only when a compatible
        // file type was seen and the presence of fragment atoms matches the fragmented argument.
        long inputLength = input.zzd();
        // Examples: a known length of 1000 gives 1000, a length of 10000 gives 4096, and an
        // unknown length gives 4096.
        long searchLength = inputLength != -1L && inputLength <= 4096L ? inputLength : 4096L;
        // This one buffer is reused for every 8-byte header, extended size and brand list, so only
        // one buffer is allocated per call.
        mw0 buffer = new mw0(64);
        // The cast cannot overflow because searchLength is at most 4096 at this point.
        int bytesToSearch = (int) searchLength;
        int bytesSearched = 0;
        boolean foundGoodFileType = false;
        // Both flags start false, so an input that yields no atom at all returns false.
        boolean isFragmented = false;
        // The budget can grow while scanning, because reaching the moov atom adds its size to
        // bytesToSearch.
        while (bytesSearched < bytesToSearch) {
            buffer.b(8);
            // A failed peek of the next 8-byte header ends the scan, and the result then rests on
            // what was already found.
            if (!input.m(buffer.a, 0, 8, true)) {
                break;
            }
            // The atom's size is taken first and its type second, both from the 8 header bytes
            // just peeked.
            long atomSize = buffer.s();
            int atomType = buffer.g();
            int headerSize;
            if (atomSize == 1L) {
                // 64-bit extended size follows the type
                input.g(buffer.a, 8, 8);
                // The header is 16 bytes here: the 8 bytes already peeked plus the 8-byte extended
                // size.
                headerSize = 16;
                buffer.d(16);
                atomSize = buffer.r();
            } else {
                if (atomSize == 0L) {
                    // The atom extends to the end of the input
                    long endPosition = input.zzd();
                    // The size is the known length minus the current position, plus the 8 header
                    // bytes already peeked. With an unknown length the size stays 0, and the size
                    // check below rejects the input.
                    if (endPosition != -1L) {
                        // Example: a known end of 1000 with a position of 108 gives 900, which is
                        // the 892 bytes left plus the 8 header bytes.
                        atomSize = endPosition - input.zze() + 8L;
                    }
                }
                headerSize = 8;
            }
            long headerSizeLong = headerSize;
            // A size smaller than its own header cannot be a valid atom, so the input is rejected
            // instead of scanned further.
            if (atomSize < headerSizeLong) {
                // Example: an atom with size 4 and an 8-byte header is rejected at once, whatever
                // any earlier atoms held.
                return false;
            }
            // Only the header is counted here. The atom's data is counted later, after the checks
            // that may stop the scan.
            bytesSearched += headerSize;
            if (atomType == 1836019574) {
                // Search the whole moov atom
                bytesToSearch += (int) atomSize;
                // Clamping keeps a large moov size from pushing the budget past the end of a file
                // of known length.
                if (inputLength != -1L && bytesToSearch > inputLength) {
                    bytesToSearch = (int) inputLength;
                }
                // The moov data is not skipped, so the next pass reads its first child as an atom
                // header.
                continue;
            }
            // Either of these atom types settles the fragmented question, so the scan stops at
            // once.
            if (atomType == 1836019558 || atomType == 1836475768) {
                // This is the only place isFragmented is set, so any input that ends the scan
                // without these atoms counts as unfragmented.
                isFragmented = true;
                break;
            }
            // This atom type counts as a match without any brand list.
            foundGoodFileType |= atomType == 1835295092;
            // An atom whose data would reach or cross the end of the budget stops the scan without
            // its data being read.
            if (bytesSearched + atomSize - headerSizeLong >= bytesToSearch) {
                // Example: 4000 bytes searched after this header, an atom size of 200 and an
                // 8-byte header give 4192, which reaches a budget of 4096, so the scan stops.
                break;
            }
            // This fits in an int because the previous check keeps the data size below the int
            // budget.
            int atomDataSize = (int) (atomSize - headerSizeLong);
            // The data is counted before it is read or skipped, so the loop guard always sees the
            // atom's full size.
            bytesSearched += atomDataSize;
            if (atomType == 1718909296) {
                // Fewer than 8 data bytes cannot hold the major brand and minor version, so the
                // input is rejected.
                if (atomDataSize < 8) {
                    return false;
                }
                buffer.b(atomDataSize);
                // The whole data of this atom is read into the buffer, so the brand loop below
                // reads from the buffer and not from the input.
                input.g(buffer.a, 0, atomDataSize);
                // Example: 24 data bytes give 6 entries. Index 0 is the major brand, index 1 the
                // minor version, and indexes 2 to 5 are compatible brands.
                int brandCount = atomDataSize >> 2;
                for (int brandIndex = 0; brandIndex < brandCount; brandIndex++) {
                    // Index 1 is skipped by 4 bytes, which keeps the later entries aligned on
                    // 4-byte boundaries.
                    if (brandIndex == 1) {
                        // Skip the minor version
                        buffer.f(4);
                        continue;
                    }
                    int brand = buffer.g();
                    // The unsigned shift compares only the upper three bytes. Any brand sharing
                    // that prefix is accepted whatever its last byte; other brands must appear in
                    // COMPATIBLE_BRANDS.
                    if (brand >>> 8 != 3368816) {
                        boolean compatible = false;
                        for (int i = 0; i < COMPATIBLE_BRANDS.length; i++) {
                            if (COMPATIBLE_BRANDS[i] == brand) {
                                compatible = true;
                                break;
                            }
                        }
                        if (!compatible) {
                            // An unlisted brand moves on to the next entry instead of rejecting
                            // the input. Only a list with no accepted entry rejects it.
                            continue;
                        }
                    }
                    // One accepted brand is enough, and the remaining entries are left unread.
                    foundGoodFileType = true;
                    break;
                }
                // A brand list with no accepted brand rejects the input immediately, even if later
                // atoms would match.
                if (!foundGoodFileType) {
                    return false;
                }
            } else if (atomDataSize != 0) {
                // The data of other atoms is skipped in the input. A zero-length atom needs no
                // skip, so none is made.
                input.d(atomDataSize);
            }
        }
        // Example: a compatible brand with fragmented set to true but no fragment atom seen
        // returns false.
        return foundGoodFileType && fragmented == isFragmented;
    }

    /**
     * Returns false instead of throwing when resetOnFail is true. The type byte and up to six
     * characters are read, so the header is advanced even when the check fails.
     */
    public static boolean checkVorbisHeader(int type, mw0 header, boolean resetOnFail) throws qx {
        // Seven bytes are needed: one type byte and the six characters of "vorbis".
        if ((header.c - header.b) < 7) {
            if (resetOnFail) {
                return false;
            }
            throw qx.a("too short header: " + (header.c - header.b), null);
        } else if (header.l() != type) {
            if (resetOnFail) {
                return false;
            }
            throw qx.a("expected header type ".concat(Integer.toHexString(type)), null);
        } else if (header.l() == 118 && header.l() == 111 && header.l() == 114 && header.l() == 98 && header.l() == 105 && header.l() == 115) {
            return true;
        } else {
            if (resetOnFail) {
                return false;
            }
            throw qx.a("expected characters 'vorbis'", null);
        }
    }

    /**
     * API 29 and above use ThemeRebaseApi29, API 23 to 28 use reflection, and older versions do
     * nothing.
     */
    public static void rebaseTheme(Resources.Theme theme) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            // Newer platforms take this branch, so the lock and the cached method are never
            // touched there.
            ThemeRebaseApi29.rebase(theme);
        } else if (sdkInt >= 23) {
            // The lock serializes the lookup and every update to the cached method.
            synchronized (ThemeRebaseApi23.lock) {
                // The lookup happens under the lock, so concurrent first calls cannot both run it.
                if (!ThemeRebaseApi23.rebaseMethodFetched) {
                    try {
                        ThemeRebaseApi23.rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase");
                        ThemeRebaseApi23.rebaseMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e);
                    }
                    // The flag is set even after a failed lookup, so the reflective lookup is
                    // attempted only once.
                    ThemeRebaseApi23.rebaseMethodFetched = true;
                }
                Method rebaseMethod = ThemeRebaseApi23.rebaseMethod;
                if (rebaseMethod != null) {
                    try {
                        // The method is invoked with no arguments on the theme passed in.
                        rebaseMethod.invoke(theme);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", e);
                        // Clearing the method after one failed invocation makes later calls skip
                        // reflection.
                        ThemeRebaseApi23.rebaseMethod = null;
                    }
                }
            }
        }
    }

    /**
     * A failure while registering the completion handler is delivered through the returned future
     * instead of being thrown.
     */
    public static CompleterFuture asListenableFuture(DeferredValue deferred) {
        // The completer and the future refer to each other before the handler is registered, so
        // the handler can complete the future as soon as it runs.
        Completer completer = new Completer();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = DeferredFutureTag.class;
        try {
            deferred.addCompletionHandler(false, true, new DeferredCompletionHandler(completer, 0, deferred));
            // The tag is replaced only after registration succeeds.
            completer.tag = "Deferred.asListenableFuture";
        } catch (Exception e) {
            // The exception goes to the future's delegate, so callers see it when they read the
            // future rather than from this method.
            future.delegate.setException(e);
        }
        return future;
    }

    /**
     * Unlike rebaseTheme, this method takes no lock, so two concurrent first calls may both run
     * the field lookup.
     */
    public static void setOverlapAnchor(PopupWindow window, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(window, overlapAnchor);
        } else {
            // The field lookup is attempted once. If it fails, the field stays null and later
            // calls do nothing.
            if (!overlapAnchorFieldFetched) {
                try {
                    overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    overlapAnchorField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
                }
                // The flag is set whether or not the lookup succeeded, so a missing field is
                // looked up only once.
                overlapAnchorFieldFetched = true;
            }
            Field field = overlapAnchorField;
            if (field != null) {
                try {
                    // The boolean is boxed to Boolean for Field.set. A failure is logged, and the
                    // field is still used on later calls.
                    field.set(window, overlapAnchor);
                } catch (IllegalAccessException e) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e);
                }
            }
        }
    }

    /**
     * This follows the same once-only lookup pattern as setOverlapAnchor, but failures are ignored
     * without logging.
     */
    public static void setWindowLayoutType(PopupWindow window, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(window, layoutType);
        } else {
            // As with the overlap field, the lookup runs once, and a missing method turns later
            // calls into no-ops.
            if (!setWindowLayoutTypeMethodFetched) {
                try {
                    // The parameter type is int.class, so only a method taking a primitive int
                    // matches.
                    setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
                    setWindowLayoutTypeMethod.setAccessible(true);
                } catch (Exception e) {
                    // Not available on this platform version
                }
                setWindowLayoutTypeMethodFetched = true;
            }
            Method method = setWindowLayoutTypeMethod;
            if (method != null) {
                try {
                    // layoutType is boxed to Integer for the reflective call. An exception thrown
                    // by the method itself is also swallowed.
                    method.invoke(window, layoutType);
                } catch (Exception e) {
                    // Failure is ignored
                }
            }
        }
    }

    /**
     * Converts seconds since 1904-01-01 (the MP4 epoch) to a date.
     */
    public static Date mp4TimeToDate(long seconds) {
        // Adding -2082844800 seconds shifts to the Unix epoch before the value is scaled to
        // milliseconds. Example: 2082844800 gives Date(0).
        return new Date((seconds + -2082844800L) * 1000L);
    }

    /**
     * The same reference, including two nulls, is equal, and a null first argument against a
     * non-null second is unequal. Otherwise first.equals(second) decides, so argument order
     * matters for an asymmetric equals.
     */
    public static boolean objectsEqual(Object first, Object second) {
        // Starting from true covers identical references, including two nulls.
        boolean equal = true;
        if (first != second) {
            if (first != null) {
                if (!first.equals(second)) {
                    return false;
                }
            } else {
                // Example: objectsEqual(null, "a") is false, while objectsEqual("a", null) depends
                // on "a".equals(null), which is false for String.
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Returns null, not an empty container, when no entry could be parsed.
     */
    public static mv parseVorbisComments(List comments) {
        // Entries keep the order of the input list, with skipped comments left out.
        ArrayList entries = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            // Each element is cast to String, so a list holding another type fails with
            // ClassCastException and no entries are returned.
            String comment = (String) comments.get(i);
            // Limit 2 splits only at the first '=', so values may contain '='. Example:
            // "TITLE=a=b" gives key "TITLE" and value "a=b".
            String[] parts = comment.split("=", 2);
            // Comments without '=' are logged and skipped, so one bad entry does not fail the
            // whole list.
            if (parts.length != 2) {
                // Example: "ARTIST" with no '=' is logged and skipped, and parsing goes on with
                // the next comment.
                ts0.e("VorbisUtil", "Failed to parse Vorbis comment: ".concat(comment));
            } else if (parts[0].equals("METADATA_BLOCK_PICTURE")) {
                try {
                    // Flag 0 is Base64.DEFAULT. Bad base64 throws IllegalArgumentException, a
                    // RuntimeException, so that picture is logged and skipped.
                    byte[] pictureBytes = Base64.decode(parts[1], 0);
                    // A parse failure inside y1_2.a that is a RuntimeException is caught below,
                    // just like a decode failure.
                    entries.add(y1_2.a(new mw0(pictureBytes)));
                } catch (RuntimeException e) {
                    ts0.f("VorbisUtil", "Failed to parse vorbis picture", e);
                }
            } else {
                // An empty value is kept. Example: "GENRE=" gives key "GENRE" and an empty value.
                entries.add(new q2_2(parts[0], parts[1]));
            }
        }
        if (entries.isEmpty()) {
            // Callers must handle null, which covers an empty input list and a list whose comments
            // were all skipped.
            return null;
        }
        return new mv(entries);
    }

    /**
     * Returns the vendor string and the list of comment strings, read from the header in that
     * order.
     */
    public static u30 readVorbisCommentHeader(mw0 header, boolean hasHeader, boolean hasFramingBit) throws qx {
        int i = 0;
        if (hasHeader) {
            // Since resetOnFail is false here, a type other than 3 or a bad signature throws.
            checkVorbisHeader(3, header, false);
        }
        // Fields are read in this order: vendor, comment count, then that many comments.
        String vendor = header.x((int) header.q(), q11.c);
        // The count read here sets both the array size and the number of loop passes that follow.
        long commentCount = header.q();
        // The count is narrowed to int to size the array.
        String[] comments = new String[(int) commentCount];
        // The int index is compared with the long count, and each pass reads a length and then
        // that many bytes as a string.
        for (; i < commentCount; i++) {
            // Each comment is read the same way as the vendor: a length first, then the string in
            // q11.c.
            comments[i] = header.x((int) header.q(), q11.c);
        }
        // The framing check runs only when requested, and it needs the low bit of the next byte to
        // be set.
        if (hasFramingBit && (header.l() & 1) == 0) {
            // Throwing here means the comments already read are discarded, and no partial result
            // is returned.
            throw qx.a("framing bit expected to be set", null);
        }
        // The comment array is returned in read order, with one entry per counted comment.
        return new u30(vendor, comments);
    }

    /**
     * Piecewise sRGB decoding of a value from 0 to 1. Example: 0.5 gives about 0.214, and 0.04
     * gives about 0.0031.
     */
    public static float srgbToLinear(float value) {
        // Example: 1.0 gives (1.055 / 1.055) ^ 2.4, which is 1. Both branches meet near 0.04045,
        // where the linear part gives about 0.00313.
        return value <= 0.04045F ? value / 12.92F : (float) Math.pow((value + 0.055F) / 1.055F, 2.4000000953674316);
    }

    /**
     * This is the inverse of srgbToLinear. The threshold 0.0031308 is about 0.04045 / 12.92, and
     * the exponent is 1/2.4. Example: 0.214 returns about 0.5.
     */
    public static float linearToSrgb(float value) {
        // Example: 1.0 gives 1.055 - 0.055, which is 1, and 0 gives 0 through the linear branch.
        return value <= 0.0031308F ? value * 12.92F
                : (float) (Math.pow(value, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
    }

    /**
     * The message comes first and the condition second, so calls pass them in that order.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The message is fixed, so callers cannot name the argument that was null.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    /**
     * Blends two ARGB colors in linear color space.
     */
    public static int blendColors(int startColor, float fraction, int endColor) {
        // Equal colors are returned unchanged for any fraction, skipping the conversions and
        // rounding.
        if (startColor == endColor) {
            return startColor;
        }
        // Masking with 0xff after the shift drops the sign bits that >> copies in when alpha is
        // 128 or more. Example: alpha byte 0x80 gives 128/255, about 0.502.
        float startAlpha = (startColor >> 24 & 0xff) / 255.0F;
        // Color channels are converted to linear light before interpolation and back afterwards.
        // Alpha stays a plain fraction.
        float startRed = srgbToLinear((startColor >> 16 & 0xff) / 255.0F);
        // Green and blue use the same mask-and-scale step as red, with shifts of 8 and 0.
        float startGreen = srgbToLinear((startColor >> 8 & 0xff) / 255.0F);
        float startBlue = srgbToLinear((startColor & 0xff) / 255.0F);
        float endRed = srgbToLinear((endColor >> 16 & 0xff) / 255.0F);
        float endGreen = srgbToLinear((endColor >> 8 & 0xff) / 255.0F);
        float endBlue = srgbToLinear((endColor & 0xff) / 255.0F);
        // Every channel is passed to PathUtils.lerp in the same pattern: end value, start value,
        // fraction, then the start value again.
        float alpha = PathUtils.lerp((endColor >> 24 & 0xff) / 255.0F, startAlpha, fraction, startAlpha);
        float red = PathUtils.lerp(endRed, startRed, fraction, startRed);
        float green = PathUtils.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = PathUtils.lerp(endBlue, startBlue, fraction, startBlue);
        // The blended linear values are converted back to sRGB and scaled to 0 to 255 before
        // rounding.
        float redValue = linearToSrgb(red) * 255.0F;
        float greenValue = linearToSrgb(green) * 255.0F;
        float blueValue = linearToSrgb(blue) * 255.0F;
        // Each channel is rounded and packed as alpha, red, green and blue, from the high byte to
        // the low byte.
        int alphaBits = Math.round(alpha * 255.0F) << 24;
        // Alpha 255 shifted left by 24 sets the sign bit, so opaque results are negative ints,
        // which is expected for ARGB.
        int colorBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
        // The OR keeps channels apart only while each rounded value stays within 0 to 255. A value
        // of 256 would carry into the next byte.
        return Math.round(blueValue) | colorBits;
    }


    /**
     * The abstract callbacks must be implemented by subclasses. The range, edge, settle and
     * capture hooks have default bodies that can be left alone.
     */
    public abstract void onRelease(View view, float xVelocity, float yVelocity);

    public abstract boolean canCapture(View view, int pointerId);

    /**
     * Returns the left position to use for the view, given the proposed left value.
     */
    public abstract int clampHorizontal(View view, int left);

    /**
     * Returns the top position to use for the view, given the proposed top value.
     */
    public abstract int clampVertical(View view, int top);

    /**
     * The default range is 0 for any view, unless a subclass overrides it.
     */
    public int horizontalRange(View view) {
        return 0;
    }

    /**
     * Unlike horizontalRange, this takes no view, and its default is also 0.
     */
    public int verticalRange() {
        return 0;
    }

    /**
     * The empty default lets subclasses ignore edge drags.
     */
    public void onEdgeDrag(int edges, int pointerId) {}

    /**
     * The empty default does nothing when settling finishes.
     */
    public void onSettled() {}

    /**
     * The empty default ignores capture, so subclasses override it only when they need the
     * captured view or pointer id.
     */
    public void onCaptured(View view, int pointerId) {}

    /**
     * This is abstract, so every subclass must handle state changes, even if only with an empty
     * body.
     */
    public abstract void onStateChanged(int state);

    /**
     * This receives the view's new left and top values and must be implemented by each subclass.
     */
    public abstract void onPositionChanged(View view, int left, int top);
