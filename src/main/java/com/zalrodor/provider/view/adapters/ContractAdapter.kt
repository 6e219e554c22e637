/*
 * Shows wallets as a single-selection list. Tapping a row records its wallet and position, then
 * rebinds every row. Each row then fades its background to light gray if it is the selected
 * position, or to transparent otherwise.
 */
package com.zalrodor.provider.view.adapters

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrodor.contract.Wallet
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.view.customView.TwiceImageView

class ContractAdapter(data: Array<Wallet>) :
    Adapter<Wallet, ContractAdapter.ContractItemViewHolder>(data) {
    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    private var lastPositionSelected = -1
    var lastSelectedWallet: Wallet? = null
        private set

    private fun setBackgroundColorWithAnimation(view: View, colorTo: Int) {
        val background = view.background
        // Only a plain color background can be animated from its current color; any other
        // background is left as it is.
        if (background is ColorDrawable) {
            val colorAnimator = ValueAnimator.ofArgb(background.color, colorTo).apply {
                addUpdateListener { animator ->
                    view.setBackgroundColor(animator.animatedValue as Int)
                }
                duration = 500
            }
            colorAnimator.start()
        }
    }

    override val layout: Int
        get() = R.layout.item_wallet

    override fun onBind(vh: ContractItemViewHolder, item: Wallet, position: Int) {
        vh.txtName.text = item.name
        vh.img.setColor(item.getColor())
        vh.txtAmount.text = ImageLoader.formatAmount(item.balance.toLong(), item.symbol)
        // The base class attaches its own click listener before calling onBind, so this is the
        // listener left on the row.
        vh.itemView.setOnClickListener {
            lastSelectedWallet = item
            lastPositionSelected = position
            // Rebinding every row lets the old selection fade out while the new one fades in, e.g.
            // going from row 0 to row 2.
            notifyDataSetChanged()
        }
        setBackgroundColorWithAnimation(
            vh.itemView,
            if (lastPositionSelected == position) Color.LTGRAY else Color.TRANSPARENT
        )
    }

    override fun onCreateVH(v: View, viewGroup: ViewGroup, viewType: Int): ContractItemViewHolder {
        return ContractItemViewHolder(v)
    }

    inner class ContractItemViewHolder(v: View) : ViewHolder(v) {
        val txtName: TextView = v.findViewById(R.id.txt_title)
        val txtAmount: TextView = v.findViewById(R.id.txt_subtext)
        val img: TwiceImageView = v.findViewById(R.id.img)

    }
}
