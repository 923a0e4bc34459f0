/*
 * Shows status videos (.mp4) as a three-column grid with multi-select. onResume runs loadStatuses,
 * which lists a fixed folder on an executor thread. If the folder is missing, it starts
 * VideoLoadTask over a document-tree URI instead. Both paths post back through mainHandler and
 * build the adapter only if their list is still the fragment's current mediaList. setupAdapter
 * attaches a VideoActionCallbacks as the item listener, while itemCallbacks is the callback for
 * the action mode that toggleSelection starts and ends.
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
import app.base.AdContainer;
import base.BackArrowListener;
import com.lorreTro.recoverimages.videos.R;
import androidx.activity.result.contract.ActivityResultContracts;
import app.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusVideoFragment extends Fragment {
    /**
     * Static, shared by all instances, and set on every load.
     */
    public static File statusDir;

    public ImageSelectionAdapter adapter;
    /**
     * Replaced on each load; VideoLoadTask and the folder lambda compare their own list with this
     * field to tell whether they are still current.
     */
    public ArrayList mediaList;
    public RecyclerView recyclerView;
    public ActionMode actionMode = null;
    public RelativeLayout loadingLayout;
    /**
     * Action-mode callback. setupAdapter attaches a separate VideoActionCallbacks as the adapter's
     * click listener, and both are bound to this fragment.
     */
    public VideoActionCallbacks itemCallbacks;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public InterstitialManager adsHelper;

    /**
     * Toggles one item and keeps the action mode in step. The mode starts lazily with
     * itemCallbacks. When no item is left selected the mode is finished, and onDestroyActionMode
     * then clears the adapter's selection.
     */
    public static void toggleSelection(StatusVideoFragment fragment, int index) {
        if (fragment.actionMode == null) {
            fragment.actionMode =
                    ((AdContainer) fragment.requireActivity()).startSupportActionMode(fragment.itemCallbacks);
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

    /**
     * Must run on the main thread with views in place. There is no catch here; a fragment that is
     * detached when the post runs gets an adapter with no context.
     */
    public static void setupAdapter(StatusVideoFragment fragment) {
        ImageSelectionAdapter videoAdapter = fragment.adapter = new ImageSelectionAdapter(fragment.getContext(), fragment.mediaList);
        fragment.recyclerView.setAdapter(videoAdapter);
        fragment.adapter.refresh();

        // Only a non-empty list reveals the grid and hides the loading layout; an empty one leaves
        // the loading layout up.
        if (fragment.mediaList != null && fragment.mediaList.size() > 0) {
            if (fragment.recyclerView.getVisibility() == View.INVISIBLE) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
            fragment.loadingLayout.setVisibility(View.GONE);
        }

        fragment.adapter.listener = new VideoActionCallbacks(fragment);
    }

    public final void loadStatuses() {
        statusDir = new File(PathUtils.join(new StringBuilder().append(Environment.getExternalStorageDirectory()),
                File.separator, "/WhatsApp/Media/.Statuses"));
        mediaList = new ArrayList();
        // This load fills only its own list, and only the latest load's list reaches the adapter.
        final ArrayList list = mediaList;

        if (statusDir.exists()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                File[] files = statusDir.listFiles();
                // A listing that is denied gives null, which lists nothing.
                if (files == null) files = new File[0];
                // Reverse iteration with inserts at index 0 keeps the folder's listing order among
                // .mp4 files: b.mp4, x.txt, c.mp4 gives b, c.
                for (int i = files.length - 1; i >= 0; i--) {
                    File file = files[i];
                    String name = file.getName();
                    if (name.endsWith(".mp4")) {
                        list.add(0, new MediaFile(file, name, file.getAbsolutePath()));
                    }
                }
                // If a later onResume has replaced mediaList, this result is dropped.
                mainHandler.post(() -> { if (list == mediaList) setupAdapter(StatusVideoFragment.this); });
            });
            // shutdown() only lets the thread end after the task; the listing still runs.
            executor.shutdown();

        } else {
            // Without a context no tree load starts, and the loading layout stays visible.
            if (getContext() != null) {
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree"
                        + "/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // VideoLoadTask captures mediaList in its constructor, so it must be built after
                // the new list is assigned above.
                executor.execute(new VideoLoadTask(this, uri));
                executor.shutdown();
            }
        }
    }


    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Recreating the view on becoming visible reruns onCreateView and onResume, so the list
        // reloads. Errors such as a missing fragment manager are caught.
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

    public StatusVideoFragment() {
        super();
        ActionModeHandler actionModeHandler = new ActionModeHandler(4, this);
        // Registration sits in the constructor because registerForActivityResult must be called
        // before the fragment is created.
        registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), actionModeHandler);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_status_video,
                container,
                false);
        recyclerView = root.findViewById(R.id.rvLoadList);
        loadingLayout = root.findViewById(R.id.relPb);
        adsHelper = new InterstitialManager();
        // The loading indicator stays visible until setupAdapter finds at least one video.
        loadingLayout.setVisibility(View.VISIBLE);
        View openWhatsApp = root.findViewById(R.id.open_whats_app);
        openWhatsApp.setOnClickListener(new BackArrowListener(15, this));

        // Created before any toggleSelection can need it as the action-mode callback.
        itemCallbacks = new VideoActionCallbacks(StatusVideoFragment.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Ending any leftover mode clears the previous selection before the reload.
        if (actionMode != null) actionMode.finish();

        try {
            loadStatuses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
