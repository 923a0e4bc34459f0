/*
 * Routes several unrelated UI and billing callbacks through one object. Finishing an ad opens one
 * of two activities, a purchase update hands the purchases to the premium screen, and tabs take
 * their titles. A chat item either enters multi-select or asks to delete, and an audio popup menu
 * shares or confirms deletion of a file. Each method casts the untyped target to the class it
 * expects, so a Dispatcher built for one callback fails with ClassCastException if used for
 * another.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import adapters.AdapterAction;
import app.media.ui.AudioAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;

import app.core.AdCloseListener;

import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatWebActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.R;

import app.gallery.ui.ChatFragment;
import app.gallery.ui.ActionModeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listeners.DeleteActionClickListener;
import app.listeners.DeletePromptClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.HomeMenuListener;

import app.messages.ChatEntry;
import appset.ActionHandler;

// Shared implementation of several callbacks; the type chosen at construction selects the behaviour.
public final class Dispatcher implements AdCloseListener, PurchasesUpdatedListener, TabLayoutMediator.TabConfigurationStrategy, PopupMenu.OnMenuItemClickListener {

    /**
     * Read only by onAdDone (22), onItemSelected (26) and toString; the other callbacks ignore it.
     */
    public final int type;
    /**
     * Public and mutable; each method casts it to PurchasePremActivity, HomeMenuListener,
     * ActionHandler, ActionModeHandler, LorreTroActivity or AdapterAction.
     */
    public Object target;

    /**
     * Target ends up null for every type: it is set explicitly unless type is 19 and left at its
     * default otherwise. It must therefore be assigned before any callback that casts it.
     */
    public Dispatcher(int type) {
        this.type = type;
        if (type != 19) {
            target = null;
            return;
        }
    }

    public Dispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        // 0 is the billing library's OK response code, so failed or cancelled updates and a null
        // list are ignored.
        if (result != null && result.getResponseCode() == 0 && list != null) {
            ((PurchasePremActivity) this.target).acknowledgePurchases(list);
        }
    }

    @Override
    public final void onAdDone() {
        // Both branches read the home activity from the HomeMenuListener and build the Intent from
        // its application context.
        switch (this.type) {
            case 22:
                ((HomeMenuListener) this.target).home.startActivity(new Intent(((HomeMenuListener) this.target).home.getApplicationContext(), StatusActivity.class));
                return;
            default:
                ((HomeMenuListener) this.target).home.startActivity(new Intent(((HomeMenuListener) this.target).home.getApplicationContext(), WhatWebActivity.class));
                return;
        }
    }

    /**
     * Type 26 expects an ActionHandler wrapping a WhatsChatViewActivity; every other type expects
     * an ActionModeHandler wrapping a ChatFragment.
     */
    public final void onItemSelected(int position, ChatEntry item) {
        switch (this.type) {
            case 26:
                try {
                    // The first selection enters selection mode with a fresh list and swaps the
                    // headers. Exceptions are printed, not rethrown.
                    if (!((WhatsChatViewActivity) ((ActionHandler) this.target).target).isMultiSelect) {
                        ((WhatsChatViewActivity) ((ActionHandler) this.target).target).selectedItems = new ArrayList<>();
                        ((WhatsChatViewActivity) ((ActionHandler) this.target).target).isMultiSelect = true;
                        ((WhatsChatViewActivity) ((ActionHandler) this.target).target).toolbarLayout.setVisibility(View.GONE);
                        ((WhatsChatViewActivity) ((ActionHandler) this.target).target).deleteLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs on every call, including the one that opened selection mode, so the
                    // first tapped item is toggled too.
                    WhatsChatViewActivity.toggleSelection((WhatsChatViewActivity) ((ActionHandler) this.target).target, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default: {
                Dialog dialog = new Dialog(((ChatFragment) ((ActionModeHandler) this.target).target).getContext());
                // Not cancelable, so only the two buttons close the dialog; the yes listener gets
                // this Dispatcher and the item to act on.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_dialogue);
                Button yesButton = dialog.findViewById(R.id.btn_del_all_yes);
                Button noButton = dialog.findViewById(R.id.btn_del_all_no);
                yesButton.setOnClickListener(new DeleteActionClickListener(this, item, dialog, 2));
                noButton.setOnClickListener(new DismissDialogClickListener(dialog, 3));
                dialog.show();
                return;
            }
        }
    }

    /**
     * Type 27: the tab at position takes LorreTroActivity's title at the same index.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position must be a valid index into titles, whose entries must be Strings.
        tab.setText((String) ((LorreTroActivity) this.target).titles.get(position));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.shareFile) {
            AudioAdapter audioAdapter = ((AdapterAction) this.target).adapter;
            String filePath = ((AdapterAction) this.target).filePath;
            // The file is exposed as a content URI with a read grant, so the receiving app can
            // open it without file access.
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(filePath);
            Activity activity = audioAdapter.activity;
            // The authority is the package name plus ".provider" and must match the authority
            // declared for the FileProvider.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share image"));
        } else if (menuItem.getItemId() == R.id.deleteFile) {
            AudioAdapter audioAdapter = ((AdapterAction) this.target).adapter;
            String filePath = ((AdapterAction) this.target).filePath;
            // The yes button gets a new AdapterAction with code 3 that carries the same adapter,
            // path and position plus the dialog.
            int position = ((AdapterAction) this.target).position;
            Dialog dialog = new Dialog(audioAdapter.activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button yesButton = dialog.findViewById(R.id.btn_del_all_yes);
            Button noButton = dialog.findViewById(R.id.btn_del_all_no);
            yesButton.setOnClickListener(new AdapterAction(audioAdapter, dialog, filePath, position, 3));
            noButton.setOnClickListener(new DeletePromptClickListener(audioAdapter, 4, dialog));
            dialog.show();
        }
        // False for every item, handled or not.
        return false;
    }

    @Override
    public final String toString() {
        // Every type falls through to default, giving Object's toString.
        switch (this.type) {
            default:
                return super.toString();
        }
    }
}
