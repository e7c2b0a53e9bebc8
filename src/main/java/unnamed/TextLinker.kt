package unnamed

/** The GDPR warning's link helper; the dialog formats its links through [LinkTextFormatter]. */
class TextLinker
