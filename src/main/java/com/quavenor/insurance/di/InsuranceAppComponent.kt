/*
 * Gives an abstract entry point to the insurance dependencies. Each call to get builds a new
 * InsuranceAppComponentImpl from the given core and tabs dependencies and caches nothing.
 */
package com.quavenor.insurance.di

import le.CoreDependencies
import rightpaneldi.RightPanelBinderComponentImpl.TabsDependencies
import wiring.InsuranceAppComponentImpl
import wiring.InsuranceDependencies

abstract class InsuranceAppComponent: InsuranceDependencies {
    companion object {
        fun get(coreDependencies: CoreDependencies, tabsDependencies: TabsDependencies): InsuranceAppComponent {
            return InsuranceAppComponentImpl(coreDependencies, tabsDependencies)
        }
    }
}
