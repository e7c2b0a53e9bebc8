package bodycontroller

/** A part of the details screen: [controller.BodyViewController]. */
typealias BodyViewController = controller.BodyViewController
