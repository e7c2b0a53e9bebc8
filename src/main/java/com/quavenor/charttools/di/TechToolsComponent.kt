/*
 * Wires a new TechToolsComponentImpl on each call by building dependency providers from the core
 * app-context dependencies and assigning the results to the component's fields. The scripts and
 * local dependency providers are shared between TabsRestartLambda and ScriptsFactory. Each
 * provider wrapped in DoubleCheck.provider yields a single cached value per component, so separate
 * calls to get do not share these values.
 */
package com.quavenor.charttools.di

import android.content.Context
import app.ApplicationProvider
import com.quavenor.charttools.scripts.add.PagerPageLambda
import com.quavenor.charttools.scripts.add.TabsRestartLambda
import com.quavenor.deposit.dark.cashout.domain.SwitchProvider
import le.AppContextFactory
import dagger.internal.DoubleCheck
import indicators.IndicatorsFactory
import scripts.ScriptsFactory
import scripts.ScriptsSource
import techtools.BenefitItem
import techtools.DelegateIdValue
import techtools.TechToolsComponentImpl
import techtools.ToolsFactory
import techtools.UseCase2

interface TechToolsComponent {

    companion object {

        fun get(ctx: Context): TechToolsComponent {
            // These core dependencies back the scripts-add, scripts and cashout dependency
            // providers built below.
            val coreDependencies = AppContextFactory.create(ApplicationProvider.from(ctx))
            // Result unused; evaluated for the dependency check only
            ExternalTechToolsComponent.get(ctx)
            val component = TechToolsComponentImpl()
            val scriptsAddDependencyProvider =
                TechToolsComponentImpl.ScriptsAddDependencyProvider(coreDependencies)
            val scriptsDependencyProvider =
                TechToolsComponentImpl.ScriptsDependencyProvider(coreDependencies)
            val localDependencyProvider = TechToolsComponentImpl.LocalDependencyProvider()
            val pagerPageProvider = DoubleCheck.provider(PagerPageLambda.InstanceHolder.INSTANCE)
            // Assigned directly, unlike the four providers below, which go through
            // DoubleCheck.provider.
            component.tabsRestartLambda = TabsRestartLambda(
                scriptsAddDependencyProvider,
                scriptsDependencyProvider,
                localDependencyProvider,
                pagerPageProvider
            )
            val scriptsSourceProvider = DoubleCheck.provider(ScriptsSource.InstanceHolder.INSTANCE)
            // Reuses the scriptsDependencyProvider and localDependencyProvider instances already
            // given to TabsRestartLambda.
            val scriptsFactory =
                ScriptsFactory(scriptsDependencyProvider, localDependencyProvider, scriptsSourceProvider)
            component.benefitItemProvider = DoubleCheck.provider(BenefitItem(scriptsFactory))
            component.toolsFactoryProvider = DoubleCheck.provider(ToolsFactory())
            val cashoutDependencyProvider =
                TechToolsComponentImpl.CashoutDependencyProvider(coreDependencies)
            // 2 selects which dependency the switch provider hands out
            val switchProvider = SwitchProvider(cashoutDependencyProvider, 2)
            // The switch provider is wrapped so that IndicatorsFactory always receives the same
            // cached value.
            val indicatorsFactory = IndicatorsFactory(DoubleCheck.provider(switchProvider))
            component.delegateIdValueProvider = DoubleCheck.provider(DelegateIdValue(indicatorsFactory))
            component.useCase2Provider = DoubleCheck.provider(UseCase2())
            return component
        }

    }

}
