/*
 * Shows the pending fabrication rows of the signed-in user's branch and lets the user record the
 * start and the end of fabrication for one scanned barcode. onCreate reads the server, branch and
 * employee number from shared preferences. It fills the contractor spinner, then loads rows from
 * DESIGNING into itemsArrayList1 and cycleTimes, which the list adapter shares. Btn_Start and
 * Btn_End open confirmation dialogs (Start, End) that re-read the barcode's status and then run
 * the Addvalue or Addvalue1 write. A successful write calls content(), which clears the list and
 * reloads it through refresh(). Each bound row queries its own start and end stamps and runs a
 * countdown kept in rowTimers, which onDestroy cancels.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Widgets are bound to fields once in onCreate. The static ones are rebound by each new instance,
 * so they point at the newest activity's views.
 */
public class Fabrication extends AppCompatActivity {
    /**
     * Static, so a second instance's onCreate replaces these references for every holder of the
     * class.
     */
    public static Button Btn_Update, Btn_Start, Btn_End;
    Spinner contract;
    Button btnScan;
    /**
     * Holds the FABTIME of the last row read in onCreate. The per-row countdown reads cycleTimes
     * instead.
     */
    public String Timing;
    /**
     * Maps each barcode to its FABTIME text in minutes. onCreate and refresh add to it. content()
     * never clears it, so barcodes that have left the list keep their entries, and a repeated
     * barcode keeps the last value read.
     */
    private final HashMap<String, String> cycleTimes = new HashMap<String, String>();
    EditText EnterUser;
    public String FabBarcode;
    /**
     * Written by Start and End from the FABSTATUS column of the scanned barcode's row. The status
     * branches in both dialogs read it.
     */
    public static String FabStatus;
    /**
     * FABUPDATEDATE of the scanned barcode. Start resets it to an empty string and End resets it
     * to null before querying, and a null value is what lets Start record a new start.
     */
    public static String UpdateStartDate;
    /**
     * PRODSTATUS of the scanned barcode. Start resets it to an empty string, so an unmatched
     * barcode reaches the "Scan Valid Barcode" branch.
     */
    public static String ProductionStatus;
    /**
     * Its text is the barcode that Start, End and both async tasks act on. Each of them reads it
     * before clearing it.
     */
    public static TextView ScannedBarcode;
    public static TextView Txt_Alart;
    /**
     * Branch code from preferences (default "0"). It restricts the list load, the status lookups,
     * the per-row stamp lookup and the QCREJECT update.
     */
    public static String EMPBRAN;
    TextView Txt_Time;
    TextView TxtEcNo;
    public static String BARCODE;
    String FabUpdateDate;
    public String UpdatedDate;
    public static String TABLEALLOCATE;
    public static String PROJM;
    public static String TIMEVALU;
    TextView Txt_AlreadyUpdate, Txt_FabPreviousStage;
    TextView TimeCounter;
    String REJBARCODE;
    String UpdateDate, UpdateUser, FABUPDATEENDUSER, FABUPDATEENDDT, FABMOLQCAUDIO;
    /**
     * Set to false when no connection comes back and to true after a list load completes.
     */
    public static boolean Success;
    TextView Txt_UPdateDateTime;
    TextView Txt_CurrentDate;
    /**
     * Set in onCreate to the time-of-day text shown in Txt_CurrentDate.
     */
    public static String currentDate;
    public String Txt_UpdateDate1;
    TextView Txt_DeptCode, TxtTime, Txt_Barcode, Txt_Table, Txt_Element, Txt_UpdateDate, Txt_TimeOut;
    String String_Table, String_Barcode, String_Time, String_Element, FABUPDATEDATE;
    String Barcode, FABSTATUS, FABENDDATE, FAbDATE, FABUPDATEUSER;
    ConnectionClass con = new ConnectionClass();
    /**
     * Shared by every query in the class. onCreate, FillSpinner, refresh, Start, End, getView and
     * both async tasks each reassign it before use, the tasks from their background thread.
     */
    Connection connect;
    ListView FabPendingList;
    private MyAppAdepter1 myAppAdepter1;
    /**
     * Master row list. Each adapter built here keeps this same list as its DESIGNING until a
     * filter swaps it, so clearing it in content() empties the visible list too.
     */
    private ArrayList<fablistview2> itemsArrayList1 = new ArrayList<>();
    private ArrayList<fablistview2> dataset = new ArrayList<>();
    String Server, msg, ContId;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default";
    /**
     * mCountDownTimer only keeps the timer started most recently. Every row's timer is also stored
     * in rowTimers by position.
     */
    private CountDownTimer mCountDownTimer, mCountDownTimer1;
    /**
     * Keyed by list position. getView cancels a position's old timer before starting a new one,
     * and onDestroy cancels them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    private boolean mTimerRunning;
    /**
     * Scratch value shared by all row timers. Each onTick writes it and then formats it at once on
     * the main thread.
     */
    private long mTimeLeftInMillis;
    TextView TxtPhone;
    /**
     * Start hides both layouts after each confirmed outcome except an invalid barcode.
     */
    public static LinearLayout linear1;
    public static LinearLayout linear2;
    /**
     * Holds the VendorId of the selected contractor, or empty. Addvalue writes it to FABCONTCODE.
     */
    TextView SelectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find their views.
        setContentView(R.layout.fabdashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locks the screen to portrait, which avoids the activity being rebuilt and its list
        // reloaded on rotation.
        Fabrication.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Txt_UpdateDate = (TextView) findViewById(R.id.Fab_TxtUpdateDate1);
        Txt_CurrentDate = (TextView) findViewById(R.id.Fab_CurrentDate);
        TxtTime = (TextView) findViewById(R.id.Fab_TxtTime);
        Txt_DeptCode = (TextView) findViewById(R.id.Fab_ListDeptCode);
        Txt_Barcode = (TextView) findViewById(R.id.Fab_TxtBarcodeValue);
        Txt_Table = (TextView) findViewById(R.id.Fab_TxtTableValue);
        Txt_Element = (TextView) findViewById(R.id.Fab_TxtElementValue);
        Txt_Time = (TextView) findViewById(R.id.Fab_TxtTimeValue);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.FabTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.Fab_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.Fab_AlartStartComp);
        Txt_FabPreviousStage = (TextView) findViewById(R.id.Fab_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.FabList_TxtBARCODE1);
        // Read only once, from the layout's initial text. The "BARCODE" checks below compare
        // against this snapshot.
        Barcode = ScannedBarcode.getText().toString();
        Txt_TimeOut = (TextView) findViewById(R.id.Txt_TimeOut);
        Txt_AlreadyUpdate = (TextView) findViewById(R.id.Fab_TxtUpdated);
        contract = (Spinner) findViewById(R.id.contract);
        EnterUser = (EditText) findViewById(R.id.user);
        Txt_Alart.setVisibility(View.VISIBLE);
        Txt_AlreadyUpdate.setVisibility(View.VISIBLE);
        Txt_FabPreviousStage.setVisibility(View.VISIBLE);
        SelectedValue = findViewById(R.id.SelectedValue);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        // Runs before the listener is attached. It also sets connect, which onItemSelected then
        // uses for its vendor lookup.
        FillSpinner();   //Call Spinner Function
        // Each selection runs a blocking query on the main thread.
        contract.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (con != null) {
                        // Resolves the selected vendor name to its VendorId for Addvalue's
                        // FABCONTCODE update. If several rows share the name, the last one wins.
                        // No vendor matches the entry at position 0, so SelectedValue stays empty.
                        SelectedValue.setText("");
                        String query = "select VendorId from Master_Party where VendorName = ? and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName ";
                        PreparedStatement preparedStatement = connect.prepareStatement(query);
                        // The spinner's text is bound as a parameter, so a name containing quotes
                        // is passed through unchanged.
                        preparedStatement.setString(1, contract.getSelectedItem().toString());
                        ResultSet rs = preparedStatement.executeQuery();
                        while (rs.next()) {
                            rs.getString("VendorId");
                            SelectedValue.setText(rs.getString("VendorId"));
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btnScan = (Button) findViewById(R.id.Btn_SteelScan1);
        Btn_Update = (Button) findViewById(R.id.Fab_BtnUpdate1);
        Btn_Start = (Button) findViewById(R.id.Fab_BtnStart);
        Btn_End = (Button) findViewById(R.id.Fab_BtnEnd);

        FabPendingList = (ListView) findViewById(R.id.FabUpdateList2nd);
        // When the layout's placeholder text is still "BARCODE", all three action buttons start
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
        // Time of day only. getView later replaces this text with a full "yyyy-MM-dd HH:mm:ss"
        // stamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss ");
        String date = dateFormat.format(new Date());
        Txt_CurrentDate.setText(date);
        currentDate = Txt_CurrentDate.getText().toString();
        // The "EcNo" preferences file supplies the employee number, branch code and server, and
        // each missing key reads as "0".
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecno;
        ecno = sh.getString("EcNo", "0");
        EMPBRAN = sh.getString("EMPBRAN", "0");
        Server = sh.getString("Server", "0");
        // The employee number is shown twice. TxtEcNo is the one the async tasks read back as the
        // updating user.
        Txt_DeptCode.setText(ecno);
        TxtEcNo.setText(ecno);
        try {
            // When no connection comes back, Success turns false and the list stays empty until a
            // refresh.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Selects the rows still waiting for fabrication in this branch: HOLLOWTYPE 'N',
                // FABSTATUS not yet 'Y', and production approved with PRODSTATUS 'Y'. refresh runs
                // the same query.
                String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,FABUPDATEDATE,FABTIME,FABUPDATEENDUSER" +
                        ",FABUPDATEENDDT,FABMOLQCAUDIO " +
                        " from DESIGNING WHERE HOLLOWTYPE = 'N' and FABSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? ";
                Log.d("a", query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();

                if (rs != null) {
                    while (rs.next()) {

                        try {
                            // fablistview2 receives barcode, table, element, start date and audio
                            // name, in that order. The filter builds copies in the same order.
                            itemsArrayList1.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("FABUPDATEDATE"),rs.getString("FABMOLQCAUDIO")));
                            // These fields are overwritten for each row, so after the loop they
                            // hold the last row's values. cycleTimes keeps each row's own FABTIME
                            // for its countdown.
                            Timing = rs.getString("FABTIME");
                            cycleTimes.put(rs.getString("BARCODE"), Timing);
                            UpdateDate = rs.getString("FABUPDATEENDDT");
                            UpdateUser = rs.getString("FABUPDATEENDUSER");
                            REJBARCODE = rs.getString("BARCODE");
                            FABMOLQCAUDIO = rs.getString("FABMOLQCAUDIO");
                            // A new adapter is built for each row read. Every one wraps the same
                            // itemsArrayList1, so the last one shows all rows.
                            myAppAdepter1 = new MyAppAdepter1(itemsArrayList1, Fabrication.this);
                            FabPendingList.setAdapter(myAppAdepter1);
                        } catch (Exception e) {
                            // A failing row is logged and skipped, and the loop goes on with the
                            // next row.
                            e.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    msg = "No Record Found";
                    Success = false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        /*------------------------On Button  Click Start-----------------------------------*/
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanning screen. This activity acts on whatever ScannedBarcode holds
                // when a button is pressed.
                Intent intent = new Intent(Fabrication.this, FabricationScanUpdate.class);
                startActivity(intent);
            }
        });
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty barcode only raises a toast and does not return, so the contractor
                // checks below still run and Start's dialog can open.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                // Position 0 is the entry that FillSpinner inserts first. Choosing it requires a
                // user number in EnterUser, and Addvalue writes that number to ECNO.
                if (contract.getSelectedItemPosition() == 0) {
                    if(TextUtils.isEmpty(EnterUser.getText())){
                        EnterUser.setError("Enter user");
                        EnterUser.requestFocus();
                        return;
                    } else {
                        Start();
                    }
                }else {
                    // For a contractor choice the alert texts are cleared before the dialog opens.
                    // The position-0 path leaves the previous messages in place.
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_AlreadyUpdate.setVisibility(View.VISIBLE);
                    Txt_FabPreviousStage.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("");
                    Txt_AlreadyUpdate.setText("");
                    Txt_FabPreviousStage.setText("");
                    Start();
                }


            }
        });
        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Start, End returns early on an empty barcode, so no dialog opens.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                } else {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_AlreadyUpdate.setVisibility(View.VISIBLE);
                    Txt_FabPreviousStage.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("");
                    Txt_AlreadyUpdate.setText("");
                    Txt_FabPreviousStage.setText("");
                    End();
                }

            }
        });
    }


    /**
     * Clears the shared row list and reloads it 100 ms later. Until refresh runs, the list shows
     * no rows. cycleTimes is not cleared.
     */
    public void content() {
        //prepare the list of all records

        itemsArrayList1.clear();

        refresh(100);
    }

    /**
     * Loads every active, non-deleted party with VendorType '13' into the contractor spinner,
     * sorted by name.
     */
    public void FillSpinner() {
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        // The employee number read here is discarded. Only Server is kept.
        sh.getString("EcNo", "0");
        Server = sh.getString("Server", "0");

        try {


            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;

            } else {
                String query = "SELECT VendorName,VendorID FROM Master_Party WHERE  VendorType='13' and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName";
                Statement statement = connect.createStatement();
                ResultSet type = statement.executeQuery(query);
                ArrayList<String> datatype = new ArrayList<String>();
                while (type.next()) {
                    String contrtype = type.getString("VendorName");
                    // ContId is overwritten for each row, so it ends as the last vendor's id.
                    // Selection lookups use SelectedValue instead.
                    ContId = type.getString("VendorId");
                    Log.d("a",ContId);
                    datatype.add(contrtype);

                }
                // ArrayAdapter keeps a reference to datatype, not a copy, so the insert below
                // still reaches the spinner.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, datatype);
                contract.setAdapter(dataAdapter);
                // Inserted after the query, so this entry sits at position 0 and no Master_Party
                // row carries its name.
                datatype.add(0,"Contoso Employee");
            }
        } catch (Exception ex) {
            // Any failure, including a failed query, is shown as a short toast and leaves the
            // spinner with no adapter.
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Repeats onCreate's list load after a delay, and appends to itemsArrayList1 and cycleTimes.
     * Callers clear the list first, or rows would appear twice.
     */
    private void refresh(int miliseconds) {

        // A Handler built with no argument posts to the calling thread's looper. content() is
        // reached from onPostExecute, so the reload runs on the main thread.
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,FABUPDATEDATE,FABTIME,FABUPDATEENDUSER" +
                                ",FABUPDATEENDDT,FABMOLQCAUDIO " +
                                " from DESIGNING WHERE HOLLOWTYPE = 'N' and FABSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? ";

                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) {
                            while (rs.next()) {

                                try {
                                    itemsArrayList1.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("FABUPDATEDATE"),rs.getString("FABMOLQCAUDIO")));
                                    // Refreshes each barcode's cycle time so rows drawn after the
                                    // reload count down from the current FABTIME.
                                    cycleTimes.put(rs.getString("BARCODE"), rs.getString("FABTIME"));


                                    myAppAdepter1 = new MyAppAdepter1(itemsArrayList1, Fabrication.this);
                                    FabPendingList.setAdapter(myAppAdepter1);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            Success = true;
                        } else {
                            msg = "No Record Found";
                            Success = false;
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }, miliseconds);
    }

    /**
     * Asks for confirmation and then checks the scanned barcode's state before recording the
     * fabrication start. Its outcome follows one order: no row, production not approved, not yet
     * started, already done.
     */
    private void Start() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Fabrication.this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only a toast: an empty barcode still reaches the query and matches no row.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {
                    connect = ConnectionClass.CONN(Server);
                    // Defaults chosen so that an unmatched barcode leaves ProductionStatus empty
                    // and lands in the "Scan Valid Barcode" branch.
                    FabStatus = "N";
                    UpdateStartDate = "";
                    ProductionStatus = "";
                    String query = "Select FABUPDATEDATE,PRODSTATUS,FABSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";

                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet chalidRs = preparedStatement.executeQuery();
                    // Only the first matching row is used. The statement is closed only when a row
                    // was found.
                    if (chalidRs.next()) {
                        UpdateStartDate = chalidRs.getString("FABUPDATEDATE");
                        ProductionStatus = chalidRs.getString("PRODSTATUS");
                        FabStatus = chalidRs.getString("FABSTATUS");
                        chalidRs.close();
                        preparedStatement.close();


                    }
                } catch (SQLException e) {

                    // On a query failure the defaults above still hold, so the branches below
                    // report an invalid barcode.
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {


                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }


                // An empty ProductionStatus means no row matched for this barcode and branch.
                if (ProductionStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode..");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    contract.setSelection(0);
                } else if (ProductionStatus.equals("N")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setTextColor(Color.RED);
                    Txt_Alart.setText("Table Approvel Stage Pending..");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    linear1.setVisibility(View.INVISIBLE);
                    linear2.setVisibility(View.INVISIBLE);
                    contract.setSelection(0);
                } else if (FabStatus.equals("N")) {
                    if (UpdateStartDate == null) {
                        Txt_Alart.setVisibility(View.VISIBLE);
                        // The timestamp goes into Txt_UPdateDateTime before the task starts,
                        // because Addvalue reads that view in doInBackground as the value for
                        // FABUPDATEDATE.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String date = dateFormat.format(new Date());
                        Txt_UPdateDateTime.setText(date);
                        // Addvalue captures the barcode, user number and contractor code when it
                        // is built, and the spinner text in onPreExecute during execute(). The
                        // resets below therefore do not change what it writes.
                        new Addvalue().execute("");

                        Txt_Alart.setText("Fabrication work Started for this Barcode");
                        String one = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(one);
                        // "Fabrication " and "work " take indices 0 to 16, so the span from 17 up
                        // to 24 (end excluded) colours just "Started" blue.
                        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 17, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Btn_Update.setEnabled(false);

                        // Addvalue reloads the list once the start is written.
                        myAppAdepter1.notifyDataSetChanged();
                        // Resets the form right away. The list reload waits for Addvalue's
                        // onPostExecute.
                        contract.setSelection(0);
                        EnterUser.setText("");
                        ScannedBarcode.setText("");
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        linear1.setVisibility(View.INVISIBLE);
                        linear2.setVisibility(View.INVISIBLE);
                    }
                } else if (FabStatus.equals("Y")) {
                    Toast.makeText(getApplicationContext(), "Already Updated..", Toast.LENGTH_SHORT).show();
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    contract.setSelection(0);
                    EnterUser.setText("");
                    linear1.setVisibility(View.INVISIBLE);
                    linear2.setVisibility(View.INVISIBLE);
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog can only be closed with yes or no.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Asks for confirmation and then records the fabrication end through Addvalue1. It goes ahead
     * only for a barcode whose start is recorded and whose FABSTATUS is still 'N'.
     */
    private void End() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Fabrication.this);

        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {
                    connect = ConnectionClass.CONN(Server);
                    // Unlike Start, this branch needs a non-null start date, so it clears the
                    // field to null.
                    UpdateStartDate = null;
                    String query = "Select FABUPDATEDATE,PRODSTATUS,FABSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";

                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet chalidRs = preparedStatement.executeQuery();
                    // UpdateStartDate is cleared before the query, so when no row matches no
                    // completion is recorded.
                    if (chalidRs.next()) {
                        UpdateStartDate = chalidRs.getString("FABUPDATEDATE");
                        ProductionStatus = chalidRs.getString("PRODSTATUS");
                        FabStatus = chalidRs.getString("FABSTATUS");
                        chalidRs.close();
                        preparedStatement.close();


                    }
                } catch (SQLException e) {

                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // When a row has no start date, or its status is not 'N', the dialog closes with
                // no message.
                if (UpdateStartDate != null) {
                    if (FabStatus.equals("N")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String date = dateFormat.format(new Date());
                        Txt_UPdateDateTime.setText(date);
                        // Addvalue1 reads Txt_UPdateDateTime in the background as FABUPDATEENDDT,
                        // so the stamp is set just before the task starts.
                        new Addvalue1().execute("");


                        Txt_Alart.setText("Fabrication work Completed for this Barcode");
                        String one = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(one);
                        // "Completed" takes indices 17 to 25, so the span ends at 26 (excluded)
                        // and colours only that word.
                        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 17, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        contract.setSelection(0);
                        EnterUser.setText("");
                        ScannedBarcode.setText("");
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);

                        myAppAdepter1.notifyDataSetChanged();

                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);

        builder.show();


    }



    /**
     * Inflates four menu resources into one menu: refresh, main view, search and change password.
     * Each item is looked up right after the resource that holds it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem mSearchItem = menu.findItem(R.id.search);
        MenuItem mLogOut = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
        // Each keystroke filters the current adapter by barcode.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // filter the list when text is changed
                if (myAppAdepter1 != null) {
                    myAppAdepter1.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

        });
        mLogOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem arg0) {
                Intent myIntent = new Intent(Fabrication.this, LogInClass.class);
                // Clears activities above the login screen if it is in the task, and finishes this
                // one.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
                return false;
            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Restarting the activity reloads everything from onCreate. The
                // overridePendingTransition calls with 0, 0 turn off the animations around finish
                // and start.
                Intent myIntent = new Intent(Fabrication.this, Fabrication.class);

                finish();
                overridePendingTransition(0, 0);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem arg0) {
                Intent myIntent = new Intent(Fabrication.this, ChangePassword.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(myIntent);
                finish();
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops every row countdown so none keeps ticking against views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Records the fabrication start for the scanned barcode in the background, then reloads the
     * list on success.
     */
    private class Addvalue extends AsyncTask<String, Void, String>
    {
        /**
         * Field initializers run on the main thread when the task is constructed, so these values
         * are the form's values at that moment.
         */
        String BARCODEVALUE = ScannedBarcode.getText().toString(), USERNUMBER = EnterUser.getText().toString(), CONTYPE, CONTCODE = SelectedValue.getText().toString();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread during execute(), before Start resets the spinner. The value
            // is only logged.
            CONTYPE = contract.getSelectedItem().toString();
            Log.d("a", CONTYPE);


        }

        @Override
        protected String doInBackground(String... params) {
            // The result text is also the success marker: onPostExecute compares the returned
            // string against it.
            String z = "Added successfully";
            try {
                // When no connection comes back nothing is written, but z keeps the success text,
                // so the list still reloads.
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                } else {
                    // FABUPDATEUSER gets the employee number, FABUPDATEDATE the dialog's timestamp
                    // and ECNO the entered user number. Only a row with FABSTATUS 'N' is changed.
                    String query = "UPDATE  DESIGNING " +
                            "SET   FABUPDATEUSER = ?, " +
                            "FABUPDATEDATE = ?," +
                            "ECNO =? " +
                            " WHERE BARCODE = ? and FABSTATUS='N'";
                    PreparedStatement preparedStmt = connect.prepareStatement(query);
                    preparedStmt.setString(1, TxtEcNo.getText().toString());
                    preparedStmt.setString(2, Txt_UPdateDateTime.getText().toString());
                    preparedStmt.setString(3, USERNUMBER);
                    preparedStmt.setString(4, BARCODEVALUE.toString().trim());
                    preparedStmt.executeUpdate();
                    preparedStmt.close();
                    // The contractor code is written to every non-deleted row with this barcode,
                    // whatever its FABSTATUS. With the position-0 choice it writes the empty
                    // SelectedValue text.
                    String query1 = "update DESIGNING SET FABCONTCODE=? where BARCODE = ? and  DELETED ='N'";
                    PreparedStatement preparedStatement = connect.prepareStatement(query1);
                    preparedStatement.setString(1, CONTCODE);
                    preparedStatement.setString(2, BARCODEVALUE);
                    preparedStatement.executeUpdate();
                }
            } catch (SQLException se) {
                se.printStackTrace();
                // Any exception message replaces the success text, so onPostExecute skips the
                // reload and the form reset.
                z = se.getMessage().toString();
            } catch (Exception e) {
                z = e.getMessage().toString();
            }

            return z;
        }

        @Override
        protected void onPostExecute(String s) {

            if (s.equals("Added successfully")) {
                content();
                contract.setSelection(0);
                EnterUser.setText("");
                ScannedBarcode.setText("");
                // After a recorded start, Btn_Start stays disabled until the activity is rebuilt.
                Btn_Start.setEnabled(false);
            }
        }
    }

    /**
     * Records the fabrication end for the scanned barcode and clears its open QC reject entries,
     * then reloads the list.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        /**
         * Captured on the main thread when the task is built in End, before End clears
         * ScannedBarcode.
         */
        String BARCODEVALUE = ScannedBarcode.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String z = "Done";
            try {
                connect = ConnectionClass.CONN(Server);
                // Marks the row done and sets its QC fields. FABMOLQCUPDATE takes the database
                // server's clock through GETDATE(), while FABUPDATEENDDT takes the device time
                // from the dialog.
                String query = "UPDATE  [DESIGNING] SET FABUPDATEENDUSER = ?, FABSTATUS = 'Y', " +
                        "FABUPDATEENDDT = ?," +
                        "FABMOLQCSTATUS = 'Y'," +
                        "FABMOLQCUPDATE = GETDATE() ," +
                        "FABMOLQCUPUSER = ?" +
                        " WHERE BARCODE = ?  and FABSTATUS='N'";
                Log.d("query", query);
                PreparedStatement preparedStmt = connect.prepareStatement(query);
                preparedStmt.setString(1, TxtEcNo.getText().toString());
                preparedStmt.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStmt.setString(3, TxtEcNo.getText().toString());
                preparedStmt.setString(4, BARCODEVALUE.toString().trim());
                preparedStmt.executeUpdate();
                preparedStmt.close();
                // Moves this barcode's QCREJECT rows in the user's branch from STATUS '1' to '0',
                // stamped with the employee number. It runs only when the first update did not
                // throw.
                String query1 = " UPDATE QCREJECT SET STATUS = '0',ECNO =? WHERE BARCODE = ? AND BRANCHCODE=? AND STATUS = '1'";
                PreparedStatement preparedStatement = connect.prepareStatement(query1);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, BARCODEVALUE.toString().trim());
                preparedStatement.setString(3, EMPBRAN);

                preparedStatement.executeUpdate();
                preparedStatement.close();


            } catch (SQLException se) {
                se.printStackTrace();
                // A failure in either statement returns its message in place of "Done", so the
                // reload is skipped.
                z = se.getMessage().toString();

            } catch (Exception e) {
                z = e.getMessage().toString();
            }

            return z;
        }

        @Override
        protected void onPostExecute(String s) {

            // Once the row has FABSTATUS 'Y', the reload leaves it out, because the list query
            // only keeps 'N'.
            if (s.equals("Done")) {
                content();
                contract.setSelection(0);
                EnterUser.setText("");
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);

            }
        }

    }


    /**
     * List adapter over the pending rows. Each row shows text fields, a countdown of the time left
     * in its cycle, and colours for its start and end state.
     */
    public class MyAppAdepter1 extends BaseAdapter {
        /**
         * A copy of the rows taken at construction. getView and the filter work from DESIGNING and
         * itemsArrayList1 instead.
         */
        ArrayList<fablistview2> arrayList;

        public Locale getfilter() {
            return null;
        }

        /**
         * Filled for each newly inflated row and stored as its tag. getView does not read a tag
         * back.
         */
        public class ViewHolder {
            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Time;
            TextView FabDate;
            TextView FabAudio;


        }

        /**
         * The rows on display: itemsArrayList1 itself until a filter publishes a new list, so
         * getCount and getView follow whichever list is current.
         */
        public List<fablistview2> DESIGNING;

        public Context context;
        LayoutInflater inflater;

        private MyAppAdepter1(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            // Copies the elements, so later changes to DESIGNING do not reach arrayList.
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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

        /**
         * Builds each row from scratch, looks up the row's start and end stamps with a blocking
         * query, then starts a countdown of the time left in the row's FABTIME cycle.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call inflates a new row and needs new
            // listeners and a new timer.
            View rowView = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            // Cancels any timer left on this position, so a recycled position never has two timers
            // writing to it.
            rowTimers.cancel(position);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
            viewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
            viewHolder.FabDate = (TextView) rowView.findViewById(R.id.FabDate);
            viewHolder.FabAudio = (TextView) rowView.findViewById(R.id.FabAudio);
            viewHolder.Barcode.setTextColor(Color.BLACK);

            viewHolder.Time.setTextColor(Color.BLACK);
            viewHolder.Element.setTextColor(Color.BLACK);
            viewHolder.Table.setTextColor(Color.BLACK);

            viewHolder.Barcode.setText(DESIGNING.get(position).getBarcode() + "");
            viewHolder.Table.setText(DESIGNING.get(position).getTableName() + "");
            viewHolder.Element.setText(DESIGNING.get(position).getElementID() + "");
            viewHolder.FabDate.setText(DESIGNING.get(position).getFabDate() + "");
            // Concatenating with "" turns a null start date into the text "null", which the check
            // below treats as not started.
            String Date =DESIGNING.get(position).getFabDate() + "";
            viewHolder.FabAudio.setText(DESIGNING.get(position).getFabAudio() + "");
            // Kept unconcatenated, so a missing audio name stays null for the click handler's
            // check.
            String Audio = DESIGNING.get(position).getFabAudio();


            rowView.setTag(viewHolder);

            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("barcode", DESIGNING.get(position).getBarcode() + "");

                    // A new player on each tap. It releases itself on completion, after an
                    // IOException, or at once when there is no audio name.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    try {
                        if(Audio==null){
                            mediaPlayer.release();

                            Toast.makeText(Fabrication.this," BArcode:"+DESIGNING.get(position).getBarcode(),Toast.LENGTH_LONG).show();
                        }else{

                        // The audio file name is appended to APIUtils.BASE_URL under "UserAudio/".
                        String UrlLink = APIUtils.BASE_URL + "UserAudio/"+DESIGNING.get(position).getFabAudio();
                        Toast.makeText(Fabrication.this,UrlLink,Toast.LENGTH_SHORT).show();
                        Log.d("UrlLink",UrlLink);

                        mediaPlayer.setDataSource(UrlLink);
                        // prepare() is synchronous, so the main thread waits while the stream is
                        // fetched and prepared.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        Toast.makeText(context, "Recording Playing  and Your Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                        Log.d("UrlLink",UrlLink);

                      }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                    }

                }




            });

            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                    Log.d("barcode", DESIGNING.get(position).getTableName() + "");
                }
            });

            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element ID:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });
            String timeCount = Date+"" ;
            String resultString= "";

            // Rows without a start date get no countdown and keep their plain black text.
            if (!timeCount.equals("null")) {
                // "yyyy-MM-dd HH:mm:ss" is 19 characters, so a longer stored stamp is cut to that
                // length. A value of 4 characters or fewer leaves resultString empty, which fails
                // to parse and returns the row without a timer.
                if (timeCount.length() > 4)
                    resultString = timeCount.substring(0, 19);

                String CurrentDate = Txt_CurrentDate.getText().toString();


                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDate = dateFormat2.format(new Date());
                // Txt_CurrentDate is overwritten with the full current date-time each time a
                // started row is drawn.
                Txt_CurrentDate.setText(currentDate);

                SimpleDateFormat dateFormatt = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long diff = 0;
                Date date_1 = null;
                Date date_2 = null;
                try {
                    // The current time is formatted and then parsed back in the same pattern,
                    // which drops its milliseconds.
                    date_1 = dateFormat.parse(currentDate);
                    date_2 = dateFormat.parse(resultString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A start stamp that does not parse returns the row without colours or a
                    // timer.
                    return rowView;
                }
                // Milliseconds since the start. For example, a start 10 minutes ago gives 600,000.
                diff = date_1.getTime() - date_2.getTime();
                // The row's own FABTIME in minutes. For example, "45" gives 45 × 60 × 1000 =
                // 2,700,000 ms. A non-numeric or null time leaves the row without a countdown.
                long m;
                try {
                    // The multiplication is done in int before widening to long, so it stays exact
                    // only up to 35,791 minutes. With 45 minutes and 10 elapsed, 2,700,000 >
                    // 600,000 leaves 2,100,000 ms, which shows as 0:35:00.
                    m = Integer.parseInt(cycleTimes.get(DESIGNING.get(position).getBarcode())) * 60 * 1000;
                } catch (NumberFormatException e) {
                    return rowView;
                }

                // diff becomes the time still left for this row, or 0 when it has run out
                if (m > diff) {
                    // Only rows still inside their cycle run the stamp lookup below. Expired rows
                    // skip it and are painted red.
                    diff  = m - diff;

                    // These are shared activity fields, cleared for each row so a failed or empty
                    // lookup cannot reuse another row's stamps.
                    FAbDATE = null;
                    FABENDDATE = null;
                    try {
                        // Runs once for each row drawn, on the main thread, each time the list
                        // redraws that row.
                        connect = ConnectionClass.CONN(Server);
                        // Looks up the start and end stamps of this row's barcode in the user's
                        // branch, and only where PRINTUSER > 0. FAbDATE and FABENDDATE are
                        // activity fields. They are cleared first, so when no row matches this
                        // row gets the default colours.
                        String query = "Select FABUPDATEENDDT,FABUPDATEDATE FROM DESIGNING " +
                                "WHERE BARCODE=? " +
                                "and BRANCODE = ? " +
                                "and PRINTUSER>0";
                        Log.d("a", query);
                        Log.d("query", query);
                        PreparedStatement preparedStatement = connect.prepareStatement(query);
                        preparedStatement.setString(1, DESIGNING.get(position).getBarcode());
                        preparedStatement.setString(2, EMPBRAN);
                        ResultSet rsr = preparedStatement.executeQuery();
                        Log.d("a", query);

                        if (rsr.next()) {
                            FABENDDATE = rsr.getString("FABUPDATEENDDT");
                            FAbDATE = rsr.getString("FABUPDATEDATE");

                            // Log.d rejects a null message, so a row with no end date throws here.
                            // The catch below swallows it after FAbDATE has already been set.
                            Log.d("asdef", FABENDDATE);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // colour the row by its fabrication start/end state
                    if (FAbDATE == null && FABENDDATE == null) {
                        // Both stamps missing: the Time text turns white over the default
                        // background.
                        viewHolder.Barcode.setTextColor(Color.BLACK);
                        viewHolder.Table.setTextColor(Color.BLACK);
                        viewHolder.Element.setTextColor(Color.BLACK);
                        viewHolder.Time.setTextColor(Color.WHITE);
                    } else if (FAbDATE != null && FABENDDATE == null) {

                        // Start recorded, no end: all four cells are blue with white text.
                        viewHolder.Barcode.setBackgroundColor(Color.BLUE);
                        viewHolder.Table.setBackgroundColor(Color.BLUE);
                        viewHolder.Element.setBackgroundColor(Color.BLUE);
                        viewHolder.Time.setBackgroundColor(Color.BLUE);

                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Table.setTextColor(Color.WHITE);
                        viewHolder.Element.setTextColor(Color.WHITE);
                        viewHolder.Time.setTextColor(Color.WHITE);


                    } else if (FAbDATE != null && FABENDDATE != null) {

                        // Both stamps present: the text cells turn magenta, while Time keeps its
                        // default background.
                        viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Table.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Element.setBackgroundColor(Color.MAGENTA);

                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Table.setTextColor(Color.WHITE);
                        viewHolder.Element.setTextColor(Color.WHITE);
                    }
                } else {
                    // An elapsed time at or past the cycle length makes diff zero, which marks the
                    // row as overdue.
                    diff = 0;
                }

                // Red overrides any colour above and marks a row whose cycle has run out.
                if (diff == 0) {

                    viewHolder.Barcode.setBackgroundColor(Color.RED);
                    viewHolder.Time.setBackgroundColor(Color.RED);
                    viewHolder.Element.setBackgroundColor(Color.RED);
                    viewHolder.Table.setBackgroundColor(Color.RED);
                    viewHolder.Barcode.setTextColor(Color.WHITE);
                    viewHolder.Table.setTextColor(Color.WHITE);

                    viewHolder.Element.setTextColor(Color.WHITE);
                    viewHolder.Time.setTextColor(Color.WHITE);
                }

                mTimeLeftInMillis = diff;

                // Ticks once a second from the remaining time. An overdue row starts with zero.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        mTimeLeftInMillis = (int) millisUntilFinished;

                        // Worked example: 5,400,000 ms is 5,400 s, 5,400 % 3,600 = 1,800 s, which
                        // is 30 minutes. The hour is 5,400 / 3,600 = 1 and the second field is 0,
                        // which gives "1:30:00".
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 3600;
                        int minutes = seconds / 60;
                        int sec = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hour = (int) (mTimeLeftInMillis / 1000) / 3600;

                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d",
                                hour, minutes, sec);

                        // Recomputes the same values from the unchanged mTimeLeftInMillis, so the
                        // second format gives the same text as the first.
                        seconds = (int) (mTimeLeftInMillis / 1000) % 3600;
                        minutes = seconds / 60;
                        sec = (int) (mTimeLeftInMillis / 1000) % 60;
                        hour = (int) (mTimeLeftInMillis / 1000) / 3600;

                        timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d",
                                hour, minutes, sec);

                        // viewHolder is captured by this timer, so each tick updates the row it
                        // was created for.
                        viewHolder.Time.setText(timeLeftFormatted);
                    }

                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                    }
                }.start();
                // Registered by position, so the next getView for this position, or onDestroy, can
                // cancel it.
                rowTimers.put(position, mCountDownTimer);
                mTimerRunning = true;


            }
            return rowView;
        }

        /**
         * Builds a new filter for each call. Matching uses the barcode against the master
         * itemsArrayList1, not the list currently shown.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter publishes results on the main thread. Replacing DESIGNING changes the
                    // list and the positions that getView and rowTimers use.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty query restores the master list itself, not a copy.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<fablistview2> filteredRows = new ArrayList<fablistview2>();
                        for (int i = 0; i < itemsArrayList1.size(); i++) {
                            // Both sides are upper-cased, so the match ignores case. For example,
                            // "ab" matches barcode "XAB12" because "XAB12" contains "AB".
                            if (itemsArrayList1.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Matching rows are copied into new objects, so the filtered list
                                // does not share its elements with itemsArrayList1.
                                fablistview2 row = new fablistview2(itemsArrayList1.get(i).getBarcode(), itemsArrayList1.get(i).getTableName(), itemsArrayList1.get(i).getElementID(), itemsArrayList1.get(i).getFabDate(),itemsArrayList1.get(i).getFabAudio());
                                filteredRows.add(row);
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else {
                        results.count = itemsArrayList1.size();
                        results.values = itemsArrayList1;
                    }
                    return results;
                }
            };
            return filter;
        }
    }
}
