package ww

import com.quavenor.core.analytics.IQAnalytics

/** The KYC profile step's analytics (the address part's events). */
class AddressAnalytics(val analytics: IQAnalytics)
