package com.mivivik.model.productList

/**
 * Payload of the "notify me" product request (user/product-count); callers read only the envelope's statusCode and message.
 */
class NotifyItemResponse
