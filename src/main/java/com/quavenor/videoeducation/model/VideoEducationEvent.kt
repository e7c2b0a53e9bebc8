package com.quavenor.videoeducation.model

import com.quavenor.core.microservices.videoeducation.response.Video

/** A change of the video catalog, carrying all catalogs as they are after it. */
sealed class VideoEducationEvent(val catalogs: List<CategoryCatalog>)

/** [video] was marked watched. */
class VideoUpdate(val video: Video, catalogs: List<CategoryCatalog>) : VideoEducationEvent(catalogs)
