package com.mivivik.ui.dashboard.cart

/**
 * One delivery option chosen in the cart's slot list: the slot group's id and whether it is the selected one.
 */
class DeliveryItemData(
    val id: String?,
    val groupId: String,
    val groupName: String,
    val deliveryDate: String,
    val deliveryTime: String,
    val timeSlot: String
) {
    /**
     * Starts false. The constructor never sets it.
     */
    var isSelected: Boolean = false
}
