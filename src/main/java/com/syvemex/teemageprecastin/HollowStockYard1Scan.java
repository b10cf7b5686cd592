/*
 * Full-screen camera scanner for a hollow stock-yard step. Each decoded barcode is written into
 * HollowStockYard1's static views. Its STKYARDSTATUS and STKYARDUPDATEDATE are then looked up for
 * the user's branch, the start and end controls there are set to match, and this screen closes.
 * The camera starts in onResume, after this activity registers as the result handler, and stops in
 * onPause. It relies on HollowStockYard1's static views and its EMPBRAN value being set before
 * this screen opens.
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

public class HollowStockYard1Scan extends AppCompatActivity implements ZXingScannerView.ResultHandler{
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
    public void handleResult(com.google.zxing.Result result) {
        HollowStockYard1.ScannedBarcode.setText(result.getText());

        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNoLogin = sharedPreferences.getString("EcNo", "0");
        Server = sharedPreferences.getString("Server","0");
        try {
            //Connection to Database
            connect = con.CONN(Server);
            if (connect == null) {
                HollowStockYard1.Success = false;
                Log.d("query", "if");

            } else {
                // Cleared before the query, so a barcode with no matching row leaves it null and
                // takes the start branch below.
                HollowStockYard1.Txt_Date = null;
                Log.d("query", " else");
                String getdata = ("Select STKYARDSTATUS,STKYARDUPDATEDATE from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?  ");
                PreparedStatement DesignmasterPs = connect.prepareStatement(getdata);
                DesignmasterPs.setString(1, String.valueOf(HollowStockYard1.ScannedBarcode.getText()));
                DesignmasterPs.setString(2, HollowStockYard1.EMPBRAN);
                Log.d("query", getdata);

                ResultSet DesignmasterResultset = DesignmasterPs.executeQuery();


                if (DesignmasterResultset.next()) {

                    HollowStockYard1.Txt_Date = DesignmasterResultset.getString("STKYARDUPDATEDATE");
                    HollowStockYard1.STKYARDSTATUS = DesignmasterResultset.getString("STKYARDSTATUS");


                }
                DesignmasterResultset.close();
                DesignmasterPs.close();

            }
        } catch (SQLException ex) {
            // On an error the user sees the message and is sent back with the buttons untouched;
            // the finally block still closes the connection.
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test1", ex.getMessage().toString());
            this.onBackPressed();
            return;}
        catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test2",ex.getMessage().toString());
            this.onBackPressed();
            return; }
        finally {
            ConnectionClass.close(connect);
        }

        // A stored update date together with status "N" means a stock-yard entry is open, so End
        // is enabled and the vehicle and rack controls appear; otherwise Start is enabled.
        if(HollowStockYard1.Txt_Date!=null&&HollowStockYard1.STKYARDSTATUS.equals("N")){
            HollowStockYard1.Btn_End.setEnabled(true);
            HollowStockYard1.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
            HollowStockYard1.VehicleNo.setVisibility(View.VISIBLE);
            HollowStockYard1.Txt_VehicleNo.setVisibility(View.VISIBLE);
            HollowStockYard1.Btn_RackScan.setVisibility(View.VISIBLE);
        }
        else {
            HollowStockYard1.Btn_Start.setEnabled(true);
            HollowStockYard1.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        HollowStockYard1.Txt_Alart.setText("");
        // Returns to HollowStockYard1 after every handled scan, so each visit to this screen
        // yields one barcode.
        this.onBackPressed();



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
        scannerView.stopCamera();
    }
}
