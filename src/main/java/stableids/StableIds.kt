package stableids

/** One source of stable list ids, shared by the pages of one kind (open or pending). */
class StableIds
