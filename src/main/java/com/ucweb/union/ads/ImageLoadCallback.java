/*
 * Turns the HTTP result of ImageLoader's current download into a drawable and reports completion
 * through the loader's event bus. onResponse and onFailure both go through handleResponse.
 * handleResponse stores the drawable in loader.drawable and posts state 3 (Complete) with result 0
 * or -1. ImageLoader's state machine then picks this up.
 */
package com.ucweb.union.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ucweb.union.base.event.message.BusMessage;
import com.ucweb.union.net.HttpCallback;
import com.ucweb.union.net.HttpException;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.net.HttpResponse;
import com.ucweb.union.net.ResponseBody;
import com.ucweb.union.ui.gif.GifDrawable;

import java.io.ByteArrayInputStream;

final class ImageLoadCallback
        implements HttpCallback {
    private ImageLoader loader;

    ImageLoadCallback(ImageLoader loader) {
        this.loader = loader;
    }

    private void handleResponse(HttpResponse response) {
        // A null response, as onFailure passes, or a non-success status counts as a failure, and
        // the body is not read.
        boolean isSuccess = response != null && response.isSuccessful();

        if (isSuccess) {
            ResponseBody body = response.body;
            Drawable drawable;

            try {
                byte[] bytes = body.bytes();
                boolean isGif = false;

                // "GIF" header
                if (bytes != null && bytes.length > 3) {
                    isGif = bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70;
                }

                if (isGif) {
                    drawable = new GifDrawable(new ByteArrayInputStream(bytes));
                } else {
                    // Bytes that BitmapFactory cannot decode give a null bitmap, which also counts
                    // as a failure.
                    Bitmap bitmap = BitmapFactory
                            .decodeByteArray(bytes, 0, bytes.length);

                    drawable = bitmap == null ? null
                            : new BitmapDrawable(AdHelper.appContext.getResources(), bitmap);
                }
            } catch (final Exception ex) {
                drawable = null;
            }
            loader.drawable = drawable;
            // Success means a drawable was actually produced, not only that the HTTP call
            // succeeded.
            isSuccess = drawable != null;
        }

        loader.eventBus.post(new BusMessage(loader, 3, isSuccess ? 0 : -1));
    }

    @Override
    public final void onFailure(HttpRequest request, HttpException e) {
        handleResponse(null);
    }

    @Override
    public final void onResponse(HttpResponse response) {
        handleResponse(response);
    }
}
