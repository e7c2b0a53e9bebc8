/*
 * Exposes the promo centre dependency contract through a companion factory that builds
 * PromoCentreAppComponentImpl from core and promocode dependencies and returns it typed as the
 * abstract component.
 */
package com.quavenor.promo_centre.di

import le.CoreDependencies
import promocentredi.PromoCentreAppComponentImpl
import promocentredi.PromoCentreDependencies
import promocode.PromocodeDependencies

internal abstract class PromoCentreAppComponent : PromoCentreDependencies {
    companion object {
        fun get(
            coreDependencies: CoreDependencies,
            promocodeDependencies: PromocodeDependencies
        ): PromoCentreAppComponent {
            return PromoCentreAppComponentImpl(coreDependencies, promocodeDependencies)
        }
    }
}
