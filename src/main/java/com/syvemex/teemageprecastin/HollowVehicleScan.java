/*
 * Scans a vehicle barcode with the camera and uses it to fill in and unlock the HollowStockYard1
 * screen through that class's static views and fields. The server setting is read once in
 * onCreate. handleResult then runs two queries on one connection: first the gate record in
 * SEC_GATEINOUT for the barcode, then the log status in DESIGNING for the vehicle. Afterwards it
 * picks one of three outcomes (already logged, valid or invalid), sets buttons and messages to
 * match, and leaves the scanner. The camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

public class HollowVehicleScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_CAMERA_PERMISSION = 1;//unused
    ZXingScannerView scannerView;
    String Txt_UpdateDate,Server,TEXT;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read here rather than per scan, so a changed server setting takes effect only when the
        // scanner is opened again.
        SharedPreferences prefs = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        prefs.getString("EcNo", "0");
        Server = prefs.getString("Server", "0");
    }

    @Override
    public void handleResult(Result result) {

            HollowStockYard1.VehicleNo.setText(result.getText());
            HollowStockYard1.Btn_End.setEnabled(true);
        // Reset to empty so the equals check after the queries works when the second query finds
        // no row or an error skips it.
        HollowStockYard1.LOGSTATUS="";
        try {
            connect = ConnectionClass.CONN(Server);
            Log.e("query", "query");
            String query = "Select VECHILETYPE,DRIVERNAME,DRIVERMOBILE from SEC_GATEINOUT where BARCODE=? and DELETED='N'";
            Log.e("query", query);
            PreparedStatement stmt = connect.prepareStatement(query);
            stmt.setString(1, HollowStockYard1.VehicleNo.getText().toString());
            ResultSet reset = stmt.executeQuery();
            Log.d("query", String.valueOf(reset));
            // A found gate record sets Txt_UpdateDate, which later marks the scan as valid; with
            // no row it keeps its previous value, which is null on a fresh activity.
            if (reset.next()) {
                Txt_UpdateDate = reset.getString("VECHILETYPE");
                TEXT=reset.getString("DRIVERMOBILE");
                Log.d("query", String.valueOf(TEXT));
                // Replaces the scanned barcode in the view with the vehicle type from the gate
                // record.
                HollowStockYard1.VehicleNo.setText(reset.getString("VECHILETYPE"));
                HollowStockYard1.Txt_DRIVERNO=reset.getString("DRIVERMOBILE");
                HollowStockYard1.DRIVERNAME.setText(reset.getString("DRIVERNAME"));
                HollowStockYard1.Txt_DRIVERNAME=reset.getString("DRIVERNAME");
            }
            reset.close();
            stmt.close();

            String query1 = "Select LOGSTATUS from DESIGNING where VEHICLENO=? and DELETED='N'";
            Log.e("query", query1);
            PreparedStatement stmt1 = connect.prepareStatement(query1);
            // Takes the view's current text, which is the vehicle type if the gate record was
            // found and otherwise still the scanned barcode.
            stmt1.setString(1, HollowStockYard1.VehicleNo.getText().toString());
            ResultSet reset1 = stmt1.executeQuery();
            Log.d("query", String.valueOf(reset1));
            if (reset1.next()) {
                HollowStockYard1.LOGSTATUS = reset1.getString("LOGSTATUS");
            }
            reset1.close();
            stmt1.close();
        } catch (Exception se) {
            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }
        // This check comes first, so a vehicle that is already logged is refused even if its gate
        // record exists. Example: a gate row found with LOGSTATUS "Y" gives the red message and a
        // disabled End; a gate row found with LOGSTATUS "N" enables Rack Scan and End; no gate row
        // gives "Scan a Valid Vehicle".
        if (HollowStockYard1.LOGSTATUS.equals("Y")) {
            HollowStockYard1.VehicleNo.setText("Already Log Generated For this Vehicle");
            HollowStockYard1.Btn_RackScan.setVisibility(View.VISIBLE);
            HollowStockYard1.Btn_End.setEnabled(false);
            HollowStockYard1.VehicleNo.setTextColor(Color.RED);
        } else if (Txt_UpdateDate != null) {
            HollowStockYard1.Txt_VehicleNo.setVisibility(View.VISIBLE);
            HollowStockYard1.Btn_RackScan.setVisibility(View.VISIBLE);
            HollowStockYard1.Btn_RackScan.setEnabled(true);
            HollowStockYard1.Btn_End.setEnabled(true);
        } else {
            HollowStockYard1.VehicleNo.setText("Scan a Valid Vehicle");
            HollowStockYard1.Btn_RackScan.setVisibility(View.VISIBLE);
            HollowStockYard1.Btn_End.setEnabled(false);
            HollowStockYard1.VehicleNo.setTextColor(Color.RED);
        }
        // Returns to HollowStockYard1 with its views already updated.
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
