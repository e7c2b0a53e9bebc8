package com.quavenor.core

import android.content.Context
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.mediators.BalanceLimits

/** The core's services as app screens reach them by this name (see [CoreServices]). */
object CoreApp {
    @JvmStatic
    fun analytics(): CoreAnalytics = CoreServices.analytics()

    @JvmStatic
    fun appContext(): Context = CoreServices.appContext()

    /** The app's clock of server time. */
    @JvmStatic
    fun serverClock(): com.quavenor.core.manager.TimeManager = CoreServices.timeManager()

    /** The practice balance's limits by currency; the server gives none, so the defaults apply. */
    @JvmStatic
    fun balanceLimits(): BalanceLimits = BalanceLimits()
}
