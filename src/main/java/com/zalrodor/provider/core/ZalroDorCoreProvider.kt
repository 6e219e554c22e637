/*
 * Provides no data; every query, insert, update, delete and type lookup returns null or 0. Its
 * only effect is that onCreate stores the provider's context in a static weak reference, which
 * getContextRef() exposes to code that has no context of its own.
 */
package com.zalrodor.provider.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import java.lang.ref.WeakReference

class ZalroDorCoreProvider : ContentProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun onCreate(): Boolean {
        // If context is null, contextRef stays null.
        contextRef = context
            ?.let(::WeakReference)
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    companion object {
        /**
         * Null until onCreate runs. Being weak, its get() can also return null later.
         */
        private var contextRef: WeakReference<Context>? = null
        fun getContextRef(): WeakReference<Context>? {
            return contextRef
        }
    }

}
