package app.base.core

import androidx.fragment.app.Fragment
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import com.quavenor.security.SecurityFragment
import analytics.DurationTracker

/** The core's analytics, as the settings screens call it. */
object AppAnalytics {
    fun trackEvent(name: String) = CoreServices.analytics().trackEvent(name)

    fun trackEventWithValue(name: String, value: Double) = CoreServices.analytics().trackEvent(value, name)

    fun createEvent(category: String, name: String): DurationTracker = CoreServices.analytics().createEvent(category, name)
}

fun analytics(): AppAnalytics = AppAnalytics

/** The signed-in user's phone and two-step state, from the current profile. */
class AuthInfo(val phone: String?, private val twoFactorAuthEnabled: Boolean) {
    fun getTwoFactorAuthEnabled(): Boolean = twoFactorAuthEnabled
}

fun authInfo(): AuthInfo {
    val account = AuthManager.getAccountOrEmpty()
    return AuthInfo(account.phoneNumber, ProfileFlags.isTwoFactorEnabled())
}

/** Opens screens over the security screens, where they are shown; else over [from]'s screen. */
object Navigator {
    fun navigate(from: Fragment, to: Fragment) {
        val host = findNavigatorFragment(from)
        val fm = host?.childFragmentManager ?: from.parentFragmentManager
        val container = if (host != null) com.quavenor.R.id.securityScreens else (from.view?.parent as? android.view.View)?.id ?: 0
        fm.beginTransaction().add(container, to, to.javaClass.name).addToBackStack(to.javaClass.name).commit()
    }

    /** The security settings screen that [f] is shown in, if it is. */
    fun findNavigatorFragment(f: Fragment): Fragment? =
        generateSequence(f.parentFragment) { it.parentFragment }.firstOrNull { it is SecurityFragment }
}

fun navigator(): Navigator = Navigator

/**
 * The flags of the signed-in user's profile that the account model does not carry: the latest
 * profile the server sent ("two_factor_auth_enabled").
 */
object ProfileFlags {
    @Volatile
    private var profile: com.google.gson.JsonObject? = null

    private val following by lazy {
        AuthManager.profileObserved.subscribe({ profile = it }, { })
    }

    fun isTwoFactorEnabled(): Boolean {
        following
        // get-profile's answer and the profile-changed event carry the profile as their "result"
        val fields = profile?.get("result")?.takeIf { it.isJsonObject }?.asJsonObject ?: profile
        return fields?.get("two_factor_auth_enabled")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
    }
}
