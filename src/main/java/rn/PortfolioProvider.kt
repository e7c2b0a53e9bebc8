package rn

typealias PortfolioProvider = orders.OrderProvider
