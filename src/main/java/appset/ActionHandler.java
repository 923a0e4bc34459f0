/*
 * A single listener class whose behaviour depends on the runtime type of target, which each
 * callback casts on use. The billing callbacks reconnect or resume loading on a
 * PurchasePremActivity. onAdDone opens an activity from a HomeMenuListener's home. onChanged
 * rebuilds a WhatsChatViewActivity's chat list from a PagedList. onMenuItemClick shares or deletes
 * a MediaFileListener's file. setRemoveAdsPreference writes a flag into a SplashActivity's
 * preferences. Each instance must be given the target type that matches the callback that will
 * fire on it, or the cast throws ClassCastException.
 */
package appset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;
import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.util.Objects;

import androidx.paging.PagedList;

import app.core.AdCloseListener;
import app.core.AppPrefs;
import app.core.MediaFile;
import app.lifecycle.Dispatcher;
import media.DocumentAdapter;
import app.media.ui.MediaFileListener;
import app.media.ui.ReadChatAdapter;
import app.listeners.DeletePromptClickListener;
import app.listeners.HomeMenuListener;

public final class ActionHandler implements AdCloseListener, BillingClientStateListener, Observer, PopupMenu.OnMenuItemClickListener {
    /**
     * Read only by onAdDone; every other callback ignores it.
     */
    public int kind;
    /**
     * Stored as given without a type check, so a mismatch surfaces only at the cast inside the
     * callback that fires.
     */
    public Object target;

    /**
     * Any response code other than 0 (BillingResponseCode.OK) hands the activity to
     * scheduleReconnect. Success sets retryDelayMs to 1000 ms and continues on the main thread.
     */
    @Override
    public final void onBillingSetupFinished(BillingResult h_2Var) {
        if (h_2Var.getResponseCode() != 0) {
            PurchasePremActivity.scheduleReconnect((PurchasePremActivity) this.target);
        } else {
            PurchasePremActivity purchasePremActivity = (PurchasePremActivity) this.target;
            purchasePremActivity.retryDelayMs = 1000L;
            // The main-looper Handler runs a kind-14 LoadRunnable, which receives this handler, on
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(new app.tasks.LoadRunnable(14, this));
        }
    }

    /**
     * Both branches build the Intent from home's application context but start it from home
     * itself.
     */
    @Override
    public final void onAdDone() {
        // Kind 23 opens LorreTroActivity; any other kind opens DirecChatActivity.
        switch (this.kind) {
            case 23:
                ((HomeMenuListener) this.target).home.startActivity(new Intent(((HomeMenuListener) this.target).home.getApplicationContext(), LorreTroActivity.class));
                break;
            default:
                ((HomeMenuListener) this.target).home.startActivity(new Intent(((HomeMenuListener) this.target).home.getApplicationContext(), DirecChatActivity.class));
                break;
        }
    }

    /**
     * Rebuilds the activity's recycler, layout manager and adapter on every emission, including a
     * null one. Only a non-null list is submitted, shown and scrolled.
     */
    @Override
    public final void onChanged(Object obj) {
        PagedList chatData = (PagedList) obj;
        // A null emission leaves the previous items in place, yet the adapter below is still
        // replaced.
        if (chatData != null) {
            ((WhatsChatViewActivity) this.target).items = chatData;
        }
        ((WhatsChatViewActivity) this.target).chatRecycler.setHasFixedSize(true);
        ((WhatsChatViewActivity) this.target).getApplicationContext();
        ((WhatsChatViewActivity) this.target).layoutManager = new LinearLayoutManager(((WhatsChatViewActivity) this.target).getApplicationContext());
        ((WhatsChatViewActivity) this.target).chatRecycler.setLayoutManager(((WhatsChatViewActivity) this.target).layoutManager);
        Context applicationContext = ((WhatsChatViewActivity) this.target).getApplicationContext();
        ((WhatsChatViewActivity) this.target).chatAdapter = new ReadChatAdapter(((WhatsChatViewActivity) this.target).selectedItems, applicationContext);
        ((WhatsChatViewActivity) this.target).chatAdapter.listener = new ActionHandler(27, this);
        ((WhatsChatViewActivity) this.target).chatAdapter.loader = new Dispatcher(26, this);
        ((WhatsChatViewActivity) this.target).multiDeleteIcon.setOnClickListener(new DeletePromptClickListener(this, 2, chatData));
        if (chatData != null) {
            ((WhatsChatViewActivity) this.target).chatAdapter.submitList(chatData);
            ((WhatsChatViewActivity) this.target).chatRecycler.setAdapter(((WhatsChatViewActivity) this.target).chatAdapter);
            // After this, the view scrolls to index items.size() - 1, the last entry; for an empty
            // list the index is -1.
            androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = ((WhatsChatViewActivity) this.target).chatRecycler.getLayoutManager();
            // The layout manager was set just above, so this check holds unless something replaced
            // it in between.
            Objects.requireNonNull(layoutManager);
            ((WhatsChatViewActivity) this.target).getClass();
            layoutManager.onRestoreInstanceState(null);
            ((WhatsChatViewActivity) this.target).chatRecycler.scrollToPosition(((WhatsChatViewActivity) this.target).items.size() - 1);
        }
        // When the list is empty, the adapter has already received it. LorreTroActivity is then
        // opened and exitChat is called on the activity.
        if (chatData != null && chatData.isEmpty()) {
            WhatsChatViewActivity activity = (WhatsChatViewActivity) this.target;
            activity.startActivity(new Intent(activity.getApplicationContext(), LorreTroActivity.class));
            WhatsChatViewActivity.exitChat((WhatsChatViewActivity) this.target);
        }
    }

    /**
     * apply() writes the "remove_adds" flag asynchronously without blocking the caller.
     */
    public final void setRemoveAdsPreference(boolean bool) {
        AppPrefs prefs = ((SplashActivity) this.target).premiumChecker;
        SharedPreferences.Editor edit = prefs.prefs.edit();
        edit.putBoolean("remove_adds", bool);
        edit.apply();
    }

    /**
     * Only the shareFile and deleteFile ids act; any other id does nothing. false is returned in
     * every case.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.shareFile) {
            DocumentAdapter presenter = (DocumentAdapter) ((MediaFileListener) this.target).adapter;
            String path = ((MediaFile) ((MediaFileListener) this.target).file).path;
            presenter.getClass();
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(path);
            Context context = presenter.context;
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            // The MIME type is text/plain whatever the file's actual type.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app gets read access to the shared URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share File"));
        } else if (menuItem.getItemId() == R.id.deleteFile) {
            DocumentAdapter presenter2 = (DocumentAdapter) ((MediaFileListener) this.target).adapter;
            String path = ((MediaFile) ((MediaFileListener) this.target).file).path;
            int position = ((MediaFileListener) this.target).position;
            presenter2.getClass();
            Dialog dialog = new Dialog(presenter2.context);
            // A non-cancelable dialog ignores back presses and outside taps, so only its buttons'
            // listeners can end it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button btnDeleteYes = (Button) dialog.findViewById(R.id.btn_del_all_yes);
            Button btnDeleteNo = (Button) dialog.findViewById(R.id.btn_del_all_no);
            // Yes gets a new MediaFileListener carrying the path, position and dialog. No gets a
            // kind-3 DeletePromptClickListener carrying only the dialog.
            btnDeleteYes.setOnClickListener(new MediaFileListener(presenter2, path, position, dialog));
            btnDeleteNo.setOnClickListener(new DeletePromptClickListener(presenter2, 3, dialog));
            dialog.show();
        }
        return false;
    }

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A dropped connection takes the same reconnect path as a failed setup.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        PurchasePremActivity.scheduleReconnect((PurchasePremActivity) this.target);
    }
}
