/*
 * Scans an element barcode for the HollowDemould screen and reads its finish date and status from
 * DESIGNING for the employee's branch. Start and End are disabled first. If the lookup cannot run,
 * the activity returns early and both stay disabled. After a successful lookup, either End is
 * enabled and the rack-scan controls are shown, or Start is enabled. Scanning is active only
 * between onResume and onPause.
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

public class HollowDemouldScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    ConnectionClass con = new ConnectionClass();

    String Server;
    Connection connect;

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

        // Update is enabled at once, while Start and End stay off until the lookup decides which
        // one applies.
        HollowDemould.ScannedBarcode.setText(result.getText());
        HollowDemould.Btn_Update.setEnabled(true);
        HollowDemould.Btn_End.setEnabled(false);
        HollowDemould.Btn_Start.setEnabled(false);

        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        final String EMPNO = sp.getString("EcNo", "0");
        final String phone = sp.getString("Server", "0");
        Server = phone;

        // These are cleared before connecting, so an element with no row does not inherit the
        // previous element's date or status.
        HollowDemould.Txt_Date = null;
        HollowDemould.CUTTSTATUS = "";

        try {
            connect = ConnectionClass.CONN(Server);//Connection Object

            if (connect == null) {
                HollowDemould.Success = false;
                Log.d("query","if");
                // Returning here skips the button choice, so a failed connection leaves both Start
                // and End disabled.
                onBackPressed();
                return;
            } else {
                Log.d("query"," else");
                String query = "Select FINISHUPDATEDATE,FINISHSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, String.valueOf(HollowDemould.ScannedBarcode.getText()));
                st.setString(2, String.valueOf(HollowDemould.EMPBRAN));
                Log.d("query",query);
                ResultSet rs = st.executeQuery();

                if (rs.next()) {
                    HollowDemould.Txt_Date = rs.getString("FINISHUPDATEDATE");
                    // The finish status is kept in the CUTTSTATUS field, which the check below
                    // reads.
                    HollowDemould.CUTTSTATUS = rs.getString("FINISHSTATUS");
                }
                rs.close();
                st.close();
            }
        } catch (SQLException e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            onBackPressed();
            // The finally block still closes the connection before this return completes.
            return;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        } finally {
            ConnectionClass.close(connect);
        }


        // Example: a finish date with status "N" enables End and reveals RackNo and the rack-scan
        // button, so a rack can be scanned next. No row, or any other status, enables Start.
        if(HollowDemould.Txt_Date!=null && HollowDemould.CUTTSTATUS.equals("N"))
        {
            HollowDemould.Btn_End.setEnabled(true);
            HollowDemould.Btn_Start.setBackgroundResource(R.drawable.disablebutton);

            HollowDemould.RackNo.setVisibility(View.VISIBLE);
            HollowDemould.Btn_RackScan.setVisibility(View.VISIBLE);
        }
        else
        {
            HollowDemould.Btn_Start.setEnabled(true);
            HollowDemould.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        HollowDemould.Txt_Alert.setText("");

        // Returns to HollowDemould with its fields and buttons set.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before starting the camera so each decoded code reaches handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
