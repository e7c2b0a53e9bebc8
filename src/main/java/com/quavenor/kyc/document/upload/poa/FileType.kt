package com.quavenor.kyc.document.upload.poa

/** The kinds of file a proof of address can be uploaded as. */
enum class FileType { PDF, PNG, JPG }
