/*
 * Builds one balance component for the whole app and hands it out through three entry points that
 * all return the same lazily made instance. The component exposes the balance mediator and an API
 * for the custom demo balance popup. That API logs each popup action to analytics and, on confirm,
 * resets the practice balance through the billing requests. Whatever the outcome, the popup closes
 * by posting a back-stack pop to navigationCommands, which the showing screen has to observe.
 */
package balancedi

import app.AppComponent
import balanceapi.BalanceApi
import com.quavenor.balance.common.di.BalanceComponent
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceAnalytics
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceAnalyticsImpl
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import com.quavenor.core.data.mediators.BalanceMediator

/** Makes the balance feature's component over the app's balances and billing requests. */
object BalanceComponentProvider {

    /** One component for the app, so each composition of a screen binds the same navigations. */
    private val component: BalanceComponent by lazy {
        // Built on the first call to provide, get or component; the default lazy is synchronized,
        // so concurrent first callers still share one instance.
        Component(BalanceMediator.instance, CustomDemoBalanceAnalyticsImpl(CoreServices.analytics()))
    }

    /**
     * The app component is ignored and the result is typed Any, so callers that need the API use
     * get or component.
     */
    @JvmStatic
    fun provide(@Suppress("UNUSED_PARAMETER") app: AppComponent): Any = component

    /** The balance feature's component, for the graphs that extend it. */
    @JvmStatic
    fun get(@Suppress("UNUSED_PARAMETER") app: AppComponent): BalanceComponent = component

    /** The same component, for graphs built without the app component at hand. */
    @JvmStatic
    fun component(): BalanceComponent = component

    /**
     * Wraps the mediator in an Api once, so every holder of the component shares one
     * navigationCommands stream.
     */
    private class Component(
        override val balanceDependencies: BalanceMediator,
        analytics: CustomDemoBalanceAnalytics
    ) : BalanceComponent {
        override val balanceApi: BalanceApi = Api(balanceDependencies, analytics)
    }

    private class Api(
        private val balances: BalanceMediator,
        private val analytics: CustomDemoBalanceAnalytics
    ) : BalanceApi {

        /**
         * Each posted value is a command the observing screen runs with its own fragment.
         */
        override val navigationCommands = LiveEvent<(IQFragment) -> Unit>()

        override fun customDemoBalanceShown() = analytics.logPopupShown()

        /**
         * Confirming logs the chosen amount, resets the practice balance to it when one exists,
         * then closes the popup.
         */
        override fun confirmCustomDemoBalance(amount: Long) {
            analytics.logPopupConfirmed(amount)
            // Null when the user has no practice balance.
            val practice = balances.getBalanceData(BalanceData.TYPE_PRACTICE)
            val reset = if (practice == null) {
                // No practice balance: completes at once, so the popup still closes.
                Completable.complete()
            } else {
                // The Long amount is narrowed to Int because the request takes an Int.
                InternalBillingRequests.resetTrainingBalance(amount.toInt(), practice.balance.id)
            }
            // Success and failure both close, so a failed reset still dismisses the popup.
            reset.subscribeBy(onError = { close() }, onComplete = { close() })
        }

        /**
         * Dismissing only logs the amount and closes; no billing request is made.
         */
        override fun dismissCustomDemoBalance(amount: Long) {
            analytics.logPopupDismissed(amount)
            close()
        }

        /**
         * Posts the pop instead of running it, because this is reached from Rx callbacks and needs
         * the observing fragment.
         */
        private fun close() = navigationCommands.postValue { it.parentFragmentManager.popBackStack() }
    }
}
