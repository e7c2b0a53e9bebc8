package l20

/** What a feature's component offers the app (the feature components implement it). */
interface ComponentApi
