/*
 * Builds a `DaggerEmailConfirmComponent` by hand. It takes the core component from the application
 * context, creates the dependency objects itself, and stores two of them as fixed-instance
 * providers. The result exposes a calculator use case and a dependency wrapper to the email
 * confirmation screen.
 */
package com.quavenor.emailconfirmation.confirm

import androidx.fragment.app.Fragment
import app.ApplicationProvider
import com.quavenor.deposit.dark.cashout.domain.CashoutDomain
import coredi.CoreComponentHolder
import coredi.UseCase2
import dagger.internal.InstanceFactory
import emailconfirm.BenefitItem
import emailconfirm.CalculatorUseCase
import emailconfirm.DaggerEmailConfirmComponent
import emailconfirm.DependencyWrapper
import emailconfirm.FromPointsCalculatorUseCase
import factories.PairFactory
import ne.BackPressedHelper

interface EmailConfirmComponent {

    fun repository(): emailconfirm.DependencyWrapper

    fun calculateUseCase(): emailconfirm.CalculatorUseCase

    companion object {
        fun create(fragment: Fragment): EmailConfirmComponent {
            // The fragment's application context leads through `ApplicationProvider` to the core
            // component that every provider below wraps.
            val core = CoreComponentHolder.get(ApplicationProvider.get(BackPressedHelper.appContext(fragment)))
            // Wires the component's providers from the core component
            val component = DaggerEmailConfirmComponent()
            val firstProvider = DaggerEmailConfirmComponent.FirstDependencyProvider(core)
            val secondProvider = DaggerEmailConfirmComponent.SecondDependencyProvider(core)
            val benefitItem = BenefitItem()
            val thirdProvider = DaggerEmailConfirmComponent.ThirdDependencyProvider(core)
            // The calculator is built once here, so every request through
            // `calculatorUseCaseProvider` gets this same object.
            val calculator = FromPointsCalculatorUseCase(firstProvider, secondProvider, benefitItem, thirdProvider)
            // `InstanceFactory` hands back the given instance on each `get()` rather than making a
            // new one.
            component.calculatorUseCaseProvider = InstanceFactory.create(CalculatorUseCase(calculator))
            // This one provider feeds both `CashoutDomain` and `UseCase2`, so the two objects draw
            // from the same core dependency.
            val sharedProvider = DaggerEmailConfirmComponent.SharedDependencyProvider(core)
            val cashoutDomain = CashoutDomain(sharedProvider, 1)
            val useCase = UseCase2(sharedProvider)
            val pairFactory = PairFactory(cashoutDomain, useCase)
            component.wrapperProvider = InstanceFactory.create(DependencyWrapper(pairFactory))
            // Both providers are assigned before the component is returned.
            return component
        }
    }
}
