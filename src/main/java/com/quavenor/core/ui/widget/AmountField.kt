package com.quavenor.core.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * An amount input: the amount between a start label (a currency sign) and an end label (a unit),
 * over a click area that covers the whole field. Typing is reported to [listener] through
 * [textWatcher], which the owner attaches to the field.
 */
class AmountField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told the field's text each time it changes. */
    fun interface Listener {
        fun onValueChanged(value: String)
    }

    /** What the field accepts: whole numbers or decimals. */
    enum class Type(val inputType: Int) {
        INTEGER(InputType.TYPE_CLASS_NUMBER),
        DECIMAL(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
    }

    /** The field's parts. */
    class Views(val startLabel: TextView, val amountEdit: EditText, val endLabel: TextView, val clickArea: View)

    val views: Views

    /** The amount's edit text. */
    val amountField: EditText get() = views.amountEdit

    var listener: Listener? = null

    /** Hands every change of the text to [listener]. */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            listener?.onValueChanged(s?.toString().orEmpty())
        }
    }

    init {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val start = TextView(context)
        val edit = AutoSizeEditText(context).apply {
            background = null
            maxLines = 1
            isSingleLine = true
            inputType = Type.DECIMAL.inputType
        }
        val end = TextView(context)
        row.addView(start, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        row.addView(edit, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(end, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val clickArea = View(context)
        addView(clickArea, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        views = Views(start, edit, end, clickArea)
    }

    fun setInputType(type: Type) {
        amountField.inputType = type.inputType
    }

    /** Readies the field for the app's keypad: the system keyboard stays hidden, the cursor at the end. */
    fun prepare() {
        amountField.showSoftInputOnFocus = false
        amountField.setSelection(amountField.length())
    }
}

/** A tap on the field's labels or click area moves the input to the field and reports its text. */
class AmountFieldClickListener(
    private val field: AmountField,
    private val listener: AmountField.Listener,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val edit = field.amountField
        edit.requestFocus()
        edit.setSelection(edit.length())
        listener.onValueChanged(edit.text.toString())
    }
}
