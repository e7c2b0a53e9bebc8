package app.modules.welcome.social

/** Facebook sign-in: [com.quavenor.welcome.social.facebook.FacebookAuthViewModel]. */
typealias FacebookAuthViewModel = com.quavenor.welcome.social.facebook.FacebookAuthViewModel
