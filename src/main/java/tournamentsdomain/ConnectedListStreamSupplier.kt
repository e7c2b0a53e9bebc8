package tournamentsdomain

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.UnicastProcessor

/**
 * A list kept live while the server connection is up: on each connect [liveStream] is listened to
 * and the list is asked for ([localStream]); then every live item replaces the item of its id, or is
 * added.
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
                else Flowable.defer {
                    // the live items are listened to before the list is asked for, so none is missed
                    val updates = UnicastProcessor.create<T>()
                    val listening = liveStream.subscribe({ updates.onNext(it) }, { updates.onError(it) }, { updates.onComplete() })
                    localStream.flatMapPublisher { initial ->
                        updates.scan(initial) { list, item ->
                            if (list.any { it.id == item.id }) list.map { if (it.id == item.id) item else it } else list + item
                        }
                    }.doFinally { listening.dispose() }
                }
            }
            .replay(1)
            .refCount()
    }
}
