package va

/** Cashback events: [cashbackanalytics.CashbackAnalytics]. */
typealias CashbackAnalytics = cashbackanalytics.CashbackAnalytics
