package aa

import com.quavenor.core.analytics.IQAnalytics
import javax.inject.Provider
import kx.KycWelcomeAnalytics

/** The KYC welcome's analytics over the app's analytics (the generated factory's kind 1). */
internal class IndexedFactory(private val source: Provider<IQAnalytics>, private val kind: Int) : Provider<KycWelcomeAnalytics> {
    override fun get(): KycWelcomeAnalytics = KycWelcomeAnalytics(KycWelcomeAnalytics.EventLog(source.get()))
}
