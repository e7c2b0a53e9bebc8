package com.quavenor.core.data.requests

import com.quavenor.core.analytics.IQAnalytics
import javax.inject.Provider

/** The phone collection screen's analytics over the app's analytics (the generated factory's kind 1). */
class RequestsFactory(private val analytics: Provider<IQAnalytics>, private val kind: Int) : Provider<vw.Analytics> {
    override fun get(): vw.Analytics = vw.Analytics(analytics.get())
}
