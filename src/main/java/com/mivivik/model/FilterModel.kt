/*
 * Holds the price range, price sort order and sort type for filtering. The numeric fields start at
 * 0.
 */
package com.mivivik.model

class FilterModel {
    var minPrice = 0
    var maxPrice = 0
    var priceSortOrder = 0
    var sortType:String ?= null
}
