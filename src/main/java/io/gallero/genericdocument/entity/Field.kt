/*
 * Converts a Field and its nested Type to and from an Android Parcel. Each writeToParcel writes
 * values in a fixed order, and the matching CREATOR reads them back in that same order. Nullable
 * members are preceded by an int flag, 1 for present and 0 for absent; the image instead relies on
 * writeParcelable's own null handling. Enums are stored by their constant name and restored with
 * valueOf.
 */
package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * [Field] is a type that defines a field.
 * Every Field has a Field type
 * A [Field] contains a [Type] and could be represented either
 * by a validated [OcrResult] or by an image.
 */
data class Field(
    val type: Type,
    val value: OcrResult?,
    val image: Bitmap?,
    val validationStatus: ValidationStatus?
) : Parcelable {

    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
        val commonType: CommonFieldType?,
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
                //commonType
                if (commonType != null) {
                    // The flag tells createFromParcel whether a name string follows, so it must be
                    // read before that string.
                    writeInt(1)
                    // Stored by constant name; on reading, valueOf throws IllegalArgumentException
                    // if the name is not a CommonFieldType constant.
                    writeString(commonType.name)
                } else {
                    writeInt(0)
                }
            }

        }

        companion object CREATOR : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return with(parcel) {
                    // Arguments must follow the write order; each readString()!! throws if the
                    // string read is null.
                    Type(
                        //name
                        readString()!!,
                        //fullName
                        readString()!!,
                        //normalizedName
                        readString()!!,
                        //commonType
                        if (readInt() == 0) null else CommonFieldType.valueOf(readString()!!)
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
            //value
            if (value != null) {
                writeInt(1)
                // OcrResult writes itself right after the flag, so the reader passes the parcel to
                // its creator at that same position.
                value.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }

            //image
            writeParcelable(image, flags)

            //validationStatus
            if (validationStatus != null) {
                writeInt(1)
                // Stored by name and restored with ValidationStatus.valueOf, which throws on an
                // unknown name.
                writeString(validationStatus.name)
            } else {
                writeInt(0)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<Field> {
        override fun createFromParcel(parcel: Parcel): Field {
            return with(parcel) {
                // Reads the type, value flag, image and status flag in write order; reordering any
                // step shifts every later read.
                Field(
                    type = Type.CREATOR.createFromParcel(this),
                    value = if (readInt() == 0) null else parcelableCreator<OcrResult>().createFromParcel(this),
                    image = readParcelable(Field::class.java.classLoader),
                    validationStatus = if (readInt() == 0) null else ValidationStatus.valueOf(readString()!!)
                )
            }
        }

        override fun newArray(size: Int): Array<Field?> {
            return arrayOfNulls(size)
        }
    }
}
