package com.quavenor.deposit.dark.cashout.domain

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.kyc.requirement_bottomsheet.RequirementAnalyticsImpl
import gx.RequirementAnalytics
import javax.inject.Provider

/** The requirement sheet's analytics over the app's analytics (as dagger's generated factory; the int is its dispatch index). */
internal class DomainProvider(private val analytics: Provider<IQAnalytics>, @Suppress("unused") private val id: Int) : Provider<RequirementAnalytics> {
    override fun get(): RequirementAnalytics = RequirementAnalyticsImpl(analytics.get())
}
