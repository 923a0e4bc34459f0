/*
 * Drives the recovered-media screen under Robolectric. Each test seeds files with chosen
 * modification times into folders under emulated external storage, then launches LorreTroActivity
 * through one shared ActivityController. It switches the ViewPager to a tab and waits until that
 * tab's fragment has built its adapter and laid out its rows. Interactions go through real row
 * views, such as clicks, long clicks and popup picks, and results are read from fragment fields,
 * started intents, dialogs and toasts. Main-looper work only runs when idle() drains it, so
 * helpers idle before reading views. Deletes that go through a MediaStore request are finished by
 * confirmSystemDeleteRequest, which needs the controller that launch() stored.
 */
package com.lorreTro.recoverimages.videos;

import static com.lorreTro.recoverimages.videos.PhoneStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.MediaFile;
import app.gallery.ui.AudioFilesFragment;
import app.gallery.ui.DocsFragment;
import app.gallery.ui.ImagesFragment;
import app.gallery.ui.VideosFragment;
import app.gallery.ui.VoiceNotesFragment;
import app.media.ui.FragmentPageAdapter;
import app.state.AppState;

/**
 * The recovered media screen (Home tile 8): six tabs; the five media tabs list their "whats delete"
 * folders newest first (pictures in the order of the viewer a tap opens), select with a long
 * press, and share or delete the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base of every folder() path; files written here are what the tabs find.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Set by launch(); removeAndReturn and confirmSystemDeleteRequest pause and resume this same
     * activity, so they only work after launch().
     */
    private ActivityController<LorreTroActivity> controller;

    @Before
    public void setUp() {
        // The counter is static, so it is reset here; otherwise the ad gate test could not expect
        // exactly 1 after a single tap.
        AppState.adCounter = 0;
        PhoneStorage.install(app);
    }

    @Test
    public void eachTabListsItsRecoveryFolderNewestFirst() throws IOException {
        // Minutes ago are 3, 1 and 2, so newest first gives new, mid, old; only the row count is
        // checked for images.
        File images = folder("DCIM", "whats images");
        file(images, "old.jpg", 3);
        file(images, "new.jpg", 1);
        file(images, "mid.jpg", 2);
        File videos = folder("DCIM", "whats videos");
        file(videos, "v1.mp4", 2);
        file(videos, "v2.mp4", 1);
        File voice = folder("Documents", "whats voice notes");
        file(voice, "n1.opus", 2);
        file(voice, "n2.opus", 1);
        File audio = folder("Documents", "whats audios");
        file(audio, "s1.mp3", 2);
        file(audio, "s2.mp3", 1);
        File docs = folder("Documents", "whats documents");
        file(docs, "d1.pdf", 2);
        file(docs, "d2.pdf", 1);

        LorreTroActivity activity = launch();
        String[] titles = {"Messages", "Images", "Videos", "Voice notes", "Audio", "Documents"};
        // Tab 0 is Messages, so the media tabs sit at pager positions 1 to 5, the indexes passed
        // to page() below.
        assertEquals(titles.length, activity.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
        }

        ImagesFragment imagesTab = page(activity, 1);
        // The rows may not exist yet when page() returns, so the test waits for both the adapter
        // and three laid-out children.
        waitFor(() -> imagesTab.adapter != null && imagesTab.recyclerView.getChildCount() == 3);
        // progressLayout serves as the empty state: hidden when rows exist and shown when the
        // folder is empty (see the next test).
        assertEquals(View.GONE, imagesTab.progressLayout.getVisibility());

        VideosFragment videosTab = page(activity, 2);
        waitFor(() -> videosTab.adapter != null && videosTab.recyclerView.getChildCount() == 2);
        // v2 is one minute old and v1 two, so newest first puts v2 ahead.
        assertEquals(List.of("v2.mp4", "v1.mp4"), names(videosTab.videoList));

        VoiceNotesFragment voiceTab = page(activity, 3);
        waitFor(() -> voiceTab.adapter != null && voiceTab.recyclerView.getChildCount() == 2);
        // The voice tab keeps absolute paths rather than MediaFile objects, hence the comparison
        // through path().
        assertEquals(List.of(path(voice, "n2.opus"), path(voice, "n1.opus")), voiceTab.voiceNotePaths);
        assertEquals(View.GONE, voiceTab.progressLayout.getVisibility());

        AudioFilesFragment audioTab = page(activity, 4);
        waitFor(() -> audioTab.adapter != null && audioTab.recyclerView.getChildCount() == 2);
        assertEquals(List.of(path(audio, "s2.mp3"), path(audio, "s1.mp3")), audioTab.pathList);

        DocsFragment docsTab = page(activity, 5);
        waitFor(() -> docsTab.adapter != null && docsTab.recyclerView.getChildCount() == 2);
        assertEquals(List.of("d2.pdf", "d1.pdf"), names(docsTab.docsList));
        assertEquals(View.GONE, docsTab.progressLayout.getVisibility());

        // The back arrow ends the screen instead of moving between tabs.
        activity.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFoldersShowTheEmptyState() {
        // The folders exist but hold nothing, which differs from the videos folder that is never
        // made.
        folder("DCIM", "whats images");
        folder("Documents", "whats voice notes");
        LorreTroActivity activity = launch();

        ImagesFragment imagesTab = page(activity, 1);
        // No row will ever appear, so the wait is only for the adapter; the extra idle lets any
        // posted update run before the empty state is read.
        waitFor(() -> imagesTab.adapter != null);
        idle();
        assertEquals(View.VISIBLE, imagesTab.progressLayout.getVisibility());
        assertEquals(0, imagesTab.recyclerView.getChildCount());

        // A folder that was never created shows the same state.
        VideosFragment videosTab = page(activity, 2);
        // Read straight after page() with no wait: a missing folder already shows the empty state
        // by then.
        assertEquals(View.VISIBLE, videosTab.progressLayout.getVisibility());

        VoiceNotesFragment voiceTab = page(activity, 3);
        waitFor(() -> voiceTab.adapter != null);
        assertEquals(View.VISIBLE, voiceTab.progressLayout.getVisibility());
        assertEquals(0, voiceTab.recyclerView.getChildCount());
    }

    @Test
    public void aFolderRemovedMeanwhileShowsTheEmptyStateOnReturn() throws IOException {
        File images = folder("DCIM", "whats images");
        file(images, "a.jpg", 1);
        File docs = folder("Documents", "whats documents");
        file(docs, "d1.pdf", 2);
        file(docs, "d2.pdf", 1);
        LorreTroActivity activity = launch();

        // The user removes the tab's folder with a file manager, then comes back to the screen.
        ImagesFragment imagesTab = page(activity, 1);
        waitFor(() -> imagesTab.adapter != null && imagesTab.recyclerView.getChildCount() == 1);
        removeAndReturn(images);
        assertEquals(View.VISIBLE, imagesTab.progressLayout.getVisibility());

        DocsFragment docsTab = page(activity, 5);
        waitFor(() -> docsTab.adapter != null && docsTab.recyclerView.getChildCount() == 2);
        removeAndReturn(docs);
        assertEquals(View.VISIBLE, docsTab.progressLayout.getVisibility());
    }

    /**
     * Files are deleted before the folder because File.delete fails on a non-empty directory; the
     * assertTrue proves the folder is really gone. Pausing and resuming the same activity is what
     * makes the tab look at its folder again, and idle runs that reload.
     */
    private void removeAndReturn(File folder) {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.delete());
        controller.pause().resume();
        idle();
    }

    @Test
    public void selectedImagesAreSharedOrDeletedThroughTheSystemRequest() throws IOException {
        File images = folder("DCIM", "whats images");
        file(images, "a.jpg", 3);
        file(images, "b.jpg", 2);
        file(images, "c.jpg", 1);
        LorreTroActivity activity = launch();
        ImagesFragment tab = page(activity, 1);
        waitFor(() -> tab.adapter != null && tab.recyclerView.getChildCount() == 3);
        // a, b and c are taken by list position (2, 1, 0), not by file name, so the checks hold
        // whatever order the tab sorted the images into.
        File a = tab.imageList.get(2).file;
        File b = tab.imageList.get(1).file;
        File c = tab.imageList.get(0).file;

        // Long press starts the selection; a tap adds to it while it is open.
        row(tab.recyclerView, 0).performLongClick();
        row(tab.recyclerView, 2).performClick();
        // The long press selects row 0 and the tap adds row 2, giving a count of two.
        assertEquals("2 Selected", tab.actionMode.getTitle().toString());
        assertTrue(tab.actionMode.getMenu().performIdentifierAction(R.id.toolbar_share, 0));
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Files leave the app as content URIs, not file paths; the URI path still ends with the
        // file name, which is what the next checks match.
        assertEquals("content", streams.get(0).getScheme());
        assertTrue(streams.get(0).getPath().endsWith("/" + a.getName()));
        assertTrue(streams.get(1).getPath().endsWith("/" + c.getName()));
        // Sharing closes the selection mode.
        assertNull(tab.actionMode);

        row(tab.recyclerView, 0).performLongClick();
        row(tab.recyclerView, 2).performClick();
        // Delete first shows a confirmation dialog; its yes button issues a system delete request,
        // and the files only disappear once confirmSystemDeleteRequest plays the user's approval.
        tab.actionMode.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        confirmSystemDeleteRequest(activity);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals("Deleted successfully! Refreshing...", ShadowToast.getTextOfLatestToast());
        // After the refresh only b is left, both in the list field and on screen.
        waitFor(() -> tab.imageList.size() == 1 && tab.recyclerView.getChildCount() == 1);
        assertEquals(List.of(b.getName()), names(tab.imageList));
    }

    @Test
    public void selectedVoiceNotesAreSharedAndSelectedAudioDeleted() throws IOException {
        File voice = folder("Documents", "whats voice notes");
        file(voice, "n1.opus", 3);
        file(voice, "n2.opus", 2);
        file(voice, "n3.opus", 1);
        File audio = folder("Documents", "whats audios");
        File s1 = file(audio, "s1.mp3", 3);
        File s2 = file(audio, "s2.mp3", 2);
        File s3 = file(audio, "s3.mp3", 1);
        LorreTroActivity activity = launch();

        VoiceNotesFragment voiceTab = page(activity, 3);
        waitFor(() -> voiceTab.adapter != null && voiceTab.recyclerView.getChildCount() == 3);
        // A tap selects nothing until a long press has opened the selection.
        row(voiceTab.recyclerView, 0).performClick();
        assertNull(voiceTab.actionMode);
        row(voiceTab.recyclerView, 0).performLongClick();
        row(voiceTab.recyclerView, 1).performClick();
        assertEquals("2 Selected", voiceTab.actionMode.getTitle().toString());
        voiceTab.actionMode.getMenu().performIdentifierAction(R.id.toolbar_share, 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Rows 0 and 1 hold the two newest notes, n3 and n2, and the send intent lists n2 before
        // n3.
        assertTrue(streams.get(0).getPath().endsWith("/n2.opus"));
        assertTrue(streams.get(1).getPath().endsWith("/n3.opus"));

        AudioFilesFragment audioTab = page(activity, 4);
        waitFor(() -> audioTab.adapter != null && audioTab.recyclerView.getChildCount() == 3);
        // Newest first the rows are s3, s2, s1, so rows 0 and 2 pick s3 and s1 and leave s2.
        row(audioTab.recyclerView, 0).performLongClick();
        row(audioTab.recyclerView, 2).performClick();
        audioTab.actionMode.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        // Audio deletion, like images, waits for the system request before files go.
        confirmSystemDeleteRequest(activity);
        assertFalse(s3.exists());
        assertTrue(s2.exists());
        assertFalse(s1.exists());
        waitFor(() -> audioTab.recyclerView.getChildCount() == 1);
        assertEquals(List.of(s2.getAbsolutePath()), audioTab.pathList);
    }

    @Test
    public void documentsOpenOnTapAndSelectedOnesAreDeleted() throws IOException {
        File docs = folder("Documents", "whats documents");
        File d1 = file(docs, "d1.pdf", 3);
        File d2 = file(docs, "d2.txt", 2);
        File d3 = file(docs, "d3.pdf", 1);
        LorreTroActivity activity = launch();
        DocsFragment tab = page(activity, 5);
        waitFor(() -> tab.adapter != null && tab.recyclerView.getChildCount() == 3);

        // With d3 newest, row 0 is d3; a tap opens it through a chooser wrapping an ACTION_VIEW
        // with the PDF MIME type and a content URI.
        row(tab.recyclerView, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/d3.pdf"));

        row(tab.recyclerView, 0).performLongClick();
        row(tab.recyclerView, 2).performClick();
        assertEquals("2 Selected", tab.actionMode.getTitle().toString());
        tab.actionMode.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        // Unlike images and audio, documents are gone right after the dialog's yes, with no system
        // request to confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        assertFalse(d3.exists());
        assertTrue(d2.exists());
        assertFalse(d1.exists());
        waitFor(() -> tab.recyclerView.getChildCount() == 1);
        assertEquals(List.of("d2.txt"), names(tab.docsList));
    }

    @Test
    public void aTapOpensTheViewerOnceTheAdGateLetsItThrough() throws IOException {
        File images = folder("DCIM", "whats images");
        file(images, "a.jpg", 3);
        file(images, "b.jpg", 2);
        file(images, "c.jpg", 1);
        // Newest first would be listFiles() order; the grid lists the viewer's order, its reverse.
        File[] listed = images.listFiles();
        for (int i = 0; i < listed.length; i++) {
            // listed[0] gets the current time and each following file is a minute older, replacing
            // the times file() set, so listed[0] is the newest.
            listed[i].setLastModified(System.currentTimeMillis() - i * 60_000L);
        }
        File v = file(folder("DCIM", "whats videos"), "v.mp4", 1);
        LorreTroActivity activity = launch();

        ImagesFragment imagesTab = page(activity, 1);
        waitFor(() -> imagesTab.adapter != null && imagesTab.recyclerView.getChildCount() == 3);
        row(imagesTab.recyclerView, 2).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), image.getComponent().getClassName());
        // Row 2 opens listed[0]: the file path travels in the "save_img" extra and the tap raises
        // adCounter from 0 to 1.
        assertEquals(listed[0].getAbsolutePath(), image.getStringExtra("save_img"));
        assertEquals(1, AppState.adCounter);
        FullScreenImage viewer = Robolectric.buildActivity(FullScreenImage.class, image).setup().get();
        // The viewer opens at index 2 on the same file the grid showed at row 2, so grid and
        // viewer share one order.
        waitFor(() -> viewer.pagerAdapter != null && viewer.viewPager.getCurrentItem() == 2);
        assertEquals(listed[0], ((MediaFile) viewer.mediaList.get(viewer.viewPager.getCurrentItem())).file);
        viewer.findViewById(R.id.imgShare).performClick();
        Uri shared = shadowOf(viewer).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertTrue(shared.getPath().endsWith("/" + listed[0].getName()));

        // At 1 the tap asks for an interstitial first; with none to show, the video opens after it.
        VideosFragment videosTab = page(activity, 2);
        waitFor(() -> videosTab.adapter != null && videosTab.recyclerView.getChildCount() == 1);
        row(videosTab.recyclerView, 0).performClick();
        // peek does not consume the intent; nothing is started until idle runs the posted work
        // after the ad check.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThumbnailVideo.class.getName(), video.getComponent().getClassName());
        assertEquals(v.getAbsolutePath(), video.getStringExtra("StringIneedVideo"));
    }

    @Test
    public void audioRowsPlayOneAtATime() throws IOException {
        File audio = folder("Documents", "whats audios");
        for (File song : List.of(file(audio, "s1.mp3", 2), file(audio, "s2.mp3", 1))) {
            // Without registered info the shadow player knows nothing of these sources. The key is
            // built from the file path parsed as a Uri, so it matches only a player given that
            // same source; MediaInfo sets a 60-second duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song.getAbsolutePath())),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        LorreTroActivity activity = launch();
        AudioFilesFragment tab = page(activity, 4);
        waitFor(() -> tab.adapter != null && tab.recyclerView.getChildCount() == 2);

        row(tab.recyclerView, 0).findViewById(R.id.iv_play).performClick();
        idle();
        MediaPlayer first = tab.adapter.mediaPlayer;
        assertTrue(first.isPlaying());
        row(tab.recyclerView, 1).findViewById(R.id.iv_play).performClick();
        idle();
        MediaPlayer second = tab.adapter.mediaPlayer;
        assertTrue(second.isPlaying());
        // Starting the second row released the first player, which ended in END, so two players
        // never play at once.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The adapter records row 1 as the playing one.
        assertEquals(1, tab.adapter.playingPosition);
        // The playing row's button pauses it.
        row(tab.recyclerView, 1).findViewById(R.id.iv_play).performClick();
        assertFalse(second.isPlaying());
    }

    @Test
    public void anAudioFileThatCannotBeOpenedShowsStoppedAndATapTriesAgain() throws IOException {
        File song = file(folder("Documents", "whats audios"), "s1.mp3", 1);
        // Any player given this source fails with the IOException instead of preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(song.getAbsolutePath())), new IOException("unreadable"));
        LorreTroActivity activity = launch();
        AudioFilesFragment tab = page(activity, 4);
        waitFor(() -> tab.adapter != null && tab.recyclerView.getChildCount() == 1);

        // Two rounds show that a failed open leaves the row stopped and not stuck: the second tap
        // tries again and ends in the same stopped state.
        for (int tap = 0; tap < 2; tap++) {
            row(tab.recyclerView, 0).findViewById(R.id.iv_play).performClick();
            idle();
            assertEquals(View.GONE, row(tab.recyclerView, 0).findViewById(R.id.lottieView).getVisibility());
            assertFalse(tab.adapter.isPlaying);
        }
    }

    @Test
    public void aRowMenuSharesOrDeletesThatFile() throws IOException {
        File docs = folder("Documents", "whats documents");
        File d1 = file(docs, "d1.pdf", 2);
        File d2 = file(docs, "d2.pdf", 1);
        File song = file(folder("Documents", "whats audios"), "s1.mp3", 1);
        LorreTroActivity activity = launch();

        DocsFragment docsTab = page(activity, 5);
        waitFor(() -> docsTab.adapter != null && docsTab.recyclerView.getChildCount() == 2);
        // Row 0 is d2, the newer document, so the menu's Delete removes d2 and keeps d1, with no
        // system request.
        row(docsTab.recyclerView, 0).findViewById(R.id.popMenuFrameDocs).performClick();
        pickFromPopup("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        assertFalse(d2.exists());
        assertTrue(d1.exists());
        waitFor(() -> docsTab.recyclerView.getChildCount() == 1);

        AudioFilesFragment audioTab = page(activity, 4);
        waitFor(() -> audioTab.adapter != null && audioTab.recyclerView.getChildCount() == 1);
        row(audioTab.recyclerView, 0).findViewById(R.id.popMenuFrame).performClick();
        pickFromPopup("Share");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A single file goes out as ACTION_SEND with one EXTRA_STREAM, not SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/" + song.getName()));
    }

    /** Taps the entry with this title in the popup menu on screen. */
    private void pickFromPopup(String title) {
        // Idling first lets the click that opened the popup finish, so the latest popup window is
        // the one just shown.
        idle();
        ListView list = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((MenuItem) list.getItemAtPosition(i)).getTitle().toString())) {
                // Position and id are both passed as i; the child view is looked up at the same
                // index, which works while every entry is laid out.
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Reaching here means no entry had that title, so the test fails with its name.
        throw new AssertionError("no " + title + " in the popup");
    }

    /**
     * Depth-first search for the first ListView in a view tree; it returns null when there is
     * none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition stops at leaf views, which have no children to
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private LorreTroActivity launch() {
        // setup() runs create, start and resume; keeping the controller lets later helpers pause
        // and resume this same instance.
        controller = Robolectric.buildActivity(LorreTroActivity.class).setup();
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(LorreTroActivity activity, int position) {
        // Passing false switches tabs without a smooth scroll, so the page is current at once;
        // idle lets the fragment attach before it is fetched.
        activity.viewPager.setCurrentItem(position, false);
        idle();
        return (T) ((FragmentPageAdapter) activity.viewPager.getAdapter()).fragments.get(position);
    }

    /**
     * Plays the system's part in a MediaStore delete request: the user allows it, the rows' files
     * are deleted and RESULT_OK comes back to the screen, which resumes.
     */
    private void confirmSystemDeleteRequest(LorreTroActivity activity) {
        // The delete action left a pending IntentSender request on the activity; send() starts the
        // system's activity, whose ClipData lists the media rows to remove.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        request.send();
        ClipData rows = shadowOf(app).getNextStartedActivity().getClipData();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Deleting through the content resolver does what an approving user's system would do,
            // removing the rows and their files.
            app.getContentResolver().delete(rows.getItemAt(i).getUri(), null, null);
        }
        // The result arrives while the screen is paused, as it would behind the system dialog, and
        // is dispatched under the request's own code so the registered callback receives
        // RESULT_OK.
        controller.pause();
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        controller.resume();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // A row that is not laid out has no view holder, so this throws; the idle above gives a
        // fresh layout its chance first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private File folder(String top, String name) {
        // Every recovery folder is top/whats delete/name under external storage; mkdirs also
        // creates the parents and is harmless when the folder already exists.
        File folder = new File(root, top + "/whats delete/" + name);
        folder.mkdirs();
        return folder;
    }

    private static File file(File folder, String name, int minutesAgo) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name is written as the content so no file is empty.
            out.write(name.getBytes());
        }
        // The long literal keeps the product in long arithmetic; minutesAgo 3 sets the time 180000
        // ms before now.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }

    private static String path(File folder, String name) {
        return new File(folder, name).getAbsolutePath();
    }

    private static List<String> names(List<MediaFile> files) {
        List<String> names = new ArrayList<>();
        for (MediaFile file : files) {
            names.add(file.name);
        }
        return names;
    }

    private static void idle() {
        // Runs every task queued on the main looper so far; posted UI work only happens when this
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
