package com.quavenor.welcome.register.restriction.redirect

import features.FeaturesProvider
import ge0.Flowable
import h6.b_2

class RegistrationRestrictedWithRedirectUseCase(val features: FeaturesProvider) {

    data class Params(
        @field:b_2("redirect-url") val url: String = "",
        @field:b_2("text-variant") val style: String = "default"
    )

    /**
     * Reads the params on each subscription, not once at construction.
     */
    val params: Flowable<Params> = Flowable.fromCallable { features.getParams(Params::class.java) }

    companion object
}
