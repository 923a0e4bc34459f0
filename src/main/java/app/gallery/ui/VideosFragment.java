/*
 * Shows recovered videos from a fixed folder in a three-column grid and drives their selection.
 * Each resume and visible hint calls loadVideos. When the folder exists, it resets videoList and
 * starts a one-thread background load with LoadRunnable, and when it is missing it posts
 * VideosTask mode 1; VideosTask mode 0 calls applyAdapter to show the list. VideosActionHandler
 * forwards taps to the static toggleSelection, which starts the action mode through the host
 * AdContainer with the callback made in onCreateView.
 */
package app.gallery.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.base.AdContainer;
import androidx.activity.result.contract.ActivityResultContracts;
import app.core.InterstitialManager;
import app.core.MediaFile;
import app.media.ui.ImageSelectionAdapter;
import app.util.PathUtils;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideosFragment extends Fragment {
    /**
     * Static and rewritten by each loadVideos call.
     */
    public static File videosFolder;
    public ActionMode actionMode;
    public ArrayList<String> pendingItems;
    public ArrayList<Integer> cachedItems;
    public ArrayList<MediaFile> videoList;
    public InterstitialManager adManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ImageSelectionAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout progressLayout;
    public VideosActionHandler callback;
    /**
     * The field initializer keeps registerForActivityResult before the fragment is created, as the
     * activity result API requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ItemClickHandler(this, 4));

    public static void toggleSelection(VideosFragment videosFragment, int i) {
        // requireActivity throws when the fragment is detached, and the host must be an
        // AdContainer for the cast.
        if (videosFragment.actionMode == null) {
            videosFragment.actionMode = ((AdContainer) videosFragment.requireActivity()).startSupportActionMode(videosFragment.callback);
        }
        videosFragment.adapter.toggleSelection(i);
        int selectedCount = videosFragment.adapter.getSelectedCount();
        // With no selection left, the mode ends. Otherwise 2 selected sets the title to 2 followed
        // directly by the resource text.
        if (selectedCount == 0) {
            videosFragment.actionMode.finish();
            return;
        }
        videosFragment.actionMode.setTitle(selectedCount + videosFragment.getResources().getString(R.string.txtSelected));
        videosFragment.actionMode.invalidate();
    }

    public static void applyAdapter(VideosFragment videosFragment) {
        // Without a context, no new adapter is made and the existing one, if any, is refreshed
        // below. With no adapter at all, the refresh throws, and VideosTask catches it.
        if (videosFragment.getContext() != null) {
            ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(videosFragment.getContext(), videosFragment.videoList);
            videosFragment.adapter = imageSelectionAdapter;
            videosFragment.recyclerView.setAdapter(imageSelectionAdapter);
        }
        // Undoes the INVISIBLE state set by VideosTask mode 1.
        if (videosFragment.recyclerView.getVisibility() == View.INVISIBLE) {
            videosFragment.recyclerView.setVisibility(View.VISIBLE);
        }
        // The progress layout is hidden before the refresh, so it is gone even if the refresh
        // fails.
        videosFragment.progressLayout.setVisibility(View.GONE);
        videosFragment.adapter.refresh();
        // Set after every rebuild, because each call may create a fresh adapter.
        videosFragment.adapter.listener = new VideosActionHandler(videosFragment);
    }

    @Override // androidx.fragment.app.Fragment
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Detaching and then attaching in one transaction recreates the view. Failures, such as a
        // missing fragment manager, are only printed.
        if (isVisibleToUser) {
            try {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                backStackRecord.detach(this);
                backStackRecord.attach(this);
                backStackRecord.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Above API 29 the folder sits under DCIM, otherwise directly under the external storage root.
     * Loading starts only when the folder exists; otherwise the empty state is shown.
     */
    public final void loadVideos() {
        String str;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            String str2 = File.separator;
            sb.append(str2);
            PathUtils.appendAll(sb, Environment.DIRECTORY_DCIM, str2, "whats delete", str2);
            sb.append("whats videos");
            str = sb.toString();
        } else {
            str = Environment.getExternalStorageDirectory() + "/whats delete/whats videos";
        }
        videosFolder = new File(str);
        if (videosFolder.exists()) {
            // videoList is replaced before the load starts, and applyAdapter reads this field when
            // it builds the adapter.
            this.videoList = new ArrayList();
            // One executor per call, and shutdown lets its single task finish before the thread
            // ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new app.tasks.LoadRunnable(20, this));
            executor.shutdown();
        } else {
            mainHandler.post(new VideosTask(this, 1));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wapp_video, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rvLoadList);
        this.progressLayout = inflate.findViewById(R.id.relPb);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.adManager = new InterstitialManager();
        this.callback = new VideosActionHandler(this);
        this.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = this.recyclerView;
        getContext();
        // A span count of 3 puts three videos in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Ending an open mode clears its selection before the reload.
        ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        try {
            loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
