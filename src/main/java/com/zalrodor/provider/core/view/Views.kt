package com.zalrodor.provider.core.view

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zalrodor.provider.core.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

enum class FontStyle { Light, Bold, OCRA }

object FontLoader {
    fun load(style: FontStyle, context: Context): Typeface? = ResourcesCompat.getFont(
        context, when (style) {
            FontStyle.Light -> R.font.light
            FontStyle.Bold -> R.font.bold
            FontStyle.OCRA -> R.font.ocra
        }
    )

    fun loadTypeface(style: FontStyle, context: Context): Typeface? = load(style, context)
}

/** Sets a font on every TextView of a view tree. */
object TextStyler {
    fun applyFont(view: View, style: FontStyle) {
        val typeface = FontLoader.load(style, view.context) ?: return
        setTypeface(view, typeface)
    }

    private fun setTypeface(view: View, typeface: Typeface) {
        if (view is TextView) view.typeface = typeface
        if (view is ViewGroup) for (i in 0 until view.childCount) setTypeface(view.getChildAt(i), typeface)
    }

    fun applyStyle(view: View, style: FontStyle) = applyFont(view, style)

    fun changeFont(view: View, style: FontStyle) = applyFont(view, style)
}

object FadeAnimator {
    /** Fades the view in, or out (also a form while it is loading), and tells the listener when it starts and ends. */
    fun fade(view: View, fadeOut: Boolean = false, listener: Animation.AnimationListener? = null, loading: Boolean = false) {
        listener?.onAnimationStart(null)
        view.fade(hide = fadeOut || loading)
        // animate() is the view's one animator: the end action joins the fade just set up.
        view.animate().withEndAction { listener?.onAnimationEnd(null) }
    }
}

/** Animates the view's alpha from one value to another; hide fades it out. */
fun View.fade(from: Float = 0f, to: Float = 1f, duration: Long = 300, hide: Boolean = false) {
    alpha = if (hide) 1f else from
    animate().alpha(if (hide) 0f else to).setDuration(duration)
}

fun ImageView.load(url: String, fade: Boolean) = ImageLoader.loadUrl(this, url, fade)

/** Loads images into views and formats amounts. */
object ImageLoader {
    private val client by lazy { OkHttpClient() }

    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Downloads the image and sets it; a URL that can't be read leaves the view as it is. */
    fun loadUrl(view: ImageView, url: String, fade: Boolean) {
        val httpUrl = HttpUrl.parse(url) ?: return
        client.newCall(Request.Builder().url(httpUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                val bitmap = response.use { if (it.isSuccessful) BitmapFactory.decodeStream(it.body()!!.byteStream()) else null }
                    ?: return
                view.post { loadDrawable(view, BitmapDrawable(view.resources, bitmap), fade) }
            }
        })
    }

    fun loadImage(view: ImageView, url: String?, fade: Boolean) {
        if (url != null) loadUrl(view, url, fade)
    }

    fun load(view: ImageView, url: String?) = loadImage(view, url, true)

    fun loadDrawable(view: ImageView, drawable: Drawable, fade: Boolean) {
        view.setImageDrawable(drawable)
        if (fade) view.fade()
    }

    fun formatPrice(amount: Long): String = String.format(Locale.US, "%,d", amount)

    fun formatPrice(amount: Long, currency: String): String = formatPrice(amount) + " " + currency

    fun formatAmount(amount: Long, symbol: String): String = formatPrice(amount, symbol)

    fun payButtonText(amount: Long, currency: String, payLabel: String): CharSequence = payLabel + " " + formatPrice(amount, currency)

    fun bindClick(view: View, buttonId: Int, l: ButtonClickListener) = view.setOnClickListener { l.onSecondaryClick(it, buttonId) }
}

/** A click listener whose users override the one callback they need. */
interface ButtonClickListener : View.OnClickListener {
    fun onViewClick(v: View?, pos: Int) {}

    fun onItemClick(view: View?, position: Int) {}

    fun onSecondaryClick(view: View, buttonId: Int) {}

    override fun onClick(v: View?) {
        onViewClick(v, -1)
        onItemClick(v, -1)
    }
}
