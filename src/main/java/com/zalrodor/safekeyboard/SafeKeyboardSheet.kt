package com.zalrodor.safekeyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** What the safe keyboard types: the field's real value, and its actions (EditorInfo.IME_ACTION_NEXT or IME_ACTION_DONE). */
interface KeyboardListener {
    fun onPinTextChanged(view: View?, pin: String?)

    fun onSheetAction(view: View?, action: Int)
}

/**
 * A keyboard of the app's own for secret fields (PIN, CVV2), so that no input method sees them:
 * the field shows one mask character per digit and only the listener gets the real value. The
 * "random" keyboard type shuffles the digit keys.
 */
class SafeKeyboardSheet(private val manager: FragmentManager, private val keyboardType: String?) : BottomSheetDialogFragment() {
    private var target: EditText? = null
    private var listener: KeyboardListener? = null
    private val values = HashMap<Int, String>()

    /** Types into the target from now on; opens the sheet unless it is open. */
    fun show(target: EditText, l: KeyboardListener) {
        this.target = target
        listener = l
        // A dismissal still pending would close the sheet just opened.
        manager.executePendingTransactions()
        if (!isAdded) show(manager, SafeKeyboardSheet::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val digits = (1..9).map(Int::toString) + "0"
        val keys = (if (keyboardType == "random") digits.shuffled() else digits).toMutableList()
        keys.addAll(9, listOf(DELETE))
        keys.addAll(listOf(NEXT, DONE))
        val grid = GridLayout(requireContext())
        grid.columnCount = 3
        for (key in keys) grid.addView(Button(requireContext()).also {
            it.text = key
            it.setOnClickListener { press(key) }
        })
        return grid
    }

    private fun press(key: String) {
        val view = target ?: return
        when (key) {
            NEXT -> listener?.onSheetAction(view, EditorInfo.IME_ACTION_NEXT)
            DONE -> listener?.onSheetAction(view, EditorInfo.IME_ACTION_DONE)
            else -> {
                val old = values[view.id].orEmpty()
                val value = if (key == DELETE) old.dropLast(1) else old + key
                values[view.id] = value
                view.setText(MASK.repeat(value.length))
                listener?.onPinTextChanged(view, value)
            }
        }
    }

    private companion object {
        const val DELETE = "⌫"
        const val NEXT = "Next"
        const val DONE = "Done"
        const val MASK = "•"
    }
}
