package usecase

/** See [details.InformationUseCase]. */
internal typealias InformationUseCase = details.InformationUseCase
