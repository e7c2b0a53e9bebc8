/*
 * Hosts `ProfileFragment` in the shared container layout, entered with a slide-in-from-right
 * transition. Before any fragment work, it fetches the core component and passes it to
 * `CalculatorUseCaseImpl.create`. It then builds a navigator entry for `ProfileFragment`. It swaps
 * that entry's fragment into the container unless a matching one is already there.
 */
package com.quavenor.menu.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quavenor.R
import ji.BaseActivity
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.profile.CalculatorUseCaseImpl
import com.quavenor.profile.ProfileFragment
import app.ApplicationProvider
import unnamed.NavigatorEntries

class ProfileActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, ProfileActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        val coreComponent = ApplicationProvider.provideCoreComponent(this)
        // Runs on every `onCreate`, including recreation, and before the fragment is created.
        CalculatorUseCaseImpl.create(coreComponent)

        val entry = NavigatorEntries.createEntry(
            ProfileFragment::class.java,
            NavigatorEntry.Companion,
            ProfileFragment::class.java,
            null
        )

        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        // Replaces when the container is empty, holds a fragment not yet added, or holds one whose
        // tag differs from the entry's.
        if (currentFragment == null || !currentFragment.isAdded || currentFragment.tag != entry.tag) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = entry.createFragment(this)
            // The entry's setup runs on the transaction before `replace`, so its settings apply to
            // this swap.
            entry.transactionSetup.invoke(transaction)
            // `commitAllowingStateLoss` lets the commit go through even after state was saved;
            // such a change may then be missing when the activity is restored.
            transaction.replace(R.id.container, fragment, entry.tag).commitAllowingStateLoss()
        }
    }
}
