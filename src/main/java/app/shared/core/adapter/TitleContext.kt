package app.shared.core.adapter

/** What a country-list title row is bound in (TitleCountryHolderBinder keeps it; it asks nothing of it). */
interface TitleContext
