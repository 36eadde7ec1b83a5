/*
 * Holds everything known about one scanned page and moves it between processes and streams in two
 * ways. For Android parcels, writeToParcel writes the fields in a fixed order, and Creator reads
 * them back in that same order. For Java serialization, writeReplace and
 * SerializedPage.readResolve carry the polygon as a flat float array, because PointF cannot be
 * serialized. The extra constructors fill the trailing fields with the primary constructor's
 * defaults.
 */
package io.gallero.sdk.persistence

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.TuneOperation
import java.io.Serializable
import java.util.UUID

/**
 * Page model, that contains all data about scanned document.
 */
data class Page(
    val pageId: String = UUID.randomUUID().toString(),
    val polygon: List<PointF> = emptyList(),
    val detectionStatus: DetectionStatus = DetectionStatus.OK,
    val filter: ImageFilterType = ImageFilterType.NONE,
    val documentImageSizeLimit: Size = Size(),
    val tunes: List<TuneOperation> = emptyList(),
    val filterOrder: Int = 0,
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable, Serializable {

    /**
     * The overloads let callers that cannot use Kotlin default arguments pass only a leading
     * subset of fields; each one delegates to a longer constructor with Size() and the other
     * defaults.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DetectionStatus = DetectionStatus.OK,
        filter: ImageFilterType
    ) : this(pageId, polygon, detectionStatus, filter, Size())

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DetectionStatus = DetectionStatus.OK
    ) : this(pageId, polygon, detectionStatus, ImageFilterType.NONE, Size())

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DetectionStatus = DetectionStatus.OK,
        filter: ImageFilterType,
        documentImageSizeLimit: Size
    ) : this(pageId, polygon, detectionStatus, filter, documentImageSizeLimit, emptyList(), 0)

    /**
     * Returning 0 reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * PointF is not Serializable, so a page with a polygon is serialized as a [SerializedPage]
     * holding the points as x, y pairs; a page without one is serialized as it is.
     */
    private fun writeReplace(): Any =
        if (polygon.isEmpty()) this
        else SerializedPage(copy(polygon = emptyList()), polygon.flatMap { listOf(it.x, it.y) }.toFloatArray())

    private class SerializedPage(val page: Page, val polygon: FloatArray) : Serializable {
        // Pairs consecutive floats back into points, so the array [1f, 2f, 3f, 4f] becomes
        // PointF(1, 2) and PointF(3, 4), restoring the order flatMap wrote.
        private fun readResolve(): Any = page.copy(polygon = polygon.toList().chunked(2) { PointF(it[0], it[1]) })
    }

    /**
     * The write order must match createFromParcel exactly. Enums are stored by name, so renaming a
     * constant makes valueOf throw when older parcels are read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(pageId)
        // The polygon and tunes lists are each preceded by their size so the reader knows how many
        // items follow.
        writeInt(polygon.size)
        polygon.forEach { writeParcelable(it, flags) }
        writeString(detectionStatus.name)
        writeString(filter.name)
        writeSerializable(documentImageSizeLimit)
        writeInt(tunes.size)
        tunes.forEach {
            writeParcelable(it, flags)
        }
        writeInt(filterOrder)
        writeString(pageImageSource.name)
    }

    /**
     * Both dimensions default to Int.MAX_VALUE.
     */
    data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable

    class Creator : Parcelable.Creator<Page> {
        /**
         * Any null string read here fails at !!, and an unknown enum name makes valueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): Page = with(parcel) {
            Page(
                pageId = readString()!!,
                polygon = readInt().let { count ->
                    ArrayList<PointF>(count).apply {
                        repeat(count) {
                            add(readParcelable(Page::class.java.classLoader)!!)
                        }
                    }
                },
                detectionStatus = DetectionStatus.valueOf(readString()!!),
                filter = ImageFilterType.valueOf(readString()!!),
                documentImageSizeLimit = readSerializable() as Size,
                tunes = readInt().let { count ->
                    ArrayList<TuneOperation>(count).apply {
                        repeat(count) {
                            add(readParcelable(Page::class.java.classLoader)!!)
                        }
                    }
                },
                filterOrder = readInt(),
                pageImageSource = PageImageSource.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Page?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Page> = Creator()
    }
}
