/*
 * Assembles the choose-bonus screen's dependency graph from a fragment: the app component, reached
 * through the fragment's back-pressed holder, yields core and deposit dependency sets. Provider
 * adapters over those sets feed three view-model factories, and each factory is stored on
 * ChooseBonusComponentImpl as an assisted factory. Bonus selection and UI state are cached with
 * DoubleCheck, so the choose-bonus, deposit-state and deposit-bonus view models share one of each
 * per component. Fields are assigned before later steps read them back from the component, so the
 * statement order must stay as it is.
 */
package com.quavenor.deposit.dark.bonus.choosebonus.di

import androidx.fragment.app.Fragment
import appcore.applicationProvider
import choosebonusdi.ChooseBonusComponentImpl
import choosebonusdi.ChooseBonusViewModelAssistedFactory
import choosebonusdi.DepositBonusViewModelAssistedFactory
import choosebonusdi.DepositStateViewModelAssistedFactory
import choosebonusdi.UiStateFactory
import com.quavenor.deposit.dark.bonus.choosebonus.BonusSelectionFactory
import com.quavenor.deposit.dark.bonus.choosebonus.ChooseBonusNavigationFactory
import com.quavenor.deposit.dark.bonus.choosebonus.ChooseBonusViewModelFactory
import coredeps.coreDependenciesOf
import coreext.backPressedHolder
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import depositdeps.depositDependenciesOf
import depositui.DepositBonusViewModelFactory
import depositui.DepositStateViewModelFactory
import injection.FactoryProvider

interface ChooseBonusComponent {

    companion object {
        fun create(fragment: Fragment): ChooseBonusComponent {
            val appComponent = applicationProvider(backPressedHolder(fragment))
            val coreDependencies = coreDependenciesOf(appComponent)
            val depositDependencies = depositDependenciesOf(appComponent)
            // Builds the component and wires its providers by hand
            val component = ChooseBonusComponentImpl()
            // DoubleCheck computes the selection once and returns that value on every later get,
            // which is how all three view-model factories below end up with the same selection.
            val bonusSelectionProvider = DoubleCheck.provider(BonusSelectionFactory.InstanceHolder.INSTANCE)
            component.bonusSelectionProvider = bonusSelectionProvider
            // The bonuses and deposit pay providers are kept only as locals, since only the
            // choose-bonus view-model factory uses them.
            val bonusesProvider = ChooseBonusComponentImpl.BonusesProvider(depositDependencies)
            val bonusApplyProvider = ChooseBonusComponentImpl.BonusApplyProvider(depositDependencies)
            // Stored on the component because the deposit-bonus factory later reads it back from
            // the field rather than from the local.
            component.bonusApplyProvider = bonusApplyProvider
            val depositPayProvider = ChooseBonusComponentImpl.DepositPayProvider(depositDependencies)
            val depositNavigatorProvider = ChooseBonusComponentImpl.DepositNavigatorProvider(depositDependencies)
            val navigationFactory = ChooseBonusNavigationFactory(depositNavigatorProvider)
            val navigationFactoryProvider = FactoryProvider(navigationFactory)
            val viewModelFactory = ChooseBonusViewModelFactory(
                bonusSelectionProvider,
                bonusesProvider,
                bonusApplyProvider,
                depositPayProvider,
                navigationFactoryProvider
            )
            component.chooseBonusViewModelFactory = InstanceFactory.create(ChooseBonusViewModelAssistedFactory(viewModelFactory))
            val uiStateProvider = DoubleCheck.provider(UiStateFactory())
            component.uiStateProvider = uiStateProvider
            val depositStateViewModelFactory = DepositStateViewModelFactory(
                uiStateProvider,
                component.bonusSelectionProvider
            )
            component.depositStateViewModelFactory =
                InstanceFactory.create(DepositStateViewModelAssistedFactory(depositStateViewModelFactory))
            // Core dependencies reach only the deposit-bonus view model, through this feature
            // provider.
            val coreFeatureProvider = ChooseBonusComponentImpl.CoreFeatureProvider(coreDependencies)
            val depositBonusViewModelFactory = DepositBonusViewModelFactory(
                component.uiStateProvider,
                coreFeatureProvider,
                component.bonusApplyProvider,
                component.bonusSelectionProvider
            )
            component.depositBonusViewModelFactory =
                InstanceFactory.create(DepositBonusViewModelAssistedFactory(depositBonusViewModelFactory))
            return component
        }
    }
}
