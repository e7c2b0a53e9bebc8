/*
 * Implements the block that keepNestedFragmentsViews hands to forEachChild, calling
 * clearFragmentView on each nested child fragment.
 */
package com.quavenor.core.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentView

/**
 * @see [Fragment.keepNestedFragmentsViews]
 */
internal class KeepNestedFragmentsViewsAction : (Fragment) -> Unit {
    companion object {
        /**
         * This one stateless instance, held in clearViewsAction, is reused for every call.
         */
        val instance = KeepNestedFragmentsViewsAction()
    }

    override fun invoke(fragment: Fragment) {
        fragment.clearFragmentView()
    }
}
