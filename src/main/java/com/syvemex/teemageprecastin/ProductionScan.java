package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner screen shared by Production, HollowcoreProduction and QCHollowRequest, which
 * all start it without extras. It writes the scan into the barcode view and enables the Update
 * button of every one of those screens that has been opened (its statics are set); the screen
 * that started it is among them, and a stale static of a closed screen only receives text into a
 * detached view. Then it closes itself.
 */
public class ProductionScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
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
    public void handleResult(Result result) {
        if (Production.ScannedBarcode != null) {
            Production.ScannedBarcode.setText(result.getText());
            Production.Btn_Update.setEnabled(true);
        }
        if (HollowcoreProduction.ScannedBarcode != null) {
            HollowcoreProduction.ScannedBarcode.setText(result.getText());
            HollowcoreProduction.Btn_Update.setEnabled(true);
        }
        if (QCHollowRequest.ScannedBarcode != null) {
            QCHollowRequest.ScannedBarcode.setText(result.getText());
            QCHollowRequest.Btn_Update.setEnabled(true);
        }
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
