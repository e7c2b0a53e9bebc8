package com.quavenor.asset_info.conditions

/**
 * The asset info conditions screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.LiveDataInfoAssetConditionsObserver] hands changes to as a LiveData observer.
 */
class InfoAssetConditionsFragment {
    interface Function : (Any?) -> Unit
}
