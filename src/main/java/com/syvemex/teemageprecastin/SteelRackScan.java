/*
 * Camera screen that takes one scanned barcode for a rack and hands it to the static views of
 * Steel. The scanner is started in onResume with this activity as its result handler and stopped
 * in onPause. On a result it fills the rack barcode label, enables Btn_Start, gives Btn_End the
 * disabled background and returns to the previous screen.
 */
package com.syvemex.teemageprecastin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import java.sql.Connection;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SteelRackScan extends AppCompatActivity implements ZXingScannerView.ResultHandler
{

    //Initialize Variables
    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    Connection connect;
    String Server;
    String steelqnty;
    ConnectionClass con = new ConnectionClass();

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
        Steel.RackBarcode.setText(result.getText());
        Steel.Btn_Start.setEnabled(true);
        Steel.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(SteelRackScan.this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
