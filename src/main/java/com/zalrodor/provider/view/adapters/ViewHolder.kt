/*
 * Base holder for these adapters; its constructor applies the bold font style to the row view
 * through TextStyler.
 */
package com.zalrodor.provider.view.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.TextStyler

/**
 * ViewHolder default concrete implementation
 *
 */
open class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    init {
        TextStyler.applyStyle(v, FontStyle.Bold)
    }
}
