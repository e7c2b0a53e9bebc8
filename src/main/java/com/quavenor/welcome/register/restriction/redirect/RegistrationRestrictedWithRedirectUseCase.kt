/*
 * Exposes feature-configured registration redirect parameters as a Flowable. They are read from
 * the features provider on each subscription.
 */
package com.quavenor.welcome.register.restriction.redirect

import com.google.gson.annotations.SerializedName
import io.reactivex.Flowable
import features.FeaturesProvider

class RegistrationRestrictedWithRedirectUseCase(val features: FeaturesProvider) {

    /**
     * SerializedName maps these fields to the hyphenated keys in the feature parameters.
     */
    data class Params(
        @field:SerializedName("redirect-url") val url: String = "",
        @field:SerializedName("text-variant") val style: String = "default"
    )

    val params: Flowable<Params> = Flowable.fromCallable { features.getParams(Params::class.java) }

    companion object
}
