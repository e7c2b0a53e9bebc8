package com.quavenor.security.changepass

import com.quavenor.core.CommonProvider
import com.quavenor.core.Core
import com.quavenor.core.CoreServices

/** The core's texts for failed requests. */
internal val Core.commonProvider: CommonProvider get() = CommonProvider(CoreServices.appContext())
