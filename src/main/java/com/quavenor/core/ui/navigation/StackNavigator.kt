package com.quavenor.core.ui.navigation

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Pushes screens into one container of a fragment manager and steps back through them: each
 * pushed screen replaces the one shown and goes on the back stack under its tag.
 */
class StackNavigator(
    private val context: Context,
    val fragmentManager: FragmentManager,
    private val containerId: Int,
) {

    /** Shows [entry] in the container; with [allowCommitStateLoss] this also works after state was saved. */
    @JvmOverloads
    fun push(entry: NavigatorEntry, allowCommitStateLoss: Boolean = false) {
        val transaction = fragmentManager.beginTransaction()
        entry.transactionSetup(transaction)
        transaction.replace(containerId, entry.createFragment(context), entry.tag).addToBackStack(entry.tag)
        if (allowCommitStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    /** Shows [entry] as the container's first screen, with no back-stack entry. */
    fun replace(entry: NavigatorEntry) {
        val transaction = fragmentManager.beginTransaction()
        entry.transactionSetup(transaction)
        transaction.replace(containerId, entry.createFragment(context), entry.tag).commit()
    }

    /** Removes the top screen, if there is one above the first. */
    fun pop() {
        if (fragmentManager.backStackEntryCount > 0 && !fragmentManager.isStateSaved) fragmentManager.popBackStack()
    }

    /** Removes the top screen now; false when there was none to remove. */
    fun goBack(): Boolean =
        fragmentManager.backStackEntryCount > 0 && !fragmentManager.isStateSaved && fragmentManager.popBackStackImmediate()

    /** How many screens were pushed above the first. */
    val depth: Int get() = fragmentManager.backStackEntryCount
}
