package com.quavenor.core

import com.quavenor.kyc.document.dvs.form.DVSFormParams
import dvsform.DVSFormNavigation
import javax.inject.Provider

/**
 * Makes the DVS form's navigation for the form [params] names (as dagger's generated factory; the
 * index names the dependency in its component and changes nothing).
 */
class NavigationFactory(
    @Suppress("unused") private val params: Provider<DVSFormParams>,
    @Suppress("unused") private val index: Int
) : Provider<DVSFormNavigation> {
    override fun get(): DVSFormNavigation = DVSFormNavigation()
}
