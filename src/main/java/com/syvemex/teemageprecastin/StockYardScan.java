/*
 * Shows a full-screen camera barcode scanner and, on a decode, loads that element's stock-yard
 * data into static members of StockYard before returning to the previous screen. handleResult
 * writes the scanned text into StockYard's barcode view, reads the server name from preferences
 * and queries the DESIGNING row for that barcode. It copies the cast, demold and finish values
 * into StockYard's fields. It then enables either the End or the Start controls, depending on the
 * finish date and status. The result handler is attached in onResume and the camera is stopped in
 * onPause.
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

public class StockYardScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    String Txt_UpdateDate,Server;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    ZXingScannerView scannerView;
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
        // The barcode is stored in StockYard's view first because the query parameter below is
        // read back from that same view.
        StockYard.ScannedBarcode.setText(result.getText());
        StockYard.Btn_Update.setEnabled(true);
        StockYard.Btn_RackScan.setEnabled(true);
        SharedPreferences sharedPref = getSharedPreferences("EcNo",MODE_PRIVATE);
        sharedPref.getString("EcNo","0");
        Server = sharedPref.getString("Server","0");
        // Cleared before the lookup so that, if the connection is null, no row matches or the
        // query throws, the date stays empty and the Start branch below is taken.
        StockYard.Txt_UpdateDate.setText("");
        try {
            connect = con.CONN(Server);
            // With no connection no query runs, and StockYard's other static fields keep whatever
            // values an earlier scan left in them.
            if (connect == null) {
                StockYard.Success = false;
                Log.d("query","if");
            } else {
                Log.d("query"," else");
                String query = "";
                // Only non-hollow elements match, and only the first returned row is read.
                query = "Select CASTQCUPDATEDATE,DEMOLDTIME,FINISHUPDATEDATE,CASTQCSTATUS,FINISHSTATUS,TABLEALLOCATENAME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                Log.d("A",query);
                PreparedStatement preStmt = connect.prepareStatement(query);
                preStmt.setString(1, StockYard.ScannedBarcode.getText().toString());
                Log.e("query",query);
                ResultSet rs = preStmt.executeQuery();

                if (rs.next()) {
                   StockYard.Txt_CastEndDate = rs.getString("CASTQCUPDATEDATE");
                    StockYard.Timing = rs.getString("DEMOLDTIME");
                    StockYard.Txt_UpdateDate.setText(rs.getString("FINISHUPDATEDATE"));

                    StockYard.FinishQcStatus = rs.getString("CASTQCSTATUS");
                    StockYard.StockYardStatus = rs.getString("FINISHSTATUS");
                    StockYard.TableValue= rs.getString("TABLEALLOCATENAME");

                }
                rs.close();
                preStmt.close();

            }

        }
        catch (SQLException e){
            Toast.makeText(getApplicationContext(), "Error:" +e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" +e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
        finally {
            // Runs whether the query succeeded, threw, or never ran because the connection was
            // null.
            ConnectionClass.close(connect);
        }
        Log.d("Txt_UpdateDate", (String) StockYard.Txt_UpdateDate.getText());
        // A finish date plus FINISHSTATUS 'N' means finishing has started but not ended, so End
        // and rack scan are offered; otherwise Start is. Because && short-circuits, the status is
        // compared only when a date was found.
        if (!StockYard.Txt_UpdateDate.getText().toString().isEmpty() && StockYard.StockYardStatus.equals("N")) {
            StockYard.Btn_End.setEnabled(true);
            StockYard.Btn_Start.setBackgroundResource(R.drawable.disablebutton);

            StockYard.Btn_RackScan.setVisibility(View.VISIBLE);
          StockYard.RackNo.setVisibility(View.VISIBLE);
            Log.d("and","Finishing1");

        }
        else {
            StockYard.Btn_Start.setEnabled(true);
            StockYard.Btn_End.setBackgroundResource(R.drawable.disablebutton);
            StockYard.linear1.setVisibility(View.VISIBLE);

            Log.d("and","Finishing");

        }
        StockYard.Txt_Alart.setText("");
        // Every decode returns to the calling screen, so each launch of the scanner handles one
        // barcode.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler and camera are set up here rather than in onCreate so scanning resumes after
        // each pause, which stops the camera.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();          // Stop camera on pause
    }
}
