/*
 * Assembles the combined-question sub-step component by hand: a price value feeds a benefit item,
 * which feeds a use case. That use case is wrapped in a points calculator and installed as the
 * component's provider before it is returned.
 */
package com.quavenor.kyc.questionnaire.substeps.combined_questions

import az.BenefitItem
import dagger.internal.InstanceFactory
import ex.CalculatorUseCaseImpl
import ex.FromPointsCalculatorUseCase
import ex.GetPriceValueImpl
import ex.UseCase2

interface KycCombinedQuestionSubStepComponent {

    companion object {
        // Builds the component and wires its provider chain by hand.
        fun create(): KycCombinedQuestionSubStepComponent {
            val priceValue = GetPriceValueImpl()
            val component = CalculatorUseCaseImpl()
            val benefitItem = BenefitItem(priceValue, 2)
            val useCase = UseCase2(benefitItem)
            component.provider = InstanceFactory.create(FromPointsCalculatorUseCase(useCase))
            return component
        }
    }
}
