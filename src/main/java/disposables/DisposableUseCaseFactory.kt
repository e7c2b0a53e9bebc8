package disposables

import dagger.internal.Factory
import com.quavenor.core.rx.DisposableUseCase

/** Makes a [DisposableUseCase] (as dagger's generated factory of a class with no dependencies). */
class DisposableUseCaseFactory private constructor() : Factory<DisposableUseCase> {
    override fun get(): DisposableUseCase = com.quavenor.core.rx.DisposableUseCase()

    object InstanceHolder {
        @JvmField val INSTANCE = DisposableUseCaseFactory()
    }
}
