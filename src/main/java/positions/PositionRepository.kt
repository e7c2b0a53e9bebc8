package positions

typealias PositionRepository = com.quavenor.portfolio.currency_conversion.PositionRepository
