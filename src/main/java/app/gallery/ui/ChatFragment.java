/*
 * Shows a paged list of messages from MessageViewModel in a RecyclerView. An ActionModeHandler in
 * mode 1 observes the view model's paged list, and for each emission it builds the adapter,
 * restores the saved scroll position from AppPrefs and toggles the progress layout. View creation
 * also touches RoomDB, starts a DeleteOldMessagesTask on the view model, and becoming visible
 * re-attaches the fragment.
 */
package app.gallery.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPrefs;
import app.media.ui.UnreadChatAdapter;
import app.message.DeleteOldMessagesTask;
import app.message.MessageViewModel;

import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

public class ChatFragment extends Fragment {
    public RecyclerView recyclerView;

    /**
     * Preferences that the observer reads for the saved scroll position; set before the observer
     * is registered.
     */
    public AppPrefs loader;

    /**
     * Replaced by the observer on every new paged list.
     */
    public UnreadChatAdapter adapter;

    public RelativeLayout progressLayout;

    public MessageViewModel viewModel;


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rvWapp);
        this.progressLayout = inflate.findViewById(R.id.relPb);
        // Any exception while setting up the database, preferences or observer is printed, and the
        // view is still returned, without data.
        try {
            RoomDB.getInstance(getContext());
            this.loader = new AppPrefs(requireActivity());
            // The view model is scoped to the fragment rather than the view, so it outlives view
            // recreation such as the detach and attach in setUserVisibleHint.
            this.viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
            // The observer is tied to the view's lifecycle, so it goes with the view it fills.
            this.viewModel.createPagedList().observe(getViewLifecycleOwner(), new ActionModeHandler(1, this));
            MessageViewModel messageViewModel = this.viewModel;
            messageViewModel.repository.getClass();
            // Old-message cleanup runs each time the view is created, after the observer is
            // registered.
            new DeleteOldMessagesTask().execute(new MessageViewModel[]{messageViewModel});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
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
}
