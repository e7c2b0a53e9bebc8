package com.quavenor.fragment.dialog.popup.toast

import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.hor.app.IQHorApplication

/** The core's application (Java-style access to Core.context). */
internal fun Core.Companion.getInstance(): Any = Core.instance.context

/** The analytics of the app. */
internal fun IQHorApplication.analytics(): CoreAnalytics = CoreServices.analytics()
