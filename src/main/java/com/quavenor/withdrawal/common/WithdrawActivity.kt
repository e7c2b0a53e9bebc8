/*
 * Opens the withdrawal as its own activity: start puts the opened source into the intent, and
 * onCreate reads it back and places the fragment from WithdrawalFragment's nav entry in the
 * window's content view, under the entry's tag.
 */
package com.quavenor.withdrawal.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quavenor.core.analytics.entry_source.WithdrawOpenedSource
import com.quavenor.withdrawal.WithdrawalFragment

/** The withdrawal over the screen it was opened from: it shows [WithdrawalFragment] for its opened source. */
class WithdrawActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager brings the fragment back itself.
        if (savedInstanceState == null) {
            // If the extra is missing or is not a WithdrawOpenedSource, the source falls back to
            // OTHER.
            val source = intent.getSerializableExtra(EXTRA_SOURCE) as? WithdrawOpenedSource ?: WithdrawOpenedSource.OTHER
            val entry = WithdrawalFragment.navEntry(source)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, entry.createFragment(this), entry.tag)
                .commit()
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"

        @JvmStatic
        fun start(activity: Activity, source: WithdrawOpenedSource) {
            activity.startActivity(Intent(activity, WithdrawActivity::class.java).putExtra(EXTRA_SOURCE, source))
        }
    }
}
