package rx

import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** On an error the stream ends with an empty value instead. */
fun <T> Flowable<Optional<T>>.onErrorReturnDefault(): Flowable<Optional<T>> = onErrorReturnItem(Optional.empty())
