package com.quavenor.start

import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.quavenor.app.IQApp
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import lib.app.core.cache.stream.StreamCache
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

/** The app's core pointed at a server stand-in and signed in to its demo account, and back. */
object StandInSession {

    /** Signed in to the demo account, or ([signUp]) to a new account that the user registers. */
    fun signIn(app: IQApp, server: StandInServer, signUp: Boolean = false) {
        // the first commit's quote streams are kept for the process: those an earlier test made run on its stopped graph
        val streams = StreamCache::class.java.getDeclaredField("streams").apply { isAccessible = true }
        QuotesManager.Impl.javaClass.declaredFields.filter { it.type == StreamCache::class.java }
            .forEach { (streams.get(it.apply { isAccessible = true }.get(null)) as MutableMap<*, *>).clear() }
        // Compose's main dispatcher is kept for the process too: a dispatch an earlier test left posted went with its
        // looper's queue, and the dispatcher would wait for it for good (no screen of this test would recompose)
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        compose.choreographer.postFrameCallback(AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback")
            .apply { isAccessible = true }.get(compose) as Choreographer.FrameCallback)
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        if (signUp) AuthManager.register(RegisterAuthInfo(Email("new@example.com"), "new12345", true, null, null, null, null), null).blockingGet()
        else AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        // the account's profile (its user id) comes after the session; a process's first sign-in loads much (slow machines)
        val deadline = System.currentTimeMillis() + 30_000
        while (CoreServices.bus().state != IQBusState.CONNECTED || !AuthManager.hasAccountChanges.blockingFirst() ||
            CoreServices.account().userId == -1L
        ) {
            check(System.currentTimeMillis() < deadline) { "not signed in" }
            Thread.sleep(20)
        }
    }

    fun signOutAndStop(app: IQApp, server: StandInServer) {
        // signed out, so no account stream of the test outlives it
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
        // the signed-out account reaches its observers on the main thread, as in the app; left queued,
        // the test's end drops it, and a later sign-in of the same user restarts no account-bound stream
        shadowOf(Looper.getMainLooper()).idle()
        // what the signed-out screens ask for (the countries) is answered before the graph stops: a request
        // left in flight retries on the stopped graph, and the shared reference data would wait on it
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        app.graph.stop()
        server.shutdown()
    }
}
