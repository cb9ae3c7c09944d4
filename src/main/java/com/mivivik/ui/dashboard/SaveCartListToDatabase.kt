package com.mivivik.ui.dashboard

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

suspend fun HomeActivity.saveCartListToDatabase() {
    // Throws if cartListViaApi, any element or its price is null. Rows inserted before the failure
    // stay in the table.
    for (i in 0 until cartListViaApi!!.size) {
        val cartTable = CartTable()
        cartTable.productId = (cartListViaApi!![i]!!.productId)!!
        cartTable.productName = (cartListViaApi!![i]!!.productName)
        cartTable.price = (cartListViaApi!![i]!!.price)!!
        cartTable.storeId = (cartListViaApi!![i]!!.storeId)
        cartTable.priceType = (cartListViaApi!![i]!!.priceType)
        cartTable.cartPriceType = (cartListViaApi!![i]!!.cartPriceType)
        cartTable.packetNo = (cartListViaApi!![i]!!.packetNo)
        cartTable.packetSize = (cartListViaApi!![i]!!.packetSize)
        cartTable.productType = (cartListViaApi!![i]!!.productType)
        cartTable.offerDiscount = (cartListViaApi!![i]!!.offerDiscount)
        cartTable.offerPrice = (cartListViaApi!![i]!!.offerPrice)
        cartTable.categoryId = (cartListViaApi!![i]!!.categoryId)
        cartTable.subCatergoryId = (cartListViaApi!![i]!!.subCatergoryId)
        cartTable.groupId = (cartListViaApi!![i]!!.groupId)
        cartTable.groupName = (cartListViaApi!![i]!!.groupName)
        cartTable.groupStartDay = (cartListViaApi!![i]!!.groupStartDay)
        cartTable.groupEndDay = (cartListViaApi!![i]!!.groupEndDay)
        cartTable.gstPercentage = (cartListViaApi!![i]!!.gstPercentage)
        cartTable.hsn = (cartListViaApi!![i]!!.hsn)
        Log.e(
            "cartparams_add : ",
            "getcartlistcartapi storeid " + cartTable.productName + ", " + cartTable.price + ", " + cartTable.storeId
        )

        //price will always be price from api result
        //cartprice depend upon pricetype and cartpricetype and packetsize

        val images = cartListViaApi!![i]!!.images
        // Only the first image is stored. A null or empty list leaves images at the CartTable
        // default.
        if (images != null) {
            if (images.isNotEmpty()) {
                cartTable.images = mutableListOf(images[0])
            }
        }

        // A null priceType fails this test and then throws at the Gm check. A priceType other than
        // Kg, Gm or Piece leaves cartPrice at its default. Example: price 120 per Kg,
        // cartPriceType Gm, packetSize 250 gives 120 * 250 / 1000 = 30.
        if (cartListViaApi!![i]!!.priceType.equals("Kg", ignoreCase = true)) {

            //weight type kg
            if (cartListViaApi!![i]!!.cartPriceType.equals("Gm", ignoreCase = true)) {
                //weight type gm
                //price(kg), pricetype(kg), packetsize(gm)
                // cartprice = price * packetsize / 1000

                cartTable.cartPrice =
                    cartListViaApi!![i]!!.price!! * cartListViaApi!![i]!!.packetSize!! / 1000

            } else {
                // Kg with any cartPriceType except Gm, e.g. price 120 and packetSize 2 gives 240.
                cartTable.cartPrice =
                    cartListViaApi!![i]!!.price!! * cartListViaApi!![i]!!.packetSize!!
            }

            //Price type kg and cartpricetype kg
            //price(kg), pricetype(kg), packetsize(kg)
            //cartprice = price * packetsize
        } else if (cartListViaApi!![i]!!.priceType!!.equals("Gm", ignoreCase = true)) {
            //Price type gm
            if (cartListViaApi!![i]!!.cartPriceType.equals("Kg", ignoreCase = true)) {
                //Price type gm and cartpricetype kg
                //price(gm), pricetype(gm), packetsize(kg)
                //cartprice = (price * 1000) * packetsize

                cartTable.cartPrice =
                    (cartListViaApi!![i]!!.price!! * 1000) * cartListViaApi!![i]!!.packetSize!!

            } else {
                //Price type gm and cartpricetype gm
                //price(gm), pricetype(gm), packetsize(gm)
                //cartprice = price * packetsize

                cartTable.cartPrice =
                    cartListViaApi!![i]!!.price!! * cartListViaApi!![i]!!.packetSize!!
            }


        } else if (cartListViaApi!![i]!!.priceType!!.equals("Piece", ignoreCase = true)) {
            //Price type piece
            //price(piece), pricetype(piece), packetsize(piece)
            //cartprice = price * packetsize
            cartTable.cartPrice =
                cartListViaApi!![i]!!.price!! * cartListViaApi!![i]!!.packetSize!!
        }
        // Each row is inserted as soon as it is built. showCartItemsList runs once, after the
        // whole list is stored.
        DataManager.getInstance().database.cartDao().insertCart(cartTable)
    }
    showCartItemsList()
}
