package gd

/**
 * Stand-in for the TikTok analytics SDK holder the core keeps (no such SDK here): it records
 * nothing.
 */
class TikTokAnalytics
