/*
 * Runs a card-payment screen whose data comes from the launching intent's URI. onCreate asks
 * PaymentViewModel to load it; on success onDataLoaded fills in the merchant details, card
 * suggestions, the safe keyboard for PIN and CVV2, and the session countdown, and on failure it
 * returns RESULT_CANCELED. The safe keyboard writes the real PIN and CVV2 into the fields' tags,
 * and submitPayment reads those tags once the typed text passes its checks. The OTP button and the
 * pay button each start a view-model request and observe its LiveData, and the OTP button's tag
 * marks its cooldown. The window is flagged FLAG_SECURE, so its content is kept out of screenshots
 * and non-secure displays.
 */
package com.zalrodor.provider.mpg

import payment.PaymentViewModel
import payment.digitsOf
import payment.isEmpty
import payment.isValidPan
import payment.parseExpiry
import payment.attachFocusListener
import payment.setPanText
import payment.setupPanInput
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.zalrodor.provider.core.view.ButtonClickListener
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.core.view.FadeAnimator
import com.zalrodor.provider.core.view.FontLoader
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.core.view.TextStyler
import com.zalrodor.safekeyboard.KeyboardListener
import com.zalrodor.safekeyboard.SafeKeyboardSheet
import sheet.CardPickerSheet
import sheet.DatePickerSheet
import model.ErrorMessageHelper
import model.CardItem
import model.PaymentInfo
import model.PaymentRequest
import listener.ActionModeCallback

/**
 * Views are looked up by id every time they are used, so each id used here must exist in
 * sdk_shaparak_mpg_activity.
 */
class MobilePaymentGatewayActivity : AppCompatActivity() {

    /**
     * Set in onCreate, and every later use goes through a safe call.
     */
    private var viewModel: PaymentViewModel? = null
    /**
     * Stays null until setupKeyboard runs after a successful load, so focusListener's show call
     * does nothing before that.
     */
    private var keyboardSheet: SafeKeyboardSheet? = null

    /**
     * Attached to the PIN and CVV2 fields by setupKeyboard. It does not check hasFocus, so it
     * opens the sheet and clears the date and PAN focus on every focus change it gets.
     */
    private val focusListener: ActionModeCallback = object : ActionModeCallback {
        private fun scrollToView(view: View) {
            val scrollView = findViewById<ScrollView>(R.id.scrollView)
            // smoothScrollBy is relative, so a field whose bottom is at 800 px scrolls the page
            // 900 px further, clamped by the ScrollView to its content.
            scrollView.smoothScrollBy(0, view.bottom + 100)
            view.requestFocus()
        }

        override fun onFocusChanged(view: View?, hasFocus: Boolean) {
            if (view != null) {
                // Posted 500 ms later, so the scroll runs after the sheet has been shown by the
                // next line.
                view.postDelayed({ scrollToView(view) }, 500)
            }

            keyboardSheet?.show(view as EditText, keyboardListener)
            findViewById<TextInputEditText>(R.id.edt_date).clearFocus()
            findViewById<TextInputEditText>(R.id.edt_pan).clearFocus()
        }
    }

    /**
     * Gets input from the safe keyboard. Only the PIN and CVV2 fields keep the reported value, in
     * their tags; any other view is ignored.
     */
    private val keyboardListener = object : KeyboardListener {
        override fun onPinTextChanged(view: View?, pin: String?) {
            if (view == findViewById<TextInputEditText>(R.id.edt_pin) ||
                view == findViewById<TextInputEditText>(R.id.edt_cvv)
            ) {
                // view has just matched one of the two fields, so it is non-null here.
                findViewById<TextInputEditText>(view!!.id).setTag(pin)
            }
        }

        override fun onSheetAction(view: View?, action: Int) {
            when (action) {
                // IME_ACTION_NEXT steps focus from CVV2 to PIN and from PIN to the date field; from any
                // other field it only closes the sheet.
                EditorInfo.IME_ACTION_NEXT -> {
                    if (findViewById<TextInputEditText>(R.id.edt_pin).isFocused) {
                        keyboardSheet?.dismissAllowingStateLoss()
                        findViewById<TextInputEditText>(R.id.edt_date).requestFocus()
                    } else if (findViewById<TextInputEditText>(R.id.edt_cvv).isFocused) {
                        keyboardSheet?.dismissAllowingStateLoss()
                        findViewById<TextInputEditText>(R.id.edt_pin).requestFocus()
                    } else {
                        keyboardSheet?.dismissAllowingStateLoss()
                    }
                }

                // DONE only closes the sheet, and any other action is ignored.
                EditorInfo.IME_ACTION_DONE -> {
                    keyboardSheet?.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * FLAG_SECURE is set before setContentView so the content is protected from its first frame.
     * The font is applied to the whole decor view before the data binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.sdk_shaparak_mpg_activity)
        TextStyler.changeFont(window.decorView, FontStyle.Light)

        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        // The observer receives a single Result. The screen stays in its loading state until
        // onDataLoaded gets it.
        viewModel?.load(intent.data)
            ?.observe(this, Observer { result: Result<PaymentInfo?>? -> onDataLoaded(result) })
    }

    override fun onResume() {
        super.onResume()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Sets the OCRA font on the PAN field, which may be absent, on every start. bindPaymentInfo
     * sets it again after loading.
     */
    override fun onStart() {
        super.onStart()
        val edtPan = findViewById<EditText?>(R.id.edt_pan)
        edtPan?.setTypeface(FontLoader.load(FontStyle.OCRA, this))
    }

    /**
     * The steps run in a fixed order: bind the views, then card suggestions, then the keyboard
     * sheet, then the countdown. On failure the result intent has no data and the activity
     * finishes.
     */
    private fun onDataLoaded(result: Result<PaymentInfo?>?) {
        if (result!!.isSuccess) {
            val info = result.getOrNull()
            bindPaymentInfo(info)
            setupCardSuggestions(info!!.getCardList())
            setupKeyboard(info.keyboardType())
            startTimer(info.timerSeconds())
        } else {
            setResultAndFinish(RESULT_CANCELED, "com.zalrodor.provider.mpg.payment.result", null, true)
        }
    }

    /**
     * Fades in the root, hides the spinner and fills the merchant, transaction, PSP logo and
     * pay-button text. The OTP and pay click listeners capture info, so the mobile number they
     * send is the one from the loaded payment info.
     */
    private fun bindPaymentInfo(info: PaymentInfo?) {
        FadeAnimator.fade(findViewById<LinearLayout>(R.id.root_view))
        findViewById<TextInputEditText>(R.id.edt_pan)?.setTypeface(FontLoader.load(FontStyle.OCRA, this))
        findViewById<ProgressBar>(R.id.progress_circular).setVisibility(View.GONE)
        findViewById<TextView>(R.id.txt_merchant_name).setText(info!!.merchant().name())
        findViewById<TextView>(R.id.txt_transaction_id).setText(info.transactionId())

        ImageLoader.load(findViewById<ImageView>(R.id.img_psp), info.psp().logo())
        setupPanInput(findViewById<TextInputEditText>(R.id.edt_pan))
        findViewById<AppCompatButton>(R.id.btn_pay).setText(
            ImageLoader.payButtonText(
                info.amount(),
                getString(R.string.zalrodor_sdk_mpg_iir),
                getString(R.string.zalrodor_sdk_mpg_payment)
            )
        )

        findViewById<ImageButton>(R.id.btn_back)
            .setOnClickListener(View.OnClickListener { view: View? -> this.onBackClicked(view) })
        findViewById<FrameLayout>(R.id.txt_cancel).setOnClickListener(
            View.OnClickListener { view: View? -> this.onCancelClicked(view) })
        attachFocusListener(
            findViewById<TextInputEditText>(R.id.edt_date),
            object : ActionModeCallback {
                // A new DatePickerSheet is built on every focus change of the date field, whether
                // it gains or loses focus.
                override fun onFocusChanged(view: View?, hasFocus: Boolean) {
                    val datePicker = DatePickerSheet()
                    datePicker.setOnDateSelected { year: String, month: String ->
                        var year = year
                        // Only the last two digits of the year are shown
                        if (year.isNotEmpty()) year = year.substring(2)
                        // For year "2027" and month "05" the field shows "27 / 05". An empty year
                        // gives " / 05".
                        findViewById<TextInputEditText>(R.id.edt_date).setText("$year / $month")
                    }
                    datePicker.show(supportFragmentManager, DatePickerSheet::class.java.name)
                }
            }
        )

        val buttonProgress = findViewById<ButtonProgress>(R.id.btn_otp)
        ImageLoader.bindClick(
            buttonProgress,
            2,
            object : ButtonClickListener {
                override fun onSecondaryClick(view: View, buttonId: Int) {
                    val progress = findViewById<ButtonProgress>(R.id.btn_otp)
                    // Looks the button up again by id, and requestOtp uses its tag as the cooldown
                    // marker.
                    requestOtp(progress, info.mobile())
                }
            })

        val btnPay = findViewById<AppCompatButton>(R.id.btn_pay)
        ImageLoader.bindClick(
            btnPay,
            2,
            object : ButtonClickListener {
                override fun onSecondaryClick(view: View, buttonId: Int) {
                    submitPayment(info.mobile())
                }
            })
    }

    /**
     * With no saved cards the cards button is hidden and no PAN listeners are attached.
     */
    private fun setupCardSuggestions(cardList: List<CardItem>?) {
        if (cardList == null || cardList.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.btn_cards).setVisibility(View.GONE)
            return
        }

        // Keeps the card sheet from reopening right after it was shown
        var canShowBottomSheet = true

        fun showCardSheet(view: View) {
            // Uses non-short-circuit and, so all three checks run. The sheet opens only for a
            // focused, empty PAN field outside the cooldown.
            val shouldShow =
                view.isFocused and canShowBottomSheet and findViewById<TextInputEditText>(R.id.edt_pan).isEmpty()
            if (shouldShow) {
                val sheet = CardPickerSheet.create(cardList)
                sheet.show(supportFragmentManager)
                // A selected card fills the PAN and the date, using the stored year as is, unlike
                // the date picker which keeps only two digits, and then moves focus to CVV2. With
                // or without a card, the soft keyboard is requested for the PAN field 100 ms
                // later.
                sheet.setOnCardSelected { card: CardItem? ->
                    if (card != null) {
                        setPanText(findViewById<TextInputEditText>(R.id.edt_pan), card.pan)
                        findViewById<TextInputEditText>(R.id.edt_date)
                            .setText(card.expiryYear + " / " + card.expiryMonth)
                        findViewById<TextInputEditText>(R.id.edt_cvv).requestFocus()
                    }
                    findViewById<TextInputEditText>(R.id.edt_pan).postDelayed({
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(
                            findViewById<TextInputEditText>(R.id.edt_pan),
                            InputMethodManager.SHOW_IMPLICIT
                        )
                    }, 100)
                }
                canShowBottomSheet = false
                // A single tap can fire both the focus listener and the click listener. The 2500
                // ms cooldown lets only the first of them open the sheet.
                view.postDelayed({ canShowBottomSheet = true }, 2500)
            }
        }

        findViewById<TextInputEditText>(R.id.edt_pan).setOnFocusChangeListener(
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    showCardSheet(view)
                }
            })

        findViewById<TextInputEditText>(R.id.edt_pan).setOnClickListener(
            View.OnClickListener { view -> showCardSheet(view) })
    }

    /**
     * Must run before the PIN or CVV2 field takes focus, since focusListener needs keyboardSheet
     * to show anything.
     */
    private fun setupKeyboard(keyboardType: String?) {
        keyboardSheet =
            SafeKeyboardSheet(getSupportFragmentManager(), keyboardType)
        attachFocusListener(findViewById<TextInputEditText>(R.id.edt_pin), focusListener)
        attachFocusListener(findViewById<TextInputEditText>(R.id.edt_cvv), focusListener)
    }

    /**
     * Starts the session countdown and shows each tick in txt_timer. A failed tick ends the screen
     * through onTimerTick.
     */
    private fun startTimer(seconds: Int) {
        viewModel?.startTimer(seconds)
        viewModel?.timer()
            ?.observe(this, Observer { value: Result<String?>? -> this.onTimerTick(value) })
    }

    /**
     * Hides the button's spinner and shows a sent or error toast. Only a successful send starts
     * the OTP cooldown timer.
     */
    private fun onOtpSent(progress: ButtonProgress, success: Boolean) {
        progress.hideProgress()
        val message =
            if (success) getString(R.string.zalrodor_sdk_mpg_sent) else getString(R.string.zalrodor_sdk_mpg_err_otp)
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()

        if (!success) {
            return
        }

        // A non-null tag marks the OTP cooldown; requestOtp returns early until onTimerTickOf
        // clears it on timer failure.
        progress.tag = true
        viewModel?.startOtpTimer()
        viewModel?.otpTimer()?.observe(this, Observer { value: Result<Any?> -> this.onTimerTickOf(value) })
    }

    /**
     * A success value is the label text to show, cast to String. A failure resets the label and
     * clears the tag, so requestOtp works again.
     */
    private fun onTimerTickOf(result: Result<Any?>) {
        if (result.isSuccess) {
            findViewById<ButtonProgress>(R.id.btn_otp).text = result.getOrNull() as String?
        } else {
            findViewById<ButtonProgress>(R.id.btn_otp).setTag(null)
            findViewById<ButtonProgress>(R.id.btn_otp).text = getString(R.string.zalrodor_sdk_mpg_otp)
        }
    }

    /**
     * On success the URI from the result goes back with RESULT_OK. On failure the loading state
     * from submitPayment is undone and the error is shown. A failed Kotlin Result always carries
     * an exception, so the !! holds.
     */
    private fun onPaymentResult(result: Result<Any?>) {
        if (result.isSuccess) {
            setResultAndFinish(
                RESULT_OK,
                "com.zalrodor.provider.mpg.payment.result",
                result.getOrNull() as Uri?,
                true
            )
        } else {
            FadeAnimator.fade(findViewById<LinearLayout>(R.id.root_view), loading = false)
            findViewById<ProgressBar>(R.id.progress_circular)
                .setVisibility(View.INVISIBLE)
            showError(result.exceptionOrNull()!!)
        }
    }

    private fun showError(error: Throwable) {
        val errorMessage = ErrorMessageHelper()
        errorMessage.setError(error)
        Toast.makeText(this, errorMessage.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Finishing here without calling setResult returns RESULT_CANCELED with no data to the caller.
     */
    private fun onTimerTick(value: Result<String?>?) {
        if (value!!.isSuccess) {
            findViewById<TextView>(R.id.txt_timer).setText(value.getOrNull())
        } else {
            finish()
        }
    }

    /**
     * Every caller passes true, so the activity always finishes after setting the result.
     */
    private fun setResultAndFinish(
        resultCode: Int,
        action: String,
        data: Uri?,
        finishActivity: Boolean
    ) {
        setResult(resultCode, Intent(action).setData(data))
        if (finishActivity) {
            finish()
        }
    }

    /**
     * Like back, cancel finishes without a result, so the caller gets RESULT_CANCELED.
     */
    private fun onCancelClicked(view: View?) {
        finish()
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    /**
     * Does nothing while the button's tag is set, that is, during the cooldown. Otherwise it needs
     * a PAN that passes isValidPan and a non-empty CVV2 field before the progress shows and the
     * request is sent.
     */
    private fun requestOtp(progress: ButtonProgress, mobile: String?) {
        if (progress.getTag() != null) {
            return
        }

        val pan = findViewById<TextInputEditText>(R.id.edt_pan).getText().toString()
        val cvv2 = findViewById<TextInputEditText>(R.id.edt_cvv)

        if (!isValidPan(pan) || cvv2.isEmpty()) {
            Toast.makeText(
                applicationContext,
                getString(R.string.zalrodor_sdk_mpg_err_otp_empty),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        progress.showProgress()
        // The PAN is sent through digitsOf, while the check above used the raw text.
        viewModel?.requestOtp(digitsOf(findViewById<TextInputEditText>(R.id.edt_pan)), mobile)
            ?.observe(this, Observer { success: Boolean? -> this.onOtpSent(progress, success!!) })
    }

    /**
     * The checks read the fields' visible text. PIN length must be 5 to 12 and CVV2 length 3 to 4;
     * for example, a 4-character PIN fails.
     */
    private fun submitPayment(mobile: String?) {
        var hasPanError = findViewById<TextInputEditText>(R.id.edt_pan).isEmpty()
        if (!hasPanError) {
            hasPanError =
                !isValidPan(findViewById<TextInputEditText>(R.id.edt_pan).getText().toString())
        }

        val hasPinError =
            findViewById<TextInputEditText>(R.id.edt_pin).getText()!!.length < 5 || findViewById<TextInputEditText>(R.id.edt_pin)
                .getText()!!.length > 12
        var hasCvvError = findViewById<TextInputEditText>(R.id.edt_cvv).getText()!!.length < 3 ||
                findViewById<TextInputEditText>(R.id.edt_cvv).getText()!!.length > 4

        val date = parseExpiry(findViewById<TextInputEditText>(R.id.edt_date))
        var errorMessage = 0
        // Only the first failing check is reported, in the order PAN, PIN, CVV2, so at most one
        // toast appears.
        if (hasPanError) {
            errorMessage = R.string.zalrodor_sdk_mpg_invalid_pan
        } else if (hasPinError) {
            errorMessage = R.string.zalrodor_sdk_mpg_invalid_pin
        } else if (hasCvvError) {
            errorMessage = R.string.zalrodor_sdk_mpg_invalid_cvv2
        }

        if (errorMessage != 0) {
            val toast = Toast.makeText(this, getString(errorMessage), Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // By this point all three flags are false, so only the date can stop the request. A
        // missing or invalid date returns without a toast.
        if (hasCvvError || hasPanError || hasPinError || (date == null) || !date.isValid()) {
            return
        }

        // The real PIN and CVV2 are kept in the tags by the safe keyboard
        val pin = findViewById<TextInputEditText>(R.id.edt_pin).getTag()!!.toString()
        val cvv = findViewById<TextInputEditText>(R.id.edt_cvv).getTag()!!.toString()

        // The request carries the tag values for PIN and CVV2, the PAN digits and the parsed month
        // and year.
        val panDigits = digitsOf(findViewById<TextInputEditText>(R.id.edt_pan))
        val month = date.month
        val year = date.year
        val request = PaymentRequest(mobile, panDigits, pin, cvv, month, year)

        val root = findViewById<LinearLayout>(R.id.root_view)
        // The fade and the spinner stay in place until onPaymentResult either finishes the
        // activity or undoes them on failure.
        FadeAnimator.fade(root, loading = true)
        findViewById<ProgressBar>(R.id.progress_circular)
            .setVisibility(View.VISIBLE)
        viewModel?.pay(request)
            ?.observe(this, Observer { result: Result<Any?> -> this.onPaymentResult(result) })
    }
}
