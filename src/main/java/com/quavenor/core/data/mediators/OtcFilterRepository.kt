package com.quavenor.core.data.mediators

import com.quavenor.core.CoreServices
import com.quavenor.kyc.document.upload.poa.FileData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.InputStream

/**
 * Opens a picked file for its upload (the name is the one the upload's import gives it): emits the
 * file's stream, read through the content resolver; [attempts] is how often opening is tried.
 */
class OtcFilterRepository(private val fileData: FileData, private val attempts: Int) : SingleOnSubscribe<InputStream> {
    override fun subscribe(emitter: SingleEmitter<InputStream>) {
        var error: Throwable? = null
        repeat(attempts.coerceAtLeast(1)) {
            try {
                val stream = CoreServices.appContext().contentResolver.openInputStream(fileData.uri)
                if (stream != null) {
                    emitter.onSuccess(stream)
                    return
                }
            } catch (e: Exception) {
                error = e
            }
        }
        emitter.tryOnError(error ?: IllegalStateException("can't open ${fileData.filename}"))
    }
}
