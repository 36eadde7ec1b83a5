/*
 * Pairs a document with the pages that will form it and the PDF page size to use, and makes the
 * bundle parcelable. The document and each page are written inline through their own
 * writeToParcel, so reading must call the matching CREATORs in the same sequence.
 */
package io.gallero.sdk.entity

import android.os.Parcelable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

data class DocumentDraft(
        val document: Document,
        val pages: List<Page>,
        var pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Document equality is by id only, so two drafts with the same document id, pages and page
     * size are equal even if other document fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentDraft) return false

        if (document != other.document) return false
        if (pages != other.pages) return false
        if (pageSize != other.pageSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = document.hashCode()
        result = 31 * result + pages.hashCode()
        result = 31 * result + pageSize.hashCode()
        return result
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        document.writeToParcel(out, flags)
        // The page count goes first so the reader knows how many pages to read back. An empty list
        // writes 0 and restores an empty list.
        out.writeInt(pages.size)
        for (page in pages) {
            page.writeToParcel(out, flags)
        }
        out.writeString(pageSize.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDraft> = object : Parcelable.Creator<DocumentDraft> {
            override fun createFromParcel(parcel: android.os.Parcel): DocumentDraft {
                val document = Document.CREATOR.createFromParcel(parcel)
                val pagesSize = parcel.readInt()
                val pages = mutableListOf<Page>()
                repeat(pagesSize) {
                    pages.add(Page.CREATOR.createFromParcel(parcel))
                }
                val pageSize = PDFPageSize.valueOf(parcel.readString()!!)
                return DocumentDraft(document, pages, pageSize)
            }

            override fun newArray(size: Int): Array<DocumentDraft?> {
                return arrayOfNulls(size)
            }
        }
    }
}
