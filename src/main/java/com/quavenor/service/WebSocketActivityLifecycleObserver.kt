package com.quavenor.service

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Follows, for one activity and while it is started, whether the app is connecting ([connecting], as
 * [ConnectingStateFlow] gives it) and shows it on the activity (see [collectConnectingState]).
 */
internal class WebSocketActivityLifecycleObserver(
    private val activity: Activity,
    private val connecting: Flow<Boolean>
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            owner.repeatConnectingState(Lifecycle.State.STARTED, connecting, this@WebSocketActivityLifecycleObserver, activity)
        }
    }
}
