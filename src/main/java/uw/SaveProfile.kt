package uw

import profile.ProfileApi

/** Saves the user's profile answers through the profile service. */
class SaveProfile(val requests: ProfileApi)
