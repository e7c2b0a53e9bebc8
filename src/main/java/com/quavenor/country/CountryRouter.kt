package com.quavenor.country

/** The country search's way in for a KYC country step's navigator. */
object CountryRouter
