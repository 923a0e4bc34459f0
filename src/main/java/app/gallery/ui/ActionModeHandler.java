/*
 * Serves as one of several callbacks, chosen by the int mode and the object target given at
 * construction. As an action-mode callback it drives the contextual toolbar for a DocsFragment's
 * selected documents. As a LiveData observer it rebuilds a ChatFragment's list for each paged
 * list. As an activity-result callback it turns a delete request's result code into a toast for
 * the fragment that mode picks. Each callback casts target to the type its role expects, so a
 * handler is only usable where its mode and target agree.
 */
package app.gallery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import android.view.Menu;
import androidx.appcompat.view.ActionMode;
import app.ads.ConsentComponent;
import app.ads.ConsentInfo;
import app.core.MediaFile;
import app.lifecycle.Dispatcher;
import app.listeners.DeleteActionClickListener;
import app.listeners.DismissDialogClickListener;
import media.DocumentAdapter;
import app.media.ui.UnreadChatAdapter;
import androidx.paging.PagedList;
import app.util.StatusImageActionCallbacks;
import app.util.MediaUtils;
import app.util.MultiRoleHolder;

import com.lorreTro.recoverimages.videos.R;

import java.util.ArrayList;

public final class ActionModeHandler implements Observer, ActivityResultCallback, ActionMode.Callback {
    public static ActionModeHandler instance;
    /**
     * Set once at construction. Its type depends on the role: DocsFragment for the action-mode
     * methods, ChatFragment for onChanged, the mode-specific owner for delete results, and
     * ConsentInfo from the context constructor.
     */
    public final Object target;
    /**
     * Read only by onDeleteResult's switch. The action-mode methods and onChanged ignore it: the
     * DocsFragment constructor passes 5 and ChatFragment registers its observer with 1.
     */
    public int mode;

    /**
     * Constructor for the document selection toolbar. The action-mode methods cast target to
     * DocsFragment whatever the mode.
     */
    public ActionModeHandler(DocsFragment docsFragment) {
        this(5, docsFragment);
    }

    /**
     * Returning false tells the action mode that the menu was not changed, so the items inflated
     * in onCreateActionMode stay as they are.
     */
    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Every branch, including default, forwards to onDeleteResult, which does its own switch
        // on mode, so the cases here do not change the outcome; result must be an ActivityResult.
        switch (mode) {
            case 2 ->
                onDeleteResult((ActivityResult) result);
            case 3 ->
                onDeleteResult((ActivityResult) result);
            case 4 ->
                onDeleteResult((ActivityResult) result);
            case 6 ->
                onDeleteResult((ActivityResult) result);
            default ->
                onDeleteResult((ActivityResult) result);
        }
    }

    @Override
    public final void onChanged(Object data) {
        // A null list is ignored. Otherwise the layout manager and adapter are rebuilt from
        // scratch for every paged list the LiveData emits, and target must be a ChatFragment.
        PagedList entries = (PagedList) data;
        if (entries != null) {
            ChatFragment fragment = (ChatFragment) this.target;
            fragment.getContext();
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            fragment.adapter = new UnreadChatAdapter(fragment.getContext(), fragment.viewModel);
            fragment.adapter.submitList(entries);
            fragment.recyclerView.setAdapter(fragment.adapter);
            if (entries.size() >= 0) {
                // jump to the position stored in the preferences
                fragment.recyclerView.scrollToPosition(fragment.loader.prefs.getInt("wtsapp_check", 0) - 1);
            }
            UnreadChatAdapter adapter = fragment.adapter;
            // Each rebuild attaches new helpers that wrap this observer, so they belong to the
            // adapter that is currently shown.
            adapter.dataSource = new ActionModeHandler(0, this);
            adapter.reader = new Dispatcher(29, this);
            // progressLayout is hidden once the list has entries and shown while it is empty; a
            // first page of 0 items keeps it visible.
            if (entries.size() > 0) {
                fragment.progressLayout.setVisibility(View.GONE);
            } else {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Main constructor; the DocsFragment constructor delegates here with mode 5.
     */
    public ActionModeHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Handles the three toolbar items; the return value tells the action mode whether the click
     * was consumed.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        int itemId = item.getItemId();
        Object obj = this.target;
        if (itemId == R.id.toolbar_delete) {
            // Delete asks for confirmation in a non-cancelable dialog, so only its buttons close
            // it. The yes listener gets this handler, the action mode, the dialog and code 5; the
            // no listener gets the dialog and code 6.
            Dialog dialog = new Dialog(((DocsFragment) obj).getContext());
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button btn_del_all_yes = (Button) dialog.findViewById(R.id.btn_del_all_yes);
            Button btn_del_all_no = (Button) dialog.findViewById(R.id.btn_del_all_no);
            btn_del_all_yes.setOnClickListener(new DeleteActionClickListener(this, actionMode, dialog, 5));
            btn_del_all_no.setOnClickListener(new DismissDialogClickListener(dialog, 6));
            dialog.show();
            return true;
        } else if (itemId == R.id.toolbar_share) {
            DocsFragment fragment = (DocsFragment) obj;
            // Selected adapter positions are mapped to paths in docsList from the last selected
            // entry to the first, so positions [1, 4] give docsList[4].path and then
            // docsList[1].path.
            ArrayList selectedItems = fragment.adapter.getSelectedPositions();
            ArrayList shareList = new ArrayList();
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                shareList.add(((MediaFile) fragment.docsList.get(((Integer) selectedItems.get(i)).intValue())).path);
            }
            MediaUtils.shareMultipleFiles(fragment.getContext(), shareList);
            // Finishing the mode after sharing leads to onDestroyActionMode, which clears the
            // selection.
            actionMode.finish();
            return true;
        } else if (itemId != R.id.toolbar_cancel) {
            return false;
        } else {
            actionMode.finish();
            return true;
        }
    }

    /**
     * Shows a toast in the target's activity: the success text for RESULT_OK, and "Failed to
     * delete!" for any other code, including a canceled request.
     */
    public final void onDeleteResult(ActivityResult result) {
        int mode = this.mode;
        Object obj = this.target;
        String str = "Deleted successfully! Refreshing...";
        switch (mode) {
            // Mode to target: 2 is MultiRoleHolder over StatusDownloadsFragment, 3 is
            // StatusImageActionCallbacks over StatusImageFragment, 4 is StatusVideoFragment, 6 is
            // ImagesFragment, and anything else is VoiceNotesFragment.
            case 2:
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the result arrives.
                int resultCode = result.getResultCode();
                MultiRoleHolder holder = (MultiRoleHolder) obj;
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(((StatusDownloadsFragment) holder.secondary).requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(((StatusDownloadsFragment) holder.secondary).requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                int resultCode2 = result.getResultCode();
                StatusImageActionCallbacks holder2 = (StatusImageActionCallbacks) obj;
                if (resultCode2 == Activity.RESULT_OK) {
                    Toast.makeText(((StatusImageFragment) holder2.owner).requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(((StatusImageFragment) holder2.owner).requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                int resultCode3 = result.getResultCode();
                StatusVideoFragment fragment = (StatusVideoFragment) obj;
                if (resultCode3 == Activity.RESULT_OK) {
                    Toast.makeText(fragment.requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(fragment.requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                int resultCode4 = result.getResultCode();
                ImagesFragment fragment2 = (ImagesFragment) obj;
                if (resultCode4 == Activity.RESULT_OK) {
                    Toast.makeText(fragment2.requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(fragment2.requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                int resultCode5 = result.getResultCode();
                VoiceNotesFragment fragment3 = (VoiceNotesFragment) obj;
                if (resultCode5 == Activity.RESULT_OK) {
                    Toast.makeText(fragment3.requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(fragment3.requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * Runs however the mode ends, whether by share, cancel or the system. Clearing selectedItems
     * and notifying the adapter removes every highlight. Setting actionMode to null lets the next
     * selection start a new mode.
     */
    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        DocsFragment fragment = (DocsFragment) this.target;
        DocumentAdapter docsAdapter = fragment.adapter;
        docsAdapter.selectedItems.clear();
        docsAdapter.notifyDataSetChanged();
        fragment.actionMode = null;
        // The keyboard is hidden only while the fragment is still attached, since the mode can end
        // while the fragment is leaving.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            app.util.KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
    }

    /**
     * Sets mode 8 and takes as target the ConsentInfo obtained from ConsentComponent's
     * consentProvider for this context.
     */
    public ActionModeHandler(Context context) {
        this.mode = 8;
        this.target = (ConsentInfo) ConsentComponent.getInstance(context).consentProvider.get();
    }

    /**
     * Hides the keyboard, then inflates the gallery selection menu; returning true lets the action
     * mode start.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        app.util.KeyboardUtils.hideKeyboard(((DocsFragment) this.target).getActivity());
        actionMode.getMenuInflater().inflate(R.menu.menu_toolbar_gallery_items, menu);
        return true;
    }
}
