package gd

/** The purchase analytics the core keeps: [analytics.PurchaseAnalytics] (made by the core graph: `PurchaseAnalyticsImpl`). */
typealias PurchaseAnalytics = analytics.PurchaseAnalytics
