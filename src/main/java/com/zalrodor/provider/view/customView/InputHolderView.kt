/*
 * Builds an input row that inflates its own caption, icon, arrow and description views and adds
 * them as a child. XML attributes are read in init, before onFinishInflate has created those
 * views. At that point the caption and icon setters and setArrowVisible only store their values,
 * and onFinishInflate later copies the stored values onto the new views. After inflation, the same
 * setters update the views directly.
 */
package com.zalrodor.provider.view.customView

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrodor.provider.R
import com.zalrodor.utils.setGone

class InputHolderView(context: Context?, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    var txtCaption: TextView? = null
    var imgIcon: ImageView? = null
    var imgArrow: ImageView? = null
    var txtDescription: TextView? = null

    var caption: String? = null
        public set(value) {
            field = value
            txtCaption?.text = value
        }

    var icon: Drawable? = null
        public set(value) {
            field = value
            imgIcon?.setImageDrawable(value)
        }

    private var isArrowVisible: Boolean? = true

    fun setArrowVisible(value: Boolean?) {
        isArrowVisible = value
        // value is force-unwrapped, so passing null throws; the arrow's gone flag is always the
        // inverse of value.
        imgArrow?.setGone(!value!!)
    }

    init {
        val typedArray = context?.obtainStyledAttributes(attributeSet, R.styleable.InputHolderView)
        caption = typedArray?.getString(R.styleable.InputHolderView_zp_sdk_holder_caption)
        icon = typedArray?.getDrawable(R.styleable.InputHolderView_android_src)
        // When the attribute is absent, it defaults to true.
        setArrowVisible(typedArray?.getBoolean(R.styleable.InputHolderView_zp_sdk_holder_visible_arrow,true))
        // recycle frees the TypedArray, so it must come after every read above.
        typedArray?.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_input, null, false)

        txtCaption = view.findViewById<TextView>(R.id.txt_caption)
        imgIcon = view.findViewById<ImageView>(R.id.img_icon)
        imgArrow = view.findViewById<ImageView>(R.id.img_arrow)
        txtDescription = view.findViewById<TextView>(R.id.txt_description)

        caption?.let { txtCaption?.text = it }
        icon?.let { imgIcon?.setImageDrawable(it) }
        isArrowVisible?.let { imgArrow?.setGone(!it) }
        // The layout was inflated without a parent, so it only joins this view here.
        addView(view)
    }
}
