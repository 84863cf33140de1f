/*
 * An AsyncTask whose background step does no work, so once it runs, its main-thread completion
 * starts MainActivity and finishes the given context.
 */
package app.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qualerel.activity.MainActivity;

// Runs after the splash and opens the game in its place
public class StartupTask extends AsyncTask<Void, Void, Void> {
    public Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The cast on the next line throws ClassCastException unless the context passed in is an
        // Activity.
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity) context).finish();
    }
}
