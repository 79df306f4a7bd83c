package app.core.common;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: work in doInBackground, results on the main thread.
 */
@SuppressWarnings("deprecation")
public abstract class BackgroundTask<P, G, R> extends AsyncTask<P, G, R> {
}
