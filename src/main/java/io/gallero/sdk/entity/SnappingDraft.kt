/*
 * Holds an editable, ordered list of Page objects plus a document name, a combine flag and a PDF
 * page size, and can be written to and rebuilt from an Android Parcel. The index-based accessors
 * validate position and throw NoPageByIndexException, while the insert and object-based methods
 * pass straight to the list. writeToParcel and Creator.createFromParcel must keep the same field
 * order: page count, each page through Page's own parcel code, name, combine flag as an int, and
 * page size by enum name.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

class SnappingDraft(
    val pages: MutableList<Page> = ArrayList(),
    @JvmField var documentName: String? = null,
    @JvmField var isCombined: Boolean = true,
    @JvmField var pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
) : Parcelable {

    fun addPage(page: Page) {
        pages.add(page)
    }

    /**
     * Rejects any position outside 0 until size, so every call on an empty draft throws.
     */
    @Throws(NoPageByIndexException::class)
    fun deletePage(position: Int) {
        if (pages.isEmpty()) throw NoPageByIndexException()
        if (position < 0 || position >= pages.size) throw NoPageByIndexException()

        pages.removeAt(position)
    }

    @Throws(NoPageByIndexException::class)
    fun getPage(position: Int): Page {
        if (pages.isEmpty()) throw NoPageByIndexException()
        if (position < 0 || position >= pages.size) throw NoPageByIndexException()

        return pages[position]
    }

    fun getPosition(page: Page): Int = pages.indexOf(page)

    val isEmpty
        get() = pages.isEmpty()

    @Throws(NoPageByIndexException::class)
    fun replacePage(position: Int, page: Page) {
        if (pages.isEmpty()) throw NoPageByIndexException()
        if (position < 0 || position >= pages.size) throw NoPageByIndexException()

        pages.removeAt(position)

        // Removing first shrinks the list, so replacing the last page leaves position equal to the
        // new size and the page is appended. For example, with 3 pages and position 2, the new
        // page lands at index 2 again.
        if (position == pages.size) {
            pages.add(page)
        } else {
            pages.add(position, page)
        }
    }

    fun size(): Int = pages.size

    /**
     * This method does no bounds check of its own, so a position above size surfaces as the list's
     * own IndexOutOfBoundsException rather than NoPageByIndexException.
     */
    fun addPage(position: Int, page: Page) {
        pages.add(position, page)
    }

    fun deletePage(page: Page) {
        pages.remove(page)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pages.size)

        for (page in pages) {
            page.writeToParcel(out, flags)
        }

        out.writeString(documentName)

        out.writeInt(if (isCombined) 1 else 0)

        out.writeString(pageSize.name)
    }

    /**
     * Extends IndexOutOfBoundsException, so handlers for that type also catch it.
     */
    class NoPageByIndexException : IndexOutOfBoundsException()

    class Creator : Parcelable.Creator<SnappingDraft> {
        override fun createFromParcel(source: Parcel): SnappingDraft {
            val pagesCount = source.readInt()

            val pages = ArrayList<Page>(pagesCount)
            repeat(pagesCount) {
                pages.add(Page.CREATOR.createFromParcel(source))
            }
            val documentName = source.readString()
            val isCombined = source.readInt() != 0
            // Throws if the string is null or is not a current PDFPageSize name.
            val pageSize = PDFPageSize.valueOf(source.readString()!!)

            return SnappingDraft(
                pages = pages,
                documentName = documentName,
                isCombined = isCombined,
                pageSize = pageSize
            )
        }

        override fun newArray(size: Int): Array<SnappingDraft?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SnappingDraft> = Creator()
    }
}
