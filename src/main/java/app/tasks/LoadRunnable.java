/*
 * Each run does one job picked by kind and writes its result into fields of the target. The folder
 * kinds build their list through listFolder and store it on the fragment. Only then do they post
 * UI tasks through the fragment's main handler, so the list is set before any task reads it. Mode
 * 0 and mode 1 tasks run in the order they were posted. The billing kind sends two queries on the
 * activity's billing connection, and their answers arrive in callbacks.
 */
package app.tasks;

import app.core.MediaFile;
import app.listeners.PurchaseUpdateListener;
import app.gallery.ui.DocsFragment;
import app.gallery.ui.DeferredUiTask;
import app.gallery.ui.DocsTask;
import app.gallery.ui.ImagesFragment;
import app.gallery.ui.ImagesTask;
import app.gallery.ui.StatusDownloadsFragment;
import app.gallery.ui.VideosFragment;
import app.gallery.ui.VideosTask;

import appset.ActionHandler;

import billing.BillingConnection;
import billing.BillingParams;

import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads what a screen lists; the kind picks the role. Kinds 18 (documents), 19 (images) and 20
 * (videos) run on a background executor: each lists its recovery folder into the fragment's list
 * and posts the fragment's UI task to the main thread (mode 0 shows the list; an empty folder also
 * gets mode 1, the empty state). Kind 15 does the same for the saved statuses (DCIM/whats
 * delete/Status Saver). Documents and videos are listed newest first, pictures (19, 15) in the
 * order of the viewer that a tap opens at the same position. Kind 14 runs on the main thread once
 * billing is connected (target: the ActionHandler 25 of PurchasePremActivity): it asks for the
 * remove-ads product, whose details reach the screen through
 * PurchaseUpdateListener.showProductsDelayed, and for the owned purchases, which
 * PurchaseUpdateListener hands on to be acknowledged.
 */
public final class LoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /** The in-app product that removes the ads. */
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    public LoadRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 18: {
                DocsFragment fragment = (DocsFragment) this.target;
                ArrayList list = listFolder(DocsFragment.docsFolder, true);
                // Assigned on the worker thread before the post; the handler's message queue
                // orders this write before the UI task reads the list.
                fragment.docsList = list;
                fragment.mainHandler.post(new DocsTask(fragment, 0));
                // Mode 1 is posted after mode 0, so the empty state is shown after the list has
                // been set up.
                if (list.isEmpty()) {
                    fragment.mainHandler.post(new DocsTask(fragment, 1));
                }
                break;
            }
            case 19: {
                ImagesFragment fragment = (ImagesFragment) this.target;
                ArrayList list = listFolder(ImagesFragment.imagesFolder, false);
                fragment.imageList = list;
                fragment.mainHandler.post(new ImagesTask(fragment, 0));
                if (list.isEmpty()) {
                    fragment.mainHandler.post(new ImagesTask(fragment, 1));
                }
                break;
            }
            case 20: {
                VideosFragment fragment = (VideosFragment) this.target;
                ArrayList list = listFolder(VideosFragment.videosFolder, true);
                fragment.videoList = list;
                fragment.mainHandler.post(new VideosTask(fragment, 0));
                if (list.isEmpty()) {
                    fragment.mainHandler.post(new VideosTask(fragment, 1));
                }
                break;
            }
            case 15: {
                StatusDownloadsFragment fragment = (StatusDownloadsFragment) this.target;
                ArrayList<MediaFile> list = listFolder(StatusDownloadsFragment.statusDirectory, false);
                fragment.statusList = list;
                // Statuses use DeferredUiTask with the same modes, 0 and 1.
                fragment.mainHandler.post(new DeferredUiTask(fragment, 0));
                if (list.isEmpty()) {
                    fragment.mainHandler.post(new DeferredUiTask(fragment, 1));
                }
                break;
            }
            case 14: {
                // target is an ActionHandler whose own target is the purchase screen, so this cast
                // needs kind 14 to be built from that handler.
                PurchasePremActivity activity = (PurchasePremActivity) ((ActionHandler) this.target).target;
                BillingConnection connection = activity.billingClient;
                BillingParams productParams = new BillingParams(2);
                // For these parameters, value is the product id to ask about.
                productParams.value = REMOVE_ADS_PRODUCT_ID;
                connection.queryProductDetails(productParams.build(),
                        (billingResult, productDetailsList) -> new PurchaseUpdateListener(activity).showProductsDelayed(new ArrayList(productDetailsList)));
                BillingParams purchaseParams = new BillingParams(1);
                // "inapp" asks for one-time products, not subscriptions.
                purchaseParams.value = "inapp";
                connection.queryPurchases(purchaseParams.build(), new PurchaseUpdateListener(activity));
                break;
            }
        }
    }

    /**
     * The folder's files (not subfolders, not hidden files such as .nomedia), newest first; or else
     * in the order FullScreenImage pages through them, the reverse of listFiles(), so that a
     * grid position opens the same picture.
     */
    public static ArrayList<MediaFile> listFolder(File folder, boolean newestFirst) {
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves an empty
        // list.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && !child.getName().startsWith(".")) {
                    files.add(child);
                }
            }
        }
        if (newestFirst) {
            // Compares the second file's time with the first's, so larger modification times come
            // first; for example, times 300, 100 and 200 sort to 300, 200, 100.
            Collections.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        } else {
            // No sort is applied here: the order is the reverse of what listFiles returned.
            Collections.reverse(files);
        }
        ArrayList<MediaFile> list = new ArrayList<>();
        for (File file : files) {
            // Each MediaFile gets the File, its bare name and its absolute path; for example, a
            // file at /x/a.pdf gets the name a.pdf.
            list.add(new MediaFile(file, file.getName(), file.getAbsolutePath()));
        }
        return list;
    }
}
