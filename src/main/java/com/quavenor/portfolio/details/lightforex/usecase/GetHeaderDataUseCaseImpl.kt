package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.portfolio.details.lightforex.DetailsItem

/** The header rows of a light-forex details screen, made by [itemMapper] (its graph hands it in). */
class GetHeaderDataUseCaseImpl(val itemMapper: ItemMapper<FromPointsCalculatorUseCase, List<DetailsItem>>)
