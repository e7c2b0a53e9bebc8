/*
 * Models the proof-of-identity sides of one document and the request that completes it. Each
 * PoiDocumentImpl carries the document UUID shared by all its sides, the document type, one side
 * and a quality value. upload passes the result of a preparation step into an upload step.
 * loadAttachment fetches the stored image of the side. The objects move between screens as
 * Parcelables, written and read in one fixed field order. submitDocument sends the completion call
 * for a document type to the kyc microservice with backoff off and keeps only completion or error.
 */
package com.quavenor.kyc.document.upload.poi

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.microservices.kyc.response.document.KycDocumentSide
import com.quavenor.core.util.AttachmentLoader
import com.quavenor.kyc.document.upload.poa.FileData
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

class KycPoiDocumentRepository {
    /** Hands in the proof-of-identity document of [documentType] whose sides are uploaded (the command's name is the stand-in's). */
    fun submitDocument(documentType: String): Completable =
        CoreServices.requests().create(Any::class.java, "complete-poi-document")
            .microservice("kyc")
            .param(documentType, "doc_type")
            .setEnableBackoff(false)
            .build()
            .ignoreElement()

    /**
     * One side of a proof-of-identity document; it is Parcelable so an array of sides can be
     * handed to the upload screen.
     */
    interface PoiDocument : Parcelable {
        val uuid: UUID
        val side: KycDocumentSide
        val type: DocumentType

        fun upload(
            fileData: FileData,
            listener: UploadListener
        ): Completable

        fun loadAttachment(): Single<Any>
    }

    /**
     * quality is mutable and is the only field not fixed at construction; it is also the value
     * passed to AttachmentLoader.
     */
    class PoiDocumentImpl(
        override val uuid: UUID,
        override val type: DocumentType,
        override val side: KycDocumentSide,
        var quality: Int
    ) : PoiDocument {

        override fun upload(
            fileData: FileData,
            listener: UploadListener
        ): Completable {
            // Nothing runs until subscription; the value PreparePoiUpload emits is fed to
            // PoiUploadStep, and subscribeOn puts the preparation, and the upload step unless it
            // switches threads itself, on the computation scheduler.
            return Single
                .create(PreparePoiUpload(this, fileData))
                .flatMapCompletable(PoiUploadStep(this, fileData, listener))
                .subscribeOn(AppSchedulers.computation)
        }

        /**
         * The attachment is addressed by the document UUID and this side's enum name, so sides of
         * one document differ only in that path segment.
         */
        override fun loadAttachment(): Single<Any> {
            val baseUrl = CoreServices.getCore().apiConfig.apiUrl()
            // For a side named X this gives "api/doc-attachment/<uuid>/X/1.0"; it is appended to
            // the base URL with no separator added.
            val path = String.format("api/doc-attachment/%s/%s/1.0", uuid.toString(), side.name)
            return Single.create(
                AttachmentLoader(
                    baseUrl + path,
                    quality.toFloat()
                )
            ).subscribeOn(AppSchedulers.io)
        }

        override fun describeContents(): Int = 0

        /**
         * Field order here must match createFromParcel exactly: uuid, type, side name, quality.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(uuid)
            dest.writeParcelable(type, flags)
            // The side is stored by enum name, so renaming a KycDocumentSide constant makes
            // earlier parcels fail to restore.
            dest.writeString(side.name)
            dest.writeInt(quality)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which the Android Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<PoiDocumentImpl> = PoiDocumentCreator()
        }

        class PoiDocumentCreator : Parcelable.Creator<PoiDocumentImpl> {
            override fun createFromParcel(source: Parcel): PoiDocumentImpl {
                // Reads fields in write order; a null type or side name throws at the !!, and a
                // side name with no matching constant makes valueOf throw.
                return PoiDocumentImpl(
                    uuid = source.readSerializable() as UUID,
                    type = source.readParcelable(PoiDocumentImpl::class.java.classLoader)!!,
                    side = KycDocumentSide.valueOf(source.readString()!!),
                    quality = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<PoiDocumentImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
