/*
 * Lists audio files from a fixed folder on external storage and lets the user select, share and
 * delete them. loadAudioFiles walks the folder, sorts the files and fills pathList. It then starts
 * an AudioListUpdater, which hops through mainHandler to build the adapter on the main thread.
 * onResume, refresh and a detach/attach on becoming visible each run that load again. Selection
 * lives in the adapter's SparseBooleanArray, while actionMode and itemCallbacks tie it to the
 * contextual menu, and deletion goes through a MediaStore delete request launched by
 * deleteLauncher.
 */
package app.gallery.ui;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.media.ui.AudioAdapter;
import app.util.PathUtils;
import app.base.AdContainer;
import callback.DeleteListener;
import callback.RefreshListener;
import com.lorreTro.recoverimages.videos.R;
import androidx.activity.result.contract.ActivityResultContracts;
import helper.FileDateComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioFilesFragment extends Fragment implements RefreshListener, DeleteListener {

    /**
     * Null until the first posted AudioListUpdater runs on the main thread, so code that reads it
     * earlier must cope with null.
     */
    public AudioAdapter adapter;
    /**
     * Files found by the last load, in comparator order; it keeps its previous value when the
     * folder is not a directory.
     */
    public ArrayList fileList;
    /**
     * Absolute paths shown by the adapter, in reverse of fileList's order; adapter positions index
     * into this list.
     */
    public ArrayList<String> pathList;
    /**
     * Folder of the most recent load, shared by all instances because it is static.
     */
    public static File audioDir;

    public RelativeLayout loadingLayout;
    /**
     * Non-null only while a contextual action mode is showing; toggleSelection creates it and
     * onDestroyActionMode resets it to null.
     */
    public ActionMode actionMode;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment.
     */
    public final Handler mainHandler;
    public final ActivityResultLauncher deleteLauncher;
    public RecyclerView recyclerView;
    public AudioActionCallbacks itemCallbacks;
    public ArrayList<Integer> cachedFiles;
    public ArrayList<String> pendingItems;

    /**
     * Flips one row's selection and keeps the action mode in step. The mode starts lazily through
     * the hosting activity, which must be an AdContainer, and ends when the count drops to zero.
     * Example: with rows 2 and 5 selected, toggling 5 removes it, the count is 1, and the title
     * becomes "1" followed by the txtSelected string.
     */
    public static void toggleSelection(AudioFilesFragment fragment, int pos) {
        if (fragment.actionMode == null) {
            fragment.actionMode = ((AdContainer) fragment.requireActivity()).startSupportActionMode(fragment.itemCallbacks);
        }

        AudioAdapter audioAdapter = fragment.adapter;
        audioAdapter.selectedPosition = pos;
        SparseBooleanArray selected = audioAdapter.selectedItems;
        // The array holds only selected positions, so its size is the selection count; deleting
        // the key rather than storing false keeps that true.
        if (selected.get(pos, false)) {
            selected.delete(pos);
        } else {
            selected.put(pos, true);
        }
        // redraw the toggled row
        audioAdapter.notifyItemChanged(pos);
        int count = fragment.adapter.selectedItems.size();
        if(count==0) {
            // finish() runs onDestroyActionMode, which clears the selection and nulls actionMode.
            fragment.actionMode.finish();
        } else {
            fragment.actionMode.setTitle(count + fragment.getResources().getString(R.string.txtSelected));
            // invalidate() re-runs onPrepareActionMode, which leaves the menu unchanged.
            fragment.actionMode.invalidate();
        }
    }

    @Override
    public final void deleteFile(String path) {
        // Below API 30 this method does nothing, since MediaStore.createDeleteRequest exists only
        // from that level.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            try {
                ArrayList<Uri> uris = new ArrayList<>();
                Context ctx = requireActivity();
                // If no MediaStore row matches the path, queryAudioId returns 0, and that id is
                // still used to build the URI.
                long id = queryAudioId(ctx,path);
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                uris.add(contentUri);
                ContentResolver contentResolver = requireActivity().getContentResolver();
                // The PendingIntent shows the system's confirm-delete prompt; its outcome arrives
                // at the ItemClickHandler registered in the constructor.
                PendingIntent pendingIntent= MediaStore.createDeleteRequest(contentResolver, uris);
                IntentSender intentSender = pendingIntent.getIntentSender();
                androidx.activity.result.IntentSenderRequest request = new androidx.activity.result.IntentSenderRequest.Builder(intentSender).build();
                deleteLauncher.launch(request);
                // The path is dropped and the list reloaded right after launching, without waiting
                // for the user's answer.
                pathList.remove(path);
                loadAudioFiles();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("error_message", String.valueOf(e.getMessage()));
            }

        }
    }


    public final void loadAudioFiles() {
        File dir;
        // Above API 29 the folder sits inside the shared Documents directory; on 29 and older it
        // sits directly under external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory());
            String separator = File.separator;
            builder.append(separator);
            PathUtils.appendAll(builder, Environment.DIRECTORY_DOCUMENTS, separator, "whats delete", separator);
            dir = new File(builder.append("whats audios").toString());
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/whats delete/whats audios");
        }
        audioDir = dir;

        // If the path is not a directory, fileList and pathList keep their previous values, and
        // the updater still runs.
        if (dir.isDirectory()) {
            ArrayList list = new ArrayList();
            LinkedList linkedList = new LinkedList();
            List children = Arrays.asList(audioDir.listFiles());
            linkedList.addAll(children);

            // walk the folder tree and collect every file
            while (!linkedList.isEmpty()) {
                // remove() takes from the head while addAll appends at the tail, so folders are
                // visited breadth-first. A folder is never added to list; only its contents are.
                File file = (File) linkedList.remove();
                if (file.isDirectory()) {
                    linkedList.addAll(Arrays.asList(file.listFiles()));
                } else {
                    list.add(file);
                }
            }

            fileList = list;
            // FileDateComparator decides the order, and the loop below then reverses it.
            Collections.sort(list, new FileDateComparator(4, this));
            pathList = new ArrayList();
            ArrayList list1 = this.fileList;
            if (list1 != null && list1.size() > 0) {
                for (File file : (ArrayList<File>) this.fileList) {
                    String absolutePath = file.getAbsolutePath();
                    // Inserting each path at index 0 reverses the sorted order: sorted files a, b,
                    // c give pathList c, b, a.
                    this.pathList.add(0, absolutePath);
                }
            }
        }

        // Started even when nothing was found, so the adapter is rebuilt over whatever pathList
        // holds; the thread itself only posts back to mainHandler.
        Thread bgThread = new Thread((new AudioListUpdater(this, 0)));
        bgThread.start();

        try {
            ArrayList paths = pathList;
            // The loading layout stays visible while there is nothing to show and is hidden once
            // at least one path exists. The catch covers a call before onCreateView has set
            // loadingLayout.
            if (paths == null || paths.size() <= 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        // Detaching and re-attaching recreates the fragment's view, which runs onCreateView and
        // onResume again and so reloads the list. A missing fragment manager throws, and the
        // exception is caught.
        if (visible)
            try {

                FragmentManager fragmentManager = getFragmentManager();

                FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.detach(this);
                fragTransaction.attach(this);
                fragTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    @Override
    public final void refresh() {
        this.loadAudioFiles();

    }

    public AudioFilesFragment() {
        super();
        new ArrayList();
        this.mainHandler = new Handler();
        this.fileList = null;
        this.pathList = null;
        ItemClickHandler listener = new ItemClickHandler(this, 2);
        // registerForActivityResult must run before the fragment is created, which doing it in the
        // constructor ensures.
        this.deleteLauncher = this.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), listener);
    }


    /**
     * Returns the _ID of the last MediaStore Files row whose DATA column equals mediaPath. It
     * returns 0 when no row matches or no cursor comes back.
     */
    public final long queryAudioId(Context context, String mediaPath) {
        ContentResolver mContentResolver = context.getContentResolver();
        Uri mVideoUri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = {mediaPath};
        String[] projection = {MediaStore.Files.FileColumns._ID};
        Cursor mCursor = mContentResolver.query(mVideoUri, projection, selection, selectionArgs, null);
        long id = 0;
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Each further match overwrites id, so with duplicate rows the last one wins.
                id = Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            }
            mCursor.close();
        }
        return id;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wapp_audio, container, false);

        recyclerView = root.findViewById(R.id.rvAudios);
        loadingLayout = root.findViewById(R.id.relPb);
        // Must exist before any toggleSelection call, because it becomes the action mode's
        // callback.
        itemCallbacks = new AudioActionCallbacks(AudioFilesFragment.this);
        // A one-column grid shows the files as a single list.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 1));
        recyclerView.setHasFixedSize(true);
        return root;
    }


    @Override
    public final void onDestroy() {
        try {
            // adapter is null before the first load posts back; the resulting exception is caught
            // so that super.onDestroy still runs.
            if (adapter.selectedItems != null) {
                adapter.clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            if (adapter.selectedItems != null) {
                adapter.clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Ending a leftover action mode runs onDestroyActionMode, which clears the old selection
        // before the list is reloaded.
        if (actionMode != null) {
            actionMode.finish();
        }

        try {
            // When exactly one path is listed, the list is emptied and the adapter dropped before
            // the reload builds a new one.
            if (pathList != null && pathList.size() == 1) {
                pathList.clear();
                adapter = null;
            }
            loadAudioFiles();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
