/*
 * Loads one bitmap with Picasso's blocking get() on the AsyncTask background thread. It loads from
 * a file path or from a URL, depending on the constructor flag, and returns null after printing
 * any failure.
 */
package app.media;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.request.AppContextHolder;

import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    boolean fromFile = false;

    public BitmapLoadTask() {
    }

    public BitmapLoadTask(boolean fromFile) {
        this.fromFile = fromFile;
    }

    private Bitmap loadBitmap(String url) {
        try {
            // Chooses how the string is read: true treats it as a local file path, false passes it
            // to Picasso as a URI string.
            if (fromFile) {
                File file = new File(url);
                return Picasso.with(AppContextHolder.getContext()).load(file).get();

            } else {
                return Picasso.with(AppContextHolder.getContext()).load(url).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        return loadBitmap(params[0]);
    }
}
