// Stands in for androidx.camera.core.CameraState (CameraX is not served here).
package androidx.camera.core

class CameraState private constructor(val type: Type, val error: StateError?) {

    enum class Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    /**
     * The constructor is public here. CameraX builds a StateError through StateError.create.
     */
    class StateError(val code: Int, val cause: Throwable? = null) {
        override fun toString(): String = "StateError{code=$code, cause=$cause}"
    }

    companion object {
        @JvmStatic
        fun create(type: Type): CameraState = CameraState(type, null)

        @JvmStatic
        fun create(type: Type, error: StateError?): CameraState = CameraState(type, error)
    }
}
