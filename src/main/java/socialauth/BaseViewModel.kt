package socialauth

/** Sign-in with a social network: [com.quavenor.welcome.social.BaseSocialAuthViewModel]. */
typealias BaseViewModel = com.quavenor.welcome.social.BaseSocialAuthViewModel
