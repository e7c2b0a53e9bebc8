package tabs

/** The expiration change of the selected tab; its callers (the margin expiration list) only hold it. */
interface ChangeExpiration {

    /** The selected tab's. */
    companion object Selected : ChangeExpiration
}
