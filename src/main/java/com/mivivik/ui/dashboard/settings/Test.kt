/*
 * Screen with a single button that starts the Google Play in-app review: a tap requests review
 * info and, if that request succeeds, launches the review flow over this activity.
 */
package com.mivivik.ui.dashboard.settings

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mivivik.R

class Test : AppCompatActivity() {
    private lateinit var reviewManager: ReviewManager
    private lateinit var btnAdd:Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test)
        btnAdd=findViewById(R.id.btnAdd)
        reviewManager = ReviewManagerFactory.create(this)

        btnAdd.setOnClickListener {
            showRateApp()
        }
    }

    private fun showRateApp() {
        // requestReviewFlow is asynchronous, so the review can only launch from its completion
        // listener using the ReviewInfo it returns; a failed request shows nothing.
        val task = reviewManager.requestReviewFlow()
        task.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result

                // Completion of this flow does not report whether the user actually left a review.
                val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    // Nothing to do once the review flow has finished.
                }
            }
        }
    }
}
