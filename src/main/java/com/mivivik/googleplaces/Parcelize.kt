/*
 * Declares an empty marker annotation, with no members, that tags Dist.
 */
package com.mivivik.googleplaces

annotation class Parcelize
