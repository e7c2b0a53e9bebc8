package vl

import bonus.DepositBonusApplyUseCase
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import di.DisposableContainer
import features.FeaturesProvider
import vm.DepositBonusRepository
import vm.DepositBonusRequests

/** The amount step's deposit bonus: the bonuses offered and what the amount brings with one. */
class DepositBonusUseCase(
    val features: FeaturesProvider,
    val selection: DepositSelectionViewModel,
    val navigator: DepositNavigatorViewModel,
    val bonusRepository: DepositBonusRepository,
    val bonusCalculator: DepositBonusApplyUseCase,
    val bonusRequests: DepositBonusRequests,
    val disposables: DisposableContainer
)
