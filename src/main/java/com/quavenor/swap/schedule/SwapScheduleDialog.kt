package com.quavenor.swap.schedule

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.quavenor.core.microservices.trading.response.asset.Asset

/**
 * Shows an asset's overnight schedule ([SwapScheduleFragment]) inside a container of its host and
 * hides it again.
 */
object SwapScheduleDialog {
    private const val TAG = "SwapScheduleDialog"

    fun show(fragmentManager: FragmentManager, containerId: Int, asset: Asset) {
        val fragment = SwapScheduleFragment().apply {
            arguments = Bundle().apply { putParcelable("asset", asset) }
        }
        fragmentManager.beginTransaction()
            .replace(containerId, fragment, TAG)
            .commitAllowingStateLoss()
    }

    /** Removes the schedule if it is shown; returns whether it was. */
    fun hide(fragmentManager: FragmentManager): Boolean {
        val fragment = fragmentManager.findFragmentByTag(TAG) ?: return false
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        return true
    }
}
