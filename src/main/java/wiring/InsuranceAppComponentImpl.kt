package wiring

import com.quavenor.insurance.di.InsuranceAppComponent
import le.CoreDependencies
import rightpaneldi.RightPanelBinderComponentImpl.TabsDependencies

/** The insurance's app component over the core's and the trade room tabs' dependencies. */
class InsuranceAppComponentImpl(
    val coreDependencies: CoreDependencies,
    val tabsDependencies: TabsDependencies
) : InsuranceAppComponent()
