/*
 * Scans a code with the back camera and, for a logged-in user, offers to send the decoded text as
 * an employeeId in a direct QR request. initScanner configures the scanner, and onResume and
 * onPause start the preview and release the camera around each visible period. A decode opens
 * either the login dialog or the confirmation dialog. Confirming sends the request through
 * DataManager; a delivered response closes the screen, while errors leave it open with a toast.
 */
package com.mivivik.ui.scanner

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Toast
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse

class ScannerActivity : BaseActivity() {
    private lateinit var codeScanner: CodeScanner
    private lateinit var scannerView: CodeScannerView

    override fun getResourceId(): Int {
        return R.layout.activity_sacanner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = findViewById(R.id.scannerView)
        initScanner()
    }

    private fun initScanner() {
        codeScanner = CodeScanner(this,scannerView)
        codeScanner.camera = CodeScanner.CAMERA_BACK
        codeScanner.formats = CodeScanner.ALL_FORMATS
        codeScanner.autoFocusMode = AutoFocusMode.SAFE
        // Single mode stops the preview after one decode, so tapping the scanner view (set below)
        // restarts it, for example after a failed request.
        codeScanner.scanMode = ScanMode.SINGLE
        codeScanner.isAutoFocusEnabled = true
        codeScanner.isFlashEnabled = false
        // The result is handled on the UI thread before any dialog is shown. A null or empty user
        // id counts as logged out, so no request is offered.
        codeScanner.decodeCallback = DecodeCallback {
            runOnUiThread {
                if(DataManager.getInstance().getUserId().isNullOrEmpty()){
                    LoginDailog(this).show()
                }else{
                    showOkDialogWithImageWithBAck(it.text)
                }
            }
        }
        codeScanner.errorCallback = ErrorCallback {
            runOnUiThread {
                Toast.makeText(this, "Camera initialization error: ${it.message}", Toast.LENGTH_LONG).show()
            }
        }
        scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }



    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    /**
     * Camera resources are released before the base pause, so the camera is free while the screen
     * is hidden; onResume starts the preview again.
     */
    override fun onPause() {
        codeScanner.releaseResources()
        super.onPause()
    }


    /**
     * employeeId is the raw decoded text. The dialog cannot be cancelled by back or outside taps,
     * so the user must choose Yes to send the request or Cancel to close the screen.
     */
    private fun showOkDialogWithImageWithBAck(employeeId: String){
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setMessage(getString(R.string.txt_direct_request_desc))
            setCancelable(false)
            // The progress dialog is shown before the call and hidden once the call returns.
            setPositiveButton("Yes") { dialog, which ->
                showProgressDialog(false)
                val params = HashMap<String, String>()
                params["employeeId"] = employeeId
                directQrHawkerRequest(params)
                dialog.dismiss()
            }
            setNegativeButton("Cancel") { dialog, which ->
                finish()
                dialog.dismiss()
            }
        }.create().show()
    }

    private fun directQrHawkerRequest(params: HashMap<String, String>) {
        DataManager.getInstance().directQrHawkerRequest(params)
            .enqueue(object : NetworkCallback<CommonResponse<BaseResponse>>() {
                // Any delivered response ends the screen. A status other than 200 only adds a
                // toast with the server message first.
                override fun onSuccess(t: CommonResponse<BaseResponse>?) {
                    if(t!!.statusCode!=200){
                        showToastLong(t.message)
                    }
                    hideProgressDialog()
                    finish()
                }

                override fun onError(t: Throwable) {
                    hideProgressDialog()
                    showToastLong(t.message)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    hideProgressDialog()
                    showToastLong(failureResponse.errorMessage)
                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        codeScanner.stopPreview()
        finish()
    }
}
