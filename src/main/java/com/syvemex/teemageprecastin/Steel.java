/*
 * Runs the steel stage for barcoded DESIGNING rows on an Android screen: it lists the rows in the
 * user's branch that are waiting for steel work and lets the user start or end steel work for a
 * scanned barcode. onCreate reads the employee number, branch and server from the EcNo preferences
 * and loads the pending rows into itemsArrayList. MyAppAdepter shows those rows, and its getView
 * draws a countdown for each row from that row's STEELTIME and colours the row by its start and
 * end dates. Start and End each confirm with a dialog, re-read the barcode's status columns into
 * the static status fields, then run Addvalue to record the start or Addvalue1 to mark steel done.
 * The dialog writes the timestamp into Txt_UPdateDateTime and the task reads it back from there;
 * on success each task restarts this activity so onCreate reloads the list.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Views and status fields are public static, so other classes can reach them; the status strings
 * are filled by the dialog queries and read right after, in the same click handler.
 */
public class Steel extends AppCompatActivity {
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    /**
     * BRANCH comes from preferences in onCreate and filters every query here. The four status
     * strings are overwritten by each Alert, Start or End query and decide which branch of that
     * dialog runs.
     */
    public static String BRANCH, ProductionStatus, UpdateStartDate, currentDate, SteelStatus, SteelPrefixStatus, FabStatus;
    public static Button Btn_Start, Btn_End, Btn_Update, Btn_RackScan;
    /**
     * Holds the barcode being worked on. onCreate compares it with the placeholder text BARCODE,
     * Btn_Start compares it with RackBarcode, and both update tasks use it as the row key.
     */
    public static TextView ScannedBarcode;
    public static String Txt_SteelStartDate;
    public static TextView Txt_Alart;
    public static boolean Success = false;
    public static TextView RackText;
    public static EditText SteelWeight;
    public static TextView WeightText;
    ListView SteelBending_List;
    ConnectionClass con = new ConnectionClass();
    public String msg;
    /**
     * Rows of the pending list. MyAppAdepter keeps this same list object as DESIGNING, not a copy,
     * so clearing it in content also empties what getCount reports, unless a filter has already
     * replaced DESIGNING.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<>();
    private MyAppAdepter myAppAdepter;
    TextView tv1;
    TextView Txt_CurrentDate, Txt_UpdateDate1, Txt_DeptCode, Txt_UPdateDateTime, TxtEcNo, Txt_AlreadyUpdate, Txt_SteelPreviousStage, Txt_Time, Txt_PhoneNo, Txt_TimeOut;
    Button Btn_steelScan;
    String Server;
    /**
     * Rack is the table barcode text read from RackBarcode. STDATE and STENDDATE are cleared and
     * refilled for each row in getView and pick that row's colours.
     */
    String Rack, UpdateUser, UpdateDate, REJBARCODE, STDATE, STENDDATE;
    public static TextView RackBarcode;
    public static String SteelBarcode, EMPBRAN;
    String Barcode;
    Connection connect;
    /**
     * Shared by all rows, so these hold whichever row getView handled last; each row's own timer
     * is also registered in rowTimers under its position.
     */
    private long mTimeLeftInMillis;
    private CountDownTimer mCountDownTimer;
    private final RowTimers rowTimers = new RowTimers();
    public String Timing;
    /**
     * Maps each barcode to its STEELTIME text from the load query, so getView finds a row's cycle
     * time by barcode even after filtering has changed the positions.
     */
    private final HashMap<String, String> cycleTimes = new HashMap<String, String>();
    /**
     * Set true when getView starts a row countdown and false when any countdown finishes.
     */
    private boolean mTimerRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SteelBending_List = (ListView) findViewById(R.id.SteelPendingList);
        Btn_steelScan = (Button) findViewById(R.id.Btn_SteelScan);
        Txt_UpdateDate1 = (TextView) findViewById(R.id.Steel_TxtUpdateDate1);
        Txt_CurrentDate = (TextView) findViewById(R.id.Steel_CurrentDate);
        Txt_DeptCode = (TextView) findViewById(R.id.Steel_dept);
        RackText = (TextView) findViewById(R.id.SteelRack_TxtBARCODE);
        Btn_RackScan = (Button) findViewById(R.id.Btn_RackScan);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.SteelTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.Steel_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.Steel_AlartStartComp);
        Txt_SteelPreviousStage = (TextView) findViewById(R.id.Steel_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.SteelList_TxtBARCODE);
        // Barcode and Rack hold the text the views show at creation; the Btn_Start listener reads
        // both again when it is clicked.
        Barcode = ScannedBarcode.getText().toString();
        SteelWeight = (EditText) findViewById(R.id.Steel_Weight);
        RackBarcode = (TextView) findViewById(R.id.SteelRack_TxtBARCODE);
        Rack = RackBarcode.getText().toString();
        WeightText = (TextView) findViewById(R.id.WeightText);
        Btn_Update = (Button) findViewById(R.id.Steel_BtnUpdate1);
        Txt_AlreadyUpdate = (TextView) findViewById(R.id.Steel_AlreadyUpdated);
        Btn_Start = (Button) findViewById(R.id.Steel_BtnStart);
        Btn_End = (Button) findViewById(R.id.Steel_BtnEnd);
        tv1 = (TextView) findViewById(R.id.tv1);

        // Every session value comes from the EcNo preferences file, and each missing key falls
        // back to the text 0, which is then passed on as the server or branch.
        SharedPreferences pref = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = pref.getString("EcNo", "0");
        // BRANCH and EMPBRAN both come from the EMPBRAN key. BRANCH filters the queries; EMPBRAN
        // is used only by Addvalue1 for the QCREJECT branch column.
        BRANCH = pref.getString("EMPBRAN", "0");
        EMPBRAN = pref.getString("EMPBRAN", "0");
        Server = pref.getString("Server", "0");

        TxtEcNo.setText(EcNo);
        // TxtEcNo is also read by both update tasks as the user written to the row.
        Txt_DeptCode.setText(EcNo);
        // While the barcode view still shows its placeholder BARCODE, nothing has been scanned, so
        // update, start, end and rack scan are disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_End.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_RackScan.setEnabled(false);
        }

        try {
            // If no connection comes back, Success is set false and the list stays empty; the
            // finally block still passes connect to ConnectionClass.close.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Pending means not hollow, steel not done, fabrication and steel prefix done, and
                // in the user's branch. The branch is bound as a parameter, and STEELTIME feeds
                // the row countdowns.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,STEELUPDATEDATE,STEELTIME,STQCUPDATEDATE,STQCUPDATEUSER,STQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'N' and STEELSTATUS = 'N' and FABSTATUS = 'Y' and STPREFIXSTATUS ='Y' and BRANCODE = ? ";

                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                Log.d("a", query);
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            msg = "Pending List";
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("STEELUPDATEDATE"), rs.getString("STQCAUDIO")));
                            // These fields are overwritten on every row. After the loop they hold
                            // the last row's values. getView uses each row's own STEELTIME, kept in
                            // cycleTimes by barcode.
                            Timing = rs.getString("STEELTIME");
                            cycleTimes.put(rs.getString("BARCODE"), Timing);
                            UpdateDate = rs.getString("STQCUPDATEDATE");
                            UpdateUser = rs.getString("STQCUPDATEUSER");
                            REJBARCODE = rs.getString("BARCODE");
                            // A new adapter is built and set after every row, so after the loop
                            // the list shows all rows. With zero rows no adapter is set and
                            // myAppAdepter stays null, which the search listener checks for.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, Steel.this);
                            SteelBending_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            SteelBending_List.setAdapter(myAppAdepter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "Found1";
                        }

                    }
                    Success = true;
                } else {
                    msg = "No Record Found or Check  If You generate Production Barcode or Not";
                    Success = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ConnectionClass.close(connect);
        }
        // The scan buttons only open SteelScanUpdate and SteelRackScan; this class reads
        // ScannedBarcode and RackBarcode when Start is pressed.
        Btn_steelScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Steel.this, SteelScanUpdate.class);
                startActivity(i);
            }
        });
        Btn_RackScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Steel.this, SteelRackScan.class);
                startActivity(i);
            }
        });

        // Start is offered only when the scanned barcode and the table barcode view hold the same
        // text; otherwise a mismatch toast is shown and nothing is written.
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Barcode = ScannedBarcode.getText().toString();
                Rack = RackBarcode.getText().toString();
                Txt_Alart.setVisibility(View.VISIBLE);
                if (!Barcode.equals(Rack)){
                    Log.d("test", Barcode);
                    Log.d("test", Rack);
                    Toast.makeText(Steel.this, "Table Barcode Mismatch", Toast.LENGTH_SHORT).show();
                }
                else {
                    Start();
                }
                Log.d("z", ScannedBarcode.getText().toString());
                Log.d("z", RackBarcode.getText().toString());

            }
        });

        // Unlike Start, End runs without comparing the table barcode.
        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Txt_Alart.setVisibility(View.VISIBLE);
                End();
            }
        });
    }


    /**
     * Empties the list at once and reloads it one second later through refresh. Because the
     * adapter shares itemsArrayList, the visible list is empty in between.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Posts one reload after the given delay. The Handler is made without a looper argument, so
     * the reload runs on the thread that called this, which for the dialog handlers is the main
     * thread.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,STEELUPDATEDATE,STEELTIME,STQCUPDATEDATE,STQCUPDATEUSER,STQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'N' and STEELSTATUS = 'N' and FABSTATUS = 'Y' and  STPREFIXSTATUS ='Y'  and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    msg = "Pending List";
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("STEELUPDATEDATE"), rs.getString("STQCAUDIO")));
                                    Timing = rs.getString("STEELTIME");
                                    cycleTimes.put(rs.getString("BARCODE"), Timing);
                                    // Rebuilding the adapter drops any filtered view, so after a
                                    // reload the list shows every pending row again.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, Steel.this);
                                    SteelBending_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    SteelBending_List.setAdapter(myAppAdepter);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msg = "Found1";
                                }
                            }
                            Success = true;
                        } else {
                            msg = "No Record Found";
                            Success = false;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    ConnectionClass.close(connect);
                }
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Each change in the search text refilters the adapter by barcode; submitting only
        // consumes the event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(s);
                }

                return false;
            }
        });
        // Logout opens the login screen with NEW_TASK and CLEAR_TOP, then finishes this activity.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(Steel.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        // Refresh restarts this activity with transitions switched off, so onCreate runs the
        // pending-list query again.
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(Steel.this, Steel.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;

            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(Steel.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * getView registers each row's CountDownTimer with rowTimers by position, and those timers
     * write to row views, so rowTimers.cancelAll is called before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Confirmation flow that checks table assignment and steel status, then starts or completes
     * steel work for the scanned barcode. The static status fields are overwritten only when the
     * query finds a row; otherwise the values from an earlier query are used.
     */
    private void Alert() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(Steel.this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Update This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // An empty barcode only shows a toast, and the query still runs with the empty
                // value.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();

                }

                try {
                    connect = ConnectionClass.CONN(Server);
                    String query = "Select STEELUPDATEDATE,PRODSTATUS,STEELSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, BRANCH);
                    Log.e("query", query);
                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        UpdateStartDate = rs.getString("STEELUPDATEDATE");
                        ProductionStatus = rs.getString("PRODSTATUS");
                        SteelStatus = rs.getString("STEELSTATUS");
                        rs.close();
                        stmt.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }
                // Checked in order: table assignment pending, then steel pending, then the
                // PRODSTATUS Y cases.
                if (ProductionStatus.equals("N")) {
                    Txt_Alart.setText("Table Assign Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (SteelStatus.equals("N")) {

                    Txt_Alart.setText("Steel Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (ProductionStatus.equals("Y")) {
                    // A null start date means steel work has not started. The current time is
                    // stamped into Txt_UPdateDateTime for Addvalue to read, and the list is then
                    // reloaded.
                    if (UpdateStartDate == null) {
                        // Timestamps are formatted as yyyy.MM.dd  HH:mm:ss, with two spaces before
                        // the time and one trailing space, and the update tasks send that text as
                        // it is.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        Date date = new Date();
                        String datetime = simpleDateFormat.format(date);
                        Txt_UPdateDateTime.setText(datetime);
                        Addvalue doit = new Addvalue();
                        doit.execute("");

                        String myString = Txt_Alart.getText().toString();
                        Spannable spanText = new SpannableString(myString);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        // Colours characters 11 to 17 of the current alert text blue; the end
                        // index 18 is exclusive.
                        spanText.setSpan(fcs, 11, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spanText);
                        Btn_Update.setEnabled(false);
                        content();


                    } else if (!UpdateStartDate.equals("null") && SteelStatus.equals("N")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        Date date = new Date();
                        String DateTime = simpleDateFormat.format(date);
                        Txt_UPdateDateTime.setText(DateTime);
                        Addvalue1 doit = new Addvalue1();
                        doit.execute("");
                        Txt_Alart.setText("Steel work Completed for this Barcode");
                        String myString = Txt_Alart.getText().toString();
                        Spannable spanText = new SpannableString(myString);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        // In Steel work Completed for this Barcode, index 11 is the first letter
                        // after Steel work and the end index 20 is exclusive, so exactly the nine
                        // letters of Completed turn blue.
                        spanText.setSpan(fcs, 11, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spanText);

                        Btn_Update.setEnabled(false);
                        myAppAdepter.notifyDataSetChanged();
                        content();

                    } else if (SteelStatus.equals("Y")) {
                        Txt_Alart.setText("This Barcode Already Updated..");
                        Txt_Alart.setTextColor(Color.RED);
                    }
                }
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Confirms, then re-reads the scanned barcode's stage flags and either reports which earlier
     * stage is pending or stamps the time and runs Addvalue to record the steel start.
     */
    private void Start() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(Steel.this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Update This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    connect = ConnectionClass.CONN(Server);
                    ProductionStatus = "";
                    UpdateStartDate = "";
                    SteelStatus = "N";
                    // Reads all five stage flags for this barcode in the user's branch; only the
                    // first matching row is used. ProductionStatus is set to empty just before
                    // this, so a barcode with no row reaches the Scan Valid Barcode case.
                    String query = "Select STEELUPDATEDATE,STPREFIXSTATUS,PRODSTATUS,STEELSTATUS,FABSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, BRANCH);
                    Log.e("query", query);

                    ResultSet rs = stmt.executeQuery();

                    if (rs.next()) {
                        UpdateStartDate = rs.getString("STEELUPDATEDATE");
                        ProductionStatus = rs.getString("PRODSTATUS");
                        SteelStatus = rs.getString("STEELSTATUS");
                        SteelPrefixStatus = rs.getString("STPREFIXSTATUS");
                        FabStatus = rs.getString("FABSTATUS");

                        rs.close();
                        stmt.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } finally {
                    ConnectionClass.close(connect);
                }
                // Checked in order: PRODSTATUS N, no row found, FABSTATUS N, STPREFIXSTATUS N,
                // then FABSTATUS Y. Each blocking case restores the default button shape, hides
                // the table barcode view and its scan button, and puts back the TABLE BARCODE
                // label. If the start date is already set and steel status is still N, neither
                // inner case matches and only the alert visibility changes.
                if (ProductionStatus.equals("N")) {
                    Txt_Alart.setText("Table Assign Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    RackText.setVisibility(View.INVISIBLE);
                    Btn_RackScan.setVisibility(View.INVISIBLE);
                    RackText.setText("TABLE BARCODE");

                } else if (ProductionStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    RackText.setVisibility(View.INVISIBLE);
                    Btn_RackScan.setVisibility(View.INVISIBLE);
                    RackText.setText("TABLE BARCODE");

                } else if (FabStatus.equals("N")) {
                    Txt_Alart.setText(" Fabrication Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    RackText.setVisibility(View.INVISIBLE);
                    Btn_RackScan.setVisibility(View.INVISIBLE);
                    RackText.setText("TABLE BARCODE");


                } else if (SteelPrefixStatus.equals("N")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Steel Prefix Stage Pending..");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    RackText.setVisibility(View.INVISIBLE);
                    Btn_RackScan.setVisibility(View.INVISIBLE);
                    RackText.setText("TABLE BARCODE");

                } else if (FabStatus.equals("Y")) {
                    // No start date yet, so the time is stamped and Addvalue is launched. In Steel
                    // work Started for this Barcode, characters 11 to 17 are exactly Started,
                    // which the span turns blue.
                    if (UpdateStartDate == null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        Date date = new Date();
                        String datetime = simpleDateFormat.format(date);
                        Txt_UPdateDateTime.setText(datetime);
                        Addvalue doit = new Addvalue();
                        doit.execute("");

                        Txt_Alart.setText("Steel work Started for this Barcode");
                        String myString = Txt_Alart.getText().toString();
                        Spannable spanText = new SpannableString(myString);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        spanText.setSpan(fcs, 11, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spanText);
                        Btn_Update.setEnabled(false);
                        // content empties the shared list now and reloads it a second later;
                        // notifyDataSetChanged makes the list redraw with the emptied rows.
                        content();
                        myAppAdepter.notifyDataSetChanged();


                    } else if (SteelStatus.equals("Y")) {
                        Txt_Alart.setText("This Barcode Already Updated..");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        RackText.setVisibility(View.INVISIBLE);
                        Btn_RackScan.setVisibility(View.INVISIBLE);
                        RackText.setText("TABLE BARCODE");
                    }
                }
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Confirms, then re-reads the barcode's start date and steel status. Addvalue1 is run only
     * when steel work has started and is not yet done; in every other case the dialog closes
     * without writing.
     */
    private void End() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(Steel.this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Update This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();

                }

                try {
                    connect = ConnectionClass.CONN(Server);
                    // Only the start date and the two statuses are needed to decide whether steel
                    // work can be closed.
                    String query = "Select STEELUPDATEDATE,PRODSTATUS,STEELSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, BRANCH);
                    Log.e("query", query);
                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        UpdateStartDate = rs.getString("STEELUPDATEDATE");
                        ProductionStatus = rs.getString("PRODSTATUS");
                        SteelStatus = rs.getString("STEELSTATUS");
                        rs.close();
                        stmt.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } finally {
                    ConnectionClass.close(connect);
                }
                // The start date is compared with null and with the text "null".
                if (UpdateStartDate != null && !UpdateStartDate.equals("null") && SteelStatus.equals("N")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String DateTime = simpleDateFormat.format(date);
                    Txt_UPdateDateTime.setText(DateTime);
                    Addvalue1 doit = new Addvalue1();
                    doit.execute("");

                    String myString = Txt_Alart.getText().toString();
                    Spannable spanText = new SpannableString(myString);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                    Txt_Alart.setText(spanText);

                    // Update is disabled, and the list is cleared and scheduled for reload while
                    // Addvalue1 runs.
                    Btn_Update.setEnabled(false);
                    content();
                    myAppAdepter.notifyDataSetChanged();

                }
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Adapter over the pending rows. DESIGNING is the list the view shows, and the filter swaps it
     * for a filtered list.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<fablistview2> DESIGNING;
        public Context context;
        ArrayList<fablistview2> arrayList;
        LayoutInflater inflater;

        /**
         * Keeps rows as DESIGNING by reference and copies them into arrayList. The inflater comes
         * from the given context, while getView inflates through the activity's own
         * getLayoutInflater.
         */
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING =   rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            {

                rowView = getLayoutInflater().inflate(R.layout.fablist, parent, false);
                rowTimers.cancel(position);
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode);
                viewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
                viewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
                viewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
                viewHolder.SteelDate = (TextView) rowView.findViewById(R.id.FabDate);
                viewHolder.FabAudio = (TextView) rowView.findViewById(R.id.FabAudio);

                viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
                viewHolder.Barcode.setTextColor(Color.BLACK);
                // Barcode of this row, used as the key into cycleTimes and captured by the click
                // listeners.
                final String DesignBarcode = DESIGNING.get(position).getBarcode();
                viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
                viewHolder.Table.setTextColor(Color.BLACK);
                viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
                viewHolder.Element.setTextColor(Color.BLACK);
                viewHolder.SteelDate.setText("" + DESIGNING.get(position).getFabDate());
                viewHolder.FabAudio.setText("" + DESIGNING.get(position).getFabAudio());
                viewHolder.SteelDate.setTextColor(Color.BLACK);
                viewHolder.Time.setTextColor(Color.BLACK);
                final String Audio = DESIGNING.get(position).getFabAudio();
                // Tapping the barcode plays the row's recorded audio from the server, or shows the
                // barcode in a toast when the row has none.
                viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new player is made for each tap. It is released on completion, on an
                        // IOException, or at once when the row has no audio.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        String audiourl;
                        try {
                            if (Audio == null) {
                                mediaPlayer.release();
                                Toast.makeText(Steel.this, " Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();

                            } else {

                                // The row's file name is appended to APIUtils.BASE_URL plus
                                // UserAudio/. prepare runs synchronously, so the tap handler waits
                                // until the source is ready.
                                audiourl = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getFabAudio();
                                Toast.makeText(Steel.this, audiourl, Toast.LENGTH_SHORT).show();
                                Log.d("a", audiourl);
                                mediaPlayer.setDataSource(audiourl);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                Toast.makeText(Steel.this, "Recording Playing", Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaPlayer.release();
                        }
                    }
                });
                viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(Steel.this, "Table Name:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_LONG).show();

                    }
                });
                viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(Steel.this, "Table Name:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_LONG).show();

                    }
                });

                // Concatenating with an empty string turns a null date into the text null, which
                // the next check uses to skip the countdown for rows with no steel update date.
                String Date = "" + DESIGNING.get(position).getFabDate();
                rowView.setTag(viewHolder);
                if (!Date.equals("null")) {
                    String substring = "";
                    // Keeps the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss value,
                    // and drops anything after the seconds. With four characters or fewer the
                    // substring stays empty, parsing fails, and the row is returned without a
                    // timer.
                    if (Date.length() > 4) {
                        substring = Date.substring(0, 19);
                    }
                    String CurrentTime = Txt_CurrentDate.getText().toString();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Txt_CurrentDate is reset to the current time each time a row is drawn.
                    String currentDateandTime = simpleDateFormat.format(new Date());
                    Txt_CurrentDate.setText(currentDateandTime);
                    SimpleDateFormat sdfDateTime = new SimpleDateFormat("HH:mm:ss");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = format.parse(currentDateandTime);
                        d2 = format.parse(substring);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return rowView;
                    }
                    // Get msec from each, and subtract.
                    long timeDiff = d1.getTime() - d2.getTime();

                    // The row's own cycle time is in minutes and is converted to milliseconds. For
                    // example, 90 gives 90 * 60 * 1000 = 5,400,000. The product is computed in int
                    // before widening, so values above 35,791 minutes wrap. The elapsed time is now
                    // minus the row's date. A non-numeric or null cycle time leaves the row without
                    // a countdown.
                    long poppy;
                    try {
                        poppy = Integer.parseInt(cycleTimes.get(DesignBarcode)) * 60 * 1000;
                    } catch (NumberFormatException e) {
                        return rowView;
                    }
                    // change is the number of milliseconds left in the cycle, or 0 once the cycle
                    // has run out.
                    long change = 0;
                    // Example: a 90-minute cycle started 30 minutes ago gives poppy 5,400,000 and
                    // timeDiff 1,800,000, so change is 3,600,000 and the countdown starts at
                    // 1:00:00. If it started 100 minutes ago, timeDiff 6,000,000 is at least
                    // poppy, so the row shows Time Out and change stays 0.
                    if (poppy > timeDiff) {
                        change = poppy - timeDiff;
                        Log.d("a", "first");
                        STDATE = null;
                        STENDDATE = null;
                        // A local connection, separate from the activity's connect field, is
                        // opened for each row drawn and closed in finally.
                        Connection connect = null;
                        try {
                            connect = ConnectionClass.CONN(Server);
                            // Only rows with PRINTUSER > 0 match. STDATE and STENDDATE are
                            // activity fields, cleared first, so when nothing matches this row
                            // gets the default colours.
                            String timeout = "Select STEELUPDATEENDDT,STEELUPDATEDATE FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? and PRINTUSER>0";
                            Log.d("a", timeout);
                            PreparedStatement stmt = connect.prepareStatement(timeout);
                            stmt.setString(1, DESIGNING.get(position).getBarcode());
                            stmt.setString(2, BRANCH);
                            ResultSet rs = stmt.executeQuery();
                            Log.d("a", timeout);
                            if (rs.next()) {
                                STENDDATE = rs.getString("STEELUPDATEENDDT");
                                STDATE = rs.getString("STEELUPDATEDATE");
                                Log.d("asdef", STENDDATE);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            ConnectionClass.close(connect);
                        }
                        // No match gives black text, a start date without an end date gives white
                        // on blue, and both dates give white on magenta. An end date without a
                        // start date matches none of these and keeps the defaults.
                        if (STDATE == null && STENDDATE == null) {
                            viewHolder.Barcode.setTextColor(Color.BLACK);
                            viewHolder.Table.setTextColor(Color.BLACK);
                            viewHolder.Element.setTextColor(Color.BLACK);
                            viewHolder.Time.setTextColor(Color.WHITE);

                        } else if (STDATE != null && STENDDATE == null) {
                            viewHolder.Barcode.setBackgroundColor(Color.BLUE);
                            viewHolder.Table.setBackgroundColor(Color.BLUE);
                            viewHolder.Element.setBackgroundColor(Color.BLUE);
                            viewHolder.Time.setBackgroundColor(Color.BLUE);
                            viewHolder.Barcode.setTextColor(Color.WHITE);
                            viewHolder.Table.setTextColor(Color.WHITE);
                            viewHolder.Element.setTextColor(Color.WHITE);
                            viewHolder.Time.setTextColor(Color.WHITE);

                        } else if (STDATE != null && STENDDATE != null) {

                            viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                            viewHolder.Table.setBackgroundColor(Color.MAGENTA);
                            viewHolder.Element.setBackgroundColor(Color.MAGENTA);
                            viewHolder.Barcode.setTextColor(Color.WHITE);
                            viewHolder.Table.setTextColor(Color.WHITE);
                            viewHolder.Element.setTextColor(Color.WHITE);

                        }

                    } else {
                        viewHolder.Time.setText("Time Out");

                    }
                    // Time Out overrides any earlier colours with white on red.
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

                    // With change 0, CountDownTimer calls onFinish at start and never ticks, so a
                    // timed-out row keeps its Time Out text.
                    mTimeLeftInMillis = change;
                    mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining milliseconds into h:mm:ss. For 5,400,000 ms
                            // that is 5400 seconds: hours 5400 / 3600 = 1, minutes 5400 % 3600 /
                            // 60 = 30, seconds 0, shown as 1:30:00.
                            mTimeLeftInMillis = (int) millisUntilFinished;
                            int timeText = (int) ((mTimeLeftInMillis / 1000) % 3600 / 60);

                            int timeText1 = (int) (mTimeLeftInMillis / 1000) % 60;

                            int timeText2 = (int) ((mTimeLeftInMillis / 1000) / 3600);

                            String currentTime = String.format(Locale.getDefault(), "%d:%02d:%02d", timeText2, timeText, timeText1);
                            int timeText3 = (int) ((mTimeLeftInMillis / 1000) % 3600 / 60);
                            int second1 = (int) (mTimeLeftInMillis / 1000) % 60;
                            int hour = (int) ((mTimeLeftInMillis / 1000) / 3600);
                            // Format the seconds into hours, minutes,
                            // and seconds.
                            String time = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, timeText3, second1);
                            // Set the .text property of the TextView.

                            viewHolder.Time.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            mTimerRunning = false;

                        }
                    }.start();
                    // Registers the new timer under this position, where the next getView call for
                    // the same position and onDestroy reach it.
                    rowTimers.put(position, mCountDownTimer);
                    mTimerRunning = true;

                }


            }
            return rowView;
        }

        public Locale getfilter() {
            return null;
        }

        /**
         * A new Filter is built on each call, so each search keystroke filters a fresh copy of the
         * rows.
         */
        public Filter getFilter() {
            // Copied on the calling thread, because performFiltering runs on a worker thread while
            // a reload may clear and refill itemsArrayList.
            final ArrayList<fablistview2> snapshot = new ArrayList<fablistview2>(itemsArrayList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    // Matching ignores case and looks for the query anywhere in the barcode, so ab
                    // matches XAB12. A null or empty query returns itemsArrayList itself, which
                    // restores the full list.
                    if ((constraint != null) && (constraint.length() > 0)) {
                        ArrayList<fablistview2> filteredRows = new ArrayList<fablistview2>();
                        for (int i = 0; i < snapshot.size(); i++) {
                            if ((snapshot.get(i).getBarcode().toUpperCase()).contains((constraint.toString().toUpperCase()))) {
                                // Each match is copied into a new fablistview2 with the same five
                                // fields.
                                filteredRows.add(new fablistview2(snapshot.get(i).getBarcode(), snapshot.get(i).getTableName(), snapshot.get(i).getElementID(), snapshot.get(i).getFabDate(), snapshot.get(i).getFabAudio()));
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

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces DESIGNING, so getCount and getView then work on the filtered list.
                    // Positions now refer to filtered rows, and cycle times are still found
                    // because they are keyed by barcode.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();

                }
            };
        }

        /**
         * Holds one row's six text views; getView fills a new one on each call and sets it as the
         * row's tag.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time, SteelDate, FabAudio;

        }
    }

    /**
     * Marks steel work complete for the scanned barcode, then clears matching open QCREJECT
     * entries. The user and end time are read from TxtEcNo and Txt_UPdateDateTime inside
     * doInBackground.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captures the barcode when the task starts, so the value used by the update is fixed
            // before onPostExecute clears ScannedBarcode.
            BARCODEVALUE = ScannedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);
                // Sets STEELSTATUS to Y with the end user and end time, only on a row whose steel
                // status is still N, so a finished row's end fields are not rewritten.
                String ADD = ("UPDATE  [DESIGNING] SET  " +
                        "[STEELSTATUS] = 'Y'," +
                        "[STEELUPDATEENDUSER] = ?, " +
                        "STEELUPDATEENDDT = ? WHERE BARCODE = ? and  STEELSTATUS='N' ");

                PreparedStatement ps = connect.prepareStatement(ADD);
                ps.setString(1, TxtEcNo.getText().toString());
                ps.setString(2, Txt_UPdateDateTime.getText().toString());
                ps.setString(3, BARCODEVALUE.toString().trim());
                ps.executeUpdate();
                ps.close();
                // Then sets QCREJECT rows for this barcode and branch from STATUS 1 to 0 with the
                // current user. Both statements use the same connection, which the finally block
                // closes.
                String upd = (" UPDATE QCREJECT SET STATUS = '0',ECNO =? WHERE BARCODE = ? AND BRANCHCODE=? AND STATUS = '1'");
                PreparedStatement updrej = connect.prepareStatement(upd);
                updrej.setString(1, TxtEcNo.getText().toString());
                updrej.setString(2, BARCODEVALUE.toString().trim());
                updrej.setString(3, EMPBRAN);
                updrej.executeUpdate();
                updrej.close();
                return "Updated successfully";

            } catch (SQLException throwables) {
                throwables.printStackTrace();

                // A failure returns the exception message as the result, and onPostExecute shows
                // it as an error.
                return throwables.getMessage().toString();

            } catch (Exception ex) {
                return ex.getMessage().toString();

            } finally {
                ConnectionClass.close(connect);
            }
        }


        @Override
        protected void onPostExecute(String result) {

            // Must match the literal returned on success. Any other result is an error message,
            // which is shown.
            if (result.equals("Updated successfully")) {

                // On success the barcode is cleared and this activity restarts with no transition,
                // so onCreate reloads the pending list, which no longer matches this now-finished
                // row.
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Steel.this.overridePendingTransition(0, 0);
                Intent intent = new Intent(Steel.this, Steel.class);
                startActivity(intent);
                Steel.this.overridePendingTransition(0, 0);
                finish();
                Toast.makeText(Steel.this, "Steel work Completed for this Barcode", Toast.LENGTH_SHORT).show();

            } else {
                // An error leaves the screen as it is and shows the message in the alert text and
                // in a toast.
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(Steel.this, "Error:" + result, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Records the steel start: the user, start time and weight for the scanned barcode, only on a
     * row whose steel status is still N.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        double WEIGHT;
        String BARCODEVALUE, ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("check", "check1");
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;
            try {
                Log.d("check", "check1");
                connect = ConnectionClass.CONN(Server);
                String ADD = ("UPDATE  [DESIGNING] SET  " +
                        "[STEELUPDATEUSER] = ?, " +
                        "[STEELUPDATEDATE] = ?," +
                        "[STEELWEIGHT] = ? WHERE BARCODE = ? and  STEELSTATUS='N'");
                // The weight must parse as a double and is sent as Java's text form of it, so 12
                // becomes 12.0. A blank or non-numeric weight throws here, before the statement is
                // prepared, and its message is returned as the error.
                String weight = String.valueOf(Double.parseDouble(SteelWeight.getText().toString()));
                Log.d("check", "check2");
                Log.d("query", ADD);
                PreparedStatement ps = connect.prepareStatement(ADD);
                ps.setString(1, TxtEcNo.getText().toString());
                ps.setString(2, Txt_UPdateDateTime.getText().toString());
                ps.setString(3, weight);
                ps.setString(4, BARCODEVALUE.toString().trim());
                ps.executeUpdate();
                ps.close();
                return "Added successfully";

            } catch (SQLException throwables) {
                throwables.printStackTrace();

                return throwables.getMessage().toString();

            } catch (Exception ex) {
                return ex.getMessage().toString();

            } finally {
                ConnectionClass.close(connect);
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // On success the rack and weight inputs are cleared and hidden and the activity
            // restarts with no transition. The row keeps steel status N, so it stays in the
            // pending list with its new start date.
            if (result.equals("Added successfully")) {

                Btn_RackScan.setVisibility(View.INVISIBLE);
                RackText.setVisibility(View.INVISIBLE);
                RackText.setText("");
                WeightText.setVisibility(View.INVISIBLE);
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                SteelWeight.setText("");
                SteelWeight.setVisibility(View.INVISIBLE);
                Steel.this.overridePendingTransition(0, 0);
                Intent intent = new Intent(Steel.this, Steel.class);
                startActivity(intent);
                Steel.this.overridePendingTransition(0, 0);
                finish();
                Toast.makeText(Steel.this, "Steel work Started for this Barcode", Toast.LENGTH_SHORT).show();

            } else {
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(Steel.this, "Error:" + result, Toast.LENGTH_SHORT).show();
            }

        }
    }


}
