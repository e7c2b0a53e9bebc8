package di

import com.quavenor.core.ui.livedata.LiveState
import io.reactivex.Single

/** A state loaded once from this single when first observed: [LiveState]. */
fun <T : Any> Single<T>.toLiveState(): LiveState<T> = LiveState(this)
