/*
 * Decodes the stream once with Movie at construction. On every draw it picks the frame for the
 * time since the first draw and invalidates itself, so the animation keeps going while a callback
 * is attached.
 */
package com.ucweb.union.ui.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.InputStream;

/**
 * Plays a GIF's frames in a loop. A stream the platform can't decode draws nothing.
 */
public class GifDrawable extends Drawable {
    private final Movie movie;
    private long startTime;

    public GifDrawable(InputStream in) {
        movie = Movie.decodeStream(in);
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps at the duration: with a 1000 ms GIF, 2350 ms after the first draw
        // shows the 350 ms frame. A zero duration pins the first frame and avoids dividing by
        // zero.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        movie.draw(canvas, getBounds().left, getBounds().top);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Without a decoded movie, -1 reports no intrinsic size.
        return movie != null ? movie.width() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
