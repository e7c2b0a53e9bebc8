/*
 * Lets Screen(actionId) be called like a constructor to create a NavAction for that action id.
 */
package com.quavenor.core.ui.compose.navigation

import androidx.annotation.IdRes
import androidx.navigation.NavAction

interface Screen {
    companion object {
        operator fun invoke(@IdRes actionId: Int) = NavAction(actionId)
    }
}
