package features

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

/** The captcha's feature toggle ("captcha"): on, the sign-in and sign-up forms always ask for one. */
class CaptchaFeatures @Inject constructor(private val features: FeaturesProvider) {

    val captchaEnabled: Flow<Boolean>
        get() = features.observeEnabled(FEATURE).asFlow()

    companion object {
        const val FEATURE = "captcha"
    }
}
