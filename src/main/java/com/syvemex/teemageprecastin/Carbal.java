/*
 * Lists the rows of the DESIGNING table that are pending for this branch and lets a worker record
 * a start or completion stamp for a scanned barcode. The pending list is queried over JDBC once
 * while the screen is built. It is queried again one second after each start or completion is
 * launched, through content() and refresh(). Each load fills itemsArrayList and the
 * barcode-to-minutes map rowTimings, which MyAppAdepter reads to colour rows and run countdowns.
 * The Start, End and Update buttons each ask for confirmation, look up the barcode held in
 * ScannedBarcode, and then hand the write to the Addvalue (start) or Addvalue1 (completion)
 * background task. Branch, employee number and server come from the "EcNo" shared preferences and
 * are read before any query runs.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

public class Carbal extends AppCompatActivity {
    /**
     * Copied once from the scanned-barcode view while the screen is built. It is used only to
     * decide whether the action buttons start disabled; later actions read ScannedBarcode
     * directly.
     */
    public String Barcode;
    /**
     * Allowance text of the last row read by a list load. Each value is also stored per barcode in
     * rowTimings, and rows read it from there.
     */
    public String Timing;
    /**
     * BRANCH and EMPBRAN are both loaded from the "EMPBRAN" preference key. The four status
     * strings hold the result of the latest barcode lookup made by Alert, Start or End, and the
     * branches after each lookup act on them.
     */
    public static String BRANCH,EMPBRAN,UpdateStartDate,CorbalStatus,SteelStatus,CorbalMaintananceStatus;

    /**
     * ScannedBarcode is the only source of the barcode that the three actions and both write tasks
     * use. A successful write empties it, so the next action needs a new scan.
     */
    public static  TextView ScannedBarcode,Txt_Alart;
    Button Btn_CarbalScan;
    TextView TxtEcNo,Txt_DeptCode,Txt_AlreadyUpdate,Txt_CorbalMaintanance;
    public static String Txt_CorbalStartDate;
    TextView Carbal_UpdateDate,Carbal_TxtCurrentDate,Txt_SteelPreviousStage,Txt_UPdateDateTime;

    public static Button Btn_Start,Btn_End,Btn_Update;

    /**
     * Value read from preferences and passed to every con.CONN call in this class.
     */
    String Server;

    /**
     * Replaced by a new adapter for every row a list load reads. It stays null until a load has
     * found at least one row, which is why each caller tests it before use.
     */
    private MyAppAdepter myAppAdepter;//Array Adapter
    /**
     * Master list of pending rows. Both loads append to it, content() clears it, the adapter is
     * built on it, and the filter searches it. An empty search query hands this same list back to
     * the adapter.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<>();//For the Model class
    Connection connect;
    public String msg;
    private boolean Success = false;
    ListView CarbalList;
    ConnectionClass con = new ConnectionClass();
    /**
     * Holds only the timer most recently created by getView. The per-barcode timers are kept in
     * rowTimers.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Shared by every row timer. getView sets it to a row's starting time, and each tick of any
     * timer overwrites it, so it reflects whichever timer ticked last.
     */
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    /**
     * Barcode to CORBALTIME text, filled by both list loads and looked up by getView. Entries are
     * overwritten per barcode and never removed here, so a barcode that leaves the list keeps its
     * entry.
     */
    private final HashMap<String, String> rowTimings = new HashMap<>();
    /**
     * Live countdown timers keyed by barcode. A redrawn row cancels its barcode's earlier timer,
     * and onDestroy asks this to cancel all of them.
     */
    private final RowTimers rowTimers = new RowTimers();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carbal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views() also runs the first pending-list query here on the main thread, so onCreate
        // returns only after the database answers or the connection attempt fails.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void onDestroy() {
        // A CountDownTimer keeps ticking until it is cancelled, so the row timers are stopped
        // before the activity is torn down rather than left writing into dead views.
        rowTimers.cancelAll();
        super.onDestroy();
    }
    private void Views() {
        Btn_CarbalScan = (Button)findViewById(R.id.Btn_CarbalScan);
        CarbalList= (ListView) findViewById(R.id.CarbalUpdateList);
        Carbal_UpdateDate = (TextView)findViewById(R.id.Carbal_TxtUpdateDate1);
        Carbal_TxtCurrentDate = (TextView)findViewById(R.id.Carbal_CurrentDate);
        Txt_DeptCode = (TextView)findViewById(R.id.Carbal_Dept);
        Btn_Start = (Button)findViewById(R.id.Carbal_BtnStart) ;
        Btn_End=(Button)findViewById(R.id.Carbal_BtnEnd);
        Txt_UPdateDateTime=(TextView)findViewById(R.id.CarbalTxt_UpdateDateTime);
        TxtEcNo=(TextView)findViewById(R.id.Carbal_TxtEcNo);
        Txt_Alart=(TextView)findViewById(R.id.Carbal_AlartStartComp);
        Txt_SteelPreviousStage=(TextView)findViewById(R.id.Carbal_PreviousStage);
        ScannedBarcode=(TextView)findViewById(R.id.CarbalList_TxtBARCODE) ;
        // Read before any scan has happened, so this is the layout's initial text. The three
        // checks below compare it with the literal "BARCODE".
        Barcode=ScannedBarcode.getText().toString();
        Btn_Update=(Button)findViewById(R.id.Carbal_BtnUpdate1);
        Txt_AlreadyUpdate=(TextView)findViewById(R.id.Carbal_AlreadyUpdated);
        Txt_CorbalMaintanance=(TextView)findViewById(R.id.Carbal_MaintananceStatus);

        // Both sharedText and Dept come from the "EcNo" key, so the department view shows the
        // employee number. A missing key falls back to "0".
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String sharedText = sharedPreferences.getString("EcNo", "0");
        String Dept = sharedPreferences.getString("EcNo", "0");
        BRANCH = sharedPreferences.getString("EMPBRAN", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server", "0");
        TxtEcNo.setText(sharedText);
        Txt_DeptCode.setText(Dept);

        // When the view still shows "BARCODE", all three action buttons start disabled. Nothing in
        // this class enables them again.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);

        }
        if (Barcode.equals("BARCODE")) {

            Btn_End.setEnabled(false);
        }

        // Scanning happens in CarbalScan. The actions on this screen act on whatever text
        // ScannedBarcode holds when they run.
        Btn_CarbalScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Carbal.this, CarbalScan.class);
                startActivity(intent);


            }
        });
        try {
            connect = con.CONN(Server);//Connection Object
            // A null connection leaves the list empty and no adapter is created, so the search
            // field and the notify calls skip their work.
            if (connect == null) {
                Success = false;
            } else {
                // Pending rows for this branch: not hollow, CORBALMAINTAINANCESTATUS 'C',
                // FABSTATUS and STEELSTATUS 'Y', and CORBALSTATUS still 'N'. Recording a
                // completion sets CORBALSTATUS to 'Y', which drops the row from the next load.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CORBALUPDATEDATE,CORBALTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and CORBALMAINTAINANCESTATUS = 'C' and STEELSTATUS = 'Y' and FABSTATUS = 'Y' and CORBALSTATUS = 'N'  and BRANCODE = ?";
                PreparedStatement statement = connect.prepareStatement(query);//Statement is Variable to pass the query
                statement.setString(1, BRANCH);
                ResultSet resultSet = statement.executeQuery();
                Log.d("a", query);
                if (resultSet != null) {
                    while (resultSet.next()) {
                        try {
                            msg = "Pending List";
                            // Columns 1 to 4 become barcode, table, ELEIDNAME and start stamp. The
                            // row model takes four values, so CORBALTIME goes to rowTimings
                            // instead, keyed by the barcode.
                            itemsArrayList.add(new fablistview2(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3),resultSet.getString(4)));// Adding values

                            Timing=resultSet.getString("CORBALTIME");
                            rowTimings.put(resultSet.getString(1), Timing);

                            // A fresh adapter is built and attached after every row, so the list
                            // shows all rows once the loop ends. With zero rows, no new adapter is
                            // attached.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, Carbal.this);
                            CarbalList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            CarbalList.setAdapter(myAppAdepter);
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
                statement.close();
                connect.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Clears the three message views before the dialog opens, so text from an earlier action
        // does not stay next to the new result.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Txt_Alart.setText("");
                Txt_AlreadyUpdate.setText("");
                Txt_SteelPreviousStage.setText("");

                Alert();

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
    }
    /**
     * Clears the master list at once and reloads it after one second. Until the reload runs, an
     * adapter built on itemsArrayList reports zero rows, so the list looks empty for that second.
     * If a search filter is active, the adapter keeps showing the filtered copy instead.
     */
    public void content()
    {
        itemsArrayList.clear();
        refresh(1000);
    }
    /**
     * Handler() binds to the calling thread's looper. content() is called from dialog clicks on
     * the main thread, so the delayed query and the adapter updates run there.
     */
    private void refresh(int Milliseconds) {
        final  Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = con.CONN(Server);//Connection Object
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same query and row handling as the load in Views(), so a change to the
                        // selection or the columns has to be made in both places.
                        String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CORBALUPDATEDATE,CORBALTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and CORBALMAINTAINANCESTATUS = 'C' and STEELSTATUS = 'Y' and FABSTATUS = 'Y' and CORBALSTATUS = 'N'  and BRANCODE = ?";
                        PreparedStatement statement = connect.prepareStatement(query);//Statement is Variable to pass the query
                        statement.setString(1, BRANCH);
                        ResultSet resultSet = statement.executeQuery();
                        if (resultSet != null) {
                            while (resultSet.next()) {
                                try {
                                    msg = "Pending List";
                                    itemsArrayList.add(new fablistview2(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3),resultSet.getString(4)));// Adding values
                                    Timing=resultSet.getString("CORBALTIME");
                                    rowTimings.put(resultSet.getString(1), Timing);
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, Carbal.this);
                                    CarbalList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    CarbalList.setAdapter(myAppAdepter);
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
                        // The connection is fetched from the statement before the statement is
                        // closed, because getConnection on a closed JDBC statement throws.
                        Connection listConnection = statement.getConnection();
                        statement.close();
                        listConnection.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable,Milliseconds);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Every menu resource is inflated into the same menu, so findItem can locate an item from
        // any resource once that resource has been inflated.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem ChangePassword=menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing more. Filtering already happens on every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the rows by barcode. Before any adapter exists, typing
                // has no effect.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(s);
                return false;
            }
        });
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Intent intent=new Intent(Carbal.this,LogInClass.class);
                // finish() removes this screen after the login screen is started. CLEAR_TOP drops
                // any activities above the login screen if it is already in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                return false;
            }
        });
        myActionMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reloads by restarting this activity: finish, then start a fresh instance whose
                // onCreate runs the list query again. overridePendingTransition(0, 0) around both
                // calls stops the switch from animating.
                Intent intent=new Intent(Carbal.this,Carbal.class);
                finish();


                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);



                return false;
            }
        });
        ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent=new Intent(Carbal.this,ChangePassword.class);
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
     * Update path. It runs the same lookup as Start() and End(). It then starts work when no start
     * date is recorded, or completes it when a start date exists and CORBALSTATUS is still "N".
     * Like Start(), it resets the static status fields first, so when no row matches none of the
     * branches acts on the values of a previous lookup.
     */
    private void Alert() {
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Question");
        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // An empty barcode view, for example right after a successful write
                        // cleared it, stops here before any lookup.
                        if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                            Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // With these reset values, a barcode with no row or a failed lookup
                            // leaves SteelStatus "Y" and CorbalMaintananceStatus "". That skips
                            // the action branch below and shows no message. UpdateStartDate is ""
                            // and not null, so it never looks like an unstarted row.
                            UpdateStartDate = "";
                            SteelStatus = "Y";
                            CorbalStatus = "";
                            CorbalMaintananceStatus = "";
                            connect = con.CONN(Server);//Connection Object

                            String query = "Select CORBALUPDATEDATE,STEELSTATUS,CORBALSTATUS,CORBALMAINTAINANCESTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            preparedStatement.setString(2, BRANCH);
                            Log.e("query", query);
                            ResultSet resultSet1 = preparedStatement.executeQuery();
                            // Only the first matching row is read. A matched row replaces all four
                            // values, with null for any empty column.
                            if (resultSet1.next()) {
                                UpdateStartDate = resultSet1.getString("CORBALUPDATEDATE");
                                SteelStatus = resultSet1.getString("STEELSTATUS");
                                CorbalStatus = resultSet1.getString("CORBALSTATUS");
                                CorbalMaintananceStatus = resultSet1.getString("CORBALMAINTAINANCESTATUS");

                            }
                            resultSet1.close();
                            Connection lookupConnection = preparedStatement.getConnection();
                            preparedStatement.close();
                            lookupConnection.close();
                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {

                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                        // The steel check below is a separate if, so when both stages are "N" the
                        // steel message replaces this one. When only maintenance is "N", the
                        // action branch needs "C" and is skipped, so this message stays.
                        if (CorbalMaintananceStatus.equals("N")) {
                            Txt_Alart.setText("This Barcode is Not in Corbal");
                            Txt_Alart.setTextColor(Color.RED);

                        }

                        if (SteelStatus.equals("N")) {
                            Txt_Alart.setText("Steel Stage Pending..");
                            Txt_Alart.setTextColor(Color.RED);

                        }
                        else  if (SteelStatus.equals("Y") && CorbalMaintananceStatus.equals("C")) {

                            // A null start stamp means the row was never started, so a start is
                            // recorded. Txt_UPdateDateTime is set before the task is launched
                            // because Addvalue reads the stamp from that view in the background.
                            if (UpdateStartDate == null) {
                                // Yields the date and time with two spaces between them and a
                                // trailing space. This exact text is what the task writes to the
                                // database.
                                String UpdateDateTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                                Txt_UPdateDateTime.setText(UpdateDateTime);

                                new Addvalue().execute("");

                                // The toast and message appear as soon as the task is launched,
                                // before the write finishes, so they do not confirm that the row
                                // changed.
                                Toast.makeText(getApplicationContext(), "Work Started..", Toast.LENGTH_SHORT).show();
                                Txt_Alart.setText("Carbal work Started for this Barcode");
                                final SpannableString Start = new SpannableString(Txt_Alart.getText().toString());
                                // Colours characters 12 to 18 blue. "Carbal work " is 12
                                // characters long, so the span covers exactly "Started".
                                Start.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Txt_Alart.setText(Start);
                                // Notifying first redraws the current rows. content() then empties
                                // the list and reloads it a second later.
                                if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                                content();

                                // Nothing in this class enables Update again. Only the refresh
                                // menu, which starts a new instance of the screen, rebuilds the
                                // button.
                                Btn_Update.setEnabled(false);

                            } else if (UpdateStartDate != null && CorbalStatus.equals("N")) {

                                String UpdateDateTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                                Txt_UPdateDateTime.setText(UpdateDateTime);
                                new Addvalue1().execute("");
                                Toast.makeText(getApplicationContext(), "Work Completed..", Toast.LENGTH_SHORT).show();
                                Txt_Alart.setText("Carbal work Completed for this Barcode");
                                final SpannableString Completed = new SpannableString(Txt_Alart.getText().toString());
                                // "Completed" is nine letters starting at index 12, so the blue
                                // span runs from 12 to 21.
                                Completed.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Txt_Alart.setText(Completed);

                                Btn_Update.setEnabled(false);
                                if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                                content();

                            }

                            else if (CorbalStatus.equals("Y")) {
                                Txt_Alart.setText("This Barcode Already Updated..");
                                Txt_Alart.setTextColor(Color.RED);


                            }
                        }



                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();

                    }
                });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Writes the completion for the scanned barcode off the main thread and clears the scan when
     * the write succeeds.
     */
    private class Addvalue1 extends AsyncTask<String,Void,String>
    {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the background work starts, so the value is fixed
            // even if the view changes during the write.
            BARCODEVALUE=ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = con.CONN(Server);//Connection Object
                // The CORBALSTATUS='N' condition keeps a completed row from being stamped a second
                // time. The row is matched by barcode and status only, without the branch code.
                String Add = "UPDATE  DESIGNING SET  CORBALSTATUS = 'Y',CORBALUPDATEENDUSER = ?, CORBALUPDATEENDDT = ? WHERE BARCODE = ?" +" "+" and  CORBALSTATUS='N' ";
                PreparedStatement preparedStatement = connect.prepareStatement(Add);
                // The employee number and the stamp are read from the views on the background
                // thread. The stamp is the text set just before execute() was called.
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                // The count of changed rows is not checked. The success text only means the
                // statement ran, even if no row matched.
                preparedStatement.executeUpdate();
                Connection updateConnection = preparedStatement.getConnection();
                preparedStatement.close();
                updateConnection.close();
                return "Updated successfully";
            } catch (SQLException ex) {
                ex.printStackTrace();

                // On failure the exception message becomes the result. It does not match the
                // success text, so onPostExecute leaves the screen as it is.
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String Result)
        {
            // Runs only on the exact success text: it restores the button backgrounds and clears
            // the scan, so the next action needs a new barcode.
            if(Result.equals("Updated successfully"))
            {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");


            }

        }
    }
    /**
     * Writes the start stamp. It follows the same pattern as Addvalue1, but sets CORBALUPDATEUSER
     * and CORBALUPDATEDATE and leaves CORBALSTATUS at 'N'.
     */
    private class Addvalue extends AsyncTask<String,Void,String>
    {
        String ECNOVALUE,BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE=ScannedBarcode.getText().toString();
            ECNOVALUE=TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = con.CONN(Server);//Connection Object
                // Setting CORBALUPDATEDATE is what moves a row from the start case to the
                // completion case on the next lookup, because Start, End and Alert test that
                // column for null.
                String Add = "UPDATE  DESIGNING SET   CORBALUPDATEUSER = ?, CORBALUPDATEDATE = ? WHERE BARCODE = ? and  CORBALSTATUS='N'";
                Log.d("bracode",Add);
                PreparedStatement preparedStatement = connect.prepareStatement(Add);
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
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String Result)
        {
            // On success the scanned barcode is cleared, so End or Update needs a rescan of the
            // same barcode before it can record completion.
            if(Result.equals("Added successfully"))
            {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");


            }

        }
    }

    /**
     * Start-only path. It looks up the scanned barcode, records a start stamp when the row passes
     * every check, and otherwise shows the first reason that applies.
     */
    private void Start() {
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Question");
        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                            Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            connect = con.CONN(Server);//Connection Object
                            // CorbalMaintananceStatus is not reset here. The first test below
                            // catches a failed or empty lookup through CorbalStatus before the
                            // older maintenance value is read.
                            UpdateStartDate = "";
                            SteelStatus= "Y" ;
                            CorbalStatus= "";

                            String query = "Select CORBALUPDATEDATE,STEELSTATUS,CORBALSTATUS,CORBALMAINTAINANCESTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            preparedStatement.setString(2, BRANCH);
                            Log.e("query", query);
                            ResultSet resultSet1 = preparedStatement.executeQuery();
                            if (resultSet1.next())
                            {
                                UpdateStartDate = resultSet1.getString("CORBALUPDATEDATE");
                                SteelStatus = resultSet1.getString("STEELSTATUS");
                                CorbalStatus = resultSet1.getString("CORBALSTATUS");
                                CorbalMaintananceStatus=resultSet1.getString("CORBALMAINTAINANCESTATUS");

                            }
                            resultSet1.close();
                            Connection lookupConnection = preparedStatement.getConnection();
                            preparedStatement.close();
                            lookupConnection.close();


                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {

                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                        // CorbalStatus is still "" only when no row matched or the lookup failed.
                        if (CorbalStatus.equals("")){
                            Txt_Alart.setVisibility(View.VISIBLE);
                            Txt_Alart.setText("Scan Valid Barcode");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }

                        else if (CorbalMaintananceStatus.equals("N")) {
                            Txt_Alart.setText("This Barcode is Not in Corbal");
                            Txt_Alart.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);

                            Btn_End.setBackgroundResource(R.drawable.btshape);

                        }

                        else if (SteelStatus.equals("N")) {
                            Txt_Alart.setText("Steel Stage Pending..");
                            Txt_Alart.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);

                        }

                        else  if (UpdateStartDate == null && CorbalMaintananceStatus.equals("C"))
                        {
                            String a = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                            Txt_UPdateDateTime.setText(a);
                            new Addvalue().execute("");

                            Toast.makeText(getApplicationContext(), "Work Started..", Toast.LENGTH_SHORT).show();
                            Txt_Alart.setText("Carbal work Started for this Barcode");
                            final SpannableString Start = new SpannableString(Txt_Alart.getText().toString());
                            Start.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alart.setText(Start);
                            // Here content() runs before the notify, so the notify already sees
                            // the cleared list.
                            content();
                            if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();

                            Btn_Update.setEnabled(false);

                        }
                        else if (CorbalStatus.equals("Y")) {
                                Txt_Alart.setText("This Barcode Already Updated..");
                                Txt_Alart.setTextColor(Color.RED);
                                Btn_Start.setBackgroundResource(R.drawable.btshape);

                                Btn_End.setBackgroundResource(R.drawable.btshape);
                        }

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();

                    }
                });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Completion-only path. It writes only when the row has a start stamp and CORBALSTATUS "N".
     * Any other case, including an unknown barcode or an unstarted row, ends without a message.
     */
    private void End() {
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Question");
        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                            Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // Resetting these two values makes a missing row fail the test below:
                            // the stamp is "" and not null, but CorbalStatus is "" and not "N".
                            // SteelStatus and the maintenance status are not consulted on this
                            // path.
                            UpdateStartDate = "";
                            CorbalStatus = "";
                            connect = con.CONN(Server);//Connection Object

                            String query = "Select CORBALUPDATEDATE,STEELSTATUS,CORBALSTATUS,CORBALMAINTAINANCESTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                            PreparedStatement preparedStatement = connect.prepareStatement(query);
                            preparedStatement.setString(1, ScannedBarcode.getText().toString());
                            preparedStatement.setString(2, BRANCH);
                            Log.e("query", query);
                            ResultSet resultSet1 = preparedStatement.executeQuery();
                            if (resultSet1.next()) {
                                UpdateStartDate = resultSet1.getString("CORBALUPDATEDATE");
                                SteelStatus = resultSet1.getString("STEELSTATUS");
                                CorbalStatus = resultSet1.getString("CORBALSTATUS");
                                CorbalMaintananceStatus = resultSet1.getString("CORBALMAINTAINANCESTATUS");

                            }
                            resultSet1.close();
                            Connection lookupConnection = preparedStatement.getConnection();
                            preparedStatement.close();
                            lookupConnection.close();
                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {

                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        if ( UpdateStartDate!= null && CorbalStatus.equals("N"))
                        {
                            String a = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                            Txt_UPdateDateTime.setText(a);
                            new Addvalue1().execute("");
                            Toast.makeText(getApplicationContext(), "Work Completed..", Toast.LENGTH_SHORT).show();
                            Txt_Alart.setText("Carbal work Completed for this Barcode");
                            final SpannableString Completed = new SpannableString(Txt_Alart.getText().toString());
                            Completed.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alart.setText(Completed);

                            Btn_Update.setEnabled(false);
                            content();
                            if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();


                        }

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();

                    }
                });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Draws pending rows with timing colours and countdowns. DESIGNING is the list currently
     * shown: at first the list passed in, and later whatever the filter publishes.
     */
    public class MyAppAdepter extends BaseAdapter {

        public List<fablistview2> DESIGNING;
        public Context context;
        ArrayList<fablistview2> arrayList;
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            // arrayList is a copy made once at construction. Later loads change the list that
            // DESIGNING refers to, not this copy.
            arrayList = new ArrayList<fablistview2>();
            arrayList.addAll(DESIGNING);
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

        LayoutInflater inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // convertView is not reused. Every call inflates and binds a fresh row, so a row
            // redrawn by scrolling or notify gets new views and a new timer.
            View rowView = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode=(TextView)rowView.findViewById(R.id.FabBarCode);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
            viewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
            viewHolder.CarbalDate=(TextView)rowView.findViewById(R.id.FabDate);
            viewHolder.Barcode.setText(""+DESIGNING.get(position).getBarcode());
            String Barcodevalue=""+DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText(""+DESIGNING.get(position).getTableName());
            viewHolder.Element.setText(""+DESIGNING.get(position).getElementID());
            viewHolder.CarbalDate.setText(""+DESIGNING.get(position).getFabDate());
            String DateTime=""+DESIGNING.get(position).getFabDate();
            // Timing is looked up by barcode, not by row object, so rows copied by the filter
            // still find their allowance.
            String rowTiming = rowTimings.get(DESIGNING.get(position).getBarcode());

            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"Barcode"+DESIGNING.get(position).getBarcode(),Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"Table Name"+DESIGNING.get(position).getTableName(),Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"Element Id"+DESIGNING.get(position).getElementID(),Toast.LENGTH_SHORT).show();
                }
            });
            rowView.setTag(viewHolder);
            // The start date is joined to "", so a null column arrives as the text "null". Such
            // rows have not been started and get no timing or colouring. Rows without an allowance
            // get none either.
            if (!DateTime.equals("null") && rowTiming != null) {


                String a = "";
                // Keeps the first 19 characters, the length of "yyyy-MM-dd HH:mm:ss", which drops
                // anything after the seconds, such as a fraction.
                if (DateTime.length()>4){
                a = DateTime.substring(0, 19);}


                /*Current Date*/
                String format2 = Carbal_TxtCurrentDate.getText().toString();
                String format1 = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(format1);//Convert Date and Time to Aplication format
                String date = simpleDateFormat1.format(new Date());
                // Each drawn row also writes the current time into the header date view, so that
                // view shows when the last row was drawn.
                Carbal_TxtCurrentDate.setText(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                Date d1 = null;
                Date d2 = null;

                try {
                    d1 = inputFormat.parse(date);
                    d2 = inputFormat.parse(a);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Milliseconds elapsed since the start stamp. Both values are parsed in the
                // device's default time zone.
                long diff = d1.getTime() - d2.getTime();


                /*Barcodewise Date and Time are Start to combine Barcode wise Color Change*/
                long m=  ((Integer.parseInt(rowTiming)*60*1000));
                long x = 0;
                if (m > diff) {
                     x=m-diff;
                     viewHolder.Barcode.setTextColor(Color.BLUE);
                     viewHolder.Time.setTextColor(Color.BLUE);
                     viewHolder.Element.setTextColor(Color.BLUE);
                     viewHolder.Table.setTextColor(Color.BLUE);

                }

                else
                {
                    viewHolder.Time.setText("Time Out");
                }

                // The view was just inflated, so it holds "Time Out" only when the else branch
                // above set it. That row is then drawn red with white text.
                if (viewHolder.Time.getText().toString().equals("Time Out"))
                {
                    viewHolder.Barcode.setBackgroundColor(Color.RED);
                    viewHolder.Time.setBackgroundColor(Color.RED);
                    viewHolder.Element.setBackgroundColor(Color.RED);
                    viewHolder.Table.setBackgroundColor(Color.RED);
                    viewHolder.Barcode.setTextColor(Color.WHITE);
                    viewHolder.Table.setTextColor(Color.WHITE);
                    viewHolder.Element.setTextColor(Color.WHITE);
                    viewHolder.Time.setTextColor(Color.WHITE);
                }




                /*Count down the time left for this row as h:mm:ss*/
                mTimeLeftInMillis = x;
                // Each getView call starts its own one-second timer, which writes into the Time
                // view of the row built here. The field keeps only the most recent timer. An
                // earlier timer for the same barcode is cancelled first.
                rowTimers.cancel(Barcodevalue);
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Carbal.this.mTimeLeftInMillis = (int) millisUntilFinished;
                        // Builds h:mm:ss from the remaining milliseconds. For example, 3,725,000
                        // ms is 3,725 s, which gives hours 1, minutes (3725 % 3600) / 60 = 2 and
                        // seconds 5, shown as "1:02:05".
                        int minutes = (int) (Carbal.this.mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds = (int) (Carbal.this.mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((Carbal.this.mTimeLeftInMillis / 1000) / 3600);
                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

                        // Same arithmetic as the block above. This result is the one written to
                        // the row.
                        int minutes1 = (int) (Carbal.this.mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds1 = (int) (Carbal.this.mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) ((Carbal.this.mTimeLeftInMillis / 1000) / 3600);
                        String timeLeftFormatted1 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);


                        // Writes into the Time view captured for this row when getView built it.
                        viewHolder.Time.setText(timeLeftFormatted1);




                    }
                    @Override
                    public void onFinish() {
                        // Only the shared flag is changed when a timer ends. The row keeps showing
                        // its last tick text.
                        Carbal.this.mTimerRunning = false;

                    }

                };
                mCountDownTimer.start();
                // Registered under the barcode so the next getView for that barcode can cancel
                // this timer first.
                rowTimers.put(Barcodevalue, mCountDownTimer);
                mTimerRunning = true;



            }


            return rowView;
        }

        public class ViewHolder
        {
            TextView Barcode,Table,Element,CarbalDate,Time;

        }

        /**
         * Matches barcodes by case-insensitive substring against the full master list, not against
         * the rows currently shown. Filter runs performFiltering on a worker thread and
         * publishResults on the main thread.
         */
        public Filter getFilter() {

            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null && charSequence.length() > 0) {


                        ArrayList<fablistview2> filterList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {

                            if ((itemsArrayList.get(i).getBarcode().toUpperCase()).contains(charSequence.toString().toUpperCase())) {

                                // Matches are copied into new row objects with the same four
                                // values. An empty query instead returns itemsArrayList itself.
                                fablistview2 model = new fablistview2(
                                        itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(),
                                        itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getFabDate());

                                filterList.add(model);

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

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults results) {


                    // After a non-empty query, DESIGNING points at the filter's copy. Clearing
                    // itemsArrayList then no longer empties the view until the query is emptied or
                    // a reload attaches a new adapter.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();

                }
            };

        }

        public Locale getfilter() {
            return null;
        }
    }
}
