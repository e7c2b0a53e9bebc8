package usecases

/** The deal amount use case: [amountusecase.AmountValueUseCase]. */
typealias DelegateIdValue = amountusecase.AmountValueUseCase
