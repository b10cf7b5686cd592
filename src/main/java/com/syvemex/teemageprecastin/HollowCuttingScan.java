/*
 * Scans an element barcode for the HollowCutting screen and looks up its cutting date and status
 * in DESIGNING for the employee's branch. The result is written into HollowCutting's static
 * fields, and one of its Start or End buttons then gets the disabled background before the
 * activity closes. The server address comes from the "EcNo" preferences on each scan. The camera
 * runs only between onResume and onPause.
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

public class HollowCuttingScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    ConnectionClass con = new ConnectionClass();

    String Server;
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

        // The barcode is stored first because the query parameter is read back from this text
        // field. All three action buttons are enabled here, before the lookup.
        HollowCutting.ScannedBarcode.setText(result.getText());
        HollowCutting.Btn_Updated.setEnabled(true);
        HollowCutting.Btn_Start.setEnabled(true);
        HollowCutting.Btn_End.setEnabled(true);

        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        final String EMPNO = sp.getString("EcNo", "0");
        final String phone = sp.getString("Server", "0");
        Server = phone;

        try {
            connect = ConnectionClass.CONN(Server);//Connection Object

            // Both branches reset Txt_Date and CUTTSTATUS, so a scan that finds nothing does not
            // keep the previous element's values.
            if (connect == null) {
                QCHollowMarking.Success = false;
                HollowCutting.Txt_Date = null;
                HollowCutting.CUTTSTATUS = "";
                Log.d("query","if");
            } else {
                HollowCutting.Txt_Date = null;
                HollowCutting.CUTTSTATUS = "";
                Log.d("query"," else");
                // This matches on BARCODE with no grouping, and only the first returned row is
                // read.
                String query = "Select CUTTUPDATEDATE,CUTTSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, String.valueOf(HollowCutting.ScannedBarcode.getText()));
                st.setString(2, String.valueOf(HollowCutting.EMPBRAN));
                Log.d("query",query);
                ResultSet rs = st.executeQuery();

                if (rs.next()) {
                    HollowCutting.Txt_Date = rs.getString("CUTTUPDATEDATE");
                    HollowCutting.CUTTSTATUS = rs.getString("CUTTSTATUS");
                }
                rs.close();
                st.close();
            }
        } catch (SQLException e) {
            // Errors are only shown as a toast; the button choice below still runs with whatever
            // values were reset above.
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            // The connection is closed on every path through the try block.
            ConnectionClass.close(connect);
        }


        // With a date and status "N", cutting has started, so End is enabled and Start gets the
        // disabled background. Otherwise Start is enabled and End gets the disabled background.
        if(HollowCutting.Txt_Date!=null && HollowCutting.CUTTSTATUS.equals("N"))
        {
            HollowCutting.Btn_End.setEnabled(true);
            HollowCutting.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        }
        else
        {
            HollowCutting.Btn_Start.setEnabled(true);
            HollowCutting.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        HollowCutting.Txt_Alert.setText("");

        // Goes back to HollowCutting with its fields already updated.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handler registration comes before startCamera so decoded results are delivered to this
        // activity.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
