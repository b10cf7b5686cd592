/*
 * Camera screen that decodes one barcode and pushes it, together with its DESIGNING status, into
 * public static fields of SteelPreFixing1 before returning. onResume registers this activity as
 * the scanner's result handler and starts the camera, and onPause stops it. handleResult puts the
 * barcode in the label, enables Update, looks up the stored date, plan status and pre-fixing
 * status for that barcode and branch, and then switches the screen's controls by those values.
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

public class SteelPreFixingScan extends AppCompatActivity implements ZXingScannerView.ResultHandler
{

    //Initialize Variables
    ZXingScannerView scannerView;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    Connection connect;
    String Server;
    String steelqnty;
    ConnectionClass con = new ConnectionClass();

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
      // Both targets are static fields of SteelPreFixing1, so they must already point at live
      // views when a scan arrives.
      SteelPreFixing1.ScannedBarcode.setText(result.getText());
        SteelPreFixing1.Btn_Update.setEnabled(true);
        SharedPreferences info = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ECNO = info.getString("EcNo", "0");
        Server = info.getString("Server", "0");

        // Cleared first so a barcode with no matching row, or a scan whose connection fails, does
        // not inherit the previous scan's date.
        SteelPreFixing1.Txt_UpdateDate = null;
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                SteelPreFixing1.Success = false;
                Log.d("query", "if");
            } else {

                Log.d("query", " else");
              // Filters by the scanned barcode and SteelPreFixing1.EMPBRAN, for rows that are not
              // hollow.
              String sql= "Select STPREFIXUPDATE,PLANSTATUS,STPREFIXSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N' and BRANCODE = ?";
                PreparedStatement statement = connect.prepareStatement(sql);
                statement.setString(1, SteelPreFixing1.ScannedBarcode.getText().toString());
                statement.setString(2, SteelPreFixing1.EMPBRAN);
                Log.d("query", sql);
                ResultSet result1 = statement.executeQuery();
                // Only the first matching row is read; with no match all three status fields keep
                // their earlier values, except the date cleared above.
                if (result1.next()) {
                    SteelPreFixing1.Txt_UpdateDate = result1.getString("STPREFIXUPDATE");
                    SteelPreFixing1.PlantStatus =result1.getString("PLANSTATUS");
                    SteelPreFixing1.SteelPreFixing =result1.getString("STPREFIXSTATUS");
                }
                result1.close();
                statement.close();
            }
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(),
                    Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }



        // A stored date with pre-fixing status "N" counts as started but not finished: End is
        // enabled, Start is given the disabled background and the entry controls are shown. The
        // "N".equals form avoids throwing when the status is null.
        if (SteelPreFixing1.Txt_UpdateDate != null && "N".equals(SteelPreFixing1.SteelPreFixing))
        {
            SteelPreFixing1.End.setEnabled(true);
            SteelPreFixing1.Txt_Alart.setText("");

            SteelPreFixing1.Start.setBackgroundResource(R.drawable.disablebutton);
            SteelPreFixing1.spinner.setVisibility(View.VISIBLE);
            SteelPreFixing1.Add.setVisibility(View.VISIBLE);
            SteelPreFixing1.Number.setVisibility(View.VISIBLE);
            SteelPreFixing1.Txt_Alart.setVisibility(View.VISIBLE);
            SteelPreFixing1.contract.setVisibility(View.VISIBLE);
            SteelPreFixing1.select.setVisibility(View.VISIBLE);
            SteelPreFixing1.type.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear1.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear2.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear3.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear4.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear7.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear8.setVisibility(View.VISIBLE);
            SteelPreFixing1.linear9.setVisibility(View.VISIBLE);




        } else {

            // Any other case enables Start and gives End the disabled background.
            SteelPreFixing1.Start.setEnabled(true);
            SteelPreFixing1.End.setBackgroundResource(R.drawable.disablebutton);
        }


        SteelPreFixing1.Txt_Alart.setText("");
        // Going back right after the first result makes each visit to this screen handle a single
        // scan.
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set on each resume, before startCamera, because onPause stops the camera.
        scannerView.setResultHandler(SteelPreFixingScan.this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
