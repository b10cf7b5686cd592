/*
 * Full-screen barcode scanner that, once a code is read, writes it into the static widgets of
 * Steel and looks up that barcode's steel-stage row in DESIGNING for the current branch. It then
 * uses STEELSTATUS to decide which Steel buttons and fields are shown or enabled. The scanner view
 * is created in onCreate, bound and started in onResume, and stopped in onPause, so handleResult
 * only fires while this screen is in front. Results go back through static fields of Steel rather
 * than an intent, and the screen closes itself after one scan.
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

public class SteelScanUpdate extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION =1;

    ConnectionClass con;
    String steelqnty;

    String Server ;
    Connection connect;

    /**
     * One ConnectionClass per activity instance, reused for each scan.
     */
    public SteelScanUpdate(){
        con = new ConnectionClass();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void handleResult(Result result) {

        Steel.ScannedBarcode.setText(result.getText());

        Steel.Btn_Update.setEnabled(true);

        Steel.Txt_Alart.setText("");


        // The server setting is read on each scan and falls back to "0" when nothing has been
        // stored under "Server".
        SharedPreferences sp = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");


        // Reset before the lookup so that a barcode with no matching row, or a scan whose
        // connection fails, leaves "" and takes the first branch below.
        Steel.SteelStatus = "";
        try
        {
            connect = con.CONN(Server);

            // With no connection, Success is set false and no query runs; SteelStatus stays "", so
            // the first branch below is taken.
            if (connect == null)
            {
                Steel.Success=false;
                Log.d("query","if");

            }
            else {

                Log.d("query", " else");

                    String query = "Select STEELUPDATEDATE,STPREFIXSTATUS,PRODSTATUS,STEELSTATUS,FABSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";

                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, Steel.ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, String.valueOf(Steel.BRANCH));

                    Log.e("query", query);

                    ResultSet result1 = preparedStatement.executeQuery();
                    // Only the first matching row is read. When no row matches, only SteelStatus
                    // is reset; UpdateStartDate and the other status fields keep whatever they
                    // held before.
                    if (result1.next()) {

                        Steel.UpdateStartDate = result1.getString("STEELUPDATEDATE");
                        Steel.ProductionStatus = result1.getString("PRODSTATUS");
                        Steel.SteelStatus = result1.getString("STEELSTATUS");
                        Steel.SteelPrefixStatus = result1.getString("STPREFIXSTATUS");
                        Steel.FabStatus = result1.getString("FABSTATUS");

                    }
                    result1.close();
                    preparedStatement.close();
            }
        } catch (SQLException se) {
            // Any failure only shows a toast. The branch below still runs on the status held at
            // that point, which is "" unless the row was already read.
            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success, on a null connection and after any caught exception.
            ConnectionClass.close(connect);
        }


        // The first and last branches apply the same widget changes. So only a started, unfinished
        // record takes the middle path: UpdateStartDate set and STEELSTATUS "N". A null column
        // gives a null SteelStatus, which matches neither "" nor "N" and falls to the else branch.
        if("".equals(Steel.SteelStatus)){
            Steel.Btn_RackScan.setVisibility(View.VISIBLE);
            Steel.Btn_RackScan.setEnabled(true);

            Steel.RackText.setVisibility(View.VISIBLE);
            Steel.SteelWeight.setVisibility(View.VISIBLE);
            Steel.WeightText.setVisibility(View.VISIBLE);

            Steel.Btn_Start.setEnabled(true);
            Steel.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }  else if (Steel.UpdateStartDate != null && "N".equals(Steel.SteelStatus)) {

            // For a started record, only End is offered and Start is greyed out.
            Steel.Btn_End.setEnabled(true);
            Steel.Btn_Start.setBackgroundResource(R.drawable.disablebutton);

        } else{

            Steel.Btn_RackScan.setVisibility(View.VISIBLE);
            Steel.Btn_RackScan.setEnabled(true);

            Steel.RackText.setVisibility(View.VISIBLE);

            Steel.SteelWeight.setVisibility(View.VISIBLE);
            Steel.WeightText.setVisibility(View.VISIBLE);
            Steel.Btn_Start.setEnabled(true);
            Steel.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }
        Steel.Txt_Alart.setText("");

        // Closes the scanner so the previous screen shows the widgets as set above.
        onBackPressed();

    }

    /**
     * The handler is bound again on each resume because onPause stops the camera.
     */
    @Override
    protected  void onResume()
    {
        super.onResume();
        scannerView.setResultHandler(SteelScanUpdate.this);
        scannerView.startCamera();
    }

    @Override
    protected  void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

}
