/*
 * A horizontal LinearLayout that works as a button with a caption and an indeterminate progress
 * spinner in one place. The constructor reads the XML attributes and creates both child views, but
 * they are attached only in onFinishInflate, after inflation. Calling showProgress or hideProgress
 * sets progressVisibility. That turns clicking off while the spinner shows and starts a fade on
 * the caption. Its listener then swaps which child is visible once the animation ends.
 */
package com.zalrodor.provider.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.zalrodor.provider.core.R

@SuppressLint("Recycle")
class ButtonProgress : LinearLayout {

    private lateinit var progressBar: ProgressBar
    private lateinit var captionView: TextView

    /**
     * -1 marks "no resource" and makes the setter skip the drawable lookup. A null reaches
     * setBackground(null) and clears the background.
     */
    private var _backgroundResourceId: Int? = -1
    var backgroundResourceId: Int?
        get() = _backgroundResourceId
        set(value) {
            _backgroundResourceId = value
            if (value != -1) setBackground(value?.let { AppCompatResources.getDrawable(context, it) })
        }

    private var _text: String? = ""
    var text: String?
        get() = _text
        set(value) {
            _text = value
            captionView.text = value
        }

    /**
     * A null colour is stored but leaves the caption's colour unchanged; the same holds for
     * progressColor.
     */
    private var _textColor: Int? = -1
    var textColor: Int?
        get() = _textColor
        set(value) {
            value?.let {
                captionView.setTextColor(it)
            }
            _textColor = value
        }

    private var _progressColor: Int? = -1
    var progressColor: Int?
        get() = _progressColor
        set(value) {
            value?.let {
                progressBar.indeterminateDrawable.setColorFilter(it, android.graphics.PorterDuff.Mode.MULTIPLY)
            }
            _progressColor = value
        }

    var progressVisibility = false
        set(value) {
            field = value
            // Clicks are refused for as long as the spinner is meant to show, and allowed again
            // once it is hidden.
            isClickable = !value

            FadeAnimator.fade(
                captionView,
                fadeOut = value,
                listener = ProgressAnimationListener(value, this)
            )
        }

    /**
     * Only the attribute-set constructor exists, so the view is built through layout inflation;
     * the children are added later in onFinishInflate.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    private fun addChildViews() {
        addView(getProgressBar())
        addView(getTextView())
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyle: Int = 0) {
        // Both children must exist before the setters below run, because the text and colour
        // setters write straight into them.
        captionView = TextView(context, null, defStyle)
        progressBar = ProgressBar(context)
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.ButtonProgress)
        try {
            text = typedArray?.getString(R.styleable.ButtonProgress_android_text)
            backgroundResourceId = typedArray?.getResourceId(
                R.styleable.ButtonProgress_android_background,
                android.R.drawable.btn_default
            )
            // Without android:textColor the caption keeps its default colour.
            textColor = typedArray?.getColorStateList(R.styleable.ButtonProgress_android_textColor)?.defaultColor
            // An absent progressTint gives -1, which as ARGB is opaque white. MULTIPLY by white
            // leaves the spinner's colours as they were.
            progressColor = typedArray!!.getColor(R.styleable.ButtonProgress_android_progressTint,-1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The array is recycled even when an attribute read above threw, since the catch swallows
        // the exception.
        typedArray?.recycle()
    }

    private fun getProgressBar(): ProgressBar {
        // A square of dpToPx(40) on each side, centred in the row.
        progressBar.layoutParams = LayoutParams(ImageLoader.dpToPx(40), ImageLoader.dpToPx(40)).also {
            it.gravity = Gravity.CENTER
        }
        // It starts hidden; only the animation listener makes it visible.
        progressBar.visibility = View.GONE
        progressBar.isIndeterminate = true
        return progressBar
    }

    fun showProgress() {
        progressVisibility = true
    }

    fun hideProgress() {
        progressVisibility = false
    }

    private fun getTextView(): TextView {
        captionView.layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(ImageLoader.dpToPx(0), 0, ImageLoader.dpToPx(0), 0)
                it.gravity = Gravity.CENTER
            }
        captionView.gravity = Gravity.CENTER
        return captionView
    }

    /**
     * Orientation and the children are set here, not in the constructor, so they apply once the
     * XML content has been inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addChildViews()
    }

    // Swaps the caption and the progress bar once the fade has finished.
    private class ProgressAnimationListener(
        private val visible: Boolean,
        private val progress: ButtonProgress
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        /**
         * With visible true, the caption goes GONE and the spinner shows; with false, the reverse
         * happens, so exactly one child is visible.
         */
        override fun onAnimationEnd(animation: Animation?) {
            if (visible) {
                progress.captionView.visibility = View.GONE
                progress.progressBar.visibility = View.VISIBLE
            } else {
                progress.captionView.visibility = View.VISIBLE
                progress.progressBar.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {}

    }
}
