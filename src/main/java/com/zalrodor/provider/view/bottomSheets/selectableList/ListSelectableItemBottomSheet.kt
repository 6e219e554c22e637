/*
 * Shows a bottom sheet that lists the items of an array and reports the one the user taps. The
 * array goes to an inner adapter, which calls the subclass's abstract onBind to fill each row's
 * name, description and image views. A click posts the item to selectLiveData and closes the
 * sheet. title and iconURL must be set before the sheet's view is created, because onCreateView
 * reads them.
 */
package com.zalrodor.provider.view.bottomSheets.selectableList

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.view.adapters.Adapter
import com.zalrodor.provider.view.adapters.OnClickItemListener
import com.zalrodor.provider.view.adapters.ViewHolder
import com.zalrodor.provider.view.bottomSheets.BaseBottomSheet

abstract class ListSelectableItemBottomSheet<T>(private val list: Array<T>) : BaseBottomSheet() {
    /**
     * Gets each tapped item through postValue, which passes it to observers later on the main
     * thread rather than at once.
     */
    val selectLiveData = MutableLiveData<T>()
    var title: String? = null
    var iconURL: String? = null

    val adapter = ListAdapter(list)

    override fun getLayout(group: ViewGroup?) = R.layout.bottomsheet_selectable_list

    override fun onCreateView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        view.findViewById<TextView>(R.id.txt_header).text = title
        // iconURL is force-unwrapped, so leaving it null makes view creation throw.
        ImageLoader.loadUrl(view.findViewById<ImageView>(R.id.img), iconURL!!, true)

        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        adapter.setOnClickItemListener(object : OnClickItemListener<T> {
            override fun onClickItem(item: T, v: View, position: Int) {
                selectLiveData.postValue(item)
                // dismissAllowingStateLoss still closes the sheet after its state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        })
    }

    inner class ListAdapter(array: Array<T>) : Adapter<T, ListAdapter.VH>(array) {
        override val layout = R.layout.item_selectable_list

        override fun onBind(vh: VH, item: T, position: Int) {
            // The adapter only supplies the holder and item; the subclass fills the row.
            this@ListSelectableItemBottomSheet.onBind(vh, item)
        }

        override fun onCreateVH(view: View, parent: ViewGroup, viewType: Int): VH {
            return VH(view)
        }

        inner class VH(v: View) : ViewHolder(v) {
            val txtName = v.findViewById<TextView>(R.id.txt_name)
            val txtDescription = v.findViewById<TextView>(R.id.txt_description)
            val img = v.findViewById<ImageView>(R.id.img)
        }
    }

    abstract fun onBind(vh: ListSelectableItemBottomSheet<T>.ListAdapter.VH, item: T)

}
