/*
 * Builds a DepositPerformDarkViewModel and the use cases it needs for one fragment. It finds the
 * enclosing DepositNavigatorFragment and creates the navigator and selection against it. It then
 * reads app-level components from the context and wires the use cases together. The same selection
 * object and one DisposableContainer are passed to several of them. It also takes the navigator's
 * pending amount, so that amount seeds only this creation.
 */
package com.quavenor.deposit.dark.perform

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bb.balanceComponent
import com.quavenor.core.ResourceProvider
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import di.DisposableContainer
import e8.appComponent
import jl.AndroidKycWarningUiProvider
import le.coreComponent
import ne.ctx
import ne.findParentFragment
import translations.DepositTranslations
import vl.AmlWarningUseCase
import vl.DepositBonusUseCase
import vl.DepositResources
import vl.FieldAvailabilityUseCase
import vm.depositComponent
import z30.promocodeComponent

internal class FragmentFactory(private val fragment: Fragment) :
    ViewModelProvider.Factory {
    /**
     * modelClass is not inspected, so every request through this factory yields a
     * DepositPerformDarkViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast fails at runtime unless the lookup yields a DepositNavigatorFragment, so this
        // factory only works for fragments nested under one.
        val parent = fragment.findParentFragment(DepositNavigatorFragment::class.java, true) as DepositNavigatorFragment
        val navigator = DepositNavigatorViewModel.create(parent)
        val context = fragment.ctx()
        val resources = DepositResources(ResourceProvider(context))
        val components = appComponent(context)
        val depositComponents = depositComponent(components)
        val features = coreComponent(components).features()
        val selection = DepositSelectionViewModel.create(parent)
        // One container for the bonus use case, the terms use case and the view model's init call,
        // so they share its lifetime.
        val disposableUseCase = DisposableContainer()

        val cashbackBanner = CashbackDepositPerformBannerUseCaseImpl(
            features,
            selection,
            balanceComponent(components).observeBalances(),
            balanceComponent(components).observeDepositFeature()
        )
        val bonusRepository = depositComponents.bonusRepository()
        val bonusRequests = depositComponents.bonusRequests()
        val bonusCalculator = depositComponents.bonusCalculator()

        val depositBonus = DepositBonusUseCase(
            features,
            selection,
            navigator,
            bonusRepository,
            bonusCalculator,
            bonusRequests,
            disposableUseCase
        )

        // The same selection object fills the first three parameters.
        val amountLimitError = AmountLimitErrorUseCaseImpl(
            selection,
            selection,
            selection,
            resources
        )

        // This uses its own ResourceProvider instance, separate from the one wrapped in
        // DepositResources above.
        val provider = AndroidKycWarningUiProvider(ResourceProvider(context))

        // This single instance is reused by the AML warning and field availability use cases
        // below, so all three read the same KYC state.
        val kycWarning = KycWarningUseCase(
            provider,
            selection,
            navigator
        )

        val amlWarning = AmlWarningUseCase(
            selection,
            kycWarning
        )

        val fieldAvailability = FieldAvailabilityUseCase(
            selection,
            kycWarning
        )

        val terms = TermsUseCaseImpl(
            features = features,
            disposableUseCase = disposableUseCase,
            cashbox = CashBoxRequests,
            fieldAvailabilityUseCase = fieldAvailability,
            depositSelectionViewModel = selection,
        )

        // getAndSet(null) hands back the stored amount and clears it in one step. A later creation
        // therefore receives null instead of reusing the old amount.
        val initialAmount = navigator.pendingAmount
            .getAndSet(null)

        val promocodeInput = promocodeComponent(components)
            .promocodeInputUseCase()

        // The cast is unchecked because the concrete view model is returned for whatever T was
        // requested.
        @Suppress("UNCHECKED_CAST")
        return DepositPerformDarkViewModel(
            fragment = fragment,
            initialAmount = initialAmount,
            disposableUseCase = disposableUseCase,
            resources = resources,
            features = features,
            promocodeInputUseCase = promocodeInput,
            selectionViewModel = selection,
            navigatorViewModel = navigator,
            depositPayViewModel = DepositPayViewModel.get(parent),
            depositTranslations = DepositTranslations(),
            amountLimitErrorUseCase = amountLimitError,
            fieldAvailabilityUseCase = fieldAvailability,
            cashbackBannerUseCase = cashbackBanner,
            depositBonusUseCase = depositBonus,
            amlWarningUseCase = amlWarning,
            kycWarningUseCase = kycWarning,
            termsUseCase = terms,
        ) as T
    }
}
