/*
 * Loads the images for the full-screen viewer and binds them to its ViewPager, as a chain of
 * Runnables selected by action. Codes 0, 2 and 4 rescan activity.mediaDirectory into
 * activity.mediaList. They then post either a binding step (9, 5 or 8) or, when the folder lists
 * nothing, a DirMissingToastRunnable (with codes 2, 0 or 1) to activity.uiHandler. Codes 1 and 3
 * skip the scan and post steps 7 and 6, which replace mediaList with the shared
 * AppState.mediaFiles list. Every binding step builds the pager adapter on first use, sets it on
 * the pager again and moves to activity.startPosition.
 */
package app.listeners;

import android.os.Handler;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;

import app.core.MediaFile;
import app.media.ui.FullScreenImagePagerAdapter;
import app.state.AppState;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;

public final class FullScreenImageLoader implements Runnable {
   /**
    * Step code for the switch in run. Scan steps hand on to binding steps by creating a new
    * instance with a different code.
    */
   public final int action;
   public final FullScreenImage activity;
   /**
    * These indices are only passed to the FullScreenImagePagerAdapter constructor and into the
    * next step, so every step in a chain carries the same pair.
    */
   public final int firstIndex;
   public final int secondIndex;

   @Override
   public final void run() {
      int action = this.action;
      int secondIndex = this.secondIndex;
      int firstIndex = this.firstIndex;
      FullScreenImage activity = this.activity;
      switch (action) {
         case 0: {
            // listFiles returns null when the path is not a directory or cannot be read. Null and
            // an empty array both lead to the toast step.
            File[] files = activity.mediaDirectory.listFiles();
            // Cleared before the scan, so an empty or missing folder leaves mediaList empty rather
            // than holding an earlier scan.
            activity.mediaList.clear();
            Handler handler = activity.uiHandler;
            Runnable next;
            if (files != null && files.length > 0) {
               for (File file : files) {
                  String name;
                  MediaFile mediaFile = new MediaFile(file, name = file.getName(), file.getAbsolutePath());
                  // With Java precedence this reads (not video and ends with .jpg) or .png or
                  // .jpeg. A .jpg name is kept only when MediaFile does not flag it as video,
                  // while .png and .jpeg names are kept either way. The checks are case-sensitive,
                  // so .JPG does not match.
                  if (!mediaFile.isVideo && name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                     // Inserting at index 0 reverses the listing order: files listed a, b, c end
                     // up as c, b, a. listFiles itself promises no particular order.
                     activity.mediaList.add(0, mediaFile);
                  }
               }
               // Binding is posted through uiHandler rather than run inline, so the pager is only
               // touched from the handler's thread.
               next = new FullScreenImageLoader(activity, firstIndex, secondIndex, 9);
            } else {
               next = new DirMissingToastRunnable(activity, 2);
            }
            handler.post(next);
            return;
         }
         case 1:
            // No disk work here; the posted step takes its list from AppState.
            activity.uiHandler.post(new FullScreenImageLoader(activity, firstIndex, secondIndex, 7));
            return;
         case 2: {
            File[] files = activity.mediaDirectory.listFiles();
            activity.mediaList.clear();
            Handler handler = activity.uiHandler;
            Runnable next;
            if (files != null && files.length > 0) {
               for (File file : files) {
                  String name;
                  MediaFile mediaFile = new MediaFile(file, name = file.getName(), file.getAbsolutePath());
                  if (!mediaFile.isVideo && name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                     activity.mediaList.add(0, mediaFile);
                  }
               }
               next = new FullScreenImageLoader(activity, firstIndex, secondIndex, 5);
            } else {
               next = new DirMissingToastRunnable(activity, 0);
            }
            handler.post(next);
            return;
         }
         case 3:
            activity.uiHandler.post(new FullScreenImageLoader(activity, firstIndex, secondIndex, 6));
            return;
         case 4: {
            File[] files = activity.mediaDirectory.listFiles();
            activity.mediaList.clear();
            Handler handler = activity.uiHandler;
            Runnable next;
            if (files != null && files.length > 0) {
               for (File file : files) {
                  String name;
                  MediaFile mediaFile = new MediaFile(file, name = file.getName(), file.getAbsolutePath());
                  if (!mediaFile.isVideo && name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                     activity.mediaList.add(0, mediaFile);
                  }
               }
               next = new FullScreenImageLoader(activity, firstIndex, secondIndex, 8);
            } else {
               next = new DirMissingToastRunnable(activity, 1);
            }
            handler.post(next);
            return;
         }
         case 5: {
            try {
               PagerAdapter adapter = activity.pagerAdapter;
               // The adapter is built only once; later runs keep the same instance and call
               // notifyDataSetChanged on it.
               if (adapter == null) {
                  activity.pagerAdapter = new FullScreenImagePagerAdapter(activity, activity.mediaList, firstIndex, secondIndex);
               } else {
                  adapter.notifyDataSetChanged();
               }
               // setAdapter is called even when the adapter already existed, which makes the pager
               // rebuild its pages. setCurrentItem then moves to startPosition, and ViewPager
               // clamps a position outside the item range.
               activity.viewPager.setAdapter(activity.pagerAdapter);
               activity.viewPager.setCurrentItem(activity.startPosition);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         case 6: {
            try {
               // Clears the list mediaList currently points to, then points mediaList at the
               // AppState.mediaFiles object itself. From then on the activity and AppState share
               // one list, and a change made through either is seen by both.
               activity.mediaList.clear();
               ArrayList list = activity.mediaList = AppState.mediaFiles;
               PagerAdapter adapter = activity.pagerAdapter;
               if (adapter == null) {
                  // An existing adapter keeps whatever list it was built with; only
                  // notifyDataSetChanged is called on it.
                  activity.pagerAdapter = new FullScreenImagePagerAdapter(activity, list, firstIndex, secondIndex);
               } else {
                  adapter.notifyDataSetChanged();
               }
               activity.viewPager.setAdapter(activity.pagerAdapter);
               activity.viewPager.setCurrentItem(activity.startPosition);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         case 7: {
            try {
               activity.mediaList.clear();
               ArrayList list = activity.mediaList = AppState.mediaFiles;
               PagerAdapter adapter = activity.pagerAdapter;
               if (adapter == null) {
                  activity.pagerAdapter = new FullScreenImagePagerAdapter(activity, list, firstIndex, secondIndex);
               } else {
                  adapter.notifyDataSetChanged();
               }
               activity.viewPager.setAdapter(activity.pagerAdapter);
               activity.viewPager.setCurrentItem(activity.startPosition);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         case 8: {
            try {
               PagerAdapter adapter = activity.pagerAdapter;
               if (adapter == null) {
                  activity.pagerAdapter = new FullScreenImagePagerAdapter(activity, activity.mediaList, firstIndex, secondIndex);
               } else {
                  adapter.notifyDataSetChanged();
               }
               activity.viewPager.setAdapter(activity.pagerAdapter);
               activity.viewPager.setCurrentItem(activity.startPosition);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         // Reached for 9, the step posted by code 0, and for any other unlisted code; it binds
         // exactly as 5 and 8 do.
         default: {
            try {
               PagerAdapter adapter = activity.pagerAdapter;
               if (adapter == null) {
                  activity.pagerAdapter = new FullScreenImagePagerAdapter(activity, activity.mediaList, firstIndex, secondIndex);
               } else {
                  adapter.notifyDataSetChanged();
               }
               activity.viewPager.setAdapter(activity.pagerAdapter);
               activity.viewPager.setCurrentItem(activity.startPosition);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
      }
   }

   /**
    * Steps that post a follow-up pass the same activity and indices and change only action.
    */
   public FullScreenImageLoader(FullScreenImage activity, int firstIndex, int secondIndex, int action) {
      this.action = action;
      this.activity = activity;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
   }
}
