// Stands in for androidx.camera.core.CameraSelector (CameraX is not served here): picks a device camera by lens facing.
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int?) {

    class Builder {
        private var lensFacing: Int? = null
        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }
        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_UNKNOWN = -1
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        const val LENS_FACING_EXTERNAL = 2

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}
