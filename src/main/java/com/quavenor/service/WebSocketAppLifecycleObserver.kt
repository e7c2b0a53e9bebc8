package com.quavenor.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import com.quavenor.app.IQApp
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.connect.IQBus
import io.reactivex.disposables.Disposable
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.CoreServices
import com.quavenor.core.Account
import di.AppSchedulers
import com.quavenor.core.manager.AuthManager
import ef.Network
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await

class WebSocketAppLifecycleObserver(
    private val authManager: AuthManager,
    private val network: Network
) : DefaultLifecycleObserver {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var foregroundSocket: Disposable? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The server refusing the session on the bus (its "authenticated" answer is false) asks the
        // trade room to sign in again.
        disposables.add(
            IQBus.current().switchMap { it.events() }
                .filter { it.name == "authenticated" && it.body.isJsonPrimitive && !it.body.asBoolean }
                .subscribe({ IQApp.bus().post(ShowReloginEvent()) }, { })
        )
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Once connected again in the foreground, the socket closing (not by onStop's disconnect) is told to the trade room.
        foregroundSocket?.dispose()
        foregroundSocket = WebSocketHandler.instance().socketState()
            .skipWhile { it != IQBusState.CONNECTED }
            .filter { it == IQBusState.DISCONNECTED }
            .firstElement()
            .filter { owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            .subscribe({ IQApp.bus().post(SocketClosedAfterForegroundEvent()) }, { })
        this.connectLauncher.launch(owner)
        val shutdownLauncher = this.shutdownLauncher
        // Cancelling the pending shutdown job means a return to the foreground within the 4-second
        // delay leaves the scheduler running.
        shutdownLauncher.job?.cancel(null)
        shutdownLauncher.job = null
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        foregroundSocket?.dispose()
        this.connectLauncher.job?.cancel(null)
        this.connectLauncher.job = null
        this.disconnectLauncher.launch(owner)

        // Disconnect always runs on stop; the scheduler shutdown runs only when this feature is
        // enabled.
        if (CoreServices.features().isEnabled("dev-shutdown-bg")) {
            this.shutdownLauncher.launch(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.disposables.dispose()
    }

    /**
     * Runs 4 seconds after the app went to background and stops the app scheduler.
     */
    private val shutdownLauncher: Launcher =
        Launcher {
            delay(4_000L)
            val scheduler = AppSchedulers.scheduler
            scheduler.shutdown()
        }

    private val connectLauncher: Launcher = Launcher {
        // Connecting waits first for the connection-state result, then for an account other than
        // EMPTY, so this launcher never connects before such an account is emitted. (While no one is
        // signed in, the screens that need the bus hold a channel of their own: WebSocketHandler.openChannel.)
        network.connectionState().await()
        authManager.account.asFlow()
            .first { account -> account != Account.EMPTY }

        WebSocketHandler.instance().connect().await()
    }

    private val disconnectLauncher: Launcher = Launcher {
        WebSocketHandler.instance().disconnect().await()
    }
}
