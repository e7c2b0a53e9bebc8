package tournamentsdomain

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * A list kept live while the server connection is up: on each connect the list is asked for
 * ([localStream]) and then every item of [liveStream] replaces the item of its id, or is added.
 * While disconnected nothing is emitted; subscribers share one stream, which replays the last list.
 */
abstract class ConnectedListStreamSupplier<T : Identifiable<*>> {

    abstract val connectionState: Flowable<Boolean>
    abstract val localStream: Single<List<T>>
    abstract val liveStream: Flowable<T>

    val mappedStream: Flowable<List<T>> by lazy {
        connectionState.distinctUntilChanged()
            .switchMap { connected ->
                if (!connected) Flowable.empty()
                else localStream.flatMapPublisher { initial ->
                    liveStream.scan(initial) { list, item ->
                        if (list.any { it.id == item.id }) list.map { if (it.id == item.id) item else it } else list + item
                    }
                }
            }
            .replay(1)
            .refCount()
    }
}
