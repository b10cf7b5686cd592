package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scanner for HollowcorePlanning: puts the scanned group barcode (GRPBARCODE) into that screen,
 * enables its Update button and clears its alert, then closes. The screen reads the statuses
 * itself when Update is confirmed.
 */
public class HollowcorePlanScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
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
        HollowcorePlanning.ScannedBarcode.setText(result.getText());
        HollowcorePlanning.Btn_Update.setEnabled(true);
        HollowcorePlanning.Txt_Alert.setText("");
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
