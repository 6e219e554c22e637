package com.zalrodor.provider.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zalrodor.provider.core.view.ButtonClickListener

abstract class Adapter<T, VH : RecyclerView.ViewHolder>(private var array: Array<T>) :
    RecyclerView.Adapter<VH>() {
    /**
     * Sets the adapter's click listener
     *
     * @see onClickItemListener
     */
    private var onClickItemListener: OnClickItemListener<T>? = null

    fun setOnClickItemListener(listener: OnClickItemListener<T>?) {
        onClickItemListener = listener
    }

    /**
     * Appends new data to the end of the current items
     *
     * @param item data to add
     */
    fun add(item: T) {
        // Appending builds a new array one longer, so the new item sits at the last index. For
        // example, with 3 items it lands at index 3.
        array += item
        notifyItemInserted(array.size - 1)
    }

    override fun getItemCount(): Int {
        return array.size
    }

    /**
     * @return Layout references
     */
    @get:LayoutRes
    abstract val layout: Int

    /**
     * Used for binding data
     */
    abstract fun onBind(holder: VH, item: T, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = array[position]
        // This is set on every bind and replaces the listener on a recycled view. The item and
        // position are fixed at bind time.
        holder.itemView.setOnClickListener(object : ButtonClickListener {
            override fun onViewClick(v: View?, clickPosition: Int) {
                // The adapter position is reported, not the one passed to the click callback
                v?.postDelayed({
                    // The listener is read only when the delayed run fires, so a listener cleared
                    // within those 200 ms gets no event.
                    val onClickItemListener: OnClickItemListener<T>? = onClickItemListener
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(
                            item,
                            holder.itemView,
                            position
                        )
                    }
                }, 200)
            }
        })
        // onBind runs after the click listener is set, so a listener set there replaces this one.
        onBind(holder, item, position)
    }

    abstract fun onCreateVH(v: View, viewGroup: ViewGroup, viewType: Int): VH
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent only
        // supplies layout params.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(layout, viewGroup, false)
        return onCreateVH(view, viewGroup, viewType)
    }

    /**
     * Meant to remove an item from current items; the collected items are not applied yet
     *
     *
     * TODO fix adapter remove method
     *
     * @param item data to remove
     */
    fun remove(item: T) {
        var keepRest = false
        val list = ArrayList<T>()
        for (element in array) {
            if (keepRest) list.add(element)
            else if (item != element) {
                list.add(element)
                keepRest = true
            }
        }
        notifyItemChanged(array.size - 1)
    }

    /**
     * Replaces current items with new data
     *
     * @param items new items
     */
    fun swap(items: Array<T>) {
        // The given array is kept as is, with no copy. A later add() builds a new array and leaves
        // the caller's untouched.
        array = items
        notifyDataSetChanged()
    }
}
