/*
 * Runs a blocking job behind a progress dialog. The callback's start runs on the calling thread
 * and run on a background thread. end runs on the main thread with run's string, after the dialog
 * is gone. doAsync must be called on the main thread, since both ProgressDialog.show and
 * AsyncTask.execute need it.
 */
package com.cysavex.olc.uint;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskExt {
    public interface ASynCallBack {
        void start();

        void end(String s);

        String run();
    }

    /**
     * Runs back.run() off the main thread between back.start() and back.end(result), while a
     * progress dialog with the given title and message shows.
     */
    public static void doAsync(final ASynCallBack back, Context context, String title, String message) {
        // The dialog is shown before start() so it covers the whole job; the true argument makes
        // it indeterminate.
        final ProgressDialog dialog = ProgressDialog.show(context, title, message, true);
        back.start();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return back.run();
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed before end() runs, so it is gone even if end() throws.
                dialog.dismiss();
                back.end(result);
            }
        }.execute();
    }
}
