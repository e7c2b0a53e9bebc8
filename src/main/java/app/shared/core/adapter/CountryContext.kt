package app.shared.core.adapter

/** What a country row of the list is bound in (CountryHolderBinder keeps it; it asks nothing of it). */
interface CountryContext
