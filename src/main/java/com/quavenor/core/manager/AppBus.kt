package com.quavenor.core.manager

import com.quavenor.app.IQApp
import com.quavenor.core.Core
import com.quavenor.core.Logger

/** The application's link to the core's socket bus. */
val IQApp.iqBus: Lazy<Logger>
    get() = lazy { Core.instance.logger }
