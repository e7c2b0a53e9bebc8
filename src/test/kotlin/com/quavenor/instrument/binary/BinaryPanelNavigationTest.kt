/*
 * Drives the binary panel's navigation use case with a router and a popup manager that only record
 * what they are asked to do, and runs each navigation command by hand against a fragment attached
 * to a bare activity. Each request shows up on navigationCommands, which is observed forever, so
 * commands collect in a list. After each request the test idles the main looper, takes the oldest
 * command, invokes it on the screen and then checks what the fakes recorded. Delegate-state
 * requests are read straight from the interactor with no idling and no command.
 */
package com.quavenor.instrument.binary

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.Router
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import com.quavenor.instrument.binary.presentation.navigation.BinaryInstrumentNavigationWidgetUseCase
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.LowBalancePopup
import com.quavenor.popups_api.PopupManager
import interactor.DelegateStateInteractor
import io.reactivex.Completable
import io.reactivex.Flowable
import navigator.Navigator2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import traderoom.BenefitItem

/**
 * The binary panel's requests come out as navigations run on the screen: the pending-orders popup
 * opens only when none stands yet, the low-balance popup is queued, and the delegate state is set
 * at once.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryPanelNavigationTest {

    /**
     * Every popup target the router is asked to open, in call order.
     */
    private val opened = mutableListOf<Router.Target.Popup>()
    /**
     * Every popup pushed onto the queue; the add runs only when the Completable returned by
     * pushPopup is subscribed, since fromAction defers it.
     */
    private val queued = mutableListOf<IPopup>()

    /**
     * Only openPopup leaves a trace; every other route is a no-op.
     */
    private val router = object : Router {
        override fun navigate(fragment: Fragment) = Unit
        override fun openPopup(context: Context, target: Router.Target.Popup) { opened += target }
        override fun openInstrumentDetails(context: Context, instrumentType: InstrumentType) = Unit
        override fun openTradingPopup(context: Context) = Unit
        override fun openTradingSettings(context: Context) = Unit
    }

    /**
     * getPopup never emits and observePopup always answers false, so nothing here reacts to the
     * queue and only pushPopup is observable.
     */
    private val popups = object : PopupManager {
        override fun getPopup(): Flowable<IPopup> = Flowable.never()
        override fun pushPopup(popup: IPopup): Completable = Completable.fromAction { queued += popup }
        override fun closePopup(popupId: String): Completable = Completable.complete()
        override fun closePopup(popupId: String, keepAlive: Boolean): Completable = Completable.complete()
        override fun observePopup(popupId: String): Flowable<Boolean> = Flowable.just(false)
        override fun completePopupShow() = Unit
    }

    @Test
    fun requestsRunOnTheScreen() {
        val state = DelegateStateInteractor()
        val useCase = BinaryInstrumentNavigationWidgetUseCase(
            popups, router, Navigator2(),
            object : BenefitItem { override fun showTradeMinAmountPopup(formattedMinAmount: String) = Unit },
            state
        )
        // Kept in emission order, so each removeAt(0) below takes the command made by the request
        // just before it.
        val commands = mutableListOf<(IQFragment) -> Unit>()
        useCase.navigationCommands.observeForever { commands += it }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = IQFragment()
        // commitNow attaches the screen at once, so its childFragmentManager can be used before
        // any command runs against it.
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()

        useCase.showPendingOrders()
        // Idling delivers any command posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        commands.removeAt(0).invoke(screen)
        assertEquals(listOf(Router.Target.Popup.Feature(Router.Target.Popup.Feature.OPTION_PENDING_ORDERS)), opened)

        // a pending-orders popup already stands: no second one
        screen.childFragmentManager.beginTransaction().add(Fragment(), Router.Target.Popup.Feature.OPTION_PENDING_ORDERS).commitNow()
        useCase.showPendingOrders()
        shadowOf(Looper.getMainLooper()).idle()
        // A command is still emitted for the second request, or removeAt(0) would throw on the
        // empty list; it is only when it runs on the screen that no popup opens.
        commands.removeAt(0).invoke(screen)
        assertEquals(1, opened.size)

        useCase.showLowBalancePopup()
        shadowOf(Looper.getMainLooper()).idle()
        commands.removeAt(0).invoke(screen)
        // A second idle lets main-looper work started by the command finish before queued is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<IPopup>(LowBalancePopup), queued)

        useCase.setDelegateSelected(true)
        // Read with no looper idle: setDelegateSelected updates the interactor's state at once.
        assertEquals(BinaryInstrumentDelegateState.Selected(true), state.state.value)
        useCase.resetDelegateState()
        // Reset replaces the Selected(true) set just before.
        assertEquals(BinaryInstrumentDelegateState.Reset, state.state.value)
    }
}
