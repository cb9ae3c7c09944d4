/*
 * Category tags whose toString lowercases the name, so exoticFruit prints as exoticfruit.
 */
package com.mivivik.enums

enum class CategoryEnum {
    fruit, exoticFruit, vegetable, exoticVegetable;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
