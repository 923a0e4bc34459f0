/*
 * Lists recovered voice notes (.opus files) found under a fixed folder on external storage and
 * manages selecting, sharing and deleting them. loadVoiceNotes walks that folder, rebuilds
 * voiceNotePaths, and starts VoiceNotesListUpdater on a background thread. It then shows the
 * progress layout if nothing was found. Selection state lives in the adapter's selectedItems and
 * is toggled through toggleSelection. That method lazily starts the action mode backed by
 * VoiceNoteActionCallback. Deletion on API 30+ goes through a MediaStore delete request launched
 * with deleteLauncher.
 */
package app.gallery.ui;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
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
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;
import app.base.AdContainer;
import app.media.ui.AudioAdapter;
import callback.DeleteListener;
import callback.RefreshListener;
import helper.FileDateComparator;
import androidx.activity.result.contract.ActivityResultContracts;
import app.util.PathUtils;

import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VoiceNotesFragment extends Fragment implements RefreshListener, DeleteListener {
    /**
     * Static, so every instance shares the folder chosen by the last loadVoiceNotes call.
     */
    public static File voiceNotesDir;
    public ActionMode actionMode;
    public ArrayList<String> cachedFiles;
    public ArrayList<Integer> cachedItems;
    public AudioAdapter adapter;
    public VoiceNoteActionCallback actionCallback;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();
    public RelativeLayout progressLayout;
    public ArrayList voiceNoteFiles = null;
    public ArrayList<String> voiceNotePaths = null;
    public RecyclerView recyclerView;
    /**
     * Registered during field initialisation, which satisfies the rule that
     * registerForActivityResult runs before the fragment is created.
     */
    public final ActivityResultLauncher deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActionModeHandler(7, this));

    @Override
    public void deleteFile(String filePath) {
        // Below API 30 this method does nothing. On API 30+ any exception is swallowed, leaving
        // the list unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                List<Uri> uris = new ArrayList<>();
                // If no MediaStore row matches, the id is 0, and the request is still built with
                // that id.
                long id = getAudioId(requireActivity(), filePath);
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                uris.add(contentUri);
                PendingIntent pi = MediaStore.createDeleteRequest(requireActivity().getContentResolver(), uris);
                deleteLauncher.launch(new IntentSenderRequest.Builder(pi.getIntentSender()).build());
                // The path is removed and the list reloaded right after the system dialog is
                // launched, without waiting for its result.
                voiceNotePaths.remove(filePath);
                loadVoiceNotes();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Looks up the MediaStore Files row whose DATA column equals the path. If several rows match,
     * the last one read wins. The method returns 0 when nothing matches or the query returns a
     * null cursor. The MediaStore.Audio.Media._ID index it reads is the same "_id" column as the
     * Files _ID.
     */
    public long getAudioId(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        long id = 0;
        Cursor cursor = resolver.query(uri, new String[]{
                MediaStore.Files.FileColumns._ID
        }, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            }
            cursor.close();
        }

        return id;

    }

    public void loadVoiceNotes() {
        // On API 30+ the folder sits under the public Documents directory. Older versions use a
        // folder directly under the storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            String str = File.separator;
            sb.append(str);
            PathUtils.appendAll(sb, Environment.DIRECTORY_DOCUMENTS, str, "whats delete", str);
            sb.append("whats voice notes");
            voiceNotesDir = new File(sb.toString());
        } else {
            voiceNotesDir = new File(Environment.getExternalStorageDirectory() + "/whats delete/whats voice notes");
        }
        // If the folder is missing, voiceNoteFiles and voiceNotePaths keep their previous values,
        // which start as null.
        if (voiceNotesDir.isDirectory()) {
            // Walk the folder and its subfolders, collecting every .opus file
            ArrayList opusFiles = new ArrayList();
            LinkedList pending = new LinkedList();
            List children = Arrays.asList(voiceNotesDir.listFiles());
            pending.addAll(children);
            // Breadth-first walk: remove() takes the head of the queue, and subdirectories are
            // appended to its tail, so nested folders at any depth are searched.
            while (!pending.isEmpty()) {
                File current = (File) pending.remove();
                if (current.isDirectory()) {
                    pending.addAll(Arrays.asList(current.listFiles()));
                } else if (current.getName().endsWith(".opus")) {
                    opusFiles.add(current);
                }
            }
            this.voiceNoteFiles = opusFiles;
            // FileDateComparator orders the files. The paths list built below reverses that order.
            Collections.sort(this.voiceNoteFiles, new FileDateComparator(5, this));
            this.voiceNotePaths = new ArrayList();
            ArrayList arrayList = this.voiceNoteFiles;
            if (arrayList != null && arrayList.size() > 0) {
                Iterator it = this.voiceNoteFiles.iterator();
                while (it.hasNext()) {
                    String absolutePath = ((File) it.next()).getAbsolutePath();
                    // Inserting each path at index 0 reverses the sorted order. For example, files
                    // sorted [a, b, c] produce paths [c, b, a].
                    if (absolutePath.contains(".") && absolutePath.substring(absolutePath.lastIndexOf(".") + 1).equals("opus")) {
                        this.voiceNotePaths.add(0, absolutePath);
                    }
                }
            }
        }
        // Starts even when the folder is absent, with voiceNotePaths possibly still null.
        new Thread(new VoiceNotesListUpdater(this, 0)).start();
        try {
            ArrayList arrayList2 = this.voiceNotePaths;
            // The progress layout is shown when there are no paths and hidden otherwise. The catch
            // covers a null progressLayout before onCreateView has run.
            if (arrayList2 == null || arrayList2.size() <= 0) {
                this.progressLayout.setVisibility(View.VISIBLE);
            } else {
                this.progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the action mode on first use; this requires the host activity to be an AdContainer.
     * The position is flipped in selectedItems by deleting the key or putting true, so size() is
     * always the number of selected items.
     */
    public static void toggleSelection(VoiceNotesFragment fragment, int position) {
        if (fragment.actionMode == null) {
            fragment.actionMode = ((AdContainer) fragment.requireActivity()).startSupportActionMode(fragment.actionCallback);
        }
        try {
            AudioAdapter adapter = fragment.adapter;
            adapter.selectedPosition = position;
            SparseBooleanArray selectedItems = adapter.selectedItems;
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
            } else {
                selectedItems.put(position, true);
            }
            adapter.notifyItemChanged(position);
            int count = fragment.adapter.selectedItems.size();
            // Finishing the mode runs onDestroyActionMode, which clears the selection and nulls
            // actionMode.
            if (count == 0) {
                fragment.actionMode.finish();
                return;
            }
            // The count is prefixed to the string resource. For example, 3 selected with a
            // resource of " Selected" gives "3 Selected".
            fragment.actionMode.setTitle(count + fragment.getResources().getString(R.string.txtSelected));
            fragment.actionMode.invalidate();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Log.d("visible_status", "setUserVisibleHint: All Messages infront");
        if (isVisible) {
            try {
                // getClass() throws if the manager is null, and the catch absorbs it. Detaching
                // and reattaching rebuilds the fragment's view each time it becomes visible.
                FragmentManager supportFragmentManager = getFragmentManager();
                supportFragmentManager.getClass();
                FragmentTransaction ftr = supportFragmentManager.beginTransaction();
                ftr.detach(this);
                ftr.attach(this);
                ftr.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh() {
        loadVoiceNotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wapp_voice_notes, container, false);
        recyclerView = rootView.findViewById(R.id.rvVoiceNote);
        progressLayout = rootView.findViewById(R.id.relPb);
        // A new callback is created with every view, bound to this fragment.
        actionCallback = new VoiceNoteActionCallback(this);

        if (getActivity() != null && isAdded()) {
            // A single-column grid lays the items out as a vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setHasFixedSize(true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // A null adapter raises an exception that the catch absorbs, so pausing or destroying
            // before an adapter exists does not crash.
            if (adapter.mediaPlayer != null) {
                adapter.stopPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (adapter.mediaPlayer != null) {
                adapter.stopPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishing any open mode clears the selection through onDestroyActionMode before
        // reloading.
        if (actionMode != null) {
            actionMode.finish();
        }
        try {
            // When exactly one path is listed, the list is emptied and the adapter dropped before
            // the reload.
            if (voiceNotePaths != null && voiceNotePaths.size() == 1) {
                this.voiceNotePaths.clear();
                this.adapter = null;
            }
            loadVoiceNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
