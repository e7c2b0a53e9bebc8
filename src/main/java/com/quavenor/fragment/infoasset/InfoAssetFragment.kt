package com.quavenor.fragment.infoasset

/**
 * The asset info screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.InfoAssetObserver] hands changes to as a LiveData observer.
 */
class InfoAssetFragment {
    interface InfoAssetChangeCallback : (Any?) -> Unit
}
