package sp

import ed.RestrictionNoticeFactory
import javax.inject.Provider

/** Gives the one notice factory the trade room restriction graph was built with. */
class RestrictionNoticeFactoryProvider(private val factory: RestrictionNoticeFactory) : Provider<RestrictionNoticeFactory> {
    override fun get(): RestrictionNoticeFactory = factory
}
