/*
 * Runs the stock yard finishing screen for precast pieces: it lists the pieces of branch EMPBRAN
 * that passed casting QC but are not finished, and records finishing start and end for the barcode
 * shown in ScannedBarcode. The server, employee code and branch come from the "EcNo" shared
 * preferences and feed each ConnectionClass.CONN call. Start, Update and End open a yes/no dialog
 * whose yes handler reads the piece's DESIGNING row into static status fields and, by their
 * values, queues Addvalue to store the start or Addvalue1 to store completion (Update also queues
 * Addvalue2), then calls content() to reload the list. MyAppAdepter draws each row, colours it by
 * finishing progress and runs a per-row countdown kept in rowTimers, which onDestroy cancels.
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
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

public class StockYard extends AppCompatActivity {

    /**
     * Public static view references, shared by every instance and reassigned by Views() on each
     * onCreate; Btn_Start, Btn_Update and Btn_End each lead to a confirmation dialog.
     */
    public static Button Btn_Update,Btn_Start,Btn_End,Btn_RackScan;
    public static String RackName;
    public String ScanBarcode;
    /**
     * Barcode is a one-time copy of ScannedBarcode's text taken in Views(). The dialog lookups
     * fill the other four: FinishQcStatus holds the CASTQCSTATUS column, StockYardStatus holds
     * FINISHSTATUS, QCSTATUS holds FINISHQCSTATUS (End only) and TableValue holds
     * TABLEALLOCATENAME, which Addvalue2 uses as its table name.
     */
    public static String Barcode,QCSTATUS,FinishQcStatus, StockYardStatus , TableValue;
    /**
     * Set by FillSpinner to the VendorId of the last vendor row it reads.
     */
    public static String ContId;
    /**
     * The timer most recently started by getView; older row timers are reachable only through
     * rowTimers.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Row countdowns keyed by barcode: getView cancels a barcode's earlier timer before starting a
     * new one and then stores the new one, and onDestroy cancels them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Maps each listed barcode to its DEMOLDTIME text; filled by the list loads in Views() and
     * refresh() and parsed as whole hours in getView. A repeated barcode keeps the later row's
     * value.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    private boolean mTimerRunning;
    /**
     * Shared by every row timer: each getView seeds it with that row's remaining time and each
     * tick overwrites it, so it holds whichever timer ticked last.
     */
    private long mTimeLeftInMillis;
    private static final String default_notification_channel_id = "default" ;
    /**
     * Timing holds DEMOLDTIME of the last row loaded or the last barcode looked up; ScanTime is
     * the latest countdown text any row timer wrote and goes to the scan page; EMPBRAN is the
     * branch code from preferences used as the branch filter in the list, rack and table queries;
     * StkStartDate is set by the barcode text watcher.
     */
    public static String Timing,ScanTime,EMPBRAN,StkStartDate , Txt_StockYrdBarcode,Txt_CastEndDate,RackBarCode;
    /**
     * True once a list load has read its rows, false when ConnectionClass.CONN returns no
     * connection.
     */
    public static boolean Success;
    public static LinearLayout linear1;
    ConnectionClass con = new ConnectionClass();
    public static TextView Txt_Alart,ScannedBarcode,Txt_UpdateDate;
    public static EditText RackNo;
    public static Spinner contractType;
    /**
     * Shared connection field, reassigned by FillSpinner, the Update and End rack checks, the
     * dialogs and the Addvalue tasks; the contractor spinner's listener prepares its query on
     * whatever this field holds at that moment.
     */
    Connection connect;
    ListView StkYrdList;
    TextView TxtStkStartDate,TxtEcNo,Txt_CurrentTime,Txt_DeptCode,Txt_AlreadyUpdated,Stk1_UpdateDate,SelectedValue,Txt_PreviousStage,Txt_Phone,Txt_UPdateDateTime,Txt_RackNo;
    Button  Btn_Scan;
    /**
     * FINENDDATE and FINDATE carry each row's finishing end and start dates from getView's lookup
     * into its colouring; Date holds the cast QC date text of the row drawn last.
     */
    String REJBARCODE ,FINENDDATE,FINDATE ,UpdateUser,UpdateDate,RackNameValue,Server , Txt_RackNoValue,RackBarcode,Date;
    /**
     * Rows of the pending list. The adapter shows this very list until a search swaps in a
     * filtered copy, and content() clears it before refresh() refills it.
     */
    private ArrayList<StockYardListView> itemsArrayList = new ArrayList<StockYardListView>();
    public final static String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Rebuilt for each row read during a load, so it exists only once at least one row came back;
     * callers test it for null.
     */
    private MyAppAdepter myAppAdepter;


    @Override
    protected void onDestroy() {
        // The row timers tick until cancelled, so they stop with the screen.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Lays out the screen and runs Views(), which does all binding and loading synchronously
     * before the portrait lock is requested.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockyard);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        // keeps the screen in portrait mode
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }
    /**
     * Binds the views, fills the contractor spinner, reads the preferences, attaches every
     * listener and loads the pending pieces, in that order; the barcode text watcher and the
     * button handlers all rely on Server and EMPBRAN read here.
     */
    private void Views() {
        StkYrdList  = findViewById(R.id.StockYrdUpdateList);
        Btn_Scan = findViewById(R.id.Btn_StkYrdScan);
        contractType = findViewById(R.id.contract);
        Stk1_UpdateDate= findViewById(R.id.STK1_TxtUpdateDate1);
        Txt_CurrentTime=findViewById(R.id.Stkyrd_CurrentDate);
        Txt_DeptCode=findViewById(R.id.Stkyrd_Dept);
        TxtStkStartDate = findViewById(R.id.STK1_TxtStartDate1);
        Txt_UPdateDateTime = findViewById(R.id.StockYard_UpdateDateTime);
        TxtEcNo=findViewById(R.id.StockYard_TxtEcNo);
        Txt_Alart = findViewById(R.id.StockYard_Alart);
        linear1 = findViewById(R.id.linear1);
        Txt_PreviousStage = findViewById(R.id.StockYard_PrevsStatus);
        ScannedBarcode = findViewById(R.id.StockYard_TxtBARCODE1);
        // Taken once, before any scan, so it reflects the layout's starting text rather than a
        // later barcode.
        Barcode = ScannedBarcode.getText().toString();
        RackNo = findViewById(R.id.StockYard_EdtRackNoValue);
        Btn_RackScan = findViewById(R.id.StockYard_RackScan);
        // The rack input and its scan button start hidden; Update asks for a rack only while both
        // are visible, while End always asks for one.
        RackNo.setVisibility(View.INVISIBLE);
        Btn_RackScan.setVisibility(View.INVISIBLE);
        Txt_RackNo = findViewById(R.id.StockYard_TxtRackNo);
        Txt_UpdateDate = findViewById(R.id.Txt_StkStartDate);
        Txt_AlreadyUpdated = findViewById(R.id.StockYard_AlreadyUpdated);
        SelectedValue = findViewById(R.id.SelectedValue);
        Btn_Update = findViewById(R.id.StockYard_BtnUpdate);
        Btn_Start = findViewById(R.id.StockYard_BtnStart);
        Btn_End = findViewById(R.id.StockYard_BtnEnd);
        // FillSpinner reads Server from the preferences itself, since the read below has not run
        // yet, and it leaves its connection in the connect field for the spinner listener.
        FillSpinner();


        // Stored in the preference file "EcNo"; a missing key reads as "0".
        SharedPreferences EmpCode =getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String Rec11 =EmpCode.getString("EcNo", "0");
        EMPBRAN =EmpCode.getString("EMPBRAN", "0");
        Server = EmpCode.getString("Server", "0");

        // The employee code appears in both the department and EC number views; the Addvalue tasks
        // read TxtEcNo as the user who made the update.
        Txt_DeptCode.setText(Rec11);
        TxtEcNo.setText(Rec11);

        // While the barcode text equals "BARCODE", the Update, Start and End buttons begin
        // disabled.
        if (Barcode.equals("BARCODE")){
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Btn_Start.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Btn_End.setEnabled(false);
        }


        // Looks up the finishing start date whenever the scanned barcode changes and hides the rack views
        ScannedBarcode.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            // Runs on every change of the barcode text, including the clear done by a finished
            // Addvalue or Addvalue1, and uses its own local connection that it closes afterwards.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    Connection connect = ConnectionClass.CONN(Server);
                    String query = "Select FINISHUPDATEDATE from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement statement = connect.prepareStatement(query);
                    statement.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);

                    ResultSet rs = statement.executeQuery();
                    // Check whether a record exists for the barcode
                    if (rs.next()) {
                        StkStartDate = rs.getString("FINISHUPDATEDATE");
                        // Both outcomes hide the rack input and its scan button; a piece whose
                        // finishing has started (FINISHUPDATEDATE set) also hides linear1. When no
                        // row matches, nothing changes.
                        if (StkStartDate == null) {

                            RackNo.setVisibility(View.INVISIBLE);
                            Btn_RackScan.setVisibility(View.INVISIBLE);
                        } else {
                            RackNo.setVisibility(View.INVISIBLE);
                            Btn_RackScan.setVisibility(View.INVISIBLE);
                            linear1.setVisibility(View.INVISIBLE);
                        }

                    }
                    rs.close();
                    statement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(StockYard.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            }});
        // First load of the pending list, run on the main thread inside onCreate.
        try {
            Connection connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Pending pieces: HOLLOWTYPE 'N', CASTQCSTATUS 'Y', FINISHSTATUS 'N', branch
                // EMPBRAN, joined to MASTER_TABLE by table id to get the table name.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CASTQCUPDATEDATE,FINISHUPDATEDATE,D.DEMOLDTIME,D.FINISHQCUPDATEUSER,D.FINISHQCUPDATEDATE,D.TABLEALLOCATEID,D.FINISHQCAUDIO from DESIGNING D,MASTER_TABLE M WHERE D.HOLLOWTYPE = 'N' and FINISHSTATUS = 'N' and CASTQCSTATUS = 'Y' and BRANCODE = '" + EMPBRAN + "' and   D.TABLEALLOCATEID = M.TABLEID ";
                Log.d("a", query);
                Statement stmt1 = connect.createStatement();
                ResultSet rs1 = stmt1.executeQuery(query);
                if (rs1 != null) {
                    while (rs1.next()) {
                        // A failure on one row is printed and the loop moves on to the next row.
                        try {
                            UpdateDate = "";UpdateUser = "";REJBARCODE ="";
                            // Constructor order is barcode, table name, element, cast QC date,
                            // FINISHUPDATEDATE, table id and audio file; the search filter
                            // rebuilds rows in the same order, and the fifth value is shown as the
                            // row's start date.
                            itemsArrayList.add(new StockYardListView(rs1.getString("BARCODE"),
                                    rs1.getString("TABLEALLOCATENAME"),
                                    rs1.getString("ELEIDNAME"),
                                    rs1.getString("CASTQCUPDATEDATE"),
                                    rs1.getString("FINISHUPDATEDATE"),
                                    rs1.getString("TABLEALLOCATEID"),
                                    rs1.getString("FINISHQCAUDIO")));
                            Txt_CastEndDate = rs1.getString("CASTQCUPDATEDATE");
                            Timing = rs1.getString("DEMOLDTIME");
                            // Keyed by barcode so getView can find each row's own demould hours.
                            rowTimings.put(rs1.getString("BARCODE"), Timing);
                            UpdateDate  =   rs1.getString("FINISHQCUPDATEDATE") ;
                            UpdateUser  =   rs1.getString("FINISHQCUPDATEUSER") ;
                            REJBARCODE  =   rs1.getString("BARCODE") ;
                            // The adapter wraps itemsArrayList itself, so the one set after the
                            // last row shows every row read. Timing and Txt_CastEndDate keep the
                            // last row's values; rowTimings keeps each row's DEMOLDTIME.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, StockYard.this);
                            StkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            StkYrdList.setAdapter(myAppAdepter);
                        } catch (Exception e) {e.printStackTrace();}
                    }
                    rs1.close();
                    // Set only after every row was read; a null connection instead leaves the list
                    // empty and Success false.
                    Success = true;
                } else {
                    Success = false;
                }
                stmt1.close();
                connect.close();
            }}catch (Exception e){ e.printStackTrace();}

        // Opens the barcode scan page
        Btn_Scan.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // ScanTime is the countdown text most recently written by any row timer, sent to
                // the scan page as "Timing11"; it stays null until some row timer has ticked.
                String Time = ScanTime;
                Intent intet = new Intent(StockYard.this,StockYardScan.class);
                intet.putExtra("Timing11",Time);

                startActivity(intet);
            }
        });

        // Updates the details of the scanned barcode
        Btn_Update.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Txt_Alart.setText("");
                Txt_PreviousStage.setText("");Txt_AlreadyUpdated.setText("");



                // The rack is checked only while the rack input and its scan button are both
                // visible; otherwise Update goes straight to the confirmation dialog.
                if( RackNo.getVisibility() == View.VISIBLE && Btn_RackScan.getVisibility() == View.VISIBLE ) {
                    // An empty rack field stops here with an error on the field and no dialog.
                    if ("".equals(RackNo.getText().toString().trim())) {
                        RackNo.setError("Scan Rack Barcode.");
                        RackNo.requestFocus();
                        Txt_Alart.setText("");
                        Txt_PreviousStage.setText("");Txt_AlreadyUpdated.setText("");
                    }
                    else {
                        try {
                            connect = ConnectionClass.CONN(Server);
                            // Looks the scanned rack up within the employee's branch; only a match
                            // lets the dialog open.
                            String query = " select RACKNAME,RACKBARCODE from MASTER_RACK where RACKBARCODE = ? and BRANCHCODE = ?";
                            PreparedStatement statement = connect.prepareStatement(query);
                            statement.setString(1, RackNo.getText().toString());
                            statement.setString(2, EMPBRAN);
                            Log.e("query", query);

                            ResultSet rs = statement.executeQuery();
                            // Check whether a record exists for the rack barcode
                            if (rs.next()) {
                                RackNameValue = rs.getString("RACKNAME");



                                rs.close();
                                statement.close();
                            }
                            else {
                                // refuseRack closes the query and flags the field, and the return
                                // keeps the dialog from opening.
                                refuseRack(rs, statement);
                                return;
                            }
                        }
                        catch (SQLException ex) {
                        }
                        // Reached after a matching rack, and also after an SQLException, which the
                        // empty catch above drops.
                        Alert();

                    }

                }
                else {

                    Alert(); }}});

        Btn_RackScan.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // The rack field is emptied before the rack scan page opens, so it holds no
                // earlier rack while that page is showing.
                RackNo.setText("");
                Intent intet = new Intent(StockYard.this, StockYard1RackScan.class);
                startActivity(intet);
            }
        });
        // Starts the finishing work
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Start();
            }});

        // Ends the finishing work
        Btn_End.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Unlike Update, End always needs a rack, whether or not the rack views are
                // visible.
                if ("".equals(RackNo.getText().toString().trim())) {
                    RackNo.setError("Scan Rack Barcode.");
                    RackNo.requestFocus();
                }
                else {
                    try {
                        connect = ConnectionClass.CONN(Server);
                        // Same branch rack lookup as Update: a match goes on to End(), no match is
                        // refused.
                        String query = " select RACKNAME,RACKBARCODE from MASTER_RACK where RACKBARCODE = ? and BRANCHCODE = ?";
                        PreparedStatement statement = connect.prepareStatement(query);
                        statement.setString(1, RackNo.getText().toString());
                        statement.setString(2, EMPBRAN);
                        Log.e("query", query);

                        ResultSet rs = statement.executeQuery();
                        // Check whether a record exists for the rack barcode
                        if (rs.next()) {
                            RackNameValue = rs.getString("RACKNAME");



                            rs.close();
                            statement.close();
                        }
                        else {
                            refuseRack(rs, statement);
                            return;
                        }
                    }

                    catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Also reached when the rack query throws; the exception is printed and the
                    // dialog still opens.
                    End();
                }}});





        // Shows the vendor id of the selected contractor
        contractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                // Looks up the VendorId of the chosen contractor name and shows it in
                // SelectedValue, which Addvalue stores as FINISHCONTCODE.
                String myQuery = null;
                try
                {
                    if(con != null)
                    {
                        myQuery =  "select VendorId from Master_Party where VendorName = ? and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName ";

                        // Uses the shared connect field, not a fresh connection, so the query runs
                        // on whichever connection was assigned to that field last.
                        PreparedStatement stmt =  connect.prepareStatement(myQuery);
                        stmt.setString(1, contractType.getSelectedItem().toString());

                        ResultSet rs = stmt.executeQuery();

                        // If several active vendors share the name, the last VendorId wins; if
                        // none matches, as for the extra first entry when no vendor row has that
                        // name, SelectedValue keeps its earlier text.
                        while (rs.next()) {

                            String value = rs.getString("VendorId");

                            SelectedValue.setText(rs.getString("VendorId"));
                        }


                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

    }

    /**
     * No rack of this branch has the rack barcode, so Update and End stop here: completing would
     * store the text "null" as the piece's rack.
     */
    private void refuseRack(ResultSet rs, PreparedStatement statement) throws SQLException {
        rs.close();
        statement.close();
        RackNo.setError("Scan a Valid Rack");
        RackNo.requestFocus();
    }

    /**
     * Loads the contractor spinner with the names of active, undeleted vendors of VendorType '13',
     * sorted by name, and leaves the connection it opened in the connect field.
     */
    public void FillSpinner(){

        SharedPreferences sp = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String em = sp.getString("EcNo","0");
        String em1 = sp.getString("Server","0");
        // Also sets the Server field, which the rest of Views() then reads again from the
        // preferences.
        Server = em1;


        try
        {

            connect = ConnectionClass.CONN(em1);
            // With no connection the spinner gets no adapter and Success is false.
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            }else {
                Log.d("d","db1");

                Statement statement = connect.createStatement();
                ResultSet rs = statement.executeQuery("SELECT VendorName,VendorID FROM Master_Party WHERE VendorType='13' and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName");
                List<String> list = new ArrayList<String>();
                String name = null;
                String contId;
                while (rs.next())
                {
                     name = rs.getString("VendorName");
                    contId = rs.getString("VendorId");
                     // Overwritten on every row, so ContId ends as the last vendor's id.
                     ContId = contId;
                    list.add(name);

                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, list);
                contractType.setAdapter(adapter);
                // The adapter wraps this same list object, so the inserted name becomes entry 0,
                // ahead of the sorted vendors, without a new adapter.
                list.add(0, "Teemage");

            }
        }
        catch (Exception ex)
        {
            Toast.makeText(StockYard.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the list at once and reloads it one second later through refresh(); the adapter
     * shows this list unless a search has swapped in a copy.
     */
    public void content(){
        itemsArrayList.clear();
        refresh(1000);
    }

    private void refresh(int milliSeconds){
        // The Handler binds to the calling thread's looper, the main thread here, so the delayed
        // reload and its queries run there.
        final Handler handler11 = new Handler();
        handler11.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success= false;
                    } else {

                        // Same pending-piece query as the first load but without the FINISHQC
                        // columns, so UpdateDate, UpdateUser and REJBARCODE are not refreshed
                        // here.
                        String query = " Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CASTQCUPDATEDATE,FINISHUPDATEDATE,D.DEMOLDTIME,D.TABLEALLOCATEID,D.FINISHQCAUDIO from DESIGNING D,MASTER_TABLE M WHERE D.HOLLOWTYPE = 'N' and FINISHSTATUS = 'N' and CASTQCSTATUS = 'Y' and BRANCODE = '" + EMPBRAN + "' and  D.TABLEALLOCATEID = M.TABLEID ";
                        Statement stmt1 = connect.createStatement();
                        ResultSet rs1 = stmt1.executeQuery(query);
                        if (rs1 != null) {
                            while (rs1.next()) {
                                try {
                                    // Appends to the list that content() cleared, rebuilding the
                                    // adapter per row as the first load does.
                                    itemsArrayList.add(new StockYardListView(rs1.getString("BARCODE"),
                                            rs1.getString("TABLEALLOCATENAME"),
                                            rs1.getString("ELEIDNAME"),
                                            rs1.getString("CASTQCUPDATEDATE"),
                                            rs1.getString("FINISHUPDATEDATE"),
                                            rs1.getString("TABLEALLOCATEID"),
                                            rs1.getString("FINISHQCAUDIO")));

                                    Txt_CastEndDate  = rs1.getString("CASTQCUPDATEDATE");
                                    Timing = rs1.getString("DEMOLDTIME");
                                    rowTimings.put(rs1.getString("BARCODE"), Timing);
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, StockYard.this);
                                    StkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    StkYrdList.setAdapter(myAppAdepter);
                                } catch (Exception e) {e.printStackTrace();}
                            }
                            rs1.close();
                            Success= true;
                        } else {
                            Success= false;
                        }
                        stmt1.close();
                        connect.close();
                    }
                }catch (Exception e){ e.printStackTrace();}
            }
        }, milliSeconds);
    }

    // Records the finishing start user, contractor and date for the barcode
    class Addvalue extends AsyncTask<String,Void,String> {

        /**
         * Snapshots of view texts, taken in onPreExecute on the main thread, so doInBackground
         * uses the values seen when the task was queued.
         */
        String BARCODEVALUE, ECNOVALUE,TXTRACKNO,CONTTYPE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTRACKNO=RackNo.getText().toString();
            CONTTYPE = SelectedValue.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings)  {
            try {

                // Runs on AsyncTask's background thread and assigns the shared connect field.
                connect = ConnectionClass.CONN(Server);

                // Stores the start: the updating employee, the contractor's VendorId and the
                // timestamp that the dialog wrote into Txt_UPdateDateTime just before queuing this
                // task.
                String query = "UPDATE  [DESIGNING] SET  " +
                        "FINISHUPDATEUSER = ?," +
                        "FINISHCONTCODE=?," +
                        " FINISHUPDATEDATE = ?" +


                        " WHERE BARCODE = ?";
                Log.d("A", query);

                PreparedStatement preparedStatement = null;
                preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, ECNOVALUE);
                preparedStatement.setString(2, CONTTYPE);
                preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(4, BARCODEVALUE);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                // onPostExecute compares against this exact text; any other result, such as an
                // error message, skips the reset.
                return "Added successfully";
            }
            catch (SQLException e){
                e.printStackTrace();
                return e.getMessage().toString();
            }

            catch ( Exception ex )

            {
                return  ex.getMessage().toString();

            }
        }


        @Override
        protected void onPostExecute(String s) {


            // On success the barcode is cleared, which fires the barcode text watcher, and the
            // rack views and linear1 are hidden.
            if(s.equals("Added successfully")){
                Log.d("and", "checking3");
                ScannedBarcode.setText("");

                linear1.setVisibility(View.INVISIBLE);
                Btn_RackScan.setVisibility(View.INVISIBLE);
                RackNo.setVisibility(View.INVISIBLE);
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
            }
            Log.d("and", "checking4");
        }
    }
    /**
     * Records completion. onPreExecute, which runs on the main thread, resolves the piece's table
     * id and the scanned rack's id and name; doInBackground then writes the rack and end data,
     * resets the piece's open QCREJECT rows and clears one table flag.
     */
    class Addvalue1 extends AsyncTask<String,Void,String> {

        String BARCODEVALUE, ECNOVALUE,TXTRACKNO,TABLEID,STATUS,TABLE1STATUS,RACKNAME,Rack;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTRACKNO=RackNo.getText().toString();
            try {
                connect = ConnectionClass.CONN(Server);
                String query1 = "select TABLEID from MASTER_TABLE M , DESIGNING D WHERE D.BARCODE =? AND D.TABLEALLOCATEID = M.TABLEID AND D.BRANCODE = ?";
                Log.d("a", query1);
                PreparedStatement statement1 = connect.prepareStatement(query1);
                statement1.setString(1, BARCODEVALUE.toString().trim());
                statement1.setString(2, EMPBRAN);
                ResultSet rs2 = statement1.executeQuery();
                // With no matching piece TABLEID stays null, and the table queries below bind the
                // text "null" through String.valueOf.
                if (rs2.next()) {
                    TABLEID = rs2.getString("TABLEID");
                }
                String query4 = "select RACKID,RACKNAME from MASTER_RACK where RACKBARCODE = ? and BRANCHCODE = ?";
                Log.d("query4", query4);
                PreparedStatement statement4 = connect.prepareStatement(query4);
                statement4.setString(1, RackNo.getText().toString());
                statement4.setString(2, EMPBRAN);
                ResultSet rs4 = statement4.executeQuery();

                if (rs4.next()) {
                    Rack = rs4.getString("RACKID");
                    RACKNAME = rs4.getString("RACKNAME");
                    Log.d("rack", Rack);
                }

            }catch (Exception e){
                // Any failure here is only printed, leaving TABLEID, Rack and RACKNAME null for
                // doInBackground.
                e.printStackTrace();

            }

        }

        @Override
        protected String doInBackground(String... strings)  {
            try {

                connect = ConnectionClass.CONN(Server);
                // Completes the piece: rack name, rack id, end user, FINISHSTATUS 'Y' and the end
                // timestamp from Txt_UPdateDateTime; once FINISHSTATUS is 'Y' the piece no longer
                // matches the pending list query.
                String query3 = "UPDATE  [DESIGNING] SET  " +
                        " RACKNAME = ?," +
                        "RACKNO = ?," +
                        "[FINISHUPDATEENDUSER] = ?," +
                        "FINISHSTATUS = 'Y'," +
                        " FINISHUPDATEENDDT = ?" +


                        " WHERE BARCODE = ?";
                Log.d("query",query3);

                PreparedStatement preparedStatement = connect.prepareStatement(query3);
                // The Update and End buttons refuse a rack barcode with no rack in this branch. If
                // no rack row matched anyway, RACKNAME and Rack are still null, and String.valueOf
                // writes the text "null" into both columns.
                preparedStatement.setString(1, String.valueOf(RACKNAME));
                preparedStatement.setString(2, String.valueOf(Rack));
                preparedStatement.setString(3, ECNOVALUE);
                preparedStatement.setString(4, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(5, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                Log.d("query",query3);
                preparedStatement.close();

                // Rows of this barcode and branch with STATUS '1' are set to '0' and stamped with
                // the current EC number.
                String query5 = "UPDATE QCREJECT SET STATUS = '0',ECNO =?" +


                        " WHERE BARCODE = ? AND BRANCHCODE=? AND STATUS = '1'";
                Log.d("query2",query5);

                PreparedStatement statement5 = null;
                statement5 = connect.prepareStatement(query5);
                statement5.setString(1, TxtEcNo.getText().toString());
                statement5.setString(2, BARCODEVALUE.toString().trim());
                statement5.setString(3, EMPBRAN);
                statement5.executeUpdate();
                statement5.close();
                // Reads both table flags so that one of them can be cleared below.
                String query7 = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ?";
                Log.d("query3",query7);
                PreparedStatement statement1 = connect.prepareStatement(query7);
                statement1.setString(1, String.valueOf(TABLEID));
                ResultSet rs1 = statement1.executeQuery();
                if (rs1.next()) {
                    TABLE1STATUS = rs1.getString("TABLE1STATUS");
                    STATUS = rs1.getString("STATUS");
                }
                String Query6 = null;
                // Only one flag is cleared per completion, and TABLE1STATUS is tested first.
                // STATUS is cleared only when TABLE1STATUS is not "Y". When neither is "Y" (or no
                // table row was found), there is nothing to clear.
                if ("Y".equals(TABLE1STATUS) ) {
                    Query6 = "update MASTER_TABLE set TABLE1STATUS='N' where TABLEID = ? and BRANCHCODE=?";
                } else if ("Y".equals(STATUS)) {
                    Query6 = "update MASTER_TABLE set STATUS='N' where TABLEID = ? and BRANCHCODE=?";
                }
                if (Query6 != null) {
                    Log.d("x", Query6);
                    PreparedStatement statement7 = connect.prepareStatement(Query6);
                    statement7.setString(1, String.valueOf(TABLEID));
                    statement7.setString(2, EMPBRAN);
                    statement7.executeUpdate();
                    statement7.close();
                }
                // Returned only after every statement ran; an exception in any of them returns its
                // message instead, and the statements after it are not run.
                return "Added successfully";
            }
            catch (SQLException e){
                e.printStackTrace();
                return e.getMessage().toString();
            }

            catch ( Exception ex )

            {
                return  ex.getMessage().toString();

            }
        }


        @Override
        protected void onPostExecute(String s) {


            // Same reset as in Addvalue, plus the completion message.
            if(s.equals("Added successfully")){
                Log.d("and", "checking1");
                Txt_Alart.setText("Finishing Work Completed for this Barcode");
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                linear1.setVisibility(View.INVISIBLE);
                Btn_RackScan.setVisibility(View.INVISIBLE);
                RackNo.setVisibility(View.INVISIBLE);
            }
            Log.d("and", "checking2");
        }
    }
     /**
      * Sets STATUS 'N' on each MASTER_TABLE row whose TABLENAME equals TableValue, the table name
      * read by the Update dialog, with no branch condition; only that dialog queues it, right
      * after Addvalue1.
      */
     class Addvalue2 extends AsyncTask<String,Void,String> {

         String BARCODEVALUE, ECNOVALUE,TXTRACKNO;
         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             BARCODEVALUE = ScannedBarcode.getText().toString();
             ECNOVALUE = TxtEcNo.getText().toString();
             TXTRACKNO=RackNo.getText().toString();

         }

         @Override
         protected String doInBackground(String... strings)  {

             try {

                 connect = ConnectionClass.CONN(Server);
                 String query = "UPDATE  [MASTER_TABLE] SET  " +

                         "STATUS = 'N'"+

                         " WHERE TABLENAME = ?";

                 PreparedStatement preparedStatement1 = null;
                 preparedStatement1 = connect.prepareStatement(query);
                 // String.valueOf turns a null TableValue into the text "null".
                 preparedStatement1.setString(1, String.valueOf(TableValue));
                 preparedStatement1.executeUpdate();
                 preparedStatement1.close();

                 return "Added successfully";
             }
             catch (SQLException e){
                 e.printStackTrace();
                 return e.getMessage().toString();
             }

             catch ( Exception ex )

             {
                 return  ex.getMessage().toString();

             }
         }


         @Override
         protected void onPostExecute(String s) {

             if(s.equals("Added SuccessFully")){

             }

         }
     }

    /**
     * Update's confirmation dialog. On yes it reads the scanned piece's DESIGNING row and then
     * picks one outcome: casting QC pending, start (Addvalue), completion (Addvalue1 then
     * Addvalue2), rack missing or already updated.
     */
    private void Alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Question");

        builder.setMessage("Do You Want Update This Details..?");

        // if the Yes button pressed thent it will call
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {



                try {
                    // Reassigns the shared connect field for this lookup.
                    connect = ConnectionClass.CONN(Server);

                    // Cleared so that a barcode with no matching row takes none of the branches
                    // below, rather than an earlier barcode's values.
                    FinishQcStatus = "";StockYardStatus = "";
                    String query = "Select CASTQCUPDATEDATE,DEMOLDTIME,FINISHUPDATEDATE,CASTQCSTATUS,FINISHSTATUS,TABLEALLOCATENAME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement usr = connect.prepareStatement(query);
                    usr.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);


                    ResultSet rs = usr.executeQuery();
                    // Check whether a record exists for the barcode
                    if (rs.next()) {
                        Txt_CastEndDate = rs.getString("CASTQCUPDATEDATE");
                        Timing = rs.getString("DEMOLDTIME");
                        Txt_UpdateDate.setText(rs.getString("FINISHUPDATEDATE"));
                        // CASTQCSTATUS goes into FinishQcStatus and FINISHSTATUS into
                        // StockYardStatus; the branches below test these two.
                        FinishQcStatus =rs.getString("CASTQCSTATUS");
                        StockYardStatus =rs.getString("FINISHSTATUS");
                        TableValue = rs.getString("TABLEALLOCATENAME");


                    }
                    rs.close();
                    usr.close();
                } catch (SQLException ex) {
                    Toast.makeText(StockYard.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    // A failed lookup shows its message and stops before any branch.
                    return;
                }
                if (FinishQcStatus.equals("N")) {
                    Txt_Alart.setText("Casting Qc Stage Pending .. ");
                    Txt_PreviousStage.setTextColor(Color.RED);


                }
               else if (FinishQcStatus.equals("Y") && StockYardStatus.equals("N") && Txt_UpdateDate.getText()=="") {


                            // The pattern gives a four-digit year with dots, two spaces before the
                            // time and a trailing space; this text is what Addvalue and Addvalue1
                            // store.
                            String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                            Txt_UPdateDateTime.setText(timeStamp);
                            new Addvalue().execute("");
                            Txt_Alart.setText("Finishing Work Started for this Barcode");
                            String group = Txt_Alart.getText().toString() ;
                            SpannableString ss = new SpannableString(group);
                            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                            // In "Finishing Work Started for this Barcode", indices 15 to 22 are
                            // "Started " (the end index 23 is exclusive), so only that word and
                            // its space turn blue.
                            ss.setSpan(fcsBlue, 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alart.setText(ss);
                            Btn_Update.setEnabled(false);
                // Reloads the list about a second later so the piece's row shows its new state.
                content();


                } if (FinishQcStatus.equals("Y") && Txt_UpdateDate.getText() !="" && !RackNo.getText().toString().equals("")  && StockYardStatus.equals("N"))

                {
                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(timeStamp);

                    // AsyncTask.execute queues on the shared serial executor, so Addvalue2's
                    // update runs after Addvalue1's.
                    new Addvalue1().execute("");
                    new Addvalue2().execute("");

                    Txt_Alart.setText("Finishing Work Completed for this Barcode");
                    String group = Txt_Alart.getText().toString() ;
                    SpannableString ss = new SpannableString(group);
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    // In "Finishing Work Completed for this Barcode", indices 15 to 24 are
                    // "Completed " (end 25 exclusive).
                    ss.setSpan(fcsBlue, 15, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);
                    // Emptied for the next piece; Addvalue1 already copied the rack text, because
                    // execute runs onPreExecute before returning.
                    RackNo.setText("");
                    Btn_Update.setEnabled(false);
                    if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                    content();
                }

                else if (Txt_UpdateDate.getText() !="" && RackNo.getText().equals(""))
                {
                    RackNo.setError("Scan a Rack Barcode..");
                    RackNo.requestFocus();
                }
                else if(StockYardStatus.equals("Y"))
                {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_AlreadyUpdated.setTextColor(Color.RED);
                }
            }});


        // if the No button pressed thent call this butten
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });

        // it is used to stay the dialog box
        builder.setCancelable(false);


        //used to show the message
        builder.show();
    }

    /**
     * Start button's dialog: same DESIGNING lookup as Update, but the only write it can make is
     * the start; an unknown, pending or completed piece just gets a message.
     */
    private void Start() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Question");

        builder.setMessage("Do You Want Update This Details..?");

        // if the Yes button pressed thent it will call
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                try {
                    connect = ConnectionClass.CONN(Server);

                    // Presets for when no row matches: the empty StockYardStatus sends that case
                    // to the first branch below before the "N" in FinishQcStatus is tested.
                    FinishQcStatus  = "N";StockYardStatus = "";
                    String query = "Select CASTQCUPDATEDATE,DEMOLDTIME,FINISHUPDATEDATE,CASTQCSTATUS,FINISHSTATUS,TABLEALLOCATENAME,FINISHUPDATEDATE from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement usr = connect.prepareStatement(query);
                    usr.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);

                    ResultSet rs1 = usr.executeQuery();
                    // Check whether a record exists for the barcode
                    if (rs1.next()) {
                        Txt_CastEndDate = rs1.getString("CASTQCUPDATEDATE");
                        Timing = rs1.getString("DEMOLDTIME");
                        Txt_UpdateDate .setText(rs1.getString("FINISHUPDATEDATE"));
                        FinishQcStatus  =rs1.getString("CASTQCSTATUS");
                        StockYardStatus =rs1.getString("FINISHSTATUS");
                        TableValue = rs1.getString("TABLEALLOCATENAME");

                    }
                    rs1.close();
                    usr.close();

                } catch (SQLException ex) {
                    Toast.makeText(StockYard.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // StockYardStatus was preset to "" above. It is still "" only when no DESIGNING
                // row matched; a failed query returns above with its error.
                if (StockYardStatus .equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");

                }
                else if (FinishQcStatus .equals("N")) {
                    // CASTQCSTATUS 'N': casting QC has not passed yet, so nothing is written.
                    Txt_Alart.setText("Casting Qc Stage Pending .. ");
                    Txt_Alart.setTextColor(Color.RED);

                }
                else if (FinishQcStatus .equals("Y") && StockYardStatus .equals("N") && Txt_UpdateDate.getText() =="") {

                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(timeStamp);
                    // Addvalue captures the barcode, EC number and contractor id in onPreExecute
                    // before this method goes on.
                    new Addvalue().execute("");

                    Txt_Alart.setText("Finishing Work Started for this Barcode");
                    Txt_Alart.setTextColor(Color.BLUE);

                    String group = Txt_Alart.getText().toString() ;
                    SpannableString ss = new SpannableString(group);
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    ss.setSpan(fcsBlue, 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);
                    Btn_Update.setEnabled(false);

                   // content() clears the list and schedules the reload, then the adapter is told
                   // to redraw.
                   content ();
                    if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                }
                else if (Txt_UpdateDate.getText() !=null && RackNo.getText().equals(""))

                {
                    RackNo.setError("Scan a Rack Barcode..");
                    RackNo.requestFocus();
                }
                else if(StockYardStatus .equals("Y"))
                {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);

                }
            }});


        // if the No button pressed thent call this butten
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });


        // it is used to stay the dialog box
        builder.setCancelable(false);


        //used to show the message
        builder.show();
    }

    /**
     * End button's dialog: it records only completion, and only for a piece with CASTQCSTATUS 'Y',
     * FINISHSTATUS 'N' and FINISHQCSTATUS 'Y'; it queues Addvalue1 without Addvalue2.
     */
    private void End() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Question");

        builder.setMessage("Do You Want Update This Details..?");

        // if the Yes button pressed thent it will call
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // These are cleared before the lookup, so a barcode with no row leaves
                // FinishQcStatus empty. The completion branch needs CASTQCSTATUS "Y" and so cannot
                // run for it; the NoValue toast shows instead.
                Txt_CastEndDate = "";
                Timing = "";
                Txt_UpdateDate.setText("");
                FinishQcStatus = "";
                StockYardStatus = "N";
                TableValue = "";
                QCSTATUS = "";
                try {
                    connect = ConnectionClass.CONN(Server);

                    String query = "Select CASTQCUPDATEDATE,DEMOLDTIME,FINISHUPDATEDATE,CASTQCSTATUS,FINISHSTATUS,TABLEALLOCATENAME,FINISHQCSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N' ";
                    PreparedStatement usr = connect.prepareStatement(query);
                    usr.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);

                    ResultSet rs = usr.executeQuery();
                    // Check whether a record exists for the barcode
                    if (rs.next()) {

                        Txt_CastEndDate = rs.getString("CASTQCUPDATEDATE");
                        Timing = rs.getString("DEMOLDTIME");
                        Txt_UpdateDate.setText(rs.getString("FINISHUPDATEDATE"));
                        FinishQcStatus =rs.getString("CASTQCSTATUS");
                        StockYardStatus =rs.getString("FINISHSTATUS");
                        TableValue = rs.getString("TABLEALLOCATENAME");
                        QCSTATUS = rs.getString("FINISHQCSTATUS");

                        Log.d("status", String.valueOf(QCSTATUS));
                    }
                    rs.close();
                    usr.close();
                }

                catch (SQLException ex) {

                    // Unlike Start and Update, a failed lookup does not return: the cleared values
                    // fail both tests below (QCSTATUS "" is neither "N" nor "Y") and the "NoValue"
                    // toast shows.
                    Toast.makeText(StockYard.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                Log.d("status1", String.valueOf(QCSTATUS));
                // A null FINISHQCSTATUS passes neither this test nor the "Y" needed below, so it
                // also ends at the "NoValue" toast.
                if ("N".equals(QCSTATUS)) {
                    Txt_Alart.setText("Finishing QC Stage Pending");
                    Toast.makeText(StockYard.this, "Finishing QC Stage Pending", Toast.LENGTH_SHORT).show();
                    Txt_Alart.setTextColor(Color.BLUE);

                }
                else if (FinishQcStatus.equals("Y") && StockYardStatus.equals("N")  && "Y".equals(QCSTATUS) && Txt_UpdateDate.getText() !="" && RackNo.getText()!=null ) {
                    Log.d("a", "status");
                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(timeStamp);
                    // Only Addvalue1 runs here; the STATUS reset by table name that Update's
                    // dialog also queues is not done.
                    new Addvalue1().execute("");

                    Txt_Alart.setText("Finishing Work Completed for this Barcode");
                    Toast.makeText(StockYard.this, "Finishing Work Completed for this Barcode", Toast.LENGTH_SHORT).show();
                    Txt_Alart.setTextColor(Color.BLUE);

                    String group = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(group);
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    ss.setSpan(fcsBlue, 15, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);
                    RackNo.setText("");
                    Btn_Update.setEnabled(false);

                    // Reloads the list a second later; the query then omits rows whose
                    // FINISHSTATUS is already 'Y'.
                    content();
                    if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(StockYard.this, "NoValue", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // if the No button pressed thent call this butten
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });


        // it is used to stay the dialog box
        builder.setCancelable(false);


        //used to show the message
        builder.show();
    }

//*********************************************************************************************************************************************
//........................................... for the Action bar menu

    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into the same menu in turn.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view,menu);
        getMenuInflater().inflate(R.menu.search,menu);
        MenuItem search = menu.findItem(R.id.search);

        MenuItem signout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem System = menu.findItem(R.id.action_changepassword);
        //***** FOR SEARCH *****\\
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        // Each change of the search text filters the list by barcode; submitting returns true, so
        // the query is treated as handled there.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only after a load returned a row, so typing before that does
                // nothing.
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


        //***** FOR SINGOUT*****\\
        signout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(StockYard.this, LogInClass.class);
                // Starts the login screen with CLEAR_TOP and NEW_TASK and finishes this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }

        });
        //***** FOR REFRESH*****\\
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Restarts this screen with both transitions disabled; the new instance reloads
                // everything in onCreate, and this one's onDestroy cancels its row timers.
                Intent intent=new Intent(StockYard.this,StockYard.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
               return false;

            }
        });
        //***** FOR CHANGE PASSWORD *****\\
        System.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the change password screen and finishes this one.
                Intent intent = new Intent(StockYard.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //---------------------------------------------------------------------------------------------MY ADAPTER -------------------------------------------------------------------------------------------



    public class MyAppAdepter extends BaseAdapter{

        /**
         * The rows currently shown: itemsArrayList itself when built, or the list publishResults
         * hands over after a search.
         */
        public List<StockYardListView> DESIGNING;
        public Context context;
        ArrayList<StockYardListView> arrayList;
        LayoutInflater inflater;



        private MyAppAdepter(List<StockYardListView> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            // A separate copy of the rows taken at construction.
            arrayList = new ArrayList<StockYardListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the shown rows, so a search shrinks the list.
            return DESIGNING.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position, not the row object.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A new row view is inflated on every call, with convertView not used, and each call
            // may also query the database and start a countdown.
            View rowView = getLayoutInflater().inflate(R.layout.stockyardlistview, parent, false);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.StkYrdBarCode);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.StkYrdTable);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.StkYrdElement);
            viewHolder.Time = (TextView) rowView.findViewById(R.id.StkYrdTime);
            viewHolder.TableId = (TextView) rowView.findViewById(R.id.StkYrdTableId);
            viewHolder.CastQcDate = (TextView) rowView.findViewById(R.id.StkYrdCastQcDate);
             viewHolder.StkYrdStartDate = (TextView) rowView.findViewById(R.id.StkYrdStartDate);
             viewHolder.LoadQcAudio = rowView.findViewById(R.id.LoadQcAudio);





            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String BARCODE = DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            // "Time" stays until the row's countdown first ticks.
            viewHolder.Time.setText("" + "Time");
            viewHolder.TableId.setText("" + DESIGNING.get(position).getTableId());
            viewHolder.CastQcDate.setText("" + DESIGNING.get(position).getCastQcDate());
            viewHolder.LoadQcAudio.setText("" + DESIGNING.get(position).getLoadQcAudio());
            final String Audio = DESIGNING.get(position).getLoadQcAudio();
            // "" + null yields "null", so a missing cast QC date becomes the text "null", which
            // the countdown test below checks for.
            Date = "" + DESIGNING.get(position).getCastQcDate();
            // Tapping the barcode plays the row's QC audio from the server, or shows the barcode
            // in a toast when the row has no audio file.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        if (Audio == null) {
                            Toast.makeText(StockYard.this, " " + "Barcode:" +
                                    DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                            mp.release();
                        } else {
                            // Built from APIUtils.BASE_URL, the folder "UserAudio/" and the row's
                            // file name, and shown in a toast.
                            String Url = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getLoadQcAudio();
                            Toast.makeText(StockYard.this, Url, Toast.LENGTH_SHORT).show();
                            Log.d("a", Url);
                            mp.setDataSource(Url);
                            // prepare() is the blocking form, so this click waits until the player
                            // is ready.
                            mp.prepare();
                            // The player is released once the recording has played.
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();
                            Toast.makeText(StockYard.this, "Recording Playing and" + " " + "Your Barcode:" +
                                    DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {

                        e.printStackTrace();
                        // A failed setDataSource or prepare releases the player here.
                        mp.release();
                    }
                }
            });
            // Tapping the table or the element name repeats it in a toast.
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();

                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();

                }
            });

            // The fifth constructor value, FINISHUPDATEDATE, is shown here as the row's start
            // date.
            viewHolder.StkYrdStartDate.setText("" + DESIGNING.get(position).getStockYardStartDate());
            String ElementId = "" +DESIGNING.get(position).getStockYardStartDate();


            rowView.setTag(viewHolder);
            // Rows without a cast QC date get no countdown and no progress colouring.
            if (!Date.equals("null")) {

                Log.d("CHECK","check5");
                String getCastDate11 =Date;
                // Cuts to 19 characters, the length of "yyyy-MM-dd HH:mm:ss", dropping anything
                // after it such as fractional seconds.
                if(getCastDate11.length() > 4) {
                    getCastDate11 = getCastDate11.substring(0, 19);
                }

                String getCastDate1 =Txt_CurrentTime.getText().toString();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Now is formatted in the same pattern the cast date is parsed with, so both sides
                // of the subtraction are read alike; every drawn row also writes it into the
                // current time view.
                String formattedDate = sdf.format(new Date());
                Txt_CurrentTime.setText(formattedDate);

                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = dateFormat.parse(formattedDate);
                    date2 = dateFormat.parse(getCastDate11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Milliseconds since the cast QC date; ten hours, for instance, give 36,000,000.
                long diff = date1.getTime() - date2.getTime();

                // DEMOLDTIME is read as whole hours and turned into milliseconds, so 12 hours
                // gives 43,200,000. The product is worked out in int before it is widened to long,
                // so it stays exact only up to 596 hours, where 2,147,483,647 ms is about 596.5 h.
                // rowTimings holds each listed row's own DEMOLDTIME.
                long TimeStamp1 = (Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60 * 60 * 1000);
                long finalTmpStamp = 0;
                Log.d("CHECK", "check6");
                // Only a row still inside its demould time gets colouring and a real countdown.
                // Example: 12 hours (43,200,000) minus 10 hours elapsed (36,000,000) leaves
                // 7,200,000 ms, which a tick shows as "2:00:00". Otherwise finalTmpStamp stays 0.
                if (TimeStamp1 > diff) {
                    Log.d("CHECK", "check4");
                    finalTmpStamp = TimeStamp1 - diff;
                    try {

                        // Reads the piece's finishing start and end dates over a local connection,
                        // closed below.
                        Connection connect = ConnectionClass.CONN(Server);

                        String query = "Select FINISHUPDATEENDDT,FINISHUPDATEDATE FROM DESIGNING WHERE BARCODE=? and BRANCODE = ?";
                        Log.d("a", query);

                        PreparedStatement Data = connect.prepareStatement(query);
                        Data.setString(1, DESIGNING.get(position).getBarcode());
                        Data.setString(2, EMPBRAN);
                        Log.d("query", query);

                        ResultSet rs11 = Data.executeQuery();
                        Log.d("a", query);
                        if (rs11.next()) {

                            // These are fields: when no row matches or the query fails, they keep
                            // the previous row's values and the colouring follows those.
                            FINENDDATE = rs11.getString("FINISHUPDATEENDDT");
                            FINDATE = rs11.getString("FINISHUPDATEDATE");
                            Log.d("asdef", FINDATE);

                        }
                        rs11.close();
                        Data.close();
                        connect.close();
                    } catch (Exception e) {e.printStackTrace();}

                    // Colours the row by finishing progress: not started, started, completed
                    if (FINDATE ==null && FINENDDATE ==null)
                    {
                        Log.d("CHECK", "check1");
                        viewHolder.Barcode.setTextColor(Color.BLACK); viewHolder.Table.setTextColor(Color.BLACK); viewHolder.Element.setTextColor(Color.BLACK);
                    }
                    else if (FINDATE !=null && FINENDDATE==null)
                    {Log.d("CHECK", "check2");
                        viewHolder.Barcode.setBackgroundColor(Color.BLUE);viewHolder.Table.setBackgroundColor(Color.BLUE);viewHolder.Element.setBackgroundColor(Color.BLUE); viewHolder.Time.setBackgroundColor(Color.BLUE);
                        viewHolder.Barcode.setTextColor(Color.WHITE); viewHolder.Table.setTextColor(Color.WHITE); viewHolder.Element.setTextColor(Color.WHITE);viewHolder.Time.setTextColor(Color.WHITE);
                    }
                    else if (FINDATE  !=null &&  FINENDDATE !=null)
                    {Log.d("CHECK", "check3");
                        viewHolder.Barcode.setBackgroundColor(Color.MAGENTA); viewHolder.Table.setBackgroundColor(Color.MAGENTA); viewHolder.Element.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Barcode.setTextColor(Color.WHITE); viewHolder.Table.setTextColor(Color.WHITE); viewHolder.Element.setTextColor(Color.WHITE);
                    }
                }

                    if (viewHolder.Time.getText().toString().equals("Time Out")) {

                        viewHolder.Barcode.setBackgroundColor(Color.RED);
                        viewHolder.Time.setBackgroundColor(Color.RED);
                        viewHolder.Element.setBackgroundColor(Color.RED);
                        viewHolder.Table.setBackgroundColor(Color.RED);

                        viewHolder.Barcode.setTextColor(Color.WHITE);
                         viewHolder.Table.setTextColor(Color.WHITE);
                        viewHolder.Element.setTextColor(Color.WHITE);
                        viewHolder.Time.setTextColor(Color.WHITE);

                    }





                // Each row counts down from its own DEMOLDTIME.
                mTimeLeftInMillis = finalTmpStamp;
                // Every getView call starts a new timer that ticks once a second and writes into
                // this row's Time view. mCountDownTimer only ever refers to the latest one.
                // A row drawn again gets a new timer, so its earlier one is cancelled.
                rowTimers.cancel(DESIGNING.get(position).getBarcode());
                // CountDownTimer calls back on the thread that created it, so each tick can set
                // this row's Time view directly.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example tick: 5,025,000 ms is 5,025 s, giving hours 1, minutes 1,425 /
                        // 60 = 23 and seconds 45, shown as "1:23:45".
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int minutes11 = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds11 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours11 = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeToDisplay11 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours11, minutes11, seconds11);

                        int minutes1 = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;

                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);


                        viewHolder.Time.setText(timeLeftFormatted);
                        // Every ticking row writes here, so ScanTime holds whichever row ticked
                        // last.
                        ScanTime = viewHolder.Time.getText().toString();

                    }

                    @Override
                    public void onFinish() {
                        // A zero-length countdown finishes without a tick, so that row's Time view
                        // keeps the text "Time".
                        mTimerRunning = false;
                    }
                }.start();
                // Stored under the barcode so that a redraw of this row or onDestroy can cancel
                // it.
                rowTimers.put(DESIGNING.get(position).getBarcode(), mCountDownTimer);

                mTimerRunning = true;
            }







            return rowView;
        }


        /**
         * Holds one row's text views; it is set as the row's tag, and getView builds a new one on
         * each call.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time, TableId,CastQcDate,StkYrdStartDate ,LoadQcAudio ;

        }
        public Filter getFilter() {
            // Matches rows whose barcode contains the typed text, ignoring case: "ab12" matches
            // "XAB123". An empty or null query gives back itemsArrayList itself.
            return new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown list and redraws; getCount then follows the filtered
                    // size.
                    DESIGNING = (ArrayList<StockYardListView>) results.values;
                    notifyDataSetChanged();

                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList filteredRows = new ArrayList();

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Copies each matching row with the same seven values in
                                // constructor order.
                                StockYardListView stockYardListView = new StockYardListView(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getCastQcDate(), itemsArrayList.get(i).getStockYardStartDate(), itemsArrayList.get(i).getTableId(),itemsArrayList.get(i).getLoadQcAudio());
                                filteredRows.add(stockYardListView);
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;

                    }
                    return results;
                }

            };

        }

        public Locale getfilter() {
            return null;
        }

    }

    //---------------------------------------------------------------------------------------------MY ADAPTER -------------------------------------------------------------------------------------------
}
