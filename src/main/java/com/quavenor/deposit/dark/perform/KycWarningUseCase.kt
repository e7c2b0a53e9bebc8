package com.quavenor.deposit.dark.perform

import com.quavenor.billing.BillingSnapshot
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.util.Optional
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import jl.AndroidKycWarningUiProvider
import kyc.KycWarningSource

/**
 * The amount step's KYC warning: while the cashier restricts the picked method, the user must
 * verify before depositing with it ([openKyc] starts that).
 */
class KycWarningUseCase(
    val provider: AndroidKycWarningUiProvider,
    private val selection: DepositSelectionViewModel,
    private val navigator: DepositNavigatorViewModel
) : KycWarningSource {

    /** Whether [snapshot] restricts [cashboxItem] (a Boolean). */
    fun computeTotalRestriction(snapshot: BillingSnapshot, cashboxItem: CashboxItem): Any =
        snapshot.limits.cashboxLimit.isRestricted(cashboxItem)

    override fun observeKycWarning(): Flowable<Optional<*>> =
        Flowable.combineLatest(
            selection.billingSnapshot,
            selection.observeCashboxItem(),
            BiFunction<BillingSnapshot, CashboxItem, Any>(KycTotalRestrictionCombiner(this))
        ).map { restricted -> Optional.fromNullable(if (restricted == true) provider.warningText() else null) }

    fun openKyc() = navigator.openKyc(null, null, false)
}
