/*
 * Fits a TextView's text inside its laid-out box by shrinking the font. Each hook that can change
 * the fit (new text, typeface, view size or an explicit text size) calls fitText. fitText tests
 * candidate sizes through fits, using a scratch paint, and applies the largest size that passes.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size shrinks until the text fits its width and height. The size from the
 * layout (or the last setTextSize call) is the largest size used. Fitting reruns whenever the
 * text, the typeface or the view's size changes, so texts that change every animation frame (coin
 * and score count-ups) stay inside their bounds. It fits against the view's laid-out size, so it
 * is meant for views whose size the layout sets (fixed, match_parent, weights or percentages).
 */
public class AutoResizeTextView extends TextView {

    // Zero until the constructor ends; TextView's own constructor calls setText and setTypeface,
    // and fitting must not run before this class is set up.
    private float maxTextSize;
    /**
     * Scratch paint for measuring, so trial sizes never touch the view's own paint.
     */
    private final TextPaint fitPaint = new TextPaint();

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super returns, so the layout or default size becomes the upper bound.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // An explicit size resets the upper bound. Fitting may then shrink the text below it.
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) fitText();
    }

    /**
     * Finds the largest whole pixel size, up to maxTextSize, at which the text fits, by halving
     * the range between 1 px and maxTextSize. Nothing happens before the view has a size.
     */
    private void fitText() {
        // Also covers the calls made from inside TextView's constructor, before maxTextSize has
        // been set.
        if (maxTextSize == 0) return;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        CharSequence text = getText();
        float size = maxTextSize;
        // Empty text and text that already fits both return to the full size. A view shrunk for a
        // long text therefore grows again when it gets a shorter one.
        if (text.length() > 0 && !fits(text, size, width, height)) {
            int low = 1, high = (int) maxTextSize;
            while (low < high) {
                // Rounding the middle up keeps the loop moving when low and high differ by one.
                // For example, low 5 and high 6 give a middle of 6, so either branch narrows the
                // range. If even 1 px fails, low stays at 1.
                int middle = (low + high + 1) / 2;
                if (fits(text, middle, width, height)) low = middle;
                else high = middle - 1;
            }
            size = low;
        }
        // Calls super's setter in pixels, so maxTextSize is not overwritten and fitText is not
        // reentered. Skipping an unchanged size avoids a needless relayout.
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The text fits when every word is narrower than the width, the wrapped text needs no more
     * lines than maxLines allows and its height is within the view's height.
     */
    private boolean fits(CharSequence text, float size, int width, int height) {
        fitPaint.set(getPaint());
        fitPaint.setTextSize(size);
        // A single word wider than the line would be broken mid-word by the layout. It therefore
        // counts as not fitting, even when the height would allow it.
        for (String word : text.toString().split("\\s+")) {
            if (fitPaint.measureText(word) > width) return false;
        }
        StaticLayout layout = new StaticLayout(text, fitPaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int maxLines = getMaxLines();
        // Only a positive maxLines limits the line count.
        if (maxLines > 0 && layout.getLineCount() > maxLines) return false;
        return layout.getHeight() <= height;
    }
}
