package com.quavenor.core.splash

/** What the splash shows under the logo. */
enum class MainLoaderContentState {
    /** "Connecting to <app>" while the app first connects. */
    APP_STARTING_LOADER,

    /** The sponsorship banner while the app first connects. */
    APP_STARTING_LOADER_WITH_BANNER,

    /** "Connection lost" after the socket went down. */
    CONNECTION_LOST_LOADER
}
