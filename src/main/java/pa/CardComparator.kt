package pa

/** Orders of the cards list. */
object CardComparator {
    /** The card added last first. */
    @JvmField
    val BY_DATE: Comparator<CardItem> = compareByDescending { it.card.created }
}
