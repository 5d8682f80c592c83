package apputility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a Bitmap from the first URL off the main thread; callers override onPostExecute to show
 * it. A failed load gives null.
 */
public class LoadImageFromURL extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.d("APICONFIG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
