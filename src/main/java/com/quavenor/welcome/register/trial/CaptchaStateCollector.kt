/*
 * Reacts to each captcha state emitted for the trial registration screen. A null state is ignored.
 * An enabled state inflates the captcha stub on first use, attaches a listener and callback to the
 * captcha view, loads the state's config and makes the stub visible. A disabled state hides the
 * stub and clears the captcha view's listener.
 */
package com.quavenor.welcome.register.trial

import android.view.View

import com.quavenor.R
import com.quavenor.welcome.captcha.CaptchaAnalytics
import com.quavenor.welcome.captcha.CaptchaState

import kotlinx.coroutines.flow.FlowCollector

import unnamed.CaptchaBinding
import unnamed.CaptchaCallback
import unnamed.CaptchaListenerImpl
import unnamed.ViewStubInflateListener
import unnamed.hide
import unnamed.highlight
import unnamed.isInflated

internal class CaptchaStateCollector(
    private val fragment: TrialRegistrationFragment
) : FlowCollector<CaptchaState?> {
    override suspend fun emit(value: CaptchaState?) {
        value?.let { state ->
            if (state.isEnabled) {
                fragment.binding.captchaStub.apply {
                    // When isInflated() is false, the inflate listener is set before inflate()
                    // because ViewStub calls its OnInflateListener during that inflation.
                    if (!isInflated()) {
                        setOnInflateListener(ViewStubInflateListener(this, fragment))
                        inflate()
                    }
                    // The cast expects a CaptchaBinding stored under tag_binding on the stub, and
                    // it throws if no such binding is there.
                    val captchaBinding = getTag(R.id.tag_binding) as CaptchaBinding
                    state.setSource(CaptchaAnalytics.Source.PREVIEW_APP_PAGE)
                    val captcha = captchaBinding.captchaView
                    captcha.setCaptchaListener(
                        CaptchaListenerImpl(
                            state,
                            fragment,
                            captchaBinding,
                            state,
                            captchaBinding,
                            captchaBinding
                        )
                    )
                    captcha.callback = CaptchaCallback(fragment)
                    captcha.load(state.config)
                    if (state.needsHighlight) {
                        captcha.highlight()
                    }
                    visibility = View.VISIBLE
                }
            } else {
                fragment.binding.captchaStub.hide()
                // Safe calls make this a no-op when the fragment has no captcha binding or view.
                fragment.captchaBinding?.captchaView?.setCaptchaListener(null)
            }
        }
    }
}
