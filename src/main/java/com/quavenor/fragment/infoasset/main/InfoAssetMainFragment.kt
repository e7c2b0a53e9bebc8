package com.quavenor.fragment.infoasset.main

/**
 * The asset info main screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.LiveDataInfoAssetMainObserver] hands changes to as a LiveData observer.
 */
class InfoAssetMainFragment {
    interface Function : (Any?) -> Unit
}
