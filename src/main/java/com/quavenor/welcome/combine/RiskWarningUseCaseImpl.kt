/*
 * Turns the risk-warning-welcome-screen feature stream into LiveData of its percent parameter.
 * Absent features are dropped by mapping them to an empty Flowable, and disabled ones by the
 * filter. Each remaining feature's params are parsed into RiskWarningParams, and errors are logged
 * as warnings.
 */
package com.quavenor.welcome.combine

import android.util.Log
import com.quavenor.core.microservices.features.response.Feature
import di.toLiveData
import features.FeaturesProvider
import io.reactivex.Flowable
import ne.logTag

internal class RiskWarningUseCaseImpl(
    features: FeaturesProvider
) {
    companion object {
        val logTag = RiskWarningUseCaseImpl::class.logTag
    }

    val percentData = features
        .observeFeature("risk-warning-welcome-screen")
        .flatMap { optional ->
            val feature = optional.value
            // An empty Flowable emits nothing, so a missing feature produces no LiveData update.
            if (feature != null) Flowable.just(feature) else Flowable.empty<Feature>()
        }
        .filter { feature -> feature.isEnabled }
        .map { feature -> feature.getParams(RiskWarningParams::class.java).percent }
        .doOnError { error -> Log.w(logTag, error) }
        .toLiveData()
}
