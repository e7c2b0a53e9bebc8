package gd

/** Stand-in for the purchase analytics holder the core keeps (no such service here): it records nothing. */
class PurchaseAnalytics
