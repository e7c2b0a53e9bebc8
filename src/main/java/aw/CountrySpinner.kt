package aw

/** A country selector of a screen, named in the analytics of the picks made with it. */
class CountrySpinner(val name: String)
