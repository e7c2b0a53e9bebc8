package mm

/** The deposit's server-text translations: [translations.DepositTranslations]. */
typealias CalculatorUseCaseImpl = translations.DepositTranslations
