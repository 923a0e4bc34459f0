package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;

import app.io.FileCopier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

public abstract class MediaUtils {

    /**
     * Shares multiple files using the Android share sheet.
     *
     * @param context The context from which the share intent is started.
     * @param paths The list of file paths to be shared.
     */

    public static void shareMultipleFiles(Context context, ArrayList paths) {
        try {
            ArrayList uris = new ArrayList();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Below API 24 each path is turned into a file URI. From API 24 each path is turned
            // into a FileProvider content URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Iterator iterator = paths.iterator();
                while (iterator.hasNext()) {
                    uris.add(Uri.fromFile(new File((String) iterator.next())));
                }
            } else {
                Iterator iterator = paths.iterator();
                while (iterator.hasNext()) {
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared in the manifest, or getUriForFile throws.
                    uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File((String) iterator.next())));
                }
            }
            // The grant flags let the chosen receiving app open the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(intent, "Share using"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The URI to share an entry under from API 24: a status tab's document URI as it is, a file
     * path through the app's FileProvider.
     */
    private static Uri shareUri(Context context, String path) {
        return path.startsWith("content:") ? Uri.parse(path)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /**
     * Shares multiple image files using the Android share sheet.
     *
     * @param context The context from which the share intent is started.
     * @param paths The list of image file paths to be shared.
     */
    public static void shareMultipleImages(Context context, ArrayList paths) {
        // Works like shareMultipleFiles but has no catch, so a bad path or authority throws to the
        // caller.
        ArrayList uris = new ArrayList();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Iterator iterator = paths.iterator();
            while (iterator.hasNext()) {
                uris.add(Uri.fromFile(new File((String) iterator.next())));
            }
        } else {
            Iterator iterator = paths.iterator();
            while (iterator.hasNext()) {
                uris.add(shareUri(context, (String) iterator.next()));
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, "Share using"));


    }

    /**
     * Shares multiple video files using the Android share sheet.
     *
     * @param context The context from which the share intent is started.
     * @param paths The list of video file paths to be shared.
     */

    public static void shareMultipleVideos(Context context, ArrayList paths) {
        try {
            ArrayList uris = new ArrayList();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Iterator iterator = paths.iterator();
                while (iterator.hasNext()) {
                    uris.add(Uri.fromFile(new File((String) iterator.next())));
                }
            } else {
                Iterator iterator = paths.iterator();
                while (iterator.hasNext()) {
                    uris.add(shareUri(context, (String) iterator.next()));
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("video/mp4");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(intent, "Share using"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Saves a video file to the device's external storage using MediaStore.
     *
     * @param context The context from which the save operation is initiated.
     * @param uri The URI of the video file to be saved.
     * @param fileName The name under which the video file will be saved.
     * @param sourcePath The path of the video file in the source location.
     */

    public static void saveVideo(Context context, Uri uri, String fileName, String sourcePath) {
        // Above API 29 only uri is read, and the file goes through MediaStore into a DCIM
        // subfolder. At 29 and below only sourcePath is read and copied to a folder on external
        // storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try (InputStream openInputStream = context.getContentResolver().openInputStream(uri)) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "video/mp4");
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "whats delete" + File.separator + "whats videos");
                OutputStream openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues));
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = openInputStream.read(buffer);
                        // A read of 0 or less ends the copy.
                        if (read <= 0) {
                            break;
                        }
                        openOutputStream.write(buffer, 0, read);
                    }
                    openOutputStream.close();
                    openInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    openOutputStream.flush();
                    openOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            } catch (IOException e) {
                e.printStackTrace();


            }
        } else {
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/whats delete" + File.separator + "whats videos");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File target = new File(folder, fileName);
            // An existing file with the same name is deleted first, so the save replaces it.
            if (target.exists()) {
                target.delete();
            }
            try {
                FileCopier.copy(new File(sourcePath), target);
                target.setLastModified(System.currentTimeMillis());
                try {
                    // The broadcast asks the media scanner to index the new file.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(target));
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();



                }
            } catch (IOException e) {
                e.printStackTrace();


            }
        }
    }

    /**
     * Saves an image to the device's external storage using MediaStore.
     *
     * @param context The context from which the save operation is initiated.
     * @param bitmap The bitmap of the image to be saved.
     * @param fileName The name under which the image will be saved.
     */

    public static void saveImage(Context context, Bitmap bitmap, String fileName) {
        // Above API 29 the JPEG goes through MediaStore at quality 100. Otherwise it is written at
        // quality 90 to a file, replacing any file of the same name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "image/*");
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "whats delete" + File.separator + "whats images");
                FileOutputStream fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                Objects.requireNonNull(fileOutputStream);
                fileOutputStream.close();
                return;
            } catch (Exception e) {
                Log.d("onBtnSavePng", e.toString());


                return;
            }
        }
        String storagePath = Environment.getExternalStorageDirectory().toString();
        File folder = new File(storagePath + "/whats delete/whats images");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File target = new File(folder, fileName);
        if (target.exists()) {
            target.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;


        }


    }

    /**
     * Saves an audio file to the device's external storage using MediaStore.
     *
     * @param context The context from which the save operation is initiated.
     * @param uri The URI of the audio file to be saved.
     * @param fileName The name under which the audio file will be saved.
     * @param sourcePath The path of the audio file in the source location.
     */

    public static void saveAudio(Context context, Uri uri, String fileName, String sourcePath) {
        // Above API 29 the file goes to a Documents subfolder through the Files collection with a
        // generic application type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "application/*");
                contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS + File.separator + "whats delete" + File.separator + "whats audios");
                OutputStream openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues));
                InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                try {
                    FileCopier.copy(openInputStream, openOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    openInputStream.close();
                    openOutputStream.flush();
                    openOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File folder = new File(Environment.getExternalStorageDirectory() + "/whats delete" + File.separator + "whats audios");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File target = new File(folder, fileName);
            if (target.exists()) {
                target.delete();
            }
            try {
                FileCopier.copy(new File(sourcePath), target);
                target.setLastModified(System.currentTimeMillis());
                try {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(target));
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves a document file to the device's external storage using MediaStore.
     *
     * @param context The context from which the save operation is initiated.
     * @param uriString The URI of the document file to be saved.
     * @param fileName The name under which the document file will be saved.
     */

    public static void saveDocument(Context context, String uriString, String fileName) {
        // Only API levels above 29 do anything here; on older versions the call has no effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "application/*");
                contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS + File.separator + "whats delete" + File.separator + "whats documents");
                OutputStream openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues));
                InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(uriString));
                try {
                    FileCopier.copy(openInputStream, openOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    openInputStream.close();
                    openOutputStream.flush();
                    openOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves an image to the status saver folder.
     *
     * @param context The context from which the save operation is initiated.
     * @param bitmap The bitmap of the image to be saved.
     * @param fileName The name under which the image will be saved.
     */

    public static void saveImageToStatusSaver(Context context, Bitmap bitmap, String fileName) {
        try {
            // This save also runs on API 29 itself. Below 29 nothing is saved and no toast
            // appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "image/*");
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "whats delete" + File.separator + "Status Saver");
                FileOutputStream fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                Objects.requireNonNull(fileOutputStream);
                fileOutputStream.close();
                Toast.makeText(context.getApplicationContext(), "Successfully Downloaded", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
            Log.d("onBtnSavePng", e.toString());

        }


    }

    /**
     * Saves a video to the status saver folder using MediaStore.
     *
     * @param context The context from which the save operation is initiated.
     * @param uriString The URI of the video file to be saved.
     * @param fileName The name under which the video file will be saved.
     */

    public static void saveVideoToStatusSaver(Context context, String uriString, String fileName) {
        // There is no version check, so the MediaStore path is used on every API level. The
        // success toast only follows a complete copy.
        try (InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(uriString))) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "whats delete" + File.separator + "Status Saver");
            OutputStream openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues));
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    openOutputStream.write(buffer, 0, read);
                }
                openOutputStream.close();
                openInputStream.close();
                Toast.makeText(context.getApplicationContext(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "Video Not Saved", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            try {
                openOutputStream.flush();
                openOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares an image using the Android share sheet.
     *
     * @param fullScreenImage The current activity.
     * @param bitmap The bitmap of the image to be shared.
     */

    public static void shareImage(FullScreenImage fullScreenImage, Bitmap bitmap) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            String insertImage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // insertImage also adds the bitmap to the device's image store. On 29 and above
                // the title includes the current time.
                insertImage = MediaStore.Images.Media.insertImage(fullScreenImage.getContentResolver(), bitmap, "IMG_" + Calendar.getInstance().getTime(), null);
            } else {
                insertImage = MediaStore.Images.Media.insertImage(fullScreenImage.getContentResolver(), bitmap, "Share", null);
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(insertImage));
            fullScreenImage.startActivity(Intent.createChooser(intent, "Select"));


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lolo", "Error : " + e.getMessage());


        }


    }

    /**
     * Checks if a file is already downloaded in the status saver folder.
     *
     * @param fileName The name of the file.
     * @return True if the file exists, otherwise false.
     */

    public static boolean isFileAlreadyDownloaded(String fileName) {
        Log.d("img", "FileAlreadyDownloaded: URL= " + fileName);
        // A null name returns false. Otherwise the name is looked up in the Status Saver folder
        // under DCIM, the folder the status saver methods write to.
        if (fileName != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory());
            String separator = File.separator;
            builder.append(separator);
            PathUtils.appendAll(builder, Environment.DIRECTORY_DCIM, separator, "whats delete", separator);
            String folder = builder.append("Status Saver").toString();
            File file = new File(PathUtils.join(folder, "/", fileName));
            if (file.exists()) {
                Log.d("img", "FileAlreadyDownloaded: EXIST");
                return true;
            }
            Log.d("img", "FileAlreadyDownloaded: " + file.toString());
        }
        return false;
    }

    /**
     * Scans and checks if a gallery file exists in the status saver folder.
     *
     * @param context The context used to scan the file.
     * @param fileName The name of the gallery file.
     * @return True if the file exists, otherwise false.
     */

    public static boolean scanAndCheckGalleryFile(Context context, String fileName) {
        // The scan runs asynchronously, so the existence check below does not wait for it.
        MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
        Log.d("gall", "FileAlreadyDownloaded: URL= " + fileName);
        if (fileName != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory());
            String separator = File.separator;
            builder.append(separator);
            PathUtils.appendAll(builder, Environment.DIRECTORY_DCIM, separator, "whats delete", separator);
            String folder = builder.append("Status Saver").toString();
            File file = new File(PathUtils.join(folder, "/", fileName));
            Log.d("gall", "FileDirectory: URL= " + folder + "/" + fileName);
            if (file.exists()) {
                Log.d("img", "FileAlreadyDownloaded: EXISTsssss");
                return true;
            }
            Log.d("img", "FileAlreadyDownloaded: " + file.toString());
        }
        return false;
    }

    /**
     * Creates missing parent folders and the target file, writes the source into it, then shows a
     * toast and requests a media scan. An IOException propagates after the channels are closed,
     * and the toast and scan are then skipped.
     */
    public static void copyFile(Context context, File source, File target) throws IOException {
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        FileChannel sourceChannel = null;
        FileChannel targetChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            // Opening a FileOutputStream without append truncates an existing target before the
            // copy.
            targetChannel = new FileOutputStream(target).getChannel();
            // Copies from position 0 for the source size as measured at this moment.
            targetChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
            Toast.makeText(context, "Picture Saved", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(target));
            context.sendBroadcast(intent);
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (targetChannel != null) {
                targetChannel.close();
            }
        }
    }

    public static boolean isWhatsAppInstalled(FragmentActivity activity) {
        PackageManager packageManager = activity.getPackageManager();
        boolean installed = true;
        try {
            // Only NameNotFoundException marks the package as missing.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Log.d("check", "checkAppTrytrue");
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("check", "checkAppCatchfalse");
            installed = false;
        }
        Log.d("check", "checkAppInstallorNot:" + installed);
        return installed;
    }

    /**
     * The source keeps its name inside targetFolder, so "a/b" copied into "t" lands at "t/b", with
     * subfolders mirrored below it.
     */
    public static void copyRecursively(Context context, String sourcePath, String targetFolder) {
        try {
            File source = new File(sourcePath);
            File target = new File(targetFolder, source.getName());
            if (source.isDirectory()) {
                String[] children = source.list();
                int length = children.length;
                for (int i = 0; i < length; i++) {
                    // Each child call has its own catch, so one failing entry does not stop its
                    // siblings.
                    copyRecursively(context, new File(source, children[i]).getPath(), target.getPath());
                }
            } else {
                // Folders are created only by copyFile for files, so empty source folders are not
                // reproduced.
                copyFile(context, source, target);
            }
        } catch (Exception e) {
            // A null from list() on an unreadable folder ends up here, and that folder is skipped.
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
