/*
 * Moves a scanned precast element to a new rack and records the move in the DESIGNING table. The
 * scan button opens TransferScan, and the rack button opens TransferRackScan, which writes the
 * rack text, rack name and button states back through the public static fields here. Update asks
 * for confirmation and reads the element's finishing, finishing QC and stock-yard flags. Only when
 * finishing and QC are both Y, delivery is N and a rack is entered does it start Addvalue1 to
 * write the rack in the background. The server address and employee number come from the "EcNo"
 * shared preferences.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Transfer extends AppCompatActivity {
    /**
     * Used only by the lookup in the confirmation dialog; Addvalue1 opens its own local
     * connection.
     */
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    String Barcode;
    /**
     * Set by TransferRackScan after a successful rack lookup; RackName is the value Addvalue1
     * writes into RACKNAME.
     */
    public static String RackBarCode, RackName;
    /**
     * Static so the scanner activities can write into this screen's views, which are assigned in
     * Views().
     */
    public static TextView ScannerBarcode;
    public static Button Btn_RackScan,Btn_Update;
    public static EditText NewRackNo;
    TextView Txt_Alart,TxtEcNo,Txt_DeptCode,Txt_StkDeliveredStage,Txt_PreviousStage,Txt_PhoneNo,Txt_UPdateDateTime;
    /**
     * Server is the connection address from preferences; the three status strings hold the flags
     * read by the latest lookup in Alert().
     */
    String Server,StockYardStatus,StockYardQcStatus,StockDelivereStatus,EMPBRAN;
    Button Btn_Scan;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_Scan = findViewById(R.id.Btn_TransferScan);

        Txt_DeptCode = findViewById(R.id.Trans_Dept);
        Btn_RackScan = findViewById(R.id.Btn_TransferRackScan);
        Btn_Update = findViewById(R.id.Transfer_BtnUpdate);

        Txt_PreviousStage = findViewById(R.id.Transfer_PreviousStage);
        Txt_Alart = findViewById(R.id.Transfer_Alart);
        NewRackNo = findViewById(R.id.Transfer_EdtRackNoValue);
        Txt_StkDeliveredStage = findViewById(R.id.Transfer_PreviousStageStkDelivered);
        TxtEcNo = findViewById(R.id.Trans_TxtEcNo);
        Txt_UPdateDateTime = findViewById(R.id.Trans_UpdateDate);

        ScannerBarcode = findViewById(R.id.StkYrdTransfer_TxtBARCODE);
        // Read once at creation, so the enable check below sees only the text the view holds at
        // that moment.
        Barcode = ScannerBarcode.getText().toString();
        // Missing keys fall back to "0", so an unset server or employee number reaches the
        // connection and the screen as "0".
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String empno = sp.getString("EcNo", "0");
        EMPBRAN = sp.getString("EMPBRAN", "0");
        Server = sp.getString("Server", "0");
        TxtEcNo.setText(empno);


        // No element scanned yet: rack scan and update are not possible
        if(Barcode.equals("BARCODE")){
            Btn_RackScan.setEnabled(false);
            Btn_Update.setEnabled(false);
        }
        // An update needs a rack, so the button stays off until TransferRackScan enables it.
        if(NewRackNo.getText().toString().equals("")){
            Btn_Update.setEnabled(false);
        }

        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(Transfer.this,TransferScan.class);
                startActivity(n);
            }
        });

        Btn_RackScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rack field is cleared before scanning, so a cancelled scan leaves it empty
                // and Alert() then skips the update.
                NewRackNo.setText("");
                Intent n = new Intent(Transfer.this, TransferRackScan.class);
                startActivity(n);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();


            }
        });





    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.logoutmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, returns to the login screen
        // and clears the activities above it.
        Intent backToMainPage = new Intent(this,LogInClass.class);
        backToMainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToMainPage);
        finish();
        return super.onOptionsItemSelected(item);
    }


    private void Alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Transfer.this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // The lookup runs synchronously inside the click handler, because the branches
                    // below read the status fields it fills.
                    connect = ConnectionClass.CONN(Server);
                    // Reset so that a barcode with no matching row leaves it empty and falls into
                    // the "Scan Valid Barcode" branch.
                    StockYardStatus = "";
                    Log.d("and", "check1");
                    // Only non-hollow elements match; a hollow element's barcode is treated like
                    // an unknown one.
                    String sql = "Select FINISHQCSTATUS,FINISHSTATUS,STKYARDSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement stmt = connect.prepareStatement(sql);
                    stmt.setString(1, ScannerBarcode.getText().toString());
                    Log.e("query", sql);
                    ResultSet rs = stmt.executeQuery();

                    // Only the first matching row is read.
                    if (rs.next()) {
                        Log.d("and", "check1");
                        StockYardQcStatus = rs.getString("FINISHQCSTATUS");
                        StockYardStatus = rs.getString("FINISHSTATUS");
                        StockDelivereStatus = rs.getString("STKYARDSTATUS");


                    }
                    rs.close();
                    stmt.close();

                    Log.d("and", "check1");


                } catch (Exception ex) {
                    // After an error the toast shows, and the branches below still run on whatever
                    // status values remain.
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } finally {
                    ConnectionClass.close(connect);
                }

                Log.d("and", "check12");
                // Each branch checks one combination of QC, finishing and delivery flags. A
                // combination not listed, such as QC Y with finishing N, matches none and leaves
                // the alert text unchanged.
                if (StockYardStatus.equals(""))
                {
                    Txt_Alart.setText("Scan Valid Barcode");
                } else if (StockYardQcStatus.equals("N") && StockYardStatus.equals("N"))
                {
                    Txt_Alart.setText("Finishing & Finishing Qc Stage Pending");
                    Log.d("and", "check1");
                }
                else if (StockYardQcStatus.equals("N") && StockYardStatus.equals("Y"))
                {
                    Txt_Alart.setText("Finishing Qc Stage Pending");
                    Log.d("and", "check1");

                }
                else if (StockYardQcStatus.equals("Y") && StockYardStatus.equals("Y") && StockDelivereStatus.equals("Y"))
                {
                    Txt_Alart.setText("This Element is Delivered..");
                    Log.d("and", "check2");
                }
                else if (StockYardQcStatus.equals("Y") && StockYardStatus.equals("Y") && StockDelivereStatus.equals("N"))
                {
                    // With an empty rack field nothing is updated and no message is shown.
                    if(!NewRackNo.getText().toString().equals("")){
                    Log.d("and", "check3");
                    // The timestamp shows the local time of the update request, with two spaces
                    // between date and time and a trailing space.
                    String timeStampLong = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                    Txt_UPdateDateTime.setText(timeStampLong);
                    // The string argument is ignored; the task reads its inputs from the views in
                    // onPreExecute.
                    new Addvalue1().execute("");

                    }

                }

            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Writes the scanned rack onto the element off the UI thread and reports the outcome as a
     * result string that onPostExecute compares.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String result = "";
        String BARCODEVALUE, ECNOVALUE, RACKNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The views are read here, on the UI thread, so doInBackground works only with these
            // copied strings.
            BARCODEVALUE = ScannerBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            RACKNOVALUE = NewRackNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);
                String query;
                // SHIFTCOUNT goes up by one on every successful run, so it counts rack moves.
                // Every row with this barcode is updated, not only the non-hollow ones.
                query = "UPDATE  [DESIGNING] SET RACKNAME = ?,  RACKNO = ? , SHIFTCOUNT = SHIFTCOUNT +1 WHERE BARCODE = ?";
                Log.d("query", query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, RackName);
                preparedStatement.setString(2, RACKNOVALUE);
                // The barcode is trimmed here, while the lookup in Alert() used the untrimmed
                // text.
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();
                result = "Updated successfully";


            } catch (SQLException ex) {
                ex.printStackTrace();
                // The exception message becomes the result, so onPostExecute shows it in the error
                // toast.
                result = ex.getMessage().toString();
            } catch (Exception e) {
                result = e.getMessage().toString();
            } finally {
                ConnectionClass.close(connect);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // Must match the success string set in doInBackground exactly. Any other result leaves
            // the rack field as it is and shows the error.
            if (result.equals("Updated successfully")) {
                NewRackNo.setText("");
                NewRackNo.setHint("Scan Rack No.");
                Txt_Alart.setText("Element Transfer Detail Updated");
                // Highlight the word "Updated"
                String changeTextColor = Txt_Alart.getText().toString();
                Spannable spannable = new SpannableString(changeTextColor);
                // The span covers characters 24 to 30 of "Element Transfer Detail Updated" (31
                // characters long): "Element " is 0–7, "Transfer " 8–16, "Detail " 17–23, so
                // "Updated" is 24–30 with an exclusive end of 31.
                spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Txt_Alart.setText(spannable);
            } else {
                // The alert is cleared so an earlier success message does not stay beside the
                // error toast.
                Txt_Alart.setText("");
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }


        }
    }



}
