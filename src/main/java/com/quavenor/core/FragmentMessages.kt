package com.quavenor.core

import androidx.fragment.app.Fragment

/** Shows a screen's message to the user. */
object FragmentMessages {
    @JvmStatic fun show(fragment: Fragment, message: LazyString) = Analytics.showMessage(fragment, message)
}
