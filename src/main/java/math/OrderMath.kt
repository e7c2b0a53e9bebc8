package math

typealias OrderMath = portfolioitems.OrderPortfolioItem
