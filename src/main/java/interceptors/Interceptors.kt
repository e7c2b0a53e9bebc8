package interceptors

/** Hooks that may watch bus commands and events; a hook is only consulted while it is enabled. */
class Interceptors(
    val commandInterceptors: List<Interceptor> = emptyList(),
    val eventInterceptors: List<Interceptor> = emptyList()
) {
    interface Interceptor {
        fun isEnabled(): Boolean
    }
}
