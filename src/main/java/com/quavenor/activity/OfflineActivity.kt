package com.quavenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavenor.R
import ef.NetworkState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import ji.BaseActivity

/**
 * The offline page a screen hands over to when the device goes offline (the screen's intent comes
 * in the "from" extra). Once the device is online again, or on "try again" while online, the
 * screen it came from starts again and this page closes. It shows the "powered by" badge.
 */
class OfflineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline)
        ActivityCompat.requireViewById<View>(this, R.id.offlineRetry).setOnClickListener {
            if (NetworkState.connectionProcessor.value == true) returnToScreen()
        }
        val badge = ActivityCompat.requireViewById<ImageView>(this, R.id.offlineBadge)
        OfflineViewModel.get(this).poweredByBadge.observe(this) { shown ->
            badge.visibility = if (shown == true) View.VISIBLE else View.GONE
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkState.connectionProcessor.asFlow().first { it }
                returnToScreen()
            }
        }
    }

    private fun returnToScreen() {
        if (isFinishing) return
        @Suppress("DEPRECATION")
        val from = intent.getParcelableExtra<Intent>(EXTRA_FROM)
        if (from != null) startActivity(from)
        finish()
    }

    companion object {
        const val EXTRA_FROM = "from"
    }
}
