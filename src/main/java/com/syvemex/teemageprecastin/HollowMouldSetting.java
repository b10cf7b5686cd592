/*
 * Android screen that lists hollow-type design groups of the employee's branch that are planned
 * and produced but not yet mould-set, and records the start and end of mould setting for a scanned
 * barcode in the DESIGNING table. onCreate wires the views, reads server, employee and branch from
 * the "EcNo" preferences and loads the list. Start asks for confirmation, reads the barcode's
 * status and, when no start time exists, runs Addvalue to store the start user and time. End does
 * the same check and runs AddUser to set the status to Y with end time and user. Both paths then
 * call content, which empties the list and reloads it a second later; static fields carry values
 * between dialogs, tasks and adapter.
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
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The static views and strings are shared with the inner AsyncTask and adapter classes, which read
 * and write them directly instead of receiving them as arguments.
 */
public class HollowMouldSetting extends AppCompatActivity {

    /**
     * Set true after a list query returns a result set and false when the connection is null or
     * the result set is null; no shown code reads it.
     */
    public static boolean Success ;
    /**
     * Static so that the AsyncTask callbacks can enable or disable them after an update finishes.
     */
    public static Button Btn_Start,Btn_End,Btn_Scan;
    ListView MouldList;
    /**
     * PlantStatus, Txt_UpdateDate, Prod_Status and MouldSetting hold the last status row read by
     * Alert, Insert or the adapter; each of those overwrites them, so their values depend on which
     * ran last.
     */
    public static String PlantStatus,Txt_UpdateDate,Prod_Status,MouldSetting,Server,BRANCH,EMPBRAN,Barcode;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    public  static TextView TxtEcNo, Txt_UPdateDateTime,ScannedBarcode,Txt_Alart;
    /**
     * Backing list for the ListView, filled by the onCreate load and by refresh, emptied by
     * content, and searched by the adapter's filter.
     */
    private ArrayList<HollowMouldModel> itemsArrayList = new ArrayList<>();
    /**
     * Null until at least one row has been loaded, which is why the search listener and content
     * check it before use.
     */
    private HollowMouldSetting.MyAppAdepter myAppAdepter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before Views runs, since Views looks up every widget by id in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowmouldsetting);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * Looks up the widgets, attaches the button listeners, reads the saved login values and runs
     * the first list query on the calling thread.
     */
    public void Views(){
        Btn_Start =  this.<Button>findViewById(R.id.BtnStart);
        Btn_End =  this.<Button>findViewById(R.id.BtnEnd);
        TxtEcNo =  (TextView)findViewById(R.id.Ec_No);
        Btn_Scan =  this.<Button>findViewById(R.id.Btn_Scan);
        MouldList =  this.<ListView>findViewById(R.id.HollowMouldList);
        ScannedBarcode =  (TextView)findViewById(R.id.Mould_TxtBARCODE);
        Txt_Alart = (TextView)findViewById(R.id.Mould_AlartStartComp);

        // Read once here, so it holds the text the field has at creation; later code reads
        // ScannedBarcode directly to get the scanned value.
        Barcode = ScannedBarcode.getText().toString();
        Txt_UPdateDateTime = (TextView)findViewById(R.id.Txt_UPdateDateTime);

        // Opens HollowMouldScan.
        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowMouldSetting.this, HollowMouldScan.class);
                startActivity(intent);
            }
        });
        // Start goes through the confirmation dialog in Alert before anything is written.
        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert();

            }
        });
        // End goes through the confirmation dialog in Insert.
        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Insert();
            }
        });
        // Shared preferences named "EcNo"
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        //Server address from the previous page.
        Server = sp.getString("Server", "0");
        //Employee number from the previous page.
        String EcNo = sp.getString("EcNo", "0");
        //Employee branch from the previous page
        EMPBRAN = sp.getString("EMPBRAN", "0");
        // BRANCH and EMPBRAN both come from the "EMPBRAN" key, so the list query and the status
        // lookups filter on the same branch; each falls back to "0" when the key is missing.
        BRANCH = sp.getString("EMPBRAN","0");
        Log.d ( "a",BRANCH );
        Log.d ( "a",EMPBRAN );
        TxtEcNo.setText(EcNo);
        // When the barcode field shows the literal text "BARCODE", both action buttons start
        // disabled.
        if(Barcode.equals("BARCODE")){
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }

        // Any exception in the load is printed and swallowed, so the screen still opens with an
        // empty list.
        try {
            // The null check after this call is how a failed connection is detected; a null result
            // leaves the list empty.
            connect = com.syvemex.teemageprecastin.ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
            } else {
                // The GROUP BY collapses several DESIGNING rows of the same group barcode and
                // project into one list entry, and MOLSETTINGSTATUS = 'N' keeps already completed
                // groups out.
                String query= "Select GRPBARCODE, PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSETTINGSTATUS = 'N' and PLANSTATUS = 'Y' and PRODSTATUS = 'Y' and BRANCODE = ? group by GRPBARCODE, PROJCODE ";
                Log.d ( "query",query );
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                if(rs != null)
                {
                    while (rs.next()) {
                        try {
                            // A new adapter is built and set for every row, each over the same
                            // itemsArrayList; for three rows three adapters are made and the last
                            // one, holding all three, stays attached.
                            itemsArrayList.add(new HollowMouldModel(rs.getString("GRPBARCODE"),rs.getString("PROJCODE")));
                            myAppAdepter = new HollowMouldSetting.MyAppAdepter(itemsArrayList, HollowMouldSetting.this);
                            // Multiple choice mode is set here, so it is applied only when at
                            // least one row is returned.
                            MouldList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            MouldList.setAdapter(myAppAdepter);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    Success = true;

                } else
                {
                    Success = false;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Clears the list and notifies the adapter so the ListView empties at once, then schedules a
     * reload one second later so a just-written status change is reflected.
     */
    public void content()
    {
        itemsArrayList.clear();
        if (myAppAdepter != null) {
            myAppAdepter.notifyDataSetChanged();
        }
        refresh(1000);
    }
    /**
     * Posts a single reload to a Handler created on the calling thread, so the query and the
     * adapter changes run on that thread after the delay; it does not repeat.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null)
                    {
                        Success = false;
                    } else {
                        // Same conditions as the onCreate query, so the reloaded list matches the
                        // one shown at start-up.
                        String query= "Select GRPBARCODE, PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSETTINGSTATUS = 'N' and PRODSTATUS = 'Y' and PLANSTATUS = 'Y' and BRANCODE = ? group by GRPBARCODE, PROJCODE ";
                        Log.d ( "a",query );
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();
                        Log.d ( "a",query );
                        if(rs != null)
                        {
                            // Rows are appended to itemsArrayList, which content cleared
                            // beforehand, so the list is not duplicated.
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new HollowMouldModel(rs.getString("GRPBARCODE"),rs.getString("PROJCODE")));
                                    myAppAdepter = new HollowMouldSetting.MyAppAdepter(itemsArrayList, HollowMouldSetting.this);
                                    MouldList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    MouldList.setAdapter(myAppAdepter);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            Success = true;

                        } else
                        {
                            Success = false;
                        }
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void content()
            {
                refresh(1000);
            }
        };
        handler.postDelayed(runnable,milliseconds);
    }
    /**
     * Start confirmation: on yes, reads the first DESIGNING row for the scanned barcode and branch
     * and decides from its statuses whether mould setting may start.
     */
    private void Alert() {
        CharSequence title = "Question";
        CharSequence message = "Do You Want Update This Details..?";
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(this);
        ad.setTitle(title);
        ad.setMessage(message);
        ad.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                try {
                    connect = ConnectionClass.CONN(Server);

                    // These defaults are set before the query, so PlantStatus stays empty when no
                    // row matches and the first check below reports an invalid barcode.
                    PlantStatus = "";
                    Txt_UpdateDate = "";
                    MouldSetting = "N";
                    // No status filter here, so an already completed barcode is still found and
                    // reaches the "Already Updated" branch.
                    String query = "Select MOLSETTINGUPDATE,PLANSTATUS,MOLSETTINGSTATUS,PRODSTATUS from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                    Log.e("query",query);

                    PreparedStatement Update_Query = connect.prepareStatement(query);
                    Update_Query.setString(1, ScannedBarcode.getText().toString());
                    Update_Query.setString(2, EMPBRAN);
                    ResultSet rs = Update_Query.executeQuery();

                    // Only the first matching row is read; the result set and statement are closed
                    // only when a row was found.
                    if (rs.next()) {
                        Txt_UpdateDate = rs.getString("MOLSETTINGUPDATE");
                        PlantStatus = rs.getString("PLANSTATUS");
                        MouldSetting = rs.getString("MOLSETTINGSTATUS");
                        Prod_Status = rs.getString("PRODSTATUS");
                        rs.close();
                        Update_Query.close();
                    }
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // The checks run in order: no row, plan pending, production pending, then the
                // start logic, so a barcode with plan status N is never judged on its production
                // status.
                if (PlantStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }
                else if(PlantStatus.equals("N")){
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Plan Stage Pending");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }
                else if(Prod_Status.equals("N")){
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Production Stage Pending");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                }
                else if (PlantStatus.equals("Y")) {
                    // A null start time means mould setting has not begun for this barcode, so the
                    // current time is stamped into Txt_UPdateDateTime for Addvalue to read.
                    if (Txt_UpdateDate == null) {
                        Log.d("a","first");
                        // Pattern puts two spaces between date and time and a trailing space, and
                        // this text is written unchanged into MOLSETTINGUPDATE.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");

                        String date = dateFormat.format(new Date());

                        Txt_UPdateDateTime.setText(date);
                        // The task reads the time field and barcode when it starts, so the text
                        // set just above must be in place before execute.
                        new Addvalue().execute("");
                        Txt_Alart.setText("Mould Setting Work Started ");
                        String text = Txt_Alart.getText().toString();
                        Spannable spannable = new SpannableString(text);
                        // Indices 13 to 18 (end exclusive) of "Mould Setting Work Started " cover
                        // the space after "Setting" and the word "Work", which are coloured blue.
                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spannable);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        content();
                    } else if (MouldSetting.equals("Y")) {
                        Log.d("d","Already Updated");
                        Txt_Alart.setVisibility(View.VISIBLE);
                        Txt_Alart.setText("This Barcode Already Updated");
                        Btn_End.setEnabled(false);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);

                    }
                    Log.d("d","Already Updated1");
                }
            }
        });
        ad.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }

        });
        // Not cancelable, so only the yes or no button closes the dialog.
        ad.setCancelable(false);
        ad.show();

    }

    /**
     * Writes the start user and start time for the scanned group barcode off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, ECNOVALUE, TXTUPDATEDDATE;
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the barcode is captured before the user can change the
            // field; the other two snapshots are taken but doInBackground reads the views again.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTUPDATEDDATE = Txt_UPdateDateTime.getText().toString();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                // Updates every non-deleted row with this group barcode, without filtering on
                // branch or hollow type.
                String query =  "UPDATE DESIGNING SET  MOLSETTINGUPUSER = ? " + ",MOLSETTINGUPDATE = ? " + "WHERE GRPBARCODE = ? and DELETED='N'";
                Log.d("query",query);
                PreparedStatement add = connect.prepareStatement(query);
                add.setString(1, TxtEcNo.getText().toString());
                add.setString(2, Txt_UPdateDateTime.getText().toString());
                add.setString(3, BARCODEVALUE.toString().trim());
                add.executeUpdate();
                add.close();

                // This exact string is what onPostExecute checks for success; any other returned
                // text is shown in the alert line.
                return "Added successfully";
            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }
        @SuppressLint("WrongThread")
        protected void onPostExecute(String result) {
            // On success Start is enabled again and the barcode field cleared for the next scan.
            if (result.equals("Added successfully")) {
                Btn_Start.setEnabled(true);
                ScannedBarcode.setText("");

            } else {
                Txt_Alart.setText(result);
            }
        }
    }
    /**
     * End confirmation: on yes, reads the scanned barcode's row and, when it has a start time and
     * status N, runs AddUser to mark it complete.
     */
    public void Insert(){
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(this);
        ad.setTitle("Question");
        ad.setMessage("Do you want save this details..?");
        ad.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {

                try {
                    connect = com.syvemex.teemageprecastin.ConnectionClass.CONN(Server);
                    // These defaults stay in place when no row matches the barcode, so the
                    // confirmation then does nothing.
                    Txt_UpdateDate = null;
                    MouldSetting = "";
                    // Same lookup as in Alert but without PRODSTATUS, since the end step checks
                    // only start time and mould setting status.
                    String query = "Select MOLSETTINGUPDATE,PLANSTATUS,MOLSETTINGSTATUS from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                    PreparedStatement Update_Query = connect.prepareStatement(query);
                    Update_Query.setString(1, ScannedBarcode.getText().toString());
                    Update_Query.setString(2, EMPBRAN);
                    Log.e("query",query);
                    ResultSet rs = Update_Query.executeQuery();

                    if (rs.next()) {
                        Txt_UpdateDate = rs.getString("MOLSETTINGUPDATE");
                        PlantStatus = rs.getString("PLANSTATUS");
                        MouldSetting = rs.getString("MOLSETTINGSTATUS");
                        rs.close();
                        Update_Query.close();
                    }

                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // Both conditions are required: a start time (setting has begun) and status N (not
                // already ended); with status Y or no start time nothing happens.
                if (Txt_UpdateDate != null) {
                    if (MouldSetting.equals("N")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");

                        String date = dateFormat.format(new Date());
                        Txt_UPdateDateTime.setText(date);
                        // The end time is placed in Txt_UPdateDateTime just before execute, and
                        // AddUser reads that field when it runs.
                        new AddUser().execute("");
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                        Txt_Alart.setText("Mould Setting work Completed");
                        String text = Txt_Alart.getText().toString();
                        Spannable spannable = new SpannableString(text);
                        // Indices 14 to 19 (end exclusive) of "Mould Setting work Completed" cover
                        // "work" and the space after it, which are coloured blue.
                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 14, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spannable);
                        content();
                        myAppAdepter.notifyDataSetChanged();

                    }
                }
            }
        });
        ad.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });

        ad.setCancelable(false);
        ad.show();
    }
    /**
     * Marks the scanned group complete off the main thread by setting MOLSETTINGSTATUS to Y with
     * the end time and user.
     */
    @SuppressLint("StaticFieldLeak")
    private class AddUser extends AsyncTask<String, Void, String>
    {
        String BARCODEVALUE, ECNOVALUE, TXTUPDATEDDATE;
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the UI thread before doInBackground runs; the barcode and employee
            // number snapshots are the values bound into the update.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTUPDATEDDATE = Txt_UPdateDateTime.getText().toString();
        }

        protected String doInBackground(String... param) {

            try {
                connect = com.syvemex.teemageprecastin.ConnectionClass.CONN(Server);
                // A null connection returns a message that onPostExecute shows in the alert line
                // instead of clearing the form.
                if (connect == null) {
                    Success = false;
                    return "Connection failed";
                } else {
                    // Setting MOLSETTINGSTATUS to Y removes the group from the list queries, which
                    // select only status N.
                    String query1 = "update DESIGNING SET MOLSETTINGSTATUS ='Y' " +
                            ",MOLSETTINGUPENDDATE = ? " +
                            ", MOLSETTINGUPENDUSER = ? " +
                            "where GRPBARCODE = ?" +
                            " and DELETED ='N'";
                    Log.d("query",query1);
                    PreparedStatement add = connect.prepareStatement(query1);
                    // The end time is read from the view here rather than from the TXTUPDATEDDATE
                    // snapshot.
                    add.setString(1, Txt_UPdateDateTime.getText().toString());
                    add.setString(2, ECNOVALUE);
                    add.setString(3, BARCODEVALUE);
                    add.executeUpdate();
                }
            } catch (Exception ex) {
                // The message is prefixed with "Error:", so it never equals the success string and
                // is shown to the user.
                return "Error:" + ex.getMessage();
            }
            // Returned only when the update ran, so onPostExecute clears the form only then.
            return "Added successfully";
        }
        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(String result) {
            // On success the time and barcode fields are cleared, the list is detached and End
            // disabled until another valid barcode is processed.
            if (result.equals("Added successfully")) {
                Txt_UPdateDateTime.setText("");
                ScannedBarcode.setText("");
                MouldList.setAdapter(null);
                Btn_End.setEnabled(false);
            } else {
                Txt_Alart.setText(result);
            }
        }

    }
    /**
     * Inflates four menu resources into the same menu and attaches handlers for refresh, search,
     * logout and change password.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // The search text goes to the adapter's filter only when an adapter exists, that
                // is, after at least one row was loaded.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(s);
                }
                // Returning false leaves the SearchView's default handling in place after
                // filtering.
                return false;
            }
        });
        // Refresh finishes and restarts this activity with animations turned off, which reruns
        // onCreate and its list query.
        refresh.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowMouldSetting.this, HollowMouldSetting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        logout.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowMouldSetting.this, LogInClass.class);
                // CLEAR_TOP with NEW_TASK drops the activities above the login screen before it
                // opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowMouldSetting.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Adapter that shows group barcode and project code per row and colours each row by its mould
     * setting start time.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<HollowMouldModel> DESIGNING;
        public Context context;
        ArrayList<HollowMouldModel> arraylist;

        /**
         * DESIGNING is the list the adapter displays and is replaced by filter results; arraylist
         * is a separate copy taken at construction.
         */
        private MyAppAdepter(List<HollowMouldModel> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arraylist = new ArrayList<HollowMouldModel>();
            arraylist.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A fresh row view is inflated on every call; the recycled view passed in is not
            // reused.
            View rowView = getLayoutInflater().inflate(R.layout.hollowmouldlist, parent, false);
            HollowMouldSetting.MyAppAdepter.ViewHolder viewHolder = new HollowMouldSetting.MyAppAdepter.ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.MouldBarcode);
            viewHolder.ProjectName = (TextView) rowView.findViewById(R.id.ProjectCode);


            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.ProjectName.setText("" + DESIGNING.get(position).getProjectName());
            viewHolder.ProjectName.setTextColor(Color.BLACK);


            // Each row runs its own query for the group's start time, and stores it in the shared
            // Txt_UpdateDate, replacing whatever Alert or Insert last read there.
            try {
                connect = ConnectionClass.CONN(Server);
                // Reset to an empty string, so a barcode with no matching row keeps a non-null
                // value and is drawn with the highlight below.
                Txt_UpdateDate = "";

                String query = "Select MOLSETTINGUPDATE from DESIGNING where GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                PreparedStatement Update_Query = connect.prepareStatement(query);
                Update_Query.setString(1, DESIGNING.get(position).getBarcode());
                Update_Query.setString(2, EMPBRAN);
                Log.e("query",query);
                ResultSet rs = Update_Query.executeQuery();

                // Only the first row is read; the loop closes the result set and statement and
                // breaks on it.
                while (rs.next()) {

                    Txt_UpdateDate = rs.getString("MOLSETTINGUPDATE");

                    rs.close();
                    Update_Query.close();
                    break;
                }

            } catch (SQLException ex)
            {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                Log.d("test3",ex.getMessage().toString());
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                Log.d("test4",ex.getMessage().toString());
            }

            // Rows whose mould setting has started are highlighted
            if (Txt_UpdateDate != null) {
                viewHolder.Barcode.setTextColor(Color.WHITE);
                viewHolder.Barcode.setBackgroundColor(Color.BLUE);
                viewHolder.ProjectName.setTextColor(Color.WHITE);
                viewHolder.ProjectName.setBackgroundColor(Color.BLUE);
            } else {
                viewHolder.Barcode.setTextColor(Color.BLACK);
                viewHolder.ProjectName.setTextColor(Color.BLACK);
            }

            rowView.setTag(viewHolder);
            // Tapping a cell only shows its value in a toast.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.ProjectName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:" + DESIGNING.get(position).getProjectName(), Toast.LENGTH_SHORT).show();
                }
            });
            return rowView;
        }

        LayoutInflater inflater;
        public class ViewHolder {
            TextView Barcode, ProjectName;

        }

        /**
         * Builds a new filter on each call that matches the query as a case-insensitive substring
         * of the group barcode, searching itemsArrayList rather than the currently shown list.
         */
        public Filter getFilter() {
            return new Filter() {
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults oReturn = new FilterResults();
                    final ArrayList<HollowMouldModel> results = new ArrayList<HollowMouldModel>();
                    // Example: the query "ab1" upper-cased to "AB1" matches the barcode "xab12";
                    // an empty or null query returns itemsArrayList itself, restoring the full
                    // list.
                    if (charSequence != null && charSequence.length() > 0) {
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase()
                                    .contains(charSequence.toString().toUpperCase())) {
                                // Matches are copied into new model objects, so the filtered list
                                // does not share items with itemsArrayList.
                                results.add(new HollowMouldModel(itemsArrayList.get(i).getBarcode(),itemsArrayList.get(i).getProjectName()));
                            }
                        }
                        oReturn.values = results;
                        oReturn.count = results.size();
                    } else {
                        oReturn.values = itemsArrayList;
                        oReturn.count = itemsArrayList.size();
                    }
                    return oReturn;
                }
                @SuppressLint("SetTextI18n")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing DESIGNING changes what getCount and getView see, and
                    // notifyDataSetChanged redraws the list with the filtered rows.
                    DESIGNING = (ArrayList<HollowMouldModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }
    }
}
