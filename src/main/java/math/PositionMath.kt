package math

typealias PositionMath = portfolioitems.PositionPortfolioItem
