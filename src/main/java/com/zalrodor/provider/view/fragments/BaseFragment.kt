/*
 * Wraps each subclass layout in a shared parent that holds a progress bar, and fades the content
 * with the fragment's lifecycle. The framework's onCreateView fills the lateinit fields, then
 * onViewCreated passes contentView to the subclass's own onCreateView, so subclasses can use both
 * fields there. Intents emitted through mutableTask reach the hosting LauncherActivity as an OK
 * result. Overriding hasFadeViewPrepare turns off the fades in onResume, onStop, onVisible and
 * onInvisible.
 */
package com.zalrodor.provider.view.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.zalrodor.LauncherActivity
import com.zalrodor.provider.R
import com.zalrodor.provider.core.future.Task
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.TextStyler
import com.zalrodor.provider.core.view.fade
import com.zalrodor.utils.getColorCompat
import com.zalrodor.utils.setGone

abstract class BaseFragment : Fragment() {

    val mutableTask = Task<Intent>()
    lateinit var progressBar: ProgressBar
    lateinit var contentView: View

    open fun hasFadeViewPrepare() = true

    @LayoutRes
    abstract fun getLayout(container: ViewGroup?): Int

    abstract fun onCreateView(view: View)

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val parentView = inflater.inflate(R.layout.fragment_parent, group, false)

        // The view is inflated without a parent, so its own layout params are dropped in favour of
        // the centred MATCH_PARENT by WRAP_CONTENT params below.
        contentView = inflater.inflate(getLayout(group), null, false)
        parentView.findViewById<RelativeLayout>(R.id.layout_root)
            .addView(contentView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })

        progressBar = parentView.findViewById(R.id.progress_circular)
        progressBar.indeterminateDrawable.setColorFilter(
            getColorCompat(requireContext(), R.color.backgroundColorLight),
            PorterDuff.Mode.MULTIPLY
        )
        // The progress bar starts gone; fadeProgressVisible brings it back.
        progressBar.setGone(true)

        TextStyler.applyFont(contentView, FontStyle.Bold)

        // Each Intent delivered to this subscriber is forwarded to the activity.
        mutableTask.subscribe {
            iterateForCallFragment(it)
        }

        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateView(contentView)

    }

    open fun onInvisible(v: View) {
        if (hasFadeViewPrepare())
            v.fade(hide = true)
    }

    open fun onVisible(v: View) {

        if (hasFadeViewPrepare()) {
            v.fade()
        }
    }

    override fun onResume() {
        super.onResume()

        if (hasFadeViewPrepare()) {
            contentView.fade()
        }
    }

    override fun onStop() {
        super.onStop()

        if (hasFadeViewPrepare()) {
            contentView.fade(hide = true)
        }
    }

    /**
     * Nothing happens when the host is not a LauncherActivity; otherwise the intent arrives with
     * request code -1 and RESULT_OK.
     */
    private fun iterateForCallFragment(intent: Intent) {
        (activity as? LauncherActivity)?.onActivityResultToFragments(
            requestCode = -1,
            resultCode = Activity.RESULT_OK,
            data = intent
        )
    }


    /**
     * Shows the progress bar over the content view, or the content view again when [isVisible] is false.
     */

    fun fadeProgressVisible(isVisible: Boolean) {
        // Both fades run for 300 ms in opposite directions, so the two views cross-fade. This
        // needs onCreateView to have run first, because both fields are lateinit.
        if (isVisible) {
            progressBar.fade(0f, 1f, 300)
            contentView.fade(1f, 0f, 300)
            progressBar.setGone(false)
        } else {
            contentView.fade(0f, 1f, 300)
            progressBar.fade(1f, 0f, 300)
            progressBar.setGone(true)
        }
    }

    companion object {

        const val INTENT_FROM_FRAGMENT_NAME = "fragment_name"
    }
}
