package com.quavenor.charttools.constructor.viewholder

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views every text field row of the indicator form has. */
interface InputFieldBinding : ViewBinding {
    fun hintView(): TextView
    fun containerView(): View
    fun inputView(): EditText
}

/** A tap anywhere on the row puts the cursor in its field and shows the keyboard. */
internal class InputClickListener(private val binding: InputFieldBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        val input = binding.inputView()
        input.requestFocus()
        input.setSelection(input.text.length)
        input.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(input, 0)
    }
}

/** The row shows it is being edited while its field has the focus. */
internal class FocusHandler(private val holder: AbsInputFieldViewHolder<*, *>, private val binding: InputFieldBinding) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        binding.containerView().isActivated = hasFocus
        holder.itemView.isSelected = hasFocus
    }
}

internal class FocusChangeListener(@Suppress("unused") private val view: View, private val handler: (Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) = handler(hasFocus)
}

/**
 * "Done" on the keyboard ends the edit: the field loses the focus and the keyboard goes. The int is
 * the compiled dispatch index and picks nothing.
 */
internal class EditorActionListener(private val view: TextView, @Suppress("UNUSED_PARAMETER") index: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        view.clearFocus()
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        return true
    }
}
