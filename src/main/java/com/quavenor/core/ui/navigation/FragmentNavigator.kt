package com.quavenor.core.ui.navigation

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener

/**
 * The app's [ScreenNavigator] over the activity's fragment manager. A screen is added over the
 * activity content and put on the back stack under its tag; a toast is added to its container
 * with no back-stack entry; a dialog fragment is shown as a dialog.
 */
open class FragmentNavigator : IDialogRouter {

    override fun open(fragment: Fragment, destination: NavigatorEntry, toastsContainerId: Int?) {
        val activity = fragment.requireActivity()
        val manager = activity.supportFragmentManager
        val screen = destination.createFragment(activity)
        if (screen is DialogFragment) {
            screen.show(manager, destination.tag)
            return
        }
        val transaction = manager.beginTransaction()
        destination.transactionSetup(transaction)
        if (toastsContainerId != null) {
            transaction.add(toastsContainerId, screen, destination.tag)
        } else {
            transaction.add(android.R.id.content, screen, destination.tag).addToBackStack(destination.tag)
        }
        if (manager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    override fun setResultListener(fragment: Fragment, key: String, listener: (Bundle) -> Unit) {
        fragment.requireActivity().supportFragmentManager
            .setFragmentResultListener(key, fragment, FragmentResultListener { _, result -> listener(result) })
    }
}
