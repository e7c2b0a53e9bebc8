package com.quavenor.core

import com.quavenor.core.manager.AuthManager

/** The app's auth manager, as view models and caches reach it. */
fun authManager(): AuthManager = AuthManager
