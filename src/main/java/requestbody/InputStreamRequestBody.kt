package requestbody

import com.quavenor.core.connect.http.Http
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.InputStream

/**
 * A request body read from [stream] when it is written, [contentLength] bytes of [contentType].
 * [listener] hears the bytes written so far after each chunk. The stream is read once and closed.
 */
class InputStreamRequestBody(
    private val stream: InputStream,
    private val contentLength: Long,
    private val contentType: MediaType?,
    private val listener: Http.ProgressListener?
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = contentLength

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(8192)
        var written = 0L
        stream.use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                listener?.onProgress(written, contentLength)
            }
        }
    }
}
