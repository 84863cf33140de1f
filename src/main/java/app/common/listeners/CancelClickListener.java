/*
 * Keeps the dialog passed in at construction and, on a click of the view it is attached to, only
 * dismisses that dialog.
 */
package app.common.listeners;

import android.app.Dialog;
import android.view.View;

import com.qualerel.activity.MainActivity;

// Reset dialog's Cancel: closes it, the score stays
public class CancelClickListener implements View.OnClickListener {
    public Dialog dialog;

    public CancelClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
