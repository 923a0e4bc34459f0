/*
 * Loads saved choices from AppPrefs into a notification checkbox, six media-type checkboxes and a
 * three-way retention radio group, then attaches the listeners that handle later changes. The
 * eight clickable rows share SettingsClickListener and are told apart by index 0 to 7. The screen
 * also shows save folders that depend on the API level. Unless getRemoveAds is true or
 * MediaUtils.isNetworkConnected is false, it loads an adaptive banner behind a shimmer
 * placeholder.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import app.core.AppPrefs;

import app.listeners.AdLoadListener;
import app.listeners.CheckBoxListener;
import app.listeners.RetentionDaysListener;
import app.listeners.SettingsClickListener;

import app.messages.ChatDatabase;

import app.base.AdContainer;

import app.util.MediaUtils;

public class SettingsActivity extends AdContainer {
    public static final int DEFAULT_MODE;
    public AlertDialog dialog;
    public AppPrefs prefs;
    public CheckBox audioCheckBox;
    public RadioButton radio15Days;
    public RadioButton radio30Days;
    public RadioButton radio7Days;
    public RadioGroup deleteAgeGroup;
    public TextView imagePathText;
    public CheckBox imageCheckBox;
    public CheckBox docsCheckBox;
    public CheckBox notificationCheckBox;
    public TextView otherPathText;
    public ChatDatabase settingsDao;
    public CheckBox statusesCheckBox;
    public CheckBox videoCheckBox;
    public CheckBox voiceNotesCheckBox;
    public RelativeLayout adFrame;
    public RelativeLayout shimmerView;
    public FrameLayout adContainer;
    public AdView adView;
    public String languageCode = "";

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Builds a plain-text share intent whose subject and body are the same recommendation text,
     * ending with this package's Play Store link. It opens the intent through a chooser so the
     * user picks the target app.
     */
    public static void shareApp(SettingsActivity settingsActivity) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String string = "\nLet me recommend you this application\n\nLorreTro \n\nhttps://play.google.com/store/apps/details?id=" + settingsActivity.getPackageName() + " \n\n";
        intent.putExtra("android.intent.extra.SUBJECT", string);
        intent.putExtra("android.intent.extra.TEXT", string);
        settingsActivity.startActivity(Intent.createChooser(intent, "Share using"));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        this.prefs = new AppPrefs(this);
        this.adContainer = (FrameLayout) findViewById(R.id.adView);
        this.adFrame = (RelativeLayout) findViewById(R.id.rel_adFrame);
        // The chat DAO comes from the shared RoomDB instance.
        this.settingsDao = RoomDB.getInstance(this).chatDao();
        this.imagePathText = (TextView) findViewById(R.id.txtImageVideoPaths);
        this.otherPathText = (TextView) findViewById(R.id.txtOthersPaths);
        this.deleteAgeGroup = (RadioGroup) findViewById(R.id.rgDeletedOldMessages);
        this.radio7Days = (RadioButton) findViewById(R.id.radio7days);
        this.radio15Days = (RadioButton) findViewById(R.id.radio15days);
        this.radio30Days = (RadioButton) findViewById(R.id.radio30days);
        this.notificationCheckBox = (CheckBox) findViewById(R.id.cbNotification);
        this.imageCheckBox = (CheckBox) findViewById(R.id.cbImage);
        this.videoCheckBox = (CheckBox) findViewById(R.id.cbVideo);
        this.audioCheckBox = (CheckBox) findViewById(R.id.cbAudio);
        this.voiceNotesCheckBox = (CheckBox) findViewById(R.id.cbVoiceNotes);
        this.docsCheckBox = (CheckBox) findViewById(R.id.cbDocs);
        this.statusesCheckBox = (CheckBox) findViewById(R.id.cbStatuses);
        // Checkbox states are loaded before their listeners are attached below, so loading them
        // fires no CheckBoxListener callbacks.
        this.notificationCheckBox.setChecked(this.prefs.getAppNotifications());
        // Each media type counts as enabled when its key has never been saved.
        this.imageCheckBox.setChecked(this.prefs.prefs.getBoolean("images_key", true));
        this.videoCheckBox.setChecked(this.prefs.prefs.getBoolean("videos_key", true));
        this.audioCheckBox.setChecked(this.prefs.prefs.getBoolean("audios_key", true));
        this.voiceNotesCheckBox.setChecked(this.prefs.prefs.getBoolean("voicenotes_key", true));
        this.docsCheckBox.setChecked(this.prefs.prefs.getBoolean("documents_key", true));
        this.statusesCheckBox.setChecked(this.prefs.prefs.getBoolean("all_statuses", true));
        // 1 = 7 days, 2 = 15 days (default), 3 = 30 days
        this.radio7Days.setChecked(this.prefs.prefs.getInt("radio_groups", 0) == 1);
        // The differing defaults make 15 days the only checked button on first run: an unset key
        // reads 0 for the 7 and 30 day checks but 2 here. With 3 stored, only the 30 day button is
        // checked.
        this.radio15Days.setChecked(this.prefs.prefs.getInt("radio_groups", 2) == 2);
        this.radio30Days.setChecked(this.prefs.prefs.getInt("radio_groups", 0) == 3);
        findViewById(R.id.imgBackArrow).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.btnClearAll).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.btnRestartService).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.conHowItWorks).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.conPolicy).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.conShare).setOnClickListener(new SettingsClickListener(this, 5));
        findViewById(R.id.conMore).setOnClickListener(new SettingsClickListener(this, 6));
        findViewById(R.id.conLanguages).setOnClickListener(new SettingsClickListener(this, 7));
        // Retention changes go to RetentionDaysListener. The checkboxes use CheckBoxListener with
        // indexes 0 to 6 in this order: notification, images, videos, audio, voice notes,
        // documents, statuses.
        this.deleteAgeGroup.setOnCheckedChangeListener(new RetentionDaysListener(this));
        this.notificationCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 0));
        this.imageCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 1));
        this.videoCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 2));
        this.audioCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 3));
        this.voiceNotesCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 4));
        this.docsCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 5));
        this.statusesCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this, 6));
        // From API 29 the displayed paths split into DCIM for images and video and Documents for
        // other files. Older versions show one shared folder for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.imagePathText.setText("/storage/emulated/0/DCIM/whats delete/");
            this.otherPathText.setText("/storage/emulated/0/Documents/whats delete/");
        } else {
            this.imagePathText.setText("/storage/emulated/0/whats delete/");
            this.otherPathText.setText("/storage/emulated/0/whats delete/");
        }
        // In either case the banner frame is hidden and the rest of the ad setup is skipped.
        if (this.prefs.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            this.adFrame.setVisibility(View.GONE);
            return;
        }
        this.adFrame.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null ? (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE) : null;
        this.shimmerView = (RelativeLayout) layoutInflater.inflate(R.layout.shimmer_banner_layout, null);
        // The container is cleared and shows a shimmer placeholder while the ad loads.
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.shimmerView);
        this.shimmerView.startLayoutAnimation();
        this.adView = new AdView(this);
        // The ad unit id is read from the LorreTroPreference store under whats_banner, and the
        // built-in value is used when none has been saved.
        this.adView.setAdUnitId(getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE).getString("whats_banner", "ca-app-pub-3940256099942544/6300978111"));
        AdRequest adRequestBuild = new AdRequest.Builder().build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The adaptive size needs the screen width in dp, so pixels are divided by density. For
        // example, 1080 px at density 2.625 gives 411 dp after truncation.
        AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        this.adView.setAdSize(currentOrientationAnchoredAdaptiveBannerAdSize);
        // Load events are delivered to AdLoadListener with index 4.
        this.adView.setAdListener(new AdLoadListener(this, 4));
        this.adView.loadAd(adRequestBuild);
    }
}
