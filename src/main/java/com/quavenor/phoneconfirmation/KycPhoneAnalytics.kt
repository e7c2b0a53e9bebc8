/*
 * Parcelable analytics callbacks: one for phone submission, and one that is given the input
 * fragment and its phone field.
 */
package com.quavenor.phoneconfirmation

import android.os.Parcelable
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.phoneconfirmation.input.PhoneInputFragment

interface KycPhoneAnalytics : Parcelable {

    fun trackPhoneSubmitted()

    fun trackPhoneInput(inputFragment: PhoneInputFragment, phoneInput: IQTextInputEditText)
}
