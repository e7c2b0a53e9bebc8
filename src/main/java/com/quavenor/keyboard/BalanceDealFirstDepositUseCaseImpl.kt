/*
 * Decides whether the balance-deal flow applies after a first deposit. It folds the invoice stream
 * into deposit states and takes the first state that passes the first-deposit filter. If one
 * exists, it suspends until the balance stream reports a real, positive balance, and any
 * non-cancellation error yields false.
 */
package com.quavenor.keyboard

import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import features.FeaturesProvider
import ge.InvoiceRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.reactive.awaitFirstOrNull
import logging.Logger
import ne.classTag

class BalanceDealFirstDepositUseCaseImpl(
  private val features: FeaturesProvider,
  private val balanceMediator: BalanceMediator,
  private val preferences: AmountCalculatorPrefs,
  private val invoiceRepository: InvoiceRepository,
) : BalanceDealFirstDepositUseCase {

  override suspend operator fun invoke(): Boolean {
    // A nonzero stored ftdDependedAmount or the disabled "balance-deal-amount" feature returns
    // false without reading invoices or balances.
    val shouldSkip =
      preferences.getFtdDependedAmount() != 0.0 || !features.isEnabled("balance-deal-amount")

    if (shouldSkip) {
      return false
    }

    // The try covers both stream awaits, so a failure in either path returns false.
    return try {
      val isFirstDeposit = firstDeposit()

      if (isFirstDeposit) {
        // Waits until the real balance reflects the first deposit
        balanceMediator.balanceFlow()
          .filter { it.isRealBalanceWithFirstDeposit() }
          .awaitFirst()

        true
      } else {
        false
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Logger.d(TAG, "Error while waiting for first deposit", e)
      false
    }
  }

  private suspend fun firstDeposit(): Boolean {
    // The scan starts from NONE; if the invoice stream completes with nothing passing the filter,
    // awaitFirstOrNull gives null and this returns false.
    val result =
      invoiceRepository.invoiceFlow()
        .scan(DepositStatus.NONE, DepositStatusReducer(this))
        .map(DepositStatusCollector())
        .filter(FirstDepositFilter())
        .awaitFirstOrNull()

    return result != null
  }

  /**
   * A real balance of 0.0 fails this check, while a real balance of 10.0 passes.
   */
  private fun BalanceData.isRealBalanceWithFirstDeposit(): Boolean =
    balance.amount.let { this.isReal && it > 0.0 }

  internal companion object {
    private val TAG = classTag(BalanceDealFirstDepositUseCase::class)

    /**
     * These are the states the scan moves between, starting from NONE.
     */
    enum class DepositStatus {
      NONE,
      FIRST_DEPOSIT,
      WAITING_FOR_DEPOSIT,
      HAD_DEPOSITS,
    }
  }
}
