package com.quavenor.dialogs.margincall

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import actions.MarginCallNavigationEvent
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.marginalportfolio.response.MarginCall
import com.quavenor.dialogs.R
import com.quavenor.menu.IMenuRouter
import viewmodel.BaseViewModel
import java.math.RoundingMode

/**
 * The margin-call dialog's state: the text with the balance's margin level and the stop-out level,
 * the call button's text, and the navigation steps (the call button opens the deposit, or the
 * registration, and closes; the close button closes). A tap on the veil only highlights the content.
 */
class MarginCallViewModel(marginCall: MarginCall) : BaseViewModel() {

    val callRateText = MutableLiveData<LazyString>(
        LazyString.from(R.string.margin_call_text, percent(marginCall.marginLevel), percent(marginCall.stopOutLevel))
    )
    val buttonText = MutableLiveData<Int>(R.string.margin_call_deposit)
    val veilClickEvent = MutableLiveData<Unit?>()
    val closeNavigationEvent = MutableLiveData<MarginCallNavigationEvent>()

    /** The menu router's deposit-or-register step. */
    private val openDepositOrRegister: (Fragment) -> Any? = MarginCallRoutingOpenDepositOrRegister1(
        1, IMenuRouter.router, IMenuRouter::class.java, "openDepositOrRegister",
        "openDepositOrRegister(Landroidx/fragment/app/Fragment;)V", 0
    )

    fun onCallButtonClick() {
        closeNavigationEvent.value = MarginCallNavigationEvent(MarginCallNavigationEvent.OPEN_DEPOSIT, openDepositOrRegister)
    }

    companion object {
        /** A level (1.0 = 100%) as a whole percent. */
        fun percent(level: Double): String =
            level.toBigDecimal().movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString() + "%"

        fun get(fragment: Fragment, marginCall: MarginCall): MarginCallViewModel =
            ViewModelProvider(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = MarginCallViewModel(marginCall) as T
            })[MarginCallViewModel::class.java]
    }
}
