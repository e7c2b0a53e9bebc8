package com.quavenor.portfolio.hor.invest

import androidx.lifecycle.MutableLiveData
import balance.BalanceMediator
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.margin.MarginTab
import com.quavenor.portfolio.position.Position
import com.quavenor.core.data.repository.GeneralRepository
import logging.classTag
import portfoliocore.PortfolioAnalytics
import portfoliocore.PortfolioUseCase
import portfolioinvest.InvestCallback
import portfolioinvest.InvestItem
import portfolioinvest.InvestPositionItem
import portfolioinvest.InvestSummary
import com.quavenor.asset.manager.QuotesManager

class InvestUseCase : PortfolioUseCase(),
    InvestCallback {
    /**
     * Must be set before any click arrives; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var host: PortfolioViewModel

    val analytics = PortfolioAnalytics()
    val quotesManager: QuotesManager = QuotesManager
    val portfolioManager: PortfolioManager = PortfolioManager.Impl
    val balanceMediator: BalanceMediator = BalanceMediator
    val generalRepository: GeneralRepository = GeneralRepository.instance

    val investItems = MutableLiveData<List<InvestItem>>()
    val positions = MutableLiveData<List<Position>>()
    val summary = MutableLiveData<InvestSummary>()

    val initialSummary = InvestSummary(emptyList())

    companion object {
        val TAG = classTag(InvestUseCase::class)
    }

    override val investSummary
        get() = summary

    override fun onInvestPositionClick(item: InvestPositionItem) {
        val position = item.position
        // Invest clicks are always logged under the ACTIVE margin tab.
        analytics.logPositionClick(
            position.id,
            Selection.INVEST,
            MarginTab.ACTIVE,
            position.assetId
        )

        // postAction writes LiveData, so this click must be handled on the main thread.
        host.postAction(PortfolioAction.OpenAsset(position.instrumentType, position.assetId))
    }
}
