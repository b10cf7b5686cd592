/*
 * Scans an element barcode for the Stockyard1 screen and reads its stockyard columns from
 * DESIGNING, limited to rows with HOLLOWTYPE 'N'. An element counts as ready when it has a
 * stockyard update date, FINISHQCSTATUS and ADVPLANSTATUS are "Y", and STKYARDSTATUS is "N". When
 * ready, the vehicle fields and the second scan button are shown and End is enabled; otherwise
 * only Start is enabled. Server is read in onCreate and again on each scan.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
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

public class StockYard1Scan extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION =1;

    ConnectionClass con;
    /**
     * Starts null in each new instance and is only set when a row is found, so a scan with no row,
     * or a failed connection, fails the readiness check.
     */
    String Txt_UpdateDate;

    String Server ;
    Connection connect;

    public StockYard1Scan(){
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

        Stockyard1.ScannedBarcode.setText(result.getText());

        Stockyard1.Btn_Update.setEnabled(true);

        SharedPreferences sp = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");

            try
            {
                connect = con.CONN(Server);

                // With no connection, Success is set false and nothing is read, so the else branch
                // below follows.
                if (connect == null)
                {
                    Stockyard1.Success=false;
                    Log.d("query","if");
                }
                else {

                    Log.d("query", " else");

                            Log.d("a", "check1");

                            String query = "Select STKYARDUPDATEDATE,FINISHQCSTATUS,ADVPLANSTATUS,LOADTIME,STKYARDSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";

                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, Stockyard1.ScannedBarcode.getText().toString());

                            Log.e("query", query);

                            ResultSet result1 = preparedStatement.executeQuery();
                            // Only the first row is used. The Stockyard1 status fields are not
                            // reset, so without a row they keep earlier values; the null date
                            // still blocks the readiness check.
                            if (result1.next()) {


                                Txt_UpdateDate = result1.getString("STKYARDUPDATEDATE");

                                Stockyard1.StockYardStatus = result1.getString("FINISHQCSTATUS");
                                Stockyard1.AdvanceLoadingStatus = result1.getString("ADVPLANSTATUS");
                                Stockyard1.Timing = result1.getString("LOADTIME");
                                Stockyard1.StockDeliveredStatus = result1.getString("STKYARDSTATUS");

                            }
                            result1.close();
                            preparedStatement.close();

                    }

            } catch (SQLException se) {
                Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } finally {
                ConnectionClass.close(connect);
            }


        // Example: a non-null date with "Y", "Y", "N" takes this branch. If STKYARDSTATUS is "Y",
        // or either of the first two statuses is "N" or null, the else branch runs. The equals
        // calls are on the literals, so null columns cause no exception.
        if (Txt_UpdateDate != null && "Y".equals(Stockyard1.StockYardStatus) && "Y".equals(Stockyard1.AdvanceLoadingStatus) && "N".equals(Stockyard1.StockDeliveredStatus)) {

            Stockyard1.Txt_VehicleNo.setVisibility(View.VISIBLE);
            Stockyard1.VehicleNo.setVisibility(View.VISIBLE);

            Stockyard1.Btn_Scan1.setVisibility(View.VISIBLE);
            Stockyard1.Btn_Scan1.setEnabled(true);

            Stockyard1.ScannedBarcode.setText(result.getText());

            Stockyard1.Btn_Update.setEnabled(true);
            Stockyard1.Btn_End.setEnabled(true);
            // A ready element can only be ended, so Start is greyed out.
            Stockyard1.Btn_Start.setBackgroundResource(R.drawable.disablebutton);


        } else {
            Stockyard1.Btn_Start.setEnabled(true);
            Stockyard1.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }
        Stockyard1.Txt_Alart.setText("");

        // Closes the scanner so Stockyard1 shows the widgets as set above.
        onBackPressed();

    }

    @Override
    protected  void onResume()
    {
        super.onResume();
        // Bound again on each resume because onPause stops the camera.
        scannerView.setResultHandler(StockYard1Scan.this);
        scannerView.startCamera();
    }

    @Override
    protected  void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

}
