/*
 * Lists recovered document files from a fixed folder on external storage in a single-column
 * RecyclerView, and opens a tapped file in another app. Each resume, visibility hint or refresh
 * callback calls loadDocuments. That method either starts a one-thread background load with
 * LoadRunnable or posts DocsTask mode 1 to show the progress layout, and DocsTask mode 0 later
 * builds a DocumentAdapter over docsList. The static toggleSelection starts a contextual action
 * mode through the host AdContainer and keeps its title in step with the adapter's selection. It
 * depends on onCreateView having created the views and the ActionModeHandler first.
 */
package app.gallery.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.base.AdContainer;
import app.core.MediaFile;
import media.DocumentAdapter;
import callback.RefreshListener;
import app.util.PathUtils;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocsFragment extends Fragment implements RefreshListener {
    /**
     * Static, so it is shared by every instance and rewritten on each loadDocuments call.
     */
    public static File docsFolder;
    public ActionMode actionMode;
    public ArrayList pendingItems;
    public DocumentAdapter adapter;
    public ArrayList<Integer> cachedItems;
    public ArrayList<MediaFile> docsList;
    public RecyclerView recyclerView;
    public RelativeLayout progressLayout;
    public ActionModeHandler callback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Flips one position in the adapter's selectedItems: a key that is set is deleted, and a
     * missing one is stored as true. The action mode is started only when none exists and the
     * fragment is attached to its activity.
     */
    public static void toggleSelection(DocsFragment docsFragment, int i) {
        if (docsFragment.actionMode == null && docsFragment.getActivity() != null && docsFragment.isAdded()) {
            docsFragment.actionMode = ((AdContainer) docsFragment.getActivity()).startSupportActionMode(docsFragment.callback);
        }
        DocumentAdapter documentAdapter = docsFragment.adapter;
        documentAdapter.selectedPosition = i;
        if (documentAdapter.selectedItems.get(i, false)) {
            documentAdapter.selectedItems.delete(i);
        } else {
            documentAdapter.selectedItems.put(i, true);
        }
        documentAdapter.notifyItemChanged(i, null);
        // The conditional yields the plain count, so 3 selected gives 3. An empty selection gives
        // 0, which finishes the action mode instead of updating it.
        int size = docsFragment.adapter.selectedItems.size() > 0 ? docsFragment.adapter.selectedItems.size() : 0;
        if (size == 0) {
            docsFragment.actionMode.finish();
            return;
        }
        // The count is joined straight to the resource text, so 2 selected gives "2" followed by
        // that string, with no separator added here.
        docsFragment.actionMode.setTitle(size + docsFragment.getResources().getString(R.string.txtSelected));
        docsFragment.actionMode.invalidate();
    }

    @Override // androidx.fragment.app.Fragment
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Detaching and re-attaching in one transaction destroys and recreates this fragment's
        // view, so onCreateView runs again. Failures, such as a missing fragment manager, are only
        // printed.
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
     * The folder location depends on the API level. Above 29 it sits under the public Documents
     * directory, otherwise directly under the external storage root. Loading starts only when the
     * folder exists. Otherwise the list is left as it was and the progress layout is shown.
     */
    public final void loadDocuments() {
        String str;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            String str2 = File.separator;
            sb.append(str2);
            PathUtils.appendAll(sb, Environment.DIRECTORY_DOCUMENTS, str2, "whats delete", str2);
            sb.append("whats documents");
            str = sb.toString();
        } else {
            str = PathUtils.join(new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/whats delete"), File.separator, "whats documents");
        }
        docsFolder = new File(str);
        // A fresh docsList is created before the load starts, and DocsTask mode 0 reads this field
        // when it builds the adapter.
        if (docsFolder.exists()) {
            this.docsList = new ArrayList();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new app.tasks.LoadRunnable(18, this));
            executor.shutdown();
        } else {
            mainHandler.post(new DocsTask(this, 1));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void openFile(String str) {
        File file = new File(str);
        // The extension is the text after the last dot, so report.pdf gives pdf. A name with no
        // dot makes lastIndexOf return -1, the start index becomes 0, and the whole name is looked
        // up. An unknown extension gives a null MIME type.
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri;
            // From API 24 a file URI cannot be handed to another app. The file therefore goes
            // through the FileProvider whose authority is the package name plus .provider, with
            // read permission granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(requireActivity(), requireActivity().getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mimeTypeFromExtension);
            startActivity(Intent.createChooser(intent, "Your title"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wapp_docs, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rvLoadList);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.relPb);
        this.progressLayout = relativeLayout;
        // The progress layout stays up until DocsTask mode 0 sets it to GONE.
        relativeLayout.setVisibility(View.VISIBLE);
        this.callback = new ActionModeHandler(this);
        if (getActivity() != null && isAdded()) {
            this.recyclerView.setHasFixedSize(true);
            RecyclerView recyclerView = this.recyclerView;
            getContext();
            // A span count of 1 makes the grid a single-column list.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        }
        return inflate;
    }

    @Override
    public final void refresh() {
        loadDocuments();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        try {
            ArrayList arrayList = this.docsList;
            // A list holding exactly one entry is emptied and the adapter dropped before the
            // reload. Lists of other sizes are kept, and loadDocuments replaces the list anyway
            // when the folder exists.
            if (arrayList != null && arrayList.size() == 1) {
                this.docsList.clear();
                this.adapter = null;
            }
            loadDocuments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
