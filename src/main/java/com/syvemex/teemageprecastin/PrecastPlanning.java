/*
 * Lists the precast elements of the employee's branch that are waiting for planning, and lets the
 * user book a scanned barcode onto a casting table. Views reads the stored login values, fills the
 * table spinner, loads the pending rows and wires the buttons. The Update button opens the
 * confirmation dialog in Alert, which checks the barcode and the table against the database before
 * starting Addvalue. Addvalue marks the table and the DESIGNING row, then calls content() to clear
 * and reload the list and the spinner. Each database step opens its own connection through
 * ConnectionClass.CONN(Server), and the steps pass values along in shared fields such as connect,
 * BRANCH and text1.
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
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrecastPlanning extends AppCompatActivity
{
    Button Btn_PlanningScan;
    ListView PlanningListView;
    TextView Txt_CurrentTime,Txt_UpdatedTime,Txt_PreviousStatus,Txt_DeptCode,Txt_EcNo,Txt_PreviousStage;
    TextView TxtPlanningStatus;
    /**
     * Reassigned by every method that queries, so it holds whichever connection was opened last;
     * do not rely on it keeping an earlier connection.
     */
    Connection connect;
    ConnectionClass con;

    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;

    MyAppAdepter myAppAdepter;
    /**
     * Set to "N" only in onCreate, and Alert starts an update only while it still equals "N".
     */
    String TableCurStatus;
    Spinner Table;
    /**
     * Static, so each time Views runs these fields are pointed at the views of the newest instance
     * of this screen.
     */
    public static TextView Txt_Alert,Txt_AlreadyUpdated,ScannedBarcode;
    public String Timing;
    /**
     * Filled in Alert by parsing PRINTUSER; reset to 0 before each check.
     */
    int PRINTUSERCount=0;
    public static Button Btn_Update;
    public String FabStatus;
    String PRINTUSER;
    /**
     * BRANCH and EMPBRAN both come from the "EMPBRAN" preference key; BRANCH is the value bound
     * into the branch filters of the queries.
     */
    String Server,PrUser,BRANCH,EMPBRAN;
    private boolean Success = false;
    /**
     * PlantUpdateDate and PlantStatus are reset to "" at the start of each confirmed update and
     * filled from the scanned barcode's row.
     */
    String CastQcStatus,PlantUpdateDate,PlantStatus;
    /**
     * Used as holders rather than only as display: text1 carries the selected table's TABLEID from
     * the lookups into Addvalue's queries, and text2 its TABLEBARCODE.
     */
    TextView text1,text2;
    /**
     * Set by Addvalue.doInBackground from the MASTER_TABLE row it reads.
     */
    String TableId,TableBarcode;
    /**
     * Master list of pending rows. The adapter is built on this same list object, its filter
     * searches it, and content() clears it before refresh refills it.
     */
    private ArrayList<FabricationList1> itemsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The list must exist before Views loads rows into it.
        itemsArrayList = new ArrayList<FabricationList1>();
        TableCurStatus="N";
        con = new ConnectionClass();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.precastplanning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        // Rotation would recreate the activity and run all the loading queries again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Stop auto rotate
    }

    /**
     * Binds the views, reads the login preferences, fills the table spinner, loads the pending
     * rows once and attaches the two button listeners.
     */
    private void Views()
    {
        Btn_PlanningScan = (Button)findViewById(R.id.Btn_HollowPlanningScan);
        PlanningListView = (ListView)findViewById(R.id.HollowPlanningUpdateList);
        Txt_CurrentTime = (TextView)findViewById(R.id.HollowPlanning_TxtCurrentTime);
        Txt_UpdatedTime = (TextView)findViewById(R.id.HollowPlanning_TxtUpdatedTime);
        Txt_PreviousStatus = (TextView)findViewById(R.id.HollowPlanning_TxtPreStatus);
        TxtPlanningStatus = (TextView)findViewById(R.id.HollowPlanning_TxtStatus);
        Txt_DeptCode = (TextView)findViewById(R.id.HollowPlanning_Dept);
        Txt_EcNo = (TextView)findViewById(R.id.HollowPlanning_TxtEcNo);
        Txt_PreviousStage = (TextView)findViewById(R.id.HPlanning_TxtPreviouseStage);
        Txt_Alert = (TextView)findViewById(R.id.HPlanning_TxtAlert);
        Txt_AlreadyUpdated = (TextView)findViewById(R.id.HPlanning_TxtAlreadyUpdated);
        ScannedBarcode = (TextView)findViewById(R.id.HPlanning_TxtBarcode);
        Btn_Update = (Button)findViewById(R.id.HPlanning_BtnUpdated);
        Btn_Update.setEnabled(false);
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);

        // Every value falls back to "0" when the preference is missing.
        SharedPreferences login = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Ecno = login.getString("EcNo", "0");
        EMPBRAN =   login.getString("EMPBRAN", "0");
        BRANCH = login.getString("EMPBRAN", "0");
        Server = login.getString("Server", "0");

        // The same EcNo is shown in both fields; Addvalue later writes Txt_EcNo's text as the
        // planning user.
        Txt_DeptCode.setText(Ecno);
        Txt_EcNo.setText(Ecno);
        Table = (Spinner)findViewById(R.id.contract);
        // Must come after Table is bound on the line above, because FillSpinner sets its adapter.
        FillSpinner();
        try
        {
            // When CONN returns null, no rows are loaded and the list stays empty.
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
            }
            else
            {
                // Pending rows are those of this branch with PLANINGSTATUS 'N', PLANSTATUS 'Y' and
                // a PRINTUSER above 0.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,PROJCODE,PRODUPDATEUSER from DESIGNING WHERE HOLLOWTYPE = 'N' and PLANINGSTATUS = 'N' and PLANSTATUS='Y' and BRANCODE = ? and PRINTUSER>0";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);

                if (rs != null)
                {
                    while (rs.next())
                    {
                        try
                        {
                            // The adapter is rebuilt and reattached for every row, so the last one
                            // built shows all rows. With zero rows myAppAdepter stays null, which
                            // is why the search listener and onPostExecute check it first.
                            itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("PROJCODE")));
                            // Ends holding the last row's value; getView overwrites it while rows
                            // are drawn.
                            PrUser = rs.getString("PRODUPDATEUSER");
                            myAppAdepter = new MyAppAdepter(itemsArrayList, PrecastPlanning.this);
                            PlanningListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            PlanningListView.setAdapter(myAppAdepter);
                        }
                        catch(Exception ex)
                        {
                            // A failing row is skipped and the loop carries on with the next.
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                }
                else
                {
                    Success = false;
                }
                // The statement is closed before the connection it came from.
                stmt.close();
                connect.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Btn_PlanningScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // This activity is not finished, so it stays underneath the scan screen.
                Intent intent = new Intent(PrecastPlanning.this,PrecastPlanScan.class);
                startActivity(intent);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Position 0 is the "Select Table" header that FillSpinner inserts, so it means no
                // table is chosen. The cast holds because the spinner rows use a TextView-based
                // layout.
                if (Table.getSelectedItemPosition() == 0)
                {
                    Table.requestFocus();
                    ((TextView) Table.getSelectedView()).setError("select..");
                }
                else
                {
                    // Old messages are cleared before the dialog so results of the previous
                    // barcode do not remain.
                    Txt_Alert.setText("");
                    Txt_AlreadyUpdated.setText("");
                    Txt_PreviousStage.setText("");
                    Alert();
                }
            }
        });
    }

    /**
     * Called after a successful update; the reload runs 100 ms later through refresh.
     */
    public void content()
    {
        // Without clearing, refresh would append every pending row a second time. The adapter
        // shares this list, so the display is empty until the reload finishes.
        itemsArrayList.clear();
        refresh(100);
        FillSpinner();
    }

    /**
     * Rebuilds the table spinner from two queries: free tables first, then tables in use whose
     * demould time is still ahead.
     */
    public void FillSpinner()
    {
        SharedPreferences login = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Ecno = login.getString("EcNo", "0");
        // Reread here because FillSpinner is also called on its own after an update.
        Server = login.getString("Server", "0");
        try
        {
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
                Log.d("d","db");
                Toast.makeText(PrecastPlanning.this, "Error: no connection", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Log.d("d","db1");
                // Free tables have both STATUS and TABLE1STATUS at 'N'.
                String query = "SELECT TABLEID,TABLENAME FROM MASTER_TABLE where HOLLOWTYPE='N' and DELETED = 'N' and STATUS='N' AND TABLE1STATUS = 'N' ";
                Statement stmt = connect.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                ArrayList<String> list = new ArrayList<String>();
                while (rs.next())
                {
                    list.add(rs.getString("TABLENAME"));
                }
                // Tables already in use (STATUS 'Y') are still offered while DEMOLDTIME, compared
                // against the SQL Server clock, is in the future. They are labelled
                // NAME#DEMOLDTIME; for example, table "T1" appears as "T1#" followed by its
                // demould time.
                String query1 = "SELECT TABLEID,TABLENAME,DEMOLDTIME FROM MASTER_TABLE where HOLLOWTYPE='N' and DELETED = 'N' and STATUS='Y' AND TABLE1STATUS = 'N' AND DEMOLDTIME > GETDATE() ";
                Statement stmt1 = connect.createStatement();
                ResultSet rs1 = stmt1.executeQuery(query1);
                while (rs1.next())
                {
                    list.add(rs1.getString("TABLENAME")+"#"+rs1.getString("DEMOLDTIME"));
                }
                // Both result sets have been read into the list before the connection closes.
                connect.close();
                // The header is added to the same list that the adapter was given, after the
                // adapter is created. It becomes position 0 and every table moves down one place.
                // The Update button's check and each Table.setSelection(0) rely on that slot.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
                Table.setAdapter(dataAdapter);
                list.add(0, "Select Table");
            }
        }
        catch(Exception ex)
        {
            // On failure the spinner keeps its previous adapter and only the message is shown.
            Toast.makeText(PrecastPlanning.this, "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the reload on a Handler of the calling thread, the main thread here, after milliSecond
     * milliseconds; content passes 100.
     */
    private void refresh(int milliSecond)
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null)
                    {
                        Success = false;
                    }
                    else
                    {
                        // Same filter as the first load in Views, without PRODUPDATEUSER, so
                        // PrUser is not touched here.
                        String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'N'  and PLANINGSTATUS = 'N' and PLANSTATUS='Y' and BRANCODE = ? and PRINTUSER>0";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null)
                        {
                            while (rs.next())
                            {
                                try
                                {
                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("PROJCODE")));
                                    // As in Views, the adapter is rebuilt for every row, and the
                                    // last one holds the full list.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, PrecastPlanning.this);
                                    PlanningListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    PlanningListView.setAdapter(myAppAdepter);
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        }
                        else
                        {
                            Success = false;
                        }
                        // The connection is taken from the statement before the statement is
                        // closed; it is the one opened above.
                        Connection listConnection = stmt.getConnection();
                        stmt.close();
                        listConnection.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, milliSecond);
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by cancelling. On "yes" it validates
     * the scanned barcode and the selected table against the database and starts Addvalue only
     * when every check passes.
     */
    private void Alert()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrecastPlanning.this);
        alertDialogBuilder.setTitle("Question");
        alertDialogBuilder.setMessage("Do You Want Update This Details..?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    // Resetting these makes a barcode that is not found leave PlantStatus at "",
                    // which leads to "Scan Valid Barcode" below.
                    PlantStatus = "";
                    PlantUpdateDate = "";
                    PRINTUSERCount = 0;
                    PRINTUSER = "0";
                    connect = ConnectionClass.CONN(Server);
                    // Resolves the spinner's table name to its TABLEID and TABLEBARCODE.
                    String table = "SELECT TABLEID,TABLEBARCODE FROM MASTER_TABLE where TABLENAME = ? and HOLLOWTYPE='N'";
                    Log.d("a",table);
                    PreparedStatement prestatement = connect.prepareStatement(table);
                    // Looks the table up by the spinner label's name part. When no row matches,
                    // text1 keeps the id it held before.
                    prestatement.setString(1, Table.getSelectedItem().toString().split("#")[0]);
                    ResultSet rstable = prestatement.executeQuery();
                    if (rstable.next()) {
                        text1.setText(rstable.getString("TABLEID"));
                        text2.setText(rstable.getString("TABLEBARCODE"));
                    }

                    // Reads the planning status and PRINTUSER of the scanned barcode in this
                    // branch; only the first matching row is used.
                    String cutv29 = "Select PLANINGUPDATEDATE,PLANINGSTATUS,PRINTUSER from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement pstcutv29 = connect.prepareStatement(cutv29);
                    pstcutv29.setString(1, ScannedBarcode.getText().toString());
                    pstcutv29.setString(2, BRANCH);
                    Log.e("query", cutv29);
                    ResultSet rscutv29 = pstcutv29.executeQuery();
                    if (rscutv29.next()) {
                        PlantUpdateDate = rscutv29.getString("PLANINGUPDATEDATE");
                        PRINTUSER = rscutv29.getString("PRINTUSER");
                        // A PRINTUSER that is null or not an integer throws here. The outer catch
                        // shows the error, and the dialog then does nothing more.
                        PRINTUSERCount = Integer.parseInt(rscutv29.getString("PRINTUSER"));
                        PlantStatus = rscutv29.getString("PLANINGSTATUS");
                        rscutv29.close();
                        pstcutv29.close();
                    }

                    // Checks again that the chosen table is still available, using the same two
                    // conditions as FillSpinner but keyed on the id in text1.
                    String query = "SELECT TABLEID,TABLENAME FROM MASTER_TABLE where DELETED = 'N' and STATUS='N' AND TABLE1STATUS = 'N' and TABLEID = ? and HOLLOWTYPE='N'";
                    Log.d("a",query);
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, text1.getText().toString());
                    ResultSet rs = stmt.executeQuery();
                    ArrayList<String> list = new ArrayList<String>();
                    while (rs.next())
                    {
                        list.add(rs.getString("TABLENAME"));
                    }
                    // The "-" separator only matters for counting entries, since the list is used
                    // just for its size.
                    String query1 = "SELECT TABLEID,TABLENAME,DEMOLDTIME FROM MASTER_TABLE where DELETED = 'N' and HOLLOWTYPE='N' and STATUS='Y' AND TABLE1STATUS = 'N' AND DEMOLDTIME > GETDATE() and TABLEID = ?";
                    PreparedStatement stmt1 = connect.prepareStatement(query1);
                    stmt1.setString(1, text1.getText().toString());
                    ResultSet rs1 = stmt1.executeQuery();
                    while (rs1.next()) {
                        list.add(rs1.getString("TABLENAME") + "-" + rs1.getString("DEMOLDTIME"));
                    }
                    // Closes the connection opened for this dialog.
                    stmt1.getConnection().close();
                    Log.d("a",String.valueOf(list.size()));
                    // An empty list means the table's state changed after the spinner was filled.
                    // For example, a table in use whose DEMOLDTIME has now passed matches neither
                    // query, so the toast shows and the spinner is reloaded.
                    if(list.size()==0)
                    {
                        Log.d("TEST","test1");
                        Toast.makeText(PrecastPlanning.this, "Table Already Assigned", Toast.LENGTH_SHORT).show();
                        Table.setSelection(0);
                        FillSpinner();
                    }
                    else
                    {
                        Log.d("TEST","test2");
                        // PlantStatus stays "" only when the barcode row was not found.
                        if (!PlantStatus.equals(""))
                        {
                            // PRINTUSER "0" is the value reset above, and it also stays "0" when
                            // the row holds "0"; either way no production is recorded.
                            if (!PRINTUSER.equals("0"))
                            {
                                if (PlantStatus.equals("N"))
                                {
                                    // A PLANINGSTATUS other than "N" or "Y" reaches no branch and
                                    // shows nothing.
                                    if (TableCurStatus.equals("N"))
                                    {
                                        // This pattern, with its double space and trailing space,
                                        // is the exact text that Addvalue stores as
                                        // PLANINGUPDATEDATE by reading Txt_CurrentTime.
                                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                        String strDt = simpleDate.format(new Date());
                                        Txt_CurrentTime.setText(strDt);
                                        // Addvalue runs asynchronously; its onPostExecute reloads
                                        // the list and the tables once the update has committed.
                                        new PrecastPlanning.Addvalue().execute("");
                                        // Shown at once, before the asynchronous update finishes;
                                        // onPostExecute replaces it with an error text if the
                                        // update fails.
                                        Txt_Alert.setText("Precast Planning work Updated");
                                        String text = Txt_Alert.getText().toString();
                                        SpannableString spannablestring = new SpannableString(text);
                                        ForegroundColorSpan fcsgreen = new ForegroundColorSpan(Color.BLUE);
                                        // "Precast Planning work " is 22 characters long, so
                                        // characters 22 to 29 cover exactly the word "Updated".
                                        spannablestring.setSpan(fcsgreen, 22, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        Txt_Alert.setText(spannablestring);
                                    }
                                }
                                else
                                {
                                    if (PlantStatus.equals("Y"))
                                    {
                                        // The spinner goes back to the header so the table is not
                                        // reused by mistake.
                                        Txt_Alert.setText("This Barcode is Already Updated");
                                        Txt_Alert.setTextColor(Color.RED);
                                        Table.setSelection(0);
                                    }
                                }
                            }
                            else
                            {
                                Txt_Alert.setVisibility(View.VISIBLE);
                                Txt_Alert.setText("No production Updated for This Barcode");
                            }
                        }
                        else
                        {
                            Txt_Alert.setVisibility(View.VISIBLE);
                            Txt_Alert.setText("Scan Valid Barcode");
                        }
                    }
                } catch (Exception e)
                {
                    // Any failure in the checks, such as a failed connection, ends here, and
                    // Addvalue is not started.
                    Toast.makeText(PrecastPlanning.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Choosing "no" only shows a toast; the scanned barcode and the selected table
                // stay as they are.
                Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });

        // The user must choose yes or no; back or an outside tap does not close the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Inflates four menu resources into one menu; each item is looked up after the resource
     * holding it has been inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuItem menuItem;
        getMenuInflater().inflate(R.menu.refresh, menu);
        menuItem = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchitem = menu.findItem(R.id.search);
        MenuItem mLogoutButton = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        final MenuItem mScanButton = menu.findItem(R.id.action_changepassword);
        // The search box filters the list through the adapter's filter as text changes.
        SearchView searchview = (SearchView) MenuItemCompat.getActionView(searchitem);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is reported as handled; filtering has already happened while typing.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters the displayed rows by barcode as the user types; there is no adapter
                // while no row was loaded.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });
        mLogoutButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PrecastPlanning.this, LogInClass.class);
                // NEW_TASK and CLEAR_TOP go to the login screen, and finish closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refreshes by finishing and restarting this same activity with no transition
                // animation, which runs all of onCreate's loading again.
                Intent intent = new Intent(PrecastPlanning.this, PrecastPlanning.class);
                finish();
                overridePendingTransition( 0, 0);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                return false;
            }
        });
        mScanButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item held in mScanButton opens the password change screen and closes this
                // one.
                Intent intent = new Intent(PrecastPlanning.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter over the pending rows. DESIGNING is the list on display, which the filter replaces,
     * while the filter always searches the activity's itemsArrayList.
     */
    public class MyAppAdepter extends BaseAdapter
    {
        public List<FabricationList1> DESIGNING;
        LayoutInflater inflater;
        public Context context;
        ArrayList<FabricationList1> arrayList;

        /**
         * DESIGNING starts as the very list passed in, which is itemsArrayList at both call sites;
         * arrayList receives its own copy of the entries.
         */
        private MyAppAdepter(List<FabricationList1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Counts the displayed list, so after filtering it is the number of matches.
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

        public class ViewHolder {

            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView ProjectCode;
        }

        /**
         * Inflates a fresh row on every call and fills it from DESIGNING at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView;
            rowView = getLayoutInflater().inflate(R.layout.fablist1, parent, false);
            PrecastPlanning.MyAppAdepter.ViewHolder viewHolder = new PrecastPlanning.MyAppAdepter.ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode1);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable1);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement1);
            viewHolder.ProjectCode = (TextView) rowView.findViewById(R.id.FabProiectCode);
            rowView.setTag(viewHolder);
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String barcode=DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            viewHolder.ProjectCode.setText("" + DESIGNING.get(position).getProjectCode());

            // Each listener reads DESIGNING when it is clicked, so it reports the row from the
            // list that is displayed at that moment.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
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

            viewHolder.ProjectCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "ProjectCode Id:" + DESIGNING.get(position).getProjectCode(), Toast.LENGTH_SHORT).show();
                }
            });
            try
            {
                // Every row rendered runs its own database query to decide its colour, so
                // scrolling and filtering repeat these queries. PrUser is cleared first, so a row
                // with no match takes no other row's value.
                PrUser = null;
                // This also reassigns the activity's shared connect field while rows are drawn.
                connect = ConnectionClass.CONN(Server);
                String Query = "Select PRODUPDATEUSER FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? and PRINTUSER>0";
                Log.d("a",Query);
                PreparedStatement Statement = connect.prepareStatement(Query);
                Statement.setString(1, DESIGNING.get(position).getBarcode());
                Statement.setString(2, BRANCH);
                ResultSet ResultSet = Statement.executeQuery();
                Log.d("a",Query);
                // Only the first matching row counts; a database NULL in PRODUPDATEUSER also
                // leaves PrUser null.
                if (ResultSet.next())
                {
                    PrUser = ResultSet.getString("PRODUPDATEUSER");
                    Log.d("asdef",PrUser);
                }
                Connection rowConnection = Statement.getConnection();
                Statement.close();
                rowConnection.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // PrUser is a shared field, not per row. If the lookup above finds no row or fails,
            // it stays null and the row keeps the plain colours.
            if(PrUser==null)
            {
                Log.d("asd","PrUser");
                viewHolder.Barcode.setTextColor(Color.BLACK);
                viewHolder.Table.setTextColor(Color.BLACK);
                viewHolder.Element.setTextColor(Color.BLACK);
                viewHolder.ProjectCode.setTextColor(Color.BLACK);
            }
            else
            {
                Log.d("asd","PrUser1");
                // Rows with a production update user get a magenta background with white text, and
                // all others get black text.
                viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                viewHolder.Table.setBackgroundColor(Color.MAGENTA);
                viewHolder.Element.setBackgroundColor(Color.MAGENTA);
                viewHolder.ProjectCode.setBackgroundColor(Color.MAGENTA);
                viewHolder.Barcode.setTextColor(Color.WHITE);
                viewHolder.Table.setTextColor(Color.WHITE);
                viewHolder.Element.setTextColor(Color.WHITE);
                viewHolder.ProjectCode.setTextColor(Color.WHITE);
            }
            return rowView;
        }

        /**
         * A new Filter is built on each call. The search listener calls it for every change in the
         * text.
         */
        public Filter getFilter()
        {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing DESIGNING changes what getCount and getView read, and
                    // notifyDataSetChanged redraws the rows.
                    DESIGNING = (ArrayList<FabricationList1>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint)
                {
                    // Matching is a case-insensitive substring test on the barcode only. For
                    // example, "ab" matches "XAB12". An empty or null query gives back
                    // itemsArrayList itself, and each match is a new FabricationList1 copied from
                    // the master row.
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<FabricationList1> FilteredArrList = new ArrayList<FabricationList1>();
                    if (constraint == null || constraint.length() == 0) {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    else {
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            String data = itemsArrayList.get(i).getBarcode();
                            if (data.toUpperCase().contains(constraint.toString().toUpperCase())) {
                                FilteredArrList.add(new FabricationList1(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getProjectCode()));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }

                    return results;
                }
            };
            return filter;
        }

        public Locale getfilter(){

            return null;
        }
    }

    /**
     * Performs the booking. onPreExecute runs on the UI thread and resolves the table id,
     * doInBackground updates MASTER_TABLE and then DESIGNING, and onPostExecute reloads the screen
     * when the update succeeds.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String  BARCODEVALUE,TABLEALLOCATE,TABLE1STATUS,STATUS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode and the spinner text are captured here on the UI thread before the
            // background work starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            TABLEALLOCATE = Table.getSelectedItem().toString();
            // Strips the demould-time suffix from labels of tables in use: "T1#" plus a time
            // becomes "T1", and a free table's name has no '#' and stays whole.
            String[] separated = TABLEALLOCATE.split("#");
            TABLEALLOCATE = separated[0];
            try
            {
                connect = ConnectionClass.CONN(Server);
                String table = "SELECT TABLEID,TABLEBARCODE FROM MASTER_TABLE where TABLENAME = ? and HOLLOWTYPE='N'";
                Log.d("a",table);
                PreparedStatement prestatement = connect.prepareStatement(table);
                prestatement.setString(1, TABLEALLOCATE);
                ResultSet rstable = prestatement.executeQuery();
                if (rstable.next())
                {
                    text1.setText(rstable.getString("TABLEID"));
                    text2.setText(rstable.getString("TABLEBARCODE"));
                    Log.d("a",text1.getText().toString());
                    Log.d("a",text2.getText().toString());
                }
                // The connection is taken from the statement before closing, as elsewhere.
                Connection tableConnection = prestatement.getConnection();
                prestatement.close();
                tableConnection.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // Other failures only show a toast; doInBackground still runs with whatever id
                // text1 holds.
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A local connection, so this does not touch the shared connect field.
                Connection connect = ConnectionClass.CONN(Server);
                String table = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ? and HOLLOWTYPE='N'";
                Log.d("a",table);
                PreparedStatement Tablestatement = connect.prepareStatement(table);
                // Uses the id that onPreExecute just left in text1.
                Tablestatement.setString(1, text1.getText().toString());
                ResultSet rstable = Tablestatement.executeQuery();
                // When no row matches, STATUS stays null, the equals call below throws, and the
                // catch returns the failure as the result.
                if (rstable.next())
                {
                    TableId = rstable.getString("TABLEID");
                    TableBarcode = rstable.getString("TABLEBARCODE");
                    TABLE1STATUS = rstable.getString("TABLE1STATUS");
                    STATUS = rstable.getString("STATUS");
                }
                String updatetablestatus = null;
                Log.d("a","query2");
                // A free table (STATUS 'N') is booked first through STATUS. A table already in use
                // is booked through TABLE1STATUS, after which neither spinner query lists it. For
                // example, a free table T1 booked once is later offered as "T1#" plus its demould
                // time, and a second booking fills it.
                if(STATUS.equals("N"))

                {
                    Log.d("a","query1");
                    updatetablestatus = "update MASTER_TABLE set STATUS='Y' where TABLEID = ? and BRANCHCODE=? and HOLLOWTYPE='N'";
                }
                else
                {
                    if(TABLE1STATUS.equals("N"))
                    {
                        updatetablestatus = "update MASTER_TABLE set TABLE1STATUS='Y' where TABLEID = ? and BRANCHCODE=? and HOLLOWTYPE='N'";
                    }
                }
                Log.d("a",updatetablestatus);
                PreparedStatement pst3 = connect.prepareStatement(updatetablestatus);
                pst3.setString(1, text1.getText().toString());
                // MASTER_TABLE is filtered by its BRANCHCODE column, bound to the same branch
                // value as DESIGNING's BRANCODE.
                pst3.setString(2, BRANCH);
                pst3.executeUpdate();
                pst3.close();

                // The PLANINGSTATUS='N' guard leaves an already planned barcode unchanged; then
                // zero rows change, and the task still reports success.
                String _update = "UPDATE  DESIGNING SET  PLANINGSTATUS = 'Y'" + ", TABLEALLOCATEID=?" + ",TABLEALLOCATENAME  = ?" + ", PLANINGUPDATEUSER = ?" + ",PLANINGUPDATEDATE = ? WHERE BARCODE = ? and PLANINGSTATUS='N' ";
                Log.d("a",_update);
                PreparedStatement pst4 = connect.prepareStatement(_update);
                pst4.setString(1, text1.getText().toString());
                pst4.setString(2, TABLEALLOCATE);
                pst4.setString(3, Txt_EcNo.getText().toString());
                // The date text is the one Alert wrote just before starting this task.
                pst4.setString(4, Txt_CurrentTime.getText().toString());
                // Trimmed so that stray spaces in the scanned text do not stop the WHERE clause
                // from matching.
                pst4.setString(5, BARCODEVALUE.toString().trim());
                pst4.executeUpdate();
                Connection updateConnection = pst4.getConnection();
                pst4.close();
                updateConnection.close();
                Log.d("a",_update);

                // onPostExecute compares against this exact text.
                return "Added successfully";
            }
            catch (SQLException e) {
                e.printStackTrace();
                // Any failure returns its message, which onPostExecute shows after "Error:".
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Must match the exact string returned on success in doInBackground. Any other result
            // is an error message: it keeps the scanned barcode and the table selection and
            // replaces the update message.
            if (s.equals("Added successfully")) {
                // Clears the barcode, returns the spinner to the header and schedules the reload.
                // notifyDataSetChanged shows the cleared list at once, until refresh refills it
                // 100 ms later.
                ScannedBarcode.setText("");
                Table.setSelection(0);
                content();
                if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
            }
            else Txt_Alert.setText("Error:" + s);
        }
    }
}
