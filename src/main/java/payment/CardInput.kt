package payment

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import listener.ActionModeCallback

/** The digits of a card number in groups of four, joined by dashes (at most 16 digits). */
internal fun groupPan(text: String?) = text.orEmpty().filter(Char::isDigit).take(16).chunked(4).joinToString("-")

/** The card number field groups the digits as they are typed: "6037-9911-2345-6789". */
fun setupPanInput(edt: TextInputEditText) {
    edt.filters = arrayOf(InputFilter.LengthFilter(19))
    edt.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val grouped = groupPan(s.toString())
            // The replacement calls this again, and then the text is already grouped.
            if (grouped != s.toString()) s.replace(0, s.length, grouped)
        }
    })
}

fun setPanText(edt: TextInputEditText, pan: String?) {
    edt.setText(groupPan(pan))
    edt.setSelection(edt.length())
}

/** The card number without its dashes. */
fun digitsOf(edt: TextInputEditText): String = edt.text.toString().filter(Char::isDigit)

/** A card number (dashes allowed) of 16 digits whose Luhn check digit is right. */
fun isValidPan(pan: String): Boolean {
    val digits = pan.replace("-", "")
    if (digits.length != 16 || !digits.all(Char::isDigit)) return false
    val sum = digits.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
    }.sum()
    return sum % 10 == 0
}

fun TextInputEditText.isEmpty(): Boolean = text.isNullOrEmpty()

/** A card's expiry as the form holds it, "yy / mm". */
class Expiry(val year: String, val month: String) {
    fun isValid() = year.length == 2 && month.length == 2 && month.toInt() in 1..12
}

fun parseExpiry(edt: TextInputEditText): Expiry? {
    val match = Regex("""(\d+) / (\d+)""").matchEntire(edt.text.toString()) ?: return null
    return Expiry(match.groupValues[1], match.groupValues[2])
}

/** The field opens the callback's picker instead of the soft keyboard (see ActionModeCallback). */
fun attachFocusListener(edt: TextInputEditText, callback: ActionModeCallback) {
    edt.showSoftInputOnFocus = false
    edt.customSelectionActionModeCallback = callback
    edt.setOnClickListener(callback)
    edt.onFocusChangeListener = callback
}
