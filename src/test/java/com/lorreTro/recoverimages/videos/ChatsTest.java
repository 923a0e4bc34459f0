/*
 * Fills the Room message store through its dao, then drives the chat list screen and the chat
 * screen under Robolectric. The tests lay the RecyclerViews out by hand, click rows and dialog
 * buttons, idle the main looper so background work lands, and check both the views and what the
 * database keeps. insert dates each message relative to the current clock, and messagesOf reads
 * back one chat's texts, oldest first.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.ui.ReadChatViewHolder;
import app.media.ui.UnreadChatViewHolder;
import app.message.DeleteOldMessagesTask;
import app.message.MessageViewModel;
import app.messages.ChatDatabase;
import app.messages.ChatEntry;

/**
 * The recovered chats: the chat list tab, one conversation, its selection actions, deleting a
 * conversation from the list, and the retention purge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    /**
     * Titles in their stored form, the name plus the suffix; insert takes the sender from the text
     * before " (".
     */
    private static final String ANN = "Ann (whatsapp)";
    private static final String TEAM = "Team (whatsapp)";

    private final Application app = RuntimeEnvironment.getApplication();
    private ChatDatabase dao;

    @Before
    public void freshDatabaseAndInlineBackgroundWork() {
        InlineWork.start();
        // Reached through the database singleton, so the rows a test inserts are the ones the
        // screens load.
        dao = RoomDB.getInstance(app).messageDao();
    }

    @After
    public void restoreExecutors() {
        InlineWork.stop();
    }

    @Test
    public void chatListShowsOneRowPerChatWithItsLastMessageAndUnreadCount() {
        // Ages in minutes: the first chat has 30 and 10 and the other has 20, so the first chat
        // has the newest message and two unread.
        insert(ANN, "hello", 30);
        insert(TEAM, "meeting at 5", 20);
        insert(ANN, "are you there?", 10);
        LorreTroActivity list = Robolectric.buildActivity(LorreTroActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvWapp);
        layOut(rows);

        // One row per chat, not per message, with the chat holding the newest message first.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row title drops the suffix.
        assertEquals("Ann", text(first, R.id.mytitle));
        assertEquals("are you there?", text(first, R.id.mybody));
        assertEquals("2", text(first, R.id.txtmsgCounts));
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Team", text(second, R.id.mytitle));
        assertEquals("1", text(second, R.id.txtmsgCounts));
        // The progress layout is hidden once loading has finished.
        assertEquals(View.GONE, list.findViewById(R.id.relPb).getVisibility());
    }

    @Test
    public void tappingAChatOpensItsMessagesInOrderAndMarksThemRead() {
        insert(ANN, "first", 30);
        insert(TEAM, "other chat", 25);
        insert(ANN, "second", 20);
        LorreTroActivity list = Robolectric.buildActivity(LorreTroActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvWapp);
        layOut(rows);
        // Row 0 is the chat whose last message is 20 minutes old, newer than the other chat's 25,
        // so this tap opens it.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WhatsChatViewActivity.class.getName(), opened.getComponent().getClassName());
        WhatsChatViewActivity chat = openChat(opened);
        RecyclerView messages = chat.chatRecycler;
        assertEquals("Ann ", chat.titleView.getText().toString());
        assertEquals(2, messages.getAdapter().getItemCount());
        // Messages show oldest first: the 30-minute one, then the 20-minute one.
        assertEquals("first", text(messages.findViewHolderForAdapterPosition(0).itemView, R.id.txt_messages_chat));
        assertEquals("second", text(messages.findViewHolderForAdapterPosition(1).itemView, R.id.txt_messages_chat));
        // Opening marks that chat's rows read: its count falls to 0 while the other chat keeps 1.
        assertEquals(0, dao.countByTitle(ANN));
        assertEquals(1, dao.countByTitle(TEAM));
    }

    @Test
    public void copySelectedPutsTheMessagesOnTheClipboardAndEndsSelection() {
        for (String[] message : new String[][] {{"first", "09:40"}, {"not this one", "10:05"}, {"copy me", "12:15"}}) {
            // Fixed time strings in the stored pattern keep the shown times independent of the
            // clock.
            dao.insert(new ChatEntry("com.whatsapp", null, ANN, message[0], "Ann", "2026 01 05, " + message[1] + ":00"));
        }
        WhatsChatViewActivity chat = openChat(chatIntent(ANN));
        // A message captured at 12:15 shows on a 12-hour clock.
        assertEquals("12:15 PM", text(chat.chatRecycler.findViewHolderForAdapterPosition(2).itemView, R.id.time_messages_chat));
        // A long press starts selection with position 0, and a plain tap during selection then
        // adds position 2.
        select(chat, 0);
        chat.chatRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2", chat.counterView.getText().toString());
        chat.multiDeleteIcon.performClick();
        // The copy button sits in the dialog that the multi-select icon opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_selected).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Selected texts are joined by newlines in list order, leaving out the unselected middle
        // one.
        assertEquals("first\ncopy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying ends selection mode and deletes nothing, so all three messages remain.
        assertEquals(View.VISIBLE, chat.toolbarLayout.getVisibility());
        assertEquals(View.GONE, chat.deleteLayout.getVisibility());
        assertEquals(3, messagesOf(ANN).size());
    }

    @Test
    public void deleteSelectedRemovesOnlyTheSelectedMessages() {
        // Ages of 30, 20 and 10 minutes put keep at position 0 and the two to drop at positions 1
        // and 2.
        insert(ANN, "keep", 30);
        insert(ANN, "drop one", 20);
        insert(ANN, "drop two", 10);
        WhatsChatViewActivity chat = openChat(chatIntent(ANN));
        select(chat, 1);
        chat.chatRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2", chat.counterView.getText().toString());
        chat.multiDeleteIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_del_all_yes).performClick();
        idle();

        assertEquals(List.of("keep"), messagesOf(ANN));
        // The dialog closes itself after deleting.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAllEmptiesTheChatAndGoesBackToTheList() {
        insert(ANN, "one", 30);
        insert(ANN, "two", 20);
        insert(TEAM, "stays", 10);
        WhatsChatViewActivity chat = openChat(chatIntent(ANN));
        // The all-delete icon shows an AlertDialog whose positive button clears only this chat's
        // messages.
        chat.allDeleteIcon.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(List.of(), messagesOf(ANN));
        assertEquals(List.of("stays"), messagesOf(TEAM));
        // Once the chat is empty, the screen opens the chat list and finishes.
        assertEquals(LorreTroActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void longPressInTheListDeletesThatConversation() {
        insert(ANN, "one", 30);
        insert(TEAM, "team one", 20);
        // The Team chat's newest message is 10 minutes old against 30, so it is row 0 and the long
        // press targets it.
        insert(TEAM, "team two", 10);
        LorreTroActivity list = Robolectric.buildActivity(LorreTroActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvWapp);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        idle();

        assertEquals(List.of(), messagesOf(TEAM));
        assertEquals(List.of("one"), messagesOf(ANN));
        // Laid out again so the adapter reflects the deletion.
        layOut(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void purgeDropsMessagesOlderThanTheRetentionDays() {
        // Ages of 20, 10 and 3 days against the default of 15, so only the 20-day message is past
        // the limit.
        insert(ANN, "twenty days old", TimeUnit.DAYS.toMinutes(20));
        insert(ANN, "ten days old", TimeUnit.DAYS.toMinutes(10));
        insert(ANN, "three days old", TimeUnit.DAYS.toMinutes(3));
        // Opening the chat list starts the purge with the default of 15 days.
        Robolectric.buildActivity(LorreTroActivity.class).setup();
        idle();
        assertEquals(List.of("ten days old", "three days old"), messagesOf(ANN));

        // A message without a time is kept, and the purge goes on past it (no time sorts first).
        dao.insert(new ChatEntry("com.whatsapp", null, ANN, "no time", "Ann", null));
        // commit writes synchronously, so the task reads 7 days, and the 10-day message now goes
        // too.
        app.getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE).edit().putInt("days_deletekey", 7).commit();
        // Runs the purge directly instead of through the chat list.
        new DeleteOldMessagesTask().execute(new MessageViewModel(app));
        idle();
        assertEquals(List.of("no time", "three days old"), messagesOf(ANN));
    }

    /** The purge reads 100 messages a page; deleting from one page must not skip any of the next. */
    @Test
    public void purgeReachesEveryPageWhileDeleting() {
        // 150 rows past the limit span two pages of 100, plus one recent row that must survive.
        for (int i = 0; i < 150; i++) {
            insert(TEAM, "old " + i, TimeUnit.DAYS.toMinutes(20));
        }
        insert(TEAM, "new", 5);
        // If the second read used offset 100 after the first 100 rows were deleted, it would land
        // past the 51 rows left and leave 50 old ones behind.
        new DeleteOldMessagesTask().execute(new MessageViewModel(app));
        idle();
        assertEquals(List.of("new"), messagesOf(TEAM));
    }

    @Test
    public void chatRowsScrolledOntoAChatWithoutPictureShowTheDefaultOne() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG as Base64 text, given as the entry's second argument where the other chats give
        // null.
        String picture = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
        for (int i = 0; i < 50; i++) {
            // Chats with i divisible by 3 get the picture; each entry is one minute older than the
            // one before, and every title is distinct, giving 50 chats.
            dao.insert(new ChatEntry("com.whatsapp", i % 3 == 0 ? picture : null, (i % 3 == 0 ? "Pic " : "Plain ") + i + " (whatsapp)",
                    "hi", "x", format.format(new Date(System.currentTimeMillis() - i * 60_000L))));
        }
        LorreTroActivity list = Robolectric.buildActivity(LorreTroActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvWapp);
        layOut(rows);
        // Scrolling rebinds rows that showed another chat's picture.
        for (int step = 0; step < 8; step++) {
            rows.scrollBy(0, 300);
            layOut(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                UnreadChatViewHolder row = (UnreadChatViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
                if (row.nameView.getText().toString().startsWith("Plain")) {
                    // A plain chat's row must show the whats_img resource, not a picture left from
                    // the chat the row showed before.
                    assertEquals(R.drawable.whats_img, shadowOf(row.profileImage.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    @Test
    public void rowsScrolledBackLoseTheDeletedLookOfTheMessageTheyHeld() {
        for (int i = 0; i < 60; i++) {
            // Every third message from the oldest on is the deleted text; ages run from 60 minutes
            // down to 1, so the list keeps insertion order.
            insert(ANN, i % 3 == 0 ? "This message was deleted" : "message " + i, 60 - i);
        }
        WhatsChatViewActivity chat = openChat(chatIntent(ANN));
        // The chat opens at its newest message; reading back rebinds rows that showed others.
        for (int step = 0; step < 8; step++) {
            // A negative dy scrolls toward older messages.
            chat.chatRecycler.scrollBy(0, -300);
            layOut(chat.chatRecycler);
            for (int i = 0; i < chat.chatRecycler.getChildCount(); i++) {
                ReadChatViewHolder row = (ReadChatViewHolder) chat.chatRecycler.getChildViewHolder(chat.chatRecycler.getChildAt(i));
                boolean deleted = row.messageView.getText().toString().equals("This message was deleted");
                // A deleted message shows the deleted icon in place of the type icon and takes the
                // other text colour; every other row must be reset to the normal look.
                assertEquals(deleted ? View.VISIBLE : View.GONE, row.deletedIcon.getVisibility());
                assertEquals(deleted ? View.GONE : View.VISIBLE, row.typeIcon.getVisibility());
                assertEquals(deleted ? 0xFFD32F2F : 0xFF000000, row.messageView.getCurrentTextColor());
            }
        }
    }

    /** A captured message of the given chat, posted the given number of minutes ago. */
    private void insert(String title, String message, long minutesAgo) {
        // Subtracted from the current clock, so the ages hold whenever the test runs.
        Date posted = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo));
        // Formatted in the default time zone, in the same pattern as the fixed strings in the copy
        // test.
        String dateTime = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").format(posted);
        // The sender is the title up to " (", so "Team (whatsapp)" gives "Team".
        dao.insert(new ChatEntry("com.whatsapp", null, title, message, title.split(" \\(")[0], dateTime));
    }

    /** The chat's messages as the database holds them, oldest first. */
    private List<String> messagesOf(String title) {
        List<String> texts = new ArrayList<>();
        // Only the first 100 rows are read; every check runs when fewer than that remain.
        for (ChatEntry entry : dao.loadMessages(100, 0)) {
            if (entry.titleText.equals(title)) {
                texts.add(entry.messageText);
            }
        }
        return texts;
    }

    private static Intent chatIntent(String title) {
        // The extras the chat screen reads: the stored title and type 1.
        return new Intent(RuntimeEnvironment.getApplication(), WhatsChatViewActivity.class)
                .putExtra("my_title", title).putExtra("type", 1);
    }

    private static WhatsChatViewActivity openChat(Intent intent) {
        WhatsChatViewActivity chat = Robolectric.buildActivity(WhatsChatViewActivity.class, intent).setup().get();
        // Laid out so view holders exist for the first rows.
        layOut(chat.chatRecycler);
        return chat;
    }

    /** A long press on a message starts selection mode with it selected. */
    private static void select(WhatsChatViewActivity chat, int position) {
        chat.chatRecycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        assertEquals(View.VISIBLE, chat.deleteLayout.getVisibility());
        // Laid out again so the rows rebind with their selected look.
        layOut(chat.chatRecycler);
    }

    private static void layOut(RecyclerView recyclerView) {
        // Idles first so pending adapter updates are applied before measuring.
        idle();
        // An exact measure and layout at 1080 by 1920 pixels makes the RecyclerView create and
        // bind the rows that findViewHolderForAdapterPosition returns.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms and advances the clock, so posted
        // and short delayed work completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
