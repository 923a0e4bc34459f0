/*
 * Routes list taps, long-press selections and delete results for several fragments, picking the
 * target type by kind. While any item is selected, a tap toggles that item instead of opening it.
 * Otherwise a status item opens in a viewer activity, where remove_adds and the shared
 * AppState.adCounter decide whether an interstitial is requested first, with a PendingAction
 * holding the open. Document taps open the file through DocsFragment, and delete results only
 * report success or failure in a toast.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import app.state.AppState;
import app.core.MediaFile;
import app.media.ui.ItemClickListener;
import app.tasks.PendingAction;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;

import java.io.File;

/**
 * `kind` selects the target. In onItemClick, 0 is StatusDownloadsFragment, 1 is
 * StatusImageFragment and anything else is DocsFragment. In handleDeleteResult, 2 is
 * AudioFilesFragment and anything else is VideosFragment.
 */
public final class ItemClickHandler implements ItemClickListener, ActivityResultCallback {
    public final int kind;
    /**
     * Fragment cast on each call to the type that kind selects.
     */
    public final Object target;

    public ItemClickHandler(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    /**
     * The mediaFile argument is used only by the documents branch; the status branches take the
     * item from their own list by position.
     */
    @Override
    public final void onItemClick(MediaFile mediaFile, int position) {
        Intent intent;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                try {
                    // A null or empty list means there is nothing to open; get(position) below can
                    // still throw for a position past the end, and the catch prints that.
                    if (((StatusDownloadsFragment) target).statusList == null || ((StatusDownloadsFragment) target).statusList.size() <= 0) {
                        return;
                    }
                    MediaFile mediaFile2 = (MediaFile) ((StatusDownloadsFragment) target).statusList.get(position);
                    // Once anything is selected, taps extend or shrink the selection instead of
                    // opening items.
                    if (((StatusDownloadsFragment) target).adapter.getSelectedCount() > 0) {
                        StatusDownloadsFragment.toggleSelection((StatusDownloadsFragment) target, position);
                        return;
                    }
                    // With remove_adds set in app_shared_pref, the ad counter is skipped and the
                    // item opens straight away.
                    if (Boolean.valueOf(((StatusDownloadsFragment) target).requireActivity().getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false))) {
                        // A name containing .mp4 opens ThumbnailVideo with the absolute path under
                        // StringIneedVideo. Anything else opens FullScreenImage with the path, the
                        // position and FromParent 1223.
                        if (mediaFile2.name.contains(".mp4")) {
                            File file = mediaFile2.file;
                            Log.d("TAG", "onItemClick:Video ");
                            intent = new Intent(((StatusDownloadsFragment) target).getContext(), ThumbnailVideo.class);
                            intent.putExtra("StringIneedVideo", file.getAbsolutePath());
                        } else {
                            intent = new Intent(((StatusDownloadsFragment) target).getContext(), FullScreenImage.class);
                            intent.putExtra("save_img", mediaFile2.file.getAbsolutePath());
                            intent.putExtra("StringPos", position);
                            intent.putExtra("FromParent", 1223);
                        }
                        ((StatusDownloadsFragment) target).startActivity(intent);
                        return;
                    }
                    int i2 = AppState.adCounter;
                    // at counter values 1 and 4 an interstitial is shown before opening
                    if (i2 != 1 && i2 != 4) {
                        // The counter climbs only up to 4. At 0 the item opens and the counter
                        // becomes 1; at 2 and 3 it opens and the counter becomes 3 and then 4. At
                        // 1 or 4 this method leaves the counter alone and takes the ad path.
                        if (i2 < 4) {
                            AppState.adCounter = i2 + 1;
                        }
                        File file2 = mediaFile2.file;
                        if (mediaFile2.name.contains(".mp4")) {
                            Log.d("TAG", "onItemClick:Video ");
                            Intent intent2 = new Intent(((StatusDownloadsFragment) target).getContext(), ThumbnailVideo.class);
                            intent2.putExtra("StringIneedVideo", file2.getAbsolutePath());
                            ((StatusDownloadsFragment) target).startActivity(intent2);
                            return;
                        }
                        Intent intent3 = new Intent(((StatusDownloadsFragment) target).getContext(), FullScreenImage.class);
                        intent3.putExtra("save_img", file2.getAbsolutePath());
                        intent3.putExtra("StringPos", position);
                        intent3.putExtra("FromParent", 1223);
                        ((StatusDownloadsFragment) target).startActivity(intent3);
                        return;
                    }
                    ((StatusDownloadsFragment) target).adsHelper.callback = new PendingAction(this, mediaFile2, position, 6);
                    // Without an attached activity no ad is requested, and the tap has no visible
                    // effect.
                    if (((StatusDownloadsFragment) target).getActivity() != null && ((StatusDownloadsFragment) target).isAdded()) {
                        ((StatusDownloadsFragment) target).adsHelper.loadInterstitial(((StatusDownloadsFragment) target).requireActivity());
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // Same flow as the downloads branch, but every item opens in FullScreenImage
                    // with FromParent 2, and the deferred open uses PendingAction code 7.
                    if (((StatusImageFragment) target).mediaList != null && ((StatusImageFragment) target).mediaList.size() > 0) {
                        MediaFile mediaFile3 = (MediaFile) ((StatusImageFragment) target).mediaList.get(position);
                        if (((StatusImageFragment) target).adapter.getSelectedCount() > 0) {
                            StatusImageFragment.toggleSelection((StatusImageFragment) target, position);
                            return;
                        }
                        if (Boolean.valueOf(((StatusImageFragment) target).requireActivity().getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false))) {
                            Intent intent4 = new Intent(((StatusImageFragment) target).getContext(), FullScreenImage.class);
                            intent4.putExtra("save_img", mediaFile3.file.getAbsolutePath());
                            intent4.putExtra("StringPos", position);
                            intent4.putExtra("FromParent", 2);
                            ((StatusImageFragment) target).startActivity(intent4);
                            return;
                        }
                        int i3 = AppState.adCounter;
                        if (i3 != 1 && i3 != 4) {
                            if (i3 < 4) {
                                AppState.adCounter = i3 + 1;
                            }
                            Intent intent5 = new Intent(((StatusImageFragment) target).getContext(), FullScreenImage.class);
                            intent5.putExtra("save_img", mediaFile3.file.getAbsolutePath());
                            intent5.putExtra("StringPos", position);
                            intent5.putExtra("FromParent", 2);
                            ((StatusImageFragment) target).startActivity(intent5);
                            return;
                        }
                        ((StatusImageFragment) target).adsHelper.callback = new PendingAction(this, mediaFile3, position, 7);
                        if (((StatusImageFragment) target).getActivity() != null && ((StatusImageFragment) target).isAdded()) {
                            ((StatusImageFragment) target).adsHelper.loadInterstitial(((StatusImageFragment) target).requireActivity());
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                try {
                    // Positions at or beyond docsList's size are ignored.
                    if (position < ((DocsFragment) target).docsList.size()) {
                        SparseBooleanArray sparseBooleanArray = ((DocsFragment) target).adapter.selectedItems;
                        int size = sparseBooleanArray.size();
                        // Any selected document switches taps to selection toggling; with none
                        // selected, the tapped file's path is opened.
                        if ((size > 0 ? sparseBooleanArray.size() : 0) > 0) {
                            DocsFragment.toggleSelection((DocsFragment) target, position);
                            return;
                        }
                        ((DocsFragment) target).openFile(mediaFile.path);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Both branches call handleDeleteResult, which switches on kind itself.
        switch (this.kind) {
            case 2:
                handleDeleteResult((ActivityResult) obj);
                return;
            default:
                handleDeleteResult((ActivityResult) obj);
                return;
        }
    }

    /**
     * Long-press path, which always toggles: it delegates to the fragment's static
     * toggleSelection, and for StatusDownloadsFragment that method also starts the action mode on
     * the first selection.
     */
    @Override
    public final void onItemSelected(int position) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                StatusDownloadsFragment.toggleSelection((StatusDownloadsFragment) obj, position);
                return;
            case 1:
                StatusImageFragment.toggleSelection((StatusImageFragment) obj, position);
                return;
            default:
                DocsFragment.toggleSelection((DocsFragment) obj, position);
                return;
        }
    }

    /**
     * Shows the success toast for RESULT_OK and "Failed to delete!" for any other code, in the
     * activity of the fragment that kind selects.
     */
    public final void handleDeleteResult(ActivityResult result) {
        int kind = this.kind;
        Object obj = this.target;
        String str = "Deleted successfully! Refreshing...";
        switch (kind) {
            case 2:
                int resultCode = result.getResultCode();
                AudioFilesFragment audioFilesFragment = (AudioFilesFragment) obj;
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(audioFilesFragment.requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(audioFilesFragment.requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                int resultCode2 = result.getResultCode();
                VideosFragment videosFragment = (VideosFragment) obj;
                if (resultCode2 == Activity.RESULT_OK) {
                    Toast.makeText(videosFragment.requireActivity(), str, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(videosFragment.requireActivity(), "Failed to delete!", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
