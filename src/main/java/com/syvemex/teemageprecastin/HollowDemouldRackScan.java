/*
 * Scans a rack barcode for the HollowDemould screen and checks it against MASTER_RACK. A known
 * rack stores its barcode and name on HollowDemould, enables End and disables Start. An unknown
 * rack replaces the text with a red error message and disables Update, Start and End. The activity
 * then returns to HollowDemould, and the camera runs only while it is in front.
 */
package com.syvemex.teemageprecastin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

public class HollowDemouldRackScan extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    ZXingScannerView scannerView;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    ConnectionClass con = new ConnectionClass();

    String Server;
    Connection connect;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);

        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Scanner runs in portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void handleResult(Result result)
    {
        // The scanned rack code goes into RackNo first; the query parameter and the comparison
        // below both read it back from there.
        HollowDemould.RackNo.setText(result.getText());
        HollowDemould.Btn_Update.setEnabled(true);

        SharedPreferences sp = HollowDemouldRackScan.this.getSharedPreferences("EcNo", MODE_PRIVATE);
        final String EMPNO = sp.getString("EcNo", "0");
        final String phone = sp.getString("Server", "0");
        Server = phone;
        try {

            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                // Without a connection, only the failure flag is set; RackNo keeps the scanned
                // text and Update stays enabled.
                HollowDemould.Success = false;
                Log.d("query","if");
            } else {
                // RackName is cleared before the query, so a rack that is not found leaves no
                // earlier name behind.
                HollowDemould.RackName = "";
                String query = "select RACKNAME,RACKBARCODE from MASTER_RACK where RACKBARCODE = ? ";
                Log.d("query",query);
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, HollowDemould.RackNo.getText().toString());
                Log.d("query",query);
                ResultSet rs = st.executeQuery();
                if (rs.next())
                {
                    Log.d("query","query");
                    HollowDemould.RackBarCode = rs.getString("RACKBARCODE");
                    HollowDemould.RackName = rs.getString("RACKNAME");

                    // The buttons change only when the returned RACKBARCODE equals the scanned
                    // text exactly.
                    if (HollowDemould.RackBarCode.equals(HollowDemould.RackNo.getText().toString())) {
                        HollowDemould.RackNo.getText().toString();
                        HollowDemould.Btn_End.setEnabled(true);
                        HollowDemould.Btn_Start.setEnabled(false);
                    }

                }
                else {
                    // The invalid-rack message overwrites the scanned code, and every action
                    // button is disabled, so nothing can be submitted for an unknown rack.
                    HollowDemould.RackNo.setText("Scan a Valid Rack");
                    HollowDemould.RackNo.setTextColor(Color.RED);
                    HollowDemould.Btn_Update.setEnabled(false);
                    HollowDemould.Btn_Start.setEnabled(false);
                    HollowDemould.Btn_End.setEnabled(false);

                    HollowDemould.RackNo.requestFocus();
                    onBackPressed();

                }
                rs.close();
                st.close();
            }
        } catch (SQLException e) {
            // Only SQL errors are caught here and shown as a toast; the connection is still closed
            // in finally.
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }
        // Returns to HollowDemould after a successful lookup or a caught error.
        onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        scannerView.stopCamera();
    }
}
