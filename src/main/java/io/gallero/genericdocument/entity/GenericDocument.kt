package io.gallero.genericdocument.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Generic document class that holds a collection of fields and child document.
 * GenericDocument as a class define a hierarchical structure
 * this all because every document can contain:
 * - a collection of fields which can be empty.
 * - a collection of child documents which in turn can be empty or non empty
 */
data class GenericDocument(
    val type: Type,
    val fields: List<Field>,
    val children: List<GenericDocument>,
    val confidence: Float,
    val confidenceWeight: Float
) : Parcelable {

    /**
     * Return a child document by a document type.
     */
    fun childByDocumentType(name: String): GenericDocument? {
        // Returns only the first match among direct children; grandchildren are not searched.
        return children.firstOrNull { it.type.name == name }
    }

    /**
     * Exact type name wins; only when none matches is the common type name tried, so a field whose
     * name matches shadows any common-type match.
     */
    fun fieldByTypeName(name: String): Field? {
        return fields.find { it.type.name == name } ?: fields.find {
            it.type.commonType?.name == name
        }
    }

    /**
     * Matches only on type name, not on common type, unlike fieldByTypeName; empty list when
     * nothing matches.
     */
    fun fieldsByTypeName(name: String): List<Field> {
        return fields.filter { it.type.name == name }
    }

    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                //name
                writeString(name)
                //fullName
                writeString(fullName)
                //normalizedName
                writeString(normalizedName)
            }
        }

        companion object CREATOR : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return with(parcel) {
                    Type(
                        //name
                        readString()!!,
                        //fullName
                        readString()!!,
                        //normalizedName
                        readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            //type
            type.writeToParcel(this, flags)
            //fields
            writeInt(fields.size)
            fields.forEach {
                it.writeToParcel(this, flags)
            }
            //children
            writeInt(children.size)
            children.forEach {
                // Children are written recursively, so the whole document tree goes into one
                // parcel.
                it.writeToParcel(this, flags)
            }
            //confidence
            writeFloat(confidence)
            //confidenceWeight
            writeFloat(confidenceWeight)
        }

    }

    companion object CREATOR : Parcelable.Creator<GenericDocument> {
        override fun createFromParcel(parcel: Parcel): GenericDocument {
            return with(parcel) {
                GenericDocument(
                    //type
                    type = Type.CREATOR.createFromParcel(this),
                    //fields
                    List(readInt()) { Field.CREATOR.createFromParcel(this) },
                    //children
                    List(readInt()) { GenericDocument.CREATOR.createFromParcel(this) },
                    //confidence
                    readFloat(),
                    //confidenceWeight
                    readFloat()
                )
            }
        }

        override fun newArray(size: Int): Array<GenericDocument?> {
            return arrayOfNulls(size)
        }
    }
}
