package opener

import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.ws.OkWebSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import okhttp3.Request

/**
 * Opens the OkHttp WebSocket of an [OkWebSocket] when its stream is subscribed, and closes it when
 * the stream is cancelled. The upgrade goes through the app's HTTP client, so the session cookie
 * goes with it.
 */
internal class WebSocketOpener(private val owner: OkWebSocket, private val url: String) : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        val listener = owner.EmitterWebSocketListener(emitter)
        val socket = Http.client().newWebSocket(Request.Builder().url(url).build(), listener)
        owner.webSocket = socket
        emitter.setCancellable {
            if (owner.webSocket === socket) owner.close()
        }
    }
}
