package promocentredi

import com.quavenor.promo_centre.di.PromoCentreAppComponent
import le.CoreDependencies
import promocode.PromocodeDependencies

/** The promo centre's app component over the core's and the promocode part's dependencies. */
internal class PromoCentreAppComponentImpl(
    val coreDependencies: CoreDependencies,
    val promocodeDependencies: PromocodeDependencies
) : PromoCentreAppComponent()
