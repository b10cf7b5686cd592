/*
 * Lists the hollow elements in the user's branch that still wait at the stock yard, loads them
 * straight from the DESIGNING table over JDBC, and lets the user start and end stock yard work for
 * one scanned barcode. Views reads the employee number, server and branch from shared preferences,
 * fills itemsArrayList and attaches MyAppAdepter. Start and End each confirm in a dialog, re-read
 * the barcode's status row, pick one outcome, and may launch Addvalue (writes the start user and
 * date) or Addvalue1 (writes the vehicle, status Y and end date), then call content() to reload
 * the list about a second later. Both tasks take their timestamp from the text of Txt_CurrentTime,
 * which the adapter also rewrites, and End completes only a barcode whose start date Start already
 * stored. The adapter colours each row by its start and end dates and runs a countdown of the
 * remaining loading time, keyed by row position in rowTimers.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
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
import java.util.List;
import java.util.Locale;

public class HollowStockYard1 extends AppCompatActivity {


    /**
     * Its text is the barcode that every status query and both update tasks use, read at the
     * moment each one runs.
     */
    public static TextView ScannedBarcode;
    public static Button Btn_Start;
    public static Button Btn_Update;
    public static String Txt_DRIVERNO;
    public static String Txt_DRIVERNAME;
    public static TextView DRIVERNAME;
    public static TextView Txt_GatePassNo;
    public static EditText GatePassNo;
    public static TextView Txt_VehicleNo;
    public static EditText VehicleNo;
    public static String Txt_stkEndDate;
    public static Button Btn_RackScan;
    public static Button Btn_Scan;
    public static String TxtstkBarcode;
    public static Button Btn_End;
    /**
     * Written by the per-row lookup in getView and read straight after it to choose that row's
     * colours.
     */
    public static String FINISHUPDATE;
    TextView HollowStk2_UpdateDate;
    public static String Txt_Date;
    public static String Txt_UpdateDate;
    TextView Txt_CurrentTime;
    TextView Txt_DeptCode;
    /**
     * Set by Start from the barcode's LOADTIME column.
     */
    public static String Timings;
    /**
     * The four fields below hold the status row fetched by the latest Start or End lookup and
     * steer which branch those methods take.
     */
    public String StockDeliveredUpdatedDate;
    public String StockDeliveredStatus;
    public String AdvanceLoadingStatus;
    public String CuttingStatus;
    public static String MARKQCSTATUS;
    /**
     * Alert line that Start, End and both update tasks write their outcome or error text into.
     */
    public static TextView Txt_Alart;

    Connection connect;
    ListView HollowStkYrdList;
    /**
     * Branch code from preferences; every list query and the per-row lookup filter on it.
     */
    public static String EMPBRAN, STKYARDSTATUS;
    /**
     * Passed to ConnectionClass.CONN each time a connection is opened.
     */
    public static String Server;
    /**
     * True after a list query ran, false when no connection could be made.
     */
    public static boolean Success = false;
    public static String LOGSTATUS, FINISHUPENDDATE;
    ConnectionClass con = new ConnectionClass();
    public String Timing, Barcode;
    String Vehicle;
    TextView TxtEcNo, Txt_PreviousStage, Txt_ALreadyUpdated, Txt_AdLoadingStage, Txt_Phone;
    /**
     * Rows loaded from the database; the adapter shows this same list object until a search
     * replaces it, and the search always filters from it.
     */
    private ArrayList<HollowListView1> itemsArrayList = new ArrayList<>();
    /**
     * Stays null when the first query returns no rows, because an adapter is only built inside the
     * row loop, hence the null checks before use.
     */
    private MyAppAdepter myAppAdepter;
    /**
     * The most recently created row timer; every row writes into this one field.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Holds one countdown per row position so getView can cancel a row's old timer before starting
     * a new one, and onDestroy can stop them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    private boolean mTimerRunning;

    /**
     * Remaining time shared by all row timers; each onTick sets it and formats it at once on the
     * UI thread.
     */
    private long mTimeLeftInMillis;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowstockyard1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, since Views looks up every widget by id in that layout.
        Views();

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    @Override
    protected void onDestroy() {
        // Stops the row countdowns before the activity goes away, so none keeps writing into row
        // views of a destroyed screen.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    private void Views() {

        HollowStkYrdList = findViewById(R.id.HollowStockYrd1UpdateList);
        Btn_Scan = findViewById(R.id.Btn_HollowStkYrd1Scan);
        HollowStk2_UpdateDate = findViewById(R.id.HollowSTK2_TxtUpdateDate1);
        Txt_CurrentTime = findViewById(R.id.HollowSTK2_TxtCurrentTime);
        Txt_DeptCode = findViewById(R.id.HStkyrd1_ListDeptCode);
        ScannedBarcode = findViewById(R.id.HStkDelivered_TxtBARCODE1);
        // Captured once at creation, so later changes to the label do not update this field.
        Barcode = ScannedBarcode.getText().toString();
        DRIVERNAME = findViewById(R.id.DRIVERNAME);
        Btn_Update = findViewById(R.id.HStkDelivered_BtnUpdate);
        Txt_GatePassNo = findViewById(R.id.HStkDelivered_Txt_GATEPASS);
        Txt_VehicleNo = findViewById(R.id.HStkDelivered_Txt_VEHICLENUM);
        GatePassNo = findViewById(R.id.HStkDelivered_GatePassNo);
        VehicleNo = findViewById(R.id.HStkDelivered_VehicleNo);
        // The gate pass and vehicle widgets start hidden, and the vehicle field cannot be edited
        // by typing.
        Txt_GatePassNo.setVisibility(View.INVISIBLE);
        Txt_VehicleNo.setVisibility(View.INVISIBLE);
        GatePassNo.setVisibility(View.INVISIBLE);
        VehicleNo.setVisibility(View.INVISIBLE);
        VehicleNo.setEnabled(false);
        Btn_RackScan = findViewById(R.id.Btn_RackScan);
        TxtEcNo = findViewById(R.id.HStkDelivered_TxtEcNo);
        Txt_PreviousStage = findViewById(R.id.HStkDelivered_PreviousStage);
        Txt_Alart = findViewById(R.id.HStkDelivered_AlartStartComp);
        Txt_ALreadyUpdated = findViewById(R.id.HStkDelivered_AlreadyUpdated);
        Txt_AdLoadingStage = findViewById(R.id.HStkDelivered_AdvanceLoadingStage);
        Btn_Start = findViewById(R.id.start);
        Btn_End = findViewById(R.id.end);


        Vehicle = VehicleNo.getText().toString();
        // When the label's text at creation is exactly BARCODE, Start and End are disabled;
        // nothing in this class enables them again.
        if (Barcode.equals("BARCODE")) {

            Btn_End.setEnabled(false);
            Btn_Start.setEnabled(false);
        }


        // The EcNo preferences file supplies the employee number, server and branch, each falling
        // back to "0" when absent.
        SharedPreferences myPrefs = this.getSharedPreferences("EcNo",
                MODE_PRIVATE);
        String EcNo = myPrefs.getString("EcNo", "0");


        Server = myPrefs.getString("Server", "0");
        EMPBRAN = myPrefs.getString("EMPBRAN", "0");
        TxtEcNo.setText(EcNo);
        // TxtEcNo's text is later written by Addvalue as STKYARDUPDATEUSER.
        Txt_DeptCode.setText(EcNo);

        try {
            // The connection and query run on the UI thread; a null connection leaves the list
            // empty and myAppAdepter null.
            connect = ConnectionClass.CONN(Server);//Connect to database
            if (connect == null) {//Test the connection
                Success = false;
            } else {

                // Selects hollow elements whose stock yard status is still N and whose advance
                // plan is done, for this branch only.
                String query = "Select BARCODE, RACKNO,RACKNAME,LOADTIME,STKYARDUPDATEDATE from DESIGNING WHERE HOLLOWTYPE = 'Y' and STKYARDSTATUS = 'N' and ADVPLANSTATUS = 'Y' and BRANCODE = ? ";

                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();

                if (rs != null) { // if resultset not null, I add items to itemArraylist using HollowListView1
                    while (rs.next()) {
                        try {
                            //Here I create the list that will be presented to the user.
                            itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("RACKNO"), rs.getString("RACKNAME"), rs.getString("LOADTIME"), rs.getString("STKYARDUPDATEDATE")));

                            // A new adapter over the same itemsArrayList is built and attached for
                            // every row; only the last one stays attached, and zero rows attach
                            // none.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowStockYard1.this);
                            HollowStkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // to check multiple check box


                            HollowStkYrdList.setAdapter(myAppAdepter);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    Success = true;
                } else
                    Success = false;
            }
        } catch (Exception ex) {
            // Failures are only printed, so the list keeps whatever rows were added before the
            // error.
            ex.printStackTrace();
        }
        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowStockYard1.this, HollowStockYard1Scan.class);
                startActivity(intent);

            }
        });

        Btn_RackScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("a", "check");
                // Opens HollowVehicleScan.
                Intent intent = new Intent(HollowStockYard1.this, HollowVehicleScan.class);
                startActivity(intent);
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
                // End needs a vehicle number because Addvalue1 writes it as VEHICLENO; an empty
                // field shows an error on the field instead of opening the dialog.
                if (TextUtils.isEmpty(VehicleNo.getText())) {
                    VehicleNo.setError("Scan Vehicle");
                    VehicleNo.requestFocus();
                } else {

                    End();
                }
            }


        });


    }

    public void content() {
        // The list is emptied at once; since the adapter normally holds this same list, the screen
        // shows no rows until the delayed reload runs.
        itemsArrayList.clear();
        //on refresh
        refresh(1000);
    }

    private void refresh(int milliSecond) {
        // Created on the UI thread, so the delayed query and adapter rebuild run on the UI thread
        // after the given delay.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    connect = ConnectionClass.CONN(Server);//Connect to database
                    if (connect == null) {//Test the connection
                        Success = false;
                    } else {

                        // Unlike the query in Views, the second and third columns fetched here are
                        // TABLEALLOCATENAME and PROJCODE, and they fill the same row fields.
                        String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,LOADTIME,STKYARDUPDATEDATE from DESIGNING WHERE HOLLOWTYPE = 'Y' and STKYARDSTATUS = 'N' and ADVPLANSTATUS = 'Y' and BRANCODE = ? ";

                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) { // if resultset not null, I add items to itemArraylist using HollowListView1
                            while (rs.next()) {
                                try {

                                    //Here I create the list that will be presented to the user.
                                    itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("LOADTIME"), rs.getString("STKYARDUPDATEDATE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowStockYard1.this);
                                    HollowStkYrdList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // to check multiple check box
                                    //adding an adapter to listview
                                    HollowStkYrdList.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            Success = true;
                        } else
                            Success = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, milliSecond);
    }

    private void Start() {
        // The dialog cannot be dismissed by tapping outside it; choosing no only shows a toast.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {

                    connect = ConnectionClass.CONN(Server);//Connect to database
                    // Reset before the lookup so that a barcode with no matching row leaves it
                    // empty and reaches the Scan Valid Barcode branch.
                    CuttingStatus = "";

                    String Query2 = "Select STKYARDUPDATEDATE,STKYARDSTATUS,ADVPLANSTATUS,CUTTSTATUS,LOADTIME,MARKQCSTATUS from DESIGNING where BARCODE=?";
                    Log.d("query", Query2);
                    PreparedStatement st2 = connect.prepareStatement(Query2);
                    st2.setString(1, ScannedBarcode.getText().toString());
                    ResultSet re2 = st2.executeQuery();

                    // Only the first matching row is read; the statement and result set are closed
                    // only when a row exists.
                    if (re2.next()) {
                        StockDeliveredUpdatedDate = re2.getString("STKYARDUPDATEDATE");
                        StockDeliveredStatus = re2.getString("STKYARDSTATUS");
                        AdvanceLoadingStatus = re2.getString("ADVPLANSTATUS");
                        CuttingStatus = re2.getString("CUTTSTATUS");
                        Timings = re2.getString("LOADTIME");
                        MARKQCSTATUS = re2.getString("MARKQCSTATUS");


                        re2.close();
                        st2.close();
                    }

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }

                {
                    // Checks run in this order and the first match wins; a barcode with
                    // MARKQCSTATUS N and CUTTSTATUS N reports only the marking QC stage.
                    if (CuttingStatus.equals("")) {
                        Txt_Alart.setText("Scan Valid Barcode");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);


                    }


                      else if (MARKQCSTATUS.equals("N")) {
                        Txt_Alart.setText(" MarkingQC Stage Pending ");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);


                    } else if (CuttingStatus.equals("N")) {
                        Txt_Alart.setText(" Cutting  Stage Pending ");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);


                    } else if (AdvanceLoadingStatus.equals("N")) {
                        Txt_Alart.setText("Advance Loading  Stage Pending ");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);


                    } else if (StockDeliveredUpdatedDate == null && StockDeliveredStatus.equals("N")) {
                        // The pattern has two spaces between date and time and a trailing space;
                        // Addvalue stores this label text as STKYARDUPDATEDATE.
                        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        Date date4 = new Date();
                        String Checkdate = sdf4.format(date4);
                        Txt_CurrentTime.setText(Checkdate);
                        // Runs asynchronously, so the success text below appears before the update
                        // finishes, and a failure later replaces it from onPostExecute.
                        new Addvalue().execute("");

                        Txt_Alart.setText("Stock Delivered Work Started for this Barcode");
                        String Text = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(Text);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        // "Stock " is 6 characters, "Delivered " 10 and "Work " 5, so index 21
                        // starts "Started" and 21 to 28, end excluded, colours that word blue.
                        ss.setSpan(fcs, 21, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        // content() empties the list, so this notify shows an empty list until the
                        // reload about 1000 ms later.
                        content();
                        if (myAppAdepter != null) {
                            myAppAdepter.notifyDataSetChanged();
                        }
                    } else if (StockDeliveredStatus.equals("Y")) {
                        Txt_Alart.setText("This Barcode Already Updated..");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);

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
        android.app.AlertDialog alertDialog = builder.create();//get and show the dialog on screen
        alertDialog.show();

    }

    private void End() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {

                    // Cleared first so a failed or empty lookup cannot reuse the value from an
                    // earlier Start, which would otherwise pass the check below.
                    StockDeliveredUpdatedDate = null;
                    connect = ConnectionClass.CONN(Server);//Connect to database

                    // Only the start date decides completion; marking QC and cutting status are
                    // fetched or ignored here without being checked.
                    String Query2 = "Select STKYARDUPDATEDATE,STKYARDSTATUS,ADVPLANSTATUS,CUTTSTATUS from DESIGNING where BARCODE=?";

                    PreparedStatement st2 = connect.prepareStatement(Query2);
                    st2.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", Query2);
                    ResultSet re2 = st2.executeQuery();

                    if (re2.next()) {
                        StockDeliveredUpdatedDate = re2.getString("STKYARDUPDATEDATE");
                        StockDeliveredStatus = re2.getString("STKYARDSTATUS");
                        AdvanceLoadingStatus = re2.getString("ADVPLANSTATUS");
                        CuttingStatus = re2.getString("CUTTSTATUS");
                        re2.close();
                        st2.close();
                    }
                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }


                {
                    // Only a barcode whose work was started can be completed
                    if (StockDeliveredUpdatedDate != null && !StockDeliveredUpdatedDate.equals("null")) {
                        // A barcode without a start date matches nothing and no message is shown;
                        // otherwise this timestamp becomes STKYARDUPDATEENDDT through Addvalue1.
                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        Date date3 = new Date();
                        String Checkdate = sdf3.format(date3);
                        Txt_CurrentTime.setText(Checkdate);

                        new Addvalue1().execute("");
                        Txt_Alart.setText("Stock Delivered Work Completed for this Barcode");
                        String Text = Txt_Alart.getText().toString();
                        SpannableString ss = new SpannableString(Text);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        // Same 21-character prefix as in Start; "Completed" is 9 characters, so 21
                        // to 30 colours it blue.
                        ss.setSpan(fcs, 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        // Nothing in this class enables the update button again.
                        Btn_Update.setEnabled(false);
                        content();
                        if (myAppAdepter != null) {
                            myAppAdepter.notifyDataSetChanged();
                        }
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
        android.app.AlertDialog alertDialog = builder.create();//get and show the dialog on screen
        alertDialog.show();


    }

    //inflate the refresh, main view, search and change password menus
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Four menu resources are inflated into one menu, and each item is looked up after its
        // resource is inflated.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refreshlist = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        final MenuItem logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        final MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        // Filtering runs on every text change; submit is consumed without action, and the null
        // check covers a screen that loaded no rows.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String search) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(search);
                }

                return false;
            }
        });
        //Logout
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Logout opens the login screen with NEW_TASK and CLEAR_TOP and finishes this one.
                Intent in = new Intent(HollowStockYard1.this, LogInClass.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear all Backward Activity
                startActivity(in);
                finish();
                return false;
            }
        });
        //Refresh restarts this activity without animation

        refreshlist.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh finishes this instance and starts a new one with both transitions
                // suppressed, so onCreate runs its queries again.
                Intent refresh = new Intent(HollowStockYard1.this, HollowStockYard1.class);
                finish();
                HollowStockYard1.this.overridePendingTransition(0, 0);
                startActivity(refresh);
                HollowStockYard1.this.overridePendingTransition(0, 0);

                return false;
            }
        });

        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent in = new Intent(HollowStockYard1.this, ChangePassword.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear all Backward Activity
                startActivity(in);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    //Adapter Class


    public class MyAppAdepter extends BaseAdapter {

        /**
         * The list actually shown; it starts as the caller's list object and is replaced by each
         * filter result.
         */
        public List<HollowListView1> DESIGNING;
        public Context context;
        ArrayList<HollowListView1> arraylist;

        private MyAppAdepter(List<HollowListView1> rows, Context context) {

            this.DESIGNING = rows;
            this.context = context;
            // A copy taken when the adapter is built, kept apart from later filtering.
            arraylist = new ArrayList<HollowListView1>();
            arraylist.addAll(DESIGNING);

            inflater = LayoutInflater.from(context);
        }

        LayoutInflater inflater;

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call and convertView is ignored, so each call
            // repeats the per-row database query and restarts that row's timer.
            View myView = getLayoutInflater().inflate(R.layout.hollowlistview1, parent, false);
            final ViewHolder holder = new ViewHolder();

            holder.Barcode = myView.findViewById(R.id.HollowBarcode);
            holder.Table = myView.findViewById(R.id.HollowTable);
            holder.Element = myView.findViewById(R.id.HollowElement);
            holder.Time = myView.findViewById(R.id.HollowTime1);
            holder.Date = myView.findViewById(R.id.HollowDate1);
            holder.MouldAudio  = myView.findViewById(R.id.MouldAudio);
            myView.setTag(holder);

            // The "" + prefix turns a null field into the text null rather than failing.
            holder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String dd = DESIGNING.get(position).getBarcode();
            holder.Table.setText("" + DESIGNING.get(position).getTableName()); // set text space
            holder.Element.setText("" + DESIGNING.get(position).getElementID());
            holder.Date.setText("" + DESIGNING.get(position).getFabDate());
            holder.MouldAudio.setText("" + DESIGNING.get(position).getMouldAudio());

            String lastdate = "" + DESIGNING.get(position).getTime(); // loading time in minutes
            String time = "" + DESIGNING.get(position).getFabDate(); // start date of the stock yard work
            String Audio1 = DESIGNING.get(position).getMouldAudio();

            // Starts as Time and is replaced by the countdown or by Time Out below.
            holder.Time.setText("Time");
            holder.Barcode.setTextColor(Color.BLACK);
            holder.Table.setTextColor(Color.BLACK);
            holder.Element.setTextColor(Color.BLACK);
            holder.Time.setTextColor(Color.BLACK);
            //Clicking the barcode plays the mould audio recording if there is one

            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("barcode", "" + DESIGNING.get(position).getBarcode());


                    // A new player per click; it is released when there is no audio file, when
                    // playback completes, or when loading throws IOException.
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        if (Audio1 == null) {

                            Toast.makeText(HollowStockYard1.this, " Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                            mp.release();
                        } else {
                            // The audio file name is appended to APIUtils.BASE_URL under
                            // UserAudio/.
                            String mUrl1 = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                            Toast.makeText(HollowStockYard1.this, mUrl1, Toast.LENGTH_SHORT).show();
                            Log.d("UrlLink",  mUrl1);


                            mp.setDataSource(mUrl1);

                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            // prepare() is synchronous, so the UI thread waits while the remote
                            // file loads.
                            mp.prepare();
                            mp.start();
                            Toast.makeText(context, "Recording Playing" + "  and Your Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mp.release();
                    }
                }
            });


            //Clicking the table name shows it in a Toast
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "TableName:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
//Clicking the element name shows it in a Toast
            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "ElementName:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });


            // A null start date becomes the text null through string concatenation, so rows not
            // yet started skip the timer and colours and keep a black Time label.
            if (!time.equals("null")) {


                String FInaltime = "";


                // Keeps the first 19 characters, the length of yyyy-MM-dd HH:mm:ss; text of 4
                // characters or fewer leaves it empty and parsing fails below.
                if (time.length() > 4) {


                    FInaltime = time.substring(0, 19);


                }


                String Start = Txt_CurrentTime.getText().toString();


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                //Current logindate
                Date date4 = new Date();
                String getDate = format.format(date4); //Date value is current date

                // Overwrites Txt_CurrentTime with the current time in yyyy-MM-dd form, the same
                // label both update tasks read as their timestamp.
                Txt_CurrentTime.setText(getDate);

                SimpleDateFormat format3 = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat mTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                Date dt1 = null;
                Date date1 = null;
                try {
                    dt1 = format1.parse(getDate);
                    date1 = format1.parse(FInaltime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // If either time cannot be parsed, the row is returned without colours or a
                    // timer.
                    return myView;
                }

                // Milliseconds elapsed since the row's start date.
                long difference = dt1.getTime() - date1.getTime();
                // Loading time in minutes turned to milliseconds; 90 gives 5,400,000, and with
                // 1,800,000 ms elapsed the remainder s is 3,600,000, counted down from 1:00:00.
                long min = (Integer.parseInt(lastdate)) * 60 * 1000;

                // remaining time of the loading time, 0 when it is already over
                long s = 0;
                // Only rows with time left get the per-row status lookup and stage colours. Otherwise s
                // stays 0 and the timer below ends at once.
                if (min > difference) {

                     s = min - difference;

                    // Each row opens its own connection on the UI thread and closes it in finally.
                    Connection rowConnect = null;
                    try {
                        rowConnect = ConnectionClass.CONN(Server);//Connect to database

                        String query = "Select STKYARDUPDATEDATE,STKYARDUPDATEENDDT FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? ";
                        Log.d("a", String.valueOf(query));
                        Log.d("query",query);

                        PreparedStatement st =rowConnect.prepareStatement(query);
                        st.setString(1, DESIGNING.get(position).getBarcode());
                        st.setString(2, EMPBRAN);
                        ResultSet re =st.executeQuery();
                        Log.d("a", String.valueOf(query));

                        if (re.next()) {
                            FINISHUPDATE =re.getString("STKYARDUPDATEDATE");
                            FINISHUPENDDATE =re.getString("STKYARDUPDATEENDDT");

                        Log.d("asdef", FINISHUPENDDATE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        ConnectionClass.close(rowConnect);
                    }

                    // Neither date keeps black text, a start date alone gives blue, and both dates
                    // give magenta without colouring the Time label's background.
                    if (FINISHUPDATE == null && FINISHUPENDDATE == null) {

                        holder.Barcode.setTextColor(Color.BLACK);
                        holder.Table.setTextColor(Color.BLACK);
                        holder.Element.setTextColor(Color.BLACK);
                        holder.Time.setTextColor(Color.BLACK);

                    } else if (FINISHUPDATE != null && FINISHUPENDDATE == null) {
                        holder.Barcode.setBackgroundColor(Color.BLUE);
                        holder.Table.setBackgroundColor(Color.BLUE);
                        holder.Element.setBackgroundColor(Color.BLUE);
                        holder.Time.setBackgroundColor(Color.BLUE);
                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Table.setTextColor(Color.WHITE);
                        holder.Element.setTextColor(Color.WHITE);
                        holder.Time.setTextColor(Color.WHITE);

                    } else if (FINISHUPDATE != null && FINISHUPENDDATE != null) {
                        holder.Barcode.setBackgroundColor(Color.MAGENTA);
                        holder.Table.setBackgroundColor(Color.MAGENTA);
                        holder.Element.setBackgroundColor(Color.MAGENTA);
                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Table.setTextColor(Color.WHITE);
                        holder.Element.setTextColor(Color.WHITE);
                    }

                }

                // A row is timed out once elapsed time reaches the loading time, for example 95
                // minutes elapsed against a 90-minute load.
                if (min <= difference) {
                    holder.Time.setText("Time Out");
                }

                // Red replaces any colour chosen above, since the label text was just set to Time
                // Out.
                if (holder.Time.getText().toString().equals("Time Out")) {

                    holder.Barcode.setBackgroundColor(Color.RED);
                    holder.Time.setBackgroundColor(Color.RED);

                    holder.Element.setBackgroundColor(Color.RED);
                    holder.Table.setBackgroundColor(Color.RED);
                    holder.Barcode.setTextColor(Color.WHITE);
                    holder.Table.setTextColor(Color.WHITE);
                    holder.Element.setTextColor(Color.WHITE);
                    holder.Time.setTextColor(Color.WHITE);
                }
                mTimeLeftInMillis =  (s);

                // Ticks every 1000 ms and shows the time left as h:mm:ss. For example, 3,725,000
                // ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as
                // "1:02:05". With s at 0 the timer finishes without a tick, so the label keeps
                // "Time Out".
                rowTimers.cancel(position);
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    public void onTick(long millisUntilFinished) {

                        // Narrowed to int, which holds remaining times up to about 24 days.
                        mTimeLeftInMillis= (int) millisUntilFinished;



                 int seconds = (int)(mTimeLeftInMillis / 1000) % 60 ;
                int minutes = (int)((mTimeLeftInMillis / (1000*60)) % 60);
                int hours   = (int)(mTimeLeftInMillis / (1000*60*60));

                String timer2 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

                        // Computes the same hours, minutes and seconds a second way; only timer2
                        // is put on the label.
                        int minutes1 = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60; //remember this is the same as before

                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String NowDate1 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);//here you can have your own format.
                        holder.Time.setText(timer2);

                    }


                    public void onFinish() {

                        mTimerRunning = false;

                    }
                }.start();
                // Registered under the row's position so the next getView call for that position
                // cancels it first.
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;

            }


            return myView;
        }


        //Find Value Show in View Holder
        public class ViewHolder {

            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Time;
            TextView Date;

            TextView MouldAudio;


        }
        /**
         * Matches a case-insensitive substring of the barcode against the full itemsArrayList, not
         * the shown list, so each search starts from all loaded rows; "ab" matches "XAB12".
         */
        public Filter getFilter() {
            return new Filter() {

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults result = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<HollowListView1> filterList = new ArrayList<HollowListView1>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())) {

                                // Builds a new row from five fields: barcode, table, element,
                                // loading time and start date.
                                HollowListView1 row = new HollowListView1(itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getTime(), itemsArrayList.get(i).getFabDate());

                                filterList.add(row);
                            }
                        }
                        result.count = filterList.size();
                        result.values = filterList;

                    } else {
                        // An empty or null query returns the loaded list object itself.
                        result.count = itemsArrayList.size();
                        result.values = itemsArrayList;
                    }
                    return result;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the shown list for the result and redraws, which rebuilds every
                    // visible row and its timer.
                    DESIGNING = (ArrayList<HollowListView1>) results.values;
                    notifyDataSetChanged();
                }

            };
        }

        public Locale getfilter() {
            return null;
        }
    }

    /**
     * Completes stock yard work: writes the vehicle number, STKYARDSTATUS Y and the end timestamp
     * for the scanned barcode.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String TXTRACKNO,TXTRACKNAME,BARCODEVALUE,PROJCODEVALUE,LENGTHVALUE,WIDTHVALUE,ECNOVALUE,TABLEVALUE,VEHICLENUMBER;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background step, capturing barcode and vehicle text
            // as they are at launch.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            VEHICLENUMBER=VehicleNo.getText().toString();



        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);//Connect to database
                String query = "UPDATE  [DESIGNING] SET VEHICLENO = ?, STKYARDSTATUS = 'Y', STKYARDUPDATEENDDT = ? WHERE BARCODE = ?";
                Log.d("query",query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, VEHICLENUMBER);
                // The timestamp is read from Txt_CurrentTime when the background step runs, not
                // when the task was launched.
                preparedStatement.setString(2, Txt_CurrentTime.getText().toString());
                // The barcode is trimmed so stray spaces in the label text still match the row.
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());

                preparedStatement.executeUpdate(); //To insert or update

                preparedStatement.close();
                // onPostExecute clears the form only on this exact text; any exception message
                // returned instead is shown in the alert line.
                return "Added successfully";
            } catch (SQLException se) {
                se.printStackTrace();
                return se.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }

        }


        @Override
        protected void onPostExecute(String msg) { //And then update


            // Only the exact success text clears the form. Any other text returned by
            // doInBackground is shown in the alert line.
            if (msg.equals("Added successfully")) {
                // On success the barcode and vehicle are cleared and the vehicle field, its label
                // and the rack scan button are hidden.
                ScannedBarcode.setText("");
                VehicleNo.setText("");
                VehicleNo.setVisibility(View.INVISIBLE);
                Btn_RackScan.setVisibility(View.INVISIBLE);
                Txt_VehicleNo.setVisibility(View.INVISIBLE);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Btn_Start.setBackgroundResource(R.drawable.btshape);

            } else {
                Txt_Alart.setText(msg);
                Txt_Alart.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Records the start of stock yard work: writes the user and start timestamp for the scanned
     * barcode.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String PROJCODEVALUE, WIDTHVALUE, ECNOVALUE, TABLEVALUE, BARCODEVALUE, LENGTHVALUE;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);//Connect to database
                String query = "UPDATE  [DESIGNING] SET   STKYARDUPDATEUSER = ?, STKYARDUPDATEDATE = ? WHERE BARCODE = ?";
                Log.d("query",query);

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                // The user is read from TxtEcNo in the background step rather than from the value
                // captured in onPreExecute.
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_CurrentTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());

                preparedStatement.executeUpdate(); //To insert or update

                preparedStatement.close();

                return "Added successfully";
            } catch (SQLException se) {
                se.printStackTrace();
                return se.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }

        }


        @Override
        protected void onPostExecute(String msg) { //And then update


            // Success clears only the barcode; the vehicle field stays for the later End step.
            if (msg.equals("Added successfully")) {
                ScannedBarcode.setText("");
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Btn_Start.setBackgroundResource(R.drawable.btshape);

            } else {
                Txt_Alart.setText(msg);
                Txt_Alart.setTextColor(Color.RED);
            }
        }
    }

}
