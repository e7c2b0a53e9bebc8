package billing

/** One item of the deposit's cashbox stream under its machine-made name: [ea.DepositState]. */
typealias BenefitItem = ea.DepositState
