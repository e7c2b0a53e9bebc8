package vl

/** The amount step's analytics (it logs nothing through it yet). */
class PerformAnalytics
