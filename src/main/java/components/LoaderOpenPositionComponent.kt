package components

import com.quavenor.instrument.loader_open_position.LoaderOpenPositionUseCaseImpl

/** A graph that holds the deal loader (the panel's open-position progress). */
interface LoaderOpenPositionComponent {
    fun loaderOpenPositionUseCase(): LoaderOpenPositionUseCaseImpl
}
