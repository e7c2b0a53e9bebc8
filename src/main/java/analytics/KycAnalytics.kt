package analytics

/** The KYC flow's analytics, as a KYC step's view model keeps them (its events go through [ow.KycAnalytics]). */
object KycAnalytics
