/*
 * Lists the precast elements of the user's branch that are waiting for electrical work, and
 * records when that work starts and ends for a scanned barcode. Views reads the employee code,
 * branch and server from preferences, runs the first list query and wires the Update, Start and
 * End buttons. Each button opens a confirmation dialog that re-reads the barcode's row in
 * DESIGNING. Depending on that row, the dialog runs Addvalue to write the start or Addvalue1 to
 * write the completion, then calls content to reload the list one second later. MyAppAdepter draws
 * each started row with a live countdown: the ELECTRICTIME allowance in minutes minus the time
 * since ELECTRICUPDATEDATE. It keeps one timer per barcode in rowTimers.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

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

import static android.graphics.Color.BLUE;
import static android.graphics.Color.RED;
import static android.graphics.Color.WHITE;

/**
 * Many fields are static, so they are shared by every instance of this screen. The status strings
 * are cleared and refilled by each dialog lookup and then read right away on the main thread.
 */
public class Electrical extends AppCompatActivity {
    Button Btn_ElectricalScan;
    ListView ElectricalList;
    private MyAppAdepter myAppAdepter;
    /**
     * The adapter is built over this same list object. Clearing it in content therefore also
     * empties what the adapter shows, unless a filter has swapped the adapter's list for a copy.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<>();
    Connection connect;
    TextView Txt_DeptCode,Cast_TxtCurrentDate,Cast_UpdateDate;
    public static Button Btn_Start,Btn_End,Btn_Update;
    TextView Txt_UPdateDateTime,TxtEcNo,Txt_MaintananceStatus,Txt_AlreadyUpdated,Txt_SteelPreviousStage;
    /**
     * These status strings come from the scanned barcode's DESIGNING row. A null
     * ELECTRICUPDATEDATE leads to the start branch. A set date with ELECTRICSTATUS 'N' leads to
     * completion, and 'Y' leads to the already-updated message.
     */
    public static String Txt_ElectStartDate,Txt_StartDate,ElectriclaStatus,SteelStatus,UpdateStartDate,EMPBRAN,MaintananceStatus,BRANCH;
    public static String Barcode,msg,Timing;
    public static TextView Txt_Alart,ScannedBarcode;
    String Server;
    /**
     * Set to false when ConnectionClass.CONN gives no connection. Set to true once a list query
     * has run, even if it returned no rows.
     */
    public static boolean Success= false ;
    /**
     * These hold the timer that getView started most recently and its time left. Every row's timer
     * writes mTimeLeftInMillis, so the field only reflects the last tick that ran.
     */
    private CountDownTimer mCountDownTimer;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    /**
     * Maps each barcode to the ELECTRICTIME string of its row. Each load adds to it and nothing
     * clears it, so a reload overwrites entries one barcode at a time, and a duplicate barcode
     * keeps the value of its last row.
     */
    private final HashMap<String, String> rowTimings = new HashMap<>();
    /**
     * Countdown timers keyed by barcode. Rebinding a row can cancel its old timer, and onDestroy
     * can reach all of them.
     */
    private final RowTimers rowTimers = new RowTimers();
    ConnectionClass con = new ConnectionClass();

    /**
     * Views does all of the setup, including the first database query, before the orientation is
     * locked to portrait.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electrical);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Hands the row countdowns to rowTimers.cancelAll before the activity is torn down, while
        // their row views still exist.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Binds the views, reads the login preferences, loads the pending list and wires the three
     * action buttons. The list query binds EMPBRAN and connects to Server, so both must be read
     * from preferences before it runs.
     */
    private void Views() {
        Btn_ElectricalScan = findViewById(R.id.Btn_ElectScan);
        ElectricalList = findViewById(R.id.ElectUpdateList);
        Txt_DeptCode = findViewById(R.id.Elect_dept);
        Cast_UpdateDate = findViewById(R.id.Elect_TxtUpdateDate1);
        Cast_TxtCurrentDate = findViewById(R.id.Elect_CurrentDate);
        Btn_Start = findViewById(R.id.Carbal_BtnStart);
        Btn_End = findViewById(R.id.Carbal_BtnEnd);
        Txt_UPdateDateTime = findViewById(R.id.ElectTxt_UpdateDateTime);
        TxtEcNo = findViewById(R.id.Elect_TxtEcNo);
        Txt_Alart = findViewById(R.id.Elect_AlartStartComp);
        Txt_SteelPreviousStage = findViewById(R.id.Elect_PreviousStage);
        ScannedBarcode = findViewById(R.id.ElectList_TxtBARCODE);
        // The barcode text is captured once here only to decide which buttons start disabled. The
        // dialogs read the field again at confirm time.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = findViewById(R.id.Elect_BtnUpdate1);
        Txt_AlreadyUpdated = findViewById(R.id.Elect_AlreadyUpdated);
        Txt_MaintananceStatus = findViewById(R.id.MaintananceStage);

        // The EcNo preference file supplies the employee code, branch code and server address.
        // Each one falls back to "0" when it is missing.
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String myPreference= sh.getString("EcNo", "0");
        EMPBRAN = sh.getString("EMPBRAN", "0");
        Server = sh.getString("Server", "0");

        Txt_DeptCode.setText(myPreference);
        // TxtEcNo is also the source of the user code that Addvalue and Addvalue1 write to the
        // database.
        TxtEcNo.setText(myPreference);

        // While the barcode field holds the text BARCODE, the Update, Start and End buttons are
        // all disabled.
        if (Barcode.equals("BARCODE")){
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Btn_Start.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Btn_End.setEnabled(false);
        }
        // The scan screen is started on top of this one. This screen is not finished, so it
        // remains in the back stack.
        Btn_ElectricalScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(Electrical.this, ElectricalScan.class);
                startActivity(intent);
            }
        });
        try {
            // If no connection comes back, the only effect is that Success becomes false. The list
            // stays empty and no adapter is set.
            connect = ConnectionClass.CONN(Server); // Connect to database
            if (connect == null) {
                Success = false;
            } else {
                // A row qualifies when HOLLOWTYPE is 'N', ELEMAINTAINANCESTATUS is 'E',
                // STEELSTATUS and FABSTATUS are 'Y', ELECTRICSTATUS is 'N', and the branch
                // matches. A row that has been started stays in the list until Addvalue1 sets
                // ELECTRICSTATUS to 'Y'.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,ELECTRICUPDATEDATE,ELECTRICTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and " +
                        "ELEMAINTAINANCESTATUS = 'E' and STEELSTATUS = 'Y' and FABSTATUS = 'Y' and ELECTRICSTATUS = 'N' and " +
                        "BRANCODE = ? ";
                Log.d("a",query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            msg = "Pending List";
                            // The adapter is rebuilt and reattached for every row read, so the
                            // list always shows all rows read so far. When the result is empty,
                            // myAppAdepter stays null, which is why the search and content check
                            // for null.
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"),
                                    rs.getString("ELECTRICUPDATEDATE")));
                            // Timing is a single static field overwritten for each row, so
                            // getView reads each row's ELECTRICTIME from rowTimings.
                            Timing = rs.getString("ELECTRICTIME");
                            rowTimings.put(rs.getString("BARCODE"), Timing);
                            myAppAdepter = new MyAppAdepter(itemsArrayList, Electrical.this);
                            ElectricalList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            ElectricalList.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            // A failure while reading one row is logged and marks msg. The loop
                            // goes on, so the later rows still load.
                            ex.printStackTrace();
                            msg = "Found1";
                        }
                    }
                    // executeQuery returns a result set whether or not it has rows, so this line
                    // sets Success to true for an empty result as well.
                    Success = true;
                } else {
                    msg = "No Record Found";
                    Success = false;
                }
                stmt.close();
                // The statement and then its connection are closed once all rows have been copied
                // into itemsArrayList and rowTimings.
                connect.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The three message texts are cleared before the dialog opens, so afterwards only the
        // outcome of this confirmation is shown.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Txt_Alart.setText("");
                Txt_SteelPreviousStage.setText("");
                Txt_AlreadyUpdated.setText("");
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
                End();
            }
        });
    }
    /**
     * Empties the list and redraws it at once, then reloads from the database one second later.
     * The start and completion branches call it so that the row's new state appears.
     */
    public void content() {
        itemsArrayList.clear();
        if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
        refresh(1000);
    }
    /**
     * Repeats the pending-list query from Views inside a Runnable. The Runnable is posted on a
     * Handler bound to the calling thread and runs after milliSec milliseconds.
     */
    private void refresh(int milliSec) {
        // Rows are appended to itemsArrayList, so callers must clear it first, as content does.
        // Otherwise every row would appear twice.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
        @Override
         public void run() {
             try {
                 connect = ConnectionClass.CONN(Server); // Connect to database
                if (connect == null) {
                    Success = false;
                } else {
                 String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,ELECTRICUPDATEDATE,ELECTRICTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and " +
                         "ELEMAINTAINANCESTATUS = 'E' and STEELSTATUS = 'Y' and FABSTATUS = 'Y' and ELECTRICSTATUS = 'N' and " +
                         "BRANCODE = ? ";
                 PreparedStatement stmt = connect.prepareStatement(query);
                 stmt.setString(1, EMPBRAN);
                 ResultSet rs = stmt.executeQuery();
                 if (rs != null) {
                     while (rs.next()) {
                         try {
                             msg = "Pending List";
                             itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"),
                                     rs.getString("ELECTRICUPDATEDATE")));
                             Timing = rs.getString("ELECTRICTIME");
                             rowTimings.put(rs.getString("BARCODE"), Timing);
                             myAppAdepter = new MyAppAdepter(itemsArrayList, Electrical.this);
                             ElectricalList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                             ElectricalList.setAdapter(myAppAdepter);
                         } catch (Exception ex) {
                             ex.printStackTrace();
                             msg = "Found1";
                         }
                     }
                     Success = true;
                 } else {
                     msg = "No Record Found";
                     Success = false;
                 }
                 // The statement's own connection is fetched before the statement is closed, and
                 // then closed as well.
                 Connection listConnection = stmt.getConnection();
                 stmt.close();
                 listConnection.close();
                 }
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
     };
        handler.postDelayed(runnable, milliSec);
    }
    /**
     * Inflates four menu resources into the same menu. Then it wires the search box, logout,
     * refresh and change-password items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem menuItemrefresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem item = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem menuchangepassword = menu.findItem(R.id.action_changepassword);

        // The search box only acts on text changes. Submitting the query is consumed and does
        // nothing more.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke refilters the current adapter's list by barcode. The adapter
                // exists only once a row was loaded.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(s);
                return false;
            }
        });
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // finish removes this screen from the task, so backing out of the login screen
                // does not return to this list.
                Intent intent = new Intent(Electrical.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        menuItemrefresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Restarts this activity with both transition animations turned off. That reruns
                // Views, which reloads the list and its allowances.
                Intent intent = new Intent(Electrical.this, Electrical.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        menuchangepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(Electrical.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Asks for confirmation, then looks up the scanned barcode and moves it forward one step. A
     * row that has not started gets a start through Addvalue. A started row that is not completed
     * gets completed through Addvalue1. Any other state only shows a message.
     */
    private void Alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    UpdateStartDate = "";
                    SteelStatus = "Y";
                    ElectriclaStatus = "";
                    MaintananceStatus = "";
                    connect = ConnectionClass.CONN(Server); // Connect to database
                    String query = "Select ELECTRICUPDATEDATE,STEELSTATUS,ELECTRICSTATUS,ELEMAINTAINANCESTATUS from DESIGNING where BARCODE= ? and " +
                            "BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    // The barcode is read from the field at confirm time and the branch comes from
                    // EMPBRAN. A barcode from another branch therefore matches no row.
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = preparedStatement.executeQuery();
                    // The fields are reset before the query, so if no row matches none of the
                    // branches below acts.
                    if (rs.next()) {
                        UpdateStartDate = rs.getString("ELECTRICUPDATEDATE");
                        SteelStatus = rs.getString("STEELSTATUS");
                        ElectriclaStatus = rs.getString("ELECTRICSTATUS");
                         MaintananceStatus = rs.getString("ELEMAINTAINANCESTATUS");

                    }
                    rs.close();
                    Connection lookupConnection = preparedStatement.getConnection();
                    preparedStatement.close();
                    lookupConnection.close();
                } catch (SQLException ex) {
                    // A failed lookup shows its message. The checks below then run on whatever
                    // values the status fields hold at that point.
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // A maintenance status of 'N' only sets a message. If STEELSTATUS is also 'N', the
                // steel message below replaces it, and neither case writes anything.
                if (MaintananceStatus.equals("N")) {
                    Txt_Alart.setText("This Barcode is Not in Electrical");
                    Txt_Alart.setTextColor(RED);
                }
                // Steel pending wins over every later branch. The start and completion steps below
                // require STEELSTATUS 'Y' and ELEMAINTAINANCESTATUS 'E'.
                if (SteelStatus.equals("N")) {

                    Txt_Alart.setText("Steel Stage Pending..");
                    Txt_Alart.setTextColor(RED);

                } else if (SteelStatus.equals("Y") && MaintananceStatus.equals("E")) {

                    // A null ELECTRICUPDATEDATE means no start has been recorded, so this
                    // confirmation records one. A barcode with no row has "" here rather than
                    // null, so it never gets this far.
                    if (UpdateStartDate== null) {

                        // The time is written to Txt_UPdateDateTime before execute because
                        // Addvalue reads this text as the start date it stores. The pattern puts
                        // two spaces between date and time and ends with a space.
                        @SuppressLint("SimpleDateFormat") String currentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(currentDate);
                        new Electrical.Addvalue().execute("");

                        Toast.makeText(getApplicationContext(), "Work Started..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Electrical work Started for this Barcode");
                        String s = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(s);
                        // Colours only the word Started blue. In "Electrical work Started for this
                        // Barcode" the word starts at index 16 and ends at index 22, and the end
                        // index 23 is exclusive.
                        ss.setSpan(new ForegroundColorSpan(BLUE), 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Btn_Update.setEnabled(false);

                        // Reloads the list. The row stays listed, but from now on it has a start
                        // date and can get a countdown.
                        content();

                    } else if (UpdateStartDate != null && ElectriclaStatus.equals("N")) {
                        // A recorded start with ELECTRICSTATUS 'N' means the work is in progress,
                        // so this confirmation completes it. The time shown here becomes the end
                        // date that Addvalue1 writes.
                        @SuppressLint("SimpleDateFormat") String currentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(currentDate);
                        // Addvalue1 only changes a row whose ELECTRICSTATUS is still 'N'. On
                        // reload the completed row no longer matches the list query and drops out.
                        new Electrical.Addvalue1().execute("");

                        Toast.makeText(getApplicationContext(), "Work Completed..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Electrical work Completed for this Barcode");

                        String s = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(s);
                        // Colours only the word Completed. It covers indexes 16 through 24, and
                        // the end index 25 is exclusive.
                        ss.setSpan(new ForegroundColorSpan(BLUE), 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Btn_Update.setEnabled(false);

                        if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                        content();

                    } else if (ElectriclaStatus.equals("Y")) {
                        // 'Y' means the completion has already been written, so nothing is sent to
                        // the database.
                        Txt_Alart.setText("This Barcode Already Updated..");
                        Txt_Alart.setTextColor(RED);
                    }
                }
            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed by tapping outside it, so the user has to answer yes or
        // no.
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Like Alert, but this button only records a start. Its checks form a single chain, so only
     * the first matching message appears. A row that is started but not completed matches no
     * branch, and nothing changes.
     */
    private void Start() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    connect = ConnectionClass.CONN(Server); // Connect to database
                    // ElectriclaStatus is reset to "" before the lookup, so a barcode with no
                    // matching row reaches the Scan Valid Barcode branch. MaintananceStatus is not
                    // reset here and keeps the value from the previous lookup.
                    ElectriclaStatus = "";
                    UpdateStartDate = "";
                    SteelStatus = "Y";
                    String query = "Select ELECTRICUPDATEDATE,STEELSTATUS,ELECTRICSTATUS,ELEMAINTAINANCESTATUS from DESIGNING where BARCODE= ? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = preparedStatement.executeQuery();
                    if (rs.next()) {
                        UpdateStartDate = rs.getString("ELECTRICUPDATEDATE");
                        SteelStatus = rs.getString("STEELSTATUS");
                        ElectriclaStatus = rs.getString("ELECTRICSTATUS");
                        MaintananceStatus = rs.getString("ELEMAINTAINANCESTATUS");
                    }
                    rs.close();
                    Connection lookupConnection = preparedStatement.getConnection();
                    preparedStatement.close();
                    lookupConnection.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // An empty ELECTRICSTATUS after the lookup means that no row matched this barcode
                // and branch.
                if (ElectriclaStatus.equals("")){
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }

                else if (MaintananceStatus.equals("N")) {
                    Txt_Alart.setText("This Barcode is Not in Electrical");
                    Txt_Alart.setTextColor(RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }else if (SteelStatus.equals("N")) {
                    Txt_Alart.setText("Steel Stage Pending..");
                    Txt_Alart.setTextColor(RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }else if (UpdateStartDate== null && MaintananceStatus.equals("E") && ElectriclaStatus.equals("N")) {
                        @SuppressLint("SimpleDateFormat") String currentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(currentDate);
                        // Txt_UPdateDateTime was set on the line above, so Addvalue writes this
                        // moment as the start date.
                        new Electrical.Addvalue().execute("");

                        Toast.makeText(getApplicationContext(), "Work Started..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Electrical work Started for this Barcode");
                        String s = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(s);
                        ss.setSpan(new ForegroundColorSpan(BLUE), 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Btn_Update.setEnabled(false);

                        content();
                    if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();

                } else if (ElectriclaStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(RED);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }
            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * This button only records a completion. All four conditions must hold, and in any other state
     * the dialog closes without a message or a database write.
     */
    private void End() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    UpdateStartDate = "";
                    SteelStatus = "Y";
                    ElectriclaStatus = "";
                    MaintananceStatus = "";
                    connect = ConnectionClass.CONN(Server); // Connect to database
                    String query = "Select ELECTRICUPDATEDATE,STEELSTATUS,ELECTRICSTATUS,ELEMAINTAINANCESTATUS from DESIGNING where BARCODE= ? and " +
                            "BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = preparedStatement.executeQuery();
                    // As in Alert, the fields are reset before the query, so a missing row
                    // completes nothing.
                    if (rs.next()) {
                        UpdateStartDate = rs.getString("ELECTRICUPDATEDATE");
                        SteelStatus = rs.getString("STEELSTATUS");
                        ElectriclaStatus = rs.getString("ELECTRICSTATUS");
                        MaintananceStatus = rs.getString("ELEMAINTAINANCESTATUS");

                    }
                    rs.close();
                    Connection lookupConnection = preparedStatement.getConnection();
                    preparedStatement.close();
                    lookupConnection.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // A barcode passes with STEELSTATUS 'Y', ELEMAINTAINANCESTATUS 'E', a start date
                // and ELECTRICSTATUS 'N'. After completion the same barcode has ELECTRICSTATUS 'Y'
                // and is ignored without a message.
                if (SteelStatus.equals("Y") && MaintananceStatus.equals("E") && UpdateStartDate != null && ElectriclaStatus.equals("N")) {

                        @SuppressLint("SimpleDateFormat") String currentDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(currentDate);
                        // The end date written by Addvalue1 is the text placed in
                        // Txt_UPdateDateTime on the line above.
                        new Electrical.Addvalue1().execute("");

                        Toast.makeText(getApplicationContext(), "Work Completed..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Electrical work Completed for this Barcode");

                        String s = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(s);
                        ss.setSpan(new ForegroundColorSpan(BLUE), 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Btn_Update.setEnabled(false);

                        content();
                        if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();

                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Adapter over DESIGNING. It starts as the activity's itemsArrayList, and the filter can
     * replace it with a list of copies. Row allowances come from the activity's rowTimings, looked
     * up by barcode.
     */
    public class MyAppAdepter extends BaseAdapter{

        public List<fablistview2> DESIGNING;
        ArrayList<fablistview2> arrayList;
        public Context context;
        LayoutInflater inflater;

        /**
         * rows is stored by reference. arrayList receives a separate copy of its contents at
         * construction.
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
            // The count follows DESIGNING, so after a filter it is the number of matches.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object. The same holds for
            // getItemId.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row's texts and click toasts. For a row with a start date and an allowance, it
         * also sets colours and starts a countdown of the time left, updated once a second.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused. Colours and
            // listeners from an earlier binding never carry over into this row.
            View rowItem = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowItem.findViewById(R.id.FabBarCode);
            viewHolder.Table = rowItem.findViewById(R.id.FabTable);
            viewHolder.Element = rowItem.findViewById(R.id.FabElement);
            viewHolder.Time = rowItem.findViewById(R.id.Time);


            viewHolder.ElectricalDate = rowItem.findViewById(R.id.FabDate);
            String StartDateText = "";
            // Each value is prefixed with "", so a null field shows as the text null instead of
            // failing.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            DESIGNING.get(position).getBarcode();

            viewHolder.Table.setText("" +DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" +DESIGNING.get(position).getElementID());
            viewHolder.ElectricalDate.setText("" + DESIGNING.get(position).getFabDate());
            String FabUpdatedate = "" + DESIGNING.get(position).getFabDate();
            // The allowance is looked up by barcode, so filtered copies still find it because they
            // keep the same barcode.
            String rowTiming = rowTimings.get(DESIGNING.get(position).getBarcode());

            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name"+ DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id"+ DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });
            rowItem.setTag(viewHolder);
            // getFabDate is concatenated with "", so a null date arrives here as the text "null".
            // Such rows get no countdown and keep their default colours, as do rows without an
            // allowance.
            if (!FabUpdatedate.equals("null") && rowTiming != null) {
                // Takes the first 19 characters, which is the length of yyyy-MM-dd HH:mm:ss. A
                // value of four characters or fewer leaves StartDateText empty, so the parse below
                // fails.
                if (FabUpdatedate.length() > 4) {
                    StartDateText = FabUpdatedate.substring(0, 19);
                }

                String CurrentDate = Cast_TxtCurrentDate.getText().toString();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time is written to Cast_TxtCurrentDate on every binding and then
                // parsed back with the same pattern. That round trip drops the milliseconds.
                CurrentDate = dateFormat.format(new Date());
                Cast_TxtCurrentDate.setText(CurrentDate);
                SimpleDateFormat outputformat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date CurrenDate = null;
                Date StartDate = null;
                try {
                    CurrenDate = formatter.parse(CurrentDate);
                    StartDate = formatter.parse(StartDateText);
                } catch (ParseException e) {
                    // If either date fails to parse, the row is returned with no countdown and its
                    // default colours.
                    e.printStackTrace();
                    return rowItem;
                }
                // The elapsed time since the recorded start, in milliseconds.
                long Differancewithsecond = CurrenDate.getTime() - StartDate.getTime();

                // ELECTRICTIME is the allowed duration in minutes
                int SFTotalHours = (Integer.parseInt(rowTiming));
                // Converts the allowance from minutes to milliseconds, so 90 gives 90 × 60 × 1000
                // = 5,400,000. The product is computed in int, so it is exact only up to 35,791
                // minutes.
                long SFTotalMins = (SFTotalHours) * 60 * 1000;

                long mtime = 0;

                // Example: an allowance of 90 minutes started 30 minutes ago gives 5,400,000 −
                // 1,800,000 = 3,600,000 ms left, and the row text turns blue. If it started 100
                // minutes ago, 6,000,000 exceeds the allowance, mtime stays 0 and the row shows
                // Time Out.
                if (SFTotalMins > Differancewithsecond) {
                    mtime = SFTotalMins - Differancewithsecond;
                    viewHolder.Barcode.setTextColor(BLUE);
                    viewHolder.Time.setTextColor(BLUE);
                    viewHolder.Element.setTextColor(BLUE);
                    viewHolder.Table.setTextColor(BLUE);

                } else {
                    viewHolder.Time.setText("Time Out");
                }

                // Only the Time Out text set in the branch above reaches this point. Because the
                // view is fresh, a row still inside its allowance keeps its blue text and default
                // backgrounds.
                if (viewHolder.Time.getText().toString().equals("Time Out")) {
                    viewHolder.Barcode.setBackgroundColor(RED);
                    viewHolder.Time.setBackgroundColor(RED);
                    viewHolder.Element.setBackgroundColor(RED);
                    viewHolder.Table.setBackgroundColor(RED);

                    viewHolder.Barcode.setTextColor(WHITE);
                    viewHolder.Table.setTextColor(WHITE);
                    viewHolder.Element.setTextColor(WHITE);
                    viewHolder.Time.setTextColor(WHITE);

                }

                // mtime is 0 for a timed-out row, so its timer finishes without a tick and never
                // overwrites the Time Out text.
                mTimeLeftInMillis = mtime;
                // A new timer starts for every row bound and ticks once a second. The field keeps
                // only the latest one. A row with mtime 0 finishes at once and keeps showing "Time
                // Out". An earlier timer for the same barcode is cancelled first.
                rowTimers.cancel(DESIGNING.get(position).getBarcode());
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick writes the shared field and reads it back within the same
                        // call. The ticks run one at a time on the main thread, so one row's value
                        // is not used for another row.
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        int minutes = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) (mTimeLeftInMillis / 1000 / 3600);

                        String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                        int time = (int) mTimeLeftInMillis;
                        int minutes1 = time / 1000 % 3600 / 60;
                        int seconds1 = time / 1000 % 60;
                        int hours1 = time / 1000 / 3600;

                        // Example: 3,599,000 ms is 3599 seconds, which gives 0 hours, 59 minutes
                        // and 59 seconds, shown as 0:59:59. Hours are not capped, so 5,400,000 ms
                        // shows as 1:30:00.
                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1,
                                seconds1);
                        // The row's viewHolder is captured by the timer, so each timer writes only
                        // into the Time view of the row it was started for.
                        viewHolder.Time.setText(timeLeftFormatted);
                    }

                    @Override
                    public void onFinish() {
                        // mTimerRunning is a single shared flag. The first timer to finish clears
                        // it even while other rows are still counting.
                        mTimerRunning = false;
                    }
                }.start();
                // The new timer is stored under its barcode. The next binding of the same barcode
                // can then cancel it before starting another.
                rowTimers.put(DESIGNING.get(position).getBarcode(), mCountDownTimer);
                mTimerRunning = true;
            }


            return rowItem;
        }


        public class ViewHolder {
            TextView Barcode , Table , Element , ElectricalDate,Time;
        }


        public Locale getfilter() {
            return null;
        }

        /**
         * Creates a new Filter on each call. Its performFiltering runs off the main thread and
         * matches the query anywhere in the barcode, ignoring case.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // Example: the query "ab" matches the barcode "XAB12" because both sides are
                    // upper-cased. A null or empty query returns itemsArrayList itself, which
                    // restores the full list.
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<fablistview2> filterList = new ArrayList<fablistview2>();

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase()).contains(charSequence.toString().toUpperCase())) {

                                // Each match is a new object with the same four values. DESIGNING
                                // then no longer shares the activity's list, so clearing
                                // itemsArrayList does not empty a filtered view.
                                filterList.add(new fablistview2(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getFabDate()));

                            }
                        }
                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;

                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swapping the list and redrawing rebinds every visible row. That restarts
                    // each row's countdown from the current time.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }
            };
            return filter;
        }
    }
    /**
     * Writes the completion for the scanned barcode: the end user, the end date and ELECTRICSTATUS
     * 'Y'. The WHERE clause requires ELECTRICSTATUS 'N', so running it again for the same barcode
     * changes no row.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The barcode is captured on the main thread before the background work starts.
            // Clearing the field later therefore does not change which row is updated.
            BARCODEVALUE = ScannedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server); // Connect to database
                // Unlike the lookups, this update matches on BARCODE alone and does not also
                // require BRANCODE.
                String query = "UPDATE  DESIGNING SET  ELECTRICUPDATEENDUSER = ?, " +
                        "ELECTRICSTATUS = 'Y', ELECTRICUPDATEENDDT = ? WHERE BARCODE = ? and ELECTRICSTATUS = 'N' ";

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                // The user and end date are read from TxtEcNo and Txt_UPdateDateTime, which the
                // dialogs set before calling execute.
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());

                // The number of changed rows is not checked. The success string is returned
                // whenever no exception is raised, including when no row matched.
                preparedStatement.executeUpdate();
                Connection updateConnection = preparedStatement.getConnection();
                preparedStatement.close();
                updateConnection.close();
                return "Updated successfully";
            } catch (SQLException ex) {
                // An error returns its message instead of the success string. onPostExecute then
                // leaves the barcode field and the buttons unchanged.
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String s) {
            // Only an exact success string resets both button backgrounds and clears the scanned
            // barcode text.
            if (s.equals("Updated successfully")) {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");

            }
        }
    }

    /**
     * Records the start: it sets the start user and ELECTRICUPDATEDATE and leaves ELECTRICSTATUS
     * at 'N'. Later lookups then find a start date and take the completion branch, and after a
     * reload the list gives the row a countdown.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE ;
        String ECNOVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The barcode and employee code are captured on the main thread. The query below still
            // reads TxtEcNo and Txt_UPdateDateTime directly for the user and the date.
            BARCODEVALUE= ScannedBarcode.getText().toString();
            ECNOVALUE=TxtEcNo.getText().toString();

        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server); // Connect to database
                // The WHERE clause matches BARCODE alone with ELECTRICSTATUS 'N'. A completed
                // barcode is therefore not given a new start date.
                String query = "UPDATE  DESIGNING SET   ELECTRICUPDATEUSER = ?, " +
                        "ELECTRICUPDATEDATE = ? WHERE BARCODE = ? and ELECTRICSTATUS = 'N'  ";

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                Connection updateConnection = preparedStatement.getConnection();
                preparedStatement.close();
                updateConnection.close();

                return "Added successfully";
            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String s) {
            if(s.equals("Added successfully"))
            {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");
            }
        }
    }

}
