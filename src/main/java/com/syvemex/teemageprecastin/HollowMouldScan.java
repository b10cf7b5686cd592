/*
 * Scans a barcode, writes it into HollowMouldSetting, and looks up that barcode's mould-setting
 * date, plan status and mould-setting status for the employee's branch. The result decides whether
 * End or Start is enabled on HollowMouldSetting. The alert text is then cleared and the activity
 * closes.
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

public class HollowMouldScan extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    ZXingScannerView scannerView;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Server;
    String steelqnty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // The scanned text is written first because the query below reads the barcode back from
        // this field.
        HollowMouldSetting.ScannedBarcode.setText(rawResult.getText());
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ModuleType = sp.getString("EcNo", "0");
        Server = sp.getString("Server", "0");



        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {

                HollowMouldSetting.Success = false;
                HollowMouldSetting.Txt_UpdateDate = null;
                Log.d("query","if");

            } else {
                // This is reset in both connection branches, so a missing row leaves it null and
                // leads to the Start branch.
                HollowMouldSetting.Txt_UpdateDate = null;
                Log.d("query"," else");
                // The GROUP BY turns repeated rows of one group barcode into one row per distinct
                // combination of the three columns, and only the first of these is read.
                String query = "Select MOLSETTINGUPDATE,PLANSTATUS,MOLSETTINGSTATUS  from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?  group by  MOLSETTINGUPDATE,PLANSTATUS,MOLSETTINGSTATUS ";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, HollowMouldSetting.ScannedBarcode.getText().toString());
                preparedStatement.setString(2, String.valueOf(HollowMouldSetting.EMPBRAN));
                Log.d("query",query);
                ResultSet resultset = preparedStatement.executeQuery();
                // The result set and statement are closed only when a row is found.
                if (resultset.next()) {
                    HollowMouldSetting.Txt_UpdateDate = resultset.getString("MOLSETTINGUPDATE");
                    HollowMouldSetting.PlantStatus = resultset.getString("PLANSTATUS");
                    HollowMouldSetting.MouldSetting = resultset.getString("MOLSETTINGSTATUS");
                    resultset.close();
                    preparedStatement.close();

                }


            }
        } catch (SQLException e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test1", e.getMessage().toString());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.d("test2", e.getMessage().toString());
        } finally {
            // Closing the connection also releases its statement and result set.
            ConnectionClass.close(connect);
        }
        // End is enabled only when a mould-setting date exists and MOLSETTINGSTATUS is "N". Any
        // other case, including no row, enables Start.
        if (HollowMouldSetting.Txt_UpdateDate != null && HollowMouldSetting.MouldSetting.equals("N")) {

            HollowMouldSetting.Btn_End.setEnabled(true);
            HollowMouldSetting.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {

            HollowMouldSetting.Btn_Start.setEnabled(true);
            HollowMouldSetting.Btn_End.setBackgroundResource(R.drawable.disablebutton);

        }
        // The alert text is cleared after every scan, whatever the lookup found.
        HollowMouldSetting.Txt_Alart.setText("");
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
