package openlist

/** An open-page group row; [positions] are its child rows. */
interface OpenGroupItem : OpenListItem {
    val positions: List<OpenPositionItem>
}
