/*
 * On every non-null loading value, true or false, attaches a new ResendClickableSpan over the last
 * resendCode.length characters of text and sets the spannable again, e.g. a 30-character message
 * ending in a 6-character label spans 24 to 30.
 */
package com.quavenor.emailconfirmation.confirm

import android.text.SpannableString
import android.text.Spanned
import databinding.FragmentEmailConfirmBinding

class ResendTextObserver(
    private val spannable: SpannableString,
    private val text: String,
    private val resendCode: String,
    private val binding: FragmentEmailConfirmBinding,
    private val accentColor: Int,
    private val viewModel: EmailConfirmViewModel
) : (Boolean?) -> Unit {

    override fun invoke(value: Boolean?) {
        value?.let {
            spannable.setSpan(
                ResendClickableSpan(accentColor, viewModel),
                text.length - resendCode.length,
                text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.emailResendText.text = spannable
        }
    }

}
