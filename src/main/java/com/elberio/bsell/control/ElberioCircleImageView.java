/*
 * Only onDraw changes, and the clip is rebuilt from the current size on every draw, so a resized
 * view needs no extra handling.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image round: drawing is clipped to the largest centred circle.
 */
public class ElberioCircleImageView extends AppCompatImageView {

    /**
     * One path is reused across draws instead of being allocated in each onDraw.
     */
    private final Path clipPath = new Path();

    public ElberioCircleImageView(Context context) {
        super(context);
    }

    public ElberioCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElberioCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        // Example: a 200×100 view gets centre (100, 50) and radius 50.
        clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore lift the clip after the image is drawn, so later drawing on the same
        // canvas is not cut.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
