/*
 * Inflates a layout with two image views, then loads a URL into one and a drawable into the other.
 * loadImages and setColor reach those views only after onFinishInflate has set them. Earlier calls
 * do nothing because of the safe calls.
 */
package com.zalrodor.provider.view.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ImageLoader

class TwiceImageView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private var merchantImage: ImageView? = null
    private var launcherImage: ImageView? = null
    fun loadImages(originUrlImage: String, sideImage: Drawable) {
        launcherImage?.let {
            ImageLoader.loadUrl(it, originUrlImage, true)
        }
        merchantImage?.let {
            ImageLoader.loadDrawable(it, sideImage, true)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = View.inflate(context, R.layout.logo_view, null)
        merchantImage = view.findViewById<ImageView>(R.id.img_merchant)
        launcherImage = view.findViewById<ImageView>(R.id.img_launcher)
        addView(view)
    }

    fun setColor(color: Int?) {
        // A null color falls back to red as the tint.
        merchantImage?.setColorFilter(color ?: Color.RED)
    }
}
