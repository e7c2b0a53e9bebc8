package w10

typealias PositionRepository = com.quavenor.portfolio.currency_conversion.PositionRepository
