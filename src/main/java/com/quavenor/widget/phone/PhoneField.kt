package com.quavenor.widget.phone

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/**
 * The phone-number field of the registration forms (dialling code and number). The trial form has
 * none; it is the type the forms' base asks for.
 */
class PhoneField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val country = TextView(context).apply { text = "+" }
    private val number = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }

    /** Told the typed number after each change. */
    var callback: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(country)
        addView(number, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        number.doAfterTextChanged { callback?.invoke(it?.toString().orEmpty()) }
    }

    /** The number as typed (with its '+' and dialling code). */
    val phoneNumber: String get() = number.text.toString()

    fun setNumberNational(value: String) = number.setText(value)

    /** The dialling code opens the country choice. */
    fun setOnCountryClickListener(listener: () -> Unit) = country.setOnClickListener { listener() }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        number.isEnabled = enabled
        country.isEnabled = enabled
    }
}
