/*
 * Holds optional TpslData for a fragment; the field is volatile so a write on one thread is seen
 * by readers on others, and get returns the fragment-scoped instance.
 */
package com.quavenor.dialog.tpsl

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavenor.tpsl.hor.TpslData
import common.tagOf
import viewmodel.BaseViewModel

class TpslViewModel : BaseViewModel() {

    @Volatile
    var tpslData: TpslData? = null

    companion object {
        val TAG: String = tagOf(TpslViewModel::class)

        fun get(f: Fragment): TpslViewModel {
            return ViewModelProvider(f).get(TpslViewModel::class.java)
        }
    }
}
