package usecase

/** See [details.ButtonUseCase]. */
internal typealias ButtonUseCase = details.ButtonUseCase
