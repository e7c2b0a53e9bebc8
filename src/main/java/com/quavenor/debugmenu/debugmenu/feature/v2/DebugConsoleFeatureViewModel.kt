package com.quavenor.debugmenu.debugmenu.feature.v2

import com.quavenor.core.microservices.features.response.Feature

/** One feature's row in the debug console's feature list: its edited status and params. */
interface DebugConsoleFeatureViewModel {
    val name: String
    val version: Int
    val status: String
    val params: String
    val error: String?
    val onDismissLoading: Boolean
    val isChanged: Boolean
    /** The feature as edited. */
    val raw: Feature
    val onReset: () -> Unit
    val onParamsChanged: (String) -> Unit
    val onStatusChanged: (String) -> Unit
    val onDismiss: () -> Unit
}
