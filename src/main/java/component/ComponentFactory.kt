package component

/** A dependency graph that builds the objects of one part of the app. */
interface ComponentFactory
