/*
 * Declares the toasts dependency graph, whose create builds the generated Dagger component from
 * the given core, asset and push dependencies plus a newly constructed BinariesComponentImpl on
 * each call.
 */
package com.quavenor.toasts

import c9.AssetDependencies
import f40.PushComponentBase
import g7.BinariesComponentImpl
import le.CoreDependencies
import w50.ComponentDependencies
import w50.DaggerToastsComponent

interface ToastsComponent : ComponentDependencies {

    companion object {
        fun create(
            coreDependencies: CoreDependencies,
            assetDependencies: AssetDependencies,
            pushDependencies: PushComponentBase
        ): ToastsComponent =
            DaggerToastsComponent(
                BinariesComponentImpl(),
                pushDependencies,
                assetDependencies,
                coreDependencies
            )
    }
}
