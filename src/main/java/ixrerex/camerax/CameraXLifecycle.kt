package ixrerex.camerax

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * Owns the lifecycle the camera is bound to.
 */
interface FromPointsCalculatorUseCase

class CameraXLifecycleHandler(scope: CoroutineScope) : FromPointsCalculatorUseCase {
    var lifecycleOwner: CameraXLifecycleOwner = CameraXLifecycleOwner(scope)
}

/**
 * A lifecycle the camera plugin moves itself; its state changes run in [scope] (the main thread).
 */
class CameraXLifecycleOwner(val scope: CoroutineScope) : LifecycleOwner {
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
