package app.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.y2_2;
import androidx.core.content.FileProvider;

import adapters.AdapterAction;
import app.media.ui.AudioAdapter;

import app.core.AdCloseListener;

import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatWebActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.R;

import fragments.ItemsFragment;
import fragments.ItemsFragmentListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import menu.DeleteConfirmListener;
import menu.DialogDismissListener;
import app.listeners.HomeMenuListener;

import models.Item;

// Shared implementation of several callbacks; the type chosen at construction selects the behaviour.
public final class Dispatcher implements AdCloseListener, k3.l_2, l6.k_2, y2_2 {

    /**
     * The type selects the behaviour of each method. Most methods cast target to a type-specific
     * class, so calling one under a different type throws ClassCastException.
     */
    public final int type;
    public Object target;

    public Dispatcher(int i) {
        this.type = i;
        if (i != 19) {
            target = null;
            return;
        }
    }

    public Dispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void e(k3.h_2 result, List list) {
        // Purchases are acknowledged only when a result exists, its b is 0, and the list is
        // non-null. Anything else is ignored.
        if (result != null && result.b == 0 && list != null) {
            ((PurchasePremActivity) this.target).acknowledgePurchases(list);
        }
    }

    @Override
    public final void openActivity() {
        switch (this.type) {
            // Type 22 opens StatusActivity. Every other type opens WhatWebActivity.
            case 22:
                ((HomeMenuListener) this.target).activity.startActivity(new Intent(((HomeMenuListener) this.target).activity.getApplicationContext(), StatusActivity.class));
                return;
            default:
                ((HomeMenuListener) this.target).activity.startActivity(new Intent(((HomeMenuListener) this.target).activity.getApplicationContext(), WhatWebActivity.class));
                return;
        }
    }

    public final void onItemSelected(int i, Item item) {
        switch (this.type) {
            case 26:
                try {
                    // The first selection enters selection mode with a fresh list and swaps the
                    // headers (8 is GONE, 0 is VISIBLE). Exceptions are printed, not rethrown.
                    if (!((WhatsChatViewActivity) ((h5.g_2) this.target).v_2).isSelectionMode) {
                        ((WhatsChatViewActivity) ((h5.g_2) this.target).v_2).selectedItems = new ArrayList<>();
                        ((WhatsChatViewActivity) ((h5.g_2) this.target).v_2).isSelectionMode = true;
                        ((WhatsChatViewActivity) ((h5.g_2) this.target).v_2).defaultHeader.setVisibility(8);
                        ((WhatsChatViewActivity) ((h5.g_2) this.target).v_2).selectionHeader.setVisibility(0);
                    }
                    WhatsChatViewActivity.toggleSelection((WhatsChatViewActivity) ((h5.g_2) this.target).v_2, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default: {
                Dialog dialog = new Dialog(((ItemsFragment) ((ItemsFragmentListener) this.target).fragment).getContext());
                // The dialog cannot be cancelled, so it closes only through one of its two
                // buttons.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_dialogue);
                Button button = (Button) dialog.findViewById(R.id.btn_del_all_yes);
                Button button2 = (Button) dialog.findViewById(R.id.btn_del_all_no);
                button.setOnClickListener(new DeleteConfirmListener(this, item, dialog, 2));
                button2.setOnClickListener(new DialogDismissListener(dialog, 3));
                dialog.show();
                return;
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.shareFile) {
            AudioAdapter audioAdapter2 = (AudioAdapter) ((AdapterAction) this.target).adapter;
            String str = (String) ((AdapterAction) this.target).filePath;
            Intent intent = new Intent("android.intent.action.SEND");
            File file = new File(str);
            Activity activity = audioAdapter2.activity;
            // The authority is the package name plus ".provider" and must match the authority
            // declared for the FileProvider. Flag 1 grants read access to the URI.
            Uri b = FileProvider.b(activity, activity.getPackageName() + ".provider", file);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.STREAM", b);
            intent.addFlags(1);
            activity.startActivity(Intent.createChooser(intent, "Share image"));
        } else if (menuItem.getItemId() == R.id.deleteFile) {
            AudioAdapter audioAdapter3 = (AudioAdapter) ((AdapterAction) this.target).adapter;
            String str2 = (String) ((AdapterAction) this.target).filePath;
            int i = ((AdapterAction) this.target).position;
            Dialog dialog = new Dialog(audioAdapter3.activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button button = (Button) dialog.findViewById(R.id.btn_del_all_yes);
            Button button2 = (Button) dialog.findViewById(R.id.btn_del_all_no);
            button.setOnClickListener(new AdapterAction(audioAdapter3, dialog, str2, i, 3));
            button2.setOnClickListener(new androidx.appcompat.widget.c_2(audioAdapter3, 4, dialog));
            dialog.show();
        }
        return false;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            default:
                return super.toString();
        }
    }
}
