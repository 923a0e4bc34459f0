/*
 * Closes the given dialog when the clicked view fires. All ten switch arms, cases 0 to 8 plus the
 * default, call dismiss(), so the mode does not change the result.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/** Dismiss the related Dialog */
public final class DismissDialogClickListener implements View.OnClickListener {

  /**
   * Stored and switched on, but every arm does the same thing.
   */
  public final int mode;

  public final Dialog dialog;

  /**
   * The dialog must be non-null; a null one makes the first click throw NullPointerException.
   */
  public DismissDialogClickListener(final Dialog dialog, final int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    switch (mode) {
      case 0:
        dialog.dismiss();
        break;
      case 1:
        dialog.dismiss();
        break;
      case 2:
        dialog.dismiss();
        break;
      case 3:
        dialog.dismiss();
        break;
      case 4:
        dialog.dismiss();
        break;
      case 5:
        dialog.dismiss();
        break;
      case 6:
        dialog.dismiss();
        break;
      case 7:
        dialog.dismiss();
        break;
      case 8:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
    }
  }
}
