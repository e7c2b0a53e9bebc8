package expirations

/** Expiration setters of the instrument managers (each manager declares its own). */
interface ExpirationController
