/*
 * A single OnClickListener whose behaviour depends on the kind given at construction, with target
 * cast to a FragmentActivity, a PermissionActivity or a Fragment to match. Kinds other than 7, 8,
 * 12, 14 and 15 do nothing on click.
 */
package base;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;

import app.util.MediaUtils;

/**
 * One click listener shared by several screens; kind picks the action and the type target is
 * cast to. Kind 8 is PermissionActivity's Continue: onboarding is over (later launches skip it)
 * and home opens as a fresh task. Kinds 7 and 12 are the back arrows of the full-screen image
 * viewer and of LorreTroActivity; 14 and 15 are the status image and video tabs' "open WhatsApp"
 * button.
 */
public final class BackArrowListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackArrowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // A kind paired with the wrong target type fails with ClassCastException at click time,
        // not at construction.
        switch (kind) {
            case 7:
            case 12:
                ((FragmentActivity) target).onBackPressed();
                break;
            case 8: {
                PermissionActivity activity = (PermissionActivity) target;
                activity.prefs.setAppLauncher(false);
                Intent home = new Intent(activity, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes the permission screen and everything under it
                // from the back stack, so back from home leaves the app instead of returning here.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(home);
                activity.finish();
                break;
            }
            case 14:
            case 15: {
                // The fragment must be attached, because requireActivity throws otherwise.
                FragmentActivity activity = ((Fragment) target).requireActivity();
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                // Both checks must pass: the MediaUtils install check and a non-null launch
                // intent, which the package manager returns as null when the package has no
                // launcher entry.
                if (MediaUtils.isWhatsAppInstalled(activity) && launch != null) {
                    activity.startActivity(launch);
                } else {
                    Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
