/*
 * Scans a barcode with the camera for the QCSteel screen. On a decode it fills that screen's
 * static barcode field, enables its update, approve, reject, record and photo buttons, and clears
 * its alert text, then returns with onBackPressed.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QCSteelScan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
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
    QCSteel.ScannedBarcode.setText(result.getText());
    QCSteel.Btn_Update.setEnabled(true);
    QCSteel.Approve.setEnabled(true);
    QCSteel.Reject.setEnabled(true);
    QCSteel.Recorder.setEnabled(true);
    QCSteel.TakePhoto.setEnabled(true);
    // Clears any earlier alert so a message from the previous barcode isn't shown next to the new
    // one.
    QCSteel.Txt_Alart.setText("");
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
