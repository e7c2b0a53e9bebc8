package unnamed

import android.view.View
import android.view.ViewStub
import com.quavenor.R
import com.quavenor.welcome.register.trial.TrialRegistrationFragment

/** Binds the trial form's captcha when its stub inflates, keeps the binding on the stub (tag_binding) and in the form. */
internal class ViewStubInflateListener(
    private val stub: ViewStub,
    private val fragment: TrialRegistrationFragment,
) : ViewStub.OnInflateListener {
    override fun onInflate(inflatedStub: ViewStub, inflated: View) {
        val binding = CaptchaBinding.bind(inflated)
        stub.setTag(R.id.tag_binding, binding)
        fragment.captchaBinding = binding
    }
}
