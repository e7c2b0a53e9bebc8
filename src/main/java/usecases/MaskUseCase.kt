package usecases

/** See [usecase.MaskUseCase]. */
typealias MaskUseCase = usecase.MaskUseCase
