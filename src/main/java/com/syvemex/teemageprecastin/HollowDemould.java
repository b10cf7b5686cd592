/*
 * Lists the branch's DESIGNING rows with HOLLOWTYPE 'Y' whose FINISHSTATUS is still 'N' once
 * CUTTSTATUS and MARKQCSTATUS are 'Y', and records the start and the end of demould work for the
 * scanned barcode. onCreate reads branch, server and employee number from shared preferences,
 * loads the rows into itemsArrayList and shows them through MyAppAdepter, which colours each row
 * and runs a countdown from its demould hours. Start and End each confirm with a dialog, read the
 * barcode's status and then run Addvalue (start user and time) or Addvalue1 (rack, end user, end
 * time, finish flag, then one MASTER_TABLE flag). After either, content clears the list and
 * reloads it one second later. The search box narrows the shown rows by barcode.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds one shared JDBC field, connect, which onCreate, refresh, Start, End, RackBarcode, the
 * start phase of Addvalue1 and getView each reassign with a fresh connection before querying.
 */
public class HollowDemould extends AppCompatActivity {
    /**
     * The rack field, the barcode label, the alert text and the buttons are static, so every
     * instance of this activity shares the same view references.
     */
    public static EditText RackNo;
    public static String RackName, EMPBRAN,RackBarCode;
    String TableValue;
    /**
     * Status values copied out of the last DESIGNING lookup; Start and End branch on them after
     * the query has closed its connection.
     */
    String CuttingStatus, FINISHUPDATE,FINISHUPENDDATE, DemoulStatus, Barcode, QCSTATUS;
    Connection connect;
    String Server;
    String Rack;
    ListView HollowDemouldList;
    /**
     * Filled by Addvalue1: TABLEID and RACKNAME (with Rack) in its start phase, TABLE1STATUS and
     * STATUS in its background update, then read back in that update.
     */
    String Timings, DemouldUpdatedDate, RACKNAME, TABLEID, TABLE1STATUS, STATUS;
    TextView Txt_EcNo, HollowDemould_UpdateDate, HollowDemould_TxtCurrentDate, Txt_PreviousStage, Txt_AlreadyUpdated;
    public static Button Btn_Update, Btn_Start, Btn_End, Btn_RackScan;
    public static String CUTTSTATUS, Txt_Date, Txt_demouldEndDate, TxtdemouldBarcode, RackNameValue;
    public static boolean Success;
    public static TextView Txt_Alert, ScannedBarcode;
    /**
     * Stays null until at least one row has been loaded, which is why every caller checks it
     * before notifying or filtering.
     */
    private MyAppAdepter myAppAdepter;
    Button Btn_HollowDemouldScan;
    /**
     * Master list of loaded rows; the adapter's filter reads from it, and content empties it
     * before each reload.
     */
    private ArrayList<HollowListView1> itemsArrayList = new ArrayList<>();
    ConnectionClass con = new ConnectionClass();
    public String Timing;
    /**
     * Only the most recently created row timer is kept here; the full set is kept per position in
     * rowTimers.
     */
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    /**
     * Keeps one countdown per list position so a redrawn row replaces its old timer, and so
     * onDestroy can cancel them all.
     */
    private final RowTimers rowTimers = new RowTimers();

    /**
     * Layout and view setup come first, because Views queries the database and fills the list
     * straight away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowdemould);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Row countdowns are cancelled before the activity is torn down so they stop writing into
        // rows of a destroyed screen.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Binds the views, reads the login session, loads the first list of rows synchronously and
     * wires the scan, Start and End buttons.
     */
    private void Views() {
        Btn_HollowDemouldScan = (Button) findViewById(R.id.Btn_HollowDemouldScan);
        HollowDemouldList = findViewById(R.id.HollowDemouldUpdateList);
        HollowDemould_UpdateDate = findViewById(R.id.HollowDemould_TxtUpdateDate1);
        HollowDemould_TxtCurrentDate = findViewById(R.id.HollowDemould_CurrentDate);
        Txt_EcNo = findViewById(R.id.HollowDemould_TxtEcNo);
        Txt_Alert = findViewById(R.id.HDemould_Alart);
        Txt_PreviousStage = findViewById(R.id.HDemould_PrevsStatus);
        Txt_AlreadyUpdated = findViewById(R.id.HDemould_AlreadyUpdated);
        ScannedBarcode = findViewById(R.id.HDemould_TxtBARCODE);
        // Read once here from the label's current text, before any barcode has been scanned into
        // it.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = findViewById(R.id.HDemould_BtnUpdate);
        Btn_Start = findViewById(R.id.start);
        Btn_End = findViewById(R.id.end);
        RackNo = (EditText) findViewById(R.id.HDemould_EdtRackNoValue);
        Btn_RackScan = (Button) findViewById(R.id.HDemould_RackScan);

        //Set Branch Code For Login Session
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        // Each value falls back to "0" when the key is absent; EMPBRAN becomes the branch filter
        // in every query and Server is passed to each connection.
        String EcNo = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server", "0");
        Txt_EcNo.setText(EcNo);


        // The label still showing the placeholder "BARCODE" means nothing is scanned, so Start and
        // End are disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        /*ListView Elements*/
        try {

            // A null connection only sets Success to false; the list then stays empty and
            // myAppAdepter stays null.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Rows must be hollow, not yet finished, cut and mark-QC passed, and in the login
                // branch; the same query is repeated in refresh.
                String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,DEMOLDTIME,FINISHUPDATEDATE,FINISHQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and FINISHSTATUS = 'N' and CUTTSTATUS = 'Y' and MARKQCSTATUS='Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("DEMOLDTIME"), rs.getString("FINISHUPDATEDATE"), rs.getString("FINISHQCAUDIO")));
                            // The adapter is rebuilt and reattached on every row, so after the
                            // loop it wraps the whole list; a row that fails to convert is skipped
                            // and the loop goes on.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowDemould.this);
                            HollowDemouldList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowDemouldList.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Success only records whether a result set came back, not how many rows it
                    // had.
                    Success = true;
                } else {
                    Success = false;
                }
                // The connection is closed through the statement, which was prepared on it.
                ConnectionClass.close(stmt.getConnection());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Opens the element barcode scan activity; nothing is written back here.
        Btn_HollowDemouldScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent iv = new Intent(HollowDemould.this, HollowDemouldScan.class);
                startActivity(iv);
            }
        });

        Btn_RackScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rack field is cleared before scanning so an old rack cannot be reused for
                // the next End.
                RackNo.setText("");
                Intent iv = new Intent(HollowDemould.this, HollowDemouldRackScan.class);
                startActivity(iv);
            }
        });
        // Start needs no rack; its own checks decide whether a rack is asked for.
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Start();
            }

        });

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only rack stops End before any query and clears the three
                // message texts.
                if ("".equals(RackNo.getText().toString().trim())) {
                    RackNo.setError("Scan Rack Barcode.");
                    RackNo.requestFocus();
                    Txt_Alert.setText("");
                    Txt_PreviousStage.setText("");
                    Txt_AlreadyUpdated.setText("");
                } else {
                    // RackBarcode runs before the End dialog is shown, so RackNameValue already
                    // holds the looked-up name (or keeps its old value on a miss) by the time
                    // End's dialog appears.
                    RackBarcode();
                    End();
                }
            }
        });

    }

    //RackBarcode
    public void RackBarcode() {

        // Looks up the scanned rack's name by its barcode and stores it in the static
        // RackNameValue; when no row matches or the query throws, the field is left unchanged.
        try {

            connect = ConnectionClass.CONN(Server);
            // Unlike the lookup in Addvalue1, this one does not filter by branch.
            String query1 = " select RACKNAME,RACKBARCODE from MASTER_RACK" + " where RACKBARCODE = ?";
            Log.d("query", query1);
            PreparedStatement preparedStatement = connect.prepareStatement(query1);
            preparedStatement.setString(1, RackNo.getText().toString());
            ResultSet rs = preparedStatement.executeQuery();

            if (rs.next()) {
                RackNameValue = rs.getString("RACKNAME");
                rs.close();
                preparedStatement.close();
            }
        } catch (Exception se) {

        }
        // Closed outside the try so the connection is released even when the query throws.
        ConnectionClass.close(connect);
    }

    /**
     * Empties the list and tells the adapter straight away, then schedules the reload rather than
     * querying at once.
     */
    public void content() {
        this.itemsArrayList.clear();
        if (myAppAdepter != null) {
            myAppAdepter.notifyDataSetChanged();
        }
        // The reload runs one second after this call, without waiting for any AsyncTask started
        // just before it.
        refresh(1000);
    }

    /**
     * Posts one delayed reload of the pending rows; it appends to itemsArrayList, so it relies on
     * content having cleared the list first.
     */
    private void refresh(int milliseconds) {
        // A Handler built with no looper argument belongs to the calling thread's looper, so the
        // runnable runs on the thread that called content.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Same query and adapter rebuild as in Views, so a reload and the first load
                    // show the same rows.
                    connect = ConnectionClass.CONN(Server);

                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,DEMOLDTIME,FINISHUPDATEDATE,FINISHQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and FINISHSTATUS = 'N' and CUTTSTATUS = 'Y' and MARKQCSTATUS='Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("DEMOLDTIME"), rs.getString("FINISHUPDATEDATE"), rs.getString("FINISHQCAUDIO")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowDemould.this);
                                    HollowDemouldList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowDemouldList.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                        ConnectionClass.close(stmt.getConnection());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // Only one run is posted; nothing repeats it.
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Asks for confirmation, then reads the scanned barcode's cutting and finish status and either
     * records the start of demould work or explains why it cannot.
     */
    private void Start() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            // Only hollow rows are matched; a barcode of another type is handled
                            // as not found.
                            connect = ConnectionClass.CONN(Server);

                            // Reset before the query so a barcode with no matching row, or a
                            // failed query, leaves "" and reaches the "Scan Valid Barcode" branch.
                            CuttingStatus = "";
                            String query = "Select CUTTSTATUS,FINISHSTATUS,FINISHUPDATEDATE,TABLEALLOCATENAME,LOADTIME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y'";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            Log.e("query", query);
                            ResultSet rs = preparedStatement.executeQuery();

                            // Only the first matching row is read; LOADTIME and TABLEALLOCATENAME
                            // are stored but not tested below.
                            if (rs.next()) {
                                CuttingStatus = rs.getString("CUTTSTATUS");
                                DemoulStatus = rs.getString("FINISHSTATUS");
                                Timings = rs.getString("LOADTIME");
                                DemouldUpdatedDate = rs.getString("FINISHUPDATEDATE");
                                TableValue = rs.getString("TABLEALLOCATENAME");
                                rs.close();
                                preparedStatement.close();
                            }
                        } catch (Exception se) {

                        }
                        ConnectionClass.close(connect);

                        // Branches are tried in order. For example, CUTTSTATUS "Y", FINISHSTATUS
                        // "N" and no FINISHUPDATEDATE starts the work; the same row with a start
                        // date already set and an empty rack field asks for a rack instead.
                        if (CuttingStatus.equals("")) {
                            Txt_Alert.setText("Scan Valid Barcode");
                            Txt_Alert.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (CuttingStatus.equals("N")) {
                            Txt_Alert.setText("Cutting  Stage Pending .. ");
                            Txt_Alert.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (CuttingStatus.equals("Y") && DemoulStatus.equals("N") && DemouldUpdatedDate == null) {
                            // The formatted time is put in the label first because Addvalue reads
                            // the label text as the stored start time.
                            String CurrentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                            HollowDemould_TxtCurrentDate.setText(CurrentDate);
                            // The update runs in the background; the alert and the reload below do
                            // not wait for its result.
                            new HollowDemould.Addvalue().execute("");
                            Txt_Alert.setText("Hollow Demould Work Started for this Barcode");
                            String Conformation = Txt_Alert.getText().toString();
                            Spannable WordtoSpan = new SpannableString(Conformation);
                            // Indexes 20 to 28 (end exclusive) cover "Started " in the message, so
                            // only that word and its trailing space turn blue.
                            WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setText(WordtoSpan);
                            Btn_Update.setEnabled(false);
                            // The row list reloads one second later through content.
                            content();
                        } else if (DemouldUpdatedDate != null && RackNo.getText().toString().equals("")) {
                            RackNo.setError("Scan a Rack Barcode..");
                            RackNo.requestFocus();
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (DemoulStatus.equals("Y")) {
                            Txt_Alert.setText("This Barcode Already Updated..");
                            Txt_Alert.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                    }
                });
        // Choosing no only shows a toast; nothing is queried or written.
        alertDialog.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), android.R.string.no,
                                Toast.LENGTH_SHORT).show();
                    }
                });

        // The dialog cannot be dismissed by touching outside it, so one of the two buttons must be
        // chosen.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Asks for confirmation, then checks the barcode's finishing QC and finish status and, when
     * allowed, records the end of demould work with the scanned rack.
     */
    private void End() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        QCSTATUS = "";
                        DemoulStatus = "";
                        try {
                            connect = ConnectionClass.CONN(Server);

                            String query = "Select CUTTSTATUS,FINISHSTATUS,FINISHUPDATEDATE,TABLEALLOCATENAME,FINISHQCSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'Y'";
                            Log.e("query", query);
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            ResultSet rs = preparedStatement.executeQuery();

                            // The QC and finish statuses are reset first, so when no row
                            // matches or the query fails neither branch below runs.
                            if (rs.next()) {
                                CuttingStatus = rs.getString("CUTTSTATUS");
                                DemoulStatus = rs.getString("FINISHSTATUS");
                                DemouldUpdatedDate = rs.getString("FINISHUPDATEDATE");
                                TableValue = rs.getString("TABLEALLOCATENAME");
                                QCSTATUS = rs.getString("FINISHQCSTATUS");
                                rs.close();
                                preparedStatement.close();
                            }

                        } catch (Exception se) {

                        }
                        ConnectionClass.close(connect);
                        // A finishing QC status of "N" blocks the end and is checked before the
                        // finish status.
                        if (QCSTATUS.equals("N")) {
                            Txt_Alert.setText("Finishing QC Stage Pending");
                            Txt_Alert.setTextColor(Color.BLUE);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (DemoulStatus.equals("N")) {
                            String CurrentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                            HollowDemould_TxtCurrentDate.setText(CurrentDate);
                            // Addvalue1 reads the barcode and rack in its start phase, which runs
                            // during execute, so the rack field can be cleared on the next line.
                            new HollowDemould.Addvalue1().execute("");
                            String Conformation = Txt_Alert.getText().toString();
                            // The rack is cleared so the next End needs a new rack scan.
                            RackNo.setText("");
                            Btn_Update.setEnabled(false);
                            content();
                            if (myAppAdepter != null) {
                                myAppAdepter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        alertDialog.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), android.R.string.no,
                                Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Inflates four menus into one and wires refresh, search, logout and change password to the
     * items found after inflation.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        getMenuInflater().inflate(R.menu.refresh, menu);
        item = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item1 = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        ((SearchView) MenuItemCompat.getActionView(item1)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change filters the adapter's rows by barcode; before any rows load
                // there is no adapter and the text is ignored.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });
        // Returns to the login screen with the back stack cleared above it and ends this screen.
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent ad = new Intent(HollowDemould.this, LogInClass.class);
                ad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ad);
                finish();
                return false;
            }
        });

        // Refresh restarts this activity, with transition animations turned off on both sides so
        // the reload looks in place.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent in = new Intent(HollowDemould.this, HollowDemould.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(in);
                overridePendingTransition(0, 0);
                return false;
            }
        });


        // Opens the password screen and ends this one.
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent ab = new Intent(HollowDemould.this, ChangePassword.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ab);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Records the end of demould work: finds the element's table and the rack, writes the rack,
     * end user, end time and FINISHSTATUS 'Y', then clears one status flag of that table.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        /**
         * Barcode and rack text are captured in onPreExecute on the UI thread, before End clears
         * the rack field.
         */
        String z, BARCODEVALUE, RackNoValue;

        /**
         * Runs during execute on the UI thread; it looks up the table id and the rack id and name
         * that the background update needs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            RackNoValue = RackNo.getText().toString();

            try {

                connect = ConnectionClass.CONN(Server);
                // Cleared before the lookup so a barcode with no table link leaves null rather
                // than a previous element's table.
                TABLEID = null;

                // The element's table is found by joining DESIGNING's TABLEALLOCATEID to
                // MASTER_TABLE in the login branch.
                String query2 = ("select TABLEID from MASTER_TABLE M , DESIGNING D WHERE D.BARCODE =? AND D.TABLEALLOCATEID = M.TABLEID AND D.BRANCODE = ?");
                Log.d("a", query2);
                PreparedStatement stmt1 = connect.prepareStatement(query2);
                stmt1.setString(1, BARCODEVALUE.toString().trim());
                stmt1.setString(2, EMPBRAN);
                ResultSet rs = stmt1.executeQuery();
                if (rs.next()) {
                    TABLEID = rs.getString("TABLEID");
                }
                // Both rack values are reset together so a rack barcode not found in this branch
                // leaves both null.
                Rack = RACKNAME = null;
                query2 = "select RACKID,RACKNAME from MASTER_RACK where RACKBARCODE = ? and BRANCHCODE = ?";
                Log.d("query4", query2);
                PreparedStatement stmt2 = connect.prepareStatement(query2);
                stmt2.setString(1, RackNo.getText().toString());
                stmt2.setString(2, EMPBRAN);
                rs = stmt2.executeQuery();
                if (rs.next()) {
                    Rack = rs.getString("RACKID");
                    RACKNAME = rs.getString("RACKNAME");
                    Log.d("rack", Rack);
                }
                // One connection served both lookups and is closed through the second statement.
                ConnectionClass.close(stmt2.getConnection());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // A local connection shadows the shared field, so this background work does not
                // touch connect.
                Connection connect = ConnectionClass.CONN(Server);


                // FINISHSTATUS is set to 'Y' here, which removes the row from the pending list on
                // the next load.
                String query = "UPDATE  DESIGNING" + " SET RACKNAME = ?,RACKNO = ?," + " FINISHUPDATEENDUSER = ?,"
                        + "  FINISHSTATUS = 'Y', FINISHUPDATEENDDT = ? " + "WHERE BARCODE = ?";

                Log.d("query", query);
                PreparedStatement preparedStatementu = connect.prepareStatement(query);
                // When the field is null, SQL NULL is written.
                preparedStatementu.setString(1, RACKNAME);
                preparedStatementu.setString(2, Rack);
                preparedStatementu.setString(3, Txt_EcNo.getText().toString());
                preparedStatementu.setString(4, HollowDemould_TxtCurrentDate.getText().toString());
                preparedStatementu.setString(5, BARCODEVALUE.toString().trim());
                preparedStatementu.executeUpdate();
                preparedStatementu.close();


                // master table status n update
                String query1 = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ?";
                Log.d("query3", query1);
                PreparedStatement stmt2 = connect.prepareStatement(query1);
                stmt2.setString(1, String.valueOf(TABLEID));
                ResultSet rs = stmt2.executeQuery();
                // When no table row matches, TABLE1STATUS and STATUS keep whatever values they
                // held before this call.
                if (rs.next()) {

                    // A null TABLEID is passed to the query as the text "null" by String.valueOf.
                    TABLE1STATUS = rs.getString("TABLE1STATUS");
                    STATUS = rs.getString("STATUS");
                }
                String query2 = null;
                // Only one flag is cleared per call and TABLE1STATUS wins: with both "Y", only
                // TABLE1STATUS becomes 'N' and STATUS stays 'Y'. With neither "Y", no table update
                // runs.
                if ("Y".equals(TABLE1STATUS)) {
                    query2 = "update MASTER_TABLE set TABLE1STATUS='N' where" + " TABLEID = ? and BRANCHCODE=?";
                } else if ("Y".equals(STATUS)) {
                    query2 = "update MASTER_TABLE set STATUS='N' where" + " TABLEID = ? and BRANCHCODE=?";
                }
                if (query2 != null) {
                    Log.d("x", query2);
                    PreparedStatement preparedStatement3 = connect.prepareStatement(query2);
                    preparedStatement3.setString(1, String.valueOf(TABLEID));
                    preparedStatement3.setString(2, EMPBRAN);
                    preparedStatement3.executeUpdate();
                    preparedStatement3.close();
                }
                // This connection is the same one opened at the start, so one close covers the
                // rack update and the table queries.
                ConnectionClass.close(stmt2.getConnection());

                // onPostExecute compares against this exact text, so changing it here needs the
                // same change there.
                z = "Updated successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                // On failure the exception message becomes the result, which does not match the
                // success text, so the UI is left as it is.
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
            return z;
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the barcode label is cleared so the same barcode cannot be ended twice
            // without a new scan.
            if (s.equals("Updated successfully")) {
                ScannedBarcode.setText("");
                Txt_Alert.setText("Hollow Demould Work Completed for this Barcode");
                String Conformation = Txt_Alert.getText().toString();
                Spannable WordtoSpan = new SpannableString(Conformation);
                // Indexes 20 to 29 (end exclusive) cover exactly "Completed" in the message.
                WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Txt_Alert.setText(WordtoSpan);
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
            }
        }
    }

    /**
     * Records the start of demould work: writes the employee number and the time shown in the
     * current-date label as the finish start user and time for the barcode.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String z, BARCODEVALUE;

        /**
         * The barcode is read here, on the UI thread, before onPostExecute clears the label.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection connect = ConnectionClass.CONN(Server);
                // FINISHSTATUS is left as is, so the row stays in the pending list and Start's
                // "start time already set" branch applies to it next time.
                String query = "UPDATE  DESIGNING" + " SET  FINISHUPDATEUSER = ?,"
                        + " FINISHUPDATEDATE = ? " + "WHERE BARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, Txt_EcNo.getText().toString());
                preparedStatement.setString(2, HollowDemould_TxtCurrentDate.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                ConnectionClass.close(preparedStatement.getConnection());
                preparedStatement.close();

                // Same success text that onPostExecute checks for.
                z = "Updated successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
            return z;
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the barcode label is cleared and the button backgrounds reset; a failure
            // leaves both unchanged.
            if (s.equals("Updated successfully")) {
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
            }
        }
    }

    /**
     * Feeds the rows to the list, builds each row with colours and a live countdown, and filters
     * rows by barcode.
     */
    public class MyAppAdepter extends BaseAdapter {
        /**
         * Filled once at construction with the starting rows; the shown methods do not read it
         * afterwards.
         */
        ArrayList<HollowListView1> arrayList;
        /**
         * Rows currently shown; getCount and getView read it, and the filter replaces it with each
         * result.
         */
        public List<HollowListView1> DESIGNING;
        public Context context;
        LayoutInflater inflater;

        /**
         * Keeps the given list itself as DESIGNING, so rows later added to itemsArrayList appear
         * once the adapter is notified.
         */
        private MyAppAdepter(List<HollowListView1> designings, Context context) {
            this.DESIGNING = designings;
            this.context = context;
            arrayList = new ArrayList<HollowListView1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the shown (possibly filtered) rows, not the full list.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, final View view, ViewGroup parent) {
            // A new row view is inflated on every call and the recycled view passed in is ignored,
            // so each redraw also repeats the row's database lookup and timer setup.
            View itemview = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            final ViewHolder finalViewHolder;
            {

                finalViewHolder = new ViewHolder();
                finalViewHolder.Barcode = (TextView) itemview.findViewById(R.id.FabBarCode);
                finalViewHolder.Table = (TextView) itemview.findViewById(R.id.FabTable);
                finalViewHolder.Element = (TextView) itemview.findViewById(R.id.FabElement);
                finalViewHolder.Time = (TextView) itemview.findViewById(R.id.Time);
                finalViewHolder.Date = (TextView) itemview.findViewById(R.id.FabDate);
                finalViewHolder.MouldAudio = (TextView) itemview.findViewById(R.id.MouldAudio);


                finalViewHolder.Barcode.setTextColor(Color.BLACK);
                finalViewHolder.Table.setTextColor(Color.BLACK);
                finalViewHolder.Element.setTextColor(Color.BLACK);
                finalViewHolder.Time.setTextColor(Color.BLACK);


                finalViewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
                // Also overwrites the activity's Barcode field with this row's barcode each time a
                // row is drawn.
                Barcode = "" + DESIGNING.get(position).getBarcode();
                finalViewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
                finalViewHolder.MouldAudio.setText("" + DESIGNING.get(position).getMouldAudio());
                finalViewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
                finalViewHolder.Date.setText("" + DESIGNING.get(position).getFabDate());
                String Time = "" + DESIGNING.get(position).getTime();
                String Date1 = "" + DESIGNING.get(position).getFabDate();
                // Kept without the "" prefix so a null audio column stays null for the test in the
                // click handler.
                String MouldAudio = DESIGNING.get(position).getMouldAudio();
                finalViewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("barcode", "" + DESIGNING.get(position).getBarcode());
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        try {

                            // With no recording the player is released at once and only the
                            // barcode is shown.
                            if (MouldAudio == null) {
                                mediaPlayer.release();
                                Toast.makeText(HollowDemould.this, " BArcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                            } else {
                                // The recording is fetched from the API base address under
                                // "UserAudio/" plus the stored file name.
                                String UrlLink = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                                Toast.makeText(HollowDemould.this, UrlLink, Toast.LENGTH_SHORT).show();
                                Log.d("UrlLink", UrlLink);

                                // prepare is the synchronous call, so the click waits until the
                                // stream is ready to play.
                                mediaPlayer.setDataSource(UrlLink);
                                mediaPlayer.prepare();
                                // The player releases itself when playback ends; a failed load
                                // releases it in the catch below.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                mediaPlayer.start();
                                Toast.makeText(context, "Recording Playing  and Your Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException ex) {
                            mediaPlayer.release();
                            ex.printStackTrace();
                        }
                    }
                });
                // Tapping the table or element cell only shows its value in a toast.
                finalViewHolder.Table.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "TableName:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                    }
                });
                finalViewHolder.Element.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "ElementName:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                    }
                });

                //This Code For TimeUpdate Time
                {
                    // The holder is stored as the row's tag, though getView builds a fresh holder
                    // for each call.
                    itemview.setTag(finalViewHolder);
                    //Check Data's Null
                    if (!Date1.equals("null")) {
                        // A longer timestamp is cut to its first 19 characters, the length of the
                        // yyyy-MM-dd HH:mm:ss pattern, so parse sees only that part.
                        if (Date1.length() > 4) {
                            Date1 = Date1.substring(0, 19);
                        }
                        HollowDemould_TxtCurrentDate.getText().toString();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The current time is formatted and parsed back with the same pattern,
                        // which drops milliseconds so both times compare at whole seconds.
                        String TimeNow = simpleDateFormat1.format(new Date());
                        // Every drawn row with a start date writes the current time into the
                        // shared current-date label.
                        HollowDemould_TxtCurrentDate.setText(TimeNow);
                        //Time Control Start
                        SimpleDateFormat simpleFormat = new SimpleDateFormat("HH:mm:ss");
                        //Date and Time
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date Day1 = null;
                        try {
                            Day1 = simpleDateFormat1.parse(TimeNow);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date Day2 = null; //Date Getting Data Base
                        try {
                            Day2 = simpleDateFormat1.parse(Date1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //Time Difference
                        long different = Day1.getTime() - Day2.getTime();
                        // Time holds the demould hours, converted here to milliseconds: "12"
                        // gives 12 × 60 × 60 × 1000 = 43,200,000. The product is formed in int
                        // arithmetic before widening, so it stays exact only up to 596 hours.
                        // Text that is not a whole number throws NumberFormatException here, and
                        // that includes the "null" produced from a null column.
                        long CompauteDataTimeDiff = Integer.parseInt(Time) * (60) * (60) * (1000);
                        // Remaining time; stays 0 once the allowed time has passed
                        long TimeLeft = 0;
                        // The row is still inside its demould window, so the remaining time is
                        // counted from the time stored for that row.
                        if (CompauteDataTimeDiff > different) {
                            TimeLeft = CompauteDataTimeDiff - different;
                            try {
                                // Each in-window row runs its own query for the start and end
                                // dates of demould work while the row is drawn.
                                connect = ConnectionClass.CONN(Server);
                                String query = "Select FINISHUPDATEDATE,FINISHUPDATEENDDT FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? ";
                                Log.d("a", query);
                                PreparedStatement stmt2 = connect.prepareStatement(query);
                                stmt2.setString(1, DESIGNING.get(position).getBarcode());
                                stmt2.setString(2, EMPBRAN);
                                Log.d("query", query);
                                ResultSet rs = stmt2.executeQuery();
                                Log.d("a", query);
                                if (rs.next()) {
                                    FINISHUPDATE = rs.getString("FINISHUPDATEDATE");
                                    FINISHUPENDDATE = rs.getString("FINISHUPDATEENDDT");
                                    Log.d("asdef",FINISHUPENDDATE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ConnectionClass.close(connect);
                            // FINISHUPDATE and FINISHUPENDDATE are activity fields, so a failed
                            // query here leaves the previous row's values in place. Neither date
                            // gives black text, only a start date gives blue, both dates give
                            // magenta on every cell except Time.
                            if (FINISHUPDATE == null && FINISHUPENDDATE == null) {
                                finalViewHolder.Barcode.setTextColor(Color.BLACK);
                                finalViewHolder.Table.setTextColor(Color.BLACK);
                                finalViewHolder.Element.setTextColor(Color.BLACK);
                                finalViewHolder.Time.setTextColor(Color.BLACK);
                            } else {
                                if (FINISHUPDATE != null && FINISHUPENDDATE == null) {
                                    finalViewHolder.Barcode.setBackgroundColor(Color.BLUE);
                                    finalViewHolder.Table.setBackgroundColor(Color.BLUE);
                                    finalViewHolder.Element.setBackgroundColor(Color.BLUE);
                                    finalViewHolder.Time.setBackgroundColor(Color.BLUE);
                                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                                    finalViewHolder.Table.setTextColor(Color.WHITE);
                                    finalViewHolder.Element.setTextColor(Color.WHITE);
                                    finalViewHolder.Time.setTextColor(Color.WHITE);
                                } else if (FINISHUPDATE != null && FINISHUPENDDATE != null) {
                                    finalViewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                                    finalViewHolder.Table.setBackgroundColor(Color.MAGENTA);
                                    finalViewHolder.Element.setBackgroundColor(Color.MAGENTA);
                                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                                    finalViewHolder.Table.setTextColor(Color.WHITE);
                                    finalViewHolder.Element.setTextColor(Color.WHITE);
                                }
                            }
                        } else {
                            // Once the window has passed the text is set directly; the red
                            // colouring is applied after the timer is set up below.
                            finalViewHolder.Time.setText("Time Out");
                        }

                        // mTimeLeftInMillis is one field shared by every row's timer, so it holds
                        // whichever row ticked last.
                        mTimeLeftInMillis = TimeLeft;
                        // Any earlier timer for this position is cancelled first so a redrawn row
                        // never has two timers writing to its Time cell.
                        rowTimers.cancel(position);
                        // Ticks once a second on the main thread. With TimeLeft 0,
                        // CountDownTimer.start calls onFinish straight away and onTick never runs,
                        // so the "Time Out" text remains.
                        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The cast to int keeps the same 596-hour range as the product
                                // computed above.
                                mTimeLeftInMillis = ((int) (millisUntilFinished));
                                // Splits the remaining time into h:mm:ss; for example 3,725,000 ms
                                // is 3725 s, which gives 1 hour, 2 minutes (125 / 60) and 5
                                // seconds, shown as "1:02:05".
                                int hours = ((int) ((mTimeLeftInMillis / 1000) / 3600));
                                int minutes = ((int) ((mTimeLeftInMillis / 1000) % 3600) / 60);
                                int seconds = ((int) (mTimeLeftInMillis / 1000) % 60);
                                String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                                int minutes1 = ((int) ((mTimeLeftInMillis / 1000) % 3600) / 60);
                                int seconds1 = ((int) (mTimeLeftInMillis / 1000) % 60);
                                int hours1 = ((int) ((mTimeLeftInMillis / 1000) / 3600));
                                String TimeLeft2 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);
                                // Only the second formatted copy is shown; both are computed the
                                // same way from the same value.
                                finalViewHolder.Time.setText("" + TimeLeft2);
                            }

                            @Override
                            public void onFinish() {
                                // Only the shared flag changes when a timer ends; the row keeps
                                // its last displayed time.
                                mTimerRunning = false;
                            }
                        }.start();
                        // Stored under the row position so the next redraw of the same position,
                        // or onDestroy, can cancel it.
                        rowTimers.put(position, mCountDownTimer);
                        mTimerRunning = true;
                        // The text is still "Time Out" here only on the expired branch, because
                        // the first tick of a running timer arrives after this check.
                        if (finalViewHolder.Time.getText().toString().equals("Time Out")) {
                            finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                            finalViewHolder.Time.setBackgroundColor(Color.RED);
                            finalViewHolder.Element.setBackgroundColor(Color.RED);
                            finalViewHolder.Table.setBackgroundColor(Color.RED);
                            finalViewHolder.Barcode.setTextColor(Color.WHITE);
                            finalViewHolder.Table.setTextColor(Color.WHITE);
                            finalViewHolder.Element.setTextColor(Color.WHITE);
                            finalViewHolder.Time.setTextColor(Color.WHITE);
                        }
                    }
                }
            }
            return itemview;
        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Holds the six views of one row so the click listeners and the timer can reach them.
         */
        public class ViewHolder {

            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Time;
            TextView Date;
            TextView MouldAudio;

        }

        /**
         * Matches rows by barcode and replaces the shown list with the result; a new Filter object
         * is created on each call.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result list replaces DESIGNING, so getCount and getView follow the
                    // filtered rows until the next filter.
                    DESIGNING = (ArrayList<HollowListView1>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filtering always starts from itemsArrayList, so clearing the search text
                    // restores every loaded row.
                    FilterResults results = new FilterResults();
                    //If there's nothing to filter on, return the original data for your list
                    if (constraint == null || constraint.length() == 0) {
                        results.values = itemsArrayList;
                        results.count = itemsArrayList.size();
                    } else {
                        ArrayList<HollowListView1> filterResultsData = new ArrayList<HollowListView1>();
                        // The match ignores case and looks anywhere in the barcode; for example
                        // "ab" matches "XAB12".
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Matching rows are copied into new row objects, passing the stored
                            // element id as the third constructor argument.
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filterResultsData.add(new HollowListView1(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getTime(), itemsArrayList.get(i).getFabDate(), itemsArrayList.get(i).getMouldAudio()));
                            }
                        }
                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    }
                    return results;
                }
            };
            return filter;
        }


    }
}
