package payment

import android.net.Uri
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalrodor.provider.core.json.fromJson
import com.zalrodor.provider.repository.post
import com.zalrodor.provider.repository.request
import model.PaymentInfo
import model.PaymentRequest
import java.util.Locale
import java.util.concurrent.TimeoutException

/** The seconds before another dynamic PIN can be asked for. */
private const val OTP_SECONDS = 60

/**
 * The card page's data: the page (its address is the data URI the page was started with), the
 * dynamic PIN and the payment go to the payment server; the page's time and the dynamic PIN's
 * cooldown count down as "mm:ss" and end with a failure.
 */
class PaymentViewModel : ViewModel() {
    private var page: Uri? = null
    private val timer = MutableLiveData<Result<String?>>()
    private val otpTimer = MutableLiveData<Result<String?>>()
    private var timerCountdown: CountDownTimer? = null
    private var otpCountdown: CountDownTimer? = null

    fun load(uri: Uri?): LiveData<Result<PaymentInfo?>> {
        page = uri
        return request { post(requireNotNull(uri).toString(), null).fromJson(PaymentInfo::class.java) }
    }

    /** Asks for a dynamic PIN for the card; the answer is whether it was sent. */
    fun requestOtp(pan: String, mobile: String?): LiveData<Boolean?> =
        Transformations.map(request { post(pageAction("otp"), mapOf("pan" to pan, "mobile" to mobile)) }) { it.isSuccess }

    /** Pays with the card; success is the result URI that the page returns. */
    fun pay(req: PaymentRequest): LiveData<Result<Any?>> = request {
        Uri.parse(post(pageAction("pay"), req).fromJson(Map::class.java)!!["url"] as String)
    }

    private fun pageAction(action: String) = requireNotNull(page).buildUpon().appendPath(action).toString()

    fun startTimer(seconds: Int) {
        timerCountdown?.cancel()
        timerCountdown = countdown(seconds, timer)
    }

    fun timer(): LiveData<Result<String?>> = timer

    fun startOtpTimer() {
        otpCountdown?.cancel()
        otpCountdown = countdown(OTP_SECONDS, otpTimer)
    }

    @Suppress("UNCHECKED_CAST")
    fun otpTimer(): LiveData<Result<Any?>> = otpTimer as LiveData<Result<Any?>>

    private fun countdown(seconds: Int, data: MutableLiveData<Result<String?>>): CountDownTimer {
        val countdown = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val left = (millisUntilFinished + 999) / 1000
                data.value = Result.success(String.format(Locale.US, "%02d:%02d", left / 60, left % 60))
            }

            override fun onFinish() {
                data.value = Result.failure(TimeoutException())
            }
        }
        // The full time shows at once, before an observer that comes next can see the last countdown's end.
        countdown.onTick(seconds * 1000L)
        return countdown.start()
    }

    override fun onCleared() {
        timerCountdown?.cancel()
        otpCountdown?.cancel()
    }
}
