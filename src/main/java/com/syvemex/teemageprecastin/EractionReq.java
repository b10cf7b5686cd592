/*
 * Runs a screen that files erection requests for precast or hollowcore elements. It reads the
 * user, branch, server and site from shared preferences, connects to a SQL database through
 * ConnectionClass, and loads the next request number. The user then drills down through four
 * spinners (type, block, floor, zone). Each selection queries the database to fill the next
 * spinner, and the last one fills a checkable list of pending elements. The chosen rows, the
 * picked date and the request number are then written back by a background task, after which the
 * screen restarts itself. The shared connection and the itemsArrayList field are reused and
 * replaced across all these steps.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.icu.util.Calendar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import java.util.ArrayList;
import java.util.Locale;

public class EractionReq extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private TextView dateView,textView5,select4;
    ListView Er_List;
    Button datebutton,Er_Update;
    /**
     * Number holds the request number loaded once in Views(). Every row written by one Addvalue
     * run receives this same value.
     */
    String user,  Server, Number,EractionBlock,Type;
    /**
     * Static fields, set in onCreate from shared preferences. SITECODE is bound as PROJECTID in
     * every query on this screen.
     */
    public static String EMPBRAN,SITECODE,BRANCH;
    Spinner Er_Block,Er_Flour,Er_Type, Er_Zone;
    /**
     * Set to false whenever a connection attempt returns null; nothing in this class sets it to
     * true.
     */
    public static boolean Success=false;
    /**
     * A single connection shared by every query method. Most Fill methods close it and open a
     * fresh one before querying, so a reference to it held elsewhere can go stale.
     */
    Connection connect ;
    ConnectionClass con = new ConnectionClass();
    TextView Er_TxtEcNo,Er_TxtSite,Er_TxtBlock,Eraction_Txt;
    /**
     * The backing list for the element list view. The Fill methods and refresh clear and refill
     * it, and Addvalue reads the selected flags from it.
     */
    private ArrayList<EractionList> itemsArrayList =new ArrayList<EractionList>();
    /**
     * rows points to the same list object as itemsArrayList, not a copy. Every clear() or
     * add() done by the Fill methods is therefore what the update button checks.
     */
    ArrayList<EractionList> rows = itemsArrayList;

    /**
     * Created only once a query returns at least one row. Until then it is null, and the calls
     * made on it fail inside their try blocks.
     */
    private MyAppAdepter myAppAdepter;

    /**
     * Reads the saved session values and opens a first connection before Views() wires up the
     * widgets and loads the request number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eractionreq);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every value falls back to the string "0" when its key is missing from the "EcNo"
        // preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        user = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        // BRANCH is read from the same "EMPBRAN" key as EMPBRAN, so the two always hold the same
        // value.
        BRANCH = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server", "0");
        SITECODE = sharedPreferences.getString("SITECODE", "0");
        connect = con.CONN(Server);
        Views();
    }


    /**
     * Finds all widgets, fills the type spinner with fixed entries, reads the next request number,
     * and attaches the listeners that chain the spinners together. Changing the type refills
     * blocks, a block refills floors, a floor refills zones, and a zone refills the element list.
     */
    private void Views() {


        Er_Block = (Spinner)findViewById(R.id.Eraction_Block);
        Er_Flour = (Spinner)findViewById(R.id.Eraction_Flour);
        Er_Type = (Spinner)findViewById(R.id.Eraction_Employee);
        Er_List = (ListView)findViewById(R.id.Eraction_List);
        Er_TxtEcNo=findViewById(R.id.Eraction_TxtEcNo);
        Er_TxtSite=findViewById(R.id.Eraction_TxtSite);
        Er_TxtBlock=findViewById(R.id.Eraction_TxtBlock);
        Eraction_Txt=(TextView)findViewById(R.id.Eraction_Txt);
        Er_TxtEcNo.setText(user);
        datebutton = (Button)findViewById(R.id.datebutton);
        textView5 = (TextView)findViewById(R.id.textView5);
        select4 = (TextView)findViewById(R.id.select4);
        Er_Update = (Button)findViewById(R.id.Eraction_Update);
        Er_Zone = (Spinner) findViewById(R.id.Eraction_Zone);

        // Index 0 is "Select", which onPostExecute returns to after a successful update.
        ArrayList<String> products = new ArrayList<String>();

        products.add("Select");
        products.add("Precast");
        products.add("Hollowcore");

        ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, products);
        Er_Type.setAdapter(productAdapter);
        // Read right after the adapter is set, so this is the first entry, "Select".
        Type = Er_Type.getSelectedItem().toString();
        Log.d("a",Type);
        try {
            connect = con.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            }
            else {
                Log.d("d","db1");
                // isNull turns the maximum of an empty table into 0, so the first request number
                // is 1. If the current maximum is 41, Number becomes "42".
                String queryR = "SELECT isNull(Max(REQENTRYNO),0)+1 number from MASTER_ERECTIONUPDATE";
                Statement statementR =  connect.createStatement();
                ResultSet reset=statementR.executeQuery(queryR);
                // If the connection is null or the query throws, Number stays null, and the update
                // button refuses to go on.
                if(reset.next()){
                    Number = reset.getString("number");
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        datebutton.setOnClickListener(this);


        // Any value other than "Precast", including "Select", takes the hollowcore branch.
        Er_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    // The type is read again from the spinner rather than taken from the
                    // callback's position, so all four listeners follow the same rule.
                    if (Type.equals("Precast")) {
                        FillBlockPrecast();
                    } else {
                        FillBlockHollow();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A new block refills the floor spinner for the current type.
        Er_Block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if (Type.equals("Precast")) {
                        FillFloorPrecast();
                    } else {
                        FillFloorHollow();

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A zone is an ERECTIONID value, so choosing one loads the matching elements into the
        // list.
        Er_Zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if (Type.equals("Precast")) {
                        FillPrecast();
                    } else {
                        FillHollow();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A new floor refills the zone spinner with the erection ids for the selected block and
        // floor.
        Er_Flour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if (Type.equals("Precast")) {
                        FillZonePrecast();
                    } else {
                        FillZoneHollow();

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Checks run in order: at least one row must be ticked, then a date must be set, then the
        // request number must have loaded. Only when all three pass does the confirmation dialog
        // open.
        Er_Update.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                boolean checked = false;
                // Scans the full backing list, not only the rows the search filter shows, so a
                // ticked row hidden by a filter still counts.
                for (int i = 0; i < rows.size(); i++) {
                    EractionList row = rows.get(i);

                    if (row.isSelected()) {
                        checked = true;

                    }
                }
                // For example, five rows with none ticked show the toast, and no date or dialog
                // check follows.
                if (checked == false) {
                    Toast.makeText(EractionReq.this, "Check Element Ids",Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(textView5.getText().toString())) {
                    textView5.setError("Select Date");
                    textView5.requestFocus();
                }else if (Number == null) {
                    Toast.makeText(EractionReq.this, "Request number not loaded",Toast.LENGTH_SHORT).show();
                }else{
                    Alert();
                }

            }
        });

    }


    /**
     * Loads pending (STATUS 'N') non-hollow elements for the selected site, floor, block and zone
     * into the list, ordered by ERECTIONID.
     */
    public void FillPrecast() {
        try{
            Log.d("a","precast");
                // Detaching the adapter before clearing keeps the list view from drawing rows from
                // the list while it is being emptied.
                Er_List.setAdapter(null);
                itemsArrayList.clear();
                // The join to MASTER_ELEMENTID with HOLLOWTYPE='N' keeps only precast elements.
                // FillHollow differs only in using 'Y'.
                String queryR = "select M.ELEMENTCODE ,M.ERECTIONID,M.PROJECTCODE,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND E.PROJECTCODE = M.PROJECTCODE AND E.ELEMENTIDNAME = M.ELEMENTCODE AND FLOOR = ? AND BLOCK = ? AND ERECTIONID = ? and M.STATUS = 'N' and HOLLOWTYPE='N' order by ERECTIONID";
                PreparedStatement statementR = connect.prepareStatement(queryR);
                statementR.setString(1, SITECODE);
                statementR.setString(2, Er_Flour.getSelectedItem().toString());
                statementR.setString(3, Er_Block.getSelectedItem().toString());
                statementR.setString(4, Er_Zone.getSelectedItem().toString());
                Log.d("a",queryR);
                ResultSet resetR = statementR.executeQuery();
                Log.d("a","1");
                // A new adapter is built and set for each row read, so the last one built holds
                // every row. With zero rows the list keeps a null adapter and myAppAdepter keeps
                // its previous value.
                while (resetR.next()) {
                    Log.d("a","2");
                    itemsArrayList.add(new EractionList(resetR.getString("ELEMENTCODE"), resetR.getString("ERECTIONID"), resetR.getString("PROJECTCODE"), resetR.getString("QNTY")));
                    Log.d("a","3");
                    myAppAdepter = new MyAppAdepter(itemsArrayList, EractionReq.this);
                    // 2 is ListView.CHOICE_MODE_MULTIPLE, which lets several rows be chosen at
                    // once.
                    Er_List.setChoiceMode(2);
                    Er_List.setAdapter(myAppAdepter);
                }



        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Same as FillPrecast, but keeps only elements whose HOLLOWTYPE is 'Y'.
     */
    public void FillHollow() {
        try{


                Er_List.setAdapter(null);
                itemsArrayList.clear();
                String queryR = "select M.ELEMENTCODE ,M.ERECTIONID,M.PROJECTCODE,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND E.PROJECTCODE = M.PROJECTCODE AND E.ELEMENTIDNAME = M.ELEMENTCODE  AND FLOOR = ? AND BLOCK = ? AND ERECTIONID = ? and M.STATUS = 'N' and HOLLOWTYPE='Y' order by ERECTIONID";
                PreparedStatement statementR = connect.prepareStatement(queryR);
                statementR.setString(1, SITECODE);
                statementR.setString(2, Er_Flour.getSelectedItem().toString());
                statementR.setString(3, Er_Block.getSelectedItem().toString());
                statementR.setString(4, Er_Zone.getSelectedItem().toString());
                Log.d("a",queryR);
                ResultSet resetR = statementR.executeQuery();
                Log.d("a","1");
                while (resetR.next()) {
                    Log.d("a","2");
                    itemsArrayList.add(new EractionList(resetR.getString("ELEMENTCODE"), resetR.getString("ERECTIONID"), resetR.getString("PROJECTCODE"), resetR.getString("QNTY")));
                    Log.d("a","3");
                    myAppAdepter = new MyAppAdepter(itemsArrayList, EractionReq.this);
                    Er_List.setChoiceMode(2);
                    Er_List.setAdapter(myAppAdepter);
                }



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empties the backing list at once and schedules a reload one second later through refresh.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Posts a one-shot reload to a Handler on the calling thread's looper after the given delay.
     * The reload reconnects and requeries the element list for the current spinner values.
     */
    private void refresh(int milliseconds){

        // new Handler() with no arguments binds to the looper of the thread that calls refresh, so
        // the runnable runs on that thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = con.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    }else{
                        Er_List.setAdapter(null);
                        itemsArrayList.clear();
                        // Unlike FillPrecast and FillHollow, this query does not join
                        // MASTER_ELEMENTID, so it returns pending rows of both hollow types.
                        String queryR = "select M.ELEMENTCODE ,M.ERECTIONID,M.PROJECTCODE,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND FLOOR = ? AND BLOCK = ? AND ERECTIONID = ? and M.STATUS = 'N' order by ERECTIONID";
                        PreparedStatement statementR =  connect.prepareStatement(queryR);
                        statementR.setString(1, SITECODE);
                        statementR.setString(2, Er_Flour.getSelectedItem().toString());
                        statementR.setString(3, Er_Block.getSelectedItem().toString());
                        statementR.setString(4, Er_Zone.getSelectedItem().toString());
                        Log.d("a",queryR);
                        ResultSet resetR=statementR.executeQuery();
                        Log.d("a","1");

                        while(resetR.next()) {
                            Log.d("a","2");
                            itemsArrayList.add(new EractionList(resetR.getString("ELEMENTCODE"),resetR.getString("ERECTIONID"), resetR.getString("PROJECTCODE"), resetR.getString("QNTY")));
                            Log.d("a","3");
                            myAppAdepter = new MyAppAdepter(itemsArrayList,EractionReq.this);
                            Er_List.setChoiceMode(2);
                            Er_List.setAdapter(myAppAdepter);
                            myAppAdepter.notifyDataSetChanged();
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }

            public void content() {
                refresh(1000);
            }
        };

        // Runs once; nothing reposts the runnable after it finishes.
        handler.postDelayed(runnable, milliseconds);
    }


    /**
     * Inflates four menu resources into one menu, then looks up the refresh, search, logout and
     * change-password items and attaches their actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem itemrefresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem itemSearch = menu.findItem(R.id.search);

        MenuItem itemlogout  = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem itemchangepass  = menu.findItem(R.id.action_changepassword);

        // Each change of the search text filters the element list through the adapter's Filter.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(itemSearch);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Before any rows have loaded there is no adapter, so typing does nothing.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(text);
                }
                // Returning false leaves the default handling of the text change to the
                // SearchView.
                return false;
            }
        });

        itemlogout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem item){
                Intent intent = new Intent(EractionReq.this, LogInClass.class);
                // NEW_TASK with CLEAR_TOP starts the login screen, and finish() removes this one
                // from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }

        });

        itemrefresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(EractionReq.this,EractionReq.class);
                // Restarts this activity in place. Passing 0,0 to overridePendingTransition around
                // finish and start suppresses the exit and enter animations.
                finish();
                overridePendingTransition(0,0);
                startActivity(intent);
                overridePendingTransition(0,0);
                return false;
            }
        });
        itemchangepass.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem item){
                Intent intent = new Intent(EractionReq.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fills the block spinner with distinct blocks that still have pending precast elements for
     * the site. It reconnects first and clears the element list.
     */
    public void FillBlockPrecast() {
        try {
            // Closes the old connection before opening a new one, so each cascade step works on a
            // fresh connection.
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                itemsArrayList.clear();
                // GROUP BY BLOCK gives one entry per block, even when many elements share it.
                String queryR = "SELECT BLOCK FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE  AND P.PROJECTID = ? AND E.PROJECTCODE = A.PROJECTCODE AND HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND A.STATUS = 'N' GROUP BY BLOCK";
                PreparedStatement statementR = connect.prepareStatement(queryR);
                statementR.setString(1, SITECODE);
                ResultSet reset = statementR.executeQuery();
                Log.d("a",queryR);
                ArrayList<String> Block = new ArrayList<String>();
                while (reset.next()) {
                    Block.add(reset.getString("BLOCK"));

                }

                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(EractionReq.this, android.R.layout.simple_spinner_dropdown_item,
                        Block);
                Er_Block.setAdapter(productAdapter);
                // The placeholder is put at the front of the list only after that list has been
                // handed to the adapter.
                Block.add(0, "Select Tower");
                Log.d("C",Er_Block.getSelectedItem().toString());
                // The element list was just emptied, so the adapter is told to redraw. When no
                // adapter exists yet, this throws and the empty catch below ends the method.
                myAppAdepter.notifyDataSetChanged();


            }
        }
        catch(Exception e){
        }

    }


    /**
     * Hollowcore version of FillBlockPrecast. It uses HOLLOWTYPE 'Y' and a "Select Block"
     * placeholder.
     */
    public void FillBlockHollow() {
        try {
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                // The list view is detached, but unlike FillBlockPrecast, itemsArrayList is not
                // cleared here.
                Er_List.setAdapter(null);
                String queryR = "SELECT BLOCK FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE  AND P.PROJECTID = ? AND E.PROJECTCODE = A.PROJECTCODE  and E.ELEMENTIDNAME = A.ELEMENTCODE AND HOLLOWTYPE = 'Y' AND A.STATUS = 'N' GROUP BY BLOCK";
                PreparedStatement statementR = connect.prepareStatement(queryR);
                statementR.setString(1, SITECODE);
                ResultSet reset = statementR.executeQuery();
                Log.d("a",queryR);
                ArrayList<String> Block = new ArrayList<String>();
                while (reset.next()) {
                    Block.add(reset.getString("BLOCK"));

                }

                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(EractionReq.this, android.R.layout.simple_spinner_dropdown_item,
                        Block);
                Er_Block.setAdapter(productAdapter);
                Block.add(0, "Select Block");
                Log.d("C",Er_Block.getSelectedItem().toString());
                myAppAdepter.notifyDataSetChanged();

            }
        }
        catch(Exception e){
        }

    }
    /**
     * Fills the floor spinner for the selected block without filtering on status or hollow type.
     * It reconnects without first closing the previous connection.
     */
    public void FillFloor() {
        Log.d("s","sss");
        try
        {
            connect = con.CONN(Server);
            if(connect == null)
            {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                // Only the site and the selected block constrain this query; GROUP BY gives one
                // row per floor.
                String queryB = " SELECT FLOOR FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? GROUP BY FLOOR";
                PreparedStatement statementB = connect.prepareStatement(queryB);
                statementB.setString(1, SITECODE);
                statementB.setString(2, Er_Block.getSelectedItem().toString());
                ResultSet reset= statementB.executeQuery();
                Log.d("a",queryB);


                ArrayList<String> Floor = new ArrayList<String>();
                while(reset.next()){
                    Floor.add(reset.getString("FLOOR"));

                }


                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        Floor);
                Er_Flour.setAdapter(productAdapter);
                Floor.add(0, "Select Floor");
            }
        }catch(Exception e){}
    }

    /**
     * Fills the floor spinner with floors of the selected block that still have pending precast
     * elements.
     */
    public void FillFloorPrecast() {
        Log.d("s","sss");
        try
        {
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if(connect == null)
            {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                // The block comes from the spinner's current item, so this must run after the
                // block spinner has an adapter and a selection.
                String queryB = " SELECT FLOOR FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND E.PROJECTCODE = A.PROJECTCODE  AND HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND A.STATUS = 'N' GROUP BY FLOOR";
                PreparedStatement statementB = connect.prepareStatement(queryB);
                statementB.setString(1, SITECODE);
                statementB.setString(2, Er_Block.getSelectedItem().toString());
                ResultSet reset= statementB.executeQuery();
                Log.d("a",queryB);


                ArrayList<String> Floor = new ArrayList<String>();
                while(reset.next()){
                    Floor.add(reset.getString("FLOOR"));

                }


                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        Floor);
                Er_Flour.setAdapter(productAdapter);
                Floor.add(0, "Select Flour");



                myAppAdepter.notifyDataSetChanged();
            }
        }catch(Exception e){}
    }

    /**
     * Fills the zone spinner with the ERECTIONID values that have pending precast elements on the
     * selected block and floor.
     */
    public void FillZonePrecast() {
        Log.d("s","sss");
        try
        {
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if(connect == null)
            {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                // Both block and floor are bound, so the zone list narrows with each earlier
                // choice.
                String queryB = " SELECT ERECTIONID FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND FLOOR = ? AND E.PROJECTCODE = A.PROJECTCODE  AND HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND A.STATUS = 'N' GROUP BY ERECTIONID";
                PreparedStatement statementB = connect.prepareStatement(queryB);
                statementB.setString(1, SITECODE);
                statementB.setString(2, Er_Block.getSelectedItem().toString());
                statementB.setString(3, Er_Flour.getSelectedItem().toString());
                ResultSet reset= statementB.executeQuery();
                Log.d("a",queryB);


                ArrayList<String> Zone = new ArrayList<String>();
                while(reset.next()){
                    Zone.add(reset.getString("ERECTIONID"));

                }


                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        Zone);
                // Zone entries are later bound as ERECTIONID when the element list is loaded.
                Er_Zone.setAdapter(productAdapter);
                Zone.add(0, "Select Zone");



                myAppAdepter.notifyDataSetChanged();
            }
        }catch(Exception e){}
    }

    /**
     * Hollowcore counterpart of FillZonePrecast, filtering on HOLLOWTYPE 'Y'.
     */
    public void FillZoneHollow() {
        Log.d("s","sss");
        try
        {
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if(connect == null)
            {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                String queryB = " SELECT ERECTIONID FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND FLOOR = ? AND E.PROJECTCODE = A.PROJECTCODE  AND HOLLOWTYPE = 'Y'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND A.STATUS = 'N' GROUP BY ERECTIONID";
                PreparedStatement statementB = connect.prepareStatement(queryB);
                statementB.setString(1, SITECODE);
                statementB.setString(2, Er_Block.getSelectedItem().toString());
                statementB.setString(3, Er_Flour.getSelectedItem().toString());
                ResultSet reset= statementB.executeQuery();
                Log.d("a",queryB);


                ArrayList<String> Zone = new ArrayList<String>();
                while(reset.next()){
                    Zone.add(reset.getString("ERECTIONID"));

                }


                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        Zone);
                Er_Zone.setAdapter(productAdapter);
                Zone.add(0, "Select Zone");



                myAppAdepter.notifyDataSetChanged();
            }
        }catch(Exception e){}
    }

    /**
     * Hollowcore counterpart of FillFloorPrecast, filtering on HOLLOWTYPE 'Y'.
     */
    public void FillFloorHollow() {
        Log.d("s","sss");
        try
        {
            ConnectionClass.close(connect);
            connect = con.CONN(Server);
            if(connect == null)
            {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                Er_List.setAdapter(null);
                String queryB = " SELECT FLOOR FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND E.PROJECTCODE = A.PROJECTCODE  AND HOLLOWTYPE = 'Y'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND A.STATUS = 'N' GROUP BY FLOOR";
                PreparedStatement statementB = connect.prepareStatement(queryB);
                statementB.setString(1, SITECODE);
                statementB.setString(2, Er_Block.getSelectedItem().toString());
                ResultSet reset= statementB.executeQuery();
                Log.d("a",queryB);


                ArrayList<String> Floor = new ArrayList<String>();
                while(reset.next()){
                    Floor.add(reset.getString("FLOOR"));

                }


                ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        Floor);
                Er_Flour.setAdapter(productAdapter);
                Floor.add(0, "Select Flour");



                myAppAdepter.notifyDataSetChanged();
            }
        }catch(Exception e){}
    }

    /**
     * Adapter for the element list. DESIGNING is the list currently shown; it starts as the list
     * passed in and is replaced by each filter result. A ticked checkbox writes its state straight
     * into the matching EractionList, so the selected flag lives in the row objects, not in the
     * view.
     */
    public class MyAppAdepter extends BaseAdapter {


        SparseBooleanArray mCheckStates;
        LayoutInflater inflater;
        public Context context;
        public ArrayList<EractionList> DESIGNING;
        ArrayList<EractionList> arrayList;

        /**
         * The list passed in is kept by reference, not copied. A later clear() of itemsArrayList
         * therefore also empties DESIGNING until a filter replaces it.
         */
        private MyAppAdepter(ArrayList<EractionList> item, Context context)
        {
            DESIGNING = item;
            this.context = context;
            // A separate copy holding the rows present at construction time.
            arrayList = new ArrayList<>();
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
        /**
         * Holds the row's widgets; it is attached to each view as its tag.
         */
        public class ViewHolder {
            TextView Er_Count,Er_Projectcode,Er_Qnty,Er_ID;
            CheckBox Er_Check;

        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params without being added to it.
            View listViewItem = inflater.inflate(R.layout.eractionreqlist, parent, false);
            MyAppAdepter.ViewHolder viewHolder = new MyAppAdepter.ViewHolder();
            viewHolder.Er_Count = (TextView) listViewItem.findViewById(R.id.Er_Count);
            viewHolder.Er_ID = (TextView) listViewItem.findViewById(R.id.Er_ID);
            viewHolder.Er_Projectcode = (TextView) listViewItem.findViewById(R.id.Er_Projectcode);
            viewHolder.Er_Qnty = (TextView) listViewItem.findViewById(R.id.Er_Qnty);
            viewHolder.Er_Check = (CheckBox) listViewItem.findViewById(R.id.Er_Check);
            listViewItem.setTag(viewHolder);
            // The listener reads the row from the checkbox tag set further down, so it always
            // updates the row this view was last bound to.
            viewHolder.Er_Check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    EractionList row = (EractionList) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            // The "" + prefix turns each value into a string and shows "null" for a missing column
            // value.
            viewHolder.Er_Count.setText("" + DESIGNING.get(position).getCount());
            DESIGNING.get(position).getEractionId();
            viewHolder.Er_ID.setText(""+DESIGNING.get(position).getEractionId());
            viewHolder.Er_Projectcode.setText("" + DESIGNING.get(position).getProjectCode());
            viewHolder.Er_Qnty.setText("" + DESIGNING.get(position).getQnty());


            // The checkbox is restored from the row's flag, so a ticked row stays ticked after
            // scrolling or filtering.
            EractionList row = DESIGNING.get(position);
            viewHolder.Er_Check.setChecked(row.isSelected());
            viewHolder.Er_Check.setTag(row);



            return listViewItem;
        }

        /**
         * Returns a new Filter on each call. It matches the search text against the value from
         * getCount(), which the update binds to ELEMENTCODE.
         */
        public Filter getFilter() {

            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    DESIGNING = (ArrayList<EractionList>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<EractionList> filteredRows = new ArrayList<EractionList>();
                    // The match ignores case and may occur anywhere in the value: "ab" matches
                    // "XAB1" but not "XA1".
                    if (constraint != null && constraint.length() > 0)
                    {
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            String dataNames = itemsArrayList.get(i).getCount().toUpperCase();

                            if (dataNames.contains(constraint.toString().toUpperCase()))
                            {
                                // Matches are added as the same EractionList objects held in
                                // itemsArrayList, so their selected flag is the one the update
                                // task reads.
                                filteredRows.add(itemsArrayList.get(i));
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    }else{
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }
        /**
         * Always returns null.
         */
        public Locale getfilter(){
            return  null;
        }
    }

    /**
     * Handles clicks for the listeners registered with this activity; only the date button is
     * checked.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.datebutton){
            // The picker is shown as a fragment through the support fragment manager under the tag
            // "Date Picker".
            new PickerDialog().show(getSupportFragmentManager(),"Date Picker");


        }

    }

    /**
     * Writes the request for every ticked row and reports either a success string or the error
     * message. The caller checks that exact success string to tell the two cases apart.
     */
    private class Addvalue extends AsyncTask<String,Void,String> {

        String REQUEST,USER,DATE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            DATE = (String) textView5.getText();
            USER = Er_TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A connection left over from the spinner steps is not reused; this task opens its
                // own.
                connect = con.CONN(Server);
                String query = "";


                Log.d("z","check1");
                // Only entries whose selected flag is set are written.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    Log.d("z","check2");

                    EractionList row = itemsArrayList.get(i);
                    Log.d("z","check3");


                    if (row.isSelected()) {
                        // Setting STATUS to 'Y' removes the row from every STATUS='N' query on
                        // this screen. The row is matched by element code, erection id, project
                        // code, and the floor and block now selected.
                        query = "UPDATE MASTER_ERECTIONUPDATE SET REQENTRYNO = ?, REQDATE = ? ,REQENTRYUSER =?,STATUS='Y' , REQENTRYDATE = GETDATE() where ELEMENTCODE = ? and ERECTIONID = ? and PROJECTCODE = ? and FLOOR =? AND BLOCK = ? ";
                        Log.d("x",query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, Number);
                        stmt.setString(2, DATE);
                        stmt.setString(3, USER);
                        stmt.setString(4, row.getCount());
                        stmt.setString(5, row.getEractionId());
                        stmt.setString(6, row.getProjectCode());
                        stmt.setString(7, Er_Flour.getSelectedItem().toString());
                        stmt.setString(8, Er_Block.getSelectedItem().toString());
                        stmt.executeUpdate();
                        stmt.close();
                    }
                    else{
                        Log.d("z","check9");

                    }

                }
                // Reached only when every UPDATE succeeded. An exception on one row skips the rows
                // after it, while the earlier rows stay written.
                return "Added successfully";

            }

            catch (SQLException se)
            {
                se.printStackTrace();
                // The database's error message becomes the result and is shown as a toast in
                // onPostExecute.
                return se.getMessage().toString();
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }

        }


        @Override
        protected void onPostExecute(String result) {

            if(result.equals("Added successfully")){
                myAppAdepter.notifyDataSetChanged();
                // Resetting the spinners to index 0 puts the type back on "Select" and the block
                // and floor on their first entries.
                Er_Type.setSelection(0);
                Er_Block.setSelection(0);
                Er_Flour.setSelection(0);



            } else {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Shows the chosen date in the date field as month/day/year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        Calendar calReques = Calendar.getInstance();
        calReques.set(Calendar.YEAR,year);
        calReques.set(Calendar.MONTH,monthOfYear);
        calReques.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // DatePicker months are zero-based, hence the +1. monthOfYear 0 with dayOfMonth 5 gives
        // text starting "1/5/". This text is later written as REQDATE.
        textView5.setText( (monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

    }
    /**
     * Asks for confirmation before writing. On yes it runs the update task and restarts the
     * screen.
     */
    private void Alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        // Any exception from the task or the restart is printed, and the dialog closes without
        // further feedback.
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                try {


                    // The task is waited for before finish(), so its rows are written before this
                    // screen is replaced by a fresh instance. That new instance reruns onCreate
                    // and reads a new request number.
                    new EractionReq.Addvalue().execute("").get();
                    myAppAdepter.notifyDataSetChanged();
                    Intent intent = new Intent(EractionReq.this,EractionReq.class);
                    finish();
                    overridePendingTransition(0,0);
                    startActivity(intent);
                    overridePendingTransition(0,0);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // Declining only shows a short toast with the platform "no" text; the ticked rows and the
        // date stay as they are.
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed with back or an outside tap, so one of the two buttons
        // must be pressed.
        builder.setCancelable(false);
        builder.show();

    }

}
