/*
 * Camera scanner that reads a code, looks up its vehicle type in SEC_GATEINOUT and writes the
 * result into LogEntryAdd's static views before returning. onResume registers this as the result
 * handler and starts the camera; onPause stops it. It dereferences LogEntryAdd's static fields, so
 * that activity must have been created first.
 */
package com.syvemex.teemageprecastin;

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

public class LogEntryAdd1Scan extends AppCompatActivity implements ZXingScannerView.ResultHandler  {
    ZXingScannerView scannerView;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    String Txt_UpdateDate,Server;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);

        //displays back arrow button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reads the same preference file as LogEntryAdd, so both screens connect to the same
        // Server.
        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        Server = preferences.getString("Server", "0");

        preferences.getString("EcNo", "0");
    }
    @Override
    public void handleResult(Result result) {
        // The raw scanned text goes into VehicleNo first and is then read back as the query
        // parameter.
        LogEntryAdd.VehicleNo.setText(result.getText());
        LogEntryAdd.Btn_Update.setEnabled(true);
        try {

            connect = ConnectionClass. CONN(Server);
            Log.e("query","query");
            // Matches the scanned text against the BARCODE column and only considers rows not
            // marked deleted.
            String Qry = "Select VECHILETYPE from SEC_GATEINOUT where BARCODE=? and DELETED='N'";
            Log.e("query",Qry);
            PreparedStatement stmt=connect.prepareStatement(Qry);
            stmt.setString(1, LogEntryAdd.VehicleNo.getText().toString());
            ResultSet rs=stmt.executeQuery();
            Log.d("query", String.valueOf(rs));

            if (rs.next())
            {
                // When a row matches, VehicleNo shows its vehicle type; otherwise it keeps the raw
                // scanned text.
                LogEntryAdd.VehicleNo.setText(rs.getString("VECHILETYPE"));
            }
            rs.close();
            stmt.close();



        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }

        // This tests the field reference, not its text, so it passes whenever LogEntryAdd has
        // bound its views. It then reveals Btn_Scan1 and returns to that screen.
        if (LogEntryAdd.VehicleNo != null)
        {
            LogEntryAdd.Txt_VehicleNo.setVisibility(View.VISIBLE);
            LogEntryAdd.Btn_Scan1.setVisibility(View.VISIBLE);
            LogEntryAdd.Btn_Scan1.setEnabled(true);
            LogEntryAdd.Btn_Update.setEnabled(true);
            onBackPressed();
        }
        else{
            Toast.makeText(this,"wrong",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is re-registered and the camera restarted each time the screen resumes.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }


}
