/*
 * Scans a rack barcode with the camera and checks it against MASTER_RACK, writing the result
 * straight into the Transfer screen's static fields. A known rack stores its barcode and name for
 * the update and enables the update button. An unknown rack, or a failed lookup, disables that
 * button. After each scan the activity closes itself and returns to Transfer.
 */
package com.syvemex.teemageprecastin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class TransferRackScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private ZXingScannerView scannerView;
    Connection connect;

    ConnectionClass con = new ConnectionClass();
    String Server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        prefs.getString("EcNo", "0");
        // Server gives the connection address used for the rack lookup.
        Server = prefs.getString("Server", "0");


    }


    @Override
    public void handleResult(Result rawResult) {
        // The raw scan is written and both buttons are enabled before the lookup, and the branches
        // below may then overwrite these.
        Transfer.NewRackNo.setText(rawResult.getText());
        Transfer.Btn_Update.setEnabled(true);
        Transfer.Btn_RackScan.setEnabled(true);
        try {

            connect = ConnectionClass.CONN(Server);
            String sql = "select RACKBARCODE,RACKNAME from MASTER_RACK  where RACKBARCODE = ?";
            Log.d("query",sql);
            PreparedStatement stmt = connect.prepareStatement(sql);
            stmt.setString(1, Transfer.NewRackNo.getText().toString());
            ResultSet rs = stmt.executeQuery();

            if (rs.next()) {
                // These static values are what Addvalue1 later sends as the rack name for the
                // element.
                Transfer.RackBarCode = rs.getString("RACKBARCODE");
                Transfer.RackName = rs.getString("RACKNAME");
                if(Transfer.RackBarCode.equals(Transfer.NewRackNo.getText().toString())) {
                    Transfer.NewRackNo.setText(rawResult.getText());
                    Transfer.Btn_Update.setEnabled(true);
                }
            }
            else{

                // Unknown rack: flag the field and block the update
                Transfer.NewRackNo.setError("");
                Transfer.NewRackNo.setText("Scan a Valid Rack");
                Transfer.NewRackNo.setTextColor(Color.RED);
                Transfer.Btn_Update.setEnabled(false);
                Transfer.NewRackNo.requestFocus();

            }
            rs.close();
            stmt.close();
        }catch (Exception e){
            // The rack could not be checked, so the update stays blocked
            Log.e("query", "Rack lookup failed", e);
            Transfer.NewRackNo.setError("");
            Transfer.Btn_Update.setEnabled(false);

        } finally {
            ConnectionClass.close(connect);
        }

            // One scan per visit: whatever the lookup result, the activity closes and Transfer
            // shows the updated fields.
            onBackPressed();

        }




    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered and the camera started on each resume, and stopped in onPause,
        // so the camera is held only while the screen is visible.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
