/*
 * Opens a full-screen camera barcode scanner, writes the decoded text into the QCHollowStockYard1
 * screen's static barcode field and enables its approve, reject, record and photo buttons, then
 * goes back. The camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QCHollowStockYard1Scan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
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
  public void handleResult(Result result) {
    // Writes straight into QCHollowStockYard1's static views, so the screen they belong to must
    // already have bound them.
    QCHollowStockYard1.ScannedBarcode.setText(result.getText());
    QCHollowStockYard1.Btn_Reject.setEnabled(true);
    QCHollowStockYard1.Btn_Approve.setEnabled(true);
    QCHollowStockYard1.Btn_Record.setEnabled(true);
    QCHollowStockYard1.TakePhoto.setEnabled(true);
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
