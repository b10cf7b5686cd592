/*
 * Runs the steel pre-fixing step for precast elements of the employee's branch. It lists DESIGNING
 * rows whose plan status is 'Y', whose pre-fix status is still 'N' and whose start time is set.
 * For a scanned barcode, Start confirms through Alert, checks the row and runs Addvalue to stamp a
 * start time. End confirms through Insert and runs AddUser, which marks the row done with a
 * contractor and end time and inserts one MASTER_STEELCOUNT row per steel entry added with Add.
 * Views() must run inside onCreate before the barcode check, since it reads the barcode text. The
 * dialogs and the pending-list adapter share static status fields, and both tasks reload the list
 * through content() when they succeed.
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
import android.widget.AbsListView;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity screen; it implements the spinner selection interface, but each spinner gets its own
 * listener below.
 */
public class   SteelPreFixing1 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Button SteelFixScan;
    ListView SteelFix_ListView;
    ConnectionClass con = new ConnectionClass();
    TextView ProjectCode, SelectedValue;
    ListView VALUELIST;

    /**
     * Rows of the pending list; content() clears it, the reload refills it, and the search filter
     * reads it.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    private ArrayList<String> itemsArrayList1 = new ArrayList<String>();


    String Barcode;
    public int sno,SerialNo;
    /**
     * An empty array, so ListElementsArrayList starts with no rows; the list view of steel entries
     * shows those rows.
     */
    FabricationList2[] ListElements = new FabricationList2[]{};
    String[] ListElements1 = new String[]{};
    final List<FabricationList2> ListElementsArrayList = new ArrayList<FabricationList2>(Arrays.asList(ListElements));
    /**
     * Parallel list of "sno#type#quantity#meter" strings, one per entry in ListElementsArrayList;
     * adapter6 wraps it and AddUser reads it back through adapter6.
     */
    final List<String> ListElementsArrayList1 = new ArrayList<String>(Arrays.asList(ListElements1));
    /**
     * Reused by AddUser to hold the split parts of each entry string, one entry at a time.
     */
    String[] GValue = new String[]{};
    String[] GValue1 = new String[]{};

    /**
     * Created only inside the loop over the pending query, so it stays null until that query has
     * returned a row.
     */
    private MyAppAdepter myAppAdepter;
    private MyAppAdepter1 myAppAdepter1;
    public ArrayAdapter<FabricationList2> adapter5;
    /**
     * Not attached to any view in this file; it only gives AddUser indexed access to
     * ListElementsArrayList1.
     */
    public ArrayAdapter<String> adapter6;
    public static Button Add;
    public static LinearLayout container;
    public static LinearLayout linear1,linear3,linear4;

    public static TextView edit;
    public static LinearLayout linear2,linear9,linear8,linear7;
    public static Spinner contract,spinner;
    public static TextView select,Txt_Alart;
    public static TextView type;
    public static EditText Number,METER;
    public static Button Btn_Update,Start,End;
    Connection connect;
    String ContId;
    /**
     * Set by the Add button from the size spinner, quantity field and meter field for the entry
     * being added.
     */
    public static String value,type1,Qnty,SteelMeter;

    TextView TxtEcNo;
    TextView Txt_UPdateDateTime, Txt_AlreadyUpdated;
    /**
     * Filled by the status lookups in Alert and Insert and read right after them;
     * MyAppAdepter.getView also writes Txt_UpdateDate for each row it draws, so its value is
     * whatever the last of these set.
     */
    public static String PlantStatus, Txt_UpdateDate;
    public static String EMPBRAN;
    String Server;
    public static String SteelPreFixing;
    /**
     * Set to false when no connection is made and to true after a pending query returns a result
     * set, even an empty one.
     */
    public static boolean Success = false;
    public static TextView ScannedBarcode;
    TextView Txt_FabQcPreviousStage;
    String BRANCH;
    String steelqnty;
    String[] row={
            "10mm",
            "20mm",
            "30mm",
            "40mm",
            "50mm"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before Views() looks up its widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steelprefixing1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must run before the barcode check below, because Views() is where Barcode is read from
        // ScannedBarcode.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Econ = sharedPreferences.getString("EcNo", "0");
        Server = sharedPreferences.getString("Server","0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN","0");
              // The assignment inside the log call gives BRANCH the same stored branch code that
              // Views() already gave it.
              Log.d("a",BRANCH = sharedPreferences.getString("EMPBRAN","0"));
              Log.d("a",EMPBRAN);
        String UserCode = Econ;
        TxtEcNo.setText(UserCode);

        // "BARCODE" is the placeholder text that both tasks put back after they succeed, so while
        // no real barcode is shown, Start and End start out disabled.
        if (Barcode.equals("BARCODE")) {
            Log.d("a","firstlevel");
            Start.setEnabled(false);
            End.setEnabled(false);
        }
        try {
            connect = ConnectionClass.CONN(Server);//Connection Object
            if (connect == null) {
                Success = false;
            } else {
                // Pending elements for this branch: not hollow, plan done, pre-fix started
                // (STPREFIXUPDATE set) and not yet finished.
                String    query  = "Select BARCODE, PROJCODE,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'N' and STPREFIXSTATUS = 'N' and PLANSTATUS = 'Y' and STPREFIXUPDATE IS NOT NULL and BRANCODE = ? ";

                Log.d("a",query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    // A new adapter is built and set after every row, so after the loop the list
                    // shows all rows; with zero rows no adapter is set at all.
                    while (rs.next()) {

                        try {
                            itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"),rs.getString("ELEIDNAME")));

                            myAppAdepter = new MyAppAdepter(itemsArrayList, this);
                            SteelFix_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            SteelFix_ListView.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the pending list and queues a reload that runs one second later.
     */
    public void content()
    {

        // Cleared first because the reload only appends, so without it every row would appear
        // twice.
        itemsArrayList .clear();
        // reload the pending list after a short delay
        int time = 1000;
        refresh(time);
    }
    /**
     * Posts a single delayed reload of the pending list; nothing here re-posts it, so it runs once
     * per call.
     */
    private void refresh(int milliseconds) {

        // A Handler made with no Looper binds to the calling thread; content() is called from
        // onPostExecute on the main thread, so the reload and its adapter updates run there too.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);//Connection Object
                    if (connect == null) {
                        Success = false;
                    } else {
                       // Same pending query as onCreate, bound to the same BRANCH value.
                       String  query  = "Select BARCODE, PROJCODE,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'N' and STPREFIXSTATUS = 'N' and PLANSTATUS = 'Y' and STPREFIXUPDATE IS NOT NULL  and BRANCODE = ? ";

                        Log.d("a",query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();
                        Log.d("a",query);
                        if (rs != null) {
                            while (rs.next()) {

                                try {
                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"),rs.getString("ELEIDNAME")));

                                    myAppAdepter = new MyAppAdepter(itemsArrayList, SteelPreFixing1.this);
                                    SteelFix_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    SteelFix_ListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void content() {

                refresh(1000);
            }
        };
        // The delay is counted in milliseconds, so content() posts it with 1000, one second.
        handler.postDelayed(runnable, milliseconds);
    }
    /**
     * Looks up every widget, reads the stored employee number, branch and server, and wires the
     * spinners and buttons; onCreate depends on it having set Barcode, BRANCH and Server.
     */
    private void Views() {
        SteelFixScan = findViewById(R.id.Btn_SteelFixScan);
        SteelFix_ListView = findViewById(R.id.SteelFixUpdateList);
        Txt_AlreadyUpdated = findViewById(R.id.SteelPreFix_AlreadyUpdate);
        Start = findViewById(R.id.start);
        End = findViewById(R.id.end);
        select = findViewById(R.id.select);
        type = findViewById(R.id.type);
        Txt_UPdateDateTime = findViewById(R.id.SteelPreFix_UpdateDateTime);
        TxtEcNo = findViewById(R.id.SteelPreFix_TxtEcNo);
        Txt_Alart = findViewById(R.id.SteelPreFix_AlartStartComp);
        Txt_FabQcPreviousStage = findViewById(R.id.SteelPreFix_PreviousStage);
        ScannedBarcode = findViewById(R.id.SteelPreFix_TxtBARCODE);
        // Read once, at setup; later scans change ScannedBarcode but not this field, and the
        // dialogs and tasks read ScannedBarcode directly.
        Barcode = ScannedBarcode.getText().toString();
        Number = findViewById(R.id.number);
        METER = findViewById(R.id.METER);
        contract = findViewById(R.id.contract);
        spinner = findViewById(R.id.spinn);
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
        linear8 = findViewById(R.id.linear8);
        linear9 = findViewById(R.id.linear9);
        ProjectCode = findViewById(R.id.Project);
        VALUELIST = findViewById(R.id.ValueList);
        linear3 = findViewById(R.id.linear3);
        linear4 = findViewById(R.id.linear4);
        linear7 = findViewById(R.id.linear7);
        SelectedValue = findViewById(R.id.SelectedValue);
        // The adapter holds the same list object, so items added to ListElementsArrayList show
        // after notifyDataSetChanged.
        myAppAdepter1 = new MyAppAdepter1(ListElementsArrayList, this);
        VALUELIST.setAdapter(myAppAdepter1);
        adapter6 = new ArrayAdapter<>(SteelPreFixing1.this, android.R.layout.simple_list_item_1, ListElementsArrayList1);

        Add = findViewById(R.id.add);
        container = findViewById(R.id.container);
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Econ  = sharedPreferences.getString("EcNo", "0");
        EMPBRAN  = sharedPreferences.getString("EMPBRAN","0");
        // The branch code bound into the pending query; it is the same stored key as EMPBRAN.
        BRANCH = sharedPreferences.getString("EMPBRAN","0");
        Server = sharedPreferences.getString("Server","0");
        String UserCode = Econ;
        TxtEcNo.setText(UserCode);



        // Adds one steel entry to both parallel lists, after checking that a size is chosen and
        // that quantity and meter are filled in.
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.VISIBLE);

                // Position 0 is the "Select" placeholder added to the size list further down.
                if(spinner.getSelectedItemPosition() == 0){
                    spinner.requestFocus();
                    ((TextView)spinner.getSelectedView()).setError("select..");
                }
                else if (TextUtils.isEmpty(Number.getText())) {
                    Number.setError("Enter Quanty..");
                    Number.requestFocus();
                } else if (TextUtils.isEmpty(METER.getText())) {
                    METER.setError("Enter Quanty..");
                    METER.requestFocus();
                } else {
                    Log.d("a", "sno");
                    // Serial numbers are one-based and follow the current row count: with 2 rows
                    // shown, the new entry gets sno 3.
                    SerialNo = VALUELIST.getAdapter().getCount();
                    sno = SerialNo + 1;
                     type1 = contract.getSelectedItem().toString();
                    value = spinner.getSelectedItem().toString();
                    Qnty = Number.getText().toString();
                    // Quantity and meter must parse as numbers here. The encoded string then uses
                    // the double form, so "4" becomes "4.0", while the displayed row keeps the
                    // typed text; for example size "12mm", quantity "4" and meter "2.5" at sno 3
                    // give "3#12mm#4.0#2.5".
                    double steelqnty =Double.parseDouble(Qnty);
                    SteelMeter = METER.getText().toString();
                    double steelmeter =Double.parseDouble(SteelMeter);

                    ListElementsArrayList.add(new FabricationList2("" + sno, value, Qnty, SteelMeter));
                    // stored as "sno#type#quantity#meter" for the insert in AddUser
                    String dd = String.valueOf(sno +"#" + value + "#" +steelqnty+ "#" +steelmeter );
                    ListElementsArrayList1.add(dd);

                    // Both adapters wrap the lists just appended to, so each is told to redraw.
                    myAppAdepter1.notifyDataSetChanged();
                    adapter6.notifyDataSetChanged();
                    Number.setText("");
                    METER.setText("");
                    // Fields are reset to the placeholder so the next entry must be chosen and
                    // typed again.
                    spinner.setSelection(0);
                }
            }
        });

        // Fills the contractor spinner before its listener is attached below.
        FillSpinner();
        contract.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each contractor choice looks up that vendor's id and shows it in SelectedValue,
            // which AddUser later writes as STPREFIXCONTCODE.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    SelectedValue.setText("");
                    // Uses the connection in the shared connect field, whichever call last
                    // assigned it.
                    String query = "select VendorId from Master_Party where VendorName = ? and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName ";
                    PreparedStatement sta = connect.prepareStatement(query);
                    sta.setString(1, contract.getSelectedItem().toString());
                    ResultSet rs = sta.executeQuery();
                    // The text is cleared first, so a name with no match leaves it empty; with
                    // several matches the last row's id is the one kept.
                    while (rs.next()) {
                        String id1 = rs.getString("VendorId");
                        SelectedValue.setText(rs.getString("VendorId"));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The size list; the leading "Select" entry is the position the Add check rejects.
        ArrayList<String> age = new ArrayList<String>();
        age.add("Select");
        age.add("8mm");
        age.add("10mm");
        age.add("12mm");
        age.add("16mm");
        age.add("20mm");
        age.add("25mm");
        age.add("32mm");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SteelPreFixing1.this, android.R.layout.simple_spinner_dropdown_item, age);
        spinner.setAdapter(dataAdapter);
        Btn_Update = (Button) findViewById(R.id.SteelPreFix_BtnUpdate1);
        // Start only asks for confirmation; the checks and the start update happen in Alert's yes
        // handler.
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();
                Txt_Alart.setText("");
            }
        });


        // End shows the alert line, then asks for confirmation before anything is saved.
        End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Txt_Alart.setVisibility(View.VISIBLE);
                Insert();

            }
        });

        // Opens the scan screen; this screen only reads the barcode from ScannedBarcode.
        SteelFixScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SteelPreFixing1.this, SteelPreFixingScan.class);
                startActivity(intent);
            }
        });

        // Keeps the latest scroll numbers so isScrollCompleted can test whether the last row is in
        // view once scrolling stops.
        SteelFix_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {
                // True when the visible rows reach the end of the list while idle: for example, 20
                // rows with the first visible at 15 and 5 visible gives 20 - 15 == 5.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE) {
                }
            }
        });

    }

    /**
     * Loads contractor names into the contract spinner and leaves ContId holding the id of the
     * last row read.
     */
    public void FillSpinner() {
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Econ = sharedPreferences.getString("EcNo", "0");
        Server = sharedPreferences.getString("Server","0");
        String UserCode = Econ;
        try {
            connect = ConnectionClass.CONN(Server); //(Connection Object)
            if (connect == null) {
                Success = false;
                Log.d("d", "db");
            } else {
                Log.d("d", "db1");
                Statement stmt = connect.createStatement();
                // Only active, undeleted parties of vendor type '13' are listed, sorted by name.
                ResultSet rs11 = stmt.executeQuery("SELECT VendorName,VendorID FROM Master_Party WHERE VendorType='13' and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName");
                ArrayList<String> datatype = new ArrayList<String>();
                while (rs11.next()) {
                    String Data11 = rs11.getString("VendorName");
                    ContId = rs11.getString("VendorId");

                    datatype.add(Data11);
                }
                // ArrayAdapter keeps a reference to datatype rather than a copy, so the insert
                // below still reaches the spinner.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SteelPreFixing1.this, android.R.layout.simple_spinner_dropdown_item, datatype);
                contract.setAdapter(spinnerArrayAdapter);

                // Adds a leading entry at position 0; AddUser's onPostExecute later returns the
                // spinner to this position.
                datatype.add(0, "Contoso");
            }
        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the action bar from four menu resources and attaches the refresh, search, logout and
     * change-password handlers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each inflate adds to the same menu, so an item can be looked up right after the resource
        // that holds it is inflated.
        getMenuInflater().inflate(R.menu.refresh, menu);
        final MenuItem action_refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem item = menu.findItem(R.id.search);
        final MenuItem action_logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem action_ChanePassword = menu.findItem(R.id.action_changepassword);

        // The search box drives MyAppAdepter's barcode filter as the text changes.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on barcode text. myAppAdepter exists only once the pending query has
                // returned at least one row; before that typing does nothing.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(s);
                }
                return false;
            }
        });
        action_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh restarts this screen; overridePendingTransition(0, 0) after both finish
                // and start turns off the exit and entry animations.
                Intent intent = new Intent(SteelPreFixing1.this, SteelPreFixing1.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

                return false;
            }
        });
        action_logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SteelPreFixing1.this, LogInClass.class);
                // CLEAR_TOP with NEW_TASK brings up the login screen above a cleared stack, and
                // finish() closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        // Same flags and finish as logout, but it opens the change-password screen.
        action_ChanePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SteelPreFixing1.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Confirms the start and, on yes, reads the scanned barcode's DESIGNING row to choose an
     * outcome: plan pending, invalid barcode, start recorded, or already finished.
     */
    private void Alert()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    connect = ConnectionClass.CONN(Server);

                    // Reset before the lookup, so a barcode with no matching row leaves
                    // PlantStatus empty and ends in "Scan Valid Barcode".
                    PlantStatus = "";
                    Txt_UpdateDate = "";
                    SteelPreFixing = "N";

                    // Reads the start time, plan status and pre-fix status for the scanned barcode
                    // within the employee's branch.
                    String SelectQuery = "Select STPREFIXUPDATE,PLANSTATUS,STPREFIXSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'" + " and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(SelectQuery);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", SelectQuery);
                    ResultSet ck_duplicate = preparedStatement.executeQuery();
                    if (ck_duplicate.next()) {
                        Txt_UpdateDate = ck_duplicate.getString("STPREFIXUPDATE");
                        PlantStatus = ck_duplicate.getString("PLANSTATUS");
                        SteelPreFixing= ck_duplicate.getString("STPREFIXSTATUS");
                        ck_duplicate.close();
                        preparedStatement.close();
                    }
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Plan not done yet, so nothing is recorded.
                if (PlantStatus.equals("N")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Plan Stage Pending");
                    Start.setBackgroundResource(R.drawable.btshape);
                    End.setBackgroundResource(R.drawable.btshape);
                } else if (PlantStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode");
                    Start.setBackgroundResource(R.drawable.btshape);
                    End.setBackgroundResource(R.drawable.btshape);
                } else if (PlantStatus.equals("Y")) {
                    // Only a plan-approved row whose start time is still null is started.
                    if (Txt_UpdateDate == null) {
                        Log.d("a","first");
                        // The time string is written to Txt_UPdateDateTime before the task runs,
                        // because Addvalue binds that view's text as STPREFIXUPDATE.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String myDate = format.format(new Date());
                        Txt_UPdateDateTime.setText(myDate);
                        new SteelPreFixing1.Addvalue().execute("");
                        Txt_Alart.setText("Steel Pre-Fixing work Started ");

                        String myString = Txt_Alart.getText().toString();
                        final SpannableString ss = new SpannableString(myString);
                        // Colours the word "Started": in "Steel Pre-Fixing work Started " it
                        // covers index 22 up to 29, exclusive.
                        final int start1 = 22;
                        final int end1 = 29;
                        ss.setSpan(new ForegroundColorSpan(Color.BLUE), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        Txt_Alart.setVisibility(View.VISIBLE);
                        Start.setBackgroundResource(R.drawable.btshape);
                        End.setBackgroundResource(R.drawable.btshape);
                    }
                    else if ( SteelPreFixing.equals("Y")) {
                        Log.d("d","Already Updated");
                        Txt_Alart.setVisibility(View.VISIBLE);
                        Txt_Alart.setText("This Barcode Already Updated");
                        End.setEnabled(false);
                        Start.setBackgroundResource(R.drawable.btshape);
                        End.setBackgroundResource(R.drawable.btshape);
                    }Log.d("d","Already Updated1");
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Confirms the finish and, on yes, re-reads the scanned barcode's row; it completes only a row
     * whose start time is set and whose pre-fix status is still 'N'.
     */
    public void Insert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do you want save this details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    connect = ConnectionClass.CONN(Server);
                    Txt_UpdateDate = null;

                    String SelectQuery = "Select STPREFIXUPDATE,PLANSTATUS,STPREFIXSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'" + " and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(SelectQuery);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", SelectQuery);
                    ResultSet ck_duplicate = preparedStatement.executeQuery();
                    // Txt_UpdateDate is cleared before this lookup, so with no matching row no
                    // completion is recorded.
                    if (ck_duplicate.next()) {
                        Txt_UpdateDate = ck_duplicate.getString("STPREFIXUPDATE");
                        PlantStatus = ck_duplicate.getString("PLANSTATUS");
                        SteelPreFixing = ck_duplicate.getString("STPREFIXSTATUS");
                        ck_duplicate.close();
                        preparedStatement.close();
                    }
                } catch (SQLException ex) {

                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // A row with no start recorded, or no matching row, skips the completion.
                if (Txt_UpdateDate != null) {
                    if (SteelPreFixing.equals("N")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        String myDate = format.format(new Date());
                        Txt_UPdateDateTime.setText(myDate);
                        // Txt_UPdateDateTime is set just above because AddUser binds it as the end
                        // time STPREFIXUPENDDT.
                        new AddUser().execute("");
                        Start.setBackgroundResource(R.drawable.btshape);
                        End.setBackgroundResource(R.drawable.btshape);
                        Txt_Alart.setText("Steel Pre-Fixing work Completed");

                        String myString = Txt_Alart.getText().toString();
                        final SpannableString ss = new SpannableString(myString);
                        // Colours the word "Completed": in "Steel Pre-Fixing work Completed" it
                        // covers index 22 up to 31, exclusive.
                        final int start1 = 22;
                        final int end1 = 31;
                        ss.setSpan(new ForegroundColorSpan(Color.BLUE), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(ss);
                        myAppAdepter.notifyDataSetChanged();
                    }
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
     * Part of the implemented selection interface; both spinners use their own listeners instead,
     * so these bodies are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Adapter for the steel entries added for the current barcode, drawn one row per
     * FabricationList2.
     */
    public class MyAppAdepter1 extends BaseAdapter {
        public List<FabricationList2> DESIGNING;
        public Context context;
        ArrayList<FabricationList2> arrayList;
        LayoutInflater inflater;

        private MyAppAdepter1(List<FabricationList2> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<FabricationList2>();
            // The copy in arrayList is not read here; getCount and getView use DESIGNING, the live
            // list, so new entries show after a notify.
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        public class ViewHolder {
            TextView Sno1;
            TextView contract;
            TextView quantity;
            TextView values;
            TextView stmeter;
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        /**
         * Returns the position itself, not the row object.
         */
        @Override
        public Object getItem(int i) {

            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh row every time, so convertView is never reused; the holder's contract
         * field is not filled.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            SteelPreFixing1.MyAppAdepter1.ViewHolder holder= null;

                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.prodlist1, viewGroup, false);
                holder = new SteelPreFixing1.MyAppAdepter1.ViewHolder();
                holder.Sno1 = (TextView) view.findViewById(R.id.SNo);
                holder.quantity = (TextView) view.findViewById(R.id.quantity);
                holder.values = (TextView) view.findViewById(R.id.values);
                holder.stmeter = (TextView) view.findViewById(R.id.stmeter);


                // Sno1 is read as a field; the other three columns come from getters.
                holder.Sno1.setText(DESIGNING.get(position).Sno1);
                holder.quantity.setText(DESIGNING.get(position).getQuantity());
                holder.values.setText(DESIGNING.get(position).getValues());
                holder.stmeter.setText(DESIGNING.get(position).getSteelMeter());


                view.setTag(holder);

            return view;
        }

        public Locale getfilter()
        {
            return null;
        }
    }

    /**
     * Adapter for the pending list; it shows barcode, project and element for each row, and its
     * filter narrows the rows by barcode.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<FabricationList1> DESIGNING;
        public Context context;
        ArrayList<FabricationList1> arrayList;
        LayoutInflater inflater;

        /**
         * DESIGNING starts as the list passed in and is replaced by getFilter's results when a
         * search runs.
         */
        private MyAppAdepter(List<FabricationList1> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        public class ViewHolder {
            TextView Barcode;
            TextView Table;
            TextView Element;
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        /**
         * Returns the position itself, not the row object.
         */
        @Override
        public Object getItem(int i) {

            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds each row fresh, adds tap toasts for its three columns, then looks up that
         * barcode's start time to choose the row colours.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            LayoutInflater inflater = getLayoutInflater();
            view = inflater.inflate(R.layout.prodlist, viewGroup, false);
            holder = new ViewHolder();
            holder.Barcode = (TextView) view.findViewById(R.id.ProdBarCode);
            holder.Table = (TextView) view.findViewById(R.id.ProdTable);
            holder.Element = (TextView) view.findViewById(R.id.ProdElement);

            holder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            holder.Barcode.setTextColor(Color.BLACK);
            holder.Table.setText("" + DESIGNING.get(position).getTableName());
            holder.Table.setTextColor(Color.BLACK);
            holder.Element.setText("" + DESIGNING.get(position).getElementID());
            holder.Element.setTextColor(Color.BLACK);
            view.setTag(holder);

            // Each toast reads DESIGNING at the captured position, so after filtering it shows the
            // filtered row.
            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });


            // A local connection, separate from the shared field, and closed in the finally block
            // after one row's lookup.
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);
                // Reset to empty rather than null, so a barcode with no matching row still counts
                // as non-null and is highlighted.
                Txt_UpdateDate = "";

                String SelectQuery = "Select STPREFIXUPDATE from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'" + " and BRANCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(SelectQuery);
                preparedStatement.setString(1, DESIGNING.get(position).getBarcode());
                preparedStatement.setString(2, EMPBRAN);
                Log.e("query", SelectQuery);
                ResultSet ck_duplicate = preparedStatement.executeQuery();
                if (ck_duplicate.next()) {
                    Txt_UpdateDate = ck_duplicate.getString("STPREFIXUPDATE");
                    ck_duplicate.close();
                    preparedStatement.close();
                }
            } catch (SQLException ex) {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } finally {
                // Runs whether or not the lookup failed, so each row's connection is released.
                ConnectionClass.close(connect);
            }
            // rows whose pre-fixing has already been started are highlighted
            if (Txt_UpdateDate!=null) {
                holder.Barcode.setTextColor(Color.WHITE);
                holder.Barcode.setBackgroundColor(Color.BLUE);
                holder.Table.setTextColor(Color.WHITE);
                holder.Table.setBackgroundColor(Color.BLUE);
                holder.Element.setTextColor(Color.WHITE);
                holder.Element.setBackgroundColor(Color.BLUE);
            } else {
                holder.Barcode.setTextColor(Color.BLACK);
                holder.Table.setTextColor(Color.BLACK);
                holder.Element.setTextColor(Color.BLACK);
            }
            return view;
        }

        /**
         * Builds a filter on barcodes over a copy of the current pending rows.
         */
        public Filter getFilter() {
            // Copied on the calling thread, because performFiltering runs on a worker thread while
            // a reload may clear and refill itemsArrayList.
            final ArrayList<FabricationList1> snapshot = new ArrayList<FabricationList1>(itemsArrayList);
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<FabricationList1> tempList = new ArrayList<FabricationList1>();

                        for (int i = 0; i < snapshot.size(); i++) {
                            // Case-insensitive substring match: typing "ab" keeps barcode "XAB12".
                            // Each match is copied into a new FabricationList1.
                            if (snapshot.get(i).getBarcode().toUpperCase().contains(charSequence.toString().toUpperCase()))
                            {
                                tempList.add(new FabricationList1(snapshot.get(i).getBarcode(), snapshot.get(i).getTableName(),snapshot.get(i).getElementID()));
                            }
                        }
                        results.count = tempList.size();
                        results.values = tempList;
                    } else {
                        // An empty or null query returns itemsArrayList itself, not a copy, so the
                        // full list is shown again.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the rows this adapter draws; getCount, getView and the tap toasts
                    // all read the filtered list afterward.
                    DESIGNING = (ArrayList<FabricationList1>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
            return filter;
        }

        public Locale getfilter()
        {
            return null;
        }
    }
    /**
     * Finishes pre-fixing for the scanned barcode: it updates the DESIGNING row, then inserts one
     * MASTER_STEELCOUNT row per encoded steel entry.
     */
    private class AddUser extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, ECNOVALUE, TXTUPDATEDDATE;

        /**
         * onPreExecute runs on the main thread before doInBackground, so the barcode, employee
         * number and time are captured from the views there.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTUPDATEDDATE = Txt_UPdateDateTime.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                    return "Error:Connection Failed";
                } else {
                    // Marks the row done and records the contractor id, end time and finishing
                    // user, matching the barcode among undeleted rows.
                    String update = "update DESIGNING SET STPREFIXUPUSER=?,STPREFIXSTATUS ='Y',STPREFIXCONTCODE=? ,STPREFIXUPENDDT =? , STPREFIXUPENDUSER = ? where BARCODE =? and DELETED ='N'";
                    Log.d("a", update);
                    PreparedStatement updateStatement = connect.prepareStatement(update);
                    // Parameters 1 and 4 both carry the employee number: the first read from the
                    // view now, the fourth captured in onPreExecute.
                    updateStatement.setString(1, TxtEcNo.getText().toString());
                    updateStatement.setString(2, SelectedValue.getText().toString());
                    updateStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                    updateStatement.setString(4, ECNOVALUE);
                    updateStatement.setString(5, BARCODEVALUE);
                    updateStatement.executeUpdate();
                    // The count comes from adapter6, that is, from the number of encoded entries
                    // in ListElementsArrayList1; with zero entries only the update above runs.
                    int count = Integer.parseInt(String.valueOf(adapter6.getCount()));
                    Log.d("s", String.valueOf(count));
                    // each entry is "sno#type#quantity#meter"
                    for (int i = 0; i < count; i++) {
                        // Index 0 is the serial number and is not stored; for "3#12mm#4.0#2.5"
                        // type "12mm" and quantity "4.0" are bound as strings and meter 2.5 as a
                        // double.
                        GValue = adapter6.getItem(i).split("#");
                        Log.d("g", String.valueOf(GValue));
                        String insert = "INSERT INTO MASTER_STEELCOUNT (BARCODE,[STEELTYPE],[STEELQNTY],[STEELMETER],DELETED,ADDUSER,ADDDATE) VALUES (?,?,?,?,'N',?,GETDATE())";
                        Log.d("a", insert);
                        PreparedStatement insertStatement = connect.prepareStatement(insert);
                        insertStatement.setString(1, BARCODEVALUE);
                        insertStatement.setString(2, GValue[1]);
                        insertStatement.setString(3, GValue[2]);
                        insertStatement.setDouble(4, Double.parseDouble(GValue[3]));
                        insertStatement.setString(5, ECNOVALUE);
                        insertStatement.executeUpdate();
                    }
                    Log.d("a", "correct");
                }
            } catch (Exception ex) {
                // Any failure returns its message with an "Error:" prefix; the update, and any
                // inserts already run, have executed by then.
                return "Error:" + ex.getMessage();
            }
            // onPostExecute compares against this exact string to detect success.
            return "Added successfully";
        }

        /**
         * On success it clears the inputs, both entry lists and their rows, puts the barcode
         * placeholder back and reloads the pending list; otherwise it shows the error text.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Added successfully")) {
                Number.setText("");
                METER.setText("");
                spinner.setSelection(0);
                contract.setSelection(0);
                Txt_UPdateDateTime.setText("");
                // Restores the "BARCODE" placeholder that onCreate uses to start with Start and
                // End disabled.
                ScannedBarcode.setText("BARCODE");
                ListElementsArrayList.clear();
                myAppAdepter1.notifyDataSetChanged();
                linear1.setVisibility(View.GONE);
                linear2.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
                linear7.setVisibility(View.GONE);
                // Both backing lists are emptied, so the next barcode starts with no rows.
                ListElementsArrayList1.clear();
                End.setEnabled(false);
                // Clears the pending rows and reloads them one second later, so the finished
                // barcode drops out of the list.
                content();
            } else {
                Txt_Alart.setText(result);
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records the start of pre-fixing by writing the start user and start time for the scanned
     * barcode.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, ECNOVALUE, TXTUPDATEDDATE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            TXTUPDATEDDATE = Txt_UPdateDateTime.getText().toString();
        }

        /**
         * The time string bound as STPREFIXUPDATE is the text from Txt_UPdateDateTime, in the
         * "yyyy.MM.dd  HH:mm:ss " pattern, which includes the double space and the trailing space.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                String insert = "UPDATE DESIGNING SET  STPREFIXUPUSER = ? ,STPREFIXUPDATE = ? WHERE BARCODE = ? and DELETED='N'";
                PreparedStatement preparedStatement = connect.prepareStatement(insert);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                // The barcode is trimmed before it is bound; the update only matches undeleted
                // rows.
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();
            } catch (SQLException e) {
                e.printStackTrace();
                // Errors return the bare message; onPostExecute adds the "Error:" prefix when it
                // shows it.
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
            return "Added successfully";
        }

        /**
         * Success disables Start, puts the barcode placeholder back, hides two panels and reloads
         * the pending list; a failure shows the message in the alert line and a toast.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Added successfully")) {
                Start.setEnabled(false);
                ScannedBarcode.setText("BARCODE");
                linear7.setVisibility(View.INVISIBLE);
                linear2.setVisibility(View.INVISIBLE);
                content();
            } else {
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
