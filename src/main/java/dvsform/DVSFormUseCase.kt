/*
 * Holds, in LiveData, the DVS form the server returns for the params' form id. The request starts
 * in the constructor, so the form arrives asynchronously and form has no value until then or after
 * a failed load.
 */
package dvsform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.kyc.document.dvs.form.DVSFormParams
import com.quavenor.kyc.document.dvs.requests.DVSForm
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import di.AppSchedulers
import logging.Logger

/** The DVS form being filled, as the server describes it (empty until loaded). */
interface DVSFormUseCase : DisposableUseCase {
    val form: LiveData<DVSForm>
}

/** Loads the form of [params] once, when made. */
class DVSFormUseCaseImpl(
    requests: DvsRequests,
    params: DVSFormParams,
    @Suppress("unused") private val navigation: DVSFormNavigation,
    analytics: DVSFormAnalytics,
    disposables: DisposableUseCase = DisposableUseCase()
) : DVSFormUseCase, DisposableUseCase by disposables {
    /**
     * Written only here; readers get it through form as read-only LiveData.
     */
    private val formData = MutableLiveData<DVSForm>()
    override val form: LiveData<DVSForm> get() = formData

    /**
     * The result is set on the ui scheduler because setValue needs the main thread; the shown
     * event is tracked only on success, a failure is just logged, and autoDispose ties the request
     * to the disposables so disposing cancels a pending load.
     */
    init {
        requests.getForm(params.formId)
            .observeOn(AppSchedulers.ui)
            .subscribe({ formData.value = it; analytics.trackShown() }, { Logger.e("DVSForm", it.message, it) })
            .autoDispose()
    }
}
