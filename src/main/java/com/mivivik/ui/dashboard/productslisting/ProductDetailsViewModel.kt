/*
 * Backs a product details screen. getProductDetails passes one shared LiveData to
 * ProductDetailsRepo, which fills it with the response, while failures and errors go to the
 * observers given to setGenericListeners. Both observer fields are lateinit, so
 * setGenericListeners must run before the LiveData asks for them. getListforTimeCrossNine picks a
 * time-slot string-array resource by testing the current clock time against half-hour thresholds,
 * one getTimeCrossNine call per threshold.
 */
package com.mivivik.ui.dashboard.productslisting

import android.content.Context

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProductDetailsViewModel : ViewModel() {
    /**
     * Set only by setGenericListeners; reading either field before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    private val mProductListRepo = ProductDetailsRepo()

    /**
     * The same instance is reused by every getProductDetails call, and its overrides read the
     * observer fields each time they are called.
     */
    private var mProductListLiveData = object : RichMediatorLiveData<CommonResponse<ProductResDataItems>>() {
        override fun getFailureObserver(): Observer<FailureResponse>? = mFailureObserver
        override fun getErrorObserver(): Observer<Throwable>? = mErrorObserver
    }

    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getProductListLiveData() = mProductListLiveData
    /**
     * The property getter would otherwise compile to getProductListLiveData and clash with the
     * method above, so JvmName renames it.
     */
    @get:JvmName("productListLiveData") val productListLiveData get() = getProductListLiveData()

    /**
     * Both ids are passed through unchanged, nulls included; the result arrives later in
     * mProductListLiveData.
     */
    fun getProductDetails(productId:String?,storeId:String?) {

        mProductListRepo.hitProductDetailsApi(mProductListLiveData, productId,storeId)

    }

    /**
     * Thresholds run from latest to earliest and the first one already passed wins; each full hour
     * shares an array with the half hour after it. Example: at 13:45 every check from 19:00 to
     * 14:00 is false and 13:30 is true, giving timeSlots9, while any time after 18:30 gives
     * timeSlots14.
     */
    fun getListforTimeCrossNine(context: Context): Array<String> {

        return if (getTimeCrossNine("19:00:00")){
            context.resources.getStringArray(R.array.timeSlots14)
        }
        else if (getTimeCrossNine("18:30:00")){

            context.resources.getStringArray(R.array.timeSlots14)

        }else if (getTimeCrossNine("18:00:00")){
            context.resources.getStringArray(R.array.timeSlots13)
        }

        else if (getTimeCrossNine("17:30:00")){
            context.resources.getStringArray(R.array.timeSlots13)
        }else if (getTimeCrossNine("17:00:00")){
            context.resources.getStringArray(R.array.timeSlots12)
        }

        else if (getTimeCrossNine("16:30:00")){
            context.resources.getStringArray(R.array.timeSlots12)
        }else if (getTimeCrossNine("16:00:00")){
            context.resources.getStringArray(R.array.timeSlots11)
        }

        else if (getTimeCrossNine("15:30:00")){
            context.resources.getStringArray(R.array.timeSlots11)
        }else if (getTimeCrossNine("15:00:00")){
            context.resources.getStringArray(R.array.timeSlots10)
        }

        else if (getTimeCrossNine("14:30:00")){
            context.resources.getStringArray(R.array.timeSlots10)
        }else if (getTimeCrossNine("14:00:00")){
            context.resources.getStringArray(R.array.timeSlots9)
        }


        else if (getTimeCrossNine("13:30:00")){
            context.resources.getStringArray(R.array.timeSlots9)
        }else if (getTimeCrossNine("13:00:00")){
            context.resources.getStringArray(R.array.timeSlots8)
        }

        else if (getTimeCrossNine("12:30:00")){
            context.resources.getStringArray(R.array.timeSlots8)
        }else if (getTimeCrossNine("12:00:00")){
            context.resources.getStringArray(R.array.timeSlots7)
        }


        else if (getTimeCrossNine("11:30:00")){
            context.resources.getStringArray(R.array.timeSlots7)
        }else if (getTimeCrossNine("11:00:00")){
            context.resources.getStringArray(R.array.timeSlots6)
        }



        else if (getTimeCrossNine("10:30:00")){
            context.resources.getStringArray(R.array.timeSlots6)
        }else if (getTimeCrossNine("10:00:00")){
            context.resources.getStringArray(R.array.timeSlots5)
        }


        else if (getTimeCrossNine("9:30:00")){
            context.resources.getStringArray(R.array.timeSlots5)
        }else if (getTimeCrossNine("9:00:00")){
            context.resources.getStringArray(R.array.timeSlots4)
        }


        else if (getTimeCrossNine("8:30:00")){
            context.resources.getStringArray(R.array.timeSlots4)
        }else if (getTimeCrossNine("8:00:00")){
            context.resources.getStringArray(R.array.timeSlots3)
        }


        else if (getTimeCrossNine("7:30:00")){
            context.resources.getStringArray(R.array.timeSlots3)
        }else if (getTimeCrossNine("7:00:00")){
            context.resources.getStringArray(R.array.timeSlots2)
        }

        else {
            // Reached when the time is not after 07:00, or when every parse fails, because
            // getTimeCrossNine returns false on an exception.
            context.resources.getStringArray(R.array.timeSlots)
        }


    }

    // True when the current time of day is later than the given "HH:mm:ss" time today
    fun getTimeCrossNine(time:String):Boolean {
        try {
            val givenDateString1: String = time
            // When parsing, SimpleDateFormat ignores the pattern's digit count, so single-digit
            // hours such as "9:30:00" still parse as 09:30.
            val sdf1 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            var cedt = Calendar.getInstance()
            var cedtCurrent = Calendar.getInstance()
            val mDate1 = sdf1.parse(givenDateString1)
            // The parsed Date has only a time of day on the epoch date. Copying it in and then
            // setting today's year, month and day keeps the hour, minute and second but moves them
            // to today.
            cedt.time = mDate1
            cedt.set(cedtCurrent.get(Calendar.YEAR), cedtCurrent.get(Calendar.MONTH), cedtCurrent.get(Calendar.DATE))

            return cedtCurrent.time.after(cedt.time)
        } catch (e: Exception) {
            // A parse failure is logged and then counts as the time not yet having passed.
            e.printStackTrace()
        }
        return false
    }



}
