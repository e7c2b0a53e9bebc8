package com.quavenor.tpsl.cross.vm

import android.os.Bundle
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.tpsl.hor.TpslData

/** Where the cross-margin TP/SL dialog goes: each destination is what its fragment does to get there. */
sealed class Navigation : (IQFragment) -> Unit {

    /** Closes the dialog. */
    object Back : Navigation() {
        override fun invoke(fragment: IQFragment) = close(fragment)
    }

    /** Closes the dialog and hands the saved limits to the screen that opened it (fragment result "tpsl_result"). */
    data class BackWithData(val data: TpslData?) : Navigation() {
        override fun invoke(fragment: IQFragment) {
            fragment.parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle().apply { putParcelable(RESULT_DATA, data) })
            close(fragment)
        }
    }

    companion object {
        const val RESULT_KEY = "tpsl_result"
        const val RESULT_DATA = "tpsl_result_data"

        private fun close(fragment: IQFragment) {
            if (!fragment.popParentBackStack()) {
                fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }
}
