/*
 * Listens for media-scan broadcasts and, when the scanned file lies in one of several
 * messaging-app media folders, starts a background save of that file. The path is first made
 * canonical, then matched against folder names in a fixed order, and the first match wins. Each
 * category except voice notes is gated by an on/off preference. Each one passes the full path, the
 * file name and a category code to MediaSaveTask.
 */
package com.lorreTro.recoverimages.videos.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import app.core.MediaSaveTask;
import app.core.AppPrefs;

public class NewFileReceiver extends BroadcastReceiver {
    /**
     * Recreated on every broadcast so that the category toggles are always read fresh.
     */
    public AppPrefs mediaPrefs;

    /**
     * Resolves ".." segments and symbolic links so that the folder-name checks see the real path.
     * It returns null for a null input or when resolution throws IOException.
     */
    private static String canonicalPath(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String substring;
        mediaPrefs = new AppPrefs(context);
        if (intent.getAction().equals("android.intent.action.MEDIA_SCANNER_SCAN_FILE")) {
            String scannedPath = canonicalPath(intent.getData().getPath());
            // A path that cannot be resolved is dropped without any work.
            if (scannedPath == null) {
                return;
            }
            if (scannedPath.contains("WhatsApp Images")) {
				// Each toggle defaults to true, so a category with no stored preference is saved.
				if (!Boolean.valueOf(mediaPrefs.prefs.getBoolean("images_key", true)))
					{return;}
                String path = scannedPath;
                // The file name is the text after the last '/'. For "/a/b/IMG-1.jpg" this gives
                // "IMG-1.jpg", and with no '/' the whole path is returned.
                substring = path.substring(path.lastIndexOf("/") + 1);

                // Images use category code 2, video 3, audio 0 and documents 1.
                new MediaSaveTask(context, 2).execute(new String[]{path, substring});
                Log.d("lolo", "onReceive: " + path);
                Log.d("lolo", "onReceiveSub: " + substring);
            } else if (scannedPath.contains("WhatsApp Voice Notes")) {
                // Voice notes are only logged: there is no preference check and no save task.
                String path = scannedPath;
                substring = path.substring(path.lastIndexOf("/") + 1);

                Log.d("lolo", "onReceive: " + path);
                Log.d("lolo", "onReceiveSub: " + substring);

            } else if (scannedPath.contains("WhatsApp Video")) {
				if (!Boolean.valueOf(mediaPrefs.prefs.getBoolean("videos_key", true)))
					{return;}
                final String path = scannedPath;
                substring = path.substring(path.lastIndexOf("/") + 1);

                new MediaSaveTask(context, 3).execute(new String[]{path, substring});
                Log.d("lolo", "onReceive: " + path);
                Log.d("lolo", "onReceiveSub: " + substring);
            } else if (scannedPath.contains("WhatsApp Audio")) {
				if (!Boolean.valueOf(mediaPrefs.prefs.getBoolean("audios_key", true)))
					{return;}
                final String path = scannedPath;
                substring = path.substring(path.lastIndexOf("/") + 1);

                new MediaSaveTask(context, 0).execute(new String[]{path, substring});
                Log.d("lolo", "onReceive: " + path);
                Log.d("lolo", "onReceiveSub: " + substring);
            } else if (scannedPath.contains("WhatsApp Documents")) {
                if (scannedPath.contains("WhatsApp Voice Notes") || scannedPath.contains("WhatsApp Audio")){return;}
				if (!Boolean.valueOf(mediaPrefs.prefs.getBoolean("documents_key", true)))
					{return;}
                String path = scannedPath;
                substring = path.substring(path.lastIndexOf("/") + 1);

                new MediaSaveTask(context, 1).execute(new String[]{path, substring});
                Log.d("lolo", "onReceive: " + path);
                Log.d("lolo", "onReceiveSub: " + substring);
            }
        }
    }
}
