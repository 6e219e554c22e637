package listener

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

/**
 * A field that opens its own picker instead of the soft keyboard: a click, or the field taking the
 * focus, reaches onFocusChanged; the text selection menu (copy, paste) never opens.
 */
interface ActionModeCallback : ActionMode.Callback, View.OnClickListener, View.OnFocusChangeListener {
    fun onFocusChanged(view: View?, hasFocus: Boolean)

    override fun onClick(v: View?) = onFocusChanged(v, true)

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) onFocusChanged(v, hasFocus)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false

    override fun onDestroyActionMode(mode: ActionMode?) {}
}
