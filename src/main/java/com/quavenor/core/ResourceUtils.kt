package com.quavenor.core

import com.quavenor.core.analytics.CoreAnalytics
import navigation.AppNavigator

/** App-wide services the screens' commands reach for: analytics and navigation. */
object ResourceUtils {

    @JvmStatic
    fun analytics(): CoreAnalytics = CoreServices.analytics()

    @JvmStatic
    fun navigation(): AppNavigator = AppNavigator
}
