/*
 * Shows a full-screen camera barcode scanner for the HollowCastingList screen and hands each
 * decoded code back through that screen's static fields. For the scanned group barcode and branch,
 * it reads the casting date and status from the DESIGNING table over a connection to the server
 * stored in preferences. It then picks whether Start or End is offered and closes itself. The
 * scanner is tied to this activity in onResume and stopped in onPause, so decoding only happens
 * while it is in front.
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

public class HollowCastingListScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    ConnectionClass con = new ConnectionClass();

    /**
     * Server is re-read from preferences on every scan, and connect holds only the current
     * lookup's connection, which the finally block closes.
     */
    String Server;
    Connection connect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner view is the whole content view; the camera itself is not started until
        // onResume.
        scannerView = new ZXingScannerView(this);

        setContentView(scannerView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void handleResult(Result result) {

        // The query below reads the barcode back from this field, so it must be written before the
        // lookup runs.
        HollowCastingList.ScannedBarcode.setText(result.getText());
        HollowCastingList.Btn_Update.setEnabled(true);

        // Both values come from the preferences file named "EcNo", and each falls back to "0" when
        // it was never saved.
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        final String EMPNO = sp.getString("EcNo", "0");
        final String phone = sp.getString("Server", "0");
        Server = phone;

        try {
            connect = ConnectionClass.CONN(Server);//Connection Object

            // Without a connection, Success and Txt_Date are cleared, so the previous barcode's date
            // is not reused.
            if (connect == null) {
                HollowCastingList.Success = false;
                HollowCastingList.Txt_Date = null;
                Log.d("query","if");
            } else {
                HollowCastingList.Txt_Date = null;
                Log.d("query"," else");
                // Grouping collapses rows that share a date and status, so rs.next() below takes
                // only the first distinct pair for the group barcode.
                String query = "Select CASTUPDATEDATE,CASTSTATUS from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?  group by CASTUPDATEDATE,CASTSTATUS  ";
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, String.valueOf(HollowCastingList.ScannedBarcode.getText()));
                st.setString(2, String.valueOf(HollowCastingList.EMPBRAN));
                Log.d("query",query);
                ResultSet rs = st.executeQuery();

                // If no row matches, Txt_Date stays null from the reset above, which leads to the
                // Start branch further down.
                if (rs.next()) {
                    HollowCastingList.Txt_Date = rs.getString("CASTUPDATEDATE");
                    HollowCastingList.CASTSTATUS = rs.getString("CASTSTATUS");
                }
                rs.close();
                st.close();
            }
        } catch (SQLException e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test1", e.getMessage().toString());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test2", e.getMessage().toString());
        } finally {
            // This runs on success, on failure and after a caught exception, so the connection is
            // never kept between scans.
            ConnectionClass.close(connect);
        }


        // Example: a row with a date and status "N" means casting has started but not ended, so
        // End is enabled and Start gets the disabled background. No row, or any other status,
        // enables Start instead.
        if(HollowCastingList.Txt_Date!=null && HollowCastingList.CASTSTATUS.equals("N"))
        {
            HollowCastingList.Btn_End.setEnabled(true);
            HollowCastingList.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        }
        else
        {
            HollowCastingList.Btn_Start.setEnabled(true);
            HollowCastingList.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        HollowCastingList.Txt_Alert.setText("");

        // Returns to the list screen once its fields and buttons have been updated.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler must be set before the camera starts so that each decoded frame reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
