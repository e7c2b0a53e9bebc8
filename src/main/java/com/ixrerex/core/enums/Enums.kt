package com.ixrerex.core.enums

/** The outcome of a passport chip's authenticity checks. */
enum class EMRTDStatus { VERIFIED, DENIED, NOT_AVAILABLE }

/** The resolution document images are uploaded at. */
enum class UploadResolution { FHD, UHD }
