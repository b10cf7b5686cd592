/*
 * Lets a user assign a scanned hollow-core barcode to a casting table and record an HCS value for
 * it, working against a SQL database through ConnectionClass.CONN. On start it lists DESIGNING
 * groups still waiting for planning and fills a spinner with tables that are free, or busy but
 * with a demould time still ahead. Pressing update checks the inputs and opens a confirmation
 * dialog, which re-reads the barcode's planning state and rechecks that the table is still
 * available. Only then does Addvalue mark the table taken and write the plan. The barcode comes
 * from the static ScannedBarcode view, text1 and text2 carry the chosen table's id and barcode
 * between these steps, and a successful write clears the inputs and reloads both the list and the
 * spinner.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class HollowcorePlanning extends AppCompatActivity {

    TextView TxtPlanningStatus;
    Button Btn_PlanningScan;
    EditText HCSValue;
    public String FabStatus;
    public String Timing;
    /**
     * Static, like Txt_Alert and ScannedBarcode, so it can be reached through the class without an
     * instance; Views disables it when the screen is built.
     */
    public static Button Btn_Update;
    ListView PlanningListView;
    TextView Txt_CurrentTime, Txt_UpdatedTime, Txt_PreviousStatus, Txt_DeptCode, Txt_EcNo, Txt_PreviousStage, Txt_AlreadyUpdated;
    /**
     * The text of ScannedBarcode is the GRPBARCODE that both the confirmation dialog and Addvalue
     * look up and update.
     */
    public  static TextView Txt_Alert,ScannedBarcode;
    Connection connect;
    /**
     * Hold the TABLEID and TABLEBARCODE of the selected table; the table-status queries and the
     * DESIGNING update read the id back from text1.
     */
    TextView text1, text2;
    /**
     * PlantStatus, PlantUpdateDate and PRINTUSER are reset to "" each time the dialog is
     * confirmed, so an empty PlantStatus afterwards means no DESIGNING row was read for the
     * barcode.
     */
    String PlantStatus, EMPBRAN, PlantUpdateDate, PRINTUSER, BRANCH;
    private CountDownTimer mCountDownTimer;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    private boolean Success = false;
    Spinner Table;
    private MyAppAdepter myAppAdepter;
    /**
     * Master list of pending rows; the adapter's filter always searches this list, so narrowing a
     * search and then clearing it restores every row.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<>();
    /**
     * Written by each getView call and then read straight away to pick that row's colours.
     */
    String TableId, TableBarcode, Server,PrUser;
    /**
     * "N" while the chosen table is still available; the dialog sets it to "Y" when the recheck
     * finds the table already taken, which stops the update.
     */
    String CastQcStatus,TableCurStatus = "N";
    ConnectionClass con=new ConnectionClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowcoreplanning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views reads the stored preferences and fills Server and BRANCH, which every later query
        // depends on.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views() {
        Btn_PlanningScan = findViewById(R.id.Btn_HollowPlanningScan);
        PlanningListView = findViewById(R.id.HollowPlanningUpdateList);
        Txt_CurrentTime = findViewById(R.id.HollowPlanning_TxtCurrentTime);
        Txt_UpdatedTime = findViewById(R.id.HollowPlanning_TxtUpdatedTime);
        Txt_PreviousStatus = findViewById(R.id.HollowPlanning_TxtPreStatus);
        TxtPlanningStatus = findViewById(R.id.HollowPlanning_TxtStatus);
        Txt_DeptCode = findViewById(R.id.HollowPlanning_Dept);
        Txt_EcNo = findViewById(R.id.HollowPlanning_TxtEcNo);
        Txt_PreviousStage = findViewById(R.id.HPlanning_TxtPreviouseStage);
        Txt_Alert = findViewById(R.id.HPlanning_TxtAlert);
        Txt_AlreadyUpdated = findViewById(R.id.HPlanning_TxtAlreadyUpdated);
        ScannedBarcode = findViewById(R.id.HPlanning_TxtBarcode);
        Btn_Update = findViewById(R.id.HPlanning_BtnUpdated);
        // Starts disabled, so an update cannot be attempted until the button is enabled again.
        Btn_Update.setEnabled(false);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        HCSValue=findViewById(R.id.HCSValue);
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        // Defaults to "0" when no EcNo has been stored; the same value is shown as both department
        // and EC number.
        final String EcNo = sp.getString("EcNo", "0");
        EMPBRAN = sp.getString("EMPBRAN","0");
        // EMPBRAN and BRANCH are both read from the "EMPBRAN" key, and BRANCH is the branch code
        // bound into the DESIGNING queries.
        BRANCH = sp.getString("EMPBRAN","0");
        Server = sp.getString("Server", "0");
        Txt_DeptCode.setText(EcNo);
        Txt_EcNo.setText(EcNo);
        Table = (Spinner) findViewById (R.id.contract);
        // Runs before the list query, so the spinner is filled even if the list load below fails.
        FillSpinner();
        try {
            connect = ConnectionClass.CONN(Server);
            // With no connection Success stays false and the list is left without an adapter, so
            // myAppAdepter stays null and the search box does nothing.
            if (connect == null) {
                Success = false;
            } else {
                // Pending work is a hollow-core DESIGNING row with PLANINGSTATUS 'N' and PRINTUSER
                // above 1 in this branch; GROUP BY gives one entry for each barcode, table and
                // project combination.
                String query = "Select GRPBARCODE, TABLEALLOCATENAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PLANINGSTATUS = 'N' and BRANCODE = ? and PRINTUSER>1 GROUP BY GRPBARCODE, TABLEALLOCATENAME,PROJCODE";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                Log.d("query", query);

                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new FabricationList1(rs.getString("GRPBARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE")));
                            // The adapter is rebuilt and reattached for each row read, so after
                            // the loop it holds the full list; an empty result never sets an
                            // adapter.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowcorePlanning.this);
                            PlanningListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            PlanningListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Btn_PlanningScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(HollowcorePlanning.this, HollowcorePlanScan.class);
                startActivity(a);
            }
        });
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "Select Table" placeholder that FillSpinner inserts, so
                // choosing it marks the spinner's own view with an error instead of updating.
                if (Table.getSelectedItemPosition() == 0) {
                    Table.requestFocus();
                    TextView errorText = (TextView) Table.getSelectedView();
                    errorText.setError("select..");
                }
                else if (TextUtils.isEmpty(HCSValue.getText()))
                { HCSValue.setError("Enter HCS");
                    HCSValue.requestFocus();
                }
                else {
                    // Earlier messages are cleared before the dialog, so what shows afterwards
                    // comes only from this confirmation.
                    Txt_Alert.setText("");
                    Txt_AlreadyUpdated.setText("");
                    Txt_PreviousStage.setText("");
                    Alert();
                }
            }
        });


    }
    /**
     * Clears the list at once so the delayed refresh re-adds rows instead of doubling them, then
     * rebuilds the table spinner.
     */
    public  void content(){
        itemsArrayList.clear();
        refresh(100);
        FillSpinner();
    }

    /**
     * Builds the spinner from two queries: free tables (STATUS 'N') appear by bare name, and busy
     * tables whose DEMOLDTIME is still in the future follow as "name#time". Any exception is
     * swallowed, so the spinner keeps its earlier adapter.
     */
    public void FillSpinner() {
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        sp.getString("EcNo", "0");
        // Also reloads Server into the field, so later calls use the stored server even if the
        // field was never set.
        String Server = sp.getString("Server", "0");
        this.Server = Server;
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d", "db");
            } else {
                Log.d("d", "db1");
                Statement stmt = connect.createStatement();
                ResultSet rsQC = stmt.executeQuery("SELECT TABLEID,TABLENAME FROM MASTER_TABLE where HOLLOWTYPE='Y' and DELETED = 'N' and STATUS='N' AND TABLE1STATUS = 'N' ");
                List<String> Type = new ArrayList<>();
                while (rsQC.next()) {
                    Type.add(rsQC.getString("TABLENAME"));
                }

                Statement stase2 = connect.createStatement();
                ResultSet rs2= stase2.executeQuery("SELECT TABLEID,TABLENAME,DEMOLDTIME FROM MASTER_TABLE where HOLLOWTYPE='Y' and DELETED = 'N' and STATUS='Y' AND TABLE1STATUS = 'N' AND DEMOLDTIME > GETDATE() ");

                while (rs2.next()) {
                    // Entries from this query read "TABLENAME#DEMOLDTIME", not the bare name.
                    Type.add(rs2.getString("TABLENAME")+"#"+rs2.getString("DEMOLDTIME"));
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,Type);
                Table.setAdapter(dataAdapter);
                // The placeholder goes in after the adapter is attached; because the adapter is
                // built on this same list it shows at position 0, and every table then starts at
                // position 1.
                Type.add(0,"Select Table");
            }
        } catch (Exception e) {
        }

    }


    /**
     * Posts the pending-list query to the Handler of the current (main) thread after the given
     * delay; content calls it with 100 ms right after clearing the list.
     */
    private void refresh(int millisecond) {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable()

        {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same query as the one in Views, so both loads list the same rows.
                        String query = "Select GRPBARCODE, TABLEALLOCATENAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PLANINGSTATUS = 'N' and BRANCODE = ? and PRINTUSER>1 GROUP BY GRPBARCODE, TABLEALLOCATENAME,PROJCODE";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new FabricationList1(rs.getString("GRPBARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowcorePlanning.this);
                                    PlanningListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    PlanningListView.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // The runnable runs once; nothing reschedules it.
        handler.postDelayed(runnable, millisecond);
    }

    /**
     * The confirmation dialog holds the real checks: its yes handler re-reads state from the
     * database and starts Addvalue only when the barcode is unplanned and the table is still
     * available.
     */
    private void Alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {

                    connect = ConnectionClass.CONN(Server);
                    // These fields are cleared before the lookups, so values left from the
                    // previous barcode cannot decide the outcome below.
                    PlantStatus = "";
                    PlantUpdateDate = "";
                    PRINTUSER = "";
                    TableCurStatus = "N";
                    connect = ConnectionClass.CONN(Server);
                    String query2 = "SELECT TABLEID,TABLEBARCODE FROM MASTER_TABLE where TABLENAME = ? and HOLLOWTYPE='Y' ";
                    Log.d("a", query2);
                    PreparedStatement preparedStatement1 = connect.prepareStatement(query2);
                    // The selected spinner text before its first "#" must equal a TABLENAME for
                    // text1 and text2 to be refreshed. Otherwise they keep their earlier values,
                    // which the queries below then use.
                    preparedStatement1.setString(1, Table.getSelectedItem().toString().split("#")[0]);
                    ResultSet rss = preparedStatement1.executeQuery();
                    if (rss.next()) {
                        text1.setText(rss.getString("TABLEID"));
                        text2.setText(rss.getString("TABLEBARCODE"));

                    }
                    // Reads the current planning state of the scanned barcode; when no row
                    // matches, PlantStatus stays "" and the dialog reports an invalid barcode.
                    String Select = "Select PLANINGUPDATEDATE,PLANINGSTATUS,PRINTUSER from DESIGNING where GRPBARCODE=? and BRANCODE = ? and HOLLOWTYPE='Y'";
                    PreparedStatement preparedStatement = connect.prepareStatement(Select);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, BRANCH);
                    Log.e("query", Select);
                    ResultSet rs = preparedStatement.executeQuery();
                    if (rs.next()) {
                        PlantUpdateDate = rs.getString("PLANINGUPDATEDATE");
                        PRINTUSER = rs.getString("PRINTUSER");
                        PlantStatus = rs.getString("PLANINGSTATUS");
                        rs.close();
                        preparedStatement.close();

                    }


                    // This lookup and the next one repeat FillSpinner's two conditions for this
                    // one TABLEID, so a table taken since the spinner was filled yields no rows.
                    String query1 = "SELECT TABLEID,TABLENAME FROM MASTER_TABLE where DELETED = 'N' and STATUS='N' AND TABLE1STATUS = 'N' and TABLEID = ? and HOLLOWTYPE='Y'" ;

                    Log.d("a", query1);
                    PreparedStatement freeStatement = connect.prepareStatement(query1);
                    freeStatement.setString(1, text1.getText().toString());
                    ResultSet rsQC = freeStatement.executeQuery();
                    List<String> Type = new ArrayList<>();
                    while (rsQC.next()) {
                        Type.add(rsQC.getString("TABLENAME"));
                    }

                    String query3 = "SELECT TABLEID,TABLENAME,DEMOLDTIME FROM MASTER_TABLE where  DELETED = 'N' and HOLLOWTYPE='Y' and STATUS='Y' AND TABLE1STATUS = 'N' AND DEMOLDTIME > GETDATE() and TABLEID = ?";
                    PreparedStatement pstmt = connect.prepareStatement(query3);
                    pstmt.setString(1, text1.getText().toString());
                    ResultSet ars = pstmt.executeQuery();
                    while (ars.next()) {
                        // Only the number of rows found matters here, so the "-" joining name and
                        // time is never parsed.
                        Type.add(ars.getString("TABLENAME")+"-"+ars.getString("DEMOLDTIME"));
                    }

                    Log.d("a", String.valueOf(Type.size()));
                    // Neither query lists the table any more, so it has been taken meanwhile
                    if (Type.size() == 0) {
                        Toast.makeText(HollowcorePlanning.this, "Table Already Assigned", Toast.LENGTH_SHORT).show();
                        TableCurStatus = "Y";
                        FillSpinner();
                    }

                } catch (SQLException sqe) {
                    Toast.makeText(getApplicationContext(), "Error:" + sqe.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // The branches are checked in order: no DESIGNING row, then an empty PRINTUSER,
                // then a pending barcode on a table still available, then a barcode already
                // planned; a pending barcode on a taken table matches none of them and gets only
                // the earlier toast.
                if (PlantStatus.equals("")) {
                    Txt_Alert.setVisibility(View.VISIBLE);
                    Txt_Alert.setText("Scan Valid Barcode");

                } else if ("".equals(PRINTUSER)) {

                    Txt_Alert.setVisibility(View.VISIBLE);
                    Txt_Alert.setText("No production Plan Against This Barcode");

                }
                else if (PlantStatus.equals("N") && TableCurStatus.equals("N")) {
                    // The timestamp is put in Txt_CurrentTime before Addvalue starts, because
                    // doInBackground stores that text as PLANINGUPDATEDATE.
                    String currentDateTimeString = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                    Txt_CurrentTime.setText(currentDateTimeString);
                    Addvalue a = new Addvalue();
                    a.execute("");
                    // This success text is shown at once, before the background write ends;
                    // onPostExecute replaces it with "Error:..." if the write fails.
                    Txt_Alert.setText("Hollowcore Planning Work Updated");
                    String hidetext = Txt_Alert.getText().toString();
                    Spannable wordtoSpan1 = new SpannableString(hidetext);
                    // Offsets 24 to 32 of "Hollowcore Planning Work Updated" (32 chars) cover the
                    // space at 24 and "Updated" at 25 to 31, so that part turns blue; a shorter
                    // message would make setSpan throw.
                    wordtoSpan1.setSpan(new ForegroundColorSpan(Color.BLUE), 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alert.setText(wordtoSpan1);

                } else if (PlantStatus.equals("Y")){
                    Txt_Alert.setText("This Barcode  Already Updated");
                    Txt_Alert.setTextColor(Color.RED);
                    // Resets the spinner to the placeholder so this table is not reused for the
                    // next barcode by accident.
                    Table.setSelection(0);


                }

            }
        });
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog can only be closed by choosing yes or no.
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into the same menu, and each findItem is called only
        // after the resource holding that item has been inflated.
        getMenuInflater().inflate(R.menu.refresh, menu);
        final MenuItem item = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem items = menu.findItem(R.id.search);
        final MenuItem logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        final MenuItem pass = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(items);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null when the first load found no rows or failed, so typing does
                // nothing in that case.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                // Returning false lets the SearchView's default handling run as well after the
                // filter starts.
                return false;
            }
        });
         logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
               @Override
               public boolean onMenuItemClick(MenuItem item) {
                   Intent i = new Intent(HollowcorePlanning.this,LogInClass.class);
                   // NEW_TASK together with CLEAR_TOP, plus finish(), closes this screen so going
                   // back does not return to it after logout.
                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   startActivity(i);
                   finish();
                   return false;
               }
           });

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Refresh restarts this activity, which reruns onCreate and both queries, with the
                // transition animation turned off for both the exit and the entry.
                Intent i = new Intent(HollowcorePlanning.this, HollowcorePlanning.class);
                HollowcorePlanning.this.finish();
                HollowcorePlanning.this.overridePendingTransition(0, 0);
                startActivity(i);
                HollowcorePlanning.this.overridePendingTransition(0, 0);
                return false;
            }
        });
        pass.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent a = new Intent(HollowcorePlanning.this,ChangePassword.class);
                a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Adapter over DESIGNING, which starts as the activity's itemsArrayList object itself and
     * after a search becomes the filter's result list.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<FabricationList1> DESIGNING;
        public Context context;
        ArrayList<FabricationList1> arrayList;

        private MyAppAdepter(List<FabricationList1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // Counts the list currently shown, which after filtering is the filtered list rather
            // than the master list.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row, so callers of getItem get an Integer back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        LayoutInflater inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so colours set
            // on one row cannot carry over into another.
            View rowView = getLayoutInflater().inflate(R.layout.fablist1, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode1);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable1);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement1);
            viewHolder.FabProiectCode=(TextView)rowView.findViewById(R.id.FabProiectCode);
            // The project code view is always hidden, so a row shows only barcode, table and
            // element.
            viewHolder.FabProiectCode.setVisibility(View.GONE);

            rowView.setTag(viewHolder);
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());


            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode() , Toast.LENGTH_SHORT).show();

                }
            });
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:" + DESIGNING.get(position).getTableName() , Toast.LENGTH_SHORT).show();

                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id:" + DESIGNING.get(position).getElementID() , Toast.LENGTH_SHORT).show();

                }
            });
            // Opens a connection and runs one query for each row drawn, on the thread calling
            // getView, to learn whether production has already been updated for that barcode.
            try {
                connect = ConnectionClass.CONN(Server);
                String query2 = "Select PRODUPDATEUSER FROM DESIGNING WHERE GRPBARCODE=? and BRANCODE = ? and PRINTUSER>0";
                Log.d("a", query2);
                PreparedStatement preparedStatement1 = connect.prepareStatement(query2);
                preparedStatement1.setString(1, DESIGNING.get(position).getBarcode());
                preparedStatement1.setString(2, BRANCH);
                ResultSet rss = preparedStatement1.executeQuery();
                Log.d("a", query2);
                if (rss.next()) {
                    PrUser = rss.getString("PRODUPDATEUSER");
                    Log.d("asdef",PrUser);
                }
            }
            catch ( Exception e)
            {
                e.printStackTrace();
            }
                // A null PRODUPDATEUSER leaves black text on the default background; any other
                // value marks the row with a magenta background and white text.
                if (PrUser == null)
                {

                        Log.d("asd","PrUser");
                        viewHolder.Barcode.setTextColor(Color.BLACK);
                        viewHolder.Table.setTextColor(Color.BLACK);
                        viewHolder.Element.setTextColor(Color.BLACK);

                }
            else
                {
                 Log.d("asd","PrUser1");
               viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
               viewHolder.Table.setBackgroundColor(Color.MAGENTA);
               viewHolder.Element.setBackgroundColor(Color.MAGENTA);
               viewHolder.Barcode.setTextColor(Color.WHITE);
               viewHolder.Table.setTextColor(Color.WHITE);
               viewHolder.Element.setTextColor(Color.WHITE);

            }
            return rowView;
        }

        public class ViewHolder {
            TextView Barcode, Table, Element,FabProiectCode;

        }

        /**
         * Matches case-insensitively on barcode substrings; for example "ab" keeps "XAB12" and
         * drops "XCD34". An empty or null query returns itemsArrayList itself, so the full list
         * shows again.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<FabricationList1> filterList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Searches the master list, not DESIGNING, so each new query starts
                            // from every row rather than from the previous result.
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                                // Matches are copies made from the row's getters, so the filtered
                                // list does not share entries with the master list.
                                FabricationList1 list = new FabricationList1(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID());
                                filterList.add(list);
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
                    // Replaces the shown list and redraws; itemsArrayList is left unchanged.
                    DESIGNING = (ArrayList<FabricationList1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }




        public Locale getfilter() {
            return null;
        }
    }


    /**
     * Runs the actual allocation: onPreExecute resolves the table on the UI thread, doInBackground
     * marks the table taken and writes the plan, and onPostExecute resets the screen when the
     * write worked.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, TABLEALLOCATE, TABLE1STATUS, STATUS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode and table name are captured here, before the background work, so later
            // edits to the screen do not change what is written.
            BARCODEVALUE = (ScannedBarcode.getText().toString());
            TABLEALLOCATE = Table.getSelectedItem().toString();
            // Keeps the text before the first "#", dropping a busy table's demould time.
            String[] TableNames = TABLEALLOCATE.split("#");
            // For a busy entry such as "T1#time", TableNames[0] is "T1"; a free table's name has
            // no "#", so it passes through unchanged.
            TABLEALLOCATE = TableNames[0];
            try {
                connect = ConnectionClass.CONN(Server);
                String query2 = "SELECT TABLEID,TABLEBARCODE FROM MASTER_TABLE where TABLENAME = ? and HOLLOWTYPE='Y'";
                Log.d("a", query2);
                PreparedStatement preparedStatement1 = connect.prepareStatement(query2);
                preparedStatement1.setString(1, TABLEALLOCATE);
                ResultSet rss = preparedStatement1.executeQuery();
                if (rss.next()) {
                    // When no row matches, text1 keeps its earlier id, and doInBackground then
                    // uses that id.
                    text1.setText(rss.getString("TABLEID"));
                    text2.setText(rss.getString("TABLEBARCODE"));
                    Log.d("a", text1.getText().toString());
                    Log.d("a", text2.getText().toString());


                }
            } catch (SQLException sqe) {

                sqe.printStackTrace();

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                String query = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ? and HOLLOWTYPE='Y'";
                Log.d("a", query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, text1.getText().toString());
                ResultSet rs = stmt.executeQuery();

                if (rs.next()) {
                    TableId = rs.getString("TABLEID");
                    TableBarcode = rs.getString("TABLEBARCODE");
                    TABLE1STATUS = rs.getString("TABLE1STATUS");
                    STATUS = rs.getString("STATUS");
                }
                Log.d("a", "query2");
                String query2 = null;
                // A table has two allocation slots: a free table (STATUS 'N') gets STATUS set to
                // 'Y', and a busy one with TABLE1STATUS 'N' gets that flag set instead, matching
                // the two kinds of entry in the spinner.
                if (STATUS.equals("N")) {
                    Log.d("a", "query1");
                    query2 = "update MASTER_TABLE set STATUS='Y' where TABLEID = ? and BRANCHCODE=? and HOLLOWTYPE='Y'";
                }
                else if (TABLE1STATUS.equals("N")) {
                    query2 = "update MASTER_TABLE set TABLE1STATUS='Y' where TABLEID = ? and BRANCHCODE=? and HOLLOWTYPE='Y'";
                }
                Log.d("a", query2);
                PreparedStatement preparedStatement = connect.prepareStatement(query2);
                preparedStatement.setString(1, text1.getText().toString());
                preparedStatement.setString(2, BRANCH);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                // The PLANINGSTATUS='N' condition means a barcode planned in the meantime is not
                // overwritten; the update then changes no rows without raising an error.
                query2 = "UPDATE  DESIGNING SET  PLANINGSTATUS = 'Y', TABLEALLOCATEID=?,TABLEALLOCATENAME  = ?, PLANINGUPDATEUSER = ?,PLANINGUPDATEDATE = ? ,HCS = ? WHERE GRPBARCODE = ? and PLANINGSTATUS='N'  ";
                Log.d("a", query2);
                preparedStatement = connect.prepareStatement(query2);
                preparedStatement.setString(1, text1.getText().toString());
                preparedStatement.setString(2, TABLEALLOCATE);
                preparedStatement.setString(3, Txt_EcNo.getText().toString());
                preparedStatement.setString(4, Txt_CurrentTime.getText().toString());
                preparedStatement.setString(5, HCSValue.getText().toString());
                // Trimmed so stray spaces around the scanned text still match GRPBARCODE.
                preparedStatement.setString(6, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();

                Log.d("a", query2);
                // onPostExecute compares against this exact text, so both strings must stay the
                // same.
                return "Added successfully";
            } catch (SQLException sqe) {

                sqe.printStackTrace();
                // Any failure returns the exception message, which onPostExecute shows after
                // "Error:".
                return sqe.getMessage().toString();

            } catch (Exception ex) {

                return ex.getMessage().toString();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");
                Table.setSelection(0);
                HCSValue.setText("");
                // content reloads the pending list and the spinner, so the barcode just planned
                // and a table now fully taken drop out.
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alert.setText("Error:" + result);
            }
        }
    }


}
