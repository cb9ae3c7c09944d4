/*
 * Wraps one private SharedPreferences file for app-wide key-value storage, reached through a
 * lazily created shared instance. Primitives are stored as native preference values. Sets, lists
 * and arbitrary objects are turned into JSON strings with Gson and parsed back with type tokens or
 * a reified class. Writes mostly use apply, so they are visible in memory at once and reach disk
 * in the background. Readers return fixed defaults or empty lists when a key is absent, and the
 * companion holds the key names callers share.
 */
package com.mivivik.data.preferances

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.mivivik.R
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.splash.CategoryModel

class PreferenceManager(context: Context) {
    /**
     * The file name comes from a string resource, so every instance in the app reads and writes
     * the same store.
     */
    val sharedPref: SharedPreferences =
        context.getSharedPreferences(
            context.resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE)

    /**
     * Absent keys read as 0, so a missing value can't be told apart from a stored zero.
     */
    fun getInt(key:String): Int {
        return sharedPref.getInt(key,0)
    }

    fun putInt(key:String,value: Int){
        val editor = sharedPref.edit()
        editor.putInt(key,value)
        editor.apply()
    }

    fun putString(key:String, value: String?){
        val editor = sharedPref.edit()
        editor.putString(key,value)
        editor.apply()
    }
    /**
     * The set is stored as one JSON string, not as a native string set, so it must be read back
     * with getStringSet here.
     */
    fun putStringSet(key:String, value: Set<String>){
        val editor = sharedPref.edit()
        editor.putString(key,Gson().toJson(value))
        editor.apply()
    }
    fun putListSet(key:String,list: ArrayList<CategoryModel>){
        val editor = sharedPref.edit()
        editor.putString(key,Gson().toJson(list))
        editor.apply()
    }
    /**
     * Serializes any object to JSON under the key; the argument order is value first and key
     * second, the reverse of the other writers. Read the result with get or a matching TypeToken
     * reader.
     */
    fun <T> putList(obj: T, key: String) {
        //Convert object to JSON string
        val stringValue = GsonBuilder().create().toJson(obj)
        //Save that String in SharedPreferences
        sharedPref.edit().putString(key, stringValue).apply()
    }
    fun getString(key:String): String? {
        return sharedPref.getString(key,null)
    }

    /**
     * Unlike getDeliveryTime there is no empty fallback: an absent key gives null, which the
     * DataManager callers (nullable, checked with isNullOrEmpty) expect.
     */
    fun getStringSet(key:String?): HashSet<String>? {
        return Gson().fromJson(sharedPref.getString(key,null),object : TypeToken<HashSet<String>>(){}.type)
    }
    /**
     * An absent key gives a null parse, which the elvis turns into an empty list, so callers
     * always get a list.
     */
    fun getLIstSet(key:String?): ArrayList<CategoryModel> {
        return Gson().fromJson<ArrayList<CategoryModel>>(sharedPref.getString(key,null),object : TypeToken<ArrayList<CategoryModel>>(){}.type) ?: arrayListOf()
    }

    fun putBoolean(key: String,value: Boolean){
        val editor = sharedPref.edit()
        editor.putBoolean(key,value)
        editor.apply()
    }

    fun getBoolean(key: String): Boolean {
        return sharedPref.getBoolean(key,false)
    }
    fun putLong(key: String,value: Long){
        val editor = sharedPref.edit()
        editor.putLong(key,value)
        editor.apply()
    }
    fun putFloat(key: String,value:Float){
        val editor = sharedPref.edit()
        editor.putFloat(key,value)
        editor.apply()
    }
    /**
     * Absent keys read as 0 here and as 0f in getFloat, the same as for a stored zero.
     */
    fun getLong(key: String): Long? {
        return sharedPref.getLong(key,0)
    }
    fun getFloat(key: String): Float? {
        return sharedPref.getFloat(key,0.0f)
    }
    /**
     * Uses commit, so the removal is written synchronously on the calling thread before returning;
     * its success flag is dropped.
     */
    fun removePreference(key: String) {
        sharedPref.edit().remove(key).commit()
    }
    fun clearAllPrefs(){
        val editor = sharedPref.edit()
        editor.clear()
        editor.apply()
    }
    /**
     * Reified so the call site's type picks the class Gson builds. Only the raw class is passed,
     * so generic type arguments such as list element types are not kept. An absent key gives null.
     */
    inline fun <reified T> get(key: String): T? {
        val json = sharedPref.getString(key, null)
        val gson = GsonBuilder().create()
        return gson.fromJson(json, T::class.java)
    }
    /**
     * Reads the JSON list under deliveryDateTime, the same literal key that setDeliveryTime
     * writes; an absent key or a parse that isn't a list falls back to an empty list.
     */
    fun getDeliveryTime(): ArrayList<DeliverySelectedDateTimeModel> = Gson().fromJson(
        sharedPref.getString("deliveryDateTime",
            null
        ),
        object : TypeToken<ArrayList<DeliverySelectedDateTimeModel>>() {}.type
    ) as? ArrayList<DeliverySelectedDateTimeModel> ?: arrayListOf()

    fun setDeliveryTime(
        list: ArrayList<DeliverySelectedDateTimeModel>
    ) = sharedPref.edit().putString(
        "deliveryDateTime",
        Gson().toJson(list)
    ).apply()

    // Callers also read and write the list in property form.
    @get:JvmName("deliveryTime") @set:JvmName("deliveryTime")
    var deliveryTime: ArrayList<DeliverySelectedDateTimeModel> get() = getDeliveryTime(); set(value) = setDeliveryTime(value)

    /**
     * The string values are the stored key names, so changing one orphans data already saved under
     * the old name.
     */
    companion object {
        const val ACCESS_TOKEN = "accessToken"
        const val TOKEN = "token"
        const val REFERRED_CODE = "referredcode"

        const val PROFILE = "PROFILE"
        const val USER_ID = "userId"
        const val SEARCH_LOCATION_LAT = "serachLocationLat"
        const val SEARCH_LOCATION_LONG = "serachLocationLong"
        const val SEARCH_LOCATION_PINCODE = "serachLocationPincode"
        const val SAVE_PINCODE_CURRENT = "SAVE_PINCODE_CURRENT"
        const val USER_NAME = "userName"
        const val USER_NEW = "isNewUser"
        const val USER_DETAILS = "userDetails"
        const val USER_DELIVERY_ADDRESS = "userDeliveryDetails"
        const val NOTIFICATION_UNREAD_COUNT = "notificationUnreadCount"

        const val popup = "hawkerPopup"
        const val PHONENUM = "phoneNum"
        const val CALL_KEY = "callKey"
        const val ISVEG = "VEG"
        const val ISFR = "FR"
        const val IS_VIDEO = "isVideo"
        const val HIT_CART_API = "hitCartApi"
        const val HIT_PRODUCTLIST_API = "hitProductListApi"
        const val ISRETAIL = "isRetail"
        const val IS_ALL_ITEM_REMOVED_FROM_CART = "isAllItemRemovedFromCart"


        const val ORDERONGOINGCOUNT = "orderOngoingCount"
        const val SELECTEDCATEGORY = "selectedCategory"
        const val SCHEMEID = "schemeId"
        const val ADDRESS = "address"
        const val CATEGORIES_LIST = "catList"
        const val POSITION = "position"
        const val REFTYPE = "type"
        const val REFCODE = "refcode"
        const val STOREID = "storeId"
        const val FILTER = "filter"
        const val STOREID_LIST = "storeIdList"
        const val COMPLETED_STOREID_LIST = "completedstoreIdList"
        const val CANCEL_STOREID_LIST = "cancelstoreIdList"

        private  var mInstance: PreferenceManager? = null
        // Double-checked creation: only the context from the first call builds the instance, and
        // later calls get that same instance whatever context they pass.
        fun getInstance(context: Context): PreferenceManager {
            if (mInstance == null) {
                synchronized(PreferenceManager::class.java) {
                    if (mInstance == null) {
                        mInstance = PreferenceManager(context)
                    }
                }
            }
            return mInstance as PreferenceManager
        }
    }
}
