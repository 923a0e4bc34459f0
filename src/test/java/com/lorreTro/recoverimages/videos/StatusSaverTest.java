/*
 * Exercises StatusActivity's tabs against files the @Before writes: two JPEGs and one video in the
 * .Statuses folder of the com.whatsapp package's media directory, read through PhoneStorage's
 * documents provider. Tests find fragments through the activity's fragment manager and wait with
 * waitFor for the background listings to fill their adapters. They then act on rows fetched by
 * adapter position and check the copies that land in saver. AppState.mediaFiles and adCounter are
 * static and are reset before each test so state from an earlier test does not carry over.
 */
package com.lorreTro.recoverimages.videos;

import static com.lorreTro.recoverimages.videos.PhoneStorage.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.Activities.PlayVideoActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.core.DocViewHolder;
import app.core.MediaFile;
import app.gallery.ui.StatusDownloadsFragment;
import app.gallery.ui.StatusImageFragment;
import app.gallery.ui.StatusVideoFragment;
import app.state.AppState;

/**
 * Status saver: the statuses WhatsApp keeps in its .Statuses folder, read through the folder the
 * user granted (as on Android 11 and up), listed in the tabs, saved into DCIM/whats delete/Status
 * Saver, and shown in the image and video viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    private final File storage = Environment.getExternalStorageDirectory();
    private final File saver = new File(storage, "DCIM/whats delete/Status Saver");
    /**
     * Kept to compare saved copies byte for byte with the source video.
     */
    private byte[] video;

    @Before
    public void statusesInWhatsAppsFolder() throws Exception {
        File statuses = new File(storage, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        for (String name : new String[] {"a1.jpg", "b2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                // Real 8x8 JPEGs are written so that image decoding gets actual pictures.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The video's bytes are only copied and compared, never decoded, so any content works.
        video = "status video bytes".getBytes();
        Files.write(new File(statuses, "c3.mp4").toPath(), video);
        // Runs after the files exist and also resets slowListing and closedListings.
        PhoneStorage.install(RuntimeEnvironment.getApplication());
        AppState.mediaFiles = new ArrayList();
        AppState.adCounter = 0;
    }

    @Test
    public void tabsListStatusesADownloadIsSavedOnceAndTheSavedTabDeletesIt() throws Exception {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        StatusImageFragment images = fragment(activity, StatusImageFragment.class);
        StatusVideoFragment videos = fragment(activity, StatusVideoFragment.class);
        // Listing runs off the main thread, so the test waits for two images and one video.
        waitFor(() -> images.adapter != null && images.adapter.getItemCount() == 2
                && videos.adapter != null && videos.adapter.getItemCount() == 1);
        assertEquals(View.GONE, images.loadingLayout.getVisibility());
        // Before any activity exists for the com.whatsapp package, the open button only shows a
        // toast.
        videos.getView().findViewById(R.id.open_whats_app).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // An activity with a MAIN/LAUNCHER filter makes the package launchable, so the button in
        // the other tab now starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        images.getView().findViewById(R.id.open_whats_app).performClick();
        assertEquals(whatsApp, shadowOf(activity).getNextStartedActivity().getComponent());

        // Shared statuses go out under their own document URIs.
        row(images.recyclerView, 0).parentContainer.performLongClick();
        row(images.recyclerView, 1).parentContainer.performClick();
        images.actionMode.getMenu().performIdentifierAction(R.id.toolbar_share, 0);
        // The share is wrapped in a chooser; the send intent with the streams is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Each status's path is already a document URI string, so parsing it must give the shared
        // URI, in list order.
        assertEquals(List.of(Uri.parse(((MediaFile) images.mediaList.get(0)).path), Uri.parse(((MediaFile) images.mediaList.get(1)).path)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The same video is downloaded twice; the second time only shows the already-downloaded
        // toast.
        for (int i = 0; i < 2; i++) {
            row(videos.recyclerView, 0).parentContainer.performLongClick();
            videos.actionMode.getMenu().performIdentifierAction(R.id.toolbar_download, 0);
            idle();
        }
        assertArrayEquals(video, Files.readAllBytes(new File(saver, "c3.mp4").toPath()));
        assertEquals("Files Already Downloaded", ShadowToast.getTextOfLatestToast());

        ((ViewPager) activity.findViewById(R.id.statusPager)).setCurrentItem(2);
        StatusDownloadsFragment saved = fragment(activity, StatusDownloadsFragment.class);
        waitFor(() -> saved.adapter != null && saved.adapter.getItemCount() == 1);
        row(saved.recyclerView, 0).parentContainer.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Tapping a saved video opens it by its absolute file path under "StringIneedVideo".
        assertEquals(new File(saver, "c3.mp4").getAbsolutePath(), open.getStringExtra("StringIneedVideo"));
        row(saved.recyclerView, 0).parentContainer.performLongClick();
        saved.actionMode.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        // Deletion finishes off the main thread, so the test waits for an empty adapter and a
        // visible empty layout before checking the file.
        waitFor(() -> saved.adapter.getItemCount() == 0 && saved.emptyLayout.getVisibility() == View.VISIBLE);
        assertFalse(new File(saver, "c3.mp4").exists());
    }

    @Test
    public void statusesListedSlowlyShowOnceAndMayOutlastTheScreen() throws Exception {
        // Set before the activity starts, so every listing blocks inside the provider until
        // countDown.
        PhoneStorage.slowListing = new CountDownLatch(1);
        ActivityController<StatusActivity> controller = Robolectric.buildActivity(StatusActivity.class).setup();
        StatusImageFragment images = fragment(controller.get(), StatusImageFragment.class);
        StatusVideoFragment videos = fragment(controller.get(), StatusVideoFragment.class);
        // Coming back while the statuses are still being listed lists them again.
        controller.pause().resume();
        PhoneStorage.slowListing.countDown();
        waitFor(() -> images.adapter != null && videos.adapter != null);
        // Lets the later of the two listings post as well before the counts are checked.
        settle();
        assertEquals(2, images.adapter.getItemCount());
        assertEquals(1, videos.adapter.getItemCount());

        // Leaving while they are listed: the listing ends after the screen is gone.
        PhoneStorage.slowListing = new CountDownLatch(1);
        // The screen is destroyed while a listing is blocked; once released, the listing still
        // fills the fragments' mediaList after the screen is gone.
        controller.pause().resume().pause().stop().destroy();
        PhoneStorage.slowListing.countDown();
        waitFor(() -> images.mediaList.size() == 2 && videos.mediaList.size() == 1);
        settle();
    }

    /** Lets the listings still running post their results. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 10 ms real sleep and 100 ms of looper time give background threads
        // time to post their results.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void imageViewerOpensOnTheTappedStatusAndItsButtonsFollowThePage() throws Exception {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        StatusImageFragment images = fragment(activity, StatusImageFragment.class);
        waitFor(() -> images.adapter != null && images.adapter.getItemCount() == 2);
        // Taps the second image, so the viewer must open on page 1.
        row(images.recyclerView, 1).parentContainer.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), open.getComponent().getClassName());

        // The viewer is built from the intent the tap started, so it gets the same extras.
        FullScreenImage viewer = Robolectric.buildActivity(FullScreenImage.class, open).setup().get();
        waitFor(() -> viewer.pagerAdapter != null && viewer.viewPager.getCurrentItem() == 1);
        assertEquals(2, viewer.pagerAdapter.getCount());
        // Downloading on page 1, switching to page 0 without animation and downloading again shows
        // the button saves the current page; both copies must then exist.
        viewer.findViewById(R.id.imgDownload).performClick();
        viewer.viewPager.setCurrentItem(0, false);
        idle();
        viewer.findViewById(R.id.imgDownload).performClick();
        for (Object status : images.mediaList) {
            assertTrue(new File(saver, ((MediaFile) status).name).exists());
        }
        viewer.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing from the image viewer uses a URI of the media authority, which
        // MediaStoreProvider serves.
        assertEquals("media", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        viewer.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewerSavesSharesPlaysAndDeletes() throws Exception {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        StatusVideoFragment videos = fragment(activity, StatusVideoFragment.class);
        waitFor(() -> videos.adapter != null && videos.adapter.getItemCount() == 1);
        row(videos.recyclerView, 0).parentContainer.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ThumbnailVideo status = Robolectric.buildActivity(ThumbnailVideo.class, open).setup().get();
        // A status opened from the list has no delete button.
        assertEquals(View.GONE, status.findViewById(R.id.imgDelete).getVisibility());

        status.findViewById(R.id.imgDownload).performClick();
        // The second click finds the copy already saved and only shows a toast.
        status.findViewById(R.id.imgDownload).performClick();
        File copy = new File(saver, "c3.mp4");
        assertArrayEquals(video, Files.readAllBytes(copy.toPath()));
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        status.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(status).getNextStartedActivity();
        // This share is a direct ACTION_SEND, not a chooser, and streams the status's own path
        // parsed as a URI.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(status.videoPath), share.getParcelableExtra(Intent.EXTRA_STREAM));

        status.findViewById(R.id.imgPlay).performClick();
        Intent play = shadowOf(status).getNextStartedActivity();
        // The player is built from the play intent and must load the same URI string.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.play_video);
        assertEquals(status.videoPath, shadowOf(videoView).getVideoURIString());
        // Simulating playback completion finishes the player.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        status.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(status.isFinishing());

        // Opening with only a saved file's path is how the saved tab opens a video; this view then
        // hides download.
        Intent savedOne = new Intent().putExtra("StringIneedVideo", copy.getAbsolutePath());
        ThumbnailVideo saved = Robolectric.buildActivity(ThumbnailVideo.class, savedOne).setup().get();
        assertEquals(View.GONE, saved.findViewById(R.id.imgDownload).getVisibility());
        saved.findViewById(R.id.imgShare).performClick();
        Intent shareCopy = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The saved copy is shared through a content URI rather than its file path.
        assertEquals("content", shareCopy.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        saved.findViewById(R.id.imgDelete).performClick();
        // Confirming the dialog removes the copy and finishes the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_all_yes).performClick();
        assertFalse(copy.exists());
        assertTrue(saved.isFinishing());
    }

    @Test
    public void savedRowsScrolledFromAVideoOntoAPictureDropTheVideoMark() throws Exception {
        saver.mkdirs();
        // Forty files alternate, with even numbers as .mp4 and odd as .jpg, and all share the
        // video's bytes.
        for (int i = 0; i < 40; i++) {
            Files.write(new File(saver, "s" + i + (i % 2 == 0 ? ".mp4" : ".jpg")).toPath(), video);
        }
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.statusPager)).setCurrentItem(2);
        StatusDownloadsFragment saved = fragment(activity, StatusDownloadsFragment.class);
        waitFor(() -> saved.adapter != null && saved.adapter.getItemCount() == 40);
        // Eight 150 px scrolls move 1200 px in all. After each one, every row on screen must show
        // the video mark only when its current item is an .mp4, so a recycled row that held a
        // video must hide the mark when it is rebound to a picture.
        for (int step = 0; step < 8; step++) {
            saved.recyclerView.scrollBy(0, 150);
            idle();
            for (int i = 0; i < saved.recyclerView.getChildCount(); i++) {
                DocViewHolder row = (DocViewHolder) saved.recyclerView.getChildViewHolder(saved.recyclerView.getChildAt(i));
                // getAdapterPosition maps the on-screen holder back to the item it is bound to.
                boolean isVideo = ((MediaFile) saved.adapter.items.get(row.getAdapterPosition())).file.getName().endsWith(".mp4");
                assertEquals(isVideo ? View.VISIBLE : View.GONE, row.loadVideoContainer.getVisibility());
            }
        }
    }

    private static <T extends Fragment> T fragment(StatusActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type; if that page has not been created yet,
        // the test fails with an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static DocViewHolder row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Idling first lets pending layout place the row. The result is null if that position is
        // not laid out.
        idle();
        return (DocViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void idle() {
        // Advances the looper by 100 ms so short delayed messages also run, unlike the plain idle
        // that waitFor uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
