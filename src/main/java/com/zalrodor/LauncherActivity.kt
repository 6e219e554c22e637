/*
 * Shows a bottom sheet configured by the launch extras and keeps a process-wide flag saying
 * whether it is running. The companion's launch() starts the activity and sets that flag, and
 * onDestroy clears it. onCreate picks a theme and shows MasterBottomSheet with the extras. It then
 * registers the activity weakly with DeepLinkRouter and reports SERVICE_INITIALIZED to the
 * listener. Later intents with data go through getCallbackOriginUrl and are routed. Activity
 * results are pushed down to every fragment in the tree.
 */
package com.zalrodor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.zalrodor.listener.ServiceEvent
import com.zalrodor.utils.DeepLinkRouter
import com.zalrodor.client.ListenerHolder
import com.zalrodor.utils.selectCase
import com.zalrodor.provider.R
import com.zalrodor.provider.view.bottomSheets.MasterBottomSheet
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate", "unused")
class LauncherActivity : AppCompatActivity() {

    // Rebuilds the URL given in the originUrl parameter and appends the other query parameters to it.
    private fun getCallbackOriginUrl(uri: Uri?): Uri {
        var builder = Uri.parse(uri?.getQueryParameter(EXTRA_CALLBACK_QUERY_PARAM_NAME) ?: "").buildUpon()
        uri?.queryParameterNames?.forEach {
            if (it != EXTRA_CALLBACK_QUERY_PARAM_NAME) {
                builder = builder.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }
        return builder.build()
    }

    /**
     * Walks the fragment tree depth first, so each fragment's children get the result before the
     * fragment itself. Because frs has a default before the required parameters, callers that omit
     * it must pass the others by name.
     */
    internal fun onActivityResultToFragments(
        frs: List<Fragment> = supportFragmentManager.fragments,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        for (fr in frs) {
            if (fr.childFragmentManager.fragments.size > 0)
                onActivityResultToFragments(
                    fr.childFragmentManager.fragments,
                    requestCode,
                    resultCode,
                    data
                )
            fr.onActivityResult(
                requestCode,
                resultCode,
                data
            )

        }
    }

    /**
     * Forwards the result from the top-level fragments down through every nested child manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultToFragments(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Only a night-mode extra equal to MODE_NIGHT_YES leads to the dark style. A missing extra
        // falls back to MODE_NIGHT_NO.
        setTheme(
            selectCase(
                intent.getIntExtra(EXTRA_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO)
                        == AppCompatDelegate.MODE_NIGHT_YES,
                R.style.MyThemeDark,
                R.style.MyTheme
            )
        )
        // A non-null saved state means the activity was recreated. It then finishes instead of
        // showing a second sheet, and the return skips router registration and the initialized
        // event.
        bundle?.let {
            finish()
            return
        }
        MasterBottomSheet().apply {
            arguments = intent.extras
        }.show(supportFragmentManager)
        // Held weakly so the router does not keep a destroyed activity alive.
        DeepLinkRouter.instance.launcher = WeakReference(this)
        ListenerHolder.instance.listener?.onEvent(ServiceEvent.SERVICE_INITIALIZED)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without data are ignored, so nothing is routed for them.
        val originUri = intent?.data?.let { getCallbackOriginUrl(it) }
        if (originUri != null)
            DeepLinkRouter.instance.route(originUri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag so the next launch() does not report SERVICE_ALREADY_RUNNING.
        isRunning = false
        ListenerHolder.instance.listener?.onDestroyed()
    }

    companion object {
        const val EXTRA_PURCHASE_REQUEST = "EXTRA_PURCHASE_REQUEST"
        const val EXTRA_CALLBACK_QUERY_PARAM_NAME = "originUrl"
        const val EXTRA_AUTHORITY = "EXTRA_AUTHORITY"
        const val EXTRA_CONTRACT = "EXTRA_CONTRACT"
        const val EXTRA_SKU_ID = "EXTRA_SKU_ID"
        const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        const val EXTRA_MERCHANT_NAME = "EXTRA_MERCHANT_NAME"
        const val EXTRA_MERCHANT_AVATAR = "EXTRA_MERCHANT_AVATAR"
        const val EXTRA_SHOW_INVOICE = "EXTRA_SHOW_INVOICE"
        const val EXTRA_NIGHT_MODE = "EXTRA_NIGHT_MODE"

        /**
         * Shared by all callers in the process. It is set after startActivity in launch() and
         * cleared only in onDestroy.
         */
        private var isRunning = false

        fun launch(context: Context, bundle: Bundle?) {
            // The event is only reported here. The activity is still started again below.
            if (isRunning)
                ListenerHolder.instance.listener?.onEvent(ServiceEvent.SERVICE_ALREADY_RUNNING)

            Intent(context, LauncherActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // NEW_TASK allows starting from a non-activity context such as the
                    // application.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    // With a null bundle no extras are added, so onCreate uses the light theme.
                    bundle?.let { putExtras(it) }
                }.run {
                    context.startActivity(this)
                    isRunning = true
                }
        }

        fun isRunning(): Boolean = isRunning
    }
}
