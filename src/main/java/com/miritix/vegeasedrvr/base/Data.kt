package com.miritix.vegeasedrvr.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data part of HomePageResponse: slider banners, hot deals and offer images.
 * Fields are val because HomeFragment smart-casts them after null checks.
 */
class Data {
    @SerializedName("banner")
    @Expose
    val banner: List<BannerItem?>? = null

    /**
     * Entries may be null as well as the lists, so skip null items when mapping.
     */
    @SerializedName("hotDeals")
    @Expose
    val hotDeals: List<HotDealsItem?>? = null

    @SerializedName("offer")
    @Expose
    val offer: List<OfferItem?>? = null
}
