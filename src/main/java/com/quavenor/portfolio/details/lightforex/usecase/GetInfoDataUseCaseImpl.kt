package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.portfolio.details.lightforex.DetailsItem

/** The info rows of an open position on a light-forex details screen, made by [mapper] (its graph hands it in). */
class GetInfoDataUseCaseImpl(val mapper: ItemMapper<BenefitItem, List<DetailsItem>>)
