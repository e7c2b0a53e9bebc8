package com.quavenor.core.util

import android.graphics.BitmapFactory
import com.quavenor.core.connect.http.Http
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.Request

/**
 * Loads an uploaded attachment's picture from [url] (with the session's cookies) as a Bitmap;
 * [quality] is the JPEG quality the picture was uploaded with (kept for the caller, the loader takes it as it is).
 */
class AttachmentLoader(private val url: String, val quality: Float) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) {
        try {
            Http.client().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val bytes = response.body?.bytes()
                if (!response.isSuccessful || bytes == null) throw IllegalStateException("attachment ${response.code}")
                emitter.onSuccess(BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalStateException("not a picture"))
            }
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
