/*
 * Holds a shared navigation action that accepts any fragment and does nothing with it.
 */
package com.quavenor.security.twofactor.multi

import com.quavenor.core.ui.fragment.IQFragment

class MultiTwoFactorNavigating {

    companion object {
        /**
         * Navigation action that does nothing.
         */
        val EMPTY: (IQFragment) -> Unit = { _ -> }
    }
}
