/*
 * Shows one recovered conversation as a paged message list, with multi-select deletion and a
 * banner ad. onCreate reads the chat title, profile picture and source type from the launching
 * Intent and fills the toolbar. Each onResume resets that chat's counter and rebuilds a paged
 * query whose lists go to an ActionHandler. Static helpers take the activity as a parameter and
 * work on its public fields: selectedItems, isMultiSelect, and the toolbar and delete layouts.
 * Deletion queues one MessageWriteTask per selected entry, then either resets the selection or
 * leaves for LorreTroActivity.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorreTro.recoverimages.videos.R;

import app.core.AppPrefs;
import app.listeners.AdLoadListener;
import app.listeners.ChatToolbarClickListener;
import app.media.ui.ReadChatAdapter;
import app.message.MessageViewModel;
import app.message.MessageWriteTask;
import app.messages.ChatEntry;
import app.messages.ChatDatabase;
import appset.ActionHandler;
import app.util.MediaUtils;
import app.util.MultiRoleHolder;

import app.base.AdContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

public class WhatsChatViewActivity extends AdContainer {
    public static final int DEFAULT_FLAG = 0;
    public ImageView profileImage;
    public TextView titleView;
    public TextView packageView;
    public ImageView multiDeleteIcon;
    public ImageView allDeleteIcon;
    public RecyclerView chatRecycler;
    public LinearLayoutManager layoutManager;
    public MessageViewModel viewModel;
    public ReadChatAdapter chatAdapter;
    /**
     * Entries that toggleSelection looks up by adapter position. The list is filled outside this
     * class.
     */
    public List items = new ArrayList();
    /**
     * Entries picked in multi-select. Reset by assigning a new list instead of clearing, and
     * chatAdapter.messages is pointed at whichever list is current.
     */
    public ArrayList<ChatEntry> selectedItems = new ArrayList();
    public String chatTitle;
    public AppPrefs adsManager;
    public AdView adView;
    public FrameLayout adContainer;
    public RelativeLayout adFrameLayout;
    public RelativeLayout shimmerLayout;
    /**
     * Source type from the "type" extra: 1 to 4 choose the label in packageView, and any other
     * value leaves the layout's text.
     */
    public int chatType;
    public ClipData clipData = null;
    public ClipboardManager clipboardManager = null;
    public TextView counterView;
    public boolean isMultiSelect;
    /**
     * The current paged query, kept so onResume can detach this activity's observers before
     * replacing it.
     */
    public LiveData pagedLiveData;

    public RelativeLayout toolbarLayout, deleteLayout;
    public RelativeLayout backLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whats_chat_view);
        adsManager = new AppPrefs((this));
        adContainer = findViewById(R.id.adView);
        adFrameLayout = findViewById(R.id.rel_adFrame);
        profileImage = findViewById(R.id.profile_img);
        titleView = findViewById(R.id.txt_title_chat);
        packageView = findViewById(R.id.txt_package_chats);
        toolbarLayout = findViewById(R.id.rel_toolbar);
        deleteLayout = findViewById(R.id.rel_delete);
        multiDeleteIcon = findViewById(R.id.img_multi_del);
        allDeleteIcon = findViewById(R.id.img_alldel);
        chatRecycler = findViewById(R.id.rv_all_chats);
        counterView = findViewById(R.id.txtCounter);
        backLayout = findViewById(R.id.relBack);


        // Scoped to this activity so the view model outlives configuration changes. Its repository
        // supplies the paging config slot used in onResume.
        viewModel = (MessageViewModel) new ViewModelProvider(this).get(MessageViewModel.class);
        backLayout.setOnClickListener(new ChatToolbarClickListener(this, 0));

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (intent.getStringExtra("my_title") != null) {
                try {
                    chatTitle = intent.getStringExtra("my_title");
                    // Only the text before the first "(" is shown. For example, "Alice (3)"
                    // becomes "Alice " with its trailing space, and a title without "(" is shown
                    // whole.
                    if (chatTitle != null && chatTitle != " " && !chatTitle.isEmpty()) {
                        String[] split = this.chatTitle.split("\\(");

                        titleView.setText(split[0]);
                    }

                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                    try {
                        if (intent.getStringExtra("profile_img") != null) {
                            // The picture arrives as a string and is decoded by
                            // UiUtils.decodeBitmap. A null result keeps the layout's default
                            // image.
                            Bitmap bitmap = UiUtils.decodeBitmap(intent.getStringExtra("profile_img"));
                            if (bitmap != null) {
                                profileImage.setImageBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (intent.getStringExtra("my_name") != null) {
                            intent.getStringExtra("my_name");
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    try {
                        if (intent.getStringExtra("my_pack") != null) {
                            intent.getStringExtra("my_pack");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Defaults to 1 when the extra is missing, which shows the first label.
                        this.chatType = intent.getIntExtra("type", 1);
                        Log.d("TAG", "onCreate:" + this.chatType);
                        if (this.chatType == 1) {
                            packageView.setText("Whtasapp");
                        } else if (this.chatType == 2) {
                            packageView.setText("Messenger");
                        } else if (this.chatType == 3) {
                            packageView.setText("Instagram");
                        } else if (this.chatType == 4) {
                            packageView.setText("Imo");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            } else {
                // With extras but no "my_title" the title becomes a single space. With no extras
                // at all chatTitle stays null, and onResume then skips resetCounter.
                this.chatTitle = " ";
            }
        }

        // Same listener class as the back button, told apart by the second argument.
        allDeleteIcon.setOnClickListener(new ChatToolbarClickListener(this, 1));

        //Initiating ads
        if (adsManager.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {

            adFrameLayout.setVisibility(View.GONE);

        } else {
            adFrameLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shimmerLayout = (RelativeLayout) inflater2.inflate(R.layout.shimmer_banner_layout, null);
            adContainer.removeAllViews();
            adContainer.addView(shimmerLayout);
            shimmerLayout.startLayoutAnimation();

            adView = new AdView(this);
            SharedPreferences prefs = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
            String bannerId = prefs.getString("whats_banner", "ca-app-pub-0000000000000000/0000000000");
            adView.setAdUnitId(bannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Pixels divided by density give the width in dp. For example, 720 px at density 2.0
            // gives 360.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);
            adView.setAdListener(new AdLoadListener(this, 7));
            adView.loadAd(adRequest);

        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so the query and observer below are rebuilt each time the screen
        // returns to the front; the previous query's observer is removed first.
        String title = chatTitle;
        if (title != null) {
            try {
                // Failures are only logged, so the message list below still loads.
                MultiRoleHolder.messageDao.resetCounter(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Paging settings for the message list
        MultiRoleHolder repository = viewModel.repository;
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        // Pages of 10, loading ahead when within 10 items of the edge, 30 items first, and at most
        // 80 held. PagedList requires maxSize of at least pageSize + 2 × prefetchDistance (10 + 20
        // = 30 ≤ 80), or build() throws. Placeholders let the list report the full count before
        // every page is loaded.
        configBuilder.setPageSize(10);
        configBuilder.setPrefetchDistance(10);
        configBuilder.setInitialLoadSizeHint(30);
        configBuilder.setMaxSize(80);
        configBuilder.setEnablePlaceholders(true);
        // Stored on the repository and read back a few lines below, so the slot holds the config
        // this call just built.
        repository.secondary = configBuilder.build();

        // Messages of this chat, oldest first
        ChatDatabase messageDao = MultiRoleHolder.messageDao;
        DataSource.Factory dataSourceFactory = messageDao.messagesOfChat(title);
        PagedList.Config config = (PagedList.Config) repository.secondary;
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        // This throws if repository.secondary ends up null.
        if (config == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        if (pagedLiveData != null) {
            pagedLiveData.removeObservers(this);
        }
        // Pages are fetched on the architecture components IO thread, and each new PagedList is
        // delivered to the ActionHandler built with 28.
        pagedLiveData = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(executor).build();
        pagedLiveData.observe(this, new ActionHandler(28, this));
    }

    /**
     * Adds or removes the entry at position, depending on whether it is already selected (matched
     * by ChatEntry equality). Position must be a valid index into items. While any entry is
     * selected the toolbar is hidden and the counter shows the count. When the last one is
     * removed, multi-select ends, the toolbar returns and the delete bar is hidden.
     */
    public static void toggleSelection(WhatsChatViewActivity activity, int position) {
        if (activity.selectedItems.contains(activity.items.get(position))) {
            activity.selectedItems.remove(activity.items.get(position));
        } else {
            activity.selectedItems.add((ChatEntry) activity.items.get(position));
        }

        if (activity.selectedItems.size() > 0) {
            activity.counterView.setText("" + activity.selectedItems.size());
            activity.toolbarLayout.setVisibility(View.GONE);
        } else {
            activity.isMultiSelect = false;
            activity.selectedItems = new ArrayList();
            activity.toolbarLayout.setVisibility(View.VISIBLE);
            activity.chatAdapter.messages = activity.selectedItems;
            activity.chatAdapter.notifyDataSetChanged();
            activity.deleteLayout.setVisibility(View.GONE);
        }

        activity.chatAdapter.messages = activity.selectedItems;
        activity.chatAdapter.notifyDataSetChanged();

    }

    /**
     * Leaves through the parent's back handling, so the HomeActivity start in onBackPressed never
     * happens here.
     */
    public static void goBack(WhatsChatViewActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * Behaves the same as goBack.
     */
    public static void exitChat(WhatsChatViewActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * Each selected entry gets its own MessageWriteTask with a one-element array. currentList is
     * the list the caller passes in, and only its size decides whether the chat stays open. The
     * toast uses duration 1, Toast.LENGTH_LONG. The dialog is dismissed in both branches.
     */
    public static void onDeleteConfirmed(WhatsChatViewActivity activity, PagedList currentList, Dialog dialog) {
        Iterator it = activity.selectedItems.iterator();
        while (it.hasNext()) {
            ChatEntry chatEntry1 = (ChatEntry) it.next();
            new MessageWriteTask(MultiRoleHolder.messageDao).execute(new ChatEntry[]{chatEntry1});
        }
        Toast.makeText(activity.getApplicationContext(), "Delete Messages Successfully", 1).show();
        // Only lists of two or more entries keep the chat open, with the selection reset. With one
        // entry or none, the user goes to LorreTroActivity instead.
        if (!currentList.isEmpty() && currentList.size() > 1) {
            activity.isMultiSelect = false;
            activity.selectedItems = new ArrayList();
            activity.toolbarLayout.setVisibility(View.VISIBLE);
            activity.chatAdapter.messages = activity.selectedItems;
            activity.chatAdapter.notifyDataSetChanged();
            activity.deleteLayout.setVisibility(View.GONE);
            Log.d("lolo", "MultpleList " + activity.selectedItems.size());
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), LorreTroActivity.class));
            // Leaves through super.onBackPressed() so the task-root redirect to HomeActivity in
            // onBackPressed is skipped, since LorreTroActivity was just started.
            activity.callSuperOnBackPressed();
        }
        dialog.dismiss();
    }

    @Override
    public final void onBackPressed() {

        // When this activity is the only one in its task, HomeActivity is started first, so going
        // back lands in the app instead of closing the task.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    // Goes back without the task-root handling of onBackPressed()
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
