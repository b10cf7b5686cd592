/*
 * Shows a full-screen camera barcode scanner. On a scan, it fills in the Carbal screen's static
 * fields and buttons, then returns to that screen. handleResult puts the scanned text into Carbal,
 * clears four status fields, looks up that barcode in DESIGNING for Carbal.BRANCH, and stores the
 * first match. The stored date and corbal status then decide whether the start or end action is
 * enabled. The camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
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

public class CarbalScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private static final int REQUEST_CAMERA_PERMISSION = 1;


    ZXingScannerView scannerView;

    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Server;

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

        // Writes straight into views held in Carbal's static fields. The update button is enabled
        // as soon as anything is scanned.
        Carbal.ScannedBarcode.setText(result.getText());
        Carbal.Btn_Update.setEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sharedPreferences.getString("EcNo", "0");
        Server = sharedPreferences.getString("Server", "0");
        // Cleared first, so a failed or empty lookup leaves no values from an earlier scan.
        Carbal.UpdateStartDate = null;
        Carbal.SteelStatus = null;
        Carbal.CorbalStatus = null;
        Carbal.CorbalMaintananceStatus = null;


        try {

            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                // On a failed connection only SteelPreFixing1.Success is set and the fields stay
                // null, so the Start branch is taken below.
                SteelPreFixing1.Success = false;
                Log.d("query", "if");
            } else {


                Log.d("query", " else");
                String query = "Select CORBALUPDATEDATE,STEELSTATUS,CORBALSTATUS,CORBALMAINTAINANCESTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                PreparedStatement ps = connect.prepareStatement(query);
                try {
                    ps.setString(1, Carbal.ScannedBarcode.getText().toString());
                    // The branch comes from Carbal.BRANCH, not from the preferences read above.
                    ps.setString(2, String.valueOf(Carbal.BRANCH));
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();
                    // Only the first matching row is used. With no match, Carbal's values stay
                    // cleared.
                    if (rs.next()) {
                        Carbal.UpdateStartDate = rs.getString("CORBALUPDATEDATE");
                        Carbal.SteelStatus = rs.getString("STEELSTATUS");
                        Carbal.CorbalStatus = rs.getString("CORBALSTATUS");
                        Carbal.CorbalMaintananceStatus = rs.getString("CORBALMAINTAINANCESTATUS");
                    }
                    rs.close();
                } finally {
                    ps.close();
                }
            }

        } catch (SQLException sql) {
            Toast.makeText(getApplicationContext(), "Error:" + sql.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            Toast.makeText(getApplicationContext(), "Error:" + e1.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

        // A stored update date with CORBALSTATUS N enables End and greys Start's background. Any
        // other case, including no row found, enables Start and greys End's background. setEnabled
        // is not called on the greyed button here.
        if (Carbal.UpdateStartDate != null && Carbal.CorbalStatus.equals("N")) {
            Carbal.Btn_End.setEnabled(true);
            Carbal.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {
            Carbal.Btn_Start.setEnabled(true);
            Carbal.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }
        Carbal.Txt_Alart.setText("");
        // Leaves the scanner right after one scan and returns to the previous screen.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is attached before the camera starts, so scans reach handleResult. onPause
        // stops the camera while this screen is hidden.
        scannerView.setResultHandler(this);
        scannerView.startCamera();

    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();

    }
}
