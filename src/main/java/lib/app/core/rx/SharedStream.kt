package lib.app.core.rx

import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * One stream shared by all its subscribers: it replays its latest item and stays subscribed for
 * 5 s after the last subscriber leaves. [Optional.EMPTY] stands for "no data" (no account).
 */
class SharedStream<T>(source: Flowable<Optional<T>>) {
    val stream: Flowable<Optional<T>> = source.replay(1).refCount(5, TimeUnit.SECONDS)
}
