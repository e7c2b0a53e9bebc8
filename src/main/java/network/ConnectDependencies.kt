package network

import com.quavenor.core.connect.IQBus
import com.quavenor.core.connect.bus.Command
import interceptors.Interceptors
import io.reactivex.Single
import iqbus.BusDependencies
import com.google.gson.stream.JsonReader
import socket.SocketApi

/**
 * What the bus's commands are built with: the bus, the socket commands are written to, the router
 * that runs them and the interceptor hooks.
 */
open class ConnectDependencies(
    private val bus: IQBus,
    val socket: SocketApi,
    val interceptor: Interceptors = Interceptors()
) : BusDependencies {

    /** Runs a command: sends it once the bus is connected and parses its answer. */
    val router: Router = Router()

    override fun bus(): IQBus = bus

    inner class Router {
        fun <T> execute(command: Command<T>, parser: (JsonReader) -> T): Single<T> = command(socket, parser)
    }
}
