package sp

import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.fragment.restriction.di.TradeRoomRestrictionComponent
import di.AppSchedulers
import ed.RestrictionNoticeFactory
import io.reactivex.Scheduler
import le.CoreDependencies
import javax.inject.Provider

/**
 * The trade room restriction graph, wired by [TradeRoomRestrictionComponent.get]: its inputs come
 * from the core's dependency set, and it holds the notice factory once that is built.
 */
class TradeRoomRestrictionComponentImpl : TradeRoomRestrictionComponent {

    /** Set by the wiring after the factory is built; null before. */
    var noticeFactoryProvider: Provider<RestrictionNoticeFactory>? = null

    fun noticeFactory(): RestrictionNoticeFactory =
        checkNotNull(noticeFactoryProvider) { "The restriction graph is not wired" }.get()

    /** The user's requirements and restrictions (the core's KYC repository). */
    class NoticeFactoryInputProvider(private val core: CoreDependencies) : Provider<KycRepositoryApi> {
        override fun get(): KycRepositoryApi = KycRepositoryApi.instance
    }

    /** The core's analytics. */
    class AnalyticsProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = CoreServices.analytics()
    }

    /** The thread notices are delivered on (the UI thread). */
    class WrappedInputProvider(private val core: CoreDependencies) : Provider<Scheduler> {
        override fun get(): Scheduler = AppSchedulers.ui
    }
}
