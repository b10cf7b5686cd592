/*
 * Shows a full-screen camera barcode scanner and hands the first decoded text back to
 * SiteReceived. It writes the text into that activity's static views, and setting ScannerBarcode
 * fires its text watcher, which runs the lookup. It then reveals the list and button and leaves.
 * The camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SiteReceivedScan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }


    @Override
    public void handleResult(Result rawResult) {
        // Group, scanner and hidden fields all receive the same decoded text.
        SiteReceived.Txt_GroupBarcode.setText(rawResult.getText());
        SiteReceived.ScannerBarcode.setText(rawResult.getText());
        SiteReceived.HiddenBarcode.setText(rawResult.getText());

        SiteReceived.Btn_Received.setEnabled(true);
        SiteReceived.BarcodeList.setVisibility(View.VISIBLE);
        SiteReceived.Btn_Received.setVisibility(View.VISIBLE);
        // Returns to SiteReceived, which by then holds the scanned code.
        onBackPressed();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The handler must be set before the camera starts so that decodes are delivered here.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
