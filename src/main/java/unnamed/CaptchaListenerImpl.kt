package unnamed

import com.quavenor.welcome.captcha.CaptchaAnalytics
import com.quavenor.welcome.captcha.CaptchaState
import com.quavenor.welcome.captcha.CloudflareCaptchaView
import com.quavenor.welcome.register.trial.TrialRegistrationFragment

/**
 * The trial form's captcha events: a token or its loss updates the register button, an error is
 * logged for the preview page. The compiled code passes the state and the binding more than once.
 */
internal class CaptchaListenerImpl(
    private val analytics: CaptchaAnalytics,
    private val fragment: TrialRegistrationFragment,
    private val binding: CaptchaBinding,
    private val state: CaptchaState,
    private val binding2: CaptchaBinding,
    private val binding3: CaptchaBinding,
) : CloudflareCaptchaView.CaptchaListener {

    override fun onTokenReceived(token: String) = fragment.updateRegisterButton()

    override fun onReset() = fragment.updateRegisterButton()

    override fun onError(error: String) {
        analytics.logError(CaptchaAnalytics.Source.PREVIEW_APP_PAGE, error)
        fragment.updateRegisterButton()
    }
}
