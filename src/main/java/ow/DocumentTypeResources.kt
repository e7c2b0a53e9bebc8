package ow

import com.quavenor.core.ResourceProvider

/** The document-type chooser's texts and art (the tree's chooser reads none of them yet). */
class DocumentTypeResources(val resources: ResourceProvider)
