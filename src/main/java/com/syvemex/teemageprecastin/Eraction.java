/*
 * Lets a site user mark precast or hollowcore elements as erected in a remote SQL database over
 * JDBC. Four spinners form a cascade: a type choice fills the blocks, a block fills the floors, a
 * floor fills the erection zones, and a zone loads the matching elements into a checkable list.
 * Each spinner Fill step closes and reopens the shared connection field, and the element loaders
 * then query on the connection the zone step left open. Ticked rows are written back by a
 * background task after a confirmation dialog. On success the activity restarts itself, reloading
 * the cascade from the start.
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
import android.util.Log;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State is shared across the spinner listeners, the list adapter and the update tasks. The element
 * rows live in itemsArrayList, and each row's ticked state lives on its FabricationList1 object
 * rather than in the ListView.
 */
public class Eraction extends AppCompatActivity {
    Spinner Er_Type,Er_Block,Er_Flour,Er_Zone;
    Button Er_Update;
    public String msg,Timing,ErectionStatus;
    TextView TxtEcNo,Txt_AlreadyUpdated, Txt_DeptCode,Txt_EractionPreviousStage,Txt_Alart;
    ListView EractionList;
    Button Btn_Scan;
    public static TextView ScannedBarcode;
    /**
     * Filled from the EcNo preferences file in Views. SITECODE is bound as the project id in every
     * query, and Server is handed to ConnectionClass.CONN.
     */
    String EMPBRAN,BRANCH,SITECODE,Type;
    String EractionStatus,Server;
    /**
     * Set to false whenever a connection can't be opened, and to true after refresh reads a
     * result; nothing in this class reads it back.
     */
    private boolean Success = false; // boolean
    /**
     * Holds the element rows of the current zone. The block, floor and element loaders clear it,
     * and the element queries append to it.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>(); // array list for list view
    ConnectionClass con = new ConnectionClass(); // Connection Class
    /**
     * Same list object as itemsArrayList, not a copy, so the Update button's check sees every
     * clear and add made through the other name.
     */
    ArrayList<FabricationList1> ErectionList=itemsArrayList;//Array List
    /**
     * Stays null until an element query returns at least one row. The spinner Fill methods call
     * notifyDataSetChanged on it as their last step, after their spinner has already been set.
     */
    private MyAppAdepter myAppAdepter; // ADepter
    /**
     * Opened by the spinner Fill methods and kept open between calls. FillPrecast and FillHollow
     * query on it without opening their own, and onDestroy closes it.
     */
    Connection connect;
    TextView Txt_UPdateDateTime;
    public static Button Btn_Update;
    /**
     * Copied once from the scanned-barcode view while the screen is built, so later scans don't
     * change it.
     */
    String Barcode; // For Barcode
    String UpdateStartDate; // For Update Start Date
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // seting screen not rotate
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Views();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared connection before the activity goes away.
        closeConnect();
        super.onDestroy();
    }

    private void closeConnect() {
        ConnectionClass.close(connect);
    }

    /**
     * Binds every view, loads the logged-in user's settings, fills the type spinner and wires the
     * cascade listeners; runs once from onCreate.
     */
    private void Views() {

        Btn_Scan=(Button)findViewById(R.id.Btn_EractionScan);
        EractionList=(ListView)findViewById(R.id.EractionList);
        Txt_UPdateDateTime =(TextView)findViewById(R.id.EractionTxt_UpdateDateTime);
        TxtEcNo=(TextView)findViewById(R.id.Eraction_TxtEcNo);
        Txt_Alart = (TextView)findViewById(R.id.Eraction_AlartStartComp);
        Txt_EractionPreviousStage =(TextView)findViewById(R.id.Eraction_PreviousStage);
        ScannedBarcode=(TextView)findViewById(R.id.EractionList_TxtBARCODE);
        // Barcode Value Moved String Value
        Barcode=    ScannedBarcode.getText().toString();
        Btn_Update=(Button)findViewById(R.id.Eraction_BtnUpdate1);
        Txt_AlreadyUpdated=(TextView)findViewById(R.id.Eraction_AlreadyUpdated);
        Er_Block = (Spinner)findViewById(R.id.Eraction_Block);
        Er_Flour= (Spinner)findViewById(R.id.Eraction_Flour);
        Er_Type=(Spinner)findViewById(R.id.Eraction_Employee);
        Er_Zone=(Spinner)findViewById(R.id.Eraction_Zone);
        Er_Update=(Button)findViewById(R.id.Eraction_Update);
        // All four values default to "0" when the preferences file lacks them, so a missing Server
        // entry reaches CONN as that text.
        SharedPreferences sp=getSharedPreferences("EcNo",Context.MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        EMPBRAN = sp.getString("EMPBRAN", "0");
        Server = sp.getString("Server", "0");
        SITECODE = sp.getString("SITECODE", "0");
        TxtEcNo.setText(EcNo);
        // "Select" sits at position 0 and is the initial selection. Any type other than "Precast",
        // "Select" included, takes the hollowcore branch in every listener below.
        ArrayList<String> TypeList = new ArrayList<String>();
        TypeList.add("Select");
        TypeList.add("Precast");
        TypeList.add("Hollowcore");
        ArrayAdapter<String> listToCheckType = new ArrayAdapter<String>(Eraction.this,
                android.R.layout.simple_spinner_dropdown_item, TypeList);
        Er_Type.setAdapter(listToCheckType);

        // Captures the initial "Select" before any listener has run.
        Type=Er_Type.getSelectedItem().toString();
        // Every level's listener re-reads the type spinner instead of trusting the Type field, so
        // the precast or hollowcore query family always follows the current type choice.
        Er_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a",Type);
                    if(Type.equals("Precast")){
                        FillBlockPrecast();
                    }else {
                        FillBlockHollow();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // A block choice reloads the floors. Giving the floor spinner a new adapter changes its
        // selection, which normally fires the floor listener and reloads the zones, so one change
        // ripples down the cascade.
        Er_Block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if (Type.equals("Precast")) {
                        FillFloorPrecast();
                    } else {
                        FillFloorHollow();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        Er_Flour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if(Type.equals("Precast")){
                        FillZonePrecast();
                    }
                    else {
                        FillZoneHollow(); }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // A zone choice loads the element list for the current type, floor, block and zone.
        Er_Zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Type = Er_Type.getSelectedItem().toString();
                    Log.d("a", Type);
                    if(Type.equals("Precast")){
                        FillPrecast();
                    }
                    else {
                        FillHollow();}
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Opens the confirmation dialog only when at least one row is ticked. For example, three
        // loaded rows with none ticked show the toast and write nothing.
        Er_Update.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean a = false;
                // Checks every row and does not stop at the first tick.
                for (int i = 0; i < ErectionList.size(); i++) {
                    if (ErectionList.get(i).isSelected() == true) {

                        a = true;
                    }
                }
                if (!a) {
                    Toast.makeText(Eraction.this, "Check Element Ids", Toast.LENGTH_SHORT).show();
                } else {

                    ErectionUpdate();
                }
            }
        });
    }
    /**
     * Fills the block spinner with the distinct blocks holding precast elements (HOLLOWTYPE 'N')
     * whose design rows have SECINSTATUS 'Y' and ERECTSTATUS still 'N' for this site. It opens a
     * fresh connection first and leaves it open in connect for the later steps.
     */
    public void FillBlockPrecast() {
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            // With no connection the query is skipped, and the spinner and list keep what they
            // showed before.
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                // Empties the element list before the new blocks arrive, since its rows belong to
                // the old selection.
                EractionList.setAdapter(null);
                itemsArrayList.clear();
                // GROUP BY BLOCK gives one entry per block, however many matching elements each
                // block has.
                String query = "SELECT BLOCK FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D WHERE A.PROJECTCODE = P.PROJECTCODE  AND P.PROJECTID =? AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE AND E.HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.SECINSTATUS='Y' AND D.ERECTSTATUS='N' GROUP BY BLOCK";
                Log.d("query",query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                ResultSet rs = stmt.executeQuery();
                Log.d("query",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("BLOCK"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Block.setAdapter(arrayAdapter);
                // The adapter holds this same list object, so the label inserted after setAdapter
                // still shows as the first entry. If the query returns A and B, the spinner lists
                // Select Tower, A, B.
                location.add(0,"Select Tower");
                Log.d("C",Er_Block.getSelectedItem().toString());
                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Same as FillBlockPrecast but for hollowcore elements (HOLLOWTYPE 'Y'), with "Select Block"
     * as the label.
     */
    public void FillBlockHollow() {
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                EractionList.setAdapter(null);
                itemsArrayList.clear();
                // The select list spells the column BLOCk, but JDBC matches column labels without
                // regard to case, so getString("BLOCK") still finds it.
                String query = "SELECT BLOCk FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D WHERE A.PROJECTCODE = P.PROJECTCODE  AND P.PROJECTID = ?  AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE AND E.HOLLOWTYPE = 'Y'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.SECINSTATUS='Y' AND D.ERECTSTATUS='N'  GROUP BY BLOCK";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("BLOCK"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Block.setAdapter(arrayAdapter);
                location.add(0,"Select Block");
                Log.d("C",Er_Block.getSelectedItem().toString());
                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Lists the floors of the selected block for precast elements still waiting for erection.
     */
    public void FillFloorPrecast() {
        Log.d("s","sss");
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                EractionList.setAdapter(null);
                itemsArrayList.clear();
                String query = "SELECT FLOOR FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E,DESIGNING D  WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE AND E.HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' GROUP BY FLOOR";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                // Whatever entry the block spinner shows is sent as is as the block filter.
                stmt.setString(2, Er_Block.getSelectedItem().toString());
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("FLOOR"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Flour.setAdapter(arrayAdapter);
                // As with blocks, the label lands at index 0 of the list the adapter already
                // holds.
                location.add(0,"Select Floor");

                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Hollowcore twin of FillFloorPrecast; only the HOLLOWTYPE value differs.
     */
    public void FillFloorHollow() {
        Log.d("s","sss");
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                EractionList.setAdapter(null);
                itemsArrayList.clear();
                String query = "SELECT FLOOR FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E,DESIGNING D  WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE AND E.HOLLOWTYPE = 'Y'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' GROUP BY FLOOR";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                stmt.setString(2, Er_Block.getSelectedItem().toString());
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("FLOOR"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Flour.setAdapter(arrayAdapter);
                location.add(0,"Select Floor");
                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Lists the erection ids for the chosen block and floor, and each id becomes a zone entry.
     * Unlike the block and floor steps, it leaves itemsArrayList as it is and only detaches the
     * adapter from the list view.
     */
    public void FillZonePrecast() {
        Log.d("s","sss");
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                EractionList.setAdapter(null);
                // Parameters in order: site code, block, floor.
                String query = " SELECT A.ERECTIONID FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E,DESIGNING D WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND FLOOR = ? AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE AND E.HOLLOWTYPE = 'N'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' GROUP BY A.ERECTIONID";
                Log.d("query",query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                stmt.setString(2, Er_Block.getSelectedItem().toString());
                stmt.setString(3, Er_Flour.getSelectedItem().toString());
                ResultSet rs = stmt.executeQuery();
                Log.d("query",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("ERECTIONID"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Zone.setAdapter(arrayAdapter);
                location.add(0,"Select Zone");
                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Hollowcore twin of FillZonePrecast.
     */
    public void FillZoneHollow() {
        Log.d("s","sss");
        try {
            closeConnect();
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d","db");
            } else {
                Log.d("d","db1");
                EractionList.setAdapter(null);
                String query = " SELECT A.ERECTIONID FROM MASTER_ERECTIONUPDATE A ,PROJECTMASTER P ,MASTER_ELEMENTID E,DESIGNING D WHERE A.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND BLOCK = ? AND FLOOR = ? AND E.PROJECTCODE = A.PROJECTCODE AND A.PROJECTCODE = D.PROJCODE  AND E.HOLLOWTYPE = 'Y'  and E.ELEMENTIDNAME = A.ELEMENTCODE AND D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' GROUP BY A.ERECTIONID";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, SITECODE);
                stmt.setString(2, Er_Block.getSelectedItem().toString());
                stmt.setString(3, Er_Flour.getSelectedItem().toString());
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);
                List<String> location = new ArrayList<String>();
                while (rs.next()){
                    location.add(rs.getString("ERECTIONID"));
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Eraction.this, android.R.layout.simple_spinner_dropdown_item, location);
                Er_Zone.setAdapter(arrayAdapter);
                location.add(0,"Select Zone");
                myAppAdepter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
        }
    }
    /**
     * Loads the precast elements of the chosen site, floor, block and zone into the checkable
     * list. It opens no connection of its own and runs on the one the preceding Fill step left in
     * connect.
     */
    public void FillPrecast() {
        try {
            Log.d("a","precast");
            EractionList.setAdapter(null);
            itemsArrayList.clear();
            // The parameter order here is site, floor, block, zone, unlike the zone query's site,
            // block, floor; the setString calls below follow this order.
            String s = "select D.BARCODE,D.PROJCODE,D.ELEIDNAME,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND E.PROJECTCODE = M.PROJECTCODE AND E.ELEMENTIDNAME = M.ELEMENTCODE AND FLOOR = ? AND BLOCK = ? AND M.ERECTIONID = ? AND E.PROJECTCODE = D.PROJCODE and E.HOLLOWTYPE='N' and D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' AND E.ELEMENTIDNAME = D.ELEIDNAME order by M.ERECTIONID";
            PreparedStatement stmt = connect.prepareStatement(s);
            stmt.setString(1, SITECODE);
            stmt.setString(2, Er_Flour.getSelectedItem().toString());
            stmt.setString(3, Er_Block.getSelectedItem().toString());
            stmt.setString(4, Er_Zone.getSelectedItem().toString());
            Log.d("a",s);
            ResultSet rs = stmt.executeQuery();
            Log.d("a","1");
            // The adapter is rebuilt and reattached for every row, so after the last row it wraps
            // the whole list. With no rows, the list view keeps the null adapter set above and
            // shows nothing.
            while (rs.next()) {
                Log.d("a","2");
                // UpdateValue later binds this row's getTableName and getElementID against
                // PROJCODE and ELEIDNAME, so this constructor order ties each row to its design
                // record.
                itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"), rs.getString("ELEIDNAME") ,rs.getString("QNTY")));
                Log.d("a","3");
                myAppAdepter = new MyAppAdepter(itemsArrayList, Eraction.this);
                EractionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                EractionList.setAdapter(myAppAdepter);
                myAppAdepter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hollowcore twin of FillPrecast, with the same parameter order and the same per-row adapter
     * rebuild.
     */
    public void FillHollow() {
        try {
            EractionList.setAdapter(null);
            itemsArrayList.clear();
            String s ="select D.BARCODE ,D.PROJCODE,D.ELEIDNAME,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND E.PROJECTCODE = M.PROJECTCODE AND E.ELEMENTIDNAME = M.ELEMENTCODE  AND FLOOR = ? AND BLOCK = ? AND M.ERECTIONID = ? AND E.PROJECTCODE = D.PROJCODE and E.HOLLOWTYPE='Y' and D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' AND E.ELEMENTIDNAME = D.ELEIDNAME order by M.ERECTIONID";
            PreparedStatement stmt = connect.prepareStatement(s);
            stmt.setString(1, SITECODE);
            stmt.setString(2, Er_Flour.getSelectedItem().toString());
            stmt.setString(3, Er_Block.getSelectedItem().toString());
            stmt.setString(4, Er_Zone.getSelectedItem().toString());
            Log.d("a",s);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                Log.d("a","2");
                itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"), rs.getString("ELEIDNAME") ,rs.getString("QNTY")));
                Log.d("a","3");
                myAppAdepter = new MyAppAdepter(itemsArrayList, Eraction.this);
                EractionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                EractionList.setAdapter(myAppAdepter);
                myAppAdepter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the rows and schedules refresh to reload them one second later.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000); // ListView refreshing function
    }
    /**
     * Adapter for the element rows. DESIGNING is the list currently shown and is swapped out by
     * the filter. Because the rows are shared objects, a tick made while filtered stays on the row
     * in itemsArrayList that the update task reads.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<FabricationList1> DESIGNING;
        public Context context;
        ArrayList<FabricationList1> arrayList;
        LayoutInflater inflater;

        //ViewHolder class
        public class ViewHolder {
            TextView Barcode,Table,Element;
            CheckBox Er_Check;
        }

        /**
         * DESIGNING keeps the caller's list by reference, so rows later added to itemsArrayList
         * appear on the next notifyDataSetChanged. arrayList is a separate copy of the rows as
         * they are at this moment.
         */
        private MyAppAdepter(List<FabricationList1> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Counts the shown list, which after filtering can be shorter than itemsArrayList.
            return DESIGNING.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row; code that needs the row reads DESIGNING.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view and a new holder are built on every call.
            View view1 = getLayoutInflater().inflate(R.layout.erlist, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.Barcode = (TextView) view1.findViewById(R.id.ProdBarCode);
            holder.Table= (TextView) view1.findViewById(R.id.ProdTable);
            holder.Element= (TextView) view1.findViewById(R.id.ProdElement);
            holder.Er_Check = (CheckBox) view1.findViewById(R.id.Er_Check);
            view1.setTag(holder);
            // The listener finds its row through the checkbox tag set below, so the tick is stored
            // on whichever row the view currently shows.
            holder.Er_Check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    FabricationList1 row = (FabricationList1) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            holder.Barcode.setText("" + DESIGNING.get(i).getBarcode());
            holder.Barcode.setTextColor(Color.BLACK);
            holder.Table.setText("" + DESIGNING.get(i).getTableName());
            holder.Table.setTextColor(Color.BLACK);
            holder.Element.setText("" + DESIGNING.get(i).getElementID());
            holder.Element.setTextColor(Color.BLACK);
            FabricationList1 row = DESIGNING.get(i);
            // Restores the tick from the row, so a row that scrolls away and back shows the state
            // kept on its FabricationList1.
            holder.Er_Check.setChecked(row.isSelected());
            holder.Er_Check.setTag(row);
            return view1;
        }

        public Locale getfilter() {
            return null;
        }
        //Search View for Single Barcode Checking


        public Filter getFilter() {
            // Filtering always searches itemsArrayList, the full zone list, and not the list
            // currently shown. So narrowing or clearing a query starts again from every row.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // A null or empty query returns the full list. Otherwise it keeps rows whose
                    // barcode contains the query in upper case; "ab12" keeps barcode XAB123 and
                    // drops XAC123.
                    if (charSequence != null && charSequence.length() > 0) {

                        ArrayList<FabricationList1> filterList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase())
                                    .contains(charSequence.toString().toUpperCase())) {
                                FabricationList1 row = itemsArrayList.get(i);

                                filterList.add(row);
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
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The result replaces the shown list. On an empty query, DESIGNING points back
                    // to itemsArrayList itself.
                    DESIGNING = (ArrayList<FabricationList1>) filterResults.values;
                    notifyDataSetChanged();
                }

            };
        }
    }

    // ListView Refresh Function
    private void refresh(int milliSecond) {
        /**************** Dealy for Refresh the Page ************/
        final Handler handler = new Handler();
        // Posts the reload to a Handler created on the calling thread, so it runs there after
        // milliSecond milliseconds. The shared connect field is given a fresh connection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {

                        // Uses the hollowcore filter and the same site, floor, block, zone
                        // parameter order as FillHollow.
                        String StartingList = "select D.BARCODE ,D.PROJCODE,D.ELEIDNAME,M.QNTY from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D WHERE M.PROJECTCODE = P.PROJECTCODE AND P.PROJECTID = ? AND E.PROJECTCODE = M.PROJECTCODE AND E.ELEMENTIDNAME = M.ELEMENTCODE  AND FLOOR = ? AND BLOCK = ? AND M.ERECTIONID = ? AND E.PROJECTCODE = D.PROJCODE  and E.HOLLOWTYPE='Y' and D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' order by M.ERECTIONID";

                        PreparedStatement stat1 = connect.prepareStatement(StartingList);
                        stat1.setString(1, SITECODE);
                        stat1.setString(2, Er_Flour.getSelectedItem().toString());
                        stat1.setString(3, Er_Block.getSelectedItem().toString());
                        stat1.setString(4, Er_Zone.getSelectedItem().toString());
                        ResultSet reset = stat1.executeQuery();
                        // Rows are appended to itemsArrayList, which is why content clears it
                        // before scheduling this reload.
                        if (reset != null) {
                            while (reset.next()) {
                                try {

                                    itemsArrayList.add(new FabricationList1(reset.getString("BARCODE"), reset.getString("PROJCODE"), reset.getString("ELEIDNAME") ,reset.getString("QNTY")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, Eraction.this);
                                    EractionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    EractionList.setAdapter(myAppAdepter);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Success becomes true once the loop ends, even when no row came back.
                            Success = true;
                        } else {
                            Success = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }, milliSecond);
    }

    // Refresh Menu Item
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Each findItem runs after the inflate calls above it, since an item is not in the menu
        // until its resource has been inflated.
        getMenuInflater().inflate(R.menu.main_view, menu);
//REFRESH
        getMenuInflater().inflate(R.menu.refresh, menu);
        final MenuItem uprefresh = menu.findItem(R.id.action_refresh);
//SEARCH
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem Search = menu.findItem(R.id.search);

//LOGOUT
        final MenuItem Logout = menu.findItem(R.id.action_Logout);
//CHANGEPASSWORD
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem menu1 = menu.findItem(R.id.action_changepassword);
//SEARCH
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(Search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Returning true marks the submit as handled; filtering already happens as the
                // text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Typing filters the adapter shown at the time. Before an element list has been
                // loaded there is no adapter, and typing does nothing.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(str);
                }
                return false;
            }
        });
//LOGOUT
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Logout clears the activities above the login screen and finishes this one.
                Intent intent = new Intent(Eraction.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false; } });
//REFRESH
        uprefresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Restarts this activity with no transition animation, which rebuilds the cascade
                // from "Select" and drops every tick.
                Intent intent = new Intent(Eraction.this, Eraction.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false; } });
//CHANGEPASSWORD
        menu1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens the change-password screen with the same flags as logout, and closes this
                // one.
                Intent intent = new Intent(Eraction.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false; } });
        return super.onCreateOptionsMenu(menu); }

    /**************** Update Dialog Box */
    private void ErectionUpdate() {
        // The dialog can't be cancelled by back or an outside touch, so the user has to answer yes
        // or no.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes",  new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The pattern gives a four-digit year, dotted month and day, two spaces, 24-hour
                // time and a trailing space, and this exact text goes into ERECTUPDATEDATE. It is
                // written to Txt_UPdateDateTime before the task starts because doInBackground
                // reads the timestamp back from that view.
                String date_n =   new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                //Update Date and Time

                Txt_UPdateDateTime.setText(date_n);

                // The toast and activity restart follow in onPostExecute, once the background
                // update's result is known.
                new UpdateValue().execute("");
                // Runs as soon as the task starts, before the database writes finish.
                myAppAdepter.notifyDataSetChanged();
            }
        });
        alertDialog.setNegativeButton(android.R.string.no,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only shows a toast; the ticks stay so the user can try again.
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**************** Update Value in Database ***************/
    // AsyncTask for update the values
    private class UpdateValue extends AsyncTask<String, Void, String> {
        String REQUEST, DATE, USER;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user number is read on the UI thread before the background work starts.
            USER = TxtEcNo.getText().toString();  }

        @Override
        protected String doInBackground(String... f_url) {
            // A local connection, separate from the activity's connect field, is opened for the
            // writes and closed in finally whether they succeed or fail.
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);
                Log.d("z","check1");
                // Walks every row of itemsArrayList, not just those the filter shows, so ticked
                // rows hidden by a search are still written.
                for(int i=0;i<itemsArrayList.size();i++){
                    Log.d("z","check2");
                    FabricationList1 list = itemsArrayList.get(i);
                    Log.d("z","check3");
                    if(list.isSelected()==true){

                        // Each ticked row is matched by barcode, project code and element name,
                        // and gets ERECTSTATUS 'Y' with the user and the timestamp. With two of
                        // five rows ticked, two UPDATE statements run.
                        String query = "UPDATE DESIGNING SET ERECTSTATUS='Y' ,ERECTUPDATEUSER = ? ,ERECTUPDATEDATE = ? WHERE BARCODE=? AND PROJCODE=? AND ELEIDNAME = ?";
                        Log.d("x",query);
                        PreparedStatement pstmt = connect.prepareStatement(query);
                        pstmt.setString(1, USER);
                        pstmt.setString(2, Txt_UPdateDateTime.getText().toString());
                        pstmt.setString(3, list.getBarcode());
                        pstmt.setString(4, list.getTableName());
                        pstmt.setString(5, list.getElementID());
                        pstmt.executeUpdate();
                        pstmt.close();
                    }
                    else {
                        Log.d("z","check9");
                    }
                }
                // This fixed text is the success signal that onPostExecute compares against; any
                // other return is shown as an error toast.
                return "Added successfully";
            }
            catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString(); }
            catch (Exception e) {
                return e.getMessage().toString();
            }
            finally {
                ConnectionClass.close(connect);
            }

        }
        @Override
        protected void onPostExecute(String z) {
            // On success the spinners are reset and the activity restarts. The reload lists only
            // elements still at ERECTSTATUS 'N', so the rows just written drop out.
            if (z.equals("Added successfully")) {
                Toast.makeText(Eraction.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                myAppAdepter.notifyDataSetChanged();
                Er_Type.setSelection(0);
                Er_Block.setSelection(0);
                Er_Flour.setSelection(0);
                Intent intent = new Intent(Eraction.this, Eraction.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(Eraction.this, z, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks a single element as erected by its scanned barcode alone. It uses the barcode captured
     * on the UI thread and the timestamp held in Txt_UPdateDateTime, and opens its connection into
     * the shared connect field.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE ,ECNOVALUE  ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }
        @Override  protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                // Matches every DESIGNING row with this barcode, across projects and element
                // names.
                String SqlDate1= "UPDATE  DESIGNING SET   ERECTSTATUS = 'Y',ERECTUPDATEUSER = ? ,ERECTUPDATEDATE = ? WHERE BARCODE = ?";
                PreparedStatement pstmt = connect.prepareStatement(SqlDate1);
                pstmt.setString(1, TxtEcNo.getText().toString());
                pstmt.setString(2, Txt_UPdateDateTime.getText().toString());
                pstmt.setString(3, BARCODEVALUE.toString().trim());
                pstmt.executeUpdate();
                pstmt.close();
                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString(); } catch (Exception e) {
                return e.getMessage().toString(); }
        }
        @Override
        protected void onPostExecute(String z) {
            // Only the success text leads to a toast; an error message produces no feedback.
            if (z.equals("Added successfully")) {
                Toast.makeText(getApplicationContext(), "Updated SuccessFully", Toast.LENGTH_SHORT).show();
                myAppAdepter.notifyDataSetChanged();
            }
        }
    }
}
