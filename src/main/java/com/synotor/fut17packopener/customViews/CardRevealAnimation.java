/*
 * A view animation that rotates its view about the vertical axis through its centre using a
 * Camera. It swaps the cover and card visibility once, at the halfway point. The constructor sets
 * duration, offset and easing. reverse must be called before a run starts to flip the other way.
 */
package com.synotor.fut17packopener.customViews;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Flips the view it runs on (the parent of the cover and the card) about its vertical axis. In
 * the first half the cover turns edge-on; at the midpoint the cover becomes GONE and the card
 * VISIBLE, and the second half turns the card face-on. After reverse() the card turns away and the
 * cover comes back, so once a forward run has ended the cover is GONE and the next run goes back.
 */
public class CardRevealAnimation extends Animation {

    ImageView cover;
    CardBig card;
    boolean reversed = false;
    /**
     * Makes the swap happen once per instance. Nothing resets it, so a second run of the same
     * instance swaps nothing.
     */
    boolean switched = false;
    float centerX, centerY;
    Camera camera;

    public CardRevealAnimation(ImageView cover, CardBig card, int duration, int startOffset) {
        this.cover = cover;
        this.card = card;
        setDuration(duration);
        setStartOffset(startOffset);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Plays the flip from the card back to the cover.
     */
    public void reverse() {
        reversed = true;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre comes from the animated view's own size, which initialize receives before the
        // first frame.
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 0 → 90 degrees in the first half, -90 → 0 in the second, so the side that is shown at
        // the end turns in from the edge.
        float degrees;
        if (interpolatedTime < 0.5f) {
            degrees = 180 * interpolatedTime;
        } else {
            // At 0.75 the angle is 180 × 0.75 − 180 = −45 degrees.
            degrees = 180 * interpolatedTime - 180;
            if (!switched) {
                switched = true;
                if (reversed) {
                    // The card is hidden with INVISIBLE, which keeps its space, while the forward
                    // swap removes the cover with GONE.
                    card.setVisibility(View.INVISIBLE);
                    cover.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                    card.setVisibility(View.VISIBLE);
                }
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before rotating and back afterwards turns the view about
        // its middle rather than its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
