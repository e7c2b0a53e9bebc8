package interactor

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import com.quavenor.core.ErrorParser
import com.quavenor.core.Router
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.withdrawal.presentation.WithdrawalRouter
import injection.KycOpener
import javax.inject.Provider
import le.CoreDependencies

/** A step of the withdrawal screen. */
sealed class WithdrawalScreen {
    object Methods : WithdrawalScreen()
    data class Form(val method: PayoutCashboxMethodV2, val balance: PayoutCashboxBalanceV2, val inProgress: List<PayoutInProgressV2>) : WithdrawalScreen()
    data class OneClick(val method: PayoutCashboxOneClickV2, val balance: PayoutCashboxBalanceV2, val inProgress: List<PayoutInProgressV2>) : WithdrawalScreen()
    data class Status(val invoice: WithdrawalInvoice) : WithdrawalScreen()
    object History : WithdrawalScreen()
    data class Details(val payoutId: Long) : WithdrawalScreen()
    data class Confirm(val verificationId: Long?) : WithdrawalScreen()
}

/**
 * The withdrawal screen's steps, from the methods list on: the routers of its view models push and
 * pop steps here (on the main thread, whichever thread a command's answer comes on), and the screen
 * shows the top one. Leaving the screen goes through [host].
 */
class WithdrawalInteractor(
    private val router: Router,
    private val kyc: KycOpener,
    val errorParser: ErrorParser
) : WithdrawalRouter, ac0.Router {

    val screens = mutableStateListOf<WithdrawalScreen>(WithdrawalScreen.Methods)

    /** The last failed command's message, shown until dismissed. */
    val error = mutableStateOf<String?>(null)

    /** The fragment that shows the withdrawal (set while it is shown). */
    var host: Fragment? = null

    val current: WithdrawalScreen get() = screens.last()

    private val main = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private fun push(screen: WithdrawalScreen) = onMain {
        screens.add(screen)
    }

    fun openMethod(method: PayoutCashboxMethodV2, balance: PayoutCashboxBalanceV2, inProgress: List<PayoutInProgressV2>) =
        push(WithdrawalScreen.Form(method, balance, inProgress))

    fun openOneClick(method: PayoutCashboxOneClickV2, balance: PayoutCashboxBalanceV2, inProgress: List<PayoutInProgressV2>) =
        push(WithdrawalScreen.OneClick(method, balance, inProgress))

    override fun showError(message: String) = onMain {
        error.value = message
    }

    /** A newer state of the invoice shown replaces it; another invoice opens its status step. */
    override fun openInvoice(invoice: WithdrawalInvoice) = onMain {
        val top = current
        if (top is WithdrawalScreen.Status && top.invoice.id == invoice.id) screens[screens.lastIndex] = WithdrawalScreen.Status(invoice)
        else push(WithdrawalScreen.Status(invoice))
    }

    override fun back() = onMain {
        if (screens.size > 1) screens.removeAt(screens.lastIndex) else close()
    }

    override fun close() {
        host?.activity?.finish()
    }

    override fun openPayoutsInProgress() = openWithdrawalHistory()

    /** The history over the methods list (the steps between are left). */
    override fun openWithdrawalHistory() = onMain {
        screens.retainAll { it == WithdrawalScreen.Methods }
        push(WithdrawalScreen.History)
    }

    override fun openTrade() {
        host?.let(router::navigate)
    }

    /** The support chat, as the side menu's Support opens it. */
    override fun contactSupport() {
        host?.let(com.quavenor.menu.IMenuRouter.router::openSupport)
    }

    override fun confirmPaymentDetails(verificationId: Long?) = push(WithdrawalScreen.Confirm(verificationId))

    /** The identity checks a payout waits for. */
    fun openVerification() {
        host?.let(kyc::openVerification)
    }

    override fun openWithdrawal(id: Long) = push(WithdrawalScreen.Details(id))

    override fun openActions(payout: WithdrawPayout, position: Int) = push(WithdrawalScreen.Details(payout.id))
}

/** The withdrawal screen's steps. */
class WithdrawalInteractorProvider(
    private val dependencies: Provider<CoreDependencies>,
    private val router: Provider<Router>,
    private val kyc: Provider<KycOpener>,
    private val session: Provider<CoreDependencies>,
    private val module: Provider<ErrorParser>
) : Provider<WithdrawalInteractor> {
    override fun get(): WithdrawalInteractor = WithdrawalInteractor(router.get(), kyc.get(), module.get())
}
