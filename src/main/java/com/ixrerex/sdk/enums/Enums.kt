package com.ixrerex.sdk.enums

enum class IxrerexCameraFacing { FRONT, BACK }

/** The parts of a credential a scan captures. */
enum class IxrerexCredentialPart { FRONT, BACK, FACE, MULTIPART, DOCUMENT, NFC, DEVICE_RISK }

/** How a document credential is acquired: photographed, or uploaded as a file. */
enum class IxrerexAcquireMode { CAMERA, FILE }

/** The steps a scan part reports to its host. */
enum class IxrerexScanStep { PREPARE, STARTED, ATTACH_ACTIVITY, ATTACH_FILE, SCAN_VIEW, IMAGE_TAKEN, PROCESSING, CONFIRMATION_VIEW, REJECT_VIEW, RETRY, CAN_FINISH, ADDON_SCAN_PART }
