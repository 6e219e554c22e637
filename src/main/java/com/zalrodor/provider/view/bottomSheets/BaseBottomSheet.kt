/*
 * Wraps each subclass's layout in a shared parent layout that also holds a progress spinner, so a
 * sheet can cross-fade between its content and the spinner. onCreateView(inflater, ...) builds
 * that tree and keeps both views, then onViewCreated hands the content to the subclass's
 * onCreateView(view). fadeProgressVisible works only after the views are created, since both
 * fields are lateinit.
 */
package com.zalrodor.provider.view.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.fade
import com.zalrodor.utils.setGone

/** A bottom sheet with a progress overlay over its content, as BaseFragment has. */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {
    private lateinit var progressBar: ProgressBar
    private lateinit var contentView: View

    @LayoutRes
    abstract fun getLayout(viewGroup: ViewGroup?): Int

    abstract fun onCreateView(view: View)

    // MasterBottomSheet answers true; nothing in the library reads it.
    open fun getForceDismiss(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val parentView = inflater.inflate(R.layout.fragment_parent, container, false)
        // With attachToRoot true, inflate returns the layout_root container, so contentView is
        // that container, not the subclass layout's own root.
        contentView = inflater.inflate(getLayout(container), parentView.findViewById<RelativeLayout>(R.id.layout_root), true)
        progressBar = parentView.findViewById(R.id.progress_circular)
        progressBar.setGone(true)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateView(contentView)
    }

    fun fadeProgressVisible(isVisible: Boolean) {
        // Showing fades the spinner from 0 to 1 and the content from 1 to 0; hiding does the
        // reverse.
        progressBar.fade(if (isVisible) 0f else 1f, if (isVisible) 1f else 0f, 300)
        contentView.fade(if (isVisible) 1f else 0f, if (isVisible) 0f else 1f, 300)
        progressBar.setGone(!isVisible)
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)
}
