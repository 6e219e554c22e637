/*
 * Serves as the base for the payment screens. Once the view is created, it finds a HeaderView in
 * the layout and makes a tap on it pop the fragment back stack. Subclasses supply the layout and
 * can style headerView, which stays null when no header is found, so they reach it through safe
 * calls.
 */
package com.zalrodor.provider.view.fragments.payment

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zalrodor.provider.view.customView.HeaderView
import com.zalrodor.provider.view.fragments.BaseFragment

abstract class BasePaymentProviderFragment : BaseFragment() {
    protected var headerView: HeaderView? = null

    @LayoutRes
    abstract override fun getLayout(container: ViewGroup?): Int

    override fun onCreateView(view: View) {
        val container = view as ViewGroup
        headerView = findHeaderView(container)

        // A tap on the header acts as back navigation for every screen built on this base.
        headerView?.setOnClickListener {
            fragmentManager?.popBackStack()
        }

    }


    // Returns the first HeaderView found; only the first nested ViewGroup is searched
    private fun findHeaderView(group: ViewGroup): HeaderView? {
        for (i in 0..group.childCount) {
            val view = group.getChildAt(i)
            when (view) {
                is HeaderView -> {
                    return view.findViewById(view.id)
                }
                is ViewGroup -> {
                    return findHeaderView(view)
                }
            }
        }
        return null
    }
}
