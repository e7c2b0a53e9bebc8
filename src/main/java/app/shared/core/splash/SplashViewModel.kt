package app.shared.core.splash

/** The splash screen's view model: [com.quavenor.splash.SplashViewModel]. */
typealias SplashViewModel = com.quavenor.splash.SplashViewModel
