package confirmcode

/** The code confirmation's helper the expiration timer is built with; it keeps no state of its own. */
class ConfirmCodeHelper
