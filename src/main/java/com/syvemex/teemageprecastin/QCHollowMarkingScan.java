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

/**
 * Barcode scanner for QCHollowMarking; fills that screen's static fields and closes after one
 * scan.
 */
public class QCHollowMarkingScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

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

        // The barcode field is filled first because the query below reads it back from there.
        QCHollowMarking.ScannedBarcode.setText(result.getText());
        // Start and End are both enabled; the branch after the query changes only which one gets
        // the disabled background.
        QCHollowMarking.Btn_Start.setEnabled(true);
        QCHollowMarking.Btn_End.setEnabled(true);

        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        Server = sp.getString("Server", "0");

        try {
            connect = ConnectionClass.CONN(Server);

            if (connect == null) {
                QCHollowMarking.Success = false;
                QCHollowMarking.QcMarkingUpdatedDate = null;
                QCHollowMarking.QcMarkingStatus = "";
                Log.d("query","if");
            } else {
                // Date and status are reset before the lookup so a barcode with no row leads to
                // the Start branch, and End finds no start date.
                QCHollowMarking.QcMarkingUpdatedDate = null;
                QCHollowMarking.QcMarkingStatus = "";
                String query = "Select MARKQCUPDATEDATE,MARKQCSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, String.valueOf(QCHollowMarking.ScannedBarcode.getText()));
                st.setString(2, String.valueOf(QCHollowMarking.EMPBRAN));
                Log.d("query",query);
                ResultSet rs = st.executeQuery();

                if (rs.next()) {
                    QCHollowMarking.QcMarkingUpdatedDate = rs.getString("MARKQCUPDATEDATE");
                    QCHollowMarking.QcMarkingStatus = rs.getString("MARKQCSTATUS");
                }
                rs.close();
                st.close();
            }
        } catch (SQLException e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            ConnectionClass.close(connect);
        }

        // A start date with status "N" marks QC marking as started but not finished, so End is
        // the active action.
        if (QCHollowMarking.QcMarkingUpdatedDate != null && QCHollowMarking.QcMarkingStatus.equals("N")) {
            QCHollowMarking.Btn_Start.setBackgroundResource(R.drawable.disablebutton);
        } else {
            QCHollowMarking.Btn_End.setBackgroundResource(R.drawable.disablebutton);
        }
        QCHollowMarking.Txt_Alert.setText("");

        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
