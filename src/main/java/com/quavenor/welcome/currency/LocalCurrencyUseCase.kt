/*
 * Sets the practice balance currency to the currency of the account's country when the
 * training-local-currency feature is on. It waits for an account with a positive country id, then
 * looks up the country and its currency in the repository. If either lookup is empty, the
 * Completable finishes without changing the balance.
 */
package com.quavenor.welcome.currency

import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.manager.AuthManager
import features.FeaturesProvider
import ge.GeneralRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import javax.inject.Inject

interface LocalCurrencyUseCase {

    fun changeTrainingBalanceCurrency(): Completable

    class Impl @Inject constructor(
        val features: FeaturesProvider,
        val authManager: AuthManager,
        val generalRepository: GeneralRepository,
        val balanceMediator: BalanceMediator
    ) : LocalCurrencyUseCase {
        override fun changeTrainingBalanceCurrency(): Completable = if (features.isEnabled("training-local-currency")) {
            // Only the first account with a positive countryId is used; if the stream ends before
            // one arrives, firstOrError makes the Completable fail.
            authManager.getAccount()
                .filter { account -> account.countryId > 0 }
                .firstOrError()
                .flatMapMaybe(::getCountry)
                .flatMap(::getCurrency)
                .flatMapCompletable(::setPracticeBalanceCurrency)
        } else {
            Completable.complete()
        }

        private fun getCountry(account: IQAccount): Maybe<Country> =
            generalRepository.getCountry(account.countryId)

        private fun getCurrency(country: Country): Maybe<Currency> =
            generalRepository.getCurrency(country.currencyCode)

        private fun setPracticeBalanceCurrency(currency: Currency): Completable {
            // The currency's name is both the id sent to setPracticeCurrency and the value matched
            // against balance data.
            val currencyId = currency.name
            // After the change request, it waits until balance data reports the new currency and
            // only then refreshes; a balance stream that ends first fails the chain.
            return balanceMediator.setPracticeCurrency(currencyId)
                .andThen(
                    balanceMediator.observeBalanceData()
                        .filter { it.currency == currencyId }
                        .firstOrError()
                        .ignoreElement()
                )
                .andThen(balanceMediator.refresh())
        }
    }
}
