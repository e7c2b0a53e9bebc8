package com.quavenor.core.data.prefs

import com.quavenor.core.analytics.AuthType

/**
 * What the sign-in flows keep in the app's main prefs file ([OptionPrefsHolder]): how the user
 * last signed in and whether they opted in to newsletters at sign-up.
 */
object CorePrefs {
    @JvmStatic val instance: Prefs get() = OptionPrefsHolder
    @JvmStatic val storage: PrefsStorage get() = OptionPrefsHolder.storage

    const val AUTH_TYPE = "auth_type"
    const val SIGN_UP_NEWSLETTERS = "sign_up_newsletters"

    @JvmStatic
    fun setAuthType(type: AuthType) = instance.putString(AUTH_TYPE, type.toString())

    @JvmStatic
    fun getAuthType(): String? = instance.getString(AUTH_TYPE, null)

    @JvmStatic
    fun setSignUpNewsletters(enabled: Boolean) = instance.putBoolean(SIGN_UP_NEWSLETTERS, enabled)

    @JvmStatic
    fun isSignUpNewsletters(): Boolean = instance.getBoolean(SIGN_UP_NEWSLETTERS, false)
}
