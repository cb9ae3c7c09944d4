/*
 * Declares the Room queries that read, insert, update and delete cartTable rows, keyed by
 * productId, with productType choosing which rows some deletes and updates touch. None are
 * suspend, so each call blocks its thread.
 */
package com.mivivik.roomdatabase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CartDao {

    @Query("SELECT * FROM cartTable")
    fun getAllCartItems(): MutableList<CartTable>

    /**
     * The same productId replaces the whole existing row, so re-adding an item leaves one row
     * holding the latest values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCart(cartTable: CartTable)

    @Query("DELETE FROM cartTable")
    fun emptyCartData()

    @Query("DELETE FROM cartTable WHERE productId = :productId and productType = 'S'")
    fun deleteCart(productId: String)

    @Query("DELETE FROM cartTable WHERE productType = :productType")
    fun deleteComboCart(productType: String)

    /**
     * Matches only a productType other than 'S'; a row with a NULL productType matches neither
     * this nor deleteCart.
     */
    @Query("DELETE FROM cartTable WHERE productId = :productId and productType <> 'S'")
    fun removeCartItem(productId: String)

    /**
     * The cartPrice argument goes into the cartOfferPrice column, and any null argument writes
     * NULL into its column.
     */
    @Query("Update cartTable Set packetSize = :packetSize, cartPriceType = :cartPriceType, cartOfferPrice = :cartPrice Where productId = :productId and productType = 'S'" )
    fun updateQuantityCart(packetSize: Int?, cartPriceType: String?, productId: String?, cartPrice: Float?)

    @Update
    fun updateCart(cartTable: CartTable)
}

/**
 * Kotlin callers read the cart rows as a property, the way Java sees getAllCartItems(); import
 * com.mivivik.roomdatabase.allCartItems to use it outside this package.
 */
val CartDao.allCartItems: MutableList<CartTable> get() = getAllCartItems()
