/*
 * Draws the resend label in the given color without an underline. On tap it disables resending and
 * requests a new email code, sending the result to onCodeUpdated and any error to mapError, then
 * records the click in analytics.
 */
package com.quavenor.emailconfirmation.confirm

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ResendClickableSpan(
    private val color: Int,
    private val viewModel: EmailConfirmViewModel
) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        viewModel.resendEnabled.value = false
        viewModel.setLifecycleDisposable(
            viewModel.authManager.requestVerifyCode(com.quavenor.core.microservices.auth.response.VerifyMethod.EMAIL, false)
                .subscribe({ viewModel.onCodeUpdated(it) }, { viewModel.mapError(it) })
        )
        viewModel.analytics.trackResendClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
