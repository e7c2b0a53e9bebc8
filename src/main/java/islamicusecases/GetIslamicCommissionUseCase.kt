package islamicusecases

/** [usecase.GetIslamicCommissionUseCase]. */
typealias GetIslamicCommissionUseCase = usecase.GetIslamicCommissionUseCase
