package com.example.framework.scan;

import app.click.GenericClickListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ui.ScreenHelper;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ysjfr.dmfllq.R;

/**
 * Capture screen started by HomeFragment's ScanContract. The scanner library's CaptureManager
 * reads the ScanOptions from the intent (prompt, formats, beep, orientation lock), decodes one
 * code and finishes with the result the contract hands to CallbackDispatcher.
 */
public class BarcodeScanActivity extends BaseActivity {
    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        ScreenHelper.applyStatusBar(this);

        barcodeView = findViewById(R.id.barcode_scanner);
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        findViewById(R.id.tv_close).setOnClickListener(new GenericClickListener(1, this));
    }

    // The capture manager follows the screen's lifecycle: it opens the camera while resumed and
    // releases it when paused.
    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    // The capture manager asks for the camera itself when it is not granted yet.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
