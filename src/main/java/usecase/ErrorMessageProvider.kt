package usecase

/** [errors.ErrorMessageProvider] under its other machine-made package. */
typealias ErrorMessageProvider = errors.ErrorMessageProvider
