package com.zalrodor.provider.view.fragments

import android.content.Intent
import androidx.fragment.app.Fragment

/** Sends a screen's result to the host activity's fragments, as a result of -1 and RESULT_OK. */
object FragmentResultSender {
    fun send(fragment: Fragment, intent: Intent) = (fragment as BaseFragment).mutableTask.post(intent)
}

fun sendFragmentResult(fragment: Fragment, intent: Intent) = FragmentResultSender.send(fragment, intent)
