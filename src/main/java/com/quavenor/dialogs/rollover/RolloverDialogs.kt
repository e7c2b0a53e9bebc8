package com.quavenor.dialogs.rollover

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ob.AppConfig
import com.quavenor.R
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.ext.act
import com.quavenor.dialogs.SimpleDialog

object RolloverDialogs {

    /**
     * This method doesn't check if the scenario is valid
     * @param show lambda which will be invoked with [SimpleDialog] constructed with proper configuration.
     * @return true if show was invoked and it is the first time.
     * */
    fun showInfoDialogOnce(show: (SimpleDialog) -> Unit): Boolean {
        // Same key that GotItAction sets. It is written only on confirm, so closing the dialog any
        // other way lets it show again.
        val isRolloverActivated = CrossLogoutUserPrefs.instance().prefs.getBoolean("rollover_info_showed", false)
        if (isRolloverActivated) {
            return false
        }

        val dialog = SimpleDialog.newInstance(object : SimpleDialog.Config {
            private val dialogType = SimpleDialog.defaultType
            override val title: CharSequence? = AppConfig.getString(R.string.position_rollover)
            override val text: CharSequence? = AppConfig.getString(R.string.this_feature_rolls_over_your_open_position)

            private val action = GotItAction()

            override fun onAttach(fragment: Fragment) = Unit

            override val styling: SimpleDialog.Styling get() = dialogType
            override val action2: SimpleDialog.Action get() = action

            override val info: CharSequence? get() = null
            override val action1: SimpleDialog.Action? get() = null

            override val isCancelable get() = true
            override val maxWidthRes get() = R.dimen.dp328

            override fun onShown() = Unit
            override fun onDismiss() = Unit
        })

        // The flag is not set here; showing alone does not count as seen.
        show.invoke(dialog)

        return true
    }

    /** Whether a dialog is shown in the activity of [fragment] (the rollover info uses the dialog tag). */
    fun isShown(fragment: Fragment): Boolean =
        fragment.act.supportFragmentManager.findFragmentByTag(SimpleDialog.TAG) != null

    /**
     * Shows the dialog in the activity of [fragment] unless a dialog with the same tag is already added.
     * Checks if the dialog was shown before and doesn't show it again.
     * */
    fun showRolloverFirstActivationDialog(fragment: Fragment): Boolean = showInfoDialogOnce { dialog ->
        with(SimpleDialog) {
            AppConfig.navigator()
            val fm = fragment.act.supportFragmentManager
            val tag = TAG

            // Leaves the lambda without adding a second dialog over one with the same tag.
            if (fm.findFragmentByTag(tag) != null) return@showInfoDialogOnce

            fm.beginTransaction().run {
                add(R.id.container, dialog, tag)
                addToBackStack(tag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Shows the dialog with the [fm] without checking if a dialog with the same tag is already added.
     * Checks if the dialog was shown before and doesn't show it again.
     * */
    fun showRolloverFirstActivationDialog(fm: FragmentManager): Boolean = showInfoDialogOnce { dialog ->
        with(fm.beginTransaction()) {
            with(SimpleDialog) {
                add(R.id.popup, dialog, TAG)
                addToBackStack(TAG)
                commitAllowingStateLoss()
            }
        }
    }
}
