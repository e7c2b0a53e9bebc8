package com.quavenor.welcome.captcha

import com.quavenor.core.CoreServices
import com.quavenor.core.data.config.ApiConfig
import le.CoreDependencies

/** Where the app's server is: the core's API config, whose base URL the captcha page takes as its origin. */
internal fun CoreDependencies.urlProvider(): ApiConfig = CoreServices.config()
