package oa

/** A feature's component, as the app component keeps it. */
interface ComponentApi
