package registration

/** Whether registration from a country is restricted, with what the server said about it. */
data class CountryRestrictionState(val restricted: Boolean, val details: String?)
