package fund

import io.reactivex.Flowable

/** The preset amounts the fund panel suggests, as shown. */
interface PresetsUseCase {
    val presets: Flowable<List<String>>
}
