/*
 * Scans a rack barcode for the StockYard screen and checks it against MASTER_RACK for the
 * employee's branch. A matching row copies its barcode and name into StockYard's static fields and
 * leaves Update and End enabled. If no row matches, both buttons are disabled and the rack text
 * becomes a red prompt. A failed connection or query also disables both buttons and shows a toast.
 * Server is read once in onCreate, and the camera runs only between onResume and onPause.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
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

public class StockYard1RackScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION =1;

    ConnectionClass con;
    String Server ;
    Connection connect;

    public StockYard1RackScan(){
        con = new ConnectionClass();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read once per instance, so every scan handled by this activity uses this value.
        SharedPreferences sp = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");

    }

    @Override
    public void handleResult(Result result)
    {

        // Both buttons are enabled up front; the no-match and error paths turn them off again.
        StockYard.RackNo.setText(result.getText());
        StockYard.Btn_Update.setEnabled(true);
        StockYard.Btn_End.setEnabled(true);


        PreparedStatement preparedStatement = null;
        ResultSet result1 = null;
        try {

            connect = con.CONN(Server);
            // A missing connection is turned into an SQLException so it goes through the same
            // catch that toasts and disables the buttons.
            if (connect == null) {
                throw new SQLException("Unable to connect to server");
            }

            String query1 = "select RACKNAME,RACKBARCODE from MASTER_RACK where RACKBARCODE = ? and BRANCHCODE = ?" ;

            preparedStatement = connect.prepareStatement(query1);
            preparedStatement.setString(1, StockYard.RackNo.getText().toString());
            preparedStatement.setString(2, String.valueOf(StockYard.EMPBRAN));

            Log.e("query", query1);

            result1 = preparedStatement.executeQuery();

            if(result1.next()){

                StockYard.RackBarCode = result1.getString("RACKBARCODE");
                StockYard.RackName = result1.getString("RACKNAME");

                // RackNo still holds the scanned text here, so this compares the stored
                // RACKBARCODE with the scan itself.
                if(StockYard.RackBarCode.equals(StockYard.RackNo.getText().toString())){

                    String Rack = StockYard.RackNo.getText().toString();
                    onBackPressed();
                }
            } else {
                // An empty error marks the field. The scanned value is then replaced by the prompt
                // text.
                StockYard.RackNo.setError("");
                StockYard.RackNo.  setText("Scan a Valid Rack");
                StockYard.RackNo.setTextColor(Color.RED);

                StockYard.Btn_Update.setEnabled(false);
                StockYard.Btn_End.setEnabled(false);
                StockYard.RackNo.requestFocus();

                onBackPressed();
            }
            result1.close();
            preparedStatement.close();

        } catch (SQLException selrack) {
            Toast.makeText(getApplicationContext(), "Error:" + selrack.getMessage().toString(), Toast.LENGTH_SHORT).show();
            StockYard.Btn_Update.setEnabled(false);
            StockYard.Btn_End.setEnabled(false);
        } finally {
            // Closes whatever was opened before an exception; JDBC close on an already closed
            // object has no effect, so the earlier closes do no harm.
            try { if (result1 != null) result1.close(); } catch (SQLException ignored) { }
            try { if (preparedStatement != null) preparedStatement.close(); } catch (SQLException ignored) { }
            ConnectionClass.close(connect);
        }



        onBackPressed();

    }

    @Override
    protected  void onResume()
    {
        super.onResume();
        // Bound again on each resume because onPause stops the camera.
        scannerView.setResultHandler(StockYard1RackScan.this);
        scannerView.startCamera();
    }

    @Override
    protected  void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

}
