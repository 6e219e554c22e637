/*
 * Adds tick marks to a seek bar. initAttributes reads the thumb, tick drawable, tick tint and tint
 * mode from the AppCompatSeekBar styleable. applyTint mutates the tick drawable and applies
 * whichever tint values were set. drawTicks draws one tick per step across the padded width. The
 * has flags record whether a tint or a mode was supplied, and applyTint leaves the drawable alone
 * when neither was. initAttributes must run before drawTicks, or no ticks appear.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.R;

public final class SeekBarTickDrawable extends ProgressBarHelper {
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * These flags stay false until the matching attribute is present. That separates "no tint
     * given" from a tint that resolved to null.
     */
    public boolean hasTint = false;
    public boolean hasTintMode = false;
    public final TickSeekBar seekBar;
    /**
     * The tick drawable in use. It is replaced by the result of mutate() the first time a tint is
     * applied.
     */
    public Drawable tickDrawable;

    public SeekBarTickDrawable(TickSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void initAttributes(AttributeSet set, int defStyleAttr) {
        super.initAttributes(set, defStyleAttr);
        TickSeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        int[] attrs = R.styleable.AppCompatSeekBar;

        StyledAttrs attrsHelper = StyledAttrs.obtain(defStyleAttr, 0, context, set, attrs);

        TypedArray typedArray = (TypedArray) attrsHelper.array;
        // Records the attribute data for the view. The same TypedArray is read again below, so
        // recycle has to wait until the end.
        ViewAttributes.saveAttributeData(seekBar, seekBar.getContext(), R.styleable.AppCompatSeekBar, set, typedArray, defStyleAttr);

        Drawable sliderDrawable = attrsHelper.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        // A missing thumb attribute keeps the seek bar's current thumb.
        if (sliderDrawable != null) {
            seekBar.setThumb(sliderDrawable);
        }

        Drawable newTickDrawable = attrsHelper.getDrawableIfKnown(R.styleable.AppCompatSeekBar_tickMark);
        Drawable oldTickDrawable = this.tickDrawable;
        // The old drawable's callback is cleared so that it stops invalidating the seek bar after
        // it is replaced.
        if (oldTickDrawable != null) {
            oldTickDrawable.setCallback(null);
        }
        this.tickDrawable = newTickDrawable;

        if (newTickDrawable != null) {
            // Before any tint is applied, the new drawable gets the seek bar as its callback, plus
            // the seek bar's layout direction and, if stateful, its current drawable state.
            newTickDrawable.setCallback(seekBar);

            int layoutDirection = seekBar.getLayoutDirection();
            newTickDrawable.setLayoutDirection(layoutDirection);

            if (newTickDrawable.isStateful()) {
                int[] drawableState = seekBar.getDrawableState();
                newTickDrawable.setState(drawableState);
            }
            // This call only sees tint values set earlier. The call after recycle applies the
            // values read below.
            applyTint();
        }
        seekBar.invalidate();

        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            int value = typedArray.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1);
            PorterDuff.Mode currentMode = this.tintMode;
            // The current mode is passed to parse as its fallback.
            this.tintMode = TintModes.parse(value, currentMode);
            this.hasTintMode = true;
        }

        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            this.tintList = attrsHelper.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            this.hasTint = true;
        }

        // Recycling is safe here because the tint values have already been copied into fields. The
        // final applyTint does not read the array.
        attrsHelper.recycle();
        applyTint();
    }

    /**
     * Does nothing without a drawable, or when neither a tint nor a mode was set. mutate keeps
     * tint changes from reaching other drawables that share the same constant state. The result is
     * stored back so that later draws use the tinted copy.
     */
    public final void applyTint() {
        Drawable drawable = this.tickDrawable;
        if (drawable != null) {
            if (this.hasTint || this.hasTintMode) {
                drawable = drawable.mutate();
                this.tickDrawable = drawable;

                if (this.hasTint) {
                    drawable.setTintList(this.tintList);
                }

                if (this.hasTintMode) {
                    PorterDuff.Mode mode = this.tintMode;
                    this.tickDrawable.setTintMode(mode);
                }

                // State is set again after tinting so that a stateful tint list picks the color
                // for the seek bar's current state.
                if (this.tickDrawable.isStateful()) {
                    Drawable tintDrawable = this.tickDrawable;
                    TickSeekBar seekBar = this.seekBar;
                    int[] drawableState = seekBar.getDrawableState();
                    tintDrawable.setState(drawableState);
                }
            }
        }
    }

    public final void drawTicks(Canvas canvas) {
        if (this.tickDrawable != null) {
            TickSeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();

            // When max is 0 or 1, nothing is drawn.
            if (max > 1) {
                int halfWidth;
                int intrinsicWidth = this.tickDrawable.getIntrinsicWidth();
                int intrinsicHeight = this.tickDrawable.getIntrinsicHeight();

                // A negative intrinsic size falls back to a half extent of 1. For example, width 9
                // gives halfWidth 4 and bounds from -4 to 4.
                if (intrinsicWidth >= 0) {
                    halfWidth = intrinsicWidth / 2;
                } else {
                    halfWidth = 1;
                }

                int halfHeight;
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                } else {
                    halfHeight = 1;
                }

                // The bounds are centered on the origin, so each translate puts the center of a
                // tick on its position.
                this.tickDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);

                int availableWidth =
                        seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                // Example: width 220, left and right padding 10 each, max 4. That gives 200 px
                // available and an interval of 50, so ticks land at x 10, 60, 110, 160 and 210,
                // vertically centered.
                float interval = (float) availableWidth / (float) max;
                int saveCount = canvas.save();

                canvas.translate(
                        (float) seekBar.getPaddingLeft(),
                        (float) (seekBar.getHeight() / 2)
                );
                // i runs from 0 to max, so max+1 ticks are drawn with both ends included.
                // restoreToCount undoes the translate made after the last tick.
                for (int i = 0; i <= max; ) {
                    this.tickDrawable.draw(canvas);
                    i++;
                    canvas.translate(interval, 0.0f);
                }

                canvas.restoreToCount(saveCount);
            }
        }
    }
}
