/*
 * Two bottom sheets that report a pick through a callback set after construction. CardPickerSheet
 * is made by create, which stores the cards in the arguments as a serializable ArrayList.
 * onCreateView reads them back as one clickable row per card. A row click hands that card to the
 * callback, and a cancel hands it null. DatePickerSheet builds a year picker and a month picker
 * and passes both values as strings when OK is pressed.
 */
package sheet

import android.content.DialogInterface
import android.icu.util.Calendar
import android.icu.util.ULocale
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import model.CardItem
import payment.groupPan
import java.util.Locale

/** Offers the buyer's saved cards; the callback gets the card picked, or null when the sheet is cancelled. */
class CardPickerSheet : BottomSheetDialogFragment() {
    /**
     * Null until setOnCardSelected is called; with no callback set, a pick or cancel still closes
     * the sheet but reports nothing.
     */
    private var onCardSelected: ((CardItem?) -> Unit)? = null

    fun setOnCardSelected(l: (CardItem?) -> Unit) {
        onCardSelected = l
    }

    fun show(manager: FragmentManager) = show(manager, CardPickerSheet::class.java.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // The cast holds for sheets made by create, since that is where the list is stored;
        // requireArguments throws if no arguments were set.
        @Suppress("UNCHECKED_CAST")
        for (card in requireArguments().getSerializable(CARDS) as List<CardItem>) list.addView(TextView(requireContext()).also {
            it.text = "${groupPan(card.pan)}   ${card.expiryYear}/${card.expiryMonth}"
            it.setPadding(48, 32, 48, 32)
            // The card is reported before dismiss, and dismiss does not go through onCancel, so a
            // pick yields one call and never a later null.
            it.setOnClickListener {
                onCardSelected?.invoke(card)
                dismiss()
            }
        })
        return list
    }

    /**
     * Runs on back press or a touch outside the sheet, so the caller can tell a closed sheet from
     * a pick.
     */
    override fun onCancel(dialog: DialogInterface) {
        onCardSelected?.invoke(null)
    }

    companion object {
        private const val CARDS = "cards"

        fun create(list: List<CardItem>) = CardPickerSheet().also { it.arguments = bundleOf(CARDS to ArrayList(list)) }
    }
}

/** Picks a card's expiry: a year of the Iranian (solar) calendar, as printed on the cards, and a month "01" to "12". */
class DatePickerSheet : BottomSheetDialogFragment() {
    private var onDateSelected: ((String, String) -> Unit)? = null

    fun setOnDateSelected(l: (year: String, month: String) -> Unit) {
        onDateSelected = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the current Persian year is 1403, the year picker spans 1403 to 1413.
        val thisYear = Calendar.getInstance(ULocale("fa_IR@calendar=persian")).get(Calendar.YEAR)
        val year = NumberPicker(requireContext())
        year.minValue = thisYear
        year.maxValue = thisYear + 10
        val month = NumberPicker(requireContext())
        month.minValue = 1
        month.maxValue = 12
        // The formatter changes only what is shown; the value stays an Int, so OK pads it again,
        // turning 3 into "03".
        month.setFormatter { String.format(Locale.US, "%02d", it) }
        val ok = Button(requireContext())
        ok.setText(android.R.string.ok)
        ok.setOnClickListener {
            onDateSelected?.invoke(year.value.toString(), String.format(Locale.US, "%02d", month.value))
            dismiss()
        }
        val sheet = LinearLayout(requireContext())
        sheet.addView(year)
        sheet.addView(month)
        sheet.addView(ok)
        return sheet
    }
}
