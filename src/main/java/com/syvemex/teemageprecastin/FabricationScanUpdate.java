/*
 * Scans a barcode with the camera and writes the result into Fabrication's static fields and
 * widgets. It then looks up the barcode's fabrication state in the DESIGNING table and chooses
 * whether Start or End is offered. onResume attaches this activity as the scanner's result handler
 * and starts the camera, and onPause stops it. After one scan, handleResult closes the screen.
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

public class FabricationScanUpdate extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Server;
    ZXingScannerView scannerView;
    private static final  int REQUEST_CAMERA_PERMISSION =1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void handleResult(Result result)
    {
        // The scanned text goes straight into Fabrication's field, and the query below reads it
        // back from there as its barcode parameter.
        Fabrication.ScannedBarcode.setText(result.getText());
        Fabrication.Btn_Update.setEnabled(true);
        SharedPreferences shared = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = (shared.getString("EcNo", "0"));
        // The server name is read from the same "EcNo" preferences file, with "0" as the fallback
        // when the key is absent.
        Server = (shared.getString("Server","0"));
        // This is cleared before the lookup so a previous scan's date cannot leak into the
        // Start/End decision when the lookup fails or finds no row.
        Fabrication.UpdateStartDate = null;

        try
        {
            connect = ConnectionClass.CONN(Server);
            if (connect ==  null)
            {
                // With no connection the lookup is skipped, and no start date is known.
                Fabrication.Success = false;
                Log.d("query","if");
            }
            else
            {
                Log.d("query"," else");
                // The branch filter comes from Fabrication.EMPBRAN, so the same barcode in another
                // branch yields no row.
                String query = "Select FABUPDATEDATE,PRODSTATUS,FABSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, String.valueOf(Fabrication.ScannedBarcode.getText()));
                stmt.setString(2, String.valueOf(Fabrication.EMPBRAN));
                Log.e("query",query);
                ResultSet rs=stmt.executeQuery();
                // Only the first matching row is used. With no row, no start date is known, so
                // Start is offered.
                if (rs.next())
                {
                    Fabrication.UpdateStartDate=rs.getString("FABUPDATEDATE");
                    Fabrication.ProductionStatus=rs.getString("PRODSTATUS");
                    Fabrication.FabStatus =rs.getString("FABSTATUS");
                }
                rs.close();
                stmt.close();

            }
        }
        catch (SQLException e)
        {
            // An SQL failure only shows a toast. Flow continues, and because UpdateStartDate is
            // still null, the Start path below is taken.
            Toast.makeText(getApplicationContext(),"Error:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),"Error:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();

        }
        finally
        {
            // Runs on every path, so the connection is closed whether or not the query succeeded.
            ConnectionClass.close(connect);
        }

        // End is offered only for a started, unfinished element: a known start date with FABSTATUS
        // "N". A null date, or any other status including null, falls through to Start.
        if(Fabrication.UpdateStartDate != null  &&  "N".equals(Fabrication.FabStatus)) {
            Fabrication.Btn_End.setEnabled(true);
            Fabrication.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        }
        else {
            Fabrication.Btn_Start.setEnabled(true);
            Fabrication.Btn_End.setBackgroundResource(R.drawable.disablebutton);
            Fabrication.linear1.setVisibility(View.VISIBLE);
            Fabrication.linear2.setVisibility(View.VISIBLE);
        }
        Fabrication.Txt_Alart.setText("");
        // Returns to the previous screen right after one scan, so each scan is handled once.
        onBackPressed();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The handler is set again on each resume, before the camera restarts, so results reach
        // handleResult.
        scannerView.setResultHandler(FabricationScanUpdate.this);
        scannerView.startCamera();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        scannerView.stopCamera();
    }
}
