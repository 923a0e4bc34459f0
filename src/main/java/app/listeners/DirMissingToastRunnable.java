/*
 * Shows a short toast saying a directory is missing, using the screen's application context. The
 * three switch arms show the same text, so every mode behaves alike.
 */
package app.listeners;

import android.widget.Toast;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;

/** Runnable showing a Toast message when a directory is missing */
public final class DirMissingToastRunnable implements Runnable {
  public final int mode;

  public final FullScreenImage screen;

  public DirMissingToastRunnable(final FullScreenImage screen, final int mode) {
    this.mode = mode;
    this.screen = screen;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        // Toast.makeText throws on a thread without a Looper, so run() has to execute on one, such
        // as the main thread.
        Toast.makeText(screen.getApplicationContext(), "Dir doest not exists", Toast.LENGTH_SHORT).show();
        break;
      case 1:
        Toast.makeText(screen.getApplicationContext(), "Dir doest not exists", Toast.LENGTH_SHORT).show();
        break;
      default:
        Toast.makeText(screen.getApplicationContext(), "Dir doest not exists", Toast.LENGTH_SHORT).show();
    }
  }
}
