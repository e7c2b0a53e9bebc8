package islamicusecases

/** [usecase.ShouldShowIslamicMenuTooltipUseCase]. */
typealias ShouldShowIslamicMenuTooltipUseCase = usecase.ShouldShowIslamicMenuTooltipUseCase
