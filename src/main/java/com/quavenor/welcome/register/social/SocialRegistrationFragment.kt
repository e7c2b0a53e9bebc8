package com.quavenor.welcome.register.social

import com.quavenor.core.ui.fragment.IQFragment

/**
 * The sign-up with a social profile ([com.quavenor.welcome.RegistrationSocialScreen]). Its form is in
 * no file of this version and the welcome graph has no screen for it; only
 * [com.quavenor.welcome.WelcomeProvider] names it.
 */
abstract class SocialRegistrationFragment : IQFragment()
