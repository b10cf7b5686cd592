/*
 * Runs a full-screen camera barcode scanner whose single result drives the HollowStrands screen
 * through that class's static fields. When a code is read, handleResult writes it into
 * HollowStrands.ScannedBarcode and clears the stored date and strand status. It then looks the
 * group barcode up in the DESIGNING table for HollowStrands.EMPBRAN, over a connection built from
 * the saved server setting, and copies the first matching row back into HollowStrands. Finally it
 * enables End or Start from those values and leaves the scanner. The camera runs only between
 * onResume and onPause.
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

public class HollowStrandsScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_CAMERA_PERMISSION = 1;//unused
    ZXingScannerView scannerView;
    String Server;
    Connection connect;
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
        HollowStrands.ScannedBarcode.setText(result.getText());
        SharedPreferences prefs = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        prefs.getString("EcNo", "0");
        Server = prefs.getString("Server", "0");
        try {
            // Clearing these first means a failed connection or a barcode with no row leaves
            // Txt_Date null and STRANSTATUS empty, so the check after the try falls to the Start
            // branch instead of reusing a previous scan's values.
            HollowMouldSetting.Txt_UpdateDate = null;
            HollowStrands.Txt_Date = null;
            HollowStrands.STRANSTATUS="";
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                // With no connection, only the failure flag on HollowMouldSetting is set, and no
                // HollowStrands field is filled.
                HollowMouldSetting.Success = false;
                Log.d("query","if");
            } else {
                Log.d("query"," else");
                String query = "Select STRANUPDATEDATE,PLANSTATUS,STRANSTATUS from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?  group by STRANUPDATEDATE,PLANSTATUS,STRANSTATUS  ";
                PreparedStatement stmt = connect.prepareStatement(query);
                // The barcode is read back from the text view set at the start of handleResult, so
                // the query matches what the user sees.
                stmt.setString(1, HollowStrands.ScannedBarcode.getText().toString());
                stmt.setString(2, String.valueOf(HollowStrands.EMPBRAN));
                Log.d("query",query);
                ResultSet reset = stmt.executeQuery();

                // Only the first grouped row is used; any further rows are ignored.
                if (reset.next()) {
                    HollowStrands.Txt_Date = reset.getString("STRANUPDATEDATE");
                    HollowStrands.PlantStatus = reset.getString("PLANSTATUS");
                    HollowStrands.STRANSTATUS = reset.getString("STRANSTATUS");
                }
                reset.close();
                stmt.close();

            }
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test1",se.getMessage().toString());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test2",e.getMessage().toString());
        } finally {
            // Runs on success and on both error paths, so the connection is released before the UI
            // is updated.
            ConnectionClass.close(connect);
        }

        // Example: a row with a date and STRANSTATUS "N" enables End and greys Start; a null date
        // or any other status, including the empty value left after a failed lookup, enables Start
        // and greys End.
        if (HollowStrands.Txt_Date != null && "N".equals(HollowStrands.STRANSTATUS)) {
            HollowStrands.Btn_End.setEnabled(true);
            HollowStrands.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {
            HollowStrands.Btn_Start.setEnabled(true);
            HollowStrands.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        HollowStrands.Txt_Alert.setText("");
        // Leaves the scanner so control returns to the HollowStrands screen with its fields
        // already updated.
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
