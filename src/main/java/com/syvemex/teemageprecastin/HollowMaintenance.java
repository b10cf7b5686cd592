/*
 * Lists the group barcodes of hollow-type DESIGNING rows in the user's branch that are past the
 * production stage (PRODSTATUS 'Y') but whose mould work is still open (MOLSTATUS 'N'), and
 * records the start and end of that mould work for a scanned barcode. Start and End each confirm
 * with a dialog, look up the barcode's top row, and then run Addvalue (start stamp) or Addvalue1
 * (completion plus QC stamp) in the background. After a successful write, content() empties the
 * list and refresh() reloads it one second later. Each list row queries the database again to work
 * out the remaining mould time from MOLTIME and MOLUPDATEDATE, and runs a countdown colored by the
 * row's state. Employee number, branch and server come from the "EcNo" preferences, and
 * Txt_CurrentDate carries the timestamp that the tasks write.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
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

public class HollowMaintenance extends AppCompatActivity {

    private static final String default_notification_channel_id = "default";
    public static String ProductionStatus;
    public static String EMPBRAN;
    public static String UpdateStartDate;
    public static String Txt_UpdateEndDate;
    /**
     * Holds the text of ScannedBarcode as read once in onCreate, and is used only for the
     * placeholder check there.
     */
    public static String Barcode;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static boolean Success = false;
    /**
     * Static so that other code can reach it. Start, End and both background tasks read the
     * barcode to act on from this view, and the tasks clear it after a successful write.
     */
    public static TextView ScannedBarcode;
    public static TextView Txt_Alert;
    public static Button Btn_Update;
    public static Button Btn_Start;
    public static Button Btn_End;
    Button btnScan;
    Connection connect;
    String Server;
    TextView Txt_EcNo;
    TextView TxtPhone;
    TextView Txt_UpdateDate;
    TextView Txt_CurrentDate;
    Button Btn_ProbScan;
    TextView Txt_PreviousStage;
    TextView Txt_AlreadyUpdated;
    String MOLUPDATEDATE;
    Button MachineProblem;
    String MOLUPDATEENDDT;
    /**
     * Shared by every row. Each getView call overwrites it with that row's remaining time, and
     * each running timer writes its own tick into it.
     */
    private long mTimeLeftInMillis;
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    /**
     * Holds one countdown per list position, so getView can replace a row's earlier timer and
     * onDestroy can stop them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    ListView HollowMachineProblemList;
    ListView HollowMaintenanceListview;
    private MyAppAdepter myAppAdepter;
    /**
     * Master list of pending rows. onCreate and refresh append to it, content() clears it, and the
     * search filter reads it. Each adapter built here also shows this same list object until a
     * filter replaces it.
     */
    private ArrayList<ProdListView> itemsArrayList = new ArrayList<>();
    private boolean Success1 = false;
    private ArrayList<HollowListView> itemsArrayList1 = new ArrayList<>();
    ConnectionClass con = new ConnectionClass();
    /**
     * MouldUpdateDate, ProdStatus and MoulStatus hold the last lookup made by Start or End, and
     * the branch each dialog takes depends on them.
     */
    public String MouldUpdateDate;
    public String ProdStatus;
    public String MoulStatus;
    public String Timing;

    /**
     * Binds the views, reads the session values from preferences and fills the pending list
     * straight away on the calling thread. It then wires the scan, start, end and machine-problem
     * buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowmaintenance);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        HollowMaintenanceListview = (ListView) findViewById(R.id.HollowMaintenanceUpdateList);
        HollowMachineProblemList = (ListView) findViewById(R.id.HollowMachineProblemList);
        btnScan = (Button) findViewById(R.id.Btn_HollowMaintenanceScan);

        Txt_UpdateDate = (TextView) findViewById(R.id.HollowMaintenance_TxtUpdateDate1);

        Txt_CurrentDate = (TextView) findViewById(R.id.HollowMaintenance_TxtCurrentDate);
        Btn_ProbScan = (Button) findViewById(R.id.Btn_HollowMaintenanceScanProb);
        Txt_EcNo = (TextView) findViewById(R.id.HollowMaintenance_TxtEcNO);
        Txt_PreviousStage = (TextView) findViewById(R.id.HMould_TxtPreviousStage);
        Txt_Alert = (TextView) findViewById(R.id.HMould_TxtAlert);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.HMould_TxtAlreadyUpdated);

        ScannedBarcode = (TextView) findViewById(R.id.HMould_TxtBarcode);
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = (Button) findViewById(R.id.HMould_BtnUpdated);

        Btn_Start = (Button) findViewById(R.id.StockDelivered_BtnStart);
        Btn_End = (Button) findViewById(R.id.StockDelivered_BtnEnd);
        MachineProblem = (Button) findViewById(R.id.HMould_MachineProb);
        // When the barcode view still shows the literal text BARCODE, Start and End begin
        // disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        // The employee number, branch code and server name all default to "0" when they were never
        // stored.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server", "0");
        Txt_EcNo.setText(EcNo);
        try {
            connect = ConnectionClass.CONN(Server);

            // Without a connection the list stays empty and no adapter is created. The search
            // listener copes with this by checking myAppAdepter for null.
            if (connect == null) {
                Success = false;
            } else {
                // DISTINCT drops repeated barcode/audio pairs, so a barcode stored on several
                // DESIGNING rows appears once, unless those rows carry different MOLQCAUDIO
                // values.
                String query = "Select DISTINCT GRPBARCODE,MOLQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet result = stmt.executeQuery();

                if (result != null) {

                    while (result.next()) {

                        try {
                            // A new adapter is built and set for every row read, so the last one
                            // set wraps the complete list. A query that returns zero rows leaves
                            // myAppAdepter unchanged, which is null on first load.
                            itemsArrayList.add(new ProdListView(result.getString("GRPBARCODE"), result.getString("MOLQCAUDIO")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowMaintenance.this);
                            HollowMaintenanceListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowMaintenanceListview.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    Success = true;
                } else {
                    Success = false;
                }
                // The connection is closed through the statement that used it. A failure earlier
                // in the block skips this close and lands in the catch below.
                ConnectionClass.close(stmt.getConnection());

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Opens the scanning screen. The scan result is not read back in this class, so Start and
        // End act on whatever ScannedBarcode shows when they are pressed.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowMaintenance.this, HollowMaintenanceScan.class);
                startActivity(intent);

            }
        });
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start();
            }
        });
        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                End();
            }
        });
        MachineProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowMaintenance.this, HollowMachineProblem.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Stops every row countdown before the activity goes away, so no tick writes into views of a
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Asks for confirmation, then looks up the scanned barcode in the user's branch and decides
     * what to show. An empty status gives "Scan Valid Barcode", 'N' gives production pending, and
     * 'Y' with mould 'N' and no start date stamps the start. A mould status of 'Y' reports the
     * barcode as already updated.
     */
    private void Start() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                HollowMaintenance.this);

        // set title
        alertDialogBuilder.setTitle("Question");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            connect = ConnectionClass.CONN(Server);
                            // Cleared before the lookup, so a barcode with no matching row, or a
                            // lookup that throws, falls into the "Scan Valid Barcode" branch.
                            // Without this it would reuse the status of an earlier barcode.
                            ProdStatus="";
                            // TOP 1 with rs.next() reads only the first matching row, even when
                            // several DESIGNING rows share the group barcode.
                            String query = "Select TOP 1 MOLUPDATEDATE,PRODSTATUS,MOLSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            preparedStatement.setString(2, EMPBRAN);
                            Log.e("query", query);
                            ResultSet rs = preparedStatement.executeQuery();

                            if (rs.next()) {
                                MouldUpdateDate = rs.getString("MOLUPDATEDATE");
                                ProdStatus = rs.getString("PRODSTATUS");
                                MoulStatus = rs.getString("MOLSTATUS");
                                rs.close();

                                preparedStatement.close();

                            }
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the normal and the exception path, so the lookup
                        // connection is closed whatever happened.
                        ConnectionClass.close(connect);

                        if (ProdStatus.equals("")) {

                            Txt_Alert.setText("Scan Valid Barcode");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (ProdStatus.equals("N")) {
                            Txt_Alert.setText("Hollow Production Stage Pending..");

                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        } else if (ProdStatus.equals("Y") && MoulStatus.equals("N")) {
                            if (MouldUpdateDate == null) {

                                // This exact text, with two spaces between date and time and a
                                // trailing space, is what Addvalue stores as MOLUPDATEDATE.
                                SimpleDateFormat CmlDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                // The timestamp goes into Txt_CurrentDate before the task starts,
                                // because Addvalue reads that view in onPreExecute as the
                                // MOLUPDATEDATE value. Swapping these steps would store whatever
                                // the view held before.
                                String CmlDate = CmlDateFormat.format(new Date());
                                Txt_CurrentDate.setText(CmlDate);
                                new Addvalue().execute("");
                                Toast.makeText(getApplicationContext(), "Work Started", Toast.LENGTH_SHORT).show();
                                Txt_Alert.setText("Hollow Mould work Started for this Barcode");
                                String string = Txt_Alert.getText().toString();
                                SpannableString str = new SpannableString(string);
                                // The offsets fit this exact message. In "Hollow Mould work
                                // Started for this Barcode", characters 18 to 24 are "Started", so
                                // the span 18 to 25 (end exclusive) colors only that word blue.
                                // Rewording the message means recounting the offsets.
                                str.setSpan(new ForegroundColorSpan(Color.BLUE), 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Txt_Alert.setText(str);
                                Btn_Update.setEnabled(false);
                                // Runs right after execute returns, without waiting for the
                                // update. The reload that reflects the new start date comes from
                                // content() once Addvalue succeeds.
                                myAppAdepter.notifyDataSetChanged();
                            }
                        } else if (MoulStatus.equals("Y")) {
                            Txt_Alert.setText("This Barcode is Already Updated..");
                            Txt_Alert.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                    }

                })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(

                                        getApplicationContext(),
                                        android.R.string.no, Toast.LENGTH_SHORT).show();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Mirrors Start for completion. It acts only when the barcode's top row already has a start
     * date and MOLSTATUS is still 'N'. Every other outcome, including a failed lookup, closes the
     * dialog with no message.
     */
    private void End() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                HollowMaintenance.this);

        // set title
        alertDialogBuilder.setTitle("Question");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Cleared before the lookup, so a missing row or a failed query leaves
                            // it null and skips the completion branch. ProdStatus and MoulStatus
                            // are not reset and may still hold an earlier lookup.
                            MouldUpdateDate = null;
                            connect = ConnectionClass.CONN(Server);

                            String query = "Select TOP 1 MOLUPDATEDATE,PRODSTATUS,MOLSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            preparedStatement.setString(2, EMPBRAN);
                            Log.e("query", query);
                            ResultSet rs = preparedStatement.executeQuery();

                            if (rs.next()) {
                                MouldUpdateDate = rs.getString("MOLUPDATEDATE");
                                ProdStatus = rs.getString("PRODSTATUS");
                                MoulStatus = rs.getString("MOLSTATUS");
                                rs.close();
                                preparedStatement.close();
                            }
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        ConnectionClass.close(connect);

                        if (MouldUpdateDate != null) {
                            if (MoulStatus.equals("N")) {

                                SimpleDateFormat CmlDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                String CmlDate = CmlDateFormat.format(new Date());
                                Txt_CurrentDate.setText(CmlDate);
                                new Addvalue1().execute("");
                                Toast.makeText(getApplicationContext(), "Work Completed", Toast.LENGTH_SHORT).show();
                                Txt_Alert.setText("Hollow Mould work Completed for this Barcode");
                                String string = Txt_Alert.getText().toString();
                                SpannableString str = new SpannableString(string);
                                // In "Hollow Mould work Completed for this Barcode", characters 18
                                // to 26 are "Completed", so the span 18 to 27 colors that word
                                // blue.
                                str.setSpan(new ForegroundColorSpan(Color.BLUE), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Txt_Alert.setText(str);
                                Btn_Update.setEnabled(false);
                                myAppAdepter.notifyDataSetChanged();
                            }


                        }
                    }

                })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(

                                        getApplicationContext(),
                                        android.R.string.no, Toast.LENGTH_SHORT).show();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Called from both tasks' onPostExecute after a successful write.
     */
    public void content() {

        // Each adapter built by the loaders holds this same list object as its rows, so clearing
        // it empties the visible list at once. Rows that have not been reloaded vanish until
        // refresh fills the list again.
        itemsArrayList.clear();
        myAppAdepter.notifyDataSetChanged();
        // Called once Addvalue or Addvalue1 has finished. The reload then runs 1000 ms later on
        // the thread that created the Handler.
        refresh(1000);
    }

    /**
     * The Handler is tied to the calling thread's looper. Because content() runs from
     * onPostExecute, the delayed reload runs on the UI thread. The reload repeats onCreate's
     * query, appends into the cleared master list, and sets a fresh adapter for each row read.
     */
    private void refresh(int milliSecond) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);

                    // With no connection the list stays as content() left it, which is empty.
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select DISTINCT GRPBARCODE,MOLQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet result = stmt.executeQuery();

                        if (result != null) {

                            while (result.next()) {

                                try {
                                    itemsArrayList.add(new ProdListView(result.getString("GRPBARCODE"), result.getString("MOLQCAUDIO")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowMaintenance.this);
                                    HollowMaintenanceListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowMaintenanceListview.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            Success = true;


                        } else {
                            Success = false;
                        }
                        ConnectionClass.close(stmt.getConnection());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, milliSecond);
    }

    /**
     * Four menu resources are inflated into the same menu one after another, and each item is
     * looked up after the inflate that supplies it. Refresh restarts this activity, logout and
     * change-password leave it, and search filters the current adapter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem ref = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        MenuItem item3 = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem item1 = menu.findItem(R.id.action_changepassword);
        // Assumes the search item carries a SearchView as its action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // myAppAdepter is null when the first load found no rows or no connection, and
                // typing then has no effect.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                // Returning false leaves the default SearchView handling in place after the filter
                // has been started.
                return false;
            }
        });
        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // NEW_TASK with CLEAR_TOP plus finish() removes this screen, so going back does
                // not return to it after logging out.
                Intent intent = new Intent(HollowMaintenance.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        ref.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Finishing and starting this same activity runs onCreate again, which rebuilds
                // the list from the database. overridePendingTransition(0, 0) on both sides
                // suppresses the exit and enter animations.
                Intent intent = new Intent(HollowMaintenance.this, HollowMaintenance.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowMaintenance.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Completes mould work for a barcode in the background. It sets MOLSTATUS and MOLQCSTATUS to
     * 'Y' and stamps both the end fields and the QC fields with the same employee and time. The
     * outcome goes back to the UI thread as a string.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;
        String DATEVALUE;
        String TABLEVALUE;
        String ECNOVALUE;
        String PROJCODEVALUE;
        String LENGTHVALUE;
        String WIDTHVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The barcode, user and date are captured on the UI thread before the background work
            // starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            DATEVALUE = Txt_CurrentDate.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection connect = ConnectionClass.CONN(Server);

                // The WHERE clause matches on GRPBARCODE alone, with no BRANCODE condition, so
                // every DESIGNING row carrying that barcode is updated.
                String query = "UPDATE  [DESIGNING] SET  MOLUPDATEENDUSER = ?,  MOLSTATUS = 'Y', MOLUPDATEENDDT = ?,[MOLQCSTATUS] = 'Y', [MOLQCUPDATEUSER] = ?, [MOLQCUPDATEDATE] = ? WHERE GRPBARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, ECNOVALUE);
                preparedStatement.setString(2, DATEVALUE);
                preparedStatement.setString(3, ECNOVALUE);
                preparedStatement.setString(4, DATEVALUE);
                // Leading and trailing spaces are trimmed from the barcode, so padding in the view
                // text does not stop the match.
                preparedStatement.setString(5, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                ConnectionClass.close(preparedStatement.getConnection());
                preparedStatement.close();
                // This literal is the success signal. onPostExecute compares against exactly this
                // text, and any other return is treated as an error message.
                return "Updated successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {

                return e.getMessage().toString();
            }


        }


        @Override
        protected void onPostExecute(String result) {
            // On success the barcode view is cleared and the list reloads through content(). Any
            // other result is shown as an error toast and the list is left as it is.
            if (result.equals("Updated successfully")) {
                ScannedBarcode.setText("");

                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                content();


            } else {
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Stamps the start of mould work by writing the user and time into MOLUPDATEUSER and
     * MOLUPDATEDATE for the barcode. Once that date is set, Start stops acting on the barcode and
     * End becomes possible.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;
        String DATEVALUE;
        String TABLEVALUE;
        String ECNOVALUE;
        String PROJCODEVALUE;
        String LENGTHVALUE;
        String WIDTHVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read on the UI thread before the background step, so the values are the ones Start
            // has just set.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            DATEVALUE = Txt_CurrentDate.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection connect = ConnectionClass.CONN(Server);

                // Like the completion update, this matches GRPBARCODE without a branch condition,
                // so all rows with that barcode get the start stamp.
                String query = "UPDATE  [DESIGNING] SET   MOLUPDATEUSER = ?, MOLUPDATEDATE = ? WHERE GRPBARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, ECNOVALUE);
                preparedStatement.setString(2, DATEVALUE);
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                ConnectionClass.close(preparedStatement.getConnection());
                preparedStatement.close();
                // onPostExecute compares against this exact literal to tell success from an error
                // message.
                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {

                return e.getMessage().toString();
            }


        }


        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");

                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                content();


            } else {
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Adapter over the pending rows. DESIGNING is the list being shown. It starts as the list
     * passed in and is replaced by each filter result, while arrayList receives a copy of the rows
     * taken at construction.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        public List<ProdListView> DESIGNING;
        ArrayList<ProdListView> arrayList;

        LayoutInflater inflater;

        private MyAppAdepter(List<ProdListView> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<ProdListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);



        }

        @Override
        public int getCount() {
            // Counts DESIGNING, so after a search the count follows the filtered list rather than
            // the master list.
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
         * Inflates a new row view on every call instead of reusing the given one. It then runs up
         * to three queries for that barcode on the UI thread: summed MOLTIME, MOLUPDATEDATE and
         * the start/end state. From these it colors the row and starts a countdown. Every
         * notifyDataSetChanged therefore repeats these queries and restarts the timers of the rows
         * drawn.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {


            final HollowMaintenance.MyAppAdepter.ViewHolder finalViewHolder;
            view = getLayoutInflater().inflate(R.layout.hollowlistview, parent, false);
            final HollowMaintenance.MyAppAdepter.ViewHolder viewHolder = new HollowMaintenance.MyAppAdepter.ViewHolder();
            viewHolder.Barcode = (TextView) view.findViewById(R.id.HollowStrandsGrbBarcode);
            viewHolder.Time = (TextView) view.findViewById(R.id.HollowStrandsTime);
            viewHolder.MouldAudio = (TextView) view.findViewById(R.id.MouldAudio);
            view.setTag(viewHolder);
            finalViewHolder = viewHolder;
            finalViewHolder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            final String Barcode = "" + DESIGNING.get(position).getGrbBarcode();
            finalViewHolder.MouldAudio.setText("" + DESIGNING.get(position).getMouldAudio());
            finalViewHolder.Barcode.setTextColor(Color.BLACK);
            finalViewHolder.Time.setTextColor(Color.BLACK);

            final String Audio = DESIGNING.get(position).getMouldAudio();
            // Tapping the barcode plays the row's recorded audio when it has one. Without audio,
            // it only toasts the barcode.
            finalViewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("barcode", "" + DESIGNING.get(position).getGrbBarcode());

                    MediaPlayer mediaPlayer = new MediaPlayer();

                    try {
                        if (Audio == null) {
                            Toast.makeText(HollowMaintenance.this, " Barcode:" + DESIGNING.get(position).getGrbBarcode(), Toast.LENGTH_LONG).show();
                            mediaPlayer.release();
                        } else {
                            // The audio file name from MOLQCAUDIO is appended to APIUtils.BASE_URL
                            // under "UserAudio/".
                            String url = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                            Toast.makeText(HollowMaintenance.this, url, Toast.LENGTH_SHORT).show();
                            Log.d("UrlLink", url);
                            mediaPlayer.setDataSource(url);
                            // prepare() is the synchronous form and returns only once the source
                            // can play. Its IOException is caught below, where the player is
                            // released.
                            mediaPlayer.prepare();
                            Log.d("UrlLink", url);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // The player is released when playback ends, so each tap frees
                                    // its own player.
                                    mp.release();
                                }
                            });
                            mediaPlayer.start();
                            Toast.makeText(context, "Recording Playing " + " and Your Barcode:" + DESIGNING.get(position).getGrbBarcode(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {


                        e.printStackTrace();
                        mediaPlayer.release();
                    }


                }
            });
            // Stays "" when the query throws or finds nothing, and the row then gets no countdown.
            String Time = "";
            try {
                connect = ConnectionClass.CONN(Server);

                // The aggregate always returns one row. It sums MOLTIME over every row of the
                // barcode in the branch and is null when none has a value.
                String query = "Select TOP 1 Sum(MOLTIME)as MOLTIME from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, Barcode);
                preparedStatement.setString(2, EMPBRAN);
                Log.e("query", query);
                ResultSet rs = preparedStatement.executeQuery();

                if (rs.next()) {

                    Time = rs.getString("MOLTIME");
                    rs.close();
                    preparedStatement.close();

                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            ConnectionClass.close(connect);

            // A local string that hides the field of the same name. It stays "" when no row
            // matches, and that value later fails to parse, so the row ends without a timer.
            String MouldUpdateDate = "";

            try {
                connect = ConnectionClass.CONN(Server);

                String query = "Select MOLUPDATEDATE from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, Barcode);
                preparedStatement.setString(2, EMPBRAN);
                Log.e("query", query);
                ResultSet rs = preparedStatement.executeQuery();

                if (rs.next()) {

                    MouldUpdateDate = rs.getString("MOLUPDATEDATE");
                    rs.close();
                    preparedStatement.close();

                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            ConnectionClass.close(connect);
            // A null start date means work has not begun, so the row keeps its black text and gets
            // no countdown.
            if (MouldUpdateDate != null) {
                String formattedDate = "";
                // The first 19 characters fit the yyyy-MM-dd HH:mm:ss pattern used for parsing
                // below, dropping any fractional seconds. Shorter values leave formattedDate
                // empty, and parsing it then fails.
                if (MouldUpdateDate.length() > 4) {
                    formattedDate = MouldUpdateDate.substring(0, 19);
                }
                String CorhourtInt = Txt_CurrentDate.getText().toString();
                //HH converts hour in 24 hours format (0-23)
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                Date d2 = null;

                // The current time is written into Txt_CurrentDate here as well. Start and End set
                // that view again immediately before running their tasks, so the tasks still read
                // their own stamp.
                String format3 = format.format(new Date());
                Txt_CurrentDate.setText(format3);


                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {

                    // Now is formatted and parsed back, so both dates carry whole seconds and the
                    // difference has no sub-second part.
                    d2 = format2.parse(format3);
                    d1 = format2.parse(formattedDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Without a parsed start date or a MOLTIME value, no remaining time can be worked
                // out, and the row is returned with no countdown.
                if (d1 == null || Time == null || Time.isEmpty()) {
                    return view;
                }

                //in milliseconds
                long diff = d2.getTime() - d1.getTime();

                // MOLTIME is given in minutes
                long Datemillis = Integer.parseInt(Time) * 60 * 1000;

                long timeleft = 0;


                // Example: MOLTIME "90" gives 90 × 60 × 1000 = 5,400,000 ms. Started 30 minutes
                // ago, diff is 1,800,000, so timeleft is 3,600,000. When elapsed time has reached
                // the allowance, timeleft stays 0 and the state query below is skipped.
                if (Datemillis > diff) {

                    timeleft = Datemillis - diff;

                    try {
                        connect = ConnectionClass.CONN(Server);
                        // Only rows with PRINTUSER above 0 are considered when deciding the row's
                        // start/end coloring.
                        String query = "Select MOLUPDATEENDDT,MOLUPDATEDATE FROM DESIGNING WHERE GRPBARCODE=? and BRANCODE = ? and PRINTUSER>0";
                        Log.d("query", query);
                        Log.d("query", query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, DESIGNING.get(position).getGrbBarcode());
                        stmt.setString(2, EMPBRAN);
                        ResultSet result = stmt.executeQuery();
                        Log.d("a", query);
                        if (result.next()) {

                            MOLUPDATEENDDT = result.getString("MOLUPDATEENDDT");
                            MOLUPDATEDATE = result.getString("MOLUPDATEDATE");
                            Log.d("asdef", MOLUPDATEENDDT);


                        }

                    } catch (Exception e) {


                        e.printStackTrace();
                    }
                    ConnectionClass.close(connect);
                    // Neither date set keeps the barcode black. Started but not ended paints
                    // barcode and time blue with white text. Both dates set paints the barcode
                    // magenta.
                    if (MOLUPDATEDATE ==null && MOLUPDATEENDDT ==null) {
                        finalViewHolder.Barcode.setTextColor(Color.BLACK);
                        finalViewHolder.Time.setTextColor(Color.WHITE);
                    }
                    else if (MOLUPDATEDATE !=null && MOLUPDATEENDDT==null) {
                        finalViewHolder.Barcode.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Time.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Barcode.setTextColor(Color.WHITE);
                        finalViewHolder.Time.setTextColor(Color.WHITE);
                    }
                    else if (MOLUPDATEDATE !=null && MOLUPDATEENDDT!=null ) {
                        finalViewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                        finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    }


                }



                if (finalViewHolder.Time.getText().toString().equals("Time Out"))
                {
                    finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                    finalViewHolder.Time.setBackgroundColor(Color.RED);
                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.Time.setTextColor(Color.WHITE);
                }

                // A zero duration makes the countdown finish at once, so overdue rows immediately
                // show "Time Out" in red.
                mTimeLeftInMillis = timeleft;

                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        // Splits the remaining milliseconds into hours, minutes and seconds. For
                        // example, 3,599,000 ms is 3,599 s, which gives 0 hours, 59 minutes and 59
                        // seconds, shown as "0:59:59".
                        int minutes = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String string = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

                        int minutes1 = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String string1 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);
                        finalViewHolder.Time.setText(string1);
                    }

                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                        finalViewHolder.Time.setText("Time Out");
                        finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                        finalViewHolder.Time.setBackgroundColor(Color.RED);
                        finalViewHolder.Barcode.setTextColor(Color.WHITE);
                        finalViewHolder.Time.setTextColor(Color.WHITE);
                    }
                }.start();
                // Any timer already held for this position is cancelled before the new one is
                // stored. Without this, every redraw would leave another countdown writing into
                // the same row's views.
                rowTimers.cancel(position);
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;

            }


            return view;
        }


        /**
         * Returns a new Filter on each call. Matching is case-insensitive on the barcode: the
         * query and each barcode are upper-cased before the substring test, so "ab1" matches
         * "XAB12".
         */
        public Filter getFilter() {
            return new Filter() {

                //Automatic on background thread
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // An empty or null query returns the master list object itself. Any other
                    // query returns a new list of matches, which may have zero entries.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        constraint = constraint.toString().toUpperCase();
                        ArrayList<ProdListView> filterList = new ArrayList<ProdListView>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getGrbBarcode().toUpperCase()).contains(constraint.toString())) {
                                // Filtered entries are rebuilt with the barcode and MOLQCAUDIO.
                                ProdListView row = new ProdListView(itemsArrayList.get(i).getGrbBarcode(), itemsArrayList.get(i).getMouldAudio());
                                filterList.add(row);
                            }
                        }
                        filterResults.count = filterList.size();
                        filterResults.values = filterList;
                    } else {
                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }
                    return filterResults;
                }

                //Automatic on UI thread
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing DESIGNING changes what getCount and getView use. After a non-empty
                    // search the adapter shows a separate list, which content()'s clear does not
                    // touch. The adapter that refresh then builds starts again from the master
                    // list.
                    DESIGNING = (ArrayList<ProdListView>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Holds the three row views that getView fills. Each one is stored as the tag of its row.
         */
        public class ViewHolder {
            TextView Barcode;
            TextView Time;
            TextView MouldAudio;
        }
    }

}
