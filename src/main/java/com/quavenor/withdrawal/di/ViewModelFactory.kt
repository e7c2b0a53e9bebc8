/*
 * Builds the withdrawal feature's object graph by hand and gives it to the ViewModel system as one
 * object. create resolves the app's dependencies once and wraps them in per-area adapters from
 * WithdrawalComponentImpl. It then fills the component's provider fields step by step. Later
 * providers read fields set by earlier steps, so the order of assignments matters. Providers
 * wrapped in DoubleCheck build their object once and reuse it, while InstanceFactory wraps
 * factories that already exist. The repository provider built last gathers the screen factories.
 */
package com.quavenor.withdrawal.di

import ae0.SingleCheckProvider
import amount.AmountFormatterProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import appcontext.DependenciesResolver
import cashbox.CashboxRequestsProvider
import com.quavenor.core.CoreProviders
import com.quavenor.core.ModuleProviders
import com.quavenor.core.Router
import com.quavenor.core.RouterProvider
import com.quavenor.islamic.v3.data.DataProviders
import com.quavenor.tpsl.isolated.vm.VmProviders
import com.quavenor.withdrawal.history.overview.HistoryOverviewViewModelProvider
import com.quavenor.withdrawal.method.oneclick.OneClickViewModelProvider
import confirm.ConfirmViewModelProvider
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import details.DetailsViewModelProvider
import feature.DependencyProviders
import flow.FlowProviders
import flow.SourceFlowProvider
import form.FormViewModelProvider
import injection.ConfirmFactory
import injection.DetailsFactory
import injection.FormFactory
import injection.KycProviderFactory
import injection.OneClickFactory
import injection.WithdrawalComponentImpl
import injection.WithdrawalModule
import injection.WithdrawalRepositoryProvider
import interactor.WithdrawalInteractorProvider
import methods.MethodsViewModelProvider
import validation.ValidationDelegateProvider
import validation.ValidationFactoryImpl

class ViewModelFactory(private val appComponent: AppComponent) : ViewModelProvider.Factory {

    // Builds the withdrawal dependency graph by hand and returns it as the view model.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every Dependency adapter below is built from this one resolved set, so all the screens
        // read the same app-level services.
        val dependencies = DependenciesResolver.resolve(appComponent)
        val module = WithdrawalModule()
        val component = WithdrawalComponentImpl()
        val sourceDependency = WithdrawalComponentImpl.SourceDependency(dependencies)
        val dependencyProviders = DependencyProviders(sourceDependency, 1)
        val sources = DoubleCheck.provider(CoreProviders(dependencyProviders, 3))
        // This is assigned before the validation delegate is built, because the delegate reads
        // component.sourceProvider from the field rather than the local sources.
        component.sourceProvider = sources
        component.cacheProvider = DoubleCheck.provider(DataProviders(sources, 1))
        val validationDelegate = ValidationDelegateProvider(component.sourceProvider)
        component.validationFactory = InstanceFactory.create(ValidationFactoryImpl(validationDelegate))
        val amountDependency = WithdrawalComponentImpl.AmountDependency(dependencies)
        component.amountProvider = AmountFormatterProvider(amountDependency)
        component.interactorDependency = WithdrawalComponentImpl.InteractorDependency(dependencies)
        // The router provider starts with its instance set to UNINITIALIZED and the shared
        // RouterProvider holder as its source. The component keeps the wrapper, not the holder.
        val routerFactory = RouterProvider.InstanceHolder.INSTANCE
        val routerCheck = SingleCheckProvider<Router>()
        routerCheck.instance = SingleCheckProvider.UNINITIALIZED
        routerCheck.provider = routerFactory
        component.routerProvider = routerCheck
        component.kycProvider = DoubleCheck.provider(KycProviderFactory())
        component.sessionDependency = WithdrawalComponentImpl.SessionDependency(dependencies)
        val moduleProvider = DoubleCheck.provider(ModuleProviders(module, 1))
        component.moduleProvider = moduleProvider
        // The interactor needs the four fields assigned above plus the module provider.
        // DoubleCheck then gives one interactor to the one-click, flow, methods, form, history,
        // details and confirm providers of this component.
        component.interactorProvider = DoubleCheck.provider(
            WithdrawalInteractorProvider(
                component.interactorDependency,
                component.routerProvider,
                component.kycProvider,
                component.sessionDependency,
                moduleProvider
            )
        )
        val requestsDependency = WithdrawalComponentImpl.WithdrawRequestsDependency(dependencies)
        // This single cached cashbox-requests provider is later handed to the one-click, methods,
        // form, history and details providers, so they all share one requests object.
        val cashboxRequests = DoubleCheck.provider(CashboxRequestsProvider(requestsDependency))
        component.cashboxRequestsProvider = cashboxRequests
        val balanceDependency = WithdrawalComponentImpl.BalanceDependency(dependencies)
        component.balanceDependency = balanceDependency
        // The one-click and form view models get the same cache, validation factory, source
        // provider and balance dependency, so both work from shared state. Each is then wrapped in
        // its own InstanceFactory.
        val oneClick = OneClickViewModelProvider(
            component.cacheProvider,
            component.validationFactory,
            component.amountProvider,
            component.interactorProvider,
            component.sourceProvider,
            cashboxRequests,
            balanceDependency
        )
        component.oneClickFactory = InstanceFactory.create(OneClickFactory(oneClick))
        val interactors = component.interactorProvider
        val flowProviders = FlowProviders(interactors, 2)
        val sourceProvider = component.sourceProvider
        val sourceFlow = SourceFlowProvider(sourceProvider)
        val methodsDependency = WithdrawalComponentImpl.MethodsDependency(dependencies)
        val requests = component.cashboxRequestsProvider
        component.methodsViewModelProvider = MethodsViewModelProvider(
            requests,
            interactors,
            sourceProvider,
            component.amountProvider,
            flowProviders,
            sourceFlow,
            methodsDependency
        )
        val form = FormViewModelProvider(
            component.cacheProvider,
            component.validationFactory,
            sourceProvider,
            interactors,
            requests,
            component.balanceDependency
        )
        component.formFactory = InstanceFactory.create(FormFactory(form))
        val historyRequests = component.cashboxRequestsProvider
        val vmProviders = VmProviders(historyRequests, 1)
        val historyInteractors = component.interactorProvider
        component.historyOverviewProvider =
            HistoryOverviewViewModelProvider(historyInteractors, vmProviders, historyRequests)
        val detailsDependency = WithdrawalComponentImpl.DetailsDependency(dependencies)
        val details = DetailsViewModelProvider(detailsDependency, historyInteractors, historyRequests)
        component.detailsFactory = InstanceFactory.create(DetailsFactory(details))
        // The confirm provider takes its interactor through a field, not its constructor, so the
        // field is set before the provider is wrapped into confirmFactory.
        val confirm = ConfirmViewModelProvider()
        confirm.interactorProvider = component.interactorProvider
        val confirmFactory = InstanceFactory.create(ConfirmFactory(confirm))
        // The six screen factories are gathered into one repository. DoubleCheck makes every later
        // request for it return the same repository.
        component.repositoryProvider = DoubleCheck.provider(
            WithdrawalRepositoryProvider(
                component.oneClickFactory,
                component.methodsViewModelProvider,
                component.formFactory,
                component.historyOverviewProvider,
                component.detailsFactory,
                confirmFactory,
                0
            )
        )
        // The component is returned whatever modelClass was asked for. If the requested class is
        // not one the component can be cast to, the ClassCastException only shows up where the
        // caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return component as T
    }
}
