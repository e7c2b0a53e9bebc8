package ty

import io.reactivex.Flowable

/** The menu screen's rows, emitted on the main thread. */
interface MenuUseCase {
    val items: Flowable<List<MenuElement>>
}
