package subscription

/**
 * The subscription record of a user profile. The app reads it only to pass it along, so no field
 * of it is modelled.
 */
class Subscription
