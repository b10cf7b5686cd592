/*
 * Camera scan screen that hands its single decoded text straight to HollowMachineProblem's static
 * barcode view and then returns there. The camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scanner for HollowMachineProblem: puts the scanned element BARCODE into that screen, then
 * closes. HollowMachineProblem never disables its Update button and needs nothing looked up.
 */
public class HollowProblemScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner view fills the whole screen, so no layout resource is inflated.
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void handleResult(Result result) {
        HollowMachineProblem.ScannedBarcode.setText(result.getText());
        // onBackPressed finishes this screen, which uncovers HollowMachineProblem with the text
        // already set.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering the handler before starting the camera means the first decoded frame already
        // has a receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause releases the camera for the next scanner screen.
        scannerView.stopCamera();
    }
}
