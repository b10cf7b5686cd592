/*
 * Scans a vehicle barcode for the Stockyard1 screen and runs two lookups on one connection.
 * SEC_GATEINOUT supplies the vehicle type and driver details for a non-deleted gate entry.
 * DESIGNING then supplies LOGSTATUS for rows whose VEHICLENO equals the text now shown in
 * VehicleNo. LOGSTATUS "Y" marks the vehicle as already logged. Otherwise a found gate entry keeps
 * Update enabled, a missing one shows a red prompt, and in both failing cases End is disabled.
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
import java.sql.SQLException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class StockYard2Scan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION =1;

    ConnectionClass con;
    String Txt_UpdateDate;

    String Server ;
    Connection connect;

    public StockYard2Scan(){
        con = new ConnectionClass();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sp = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");
    }

    @Override
    public void handleResult(Result result) {

        Stockyard1.VehicleNo.setText(result.getText());

        Stockyard1.Btn_Update.setEnabled(true);
        Stockyard1.Btn_End.setEnabled(true);

        // Cleared before any lookup, so a failed connection or query leaves "" and takes the
        // not-logged path.
        Stockyard1.LOGSTATUS = "";
        PreparedStatement preparedStatement = null;
        ResultSet result1 = null;
        PreparedStatement preparedStatement1 = null;
        ResultSet result2 = null;

        try {

            connect = con.CONN(Server);
            if (connect == null) {
                // Thrown so the catch clears Txt_UpdateDate and the scan is shown as an invalid
                // vehicle.
                throw new SQLException("Unable to connect to server");
            }
            Log.e("query", "query");

            String query = "Select VECHILETYPE,DRIVERNAME,DRIVERMOBILE from SEC_GATEINOUT where BARCODE=? and DELETED='N'";


            Log.e("query", query);
            preparedStatement = connect.prepareStatement(query);
            preparedStatement.setString(1, Stockyard1.VehicleNo.getText().toString());

            result1 = preparedStatement.executeQuery();

            Log.d("query", String.valueOf(result1));

            if (result1.next()) {

                Txt_UpdateDate = result1.getString("VECHILETYPE");
                // A found row with a null type becomes "", so the non-null test below still counts
                // it as found.
                if (Txt_UpdateDate == null) Txt_UpdateDate = "";

                // VehicleNo is replaced by the vehicle type, so the LOGSTATUS query matches on
                // that type and not on the scanned code. Example: a scan "A1" with type "T"
                // queries VEHICLENO = "T". With no row, the scanned text stays and is used.
                Stockyard1.VehicleNo.setText(result1.getString("VECHILETYPE"));
                Stockyard1.Txt_DRIVERNO.setText(result1.getString("DRIVERMOBILE"));
                Stockyard1.Txt_DRIVERNAME.setText(result1.getString("DRIVERNAME"));

            }
            result1.close();
            preparedStatement.close();

            Stockyard1.LOGSTATUS = "";

            String query3 = "Select LOGSTATUS from DESIGNING where VEHICLENO=? and DELETED='N'";
            Log.e("query", query3);
            preparedStatement1 = connect.prepareStatement(query3);
            preparedStatement1.setString(1, Stockyard1.VehicleNo.getText().toString());

            result2 = preparedStatement1.executeQuery();

            Log.d("query", String.valueOf(result2));
            if (result2.next()) {
                // Only the first matching row's LOGSTATUS is used.
                Stockyard1.LOGSTATUS = result2.getString("LOGSTATUS");
            }
            result2.close();
            preparedStatement1.close();

        } catch (SQLException se) {

            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
            // Cleared even if the first query already succeeded, so a failure in the second lookup
            // also reports an invalid vehicle.
            Txt_UpdateDate = null;

        } finally {
            // Closes whichever statements and result sets were opened before an exception.
            try {
                if (result1 != null) result1.close();
                if (preparedStatement != null) preparedStatement.close();
                if (result2 != null) result2.close();
                if (preparedStatement1 != null) preparedStatement1.close();
            } catch (SQLException ignored) {
            }
            ConnectionClass.close(connect);
        }

        // Checked first, so a valid vehicle that already has a log still gets the message and End
        // disabled.
        if ("Y".equals(Stockyard1.LOGSTATUS)) {

            Stockyard1.VehicleNo.setText("Already Log Generated for This Vehicle");
            Stockyard1.Btn_Scan1.setVisibility(View.VISIBLE);
            Stockyard1.Btn_End.setEnabled(false);
            Stockyard1.VehicleNo.setTextColor(Color.RED);

        } else {

            // Non-null only when a gate entry was found in this instance, because the field starts
            // null and the catch clears it.
            if (Txt_UpdateDate != null) {
                Stockyard1.Txt_VehicleNo.setVisibility(View.VISIBLE);

                Stockyard1.Btn_Scan1.setVisibility(View.VISIBLE);
                Stockyard1.Btn_Scan1.setEnabled(true);

                Stockyard1.Btn_Update.setEnabled(true);

                onBackPressed();


            } else {

                Stockyard1.VehicleNo.setText("Scan a Valid Vehicle");
                Stockyard1.Btn_Scan1.setVisibility(View.VISIBLE);
                Stockyard1.Btn_End.setEnabled(false);
                Stockyard1.VehicleNo.setTextColor(Color.RED);

            }
        }


        // Every outcome ends here, returning to the Stockyard1 screen.
        onBackPressed();

    }

    @Override
    protected  void onResume()
    {
        super.onResume();
        // Bound again on each resume because onPause stops the camera.
        scannerView.setResultHandler(StockYard2Scan.this);
        scannerView.startCamera();
    }

    @Override
    protected  void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

}
