/*
 * Builds the currency-conversion screen's view model, with parts chosen by the type of params.
 * Open-position params get a repository looked up by positionId in the portfolio manager, plus
 * exchange rates and portfolio requests. Any other params get a repository built from the params
 * themselves. Both branches use BalanceMediator and the default asset manager, and hand one
 * repository to every use case and to the view model.
 */
package unnamed

import assets.AssetManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.portfolio.PortfolioRequestsImpl
import com.quavenor.portfolio.CurrencyConversionMapper
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.currency_conversion.ClosedPositionCurrencyConversionUseCase
import com.quavenor.portfolio.currency_conversion.ClosedPositionRateUseCaseImpl
import com.quavenor.portfolio.currency_conversion.ClosedPositionRepository
import com.quavenor.portfolio.currency_conversion.CurrencyConversionDetailParams
import com.quavenor.portfolio.currency_conversion.CurrencyConversionDetailsComponent
import com.quavenor.portfolio.currency_conversion.CurrencyUseCaseImpl
import com.quavenor.portfolio.currency_conversion.OpenPositionCurrencyConversionUseCase
import com.quavenor.portfolio.currency_conversion.OpenPositionParams
import com.quavenor.portfolio.currency_conversion.OpenPositionRateUseCaseImpl
import com.quavenor.portfolio.currency_conversion.OpenPositionRepository
import com.quavenor.portfolio.currency_conversion.OpenRateUseCaseImpl
import ge.ExchangeRatesRepository
import ge.PortfolioRepository
import javax.inject.Provider

/**
 * The graph of the currency-conversion screen: an open position is followed live in the
 * portfolio, a closed one is the position given in the params.
 */
class CurrencyConversionDetailsComponentImpl(
    params: CurrencyConversionDetailParams,
    positionId: String
) : CurrencyConversionDetailsComponent {

    /**
     * The lambda runs on every get(), so each call builds a new view model, repository and mapper;
     * nothing is cached here.
     */
    val viewModelProvider: Provider<DetailsViewModel> = Provider {
        val assetManager = AssetManager.Default
        val mapper = CurrencyConversionMapper()
        // Every params object that is not OpenPositionParams takes the else branch, and only the
        // open branch uses positionId.
        if (params is OpenPositionParams) {
            val repository = OpenPositionRepository(PortfolioManager.Impl, positionId, assetManager)
            DetailsViewModel(
                CurrencyUseCaseImpl(BalanceMediator, repository),
                OpenPositionRateUseCaseImpl(OpenRateUseCaseImpl(repository), repository, ExchangeRatesRepository),
                OpenPositionCurrencyConversionUseCase(
                    PortfolioRepository.Impl(PortfolioRequestsImpl()), BalanceMediator, positionId, mapper
                ),
                repository,
                false
            )
        } else {
            val repository = ClosedPositionRepository(params, assetManager)
            // The final flag is true in this branch and false in the open branch; the same
            // repository also backs the currency use case.
            DetailsViewModel(
                CurrencyUseCaseImpl(BalanceMediator, repository),
                ClosedPositionRateUseCaseImpl(OpenRateUseCaseImpl(repository), repository),
                ClosedPositionCurrencyConversionUseCase(repository, mapper, BalanceMediator),
                repository,
                true
            )
        }
    }
}
