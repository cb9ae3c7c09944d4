package com.mivivik.model.myorders

/**
 * One entry of the CCAvenue payment-details list (user/ccavenue/payment-details); no field is read by the app yet.
 */
class PaymentResponse
