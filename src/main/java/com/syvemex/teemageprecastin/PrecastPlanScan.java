package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner screen for PrecastPlanning. It writes the scan into PrecastPlanning's barcode
 * view, enables its Update button (the only place that does) and clears the previous barcode's
 * messages, then closes itself. PrecastPlanning looks up the row itself when Update is confirmed.
 */
public class PrecastPlanScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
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
        PrecastPlanning.ScannedBarcode.setText(result.getText());
        PrecastPlanning.Btn_Update.setEnabled(true);
        PrecastPlanning.Txt_Alert.setText("");
        PrecastPlanning.Txt_AlreadyUpdated.setText("");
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
