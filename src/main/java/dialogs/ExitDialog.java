/*
 * Only passes the context on to BottomSheetDialog, so the sheet's content and behaviour come from
 * whoever builds it.
 */
package dialogs;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The exit sheet HomeActivity shows on back: a bottom sheet dialog holding layout_bottom_sheet.
 */
public final class ExitDialog extends BottomSheetDialog {
    public ExitDialog(Context context) {
        super(context);
    }
}
