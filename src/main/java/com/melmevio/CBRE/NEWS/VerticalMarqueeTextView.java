package com.melmevio.CBRE.NEWS;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that scrolls its text upward by itself and starts over from the top once the end has
 * passed.
 */
public class VerticalMarqueeTextView extends TextView {

    private static final int STEP_MS = 50;
    private boolean paused, stopped, makingLayout;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (getLayout() != null && getScrollY() >= getLayout().getHeight()) {
                scrollTo(0, 0);
            } else {
                scrollBy(0, 1);
            }
            postDelayed(this, STEP_MS);
        }
    };

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resumeMarquee();
    }

    public void pauseMarquee() {
        paused = true;
        removeCallbacks(step);
    }

    public void resumeMarquee() {
        if (!stopped) {
            paused = false;
            removeCallbacks(step);
            postDelayed(step, STEP_MS);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * TextView calls this itself (it is protected there) whenever it makes a new text layout; those
     * calls leave the vertical marquee running.
     */
    @Override
    public void stopMarquee() {
        if (!makingLayout) {
            stopped = true;
            removeCallbacks(step);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        makingLayout = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        makingLayout = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        makingLayout = true;
        super.setText(text, type);
        makingLayout = false;
    }
}
