// Stand-in for the code-scanner library (com.budiyev.android.codescanner, not served by any
// registry): there is no camera. A scanner whose preview is running receives a code only when a
// test hands one in with CodeScanner.deliverForTest(text); otherwise nothing is ever decoded.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    /** The scanner whose preview runs now, if any. */
    private static CodeScanner previewing;

    private final Context context;
    private final CodeScannerView view;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Unlike the library, no camera is opened and nothing is drawn; this only makes the scanner
     * the one deliverForTest reaches.
     */
    public void startPreview() {
        synchronized (CodeScanner.class) {
            previewing = this;
        }
    }

    public void stopPreview() {
        synchronized (CodeScanner.class) {
            if (previewing == this) {
                previewing = null;
            }
        }
    }

    public void releaseResources() {
        stopPreview();
    }

    /**
     * Test-only: acts as if the camera of the scanner whose preview runs had read a code with this
     * text. Calls its decode callback (on the calling thread) and, in SINGLE mode, stops its
     * preview. Returns false, doing nothing, when no preview runs, the scan mode is PREVIEW or no
     * decode callback is set.
     */
    public static boolean deliverForTest(String text) {
        CodeScanner scanner;
        synchronized (CodeScanner.class) {
            scanner = previewing;
        }
        if (scanner == null || scanner.scanMode == ScanMode.PREVIEW || scanner.decodeCallback == null) {
            return false;
        }
        List<BarcodeFormat> f = scanner.formats;
        BarcodeFormat format = f == null || f.isEmpty() || f.contains(BarcodeFormat.QR_CODE)
                ? BarcodeFormat.QR_CODE : f.get(0);
        if (scanner.scanMode == ScanMode.SINGLE) {
            scanner.stopPreview();
        }
        scanner.decodeCallback.onDecoded(new Result(text, null, null, format));
        return true;
    }
}
