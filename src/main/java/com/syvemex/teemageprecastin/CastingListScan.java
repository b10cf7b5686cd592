/*
 * Barcode scanning screen for the casting list. Each decoded barcode is written into static fields
 * and views of CastingList, then looked up in the DESIGNING table for the branch in
 * CastingList.BRANCH. The result decides whether CastingList's Start or End button is enabled, and
 * then the screen closes itself. The result handler is registered and the camera started in
 * onResume, and the camera is stopped in onPause, so scanning runs only while the activity is in
 * the foreground. Database access goes through ConnectionClass.CONN with the server name from the
 * "EcNo" preferences, and the connection is closed after each scan.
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
import java.sql.SQLException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CastingListScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    ZXingScannerView scannerView;
    String Server;
    ConnectionClass con = new ConnectionClass();
    Connection connect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner view is the whole layout; no XML layout is inflated for this screen.
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void handleResult(Result result) {
        // The barcode text and the enabled update button are set before any lookup, so they stay
        // set even if the query fails.
        CastingList.ScannedBarcode.setText(result.getText());
        CastingList.Btn_Update.setEnabled(true);


        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        String username = prefs.getString("EcNo", "0");
        Server = prefs.getString("Server", "0");
        try {
            // A null connection only sets CastingList.Success to false; the status fields then
            // keep whatever values they held before this scan.
            connect = ConnectionClass.CONN(Server);

            if (connect == null) {
                CastingList.Success = false;
                Log.d("query", "if");
            }
            else{

                Log.d("query", " else");
                String query1 = "Select STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTUPDATEDATE,CASTSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                PreparedStatement ps1 = connect.prepareStatement(query1);
                // The barcode is read back from CastingList.ScannedBarcode, which holds the text
                // just copied from the scan result.
                ps1.setString(1, CastingList.ScannedBarcode.getText().toString());
                ps1.setString(2, CastingList.BRANCH);
                Log.e("query", query1);
                ResultSet rs1 = ps1.executeQuery();
                // Only the first matching row is used. When no row matches, six status fields are
                // set to null and Timing keeps its previous value.
                if (rs1.next()) {
                    CastingList.SteelQcStatus = rs1.getString("STQCSTATUS");
                    CastingList.FabQcStatus = rs1.getString("FABMOLQCSTATUS");
                    CastingList.RFCStatus = rs1.getString("RFCSTATUS");
                    CastingList.PlantStatus = rs1.getString("PLANTSTATUS");
                    CastingList.Timing = rs1.getString("CASTTIME");
                    CastingList.Txt_UpdatedDate = rs1.getString("CASTUPDATEDATE");
                    CastingList.CastingStatus = rs1.getString("CASTSTATUS");
                } else {
                    CastingList.SteelQcStatus = null;
                    CastingList.FabQcStatus = null;
                    CastingList.RFCStatus = null;
                    CastingList.PlantStatus = null;
                    CastingList.Txt_UpdatedDate = null;
                    CastingList.CastingStatus = null;
                }
                rs1.close();
                ps1.close();
            }
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }

        // For example, a row with CASTUPDATEDATE set and CASTSTATUS "N" enables End and greys
        // Start. An unknown barcode nulls the date, so Start is enabled, End is greyed and linear1
        // is shown.
        if (CastingList.Txt_UpdatedDate != null && CastingList.CastingStatus.equals("N")) {
            CastingList.Btn_End.setEnabled(true);
            CastingList.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {
            CastingList.Btn_Start.setEnabled(true);
            CastingList.Btn_End.setBackgroundResource(R.drawable.disablebutton);
            CastingList.linear1.setVisibility(View.VISIBLE);
        }

        // Returns to the calling screen once the results are handed over, so each launch of this
        // activity handles one scan.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered before startCamera so that every decode is delivered to
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera here releases it while the activity is not visible; onResume starts
        // it again.
        scannerView.stopCamera();
    }
}
