/*
 * Reports a click on an item together with its view and its position.
 */
package com.zalrodor.provider.view.adapters

import android.view.View

interface OnClickItemListener<T> {
    fun onClickItem(item: T, v: View, position: Int)
}
