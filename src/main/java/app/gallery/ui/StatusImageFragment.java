/*
 * Shows status images as a three-column grid with multi-select. onResume calls loadStatuses, which
 * lists .jpg files from a fixed folder on an executor thread. When that folder is missing, it
 * hands a document-tree URI to LoadMediaTask instead. Direct-folder results return through
 * mainHandler to setupAdapter, and a load's list reaches the adapter only if it is still the
 * current mediaList, so a late older listing is dropped. Selection goes through toggleSelection,
 * which starts and ends the action mode driven by actionListener.
 */
package app.gallery.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.core.InterstitialManager;
import app.core.MediaFile;
import app.media.ui.ImageSelectionAdapter;
import app.util.StatusImageActionCallbacks;
import app.base.AdContainer;
import base.BackArrowListener;
import com.lorreTro.recoverimages.videos.R;
import app.util.PathUtils;
import app.state.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusImageFragment extends Fragment {

    /**
     * Static, so it holds the folder of the latest load across all instances.
     */
    public static File statusDir;

    public ImageSelectionAdapter adapter;
    /**
     * Replaced by a fresh list on every load; setupAdapter reads whichever list is current.
     */
    public ArrayList mediaList;
    public RecyclerView recyclerView;
    /**
     * Non-null only while the contextual menu is showing.
     */
    public ActionMode actionMode = null;
    public RelativeLayout loadingLayout;
    public StatusImageActionCallbacks actionListener;
    /**
     * Bound to the main looper, so posts from executor threads run their UI work on the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public InterstitialManager adsHelper;


    /**
     * Flips one item through the adapter and keeps the action mode in step. The mode is started
     * lazily with actionListener on the first toggle and finished when the count reaches zero.
     * Otherwise its title shows the count, for example "2" followed by the txtSelected string.
     */
    public static void toggleSelection(StatusImageFragment fragment, int index) {
        if (fragment.actionMode == null) {
            fragment.actionMode = ((AdContainer) fragment.requireActivity()).startSupportActionMode(fragment.actionListener);
        }

        fragment.adapter.toggleSelection(index);
        final int count = fragment.adapter.getSelectedCount();

        if (count == 0) {
            fragment.actionMode.finish();
        } else {
            fragment.actionMode.setTitle(count + fragment.getResources().getString(R.string.txtSelected));
            fragment.actionMode.invalidate();
        }
    }


    public final void loadStatuses() {
        statusDir = new File(PathUtils.join(new StringBuilder().append(Environment.getExternalStorageDirectory()),
                File.separator, "/WhatsApp/Media/.Statuses"));
        mediaList = new ArrayList<>();
        // This load fills only its own list, and only the latest load's list reaches the adapter.
        final ArrayList list = mediaList;

        if (statusDir.exists()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                File[] files = statusDir.listFiles();
                // A listing that is denied gives null, which lists nothing.
                if (files == null) files = new File[0];
                // Iterating from the last entry and inserting at index 0 keeps the listing's
                // order. For a.jpg, b.txt, c.jpg, c is added first and then a goes in front,
                // giving a, c.
                for (int i = files.length - 1; i >= 0; i--) {
                    File file = files[i];
                    String name = file.getName();
                    if (name.endsWith(".jpg")) {
                        list.add(0, new MediaFile(file, name, file.getAbsolutePath()));
                    }
                }
                // The identity check drops this result if onResume has started a newer load in the
                // meantime.
                mainHandler.post(() -> { if (list == mediaList) setupAdapter(StatusImageFragment.this); });
            });
            // shutdown() lets the executor's single thread end once the task finishes; it does not
            // cancel the task.
            executor.shutdown();
        } else {
            // Without a context no tree load starts, so the loading layout stays up.
            if (getContext() != null) {
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree"
                        + "/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new LoadMediaTask(this, uri));
                executor.shutdown();
            }
        }
    }


    /**
     * Builds a fresh adapter over the current mediaList each time, replacing any earlier adapter
     * and its selection. Only a non-empty list is published to AppState.mediaFiles and reveals the
     * grid; an empty list leaves the loading layout showing. Any exception, for example from a
     * fragment without views, is caught and logged.
     */
    public static void setupAdapter(StatusImageFragment fragment) {
        try {
            fragment.adapter = new ImageSelectionAdapter(fragment.getContext(), fragment.mediaList);
            fragment.recyclerView.setHasFixedSize(true);
            fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));
            fragment.recyclerView.setAdapter(fragment.adapter);

            if (fragment.mediaList != null && fragment.mediaList.size() > 0) {
                AppState.mediaFiles = fragment.mediaList;

                if (fragment.recyclerView.getVisibility() == View.INVISIBLE) {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            }

            // The listener is attached after the adapter is in place, so item clicks reach
            // ItemClickHandler.
            fragment.adapter.listener = new ItemClickHandler(fragment, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Re-attaching recreates the view, which runs onResume again and reloads the statuses; a
        // missing fragment manager throws, and the exception is caught.
        if (visible)
            try {

                FragmentManager fragmentManager = getFragmentManager();

                androidx.fragment.app.FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.detach(this);
                fragTransaction.attach(this);
                fragTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("myFrag", "onCreate: ");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_status_image,
                container,
                false);
        Log.d("myFrag", "onCreateView: ");
        recyclerView = root.findViewById(R.id.rvLoadList);
        loadingLayout = root.findViewById(R.id.relPb);
        // The loading indicator shows from the start, and setupAdapter hides it only once images
        // are found.
        loadingLayout.setVisibility(View.VISIBLE);

        adsHelper = new InterstitialManager();

        View openWhatsApp = root.findViewById(R.id.open_whats_app);
        openWhatsApp.setOnClickListener(new BackArrowListener(14, this));
        // Must be set before the first toggleSelection, which hands it to the action mode.
        actionListener = new StatusImageActionCallbacks(StatusImageFragment.this, 0);

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("myFrag", "onResume: ");
        // Finishing a leftover action mode clears its selection before the list is rebuilt.
        if (actionMode != null) actionMode.finish();

        try {
            loadStatuses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
