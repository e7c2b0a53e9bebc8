/*
 * Turns deposit-bonus navigation into deferred actions: each method returns a lambda that does
 * nothing until it is called with the IQFragment that should navigate. Popups go through
 * popupManager, and their result is observed as LiveData on the fragment's view lifecycle owner.
 * Deposit and portfolio go through commonRouter and then pop the fragment. The FAQ opens either
 * through dialogRouter or through an enclosing stack navigator.
 */
package com.quavenor.deposit_bonus.ui.router

import com.quavenor.core.CommonRouter
import com.quavenor.core.PortfolioTab
import com.quavenor.core.ext.findParentFragment
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.deposit_bonus.data.models.DepositBonusCancellationInfo
import com.quavenor.deposit_bonus.ui.faq.DepositBonusFaqBottomSheet
import com.quavenor.deposit_bonus.ui.faq.DepositBonusFaqDialog
import com.quavenor.popups_api.CancelDepositBonusPopup
import com.quavenor.popups_api.DepositBonusDetailsPopup
import com.quavenor.popups_api.DepositBonusIndicatorHintPopup
import com.quavenor.popups_api.PopupManager

internal class DepositBonusRouterImpl(
    val popupManager: PopupManager,
    val commonRouter: CommonRouter,
    val dialogRouter: ScreenNavigator,
) : DepositBonusRouter {

    /**
     * The observer is tied to the view lifecycle owner rather than the fragment itself, and the
     * empty block means nothing follows the popup's result.
     */
    override fun openIndicatorHint(): (IQFragment) -> Unit = {
        val liveData = popupManager.push(DepositBonusIndicatorHintPopup).toLiveData()
        val owner = it.viewLifecycleOwner
        liveData.observe(owner, PopupResultObserver(liveData, owner) {})
    }

    override fun openBonusDetails(): (IQFragment) -> Unit = {
        val liveData = popupManager.push(DepositBonusDetailsPopup).toLiveData()
        val owner = it.viewLifecycleOwner
        liveData.observe(owner, PopupResultObserver(liveData, owner) {})
    }

    /**
     * commonRouter gets the fragment before pop() removes it, so the order of these two calls
     * matters.
     */
    override fun openDeposit(): (IQFragment) -> Unit = {
        commonRouter.openDeposit(it)
        it.pop()
    }

    override fun close(): (IQFragment) -> Unit = {
        it.pop()
    }

    override fun openPortfolioAndPop(): (IQFragment) -> Unit = {
        commonRouter.openPortfolio(it, PortfolioTab.OPEN)
        it.pop()
    }

    override fun openFaqDialog(): (IQFragment) -> Unit = {
        dialogRouter.show(
            fragment = it,
            screen = DepositBonusFaqDialog.entry(),
            args = null
        )
    }

    override fun openFaqBottomSheet(): (IQFragment) -> Unit = {
        // Take the parent navigator
        val stackNavigator = it.findParentFragment(BaseStackNavigatorFragment::class.java, true).navigator()
        stackNavigator.push(DepositBonusFaqBottomSheet.entry(), allowCommitStateLoss = true)
    }

    /**
     * Unlike the other popups, the block given to PopupResultObserver pops the fragment, so this
     * screen closes only through the popup's result and not right away.
     */
    override fun openCancelBonusAndPop(info: DepositBonusCancellationInfo): (IQFragment) -> Unit = { fragment ->
        val popup = CancelDepositBonusPopup(info)
        val liveData = popupManager.push(popup).toLiveData()
        val owner = fragment.viewLifecycleOwner
        liveData.observe(owner, PopupResultObserver(liveData, owner) { fragment.pop() })
    }
}
