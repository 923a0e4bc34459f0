/*
 * Handles the clicks on the direct-chat screen, chosen by action: 0 sends with the current
 * preference, 1 goes back, 2 stores regular WhatsApp as the preference and sends, and any other
 * value stores WhatsApp Business and sends. Sending reads the phone and message fields into the
 * activity and turns the phone field into a full number through the country code picker. It then
 * checks with PackageManager that the target package exists and opens an api.whatsapp.com send
 * link limited to that package. Which package is used follows
 * activity.prefsManager.getWhatsappDirectChat(): true picks com.whatsapp, false picks
 * com.whatsapp.w4b. After a launch, AppOpenAdState.showOnStart is set false and both fields are
 * emptied.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;

import app.state.AppOpenAdState;

public final class DirectChatClickListener implements View.OnClickListener {
   /**
    * Click code; because it is final, each button needs its own instance carrying its own code.
    */
   public final int action;
   public final DirecChatActivity activity;

   @Override
   public final void onClick(View view) {
      // Starts true and becomes false only when the package lookup throws NameNotFoundException.
      // It is local, so every click starts fresh.
      boolean installed = true;
      int action = this.action;
      // Default text for the Business branches of cases 0 and 2. The regular-WhatsApp branches
      // overwrite it before showing it, and the last case uses its own literals instead.
      String notInstalledMessage = "Business Whatsapp is not Installed";
      DirecChatActivity activity = this.activity;
      switch (action) {
         case 0: {
            Intent intent;
            Toast toast;
            // True targets regular WhatsApp, false targets WhatsApp Business. The two branches
            // differ only in the package name and the not-installed text.
            if (activity.prefsManager.getWhatsappDirectChat()) {
               // lastMessage first takes the raw phone-field text and phoneNumber the
               // message-field text. lastMessage is replaced below by the picker's full number,
               // and phoneNumber becomes the text parameter of the link.
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               // An empty phone field stops here with a toast. The message field may be empty,
               // which gives an empty text parameter.
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               // Binding the phone field to the picker lets getFullNumber combine the selected
               // country code with the typed digits.
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  // The returned package info is discarded; only whether the lookup throws
                  // matters.
                  packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  notInstalledMessage = "Whatsapp is not Installed";
                  Toast notInstalledToast = Toast.makeText(activity.getApplicationContext(), notInstalledMessage, Toast.LENGTH_SHORT);
                  notInstalledToast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               // setPackage sends the link only to that app instead of a browser or chooser.
               intent.setPackage("com.whatsapp");
            } else {
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  Toast notInstalledToast = Toast.makeText(activity.getApplicationContext(), notInstalledMessage, Toast.LENGTH_SHORT);
                  notInstalledToast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               intent.setPackage("com.whatsapp.w4b");
            }

            // This is a static flag shared across the app through AppOpenAdState, set false right
            // before handing off to the external app.
            AppOpenAdState.showOnStart = false;
            activity.startActivity(intent);
            // Fields are emptied only after a launch. Every early return above leaves the typed
            // text in place.
            activity.phoneNumberInput.setText("");
            activity.messageInput.setText("");
            return;
         }
         case 1:
            // Behaves the same as the system back action.
            activity.onBackPressed();
            return;
         case 2: {
            // Select regular WhatsApp as the target
            SharedPreferences.Editor editor = activity.prefsManager.prefs.edit();
            editor.putBoolean("whatsapp_directchat", true);
            editor.apply();
            // Two editors each apply one key. apply updates the in-memory SharedPreferences at
            // once and writes to disk in the background, so reads through prefs right after see
            // both new values.
            SharedPreferences.Editor businessEditor = activity.prefsManager.prefs.edit();
            businessEditor.putBoolean("bwhatsapp_directchat", false);
            businessEditor.apply();
            // Refreshes the tab selection before the send runs, so the screen shows the new choice
            // even when sending stops at a toast.
            activity.updateTabSelection();
            Intent intent;
            Toast toast;
            // The rest of case 2 repeats case 0's send with the newly stored preference in effect.
            if (activity.prefsManager.getWhatsappDirectChat()) {
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  notInstalledMessage = "Whatsapp is not Installed";
                  Toast notInstalledToast = Toast.makeText(activity.getApplicationContext(), notInstalledMessage, Toast.LENGTH_SHORT);
                  notInstalledToast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               intent.setPackage("com.whatsapp");
            } else {
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  Toast notInstalledToast = Toast.makeText(activity.getApplicationContext(), notInstalledMessage, Toast.LENGTH_SHORT);
                  notInstalledToast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               intent.setPackage("com.whatsapp.w4b");
            }

            AppOpenAdState.showOnStart = false;
            activity.startActivity(intent);
            activity.phoneNumberInput.setText("");
            activity.messageInput.setText("");
            return;
         }
         default: {
            // Select WhatsApp Business as the target
            SharedPreferences.Editor editor = activity.prefsManager.prefs.edit();
            editor.putBoolean("whatsapp_directchat", false);
            editor.apply();
            SharedPreferences.Editor businessEditor = activity.prefsManager.prefs.edit();
            businessEditor.putBoolean("bwhatsapp_directchat", true);
            businessEditor.apply();
            activity.updateTabSelection();
            Intent intent;
            Toast toast;
            // Same send as case 0, except that the not-installed texts are literals and the
            // Business branch adds a resolveActivity check.
            if (activity.prefsManager.getWhatsappDirectChat()) {
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Whatsapp is not Installed", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               intent.setPackage("com.whatsapp");
            } else {
               activity.lastMessage = activity.phoneNumberInput.getText().toString();
               activity.phoneNumber = activity.messageInput.getText().toString();
               if (activity.phoneNumberInput.getText().toString().isEmpty()) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
               activity.countryCodePicker.registerCarrierNumberEditText(activity.phoneNumberInput);
               activity.lastMessage = activity.countryCodePicker.getFullNumber();
               PackageManager packageManager = activity.getPackageManager();

               try {
                  packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  installed = false;
               }

               if (!installed) {
                  toast = Toast.makeText(activity.getApplicationContext(), "BS WhatsApp is not Installed", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }

               intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + activity.lastMessage + "&text=" + Uri.encode(activity.phoneNumber)));
               intent.setPackage("com.whatsapp.w4b");
               // Set here before the resolve check and set again after the branch; on the
               // regular-WhatsApp branch only the later assignment runs.
               AppOpenAdState.showOnStart = false;
               // A null result means no activity in com.whatsapp.w4b handles the view intent, so a
               // toast is shown instead of calling startActivity. Only this branch has this guard.
               if (intent.resolveActivity(activity.getPackageManager()) == null) {
                  toast = Toast.makeText(activity.getApplicationContext(), "BS WhatsApp is not Installed", Toast.LENGTH_SHORT);
                  toast.show();
                  return;
               }
            }

            AppOpenAdState.showOnStart = false;
            activity.startActivity(intent);
            activity.phoneNumberInput.setText("");
            activity.messageInput.setText("");
            return;
         }
      }
   }

   /**
    * Arguments come screen first, then click code.
    */
   public DirectChatClickListener(DirecChatActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }
}
