package methoditems

/** A banner over the deposit methods list (the promo-code banner); no caller reads a member. */
class Banner
