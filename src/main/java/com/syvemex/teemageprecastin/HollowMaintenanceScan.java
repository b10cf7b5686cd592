/*
 * Scans a barcode with the camera, writes it into static fields of HollowMaintenance, and looks up
 * that barcode's MOLSTATUS and MOLUPDATEDATE for the employee's branch. If an update date is
 * found, the End button is enabled; otherwise the Start button is enabled. The activity then
 * closes itself.
 */
package com.syvemex.teemageprecastin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

public class HollowMaintenanceScan extends AppCompatActivity implements ZXingScannerView.ResultHandler
{

    ZXingScannerView scannerView;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Server;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Override
    public void handleResult(Result rawResult)
    {
        // The scanned text becomes the barcode that the query below reads back.
        HollowMaintenance.ScannedBarcode.setText(rawResult.getText());
        HollowMaintenance.Btn_Update.setEnabled(true);
        HollowMaintenance.Txt_Alert.setText("");


        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ModuleType = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");

        // This is reset before the lookup, so a failed connection, an error or no matching row all
        // lead to the Start branch below.
        HollowMaintenance.UpdateStartDate = null;
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                HollowMaintenance.Success = false;
                Log.d("query","if");
            }
            else  {
                Log.d("query"," else");

                HollowMaintenance.ProductionStatus = "";
                // The rows are matched on GRPBARCODE and HollowMaintenance.EMPBRAN, not on the
                // branch saved in preferences.
                String query = "Select MOLSTATUS,MOLUPDATEDATE from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                Log.d("query",query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, HollowMaintenance.ScannedBarcode.getText().toString());
                preparedStatement.setString(2, String.valueOf(HollowMaintenance.EMPBRAN));
                Log.d("query",query);
                ResultSet resultset = preparedStatement.executeQuery();
                // Only the first matching row is used.
                if(resultset.next())
                {
                    HollowMaintenance.UpdateStartDate = resultset.getString("MOLUPDATEDATE");
                    HollowMaintenance.ProductionStatus  = resultset.getString("MOLSTATUS");

                }
                resultset.close();
                preparedStatement.close();
            }
        }
        catch (SQLException e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

        }
        finally {
            // The connection is closed on every path, including when the query throws.
            ConnectionClass.close(connect);
        }

        // A non-null MOLUPDATEDATE means work was already started, so End is enabled and Start
        // gets the disabled background.
        if (HollowMaintenance.UpdateStartDate != null) {

            HollowMaintenance.Btn_End.setEnabled(true);
            HollowMaintenance.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {

            HollowMaintenance.Btn_Start.setEnabled(true);
            HollowMaintenance.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }
        // Returns to the previous screen after one scan.
        onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered and the camera started on each resume, and the camera is
        // stopped again in onPause.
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
