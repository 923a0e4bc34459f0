/*
 * Dispatches every settings-screen button on kind, reading and writing the activity's dialog,
 * prefs and languageCode fields. Actions that open another app first clear
 * AppOpenAdState.showOnStart, so the return to the app shows no app-open ad. The language choice
 * writes the code to preferences and switches the default locale and both resource configurations.
 * It then recreates the activity so that its views reload in the new language.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.state.AppOpenAdState;
import app.state.AppState;

import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;

import java.util.Locale;

/**
 * The settings screen's buttons, chosen by kind: 0 back, 1 clear all messages (after a confirm
 * dialog, DialogClickListener 0), 2 restart the file-observer service, 3 how it works, 4 privacy
 * policy, 5 share the app, 6 more apps, 7 language (stored as "Locale.Language", which StartUp
 * applies at each start).
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Parallel arrays: the index picked from the list of names selects the code at the same index,
     * so both arrays must keep the same length and order; for example, choice 2 gives "fr".
     */
    private static final String[] LANGUAGE_NAMES = {"English", "Español", "Français", "Deutsch", "Português"};
    private static final String[] LANGUAGE_CODES = {"en", "es", "fr", "de", "pt"};

    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_alert_dialogue, null);
                // Kept on the activity so that the No button's lambda and the confirm listener act
                // on the same dialog.
                activity.dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
                dialogView.findViewById(R.id.btn_del_all_yes).setOnClickListener(new DialogClickListener(activity, activity.dialog, 0));
                dialogView.findViewById(R.id.btn_del_all_no).setOnClickListener(v -> activity.dialog.dismiss());
                activity.dialog.show();
                break;
            }
            case 2: {
                Intent serviceIntent = new Intent(activity, FileObserverService.class);
                // Stopping first means the start below creates the service anew instead of
                // reaching one that is already running.
                activity.stopService(serviceIntent);
                // ContextCompat calls startForegroundService where the platform requires it and
                // startService on older versions.
                ContextCompat.startForegroundService(activity, serviceIntent);
                Toast.makeText(activity.getApplicationContext(), "Service restarted", Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:
                // As the home screen's how-it-works entry: the pager leads back home afterwards.
                activity.prefs.setAppLauncher(true);
                AppState.permissionFlowPending = true;
                activity.startActivity(new Intent(activity.getApplicationContext(), HowItWorksActivity.class));
                break;
            case 4:
                AppOpenAdState.showOnStart = false;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/privacy-policy/")));
                break;
            case 5:
                AppOpenAdState.showOnStart = false;
                SettingsActivity.shareApp(activity);
                break;
            case 6:
                AppOpenAdState.showOnStart = false;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3AExample%20Publisher&c=apps")));
                break;
            // Every kind outside 0 to 6 lands here and opens the language picker.
            default:
                new AlertDialog.Builder(activity).setItems(LANGUAGE_NAMES, (dialog, which) -> {
                    activity.languageCode = LANGUAGE_CODES[which];
                    // Stored under "Locale.Language" so the choice survives a restart; the chosen
                    // index is also saved through setChosenLanguage.
                    SharedPreferences.Editor editor = activity.prefs.prefs.edit();
                    editor.putString("Locale.Language", activity.languageCode);
                    editor.apply();
                    activity.prefs.setChosenLanguage(which);
                    Locale locale = new Locale(activity.languageCode);
                    Locale.setDefault(locale);
                    // Both the application's and the activity's resources are updated, so strings
                    // loaded through either context use the new locale.
                    for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
                        Configuration config = resources.getConfiguration();
                        config.locale = locale;
                        resources.updateConfiguration(config, resources.getDisplayMetrics());
                    }
                    // Recreating rebuilds the screen, so texts that were already inflated are
                    // loaded again in the new language.
                    activity.recreate();
                }).show();
                break;
        }
    }
}
