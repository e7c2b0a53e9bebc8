/*
 * Hands out the promo-code input use case: the app component itself when it implements
 * PromocodeDeps, otherwise a fallback object that calls PromocodeDependenciesFactory.create on
 * every request.
 */
package z30

import a40.PromocodeInputUseCase
import app.AppComponent
import promocodedependencies.PromocodeDependenciesFactory

/** The promo-code feature's part of the app component. */
interface PromocodeDeps {
    fun promocodeInputUseCase(): PromocodeInputUseCase
}

fun promocodeComponent(component: AppComponent): PromocodeDeps = component as? PromocodeDeps ?: object : PromocodeDeps {
    override fun promocodeInputUseCase() = PromocodeInputUseCase(PromocodeDependenciesFactory.create(component).promocodeRepository())
}
