package com.quavenor.core

import com.quavenor.core.data.config.ApiConfig

/** The addresses of the app's server the core was started with. */
fun coreConfig(): ApiConfig = CoreServices.config()
