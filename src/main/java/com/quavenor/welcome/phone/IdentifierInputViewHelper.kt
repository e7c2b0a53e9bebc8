/*
 * Switches a registration form's identifier field between an email text field and a phone field.
 * The choice is kept in an IdentifierInputViewModel scoped to the fragment, so it survives the
 * recreation of views. The form's phone and email flow flags decide which kinds are allowed, and
 * the toggle shows only when both are. Text edits, phone changes and toggles all call one
 * listener, which setOnChangedListener replaces. isValid and getIdentifier read whichever field is
 * current.
 */
package com.quavenor.welcome.phone

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.Identifier
import com.quavenor.core.manager.model.Phone
import com.quavenor.core.util.isEmail
import com.quavenor.widget.phone.PhoneField
import unnamed.AccountRegistrationDialog

/**
 * The identifier field of a registration form: an email ([inputLayout]) or, where the form's phone
 * flow is on, a phone ([countryPicker]); [toggle] switches between them. Each change of the text or
 * of the kind is told to the listener.
 */
class IdentifierInputViewHelper(
    fragment: Fragment,
    @IdRes val containerId: Int,
    val countryPicker: PhoneField,
    val inputLayout: TextInputLayout,
    private val toggle: View,
) {
    /**
     * Scoped to the fragment, so the email-or-phone choice outlives the fragment's views.
     */
    private val state = ViewModelProvider(fragment)[IdentifierInputViewModel::class.java]
    /**
     * Starts as a no-op, so changes made before setOnChangedListener is called are dropped.
     */
    private var listener: () -> Unit = {}

    init {
        // A fragment that is not an AccountRegistrationDialog gets email only: phone is off, email
        // is on, and the toggle is hidden.
        val form = fragment as? AccountRegistrationDialog
        val phoneFlow = form?.isPhoneFlowEnabled() ?: false
        val emailFlow = form?.isEmailFlowEnabled() ?: true
        if (!phoneFlow) state.isPhone = false
        // Runs after the phone check, so when both flows are off the phone field wins.
        if (!emailFlow) state.isPhone = true
        toggle.isVisible = phoneFlow && emailFlow
        toggle.setOnClickListener {
            state.isPhone = !state.isPhone
            show()
            listener()
        }
        inputLayout.editText?.doAfterTextChanged {
            // Any edit clears the layout's error before the listener is told.
            inputLayout.error = null
            listener()
        }
        countryPicker.callback = { listener() }
        // Applies the restored or forced choice before the form is first shown.
        show()
    }

    private fun show() {
        countryPicker.isVisible = state.isPhone
        inputLayout.isVisible = !state.isPhone
        (toggle as? android.widget.TextView)?.setText(if (state.isPhone) R.string.registration_use_email else R.string.registration_use_phone)
    }

    fun isPhone(): Boolean = state.isPhone

    fun setOnChangedListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun isValid(): Boolean = if (state.isPhone) {
        // Counts digits only, so "12-34-567" has 7 digits and passes, while 6 digits fail.
        countryPicker.phoneNumber.count(Char::isDigit) >= MIN_PHONE_DIGITS
    } else {
        // The text is trimmed first so surrounding spaces do not fail the email check;
        // getIdentifier trims the same way.
        inputLayout.editText?.text.toString().trim().isEmail()
    }

    fun getIdentifier(): Identifier =
        if (state.isPhone) Phone(countryPicker.phoneNumber) else Email(inputLayout.editText?.text.toString().trim())

    private companion object {
        const val MIN_PHONE_DIGITS = 7
    }
}
