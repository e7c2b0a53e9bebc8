/*
 * Turns a navigator into the fragment action that its close call returns, and does nothing more.
 */
package com.quavenor.dialog.trailingoption.version1

import com.quavenor.core.ui.fragment.IQFragment
import navigator.Navigator

object GotItAction : (Navigator) -> (IQFragment) -> Unit {

    override fun invoke(navigator: Navigator): (IQFragment) -> Unit = navigator.close()
}
