package n

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieComposition
import java.io.InputStream

/** Machine name of Lottie's composition factory: `c` parses a JSON stream synchronously. */
object i {

    /** The parse result under its machine names: `a` the composition (null on failure), `b` the failure. */
    class Result(@JvmField val a: LottieComposition?, @JvmField val b: Throwable?)

    fun c(stream: InputStream, cacheKey: String?): Result =
        LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey).let { Result(it.value, it.exception) }
}
