/*
 * Shows a three-column grid of saved status files from a fixed folder on external storage, with
 * multi-select through a support action mode. Each onResume finishes any open mode and calls
 * loadStatusFiles. That call either starts a background LoadRunnable on a fresh statusList or
 * posts the empty state. DeferredUiTask on mainHandler brings the results to loadAdapter on the
 * main thread, ItemClickHandler of kind 0 handles taps and selections, and MultiRoleHolder serves
 * as the action-mode callback.
 */
package app.gallery.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.base.AdContainer;
import app.core.InterstitialManager;
import app.media.ui.ImageSelectionAdapter;
import app.util.MultiRoleHolder;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusDownloadsFragment extends Fragment {
    /**
     * Static, so every instance shares the last folder computed; it is rewritten on each load.
     */
    public static File statusDirectory;

    public ArrayList imageList;

    public RecyclerView recyclerView;

    public ImageSelectionAdapter adapter;

    public RelativeLayout emptyLayout;

    public ActionMode actionMode;

    /**
     * Created with the view; ItemClickHandler stores a pending open in its callback before
     * requesting an interstitial.
     */
    public InterstitialManager adsHelper;

    /**
     * Carries work from the loader thread to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced with a new empty list at the start of each load, before the background task fills
     * it.
     */
    public ArrayList<app.core.MediaFile> statusList;

    public MultiRoleHolder actionCallback;

    public ArrayList<Integer> videoList;

    /**
     * Runs on the main thread through DeferredUiTask mode 0 and binds a new adapter to statusList.
     * The list is shown and emptyLayout hidden only when the list has items; otherwise the
     * visibility stays as it was.
     */
    public static void loadAdapter(StatusDownloadsFragment statusDownloadsFragment) {
        statusDownloadsFragment.getClass();
        try {
            if (statusDownloadsFragment.getContext() != null) {
                statusDownloadsFragment.adapter = new ImageSelectionAdapter(statusDownloadsFragment.getContext(), statusDownloadsFragment.statusList);
                statusDownloadsFragment.recyclerView.setAdapter(statusDownloadsFragment.adapter);
            }
            ArrayList arrayList = statusDownloadsFragment.statusList;
            if (arrayList != null && arrayList.size() > 0) {
                if (statusDownloadsFragment.recyclerView.getVisibility() == View.INVISIBLE) {
                    statusDownloadsFragment.recyclerView.setVisibility(View.VISIBLE);
                }
                statusDownloadsFragment.emptyLayout.setVisibility(View.GONE);
            }
            // Taps and selections on the adapter go to an ItemClickHandler of kind 0.
            statusDownloadsFragment.adapter.listener = new ItemClickHandler(statusDownloadsFragment, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleSelection(StatusDownloadsFragment statusDownloadsFragment, int position) {
        // The first toggle starts the action mode on the host activity, which must be an
        // AdContainer, with actionCallback as its callback.
        if (statusDownloadsFragment.actionMode == null) {
            statusDownloadsFragment.actionMode = ((AdContainer) statusDownloadsFragment.requireActivity()).startSupportActionMode(statusDownloadsFragment.actionCallback);
        }
        statusDownloadsFragment.adapter.toggleSelection(position);
        int selectedCount = statusDownloadsFragment.adapter.getSelectedCount();
        // Deselecting the last item ends the mode. Otherwise the title shows the count followed by
        // txtSelected, so 3 selected items give "3" plus that string, and invalidate refreshes the
        // menu.
        if (selectedCount == 0) {
            statusDownloadsFragment.actionMode.finish();
            return;
        }
        statusDownloadsFragment.actionMode.setTitle(selectedCount + statusDownloadsFragment.getResources().getString(R.string.txtSelected));
        statusDownloadsFragment.actionMode.invalidate();
    }

    /**
     * Worked path: <external storage>/DCIM/whats delete/Status Saver. If the folder is missing,
     * statusList keeps its previous value, no load is scheduled and the empty state is shown.
     */
    public final void loadStatusFiles() {
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory());
        String str = File.separator;
        builder.append(str);
        builder.append(Environment.DIRECTORY_DCIM);
        builder.append(str);
        builder.append("whats delete");
        builder.append(str);
        statusDirectory = new File(builder.append("Status Saver").toString());
        if (statusDirectory.exists()) {
            this.statusList = new ArrayList();
            // A single-thread executor runs LoadRunnable 15 once; shutdown lets that task finish
            // and then releases the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new app.tasks.LoadRunnable(15, this));
            executor.shutdown();
        } else {
            // The empty state is posted rather than set directly, so view changes go through the
            // main handler as they do on the load path.
            mainHandler.post(new DeferredUiTask(this, 1));
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        if (isVisibleToUser) {
            try {
                // detach and re-attach so the fragment is redrawn when it becomes visible
                FragmentManager fragmentManager = getFragmentManager();
                // getClass forces a NullPointerException when there is no FragmentManager, and the
                // catch below prints it.
                fragmentManager.getClass();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.detach(this);
                beginTransaction.attach(this);
                beginTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("myFrag", "onCreate: ");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflation, ViewGroup viewContainer, Bundle savedInstanceState) {
        View inflate = layoutInflation.inflate(R.layout.fragment_status_downloads, viewContainer, false);
        Log.d("myFrag", "onCreateView: ");
        this.recyclerView = inflate.findViewById(R.id.rvLoadList);
        this.emptyLayout = inflate.findViewById(R.id.relPb);
        // The empty layout starts visible and is hidden by loadAdapter once items are found.
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.adsHelper = new InterstitialManager();
        this.actionCallback = new MultiRoleHolder(this);
        // The fixed-size 3-column grid is set only while the fragment is attached to an activity.
        if (getActivity() != null && isAdded()) {
            this.recyclerView.setHasFixedSize(true);
            getContext();
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("myFrag", "onResume: ");
        // Any selection mode left from before the pause is finished before the reload, since the
        // reload replaces statusList and the adapter the selection refers to.
        ActionMode actionMode2 = this.actionMode;
        if (actionMode2 != null) {
            actionMode2.finish();
        }
        try {
            loadStatusFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
