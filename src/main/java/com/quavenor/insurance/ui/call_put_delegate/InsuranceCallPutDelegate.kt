/*
 * Gets an InsuranceCallPutViewModel from the fragment's viewModelStore, built by a
 * StrikeViewHolder factory from the application and insurance router. Each non-null badgeState
 * value is forwarded to the callback while the fragment's view lifecycle is active.
 */
package com.quavenor.insurance.ui.call_put_delegate

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.ext.fragmentContext
import com.quavenor.core.ui.fragment.IQFragment
import xj.SimpleDialogContent
import xj.StrikeViewHolder

class InsuranceCallPutDelegate(val f: IQFragment) {
    fun observeInsuranceBadgeState(badgeState: (CallPutBadgeState) -> Unit) {
        val factory = SimpleDialogContent.create(f.fragmentContext).let {
            StrikeViewHolder(it.application, it.insuranceRouter)
        }

        // Repeated calls on the same store return the existing view model instead of creating a
        // new one.
        val insuranceCallPutViewModel = ViewModelProvider(f.viewModelStore, factory)[InsuranceCallPutViewModel::class.java]
        insuranceCallPutViewModel.badgeState.observe(f.viewLifecycleOwner, Observer {
            if (it != null) {
                badgeState(it)
            }
        })
    }
}
