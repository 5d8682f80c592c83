/*
 * Downloads the resource at the first URL passed to execute, on a background thread, and writes
 * its bytes to the app-private file 1.pdf, replacing any earlier content. Exceptions are printed
 * and swallowed, and the task's result is always null.
 */
package apputility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloader extends AsyncTask< String, Integer, Bitmap>  {


    private Context mContext;

    public Downloader(Context context)
    {
        mContext = context;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Both streams are closed whether the download ends or fails.
        try (FileOutputStream out = mContext.openFileOutput("1.pdf", Context.MODE_PRIVATE)) {
            URL url = new URL(urls[0]);
            URLConnection connection = url.openConnection();

            try (InputStream in = connection.getInputStream()) {

                // Copies in 1024-byte chunks. read returns -1 at end of stream, which stops the
                // loop.
                byte data[] = new byte[1024];

                int read;
                while ((read = in.read(data)) > 0) {
                    out.write(data, 0, read);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
