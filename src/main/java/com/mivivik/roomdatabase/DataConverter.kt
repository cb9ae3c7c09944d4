/*
 * Converts List<String> fields such as CartTable.images to a JSON array string for storage, for
 * example ["a","b"], and back again with Gson. Null passes through as null in both directions.
 */
package com.mivivik.roomdatabase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataConverter {

    @TypeConverter
    fun fromQuestionList(questionList: List<String?>?): String? {
            if (questionList == null) {
                return null
            }
            val gson = Gson()
            val type = object : TypeToken<List<String?>?>() {}.type
            return gson.toJson(questionList, type)
        }

    @TypeConverter
    fun toQuestionList(questionString: String?): List<String>? {
            if (questionString == null) {
                return null
            }
            val gson = Gson()
            val type = object : TypeToken<List<String?>?>() {}.type
            // Malformed stored text makes Gson throw rather than return null.
            return gson.fromJson(questionString, type)
        }

}
