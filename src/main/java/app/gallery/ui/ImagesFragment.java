/*
 * Shows recovered images from a fixed folder in a three-column grid and drives their selection.
 * Every resume and every visible hint calls loadImages. That method either starts a one-thread
 * background load with LoadRunnable or posts ImagesTask mode 1 to hide the grid and show the
 * progress layout, and ImagesTask mode 0 later builds the adapter. ImagesActionHandler forwards
 * taps to the static toggleSelection, which starts the action mode through the host AdContainer,
 * so onCreateView must have created the callback first.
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

public class ImagesFragment extends Fragment {
    /**
     * Static and rewritten on each load, so every instance sees the last path computed.
     */
    public static File imagesFolder;
    public ActionMode actionMode;
    public ArrayList<String> pendingItems;
    public ImageSelectionAdapter adapter;
    public ArrayList<Integer> cachedItems;
    public ArrayList<MediaFile> imageList;
    public InterstitialManager adManager;
    public RecyclerView recyclerView;
    public RelativeLayout progressLayout;
    public ImagesActionHandler callback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in a field initializer, which meets the rule that registerForActivityResult is
     * called before the fragment is created.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActionModeHandler(6, this));

    public static void toggleSelection(ImagesFragment imagesFragment, int i) {
        // requireActivity throws when the fragment is detached, and the cast needs the host to be
        // an AdContainer.
        if (imagesFragment.actionMode == null) {
            imagesFragment.actionMode = ((AdContainer) imagesFragment.requireActivity()).startSupportActionMode(imagesFragment.callback);
        }
        imagesFragment.adapter.toggleSelection(i);
        int selectedCount = imagesFragment.adapter.getSelectedCount();
        // Zero selected ends the mode. Otherwise the title is the count joined directly to the
        // resource text, for example 4 followed by that string.
        if (selectedCount == 0) {
            imagesFragment.actionMode.finish();
            return;
        }
        imagesFragment.actionMode.setTitle(selectedCount + imagesFragment.getResources().getString(R.string.txtSelected));
        imagesFragment.actionMode.invalidate();
    }

    @Override // androidx.fragment.app.Fragment
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Detaching and then attaching in one transaction recreates this fragment's view. Any
        // failure, including a missing fragment manager, is only printed.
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
     * If the folder is missing, the empty state is shown.
     */
    public final void loadImages() {
        String str;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            String str2 = File.separator;
            sb.append(str2);
            PathUtils.appendAll(sb, Environment.DIRECTORY_DCIM, str2, "whats delete", str2);
            sb.append("whats images");
            str = sb.toString();
        } else {
            str = Environment.getExternalStorageDirectory() + "/whats delete/whats images";
        }
        imagesFolder = new File(str);
        // Unlike the document and video loaders, this one does not reassign imageList before the
        // background load.
        if (imagesFolder.exists()) {
            // Each call gets its own executor, and shutdown lets the one task finish before the
            // thread stops.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new app.tasks.LoadRunnable(19, this));
            executor.shutdown();
        } else {
            mainHandler.post(new ImagesTask(this, 1));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wapp_image, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rvLoadList);
        // A new InterstitialManager is created for each view, and ImagesActionHandler sets its
        // callback before loading an ad.
        this.adManager = new InterstitialManager();
        this.progressLayout = inflate.findViewById(R.id.relPb);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.callback = new ImagesActionHandler(this);
        this.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = this.recyclerView;
        getContext();
        // A span count of 3 lays the images out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Finishing an open mode clears the selection through
        // ImagesActionHandler.onDestroyActionMode before the reload.
        ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        try {
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
