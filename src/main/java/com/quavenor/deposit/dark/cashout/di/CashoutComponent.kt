/*
 * Assembles the cashout screen's dependency graph from a fragment: the app component yields core,
 * cashout, limits and deposit dependency sets, and provider adapters over them feed the domain
 * factories. Those cover the repository, the method list and selection, limits, features, account,
 * interactor and summary, whose outputs feed an item mapper, a UI delegate and finally the
 * view-model factory. Most domain providers are wrapped in DoubleCheck, so the mapper, delegate
 * and view model share one repository, method selection, summary and UI state per component. The
 * statements must keep their order, since each field is assigned before a later step reads it back
 * from the component.
 */
package com.quavenor.deposit.dark.cashout.di

import androidx.fragment.app.Fragment
import appcore.applicationProvider
import cashoutdeps.cashoutDepsOf
import cashoutdi.CashoutComponentImpl
import cashoutdi.CashoutModule
import cashoutdi.CashoutUiStateFactory
import cashoutdi.CashoutViewModelAssistedFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutAccountUseCaseFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutFeaturesUseCaseFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutInteractorFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutLimitsUseCaseFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutMethodSelectionUseCaseFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutMethodsStateFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutMethodsUseCaseImplFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutRepositoryImplFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutSelectedMethodFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutSummaryUseCaseFactory
import com.quavenor.deposit.dark.cashout.presentation.CashoutNavigationFactory
import com.quavenor.deposit.dark.cashout.presentation.CashoutResourcesFactory
import com.quavenor.deposit.dark.cashout.presentation.viewmodel.CashoutViewModelFactory
import coredeps.coreDependenciesOf
import coreext.backPressedHolder
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import depositdeps.depositDependenciesOf
import depositui.CashoutUiDelegateFactory
import injection.FactoryProvider
import limitsdeps.limitsDepsOf
import mappers.CashoutItemsMapperFactory
import moduleproviders.ModuleProvisionFactory

interface CashoutComponent {

    companion object {
        fun create(fragment: Fragment): CashoutComponent {
            val appComponent = applicationProvider(backPressedHolder(fragment))
            val coreDependencies = coreDependenciesOf(appComponent)
            val cashoutDeps = cashoutDepsOf(appComponent)
            val limitsDeps = limitsDepsOf(appComponent)
            val depositDependencies = depositDependenciesOf(appComponent)
            // The module feeds only the repository, through ModuleProvisionFactory.
            val module = CashoutModule()
            // Builds the component and wires its providers by hand
            val component = CashoutComponentImpl()
            component.cashoutDepsProvider = CashoutComponentImpl.CashoutDepsProvider(cashoutDeps)
            val resourcesProvider = CashoutComponentImpl.ResourcesProvider(coreDependencies)
            component.resourcesFactory = CashoutResourcesFactory(resourcesProvider, 0)
            val moduleFactory = ModuleProvisionFactory(module, 1)
            // One cached repository backs the methods use case, the method selection and the view
            // model, so all of them work on the same repository state.
            val repositoryProvider = DoubleCheck.provider(CashoutRepositoryImplFactory(moduleFactory, 0))
            component.repositoryProvider = repositoryProvider
            // Cached as well, so the methods state, the method selection and the view model all
            // get the same methods use case.
            val methodsUseCaseProvider = DoubleCheck.provider(CashoutMethodsUseCaseImplFactory(repositoryProvider))
            component.methodsUseCaseProvider = methodsUseCaseProvider
            // Reads repositoryProvider back from the component; it is the same cached provider as
            // the local above.
            component.methodSelectionProvider = DoubleCheck.provider(
                CashoutMethodSelectionUseCaseFactory(component.repositoryProvider, methodsUseCaseProvider, 0)
            )
            val limitsDepsProvider = CashoutComponentImpl.LimitsDepsProvider(limitsDeps)
            component.limitsUseCaseProvider = DoubleCheck.provider(CashoutLimitsUseCaseFactory(limitsDepsProvider, 0))
            val balanceProvider = CashoutComponentImpl.BalanceProvider(coreDependencies)
            component.balanceProvider = balanceProvider
            val currencyProvider = CashoutComponentImpl.CurrencyProvider(coreDependencies)
            // Features are built from the balance and currency providers over core dependencies.
            component.featuresUseCaseProvider = DoubleCheck.provider(CashoutFeaturesUseCaseFactory(balanceProvider, currencyProvider))
            component.userProvider = CashoutComponentImpl.UserProvider(coreDependencies)
            component.depositConfigProvider = CashoutComponentImpl.DepositConfigProvider(depositDependencies)
            val depositAccountProvider = CashoutComponentImpl.DepositAccountProvider(depositDependencies)
            component.depositAccountProvider = depositAccountProvider
            // The deposit account provider reaches the interactor twice: directly, and through
            // this cached account use case.
            val accountUseCaseProvider = DoubleCheck.provider(CashoutAccountUseCaseFactory(depositAccountProvider, 0))
            component.accountUseCaseProvider = accountUseCaseProvider
            // The interactor combines user, deposit config, account and the shared method
            // selection; the summary below is derived from this one cached interactor.
            val interactorProvider = DoubleCheck.provider(
                CashoutInteractorFactory(
                    component.userProvider,
                    component.depositConfigProvider,
                    accountUseCaseProvider,
                    component.depositAccountProvider,
                    component.methodSelectionProvider
                )
            )
            component.interactorProvider = interactorProvider
            component.summaryProvider = DoubleCheck.provider(CashoutSummaryUseCaseFactory(interactorProvider, 0))
            component.methodsStateProvider = DoubleCheck.provider(CashoutMethodsStateFactory(component.methodsUseCaseProvider, 0))
            component.selectedMethodProvider = DoubleCheck.provider(
                CashoutSelectedMethodFactory(component.methodSelectionProvider, 0)
            )
            // One cached UI state goes to both the items mapper and the UI delegate, so both act
            // on the same state.
            val uiStateProvider = DoubleCheck.provider(CashoutUiStateFactory())
            component.uiStateProvider = uiStateProvider
            // These locals hold the same cached providers just stored on the component.
            val summaryProvider = component.summaryProvider
            val selectedMethodProvider = component.selectedMethodProvider
            val itemsMapperFactory = CashoutItemsMapperFactory(
                summaryProvider,
                component.methodsStateProvider,
                selectedMethodProvider,
                uiStateProvider
            )
            // Every provider the delegate takes has already been assigned above, which is why it
            // is built this late.
            val uiDelegateFactory = CashoutUiDelegateFactory(
                uiStateProvider,
                component.balanceProvider,
                component.depositConfigProvider,
                selectedMethodProvider,
                summaryProvider
            )
            val navigationProvider = CashoutComponentImpl.NavigationProvider(coreDependencies)
            val navigationFactory = CashoutNavigationFactory(navigationProvider, 0)
            val navigationFactoryProvider = FactoryProvider(navigationFactory)
            // The view model's interactor is the same cached one behind the summary given to the
            // mapper and delegate, so they all reflect one cashout state.
            val viewModelFactory = CashoutViewModelFactory(
                component.cashoutDepsProvider,
                component.resourcesFactory,
                component.repositoryProvider,
                component.methodsUseCaseProvider,
                component.methodSelectionProvider,
                component.limitsUseCaseProvider,
                component.featuresUseCaseProvider,
                component.interactorProvider,
                itemsMapperFactory,
                uiDelegateFactory,
                navigationFactoryProvider
            )
            // InstanceFactory makes the component return this one assisted factory on every
            // request.
            component.viewModelFactory = InstanceFactory.create(CashoutViewModelAssistedFactory(viewModelFactory))
            return component
        }
    }
}
