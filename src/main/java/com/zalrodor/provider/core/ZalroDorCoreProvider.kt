package com.zalrodor.provider.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import java.lang.ref.WeakReference

class ZalroDorCoreProvider : ContentProvider() {

    override fun insert(uri: Uri, p1: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        p1: Array<out String>?,
        p2: String?,
        p3: Array<out String>?,
        p4: String?
    ): Cursor? {
        return null
    }

    override fun onCreate(): Boolean {
        contextRef = context
            ?.let(::WeakReference)
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, p1: String?, p2: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, p1: ContentValues?, p2: String?, p3: Array<out String>?): Int {
        return 0
    }

    companion object {
        private var contextRef: WeakReference<Context>? = null
        fun getContextRef(): WeakReference<Context>? {
            return contextRef
        }
    }

}
