package startup

import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * The app's start-up: it completes once the Application has set the core up and started it (see
 * IQApp.onCreate); screens that need the core wait for it.
 */
object AppInitializer {

    private val done = CompletableSubject.create()

    /** Completes when start-up is done (at once, later). */
    @JvmStatic
    fun initialization(): Completable = done.hide()

    /** Marks start-up done. */
    @JvmStatic
    fun complete() = done.onComplete()
}
