/*
 * Stands in for the app's server (a host that can't be had here), on this machine: okhttp's
 * MockWebServer answers the HTTP calls (HttpApi) and upgrades the bus's WebSocket (BusSession),
 * both from the state it keeps (ServerState). A tick every second moves the quotes, settles
 * orders, options and alerts, syncs the clock and sends the portfolio states.
 *
 * On its own:   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.server.StandInServerKt [-Dstandin.port=8088]
 * In a test:    StandInServer().start() ... shutdown()
 * The app is pointed at it by its setting com.quavenor.config.ServerSetting (-Dquavenor.server=BASE_URL).
 */
package standin.server

import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInServer(val state: ServerState = ServerState()) {

    private val web = MockWebServer()
    private val http = HttpApi(state)
    val commands = BusCommands(state)
    val sessions = CopyOnWriteArrayList<BusSession>()
    private var ticker: ScheduledExecutorService? = null

    /** When set, bus upgrades are refused with 503, as a server that is down would. */
    @Volatile
    var refuseBus = false

    /** Seconds a bus upgrade waits for its answer, as a slow server would keep it (0: answered at once). */
    @Volatile
    var busAnswerDelaySeconds = 0L

    init {
        state.publisher = { userId, name, microservice, body -> sessions.forEach { it.deliver(userId, name, microservice, body) } }
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) {
                    if (refuseBus) return MockResponse().setResponseCode(503)
                    return MockResponse().withWebSocketUpgrade(BusSession(this@StandInServer, HttpApi.ssidOf(request)))
                        .setHeadersDelay(busAnswerDelaySeconds, TimeUnit.SECONDS)
                }
                return http.handle(request)
            }
        }
    }

    /** Starts listening on the loopback address; port 0 picks a free one. */
    fun start(port: Int = 0, tickMillis: Long = 1000): StandInServer {
        web.start(InetAddress.getByName("127.0.0.1"), port)
        if (tickMillis > 0) {
            ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stand-in-ticker").apply { isDaemon = true } }
                .apply { scheduleAtFixedRate(::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS) }
        }
        return this
    }

    /** One step of the market: quotes move, and what they reach is settled and sent. */
    fun tick() {
        state.tick()
        commands.strikeOptions.prices().forEach { state.publisher(null, "client-price-generated", "", it) }
        sessions.forEach {
            it.sendTime()
            it.sendStates()
        }
    }

    /** The base URL the app's setting takes, "http://127.0.0.1:PORT/". */
    val baseUrl: String get() = web.url("/").toString()

    /** The bus address: the same host, ws scheme (as ServerSetting.busUrl derives it). */
    val busUrl: String get() = baseUrl.replaceFirst("http", "ws") + "echo/websocket"

    /** Closes every bus connection from the server side (1011: the server restarts). */
    fun dropBus(code: Int = 1011, reason: String = "server restart") = ArrayList(sessions).forEach { it.drop(code, reason) }

    fun shutdown() {
        ticker?.shutdownNow()
        ArrayList(sessions).forEach { it.drop(1001, "server stops") }
        web.shutdown()
    }
}

fun main(args: Array<String>) {
    val server = StandInServer().start((args.firstOrNull() ?: System.getProperty("standin.port"))?.toInt() ?: 8088)
    println("Stand-in server at ${server.baseUrl} (bus ${server.busUrl})")
    println("Demo account: ${ServerState.DEMO_EMAIL} / ${ServerState.DEMO_PASSWORD}")
    println("Point the app at it with -Dquavenor.server=${server.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    Thread.currentThread().join()
}
