package com.ixrerex.core.extraction

import android.content.Context
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.core.scope.ScopeProviderInterface
import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * What an extraction client reports while it works: [state] says what happened, [data] carries it.
 */
interface ExtractionUpdateInterface<T> {
    val state: ExtractionUpdateState
    val data: T?

    companion object {
        fun <T> build(state: ExtractionUpdateState, data: T?): ExtractionUpdateInterface<T> = Update(state, data)
    }

    private data class Update<T>(override val state: ExtractionUpdateState, override val data: T?) : ExtractionUpdateInterface<T>
}

@Suppress("EnumEntryName")
enum class ExtractionUpdateState {
    /** An image to keep for the upload. */
    saveImage,

    /** The part's shot is done. */
    shotTaken
}

/**
 * Reads something (a barcode, text, ...) from the frames of one scan part. The host [feed]s preview frames
 * and hands over full-resolution [capture]s; updates and the final data model go to [listener].
 */
abstract class ExtractionClient(
    protected val context: Context,
    protected val scopeProvider: ScopeProviderInterface
) {
    interface Listener {
        fun onUpdate(update: ExtractionUpdateInterface<*>)
        fun onResult(result: Any?)
    }

    var listener: Listener? = null

    var dataManager: DataManager? = null
        private set

    /** The part this client was configured for. */
    var configuredPart: IxrerexCredentialPart? = null
        private set

    /** A sub-extraction adds to another extraction's data and takes no shot of its own. */
    var isSubExtraction: Boolean = false

    /** Without an extraction area, crop frames to what the preview shows. */
    var centerCropExtractionArea: Boolean = false

    protected var configured: Boolean = false

    val isConfigured: Boolean
        get() = configured

    /** Whether the last frame gave what the client looks for. */
    @Volatile
    var result: Boolean = false

    var cameraSettings: CameraSettings = CameraSettings()
        private set

    var extractionArea: Rect? = null
        private set

    open fun init() {
        result = false
    }

    open fun shouldFeed(): Boolean = true

    /** Processes one preview frame when configured and ready; returns [result]. */
    fun feed(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect): Boolean {
        this.cameraSettings = cameraSettings
        this.extractionArea = extractionArea
        if (!configured || !shouldFeed()) return false
        process(frame, cameraSettings, extractionArea)
        return result
    }

    abstract fun process(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect)

    /** A full-resolution picture taken for this part (null when taking it failed). */
    open fun capture(frame: Frame?) {}

    open fun configure(dataManager: DataManager, configurationModel: StaticModel) {
        this.dataManager = dataManager
        configuredPart = (configurationModel as? PhysicalIdScanPartModel)?.part
        configured = true
    }

    protected fun publishUpdate(update: ExtractionUpdateInterface<*>) {
        listener?.onUpdate(update)
    }

    protected fun publishResult(model: Any?) {
        listener?.onResult(model)
    }

    open fun destroy() {
        configured = false
    }
}
