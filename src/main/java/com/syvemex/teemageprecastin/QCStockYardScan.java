package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner screen that passes the decoded text back to QCStockYard through its static
 * widgets.
 */
public class QCStockYardScan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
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
    // Fills in the barcode and enables the controls QCStockYard disables until a scan, then
    // closes this scanner to return there.
    QCStockYard.ScannedBarcode.setText(result.getText());
    QCStockYard.Btn_Update.setEnabled(true);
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
