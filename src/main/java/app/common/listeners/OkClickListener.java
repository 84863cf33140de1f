/*
 * On a click, saves the activity's default score under the "scoredata" key, shows that value in
 * the score view, then closes the dialog.
 */
package app.common.listeners;

import android.app.Dialog;
import android.view.View;

import app.common.tools.Prefs;

import com.qualerel.activity.MainActivity;

// Reset dialog's OK: the score goes back to the default
public class OkClickListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public OkClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Prefs.putInt(activity, "scoredata", activity.defaultScore);
        // String.valueOf turns the int into text, because TextView.setText(int) would treat a bare
        // int as a string resource id.
        activity.scoreView.setText(String.valueOf(activity.defaultScore));
        dialog.dismiss();
    }
}
