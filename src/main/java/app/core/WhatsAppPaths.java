/*
 * Fixed folder paths under external storage, built once when the class is first loaded. They cover
 * two media roots, one directly under the storage root and one under Android/media. They also
 * cover the hidden statuses folder and a voice-notes folder beneath each root.
 */
package app.core;

import android.os.Environment;

public abstract class WhatsAppPaths {

  public static final String MEDIA_DIR_ANDROID11 =
      Environment.getExternalStorageDirectory().toString() + "/Android/media/com.whatsapp/WhatsApp/Media";

  public static final String MEDIA_DIR =
      Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media";

  public static final String STATUSES_DIR =
      Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media" + "/.Statuses";

  public static final String VOICE_NOTES_DIR =
      Environment.getExternalStorageDirectory().toString()
          + "/WhatsApp/Media"
          + "/WhatsApp Voice Notes";

  public static final String VOICE_NOTES_DIR_ANDROID11 =
      Environment.getExternalStorageDirectory().toString()
          + "/Android/media/com.whatsapp/WhatsApp/Media"
          + "/WhatsApp Voice Notes";
}
