/*
 * A TextInputLayout that builds its own TextInputEditText and a separate error TextView from XML
 * attributes, instead of relying on the layout's built-in error text. The init block records the
 * normal box stroke colour and reads the attributes, which then calls initViews. So the field
 * exists once the constructor returns. The "pan" format switches to phone input, a monospace OCRA
 * typeface, 19 characters at most, and dash-stripping in getText. An error shows in red and clears
 * itself through a posted Runnable. onClickableFocusChangeListener turns the field into a tap
 * target that raises no soft keyboard.
 */
package com.zalrodor.provider.mpg.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalrodor.provider.core.view.FadeAnimator
import com.zalrodor.provider.core.view.FontLoader
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.mpg.R
import listener.ActionModeCallback

open class ZVInputEditText(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs), TextWatcher {
    var onPanValidEventAction: (() -> Unit)? = null
    private val errorColor : ColorStateList
    private var hint: String? = null
    var edt: TextInputEditText? = null
        private set
    private var errorView: TextView? = null
    private var format: String? = null
    private var defaultStrokeColor = 0

    private var passwordEnabled = false
    /**
     * A single shared instance, so removeCallbacks can cancel a pending clear before a new one is
     * posted.
     */
    private val clearError = Runnable { error = null }

    init {
        errorColor= ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.holo_red_dark))
        // It is captured before any error recolours the box, so setError(null) can restore it.
        defaultStrokeColor = boxStrokeColor
        readAttributes(attrs)
    }

    private fun initViews() {
        setHint(hint)
        edt = TextInputEditText(context)
        val eParams = TableRow.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, 1F
        )
        errorView = TextView(context)
        val errorParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        errorParams.setMargins(0, ImageLoader.dpToPx(0), ImageLoader.dpToPx(10), ImageLoader.dpToPx(0))
        errorView?.layoutParams = errorParams
        errorView?.visibility = GONE
        errorView?.textSize = 12f
        errorView?.gravity = Gravity.RIGHT
        // The format string is compared exactly; any other value, or none, leaves the field as a
        // plain text input.
        if (format == "pan") {
            edt?.inputType = InputType.TYPE_CLASS_PHONE
            edt?.addTextChangedListener(this)
            edt?.setTypeface(FontLoader.loadTypeface(FontStyle.OCRA,context))
            edt?.filters = arrayOf(InputFilter.LengthFilter(19))
        }
        // This runs after the pan block, so with both attributes set the password input type
        // replaces the phone type.
        if (passwordEnabled) {
            edt?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        addView(edt)
        addView(errorView)
    }

    /**
     * In pan format the dashes are removed, so "1234-5678" is returned as "12345678".
     */
    fun getText(): String = edt?.text.toString().run {
        if (format == "pan") replace("-", "") else this
    }
    fun setText(text: String) {
        edt?.setText(text)
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray =context.obtainStyledAttributes(
            attrs, R.styleable.ZVInputEditText
        )
        try {
            hint = typedArray.getString(R.styleable.ZVInputEditText_android_hint)
            val formatStyleResId = typedArray.getResourceId(
                R.styleable.ZVInputEditText_zv_style, 0
            )
            format = typedArray.getString(R.styleable.ZVInputEditText_zv_format)
            passwordEnabled = typedArray.getBoolean(R.styleable.ZVInputEditText_zv_password, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        typedArray.recycle()
        // The views are built only after all attributes are read, so format and passwordEnabled
        // are final when initViews checks them.
        initViews()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}

    /**
     * The superclass is never called. Errors appear only in errorView, and the layout's own error
     * area stays unused.
     */
    override fun setError(
        sequence: CharSequence?,
    ) {
        // On null, the view fades out only if it is showing, then it is forced to GONE. The hint
        // and stroke colours go back to their defaults.
        if (sequence == null) {
            if (errorView?.visibility != GONE) errorView?.let {
                FadeAnimator.fade(
                    it,
                    fadeOut = true
                )
            }
            errorView?.visibility = GONE
            hintTextColor = defaultHintTextColor
            setBoxStrokeColor(defaultStrokeColor)
            return
        }

        // The fade runs on every non-null error, even one that replaces a message already shown.
        errorView?.let {FadeAnimator.fade(
            it
        )
        }
        errorView?.visibility = View.VISIBLE
        errorView?.text = sequence
        errorView?.setTextColor(errorColor)
        hintTextColor = errorColor
        // The message, the hint and the box outline all use the same dark red.
        setBoxStrokeColor(errorColor.defaultColor)
        // Every error clears itself 2000 ms later through setError(null); a newer error restarts the wait.
        removeCallbacks(clearError)
        postDelayed(clearError, 2000)
    }


    var onClickableFocusChangeListener: ActionModeCallback? = null
        @SuppressLint("ClickableViewAccessibility")
        set(clickableFocusListener) {
            // showSoftInputOnFocus exists only from API 21; on older devices the keyboard may
            // still open.
            if (Build.VERSION.SDK_INT >= 21) edt?.showSoftInputOnFocus = false
            edt?.customSelectionActionModeCallback = clickableFocusListener
            edt?.setOnClickListener(clickableFocusListener)
            edt?.onFocusChangeListener = clickableFocusListener
            // Focus is dropped at once, so the field does not start focused with the new listener
            // attached.
            edt?.clearFocus()
            field = clickableFocusListener
        }

    /**
     * Only the action-mode callback is replaced; the click and focus listeners set through
     * onClickableFocusChangeListener stay.
     */
    fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?){
        edt?.customSelectionActionModeCallback = actionModeCallback
    }

}
