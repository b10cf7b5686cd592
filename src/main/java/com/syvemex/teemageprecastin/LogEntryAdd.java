/*
 * Links a scanned element barcode to a vehicle log entry. The screen is opened with the extras
 * "entryList" (the vehicle) and "LogNo". The Scan button opens LogEntryAddScan, which writes the
 * barcode and driver details back into this activity's public static views and then returns. The
 * Update button asks for confirmation and then reads the DESIGNING row for that barcode on the
 * calling thread. Only when that row has no vehicle but does have a stock-yard date does it start
 * Addvalue1, which writes the log entry in the background. The static views are shared state, so
 * the scanner screens work only after this activity's onCreate has bound them.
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

public class LogEntryAdd extends AppCompatActivity  {
    Button Btn_Scan;
    /**
     * Public static so the scanner activities can write results straight into these views; they
     * point at the views of the most recently created instance.
     */
    public static Button Btn_Update;
    public static TextView ScannerBarcode,Txt_GatePassNo,Txt_VehicleNo,EntryVehicle,DRIVERMOBILE,DRIVERNAME,VECHILETYPE;
    TextView Txt_UpdateDate,Txt_EcNo,Txt_PreviousStage,Txt_QcStage,Txt_DeliveredQcStage,Txt_Alert,Txt_StkDeliveredStage;
    public static EditText VehicleNo,GatePassNo;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    /**
     * The values read from DESIGNING in Alert are kept in fields, and the branch chain there
     * decides from them whether the update may run.
     */
    String Server, Barcode,StockDeliveredStatus,STKYARDUPDATEDATE,ExVECHILE,QcStatus,SCANBARCODE;
    public static TextView LogNumber;
    public static Button Btn_Scan1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logentryadd);
        //displays back arrow button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views()
    {
        Btn_Scan = (Button)findViewById(R.id.Btn_LogEntryAddScan);
        Btn_Update =(Button)findViewById(R.id.LogEntryAdd_BtnUpdate);
        ScannerBarcode =(TextView)findViewById(R.id.LogEntryAdd_TxtBARCODE);
        // Read once during setup, so Barcode holds the layout's starting text rather than any
        // later scan.
        Barcode=ScannerBarcode.getText().toString();
        Txt_GatePassNo=(TextView)findViewById(R.id.LogEntryAdd_Txt_GATEPASS);
        Txt_VehicleNo=(TextView)findViewById(R.id.LogEntryAdd_Txt_VehicleNo);
        Txt_PreviousStage=(TextView)findViewById(R.id.LogEntryAdd_PreviousStage);
        Txt_QcStage=(TextView)findViewById(R.id.LogEntryAdd_StkDeliverQc);
        Txt_Alert=(TextView)findViewById(R.id.FabQc_Alart);
        Txt_UpdateDate=(TextView)findViewById(R.id.LogEntryAdd_TxtUpdateDate);
        Txt_EcNo=(TextView)findViewById(R.id.LogEntryAdd_TxtEcNo);
        VehicleNo=(EditText)findViewById(R.id.LogEntryAdd_VehicleNo);
        GatePassNo=(EditText)findViewById(R.id.LogEntryAdd_Txt_GatePassNo);
        Btn_Scan1 = (Button) findViewById(R.id.Btn_StkYrd2Scan);
        Btn_Scan1.setVisibility(View.INVISIBLE);
        Btn_Scan1.setEnabled(false);
        EntryVehicle = (TextView) findViewById(R.id.EntryVehicle);
        DRIVERMOBILE=(TextView)findViewById(R.id.DRIVERMOBILE);
        DRIVERNAME=(TextView)findViewById(R.id.DRIVERNAME);
        VECHILETYPE=(TextView)findViewById(R.id.VECHILETYPE);
        LogNumber=(TextView)findViewById(R.id.LogNo);
        //local Storage.......
        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        // Both keys default to "0" when absent; Server is handed to ConnectionClass.CONN for every
        // query on this screen.
        String EcNo = preferences.getString("EcNo", "0");
        Server = preferences.getString("Server", "0");
        Txt_EcNo.setText(EcNo);
        // getting details from Previous page.....
        Bundle bundle = getIntent().getExtras();


       // getExtras() returns null when the launching Intent carried no extras, so this screen
       // expects to be started with "entryList" and "LogNo" set.
       String  EntryVehicleNo = bundle.getString("entryList");
       String number = bundle.getString("LogNo");

        Log.d("Text", String.valueOf(EntryVehicleNo));
        Log.d("Text", String.valueOf(number));

        EntryVehicle.setText(EntryVehicleNo);
        LogNumber.setText(number);

        // While the barcode view still shows the literal "BARCODE", Update stays disabled until
        // LogEntryAddScan enables it after a scan.
        if (Barcode.equals("BARCODE"))
        {
            Btn_Update.setEnabled(false);
            Btn_Scan1.setVisibility(View.INVISIBLE);
            Btn_Scan1.setEnabled(true);
        }
        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LogEntryAddScan fills ScannerBarcode, VECHILETYPE, DRIVERNAME and DRIVERMOBILE,
                // then closes back to this screen.
                Intent intScan = new Intent(LogEntryAdd.this, LogEntryAddScan.class);
                startActivity(intScan);
            }
        });
        Btn_Scan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("a", "check");
                // LogEntryAdd1Scan writes into VehicleNo and makes this button visible after its
                // scan.
                Intent intScan = new Intent(LogEntryAdd.this, LogEntryAdd1Scan.class);
                startActivity(intScan);
            }
        });


        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert();
            }
        });
    }
    /**
     * Builds a modal yes/no dialog; the yes handler runs the JDBC select directly inside the click
     * callback and only hands the write to Addvalue1.
     */
    private void Alert()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    connect = ConnectionClass.CONN(Server);
                    // These are reset before each query, so a barcode with no DESIGNING row leaves
                    // the status as "" and hits the "Scan Valid Barcode" branch.
                    StockDeliveredStatus = "";
                    STKYARDUPDATEDATE = null;
                    ExVECHILE = null;
                    String SelectQry="Select STKYARDSTATUS,STKYRDQCSTATUS,STKYARDUPDATEDATE,VEHICLENO from DESIGNING where BARCODE=?";

                    PreparedStatement selectstatement = connect.prepareStatement(SelectQry);
                    selectstatement.setString(1, ScannerBarcode.getText().toString());
                    Log.e("query", SelectQry );
                    ResultSet selectResultSet = selectstatement.executeQuery();

                    // Only the first matching row is read.
                    if (selectResultSet.next()) {
                        Log.d("a", "log");
                        StockDeliveredStatus=selectResultSet.getString("STKYARDSTATUS");
                        QcStatus=selectResultSet.getString("STKYRDQCSTATUS");
                        STKYARDUPDATEDATE=selectResultSet.getString("STKYARDUPDATEDATE");
                        ExVECHILE=selectResultSet.getString("VEHICLENO");
                        Log.d("a", "log1");
                        Log.d("a", "log2");
                    }
                    selectResultSet.close();
                    selectstatement.close();
                    // The checks run in order: empty status means no row; a null vehicle and a
                    // null date mean the stock-delivery stage is pending; the literal text "NULL"
                    // reports Assigned; any other vehicle blocks reassignment. Only a null vehicle
                    // with a date set reaches the update. A SQL NULL status comes back as Java
                    // null, which does not equal "", so it falls through to the later checks.
                    if ("".equals(StockDeliveredStatus)) {
                        Toast.makeText(LogEntryAdd.this, "Scan Valid Barcode", Toast.LENGTH_SHORT).show();

                    }
                    else if((ExVECHILE==null)&&(STKYARDUPDATEDATE==null)){
                        Toast.makeText(LogEntryAdd.this, "Stockdelivery Stage Pending", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if ("NULL".equals(ExVECHILE)) {

                            Toast.makeText(LogEntryAdd.this, "Assigned", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if(ExVECHILE != null){
                                Toast.makeText(LogEntryAdd.this, "Already Assigned a Vehicle for This Element", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Log.d("a", "log6");
                                // The formatted time written to Txt_UpdateDate is what Addvalue1
                                // sends as STKYARDUPDATEENDDT, so it must be set before execute()
                                // is called.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                Date date = new Date();
                                String datetime = simpleDateFormat.format(date);
                                Txt_UpdateDate.setText(datetime);
                                new Addvalue1().execute("");
                            }
                        }
                    }

                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    Log.d("message", "Error:" + ex.getMessage().toString());
                } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        Log.d("message", "Error:" + ex.getMessage().toString());
                    }
                finally {
                    // The connection is closed on every path; Addvalue1 opens its own connection.
                    ConnectionClass.close(connect);
                }
            }
        });

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog closes only through yes or no.
        alert.setCancelable(false);
        alert.show();
    }
    /**
     * onPreExecute captures the barcode and EcNo on the UI thread, doInBackground runs the UPDATE,
     * and onPostExecute reports success on the UI thread.
     */
    private class Addvalue1 extends AsyncTask<String,Void,String>
    {
        String BARCODEVALUE,VEHICLENUMBER,ECNOVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode is captured here, but the other parameters are read from views inside
            // doInBackground.
            BARCODEVALUE = ScannerBarcode.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;
            PreparedStatement preparedStatement1 = null;
            try {

                connect = ConnectionClass. CONN(Server);
                // Marks the stock-yard and log statuses as 'Y' and resets SECOUTSTATUS to 'N'. It
                // also stores the log number, vehicle, driver name, driver phone, end time and
                // user, with setString positions 1 to 7 matching the placeholders in order.
                String UpdateQry = "UPDATE  [DESIGNING] SET  STKYARDSTATUS = 'Y',LOGSTATUS ='Y',LOGENTRYNO = ?" +
                        " ,VEHICLENO = ?,DRIVERNAME = ?,DRIVERPHNO = ?," +
                        " STKYARDUPDATEENDDT = ?,STKYARDUPDATEENDUSER = ? ," +
                        " SECOUTSTATUS = 'N' WHERE BARCODE = ?";
                Log.d("a", UpdateQry);
                preparedStatement1 =  connect.prepareStatement(UpdateQry);
                preparedStatement1.setString(1, LogNumber.getText().toString());
                preparedStatement1.setString(2, EntryVehicle.getText().toString());
                preparedStatement1.setString(3, DRIVERNAME.getText().toString());
                preparedStatement1.setString(4, DRIVERMOBILE.getText().toString());
                preparedStatement1.setString(5, Txt_UpdateDate.getText().toString());
                preparedStatement1.setString(6, Txt_EcNo.getText().toString());
                // The barcode is trimmed here, whereas the select in Alert uses the untrimmed
                // text.
                preparedStatement1.setString(7, BARCODEVALUE.toString().trim());

                preparedStatement1.executeUpdate();

                preparedStatement1.close();

                // This exact string is the success signal checked in onPostExecute; any other
                // return value is an exception message.
                return "Added successfully";
            }
            catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            }
            catch (Exception e) {
                return e.getMessage().toString();
            }
            finally {
                try {
                    // The statement may already be closed above; calling close on a closed JDBC
                    // statement has no effect.
                    if (preparedStatement1 != null) preparedStatement1.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                ConnectionClass.close(connect);
            }
        }
        @Override
        protected void onPostExecute(String s) {
            // Results that are not the success string produce no message.
            if (s.equals("Added successfully")) {
                // Shown only once the update has succeeded.
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                Txt_Alert.setText("This Barcode Added to this Vehicle.. ");
                Txt_Alert.setTextColor(Color.RED);
                String testyt = Txt_Alert.getText().toString();
                Spannable spanRange = new SpannableString(testyt);
                // "This Barcode" is 12 characters, so indices 12 to 17 cover " Added", which turns
                // blue while the rest stays red.
                spanRange.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Txt_Alert.setText(spanRange);
                // Clearing the barcode returns the screen to its pre-scan state for the next
                // element.
                ScannerBarcode.setText("");

            }
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the Logout menu option from the logoutmenu.xml
        getMenuInflater().inflate(R.menu.logoutmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id is not checked, so any menu item, including the action-bar up arrow, logs out,
     * clears the stack above LogInClass and finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //  Logout function

        Intent in = new Intent(this,LogInClass.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
        return super.onOptionsItemSelected(item);
    }



}
