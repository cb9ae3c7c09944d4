/*
 * Defines a cart row that is stored in cartTable and also passed between Android components as a
 * Parcelable. Room persists the mutable properties, with images turned into text by DataConverter
 * and isChecked left out of the table. writeToParcel and the Parcel constructor copy every
 * property, isChecked included, in one fixed sequence, and CREATOR is what Android uses to rebuild
 * an object from a Parcel.
 */
package com.mivivik.roomdatabase

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "cartTable")
class CartTable() : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving, adding or removing a
     * field on one side only shifts every later read onto the wrong value. Boxed values come
     * through readValue, which restores a null written by writeValue.
     */
    constructor(parcel: Parcel) : this() {
        images = parcel.createStringArrayList()
        productName = parcel.readString()
        productType = parcel.readString()
        categoryId = parcel.readString()
        subCatergoryId = parcel.readString()
        groupId = parcel.readString()
        groupName = parcel.readString()
        groupStartDay = parcel.readValue(Int::class.java.classLoader) as? Int
        groupEndDay = parcel.readValue(Int::class.java.classLoader) as? Int
        gstPercentage = parcel.readValue(Int::class.java.classLoader) as? Float
        hsn = parcel.readValue(Long::class.java.classLoader) as? String
        priceType = parcel.readString()
        price = parcel.readValue(Float::class.java.classLoader) as? Float
        cartPrice = parcel.readValue(Float::class.java.classLoader) as? Float
        cartPriceType = parcel.readString()
        packetSize = parcel.readValue(Int::class.java.classLoader) as? Int
        packetNo = parcel.readValue(Int::class.java.classLoader) as? Int
        storeId = parcel.readString()
        free = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // A null string read back becomes "" so the non-null primary key still holds a value.
        productId = parcel.readString() ?: ""
        // isChecked travels as one byte: 1 for true, 0 for false.
        isChecked = parcel.readByte() != 0.toByte()
        deleteItemPosition = parcel.readValue(Int::class.java.classLoader) as? Int
        offerPrice = parcel.readValue(Float::class.java.classLoader) as? Float
        offerDiscount = parcel.readValue(Float::class.java.classLoader) as? Float
        cartOfferPrice = parcel.readValue(Float::class.java.classLoader) as? Float
        maxPacketCount = parcel.readValue(Int::class.java.classLoader) as? Int
        customPackType = parcel.readString()
        customPackSize = parcel.readString()
        isShowPackSize = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * productId alone identifies a row and is supplied by the caller rather than generated, so two
     * items with the same id cannot coexist in the table.
     */
    @PrimaryKey(autoGenerate = false)
    var productId: String = ""
    var images: List<String>? = null
    var productName: String? = null
    var productType: String? = null
    var categoryId: String? = null
    var subCatergoryId: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var groupStartDay: Int? = null
    var groupEndDay: Int? = null
    var gstPercentage: Float? = null
    var hsn: String? = null
    var priceType: String? = null
    var price: Float? = null
    var cartPrice: Float? = null
    var cartPriceType: String? = null
    var packetSize: Int? = null
    /**
     * packetNo starts at 0, and free and isShowPackSize start at false, where the other optional
     * fields start null.
     */
    var packetNo: Int? = 0
    var customPackType: String? = null
    var customPackSize: String? = null
    var storeId: String? = null
    var free: Boolean? = false
    var isShowPackSize: Boolean? = false
    /**
     * Kept only in memory and in parcels: Room neither stores nor loads it, so rows read from the
     * database always have false.
     */
    @Ignore
    var isChecked: Boolean = false
    var deleteItemPosition: Int? = null
    var offerPrice: Float? = null
    var offerDiscount: Float? = null
    var cartOfferPrice: Float? = null
    var maxPacketCount: Int? = null

    /**
     * Uses writeString for strings and writeValue for boxed numbers and flags, which tags each
     * value's type so nulls survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(images)
        parcel.writeString(productName)
        parcel.writeString(productType)
        parcel.writeString(categoryId)
        parcel.writeString(subCatergoryId)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeValue(groupStartDay)
        parcel.writeValue(groupEndDay)
        parcel.writeValue(gstPercentage)
        parcel.writeValue(hsn)
        parcel.writeString(priceType)
        parcel.writeValue(price)
        parcel.writeValue(cartPrice)
        parcel.writeString(cartPriceType)
        parcel.writeValue(packetSize)
        parcel.writeValue(packetNo)
        parcel.writeString(storeId)
        parcel.writeValue(free)
        parcel.writeString(productId)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeValue(deleteItemPosition)
        parcel.writeValue(offerPrice)
        parcel.writeValue(offerDiscount)
        parcel.writeValue(cartOfferPrice)
        parcel.writeValue(maxPacketCount)
        parcel.writeString(customPackType)
        parcel.writeString(customPackSize)
        parcel.writeValue(isShowPackSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it as the static CREATOR field; newArray
     * only allocates, leaving every slot null.
     */
    companion object CREATOR : Parcelable.Creator<CartTable> {
        override fun createFromParcel(parcel: Parcel): CartTable {
            return CartTable(parcel)
        }

        override fun newArray(size: Int): Array<CartTable?> {
            return arrayOfNulls(size)
        }
    }

}
