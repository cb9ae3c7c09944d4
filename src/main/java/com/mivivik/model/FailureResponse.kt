/*
 * Pairs an error code with a message. The no-argument constructor leaves both null.
 */
package com.mivivik.model

class FailureResponse {
    var errorMessage: CharSequence? = null
    var errorCode: Int? = null
    constructor(errorCode: Int, errorMessage: CharSequence){
        this.errorMessage = errorMessage
        this.errorCode = errorCode
    }
    constructor()
}
