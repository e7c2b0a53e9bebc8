package com.quavenor.widget.phone

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The phone-number field of the registration forms (dialling code and number). The trial form has
 * none; it is the type the forms' base asks for.
 */
class PhoneField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
