/*
 * Full-screen barcode scanner that feeds a scanned vehicle code into LogVehicleChange. It writes
 * the code into that activity's static views, then looks up the open gate-in record for it in
 * SEC_GATEINOUT. A found row replaces the vehicle number text with the vehicle type and warns if
 * an out time is already recorded. It then enables LogVehicleChange's scan button and closes
 * itself. The camera runs between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class LogVehicleChangeScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    Connection connect;
    /**
     * OutTime is set only when a matching row is found, so it stays null for unknown barcodes.
     */
    String Server,OutTime;
    String Txt_UpdateDate;
    ConnectionClass con = new ConnectionClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SharedPreferences Sharev = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        Server = Sharev.getString("Server", "0");
        Sharev.getString("EcNo", "0");

    }
    @Override
    public void handleResult(Result result) {
        // These are static views on LogVehicleChange and must already be assigned by that activity
        // before a scan arrives.
        LogVehicleChange.VehicleNo.setText(result.getText());
        LogVehicleChange.VehicleBarcode.setText(result.getText());
        try {
            // The query runs synchronously inside handleResult, before this screen closes.
            connect = ConnectionClass.CONN(Server);
            Log.e("query","query");
            // Only rows still marked gate-in (INOUT='I') and not deleted count as a match.
            String query = "Select VECHILETYPE,OUTTIME from SEC_GATEINOUT where BARCODE=? and DELETED='N' and INOUT='I'";
              Log.e("query",query);
            PreparedStatement statement = connect.prepareStatement(query);
            // The parameter is read back from VehicleNo, which at this point still holds the raw
            // scanned text.
            statement.setString(1, String.valueOf(LogVehicleChange.VehicleNo.getText()));
            ResultSet resultSet = statement.executeQuery();
            Log.d("query", String.valueOf(resultSet));
            if (resultSet.next()) {
                // VehicleNo now shows the vehicle type, while VehicleBarcode keeps the scanned
                // barcode.
                LogVehicleChange.VehicleNo.setText(resultSet.getString("VECHILETYPE"));
                OutTime = resultSet.getString("OUTTIME");
            }
            resultSet.close();
            statement.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Error:" +e.getMessage().toString(),Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }
        // A non-null OUTTIME means a gate-out is already recorded for this barcode.
        if (OutTime != null){
            Toast.makeText(this,"This Barcode Already Gateout",Toast.LENGTH_SHORT).show();
        }

        // This tests the static view reference, not its text, so the branch depends only on
        // LogVehicleChange having set the field.
        if (LogVehicleChange.VehicleNo != null){
            LogVehicleChange.Btn_Scan1.setVisibility(View.VISIBLE);
            LogVehicleChange.Btn_Scan1.setEnabled(true);
        }else{
            Toast.makeText(this,"wrong",Toast.LENGTH_SHORT).show();
        }

        // Closes the scanner and returns to the previous screen, which now holds the scanned
        // values.
        onBackPressed();
    }
    @Override
    protected  void onResume(){
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so results reach
        // this activity.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
    @Override
    protected  void onPause(){
        super.onPause();
        scannerView.stopCamera();
    }

}
