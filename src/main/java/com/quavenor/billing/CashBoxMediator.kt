/*
 * Builds the cash box display stream from three sources: whether counts are shown, the cash box
 * state and Google Pay availability. Google Pay is treated as unavailable when its feature flag is
 * off or the readiness request can't be built. Otherwise the client is asked isReadyToPay and the
 * wrapper's isButtonAvailable stream is read with a 5-second setting on the computation scheduler.
 * Errors in the availability and cash box sources are replaced by fallback values rather than
 * ending the stream.
 */
package com.quavenor.billing

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.quavenor.app.managers.tab.FunctionAdapter
import com.quavenor.asset.manager.IndexedFunction
import com.quavenor.billing.repository.CashBoxButtonRepository
import com.quavenor.billing.repository.CashBoxRepository
import com.quavenor.billing.wallet.GooglePayClientWrapper
import com.quavenor.core.CoreServices
import featureflags.FeatureChecks
import googlepay.GooglePayRequests
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn
import io.reactivex.internal.operators.flowable.j
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CashBoxMediator {
    @JvmStatic
    fun getCashboxDisplayData(): Flowable<*> {
        // combineLatest emits only after every source has emitted once, then again on each change,
        // passing the latest values to NullableObservable.
        return Flowable.combineLatest(
            getShowCountsStream(),
            getCashBoxStream(),
            SingleOnErrorReturn(checkGooglePayAvailable(), IndexedFunction(0), null).toFlowable(),
            NullableObservable()
        )
    }

    private fun checkGooglePayAvailable(): Single<Boolean> {

        fun getPaymentMethodData(): JSONObject? {
            // The base request is reparsed from its string, so adding allowedPaymentMethods
            // changes a new object, not GooglePayRequests.baseRequest.
            return try {
                JSONObject(GooglePayRequests.baseRequest.toString())
                    .apply {
                        put("allowedPaymentMethods", JSONArray().put(GooglePayRequests.baseCardPaymentMethod()))
                    }
            } catch (e: JSONException) {
                // A malformed request yields null, which getRequest passes on and which becomes
                // false availability below.
                null
            }
        }

        fun getRequest(): IsReadyToPayRequest? {
            val paymentMethodData = getPaymentMethodData() ?: return null

            return IsReadyToPayRequest
                .fromJson(paymentMethodData.toString())
        }

        return with(GooglePayClientWrapper) {
            // With the flag off, the client is never contacted.
            if (!FeatureChecks.isEnabled(CoreServices.getFeatures().getFeature("google-pay"))) {
                Single.just(false)
            } else {
                // This return leaves checkGooglePayAvailable itself, not only the else branch.
                val request = getRequest() ?: return Single.just(false)
                // The Task returned here is not used further; availability is taken from
                // isButtonAvailable below.
                client
                    .isReadyToPay(request)
                    .addOnFailureListener(androidx.work.impl.model.b_2(5))
                    .addOnCompleteListener(androidx.constraintlayout.core.parser.a_2())

                j(isButtonAvailable)
                    .m(5L, TimeUnit.SECONDS, Schedulers.COMPUTATION, null)
            }
        }
    }

    /**
     * Cash box stream errors are replaced by the value CashBoxErrorFallback produces.
     */
    private fun getCashBoxStream(): Flowable<*> =
        FlowableOnErrorReturn(
            CashBoxRepository.cashBoxStreamSupplier.stream(),
            FunctionAdapter(CashBoxErrorFallback, 5)
        )

    /**
     * switchMap drops the previous inner stream each time the button data emits.
     */
    private fun getShowCountsStream(): Flowable<Boolean> =
        CashBoxButtonRepository
            .getButtonLiveData()
            .switchMap(PopupFactory(0))
}
