package com.quavenor.swap.schedule

/** What a position's overnight fees cost it, as [FeeDataMapper.mapCostFeeData] makes it. */
class CostFeeData
