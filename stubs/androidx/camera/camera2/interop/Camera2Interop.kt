// Stands in for androidx.camera.camera2.interop.Camera2Interop (CameraX is not served here): the stand-in
// camera keeps the session capture callback it is given.
package androidx.camera.camera2.interop

import android.hardware.camera2.CameraCaptureSession

object Camera2Interop {
    class Extender<T : Any>(private val builder: T) {
        fun setSessionCaptureCallback(callback: CameraCaptureSession.CaptureCallback): Extender<T> = apply {
            sessionCaptureCallbacks[builder] = callback
        }
    }

    internal val sessionCaptureCallbacks = java.util.WeakHashMap<Any, CameraCaptureSession.CaptureCallback>()
}
