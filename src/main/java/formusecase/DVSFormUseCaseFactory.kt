/*
 * Builds the DVS document form's use case from its requests, form params, navigation and
 * analytics, each taken from its provider.
 */
package formusecase

import com.quavenor.kyc.document.dvs.form.DVSFormParams
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import dvsform.DVSFormAnalytics
import dvsform.DVSFormNavigation
import dvsform.DVSFormUseCase
import dvsform.DVSFormUseCaseImpl
import javax.inject.Provider

/** Makes the DVS form's [DVSFormUseCase] (as dagger's generated factory). */
class DVSFormUseCaseFactory(
    private val requests: Provider<DvsRequests>,
    private val params: Provider<DVSFormParams>,
    private val navigation: Provider<DVSFormNavigation>,
    private val analytics: Provider<DVSFormAnalytics>
) : Provider<DVSFormUseCase> {
    /**
     * Each get makes a new use case from fresh provider lookups; nothing is cached here.
     */
    override fun get(): DVSFormUseCase = DVSFormUseCaseImpl(requests.get(), params.get(), navigation.get(), analytics.get())
}
