package com.quavenor.fragment.dialog.popup.toast

import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.hor.app.IQHorApplication

/** The analytics of the app. */
internal fun IQHorApplication.analytics(): CoreAnalytics = CoreServices.analytics()
