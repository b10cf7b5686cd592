/*
 * Barcode scanning screen for the electrical stage. Each decoded barcode is written into
 * Electrical's static fields and views, then looked up in the DESIGNING table for the branch in
 * Electrical.EMPBRAN. The result decides whether Electrical's Start or End button is enabled
 * before the screen returns to the previous one. The camera runs only between onResume and
 * onPause. The database connection comes from ConnectionClass.CONN with the server from the "EcNo"
 * preferences and is closed after each scan.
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

public class ElectricalScan extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    ZXingScannerView scannerView;
    String Server;
    ConnectionClass con = new ConnectionClass();
    Connection connect;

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
        Electrical.ScannedBarcode.setText(result.getText());
        Electrical.Btn_Update.setEnabled(true);

        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        String username= prefs.getString("EcNo", "0");
        Server = prefs.getString("Server", "0");
        // The four status fields are cleared before the lookup, so a missing row or a null
        // connection leaves them null and leads to the Start branch below.
        Electrical.UpdateStartDate = null;
        Electrical.SteelStatus = null;
        Electrical.ElectriclaStatus = null;
        Electrical.MaintananceStatus = null;
        try {
            connect = ConnectionClass.CONN(Server);

            if(connect == null)
            {
                Electrical.Success = false;
                Log.d("query", "if");
            }
            else{

                Log.d("query", " else");
                String query1="Select ELECTRICUPDATEDATE,STEELSTATUS,ELECTRICSTATUS,ELEMAINTAINANCESTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                Log.e("query",query1);
                PreparedStatement ps1=connect.prepareStatement(query1);
                ps1.setString(1, Electrical.ScannedBarcode.getText().toString());
                ps1.setString(2, Electrical.EMPBRAN);
                ResultSet rs1=ps1.executeQuery();
                // Only the first matching row is copied into Electrical.
                if(rs1.next())
                {
                    Electrical.UpdateStartDate = rs1.getString("ELECTRICUPDATEDATE");
                    Electrical.SteelStatus = rs1.getString("STEELSTATUS");
                    Electrical.ElectriclaStatus = rs1.getString("ELECTRICSTATUS");

                    Electrical.MaintananceStatus = rs1.getString("ELEMAINTAINANCESTATUS");
                    rs1.close();
                    ps1.close();
                }
            }
        }
        catch (SQLException se) {
            Toast.makeText(getApplicationContext() , "Error:" +se.getMessage().toString() , Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext() , "Error:" +e.getMessage().toString() , Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }

        // For example, ELECTRICUPDATEDATE set with ELECTRICSTATUS "N" enables End and greys Start.
        // Any other case, including an unknown barcode, enables Start and greys End.
        if (Electrical.UpdateStartDate != null && Electrical.ElectriclaStatus.equals("N"))
        {
            Electrical.Btn_End.setEnabled(true);
            Electrical.Btn_Start.setBackgroundResource(R.drawable.disablebutton);

        }
        else
        {
            Electrical.Btn_Start.setEnabled(true);
            Electrical.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }

        // Electrical's alert text is cleared on every scan, whatever the lookup found.
        Electrical.Txt_Alart.setText("");

        // Closes the scanner so that control goes back to the calling screen after one scan.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before the camera starts so that each decode reaches handleResult;
        // onPause stops the camera again.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

}
