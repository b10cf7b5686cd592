/*
 * Shows the precast elements waiting at the stockyard for the employee's branch and records the
 * start and end of stock delivery for one scanned barcode. Views() reads the employee number,
 * server and branch from shared preferences. It queries the DESIGNING table into itemsArrayList
 * and rowTimings and binds them to the ListView through MyAppAdepter, which colours each row by
 * its start and end dates and counts down its remaining load time. The Update, Start and End
 * buttons each confirm, re-read the barcode's status columns into static fields, then run Addvalue
 * to write the start or Addvalue1 to write the end. After a write, content() reloads the list from
 * the database one second later.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All database work here, including the per-row lookup in getView, is synchronous on the main
 * thread except the two AsyncTask writers; the static views and strings belong to the class, so
 * each new instance overwrites them.
 */
public class Stockyard1 extends AppCompatActivity {
    /**
     * Reassigned by Alert, Start, End and both AsyncTasks through ConnectionClass.CONN(Server);
     * the list queries in Views, refresh and getView use local connections instead.
     */
    Connection connect;
    /**
     * Set to true once the pending-row query has run, even when it returned no rows, and to false
     * when no connection could be obtained.
     */
    public static boolean Success = false;
    TextView Txt_UPdateDateTime,TxtEcNo,Txt_PreviousStage,Txt_AdLoadingStage,Txt_Phone ;
    /**
     * Static, so after a second instance is created these point at that instance's views.
     */
    public static TextView Txt_Alart,ScannedBarcode,Txt_DRIVERNAME,Txt_DRIVERNO,Txt_GatePassNo,Txt_VehicleNo;
    public static Button Btn_Update, Btn_Scan1,Btn_Start,Btn_End;
    /**
     * Filled from the DESIGNING columns on each lookup: StockYardStatus from FINISHSTATUS,
     * AdvanceLoadingStatus from ADVPLANSTATUS, StockDeliveredStatus from STKYARDSTATUS, Timing
     * from LOADTIME; the decisions compare them with "Y" and "N".
     */
    public static  String Barcode,EMPBRAN,StockYardStatus,AdvanceLoadingStatus,Timing,StockDeliveredStatus,LOGSTATUS;
    TextView Stk2_UpdateDate,Stk2_CurrentTime,Txt_DeptCode,Txt_ALreadyUpdated;
    /**
     * Server comes from preferences; STKDATE and STKENDDATE are scratch values for the row being
     * drawn in getView, and UpdateDate and UpdateUser are filled by End from the finishing-stage
     * end columns.
     */
    String RackBarocde,Server, StkStartDate, UpdateDate,STKDATE,STKENDDATE,UpdateUser;
    ListView StkYrdList;
    /**
     * Master list of pending rows: the adapter starts over this same list, the filter searches it,
     * and content() clears it before each reload.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<>();
    Button Btn_Scan;
    /**
     * Holds the barcode's STKYARDUPDATEDATE; null means JDBC returned SQL NULL, which the
     * decisions treat as delivery not yet started.
     */
    public static String Txt_Barcode,Txt_UpdateDate;
    public static EditText GatePassNo,VehicleNo;

    /**
     * Only the most recently created row timer; rowTimers keeps one per barcode.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Keeps one countdown per barcode: getView cancels a barcode's old timer before putting its
     * new one, and onDestroy cancels them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Barcode to LOADTIME text, minutes as getView reads it; a barcode returned twice keeps the
     * later row's value.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    /**
     * Shared by every row's timer, so it reflects whichever timer last ticked, started or
     * finished.
     */
    private boolean mTimerRunning;
    private long mTimeLeftInMillis ;
    ConnectionClass con = new ConnectionClass();
    /**
     * Replaced on each row of every load, so Start, End and Update notify whichever adapter was
     * set last.
     */
    private Stockyard1.MyAppAdepter myAppAdepter;

    @Override
    protected void onDestroy() {
        // The row timers tick until cancelled, so they stop with the screen.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Views() looks up its ids, or every findViewById would
        // return null.
        setContentView(R.layout.stockyard1);
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Views();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Runs once per creation: binds views, loads the pending list, wires the buttons, and when a
     * barcode is already shown looks up its start date and reveals the vehicle controls.
     */
    private void Views() {
        // The "EcNo" preferences file supplies the employee number, server and branch code; each
        // falls back to "0" when the key is missing.
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String CNo = sh.getString("EcNo", "0");
        Server = sh.getString("Server", "0");
        EMPBRAN = sh.getString("EMPBRAN", "0");

        Txt_UPdateDateTime = (TextView)findViewById(R.id.StockDelivered_UpdateDateTime);
        TxtEcNo = (TextView)findViewById(R.id.StockDelivered_TxtEcNo);
        Txt_Alart = (TextView)findViewById(R.id.StockDelivered_AlartStartComp);
        Txt_PreviousStage = (TextView)findViewById(R.id.StockDelivered_PreviousStage);
        ScannedBarcode  = (TextView) findViewById(R.id.StockDelivered_TxtBARCODE1);
        // Captured once at creation; the checks in this method use this copy, while the dialogs
        // and writers read ScannedBarcode again when they run.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = (Button) findViewById(R.id.StockDelivered_BtnUpdate);
        Txt_AdLoadingStage = (TextView)findViewById(R.id.StockDelivered_AdvanceLoadingStage);
        Txt_DRIVERNAME = (TextView)findViewById(R.id.Txt_DRIVERNAME);
        Txt_DRIVERNO = (TextView)findViewById(R.id.Txt_DRIVERNO);
        Btn_Start= (Button) findViewById(R.id.StockDelivered_BtnStart);
        Btn_End= (Button) findViewById(R.id.StockDelivered_BtnEnd);

        Txt_GatePassNo= (TextView) findViewById(R.id.Txt_GATEPASS);
        Txt_VehicleNo= (TextView) findViewById(R.id.Txt_VEHICLENUM);

        // Gate-pass and vehicle controls start hidden, and the vehicle field stays disabled so it
        // cannot be typed into.
        GatePassNo = (EditText) findViewById(R.id.StockDelivered_GatePassNo);
        VehicleNo = (EditText) findViewById(R.id.StockDelivered_VehicleNo);
        Txt_GatePassNo.setVisibility(View.INVISIBLE);
        Txt_VehicleNo.setVisibility(View.INVISIBLE);
        GatePassNo.setVisibility(View.INVISIBLE);
        VehicleNo.setVisibility(View.INVISIBLE);
        VehicleNo.setEnabled(false);
        Btn_Scan1 = (Button) findViewById(R.id.Btn_StkYrd2Scan);
        Btn_Scan1.setVisibility(View.INVISIBLE);
        Btn_Scan1.setEnabled(false);
        // When the barcode view still reads the literal "BARCODE", Update, Start and End are all
        // disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_End.setEnabled(false);

        }


        StkYrdList = (ListView) findViewById(R.id.StockYrd1UpdateList);
        Btn_Scan = (Button) findViewById(R.id.Btn_StkYrd1Scan);
        Stk2_UpdateDate = (TextView) findViewById(R.id.STK2_TxtUpdateDate1);
        Stk2_CurrentTime = (TextView) findViewById(R.id.Stkyrd2_CurrentDate);
        Txt_DeptCode = (TextView) findViewById(R.id.Stkyrd2_Dept);
        Txt_ALreadyUpdated= (TextView) findViewById(R.id.StockDelivered_AlreadyUpdated);

        // Both the employee-number view and Txt_DeptCode show CNo; TxtEcNo's text is what both
        // writers store as the updating user.
        TxtEcNo.setText("" + CNo);
        Txt_DeptCode.setText("" + CNo);

        try {

            // This local shadows the connect field, so only this query's connection is closed at
            // the end of the block.
            Connection connect = ConnectionClass.CONN(Server);

            {
                if (connect == null) {
                    Success = false;
                } else {

                    // Selects non-hollow elements in the employee's branch that are finished and
                    // advance-planned but not yet stockyard-delivered (STKYARDSTATUS 'N').
                    String query3 = "Select BARCODE,ELEIDNAME,RACKNAME,STKYARDUPDATEDATE,LOADTIME,STKYRDQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYARDSTATUS = 'N' AND FINISHSTATUS = 'Y' and ADVPLANSTATUS = 'Y'  and BRANCODE = ?" ;

                    PreparedStatement preparedStatement3 = connect.prepareStatement(query3);
                    preparedStatement3.setString(1, EMPBRAN);

                    ResultSet rs = preparedStatement3.executeQuery();

                    if (rs != null) {
                        // Each row adds to itemsArrayList and builds a new adapter over that same
                        // list, so the adapter left on the ListView is the one from the last row.
                        while (rs.next()) {

                            try {
                                // Constructor arguments are barcode, element name, rack name,
                                // stockyard update date and QC audio file name, in that order.
                                itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("ELEIDNAME"), rs.getString("RACKNAME"), rs.getString("STKYARDUPDATEDATE"), rs.getString("STKYRDQCAUDIO")));
                                // Timing is overwritten on every row, so getView reads each row's
                                // LOADTIME from rowTimings.
                                Timing = rs.getString("LOADTIME");
                                rowTimings.put(rs.getString("BARCODE"), Timing);
                                myAppAdepter = new Stockyard1.MyAppAdepter(itemsArrayList, this);

                                StkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                                StkYrdList.setAdapter(myAppAdepter);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        rs.close();
                        // Success becomes true whenever a result set came back, including an empty
                        // one.
                        Success = true;

                    }
                    else {
                        Success = false;
                    }
                    preparedStatement3.close();
                    connect.close();
                }
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // With no pending rows no adapter was built above, and Start, End and Update notify it.
        if (myAppAdepter == null) {
            myAppAdepter = new Stockyard1.MyAppAdepter(itemsArrayList, this);
            StkYrdList.setAdapter(myAppAdepter);
        }
        // Opens the first scan screen.
        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Stockyard1.this, StockYard1Scan.class);
                startActivity(i);

            }
        });
        // Opens the second scan screen; this button only becomes visible and enabled once a
        // barcode is shown.
        Btn_Scan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("a","check");
                Intent i = new Intent(Stockyard1.this, StockYard2Scan.class);
                startActivity(i);

            }
        });

        // The four message views are cleared first, so a previous lookup's message cannot stay
        // beside the new one.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Txt_PreviousStage.setText("");
                Txt_Alart.setText("");
                Txt_ALreadyUpdated.setText("");
                Txt_AdLoadingStage.setText("");
                Alert();
            }
        });

        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Start();
            }
        });
        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // End refuses to open its dialog while the vehicle number is empty, putting the
                // error on the field instead.
                if (TextUtils.isEmpty(VehicleNo.getText())) {
                    VehicleNo.setError("Scan Vehicle");
                    VehicleNo.requestFocus();
                    return;
                }
                End();
            }
        });

        // Nothing more happens while the barcode view shows "BARCODE"; otherwise the barcode's
        // start date is read and the vehicle-entry controls are shown.
        if (Barcode.equals("BARCODE")) {

        } else {
            try {
                // This connection goes into the connect field and is not closed here.
                connect = ConnectionClass.CONN(Server);
                String query = "Select STKYARDUPDATEDATE from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, ScannedBarcode.getText().toString());
                Log.e("query", query);
                ResultSet rs = preparedStatement.executeQuery();

                if (rs.next()) {

                    // When no row matches, Txt_UpdateDate keeps whatever value the static field
                    // already held.
                    Txt_UpdateDate = rs.getString("STKYARDUPDATEDATE");
                    rs.close();
                    preparedStatement.close();


                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            // The literal "null" is tested as well as a null reference; either one leaves this
            // step skipped.
            if (Txt_UpdateDate != null && !Txt_UpdateDate.equals("null")) {
                Txt_GatePassNo.setVisibility(View.INVISIBLE);
            }
            // The vehicle label, field and second scan button become visible while the gate-pass
            // field stays hidden; the vehicle field is still disabled as set above.
            Txt_VehicleNo.setVisibility(View.VISIBLE);
            GatePassNo.setVisibility(View.INVISIBLE);
            VehicleNo.setVisibility(View.VISIBLE);
            Btn_Scan1.setVisibility(View.VISIBLE);
            Btn_Scan1.setEnabled(true);
        }
    }

    /**
     * Empties itemsArrayList at once and refills it one second later; the adapter's DESIGNING is
     * this same list unless a search filter has replaced it, so the list can show empty in
     * between.
     */
    public void content() {

        itemsArrayList.clear();
        refresh(1000);
    }
    private void refresh(int milliSecond) {
        // Handler() binds to the calling thread's Looper, so the reload runs on the main thread
        // after the delay.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                try {

                    // A fresh local connection per reload, closed once the rows are read.
                    Connection connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query3 = "Select BARCODE, ELEIDNAME,RACKNAME,STKYARDUPDATEDATE,LOADTIME,STKYRDQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYARDSTATUS = 'N' AND FINISHSTATUS = 'Y' and ADVPLANSTATUS = 'Y'  and BRANCODE = ?" ;

                        PreparedStatement preparedStatement3 = connect.prepareStatement(query3);
                        preparedStatement3.setString(1, EMPBRAN);

                        ResultSet rs = preparedStatement3.executeQuery();

                        if (rs != null) {
                            // Same query and per-row handling as in Views; with zero rows no new
                            // adapter is set and the current one keeps the cleared list.
                            while (rs.next()) {

                                try {
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("ELEIDNAME"), rs.getString("RACKNAME"), rs.getString("STKYARDUPDATEDATE"), rs.getString("STKYRDQCAUDIO")));
                                    Timing = rs.getString("LOADTIME");
                                    rowTimings.put(rs.getString("BARCODE"), Timing);
                                    // Stockyard1.this is needed here because inside the Runnable,
                                    // this is the Runnable itself.
                                    myAppAdepter = new Stockyard1.MyAppAdepter(itemsArrayList, Stockyard1.this);

                                    StkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                                    StkYrdList.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            rs.close();
                            Success = true;


                        } else {
                            Success = false;
                        }
                        preparedStatement3.close();
                        connect.close();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, milliSecond);
    }

    /**
     * Update button flow: after confirmation it looks the barcode up and, based on the status
     * columns, records the start, records the end, or shows why neither applies.
     */
    private void Alert(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Everything in this click handler, query included, runs on the main thread.
                try  {
                    Log.d("a","check");
                    connect = ConnectionClass.CONN(Server);
                    Log.d("a","check1");

                    // Reset before the lookup, so a barcode with no matching row reaches the
                    // "Finishing Stage Pending" message through StockYardStatus "N".
                    Txt_UpdateDate = "";
                    StockYardStatus = "N";
                    String query = "Select STKYARDUPDATEDATE,FINISHSTATUS,ADVPLANSTATUS,LOADTIME,STKYARDSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query",query);
                    ResultSet rs = preparedStatement.executeQuery();

                    // Only the first matching row is read.
                    if (rs.next()) {

                        Txt_UpdateDate=rs.getString("STKYARDUPDATEDATE");
                        StockYardStatus=rs.getString("FINISHSTATUS");
                        AdvanceLoadingStatus=rs.getString("ADVPLANSTATUS");
                        Timing= rs.getString("LOADTIME");
                        StockDeliveredStatus = rs.getString("STKYARDSTATUS");



                    }
                    rs.close();
                    preparedStatement.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // This check stands alone, so the advance-loading chain below is still evaluated
                // after it.
                if(StockYardStatus.equals("N"))
                {
                    Log.d("a","StockYardStatus");
                    Txt_PreviousStage.setText(" Finishing   Stage Pending ");
                    Txt_PreviousStage.setTextColor(Color.RED);
                }
                // Comparing from the literal tolerates a null AdvanceLoadingStatus; the later
                // branches call equals on the fields themselves.
                if("N".equals(AdvanceLoadingStatus))
                {
                    Log.d("a","AdvanceLoadingStatus");
                    Txt_AdLoadingStage.setText("Advance Loading  Stage Pending ");
                    Txt_AdLoadingStage.setTextColor(Color.RED);
                }
                else  if(StockYardStatus.equals(""))
                {
                    // Since StockYardStatus was reset to "N", this branch is reached only when a
                    // row's FINISHSTATUS is an empty string.
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                }
                else if(StockYardStatus.equals("Y") && AdvanceLoadingStatus.equals("Y")) {
                    // With finishing and advance loading both "Y", a missing start date means the
                    // start is recorded now.
                    if (Txt_UpdateDate == null) {
                        Log.d("a", "null");
                        // The pattern has two spaces after the date and a trailing space; this
                        // view text is exactly what Addvalue stores as STKYARDUPDATEDATE.
                        DateFormat df3 = new java.text.SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String date3 = df3.format(Calendar.getInstance().getTime());
                        Txt_UPdateDateTime.setText(date3);
                        // Addvalue reads the views when it executes, so the timestamp must be set
                        // on the view before this call.
                        new Addvalue().execute("");

                        Txt_Alart.setText("Stock Delivered Work Started ");


                        String keyword = Txt_Alart.getText().toString();
                        SpannableString spannableString = new SpannableString(keyword);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                        // In "Stock Delivered Work Started " the characters from index 21 up to
                        // but not including 28 spell "Started", so only that word turns blue.
                        spannableString.setSpan(colorSpan, 21, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spannableString);
                        Btn_Update.setEnabled(false);
                        // The adapter is notified first and the list is then cleared and reloaded
                        // by content().
                        myAppAdepter.notifyDataSetChanged();
                        content();
                    }
                    // Evaluated even after the start branch above; there Txt_UpdateDate is still
                    // null, so control goes to the else, which only reacts to STKYARDSTATUS "Y".
                    if (Txt_UpdateDate != null && StockYardStatus.equals("Y") && AdvanceLoadingStatus.equals("Y") && StockDeliveredStatus.equals("N")) {
                        // With a blank vehicle number after trimming, nothing is written and no
                        // message is shown.
                        if (!"".equals(VehicleNo.getText().toString().trim())) {

                            DateFormat df3 = new java.text.SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String date3 = df3.format(Calendar.getInstance().getTime());
                            Txt_UPdateDateTime.setText(date3);
                            new Addvalue1().execute("");
                            Txt_Alart.setText("Stock Delivered Work Completed ");


                            String keyword = Txt_Alart.getText().toString();
                            SpannableString spannableString = new SpannableString(keyword);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                            // Indexes 21 to 30 cover "Completed" in "Stock Delivered Work
                            // Completed ".
                            spannableString.setSpan(colorSpan, 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alart.setText(spannableString);
                            Btn_Update.setEnabled(false);
                            myAppAdepter.notifyDataSetChanged();
                            content();
                            // Vehicle and gate-pass controls are emptied and hidden again, ready
                            // for the next barcode.
                            GatePassNo.setText("");
                            VehicleNo.setText("");
                            Txt_GatePassNo.setVisibility(View.INVISIBLE);
                            Txt_VehicleNo.setVisibility(View.INVISIBLE);
                            GatePassNo.setVisibility(View.INVISIBLE);
                            VehicleNo.setVisibility(View.INVISIBLE);
                            // The second scan button is hidden but left enabled.
                            Btn_Scan1.setVisibility(View.INVISIBLE);
                            Btn_Scan1.setEnabled(true);
                        }
                    } else {
                        // Shown when the barcode was already marked delivered; any other status
                        // leaves the screen unchanged.
                        if (StockDeliveredStatus.equals("Y")) {
                            Txt_ALreadyUpdated.setText("This Barcode Already Updated..");
                            Txt_ALreadyUpdated.setTextColor(Color.RED);
                        }
                    }
                }
            }
        }) ;
        // Declining writes nothing and only shows a toast.
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext() ,android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed by tapping outside it, so one of the two buttons must be
        // chosen.
        alert.setCancelable(false);
        alert.show();

    }
    /**
     * Start button flow: records only the start of delivery, checking in order for an unknown
     * barcode, pending finishing, pending advance loading, and an already delivered barcode.
     */
    private void Start(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try  {
                    Log.d("a","check");
                    connect = ConnectionClass.CONN(Server);
                    Log.d("a","check1");

                    // Reset before the lookup, so an empty StockDeliveredStatus afterwards means
                    // no row matched, which is reported as an invalid barcode.
                    StockDeliveredStatus = "";
                    String query = "Select STKYARDUPDATEDATE,FINISHSTATUS,ADVPLANSTATUS,LOADTIME,STKYARDSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query",query);
                    ResultSet rs = preparedStatement.executeQuery();

                    if (rs.next()) {

                        Txt_UpdateDate=rs.getString("STKYARDUPDATEDATE");
                        StockYardStatus=rs.getString("FINISHSTATUS");
                        AdvanceLoadingStatus=rs.getString("ADVPLANSTATUS");
                        Timing = rs.getString("LOADTIME");
                        StockDeliveredStatus = rs.getString("STKYARDSTATUS");

                    }
                    rs.close();
                    preparedStatement.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Each refusal branch resets both button backgrounds and clears the vehicle
                // number.
                if(StockDeliveredStatus.equals(""))
                {
                    Log.d("a","StockYardStatus");
                    Txt_Alart.setText("Not Valid Barcode");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    VehicleNo.setText("");
                }
                else if(StockYardStatus.equals("N"))
                {
                    // Finishing is checked before advance loading, so a barcode pending both
                    // reports only the finishing stage.
                    Log.d("a","StockYardStatus");
                    Txt_Alart.setText(" Finishing   Stage Pending ");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    VehicleNo.setText("");
                }
                else if(AdvanceLoadingStatus.equals("N"))
                {
                    Log.d("a","AdvanceLoadingStatus");
                    Txt_Alart.setText("Advance Loading  Stage Pending ");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    VehicleNo.setText("");
                }

                else if(StockYardStatus.equals("Y") && AdvanceLoadingStatus.equals("Y") && StockDeliveredStatus.equals("N"))
                {
                    // If a start date already exists, this branch does nothing and shows no
                    // message.
                    if (Txt_UpdateDate == null) {
                        Log.d("a", "null");
                        DateFormat df3 = new java.text.SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String date3 = df3.format(Calendar.getInstance().getTime());
                        Txt_UPdateDateTime.setText(date3);
                        new Addvalue().execute("");
                        Txt_Alart.setText("Stock Delivered Work Started ");
                        Txt_Alart.setTextColor(Color.BLUE);
                        // Here content() runs before the notify, so itemsArrayList is already
                        // cleared and the list shows no rows until the reload fills it.
                        content();
                        myAppAdepter.notifyDataSetChanged();
                        String keyword = Txt_Alart.getText().toString();
                        SpannableString spannableString = new SpannableString(keyword);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                        spannableString.setSpan(colorSpan, 21, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spannableString);
                        Btn_Update.setEnabled(false);
                    }
                }
                else {
                    // Any combination not handled above that is not STKYARDSTATUS "Y" leaves the
                    // screen unchanged.
                    if (StockDeliveredStatus.equals("Y") ){
                        Txt_Alart.setText("This Barcode Already Updated..");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        VehicleNo.setText("");}

                }
            }
        }) ;
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext() ,android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setCancelable(false);
        alert.show();

    }
    /**
     * End button flow: records the end of delivery only for a started, finished, advance-planned
     * and undelivered barcode with a vehicle number.
     */
    private void End(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");

        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try  {
                    Log.d("a","check");
                    connect = ConnectionClass.CONN(Server);

                    Log.d("a","check1");
                    // The start date is cleared first, so when no row matches, the decision below
                    // falls to the else branch rather than using the previous lookup's values.
                    Txt_UpdateDate = null;
                    // Also reads the finishing-stage end date and user into UpdateDate and
                    // UpdateUser.
                    String query = "Select STKYARDUPDATEDATE,FINISHSTATUS,ADVPLANSTATUS,LOADTIME,STKYARDSTATUS,FINISHUPDATEENDDT,FINISHUPDATEENDUSER from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query",query);
                    ResultSet rs = preparedStatement.executeQuery();

                    {
                        if (rs.next()) {
                            Log.d("a","check2");

                            Txt_UpdateDate=rs.getString("STKYARDUPDATEDATE");
                            StockYardStatus=rs.getString("FINISHSTATUS");
                            AdvanceLoadingStatus=rs.getString("ADVPLANSTATUS");
                            Timing = rs.getString("LOADTIME");
                            StockDeliveredStatus = rs.getString("STKYARDSTATUS");
                            UpdateDate = rs.getString("FINISHUPDATEENDDT");
                            UpdateUser = rs.getString("FINISHUPDATEENDUSER");

                        }
                    }
                    rs.close();
                    preparedStatement.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // Started, finished, advance-planned and not yet delivered are all required;
                // anything else, including a missing row, only shows the "Another" toast.
                if(Txt_UpdateDate != null && StockYardStatus.equals("Y") && AdvanceLoadingStatus.equals("Y") && StockDeliveredStatus.equals("N")) {

                    // Re-checks the vehicle number after trimming, since the button handler tested
                    // only for empty text.
                    if (!(("").equals(VehicleNo.getText().toString().trim()))) {

                        DateFormat df3 = new java.text.SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String date3 = df3.format(Calendar.getInstance().getTime());
                        Txt_UPdateDateTime.setText(date3);
                        // Txt_UPdateDateTime was set just above, and Addvalue1 stores it as the
                        // end date.
                        new Addvalue1().execute("");
                        Txt_Alart.setText("Stock Delivered Work Completed ");
                        Txt_Alart.setTextColor(Color.BLUE);
                        String keyword = Txt_Alart.getText().toString();
                        SpannableString spannableString = new SpannableString(keyword);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                        spannableString.setSpan(colorSpan, 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spannableString);
                        Btn_Update.setEnabled(false);
                        myAppAdepter.notifyDataSetChanged();
                        content();
                        GatePassNo.setText("");
                        VehicleNo.setText("");
                        Txt_GatePassNo.setVisibility(View.INVISIBLE);
                        Txt_VehicleNo.setVisibility(View.INVISIBLE);
                        GatePassNo.setVisibility(View.INVISIBLE);
                        VehicleNo.setVisibility(View.INVISIBLE);
                        Btn_Scan1.setVisibility(View.INVISIBLE);
                        Btn_Scan1.setEnabled(true);
                    }
                }
                else {
                    Toast.makeText(Stockyard1.this, "Another", Toast.LENGTH_SHORT).show();
                }

            }
        }) ;

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext() ,android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setCancelable(false);
        alert.show();

    }
    /**
     * Builds the action bar from four menu resources and wires search, logout, refresh and
     * change-password actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Menus are inflated in order into the same menu, so an id can be looked up only after the
        // resource that defines it has been inflated.
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.refresh,menu);
        final MenuItem refreshitem = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        // Looked up after three resources are inflated, so the logout item may come from any of
        // them.
        final MenuItem  item = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword,menu);
        final MenuItem changepassworditem = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Each keystroke filters the list by barcode; an empty query restores the full list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves the SearchView to apply its default handling as well.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled, since filtering already happened while
                // typing.
                return true;
            }
        });

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(Stockyard1.this, LogInClass.class );
                // Opens the login screen and finishes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        refreshitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Finishes and restarts this activity with transitions suppressed, so Views() runs
                // again and re-queries the list.
                Intent intent = new Intent(Stockyard1.this, Stockyard1.class );
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        changepassworditem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(Stockyard1.this, ChangePassword.class );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;

            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Records the start of delivery: stores the employee number and timestamp against the barcode
     * off the main thread.
     */
    private class Addvalue extends AsyncTask<String,Void,String> {

        String BARCODEVALUE;
        String ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread, so the barcode text is captured before the
            // background step.
            BARCODEVALUE = ScannedBarcode .getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strL) {

            try {
                // The field connection is replaced and not closed here.
                connect = ConnectionClass.CONN(Server);

                // Updates every DESIGNING row with this barcode, without the branch or hollow-type
                // filters used by the lookups.
                String query = "UPDATE  [DESIGNING] SET   STKYARDUPDATEUSER = ?, STKYARDUPDATEDATE = ? WHERE BARCODE = ?";

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());

                // doInBackground reads TxtEcNo and Txt_UPdateDateTime while binding; callers set
                // the timestamp before execute.
                preparedStatement.executeUpdate();
                preparedStatement.close();

                // onPostExecute compares against this exact text; any other return value is an
                // exception message.
                return "Added successfully";
            } catch (SQLException se) {
                se.printStackTrace();
                return se.getMessage().toString();
            } catch (Exception e) {

                return e.getMessage().toString();
            }

        }
        @Override
        protected void onPostExecute(String s) {

            // Success clears ScannedBarcode, so the next lookup uses an empty barcode until one is
            // scanned again; failures leave the screen unchanged.
            if (s.equals("Added successfully")) {
                ScannedBarcode .setText("");

                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);

            }

        }
    }

    /**
     * Records the end of delivery: stores vehicle and driver details and marks STKYARDSTATUS 'Y',
     * then sets matching QC reject rows from status '1' to '0'.
     */
    private class Addvalue1 extends AsyncTask<String,Void,String> {

        String BARCODEVALUE;
        String ECNOVALUE;
        String VEHICLENUMBER;
        String DRIVERNO;
        String DRIVERNAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // All five inputs are read on the main thread before the background step.
            BARCODEVALUE = ScannedBarcode .getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            VEHICLENUMBER = VehicleNo.getText().toString();
            DRIVERNO = Txt_DRIVERNO.getText().toString();
            DRIVERNAME = Txt_DRIVERNAME.getText().toString();

        }

        @Override
        protected String doInBackground(String... strL) {

            try {
                connect = ConnectionClass.CONN(Server);

                // DRIVERPHNO is filled from Txt_DRIVERNO, and STKYARDSTATUS is written as 'Y',
                // which removes the barcode from the pending-list query.
                String query ="UPDATE  [DESIGNING] SET VEHICLENO = ?,DRIVERNAME = ?,DRIVERPHNO = ?,STKYARDUPDATEENDUSER = ?,[STKYARDSTATUS] = 'Y', STKYARDUPDATEENDDT = ? WHERE BARCODE = ?";
                Log.d("a",query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, VEHICLENUMBER);
                preparedStatement.setString(2, DRIVERNAME);
                preparedStatement.setString(3, DRIVERNO);
                preparedStatement.setString(4, TxtEcNo.getText().toString());
                preparedStatement.setString(5, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(6, BARCODEVALUE.toString().trim());

                preparedStatement.executeUpdate();
                preparedStatement.close();

                // Only rows for this barcode and the employee's branch with STATUS '1' change; if
                // none exist the update affects nothing and still succeeds.
                String query1 =" UPDATE QCREJECT SET STATUS = '0',ECNO =? WHERE BARCODE = ? AND BRANCHCODE=? AND STATUS = '1'";
                PreparedStatement preparedStatement1 = connect.prepareStatement(query1);
                preparedStatement1.setString(1, TxtEcNo.getText().toString());
                preparedStatement1.setString(2, BARCODEVALUE.toString().trim());
                preparedStatement1.setString(3, EMPBRAN);

                preparedStatement1.executeUpdate();
                preparedStatement1.close();
                Log.d("a",query);
                // The two updates run as separate statements, and this text is returned only when
                // both completed without an exception.
                return "Updated successfully";

            } catch (SQLException se) {
                se.printStackTrace();
                return se.getMessage().toString();
            } catch (Exception e) {

                return e.getMessage().toString();
            }

        }
        @Override
        protected void onPostExecute(String s) {

            // Same reset as Addvalue, keyed on its own success text.
            if (s.equals("Updated successfully")) {
                ScannedBarcode .setText("");

                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);

            }

        }
    }

    /**
     * Binds pending rows to list items, colouring each by its stockyard start and end dates,
     * running a countdown of its load time and filtering by barcode.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context  context;
        public List<fablistview2> DESIGNING;
        LayoutInflater inflater;
        ArrayList<fablistview2> arrayList;

        public Locale getfilter() {
            return null;
        }

        /**
         * DESIGNING is the list passed in, so rows added to or cleared from itemsArrayList show
         * here; arrayList is a copy taken at construction.
         */
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Counts DESIGNING, which a search may have replaced with a filtered list.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyAppAdepter.ViewHolder viewHolder;
            LayoutInflater inflater = getLayoutInflater();
            // The recycled view is ignored, so every call inflates a new row and repeats the
            // database lookup and timer setup.
            convertView = inflater.inflate(R.layout.fablist, parent, false);
            viewHolder = new MyAppAdepter.ViewHolder();
            viewHolder.Barcode = (TextView) convertView.findViewById(R.id.FabBarCode);
            viewHolder.Table = (TextView) convertView.findViewById(R.id.FabTable);
            viewHolder.Element = (TextView) convertView.findViewById(R.id.FabElement);
            viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);
            viewHolder.Date = (TextView) convertView.findViewById(R.id.FabDate);
            viewHolder.FabAudio = (TextView) convertView.findViewById(R.id.FabAudio);

            convertView.setTag(viewHolder);
            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.Time.setTextColor(Color.BLACK);
            viewHolder.Element.setTextColor(Color.BLACK);
            viewHolder.Table.setTextColor(Color.BLACK);


            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            viewHolder.Barcode.getText().toString();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            // "Time" is a placeholder that either the countdown or "Time Out" replaces.
            viewHolder.Time.setText("Time");
            viewHolder.Date.setText("" + DESIGNING.get(position).getFabDate());
            // Built as "" + value, so a missing date reads "null".
            final String Datecheck = ("" + DESIGNING.get(position).getFabDate());
            viewHolder.FabAudio.setText("" + DESIGNING.get(position).getFabAudio());
            final String audioValue =("" + DESIGNING.get(position).getFabAudio());


            // Tapping the barcode plays the row's QC audio from the server, or only shows the
            // barcode when there is none.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try{
                        // audioValue is "" + the file name, so a row without one reads "null".
                        if (audioValue.equals("null")){
                            Toast.makeText(Stockyard1.this," Barcode:"+DESIGNING.get(position).getBarcode() , Toast.LENGTH_LONG).show();
                            mediaPlayer.release();



                        }else{
                            String AudioURL = APIUtils.BASE_URL + "UserAudio/" +DESIGNING.get(position).getFabAudio();

                            Toast.makeText(Stockyard1.this, AudioURL, Toast.LENGTH_SHORT).show();
                            Log.d("a",AudioURL);
                            mediaPlayer.setDataSource(AudioURL);
                            mediaPlayer.prepare();
                            // The player is released once the recording has played.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mediaPlayer.start();
                            Toast.makeText(Stockyard1.this, "Recording Playing and Your Barcode"+DESIGNING.get(position).getBarcode() , Toast.LENGTH_LONG).show();
                        }

                    }catch (IOException ex){
                        ex.printStackTrace();
                        mediaPlayer.release();
                    }
                }
            });
            // Table and element taps only echo the value in a toast.
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MyAppAdepter.this.context, "Table Name"+DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MyAppAdepter.this.context, "Element Id"+DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });
            // Rows without a stockyard date get no colour, no lookup and no timer, and keep the
            // text "Time".
            if (Datecheck.equals("null")==false) {

                String StartDate = "";
                // Keeps the first 19 characters, the length of the yyyy-MM-dd HH:mm:ss pattern,
                // dropping any fractional seconds after them.
                if (Datecheck.length() > 4)
                    StartDate = Datecheck.substring(0, 19);


                String time1 = Stk2_CurrentTime.getText().toString();
                SimpleDateFormat simpAll2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String ligTime = simpAll2.format(date);
                // Stk2_CurrentTime shows the moment this row was last drawn.
                Stk2_CurrentTime.setText(ligTime);
                SimpleDateFormat sdfingredient = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat stoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date UpCheck1 = null;

                Date UpCheckOut = null;
                try {
                    // Formatting now and parsing it back truncates the current time to whole
                    // seconds, matching the start time's precision.
                    UpCheckOut = sdf1.parse(ligTime);
                    UpCheck1 = sdf1.parse(StartDate);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // Elapsed milliseconds since the row's stockyard start.
                long milliseconds = UpCheckOut.getTime() - UpCheck1.getTime();

                // LOADTIME is in minutes and is converted to milliseconds, so 30 gives 1,800,000.
                // The product is computed in int before widening to long, so it holds only up to
                // 35791 minutes. rowTimings holds each listed row's own LOADTIME.
                long Maxtime = Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60 * 1000;
                // remaining load time for this row; stays 0 once the limit has passed
                long remainingTime = 0L;
                // The status lookup and colouring run only while the element is still inside its
                // load time. Otherwise remainingTime stays 0, the timer ends at once and the row
                // reads "Time Out".
                if (Maxtime > milliseconds) {
                    // For example, with LOADTIME 30 and a start 10 minutes ago, 1,800,000 minus
                    // 600,000 leaves 1,200,000 ms, so the timer opens at 0:20:00.
                    remainingTime = Maxtime - milliseconds;
                    STKDATE = null;
                    STKENDDATE = null;

                    try {

                        // A new connection for each drawn row, closed after the lookup.
                        Connection connect = ConnectionClass.CONN(Server);


                            // Only rows with PRINTUSER above zero in the employee's branch are
                            // matched.
                            String query5 = "Select STKYARDUPDATEENDDT,STKYARDUPDATEDATE FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? and PRINTUSER>0";
                            Log.d("a",query5);

                            Log.d("query",query5);
                            PreparedStatement preparedStatement5 = connect.prepareStatement(query5);
                            preparedStatement5.setString(1, DESIGNING.get(position).getBarcode());
                            preparedStatement5.setString(2, EMPBRAN);
                        Log.d("a",query5);

                        ResultSet rs = preparedStatement5.executeQuery();


                            // With no matching row both dates stay null and the row is drawn as
                            // not started.
                            if (rs.next()) {
                                STKENDDATE = rs.getString("STKYARDUPDATEENDDT");
                                STKDATE = rs.getString("STKYARDUPDATEDATE");
                                Log.d("asdef",STKENDDATE);
                            }
                            rs.close();
                            preparedStatement5.close();
                            connect.close();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // STKDATE and STKENDDATE are cleared before each row's lookup, so a row whose
                    // lookup returns nothing counts as not started. Colours: black means
                    // not started, blue means started and not ended, magenta means ended.
                    if (STKDATE ==null && STKENDDATE ==null){

                        viewHolder.Barcode.setTextColor(Color.BLACK);
                        viewHolder.Table.setTextColor(Color.BLACK);
                        viewHolder.Element.setTextColor(Color.BLACK);
                        viewHolder.Time.setTextColor(Color.BLACK);

                        }
                        else if (STKDATE !=null && STKENDDATE ==null){
                        viewHolder.Barcode.setBackgroundColor(Color.BLUE);
                        viewHolder.Table.setBackgroundColor(Color.BLUE);
                        viewHolder.Element.setBackgroundColor(Color.BLUE);
                        viewHolder.Time.setBackgroundColor(Color.BLUE);

                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Table.setTextColor(Color.WHITE);
                        viewHolder.Element.setTextColor(Color.WHITE);
                        viewHolder.Time.setTextColor(Color.WHITE);


                    }else if (STKDATE !=null && STKENDDATE !=null){

                        viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Table.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Element.setBackgroundColor(Color.MAGENTA);

                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Table.setTextColor(Color.WHITE);
                        viewHolder.Element.setTextColor(Color.WHITE);


                  }
                } else {
                    // Past the load time the row reads "Time Out" and the check below paints it
                    // red over any other colour.
                    viewHolder.Time.setText("Time Out");
                }
                // Tests the text set just above, so only rows whose limit had passed when drawn
                // turn red.
                if(viewHolder.Time.getText().toString().equals("Time Out")){
                    viewHolder.Barcode.setBackgroundColor(Color.RED);
                    viewHolder.Time.setBackgroundColor(Color.RED);
                    viewHolder.Element.setBackgroundColor(Color.RED);
                    viewHolder.Table.setBackgroundColor(Color.RED);
                    viewHolder.Barcode.setTextColor(Color.WHITE);
                    viewHolder.Table.setTextColor(Color.WHITE);
                    viewHolder.Element.setTextColor(Color.WHITE);
                    viewHolder.Time.setTextColor(Color.WHITE);
                }
                // A timed-out row has remainingTime 0, so its timer finishes at once without
                // ticking.
                mTimeLeftInMillis = remainingTime;
                // A row drawn again gets a new timer, so its earlier one is cancelled.
                rowTimers.cancel(DESIGNING.get(position).getBarcode());
                // Ticks once a second until the remaining load time runs out.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // For example, 3,725,000 ms is 3725 s: hours 1, minutes 125 / 60 = 2,
                        // seconds 5, shown as "1:02:05".
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int minutes = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) (mTimeLeftInMillis / 1000 / 3600);
                        String formattedTime = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                        int min = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int sec = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) (mTimeLeftInMillis / 1000 / 3600);
                        String time = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, min, sec);
                        // The timer holds this row's viewHolder, so each tick updates only the row
                        // it was created for.
                        viewHolder.Time.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        // Finishing changes no text, so the row keeps its last tick until it is
                        // drawn again and then shows "Time Out".
                        mTimerRunning = false;
                    }
                }.start();
                // Registered under the barcode so a redraw or onDestroy can cancel it.
                rowTimers.put(DESIGNING.get(position).getBarcode(), mCountDownTimer);
                mTimerRunning = true;
            }

            return convertView;
        }
        /**
         * Holds the six text views of one row; a new one is created on every getView call.
         */
        public class ViewHolder{
            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Time;
            TextView Date;
            TextView FabAudio;

        }
        /**
         * Returns a new Filter on each call; it searches itemsArrayList, not the current
         * DESIGNING, so every query starts from the full list.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread and swaps the list the adapter counts and draws
                    // from.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the Filter's worker thread and matches barcodes as case-insensitive
                    // substrings, so "ab" matches "XAB12".
                    FilterResults results = new FilterResults();
                    ArrayList<fablistview2> DESIGNING = new ArrayList<fablistview2>();
                    // Matching rows are copied into new fablistview2 objects in a new list.
                    if (constraint != null && constraint.length() > 0) {
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase()))
                                DESIGNING.add(new fablistview2(itemsArrayList.get(i).getBarcode(),itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getFabDate(),itemsArrayList.get(i).getFabAudio()));
                        }
                        results.count = DESIGNING.size();
                        results.values = DESIGNING;
                    } else {
                        // An empty query hands back itemsArrayList itself, so DESIGNING again
                        // shares the master list.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }

    }
}
