package com.quavenor.tpsl.isolated

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.tpsl.api.Tpsl
import livedata.LiveEvent
import navigation.LifecycleTracker

/**
 * The navigation of a TP/SL dialog as commands its fragment runs: a save hands the saved TP/SL to
 * the opener (fragment result [RESULT_KEY], under [RESULT_TPSL]) and closes the dialog.
 */
class TpslNavigationChannel : TpslNavigation, LifecycleTracker {

    private val commands = LiveEvent<(IQFragment) -> Unit>()

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = commands

    override fun onSaved(tpsl: Tpsl?) = commands.postValue { fragment ->
        fragment.parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle().apply { putParcelable(RESULT_TPSL, tpsl) })
        closeFragment(fragment)
    }

    override fun close() = commands.postValue(::closeFragment)

    private fun closeFragment(fragment: IQFragment) {
        if (!fragment.popParentBackStack()) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        const val RESULT_KEY = "tpsl_result"
        const val RESULT_TPSL = "tpsl"
    }
}
