/*
 * Camera scanner that places a scanned barcode into LogEntryAdd and fills the driver details for
 * that screen's vehicle from SEC_GATEINOUT. onResume registers this as the result handler and
 * starts the camera; onPause stops it. Each scan ends with onBackPressed, handing control back to
 * LogEntryAdd, where Update reads the barcode stored here.
 */
package com.syvemex.teemageprecastin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class LogEntryAddScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
ZXingScannerView scannerView;
    Connection connect;
    ConnectionClass con = new ConnectionClass();

    String Server;
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);

        //displays back arrow button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    @Override
    public void handleResult(Result result) {
        // ScannerBarcode is what Alert and Addvalue1 later read, so this scan decides which
        // DESIGNING row gets updated.
        LogEntryAdd.ScannerBarcode.setText(result.getText());
        LogEntryAdd.Btn_Update.setEnabled(true);

        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        //local Storage.......
        preferences.getString("EcNo", "0");
        // Server is read at scan time, from the same preference file LogEntryAdd uses.
        Server = preferences.getString("Server", "0");

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            connect = ConnectionClass. CONN(Server);
            Log.e("query","query");
            // The lookup is keyed on the vehicle in EntryVehicle, which came from the previous
            // screen, not on the scanned code; the first non-deleted row supplies the type, driver
            // name and mobile.
            String SelectQry = "Select VECHILETYPE,DRIVERNAME,DRIVERMOBILE from SEC_GATEINOUT where VECHILETYPE=? and DELETED='N'";
            Log.e("query",SelectQry);
            stmt=connect.prepareStatement(SelectQry);
            stmt.setString(1, LogEntryAdd.EntryVehicle.getText().toString());
            rs=stmt.executeQuery();
            Log.d("query", String.valueOf(rs));
            if (rs.next())
            {
                LogEntryAdd.VECHILETYPE.setText(rs.getString("VECHILETYPE"));
                LogEntryAdd.DRIVERNAME.setText(rs.getString("DRIVERNAME"));
                LogEntryAdd.DRIVERMOBILE.setText(rs.getString("DRIVERMOBILE"));
                // When a row is found these are closed here and again in finally; when no row
                // matches, only finally closes them.
                rs.close();
                stmt.close();
            }



        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            // Each close is guarded separately so a failure on one still lets the others run.
            try { if (rs != null) rs.close(); } catch (SQLException ignored) { }
            try { if (stmt != null) stmt.close(); } catch (SQLException ignored) { }
            ConnectionClass.close(connect);
        }
        // Returns to LogEntryAdd whether the lookup found a row, found none, or failed.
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
