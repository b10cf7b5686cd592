/*
 * Opens a full-screen camera barcode scanner for the QCHollowStrands screen. On a decode it fills
 * in that screen's static barcode field, enables its approve, reject, record and photo buttons,
 * and returns with onBackPressed.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QCHollowStrandsScan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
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
        QCHollowStrands.ScannnedBarcode.setText(result.getText());
        QCHollowStrands.Approve.setEnabled(true);
        QCHollowStrands.Reject.setEnabled(true);
        QCHollowStrands.Recorder.setEnabled(true);
        QCHollowStrands.TakePhoto.setEnabled(true);
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler has to be attached again on every resume, and the camera opens only while
        // this screen is in the foreground.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
