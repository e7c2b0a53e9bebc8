package com.quavenor.fragment.restriction.analytics

import com.quavenor.core.analytics.CoreAnalytics
import events.EventsTracker
import javax.inject.Provider

/** One of the balances menu's trackers ([EventsTracker]). */
class RestrictionTracker(source: Provider<CoreAnalytics>, kind: Int = 0) : EventsTracker(source, kind)
