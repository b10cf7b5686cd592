/*
 * Lists one branch's elements from the DESIGNING table that are waiting for production, with a
 * checkbox on each row, and lets the user approve or reject the ticked ones. onCreate reads the
 * employee number, branch and server from the "EcNo" preferences, builds the views, queries the
 * matching rows and binds them through MyAppAdepter. Approve and Reject each require at least one
 * ticked row and a confirmation dialog, then run the Update or Reject task. Each task walks
 * itemsArrayList and writes only the selected rows. On success, content() empties the list and
 * reloads it after a one-second delay. A search box filters the adapter by barcode, and the menu
 * can restart the screen, log out or open the password change screen.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Its shared state is itemsArrayList, which the adapter, the two buttons and the tasks all read.
 * connect is opened again by every query path, and BRANCH and Server are read once in onCreate and
 * used by every database call.
 */
public class Production extends AppCompatActivity {
    ListView Prod_ListView;

    Button ProdtScan,Approve,Reject;
    /**
     * onCreate, refresh and each background task reassign this with a fresh
     * ConnectionClass.CONN(Server) result. It holds whichever connection was opened last, so it is
     * not kept between operations.
     */
    Connection connect;
    String ProductionStatus,Worktype,EMPBRAN;

    /**
     * Static, so it refers to the label of the most recently created Production screen.
     */
    public static TextView ScannedBarcode;

    TextView Txt_date,Txt_EcNo,TableID,TeamAllocated,text,WorkType,Txt_HollowType,BarcodeStatus,TxtStatus,Txt_DeptCode,sample;
    EditText Txt_TeamMembersEcNo,Remarks;
    Spinner TableName,WorkTpe;

    public static Button Btn_Update;
    /**
     * The Approve dialog's yes button sets this just before Update starts, and Update stores it as
     * PRODUPDATEDATE for every approved row.
     */
    String currentDateandTime;
    String PRODSTATUS,PLANINGSTATUS,Type,ChkBarcode,PlanStatus,PrId,table,Barcode;
    
    /**
     * Both values are read from the "EcNo" preferences in onCreate and default to "0" when the key
     * is absent. BRANCH filters the list query and the Reject MASTER_TABLE updates, and Server is
     * passed to every CONN call.
     */
    String BRANCH;
    String Server;


    private boolean Success = false;
    /**
     * onCreate and refresh replace this with a new adapter after each row they read. It stays null
     * until the first row loads, which is why the search listener checks it first.
     */
    private MyAppAdepter myAppAdepter;
    /**
     * The master list. onCreate and refresh append to it and content() clears it. Update and
     * Reject scan it in full for rows whose selected flag is set, whatever the current search
     * shows.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<>();
    ConnectionClass con = new ConnectionClass();
    /**
     * rows is the same list object as itemsArrayList, not a copy. The Approve and Reject
     * checks therefore read the same selection flags that the adapter's checkboxes write, also
     * while a search filter is active.
     */
    ArrayList<FabricationList1> rows =  itemsArrayList;

    /**
     * Views() runs first so the ListView and labels exist before the query fills them. A null
     * connection leaves the list empty with no message, and an exception outside the row loop is
     * printed, leaving whatever rows were already shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // All three values come from one preferences file. A missing branch falls back to "0", and
        // the query then filters on BRANCODE = '0'.
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecno = sh.getString("EcNo", "0");
        BRANCH = sh.getString("EMPBRAN","0");
        Server = sh.getString("Server","0");



        Txt_EcNo.setText(ecno);
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("a", "false");

            } else {
                Log.d("a", "true");
                // Selects this branch's elements with HOLLOWTYPE 'N', PRODSTATUS 'N' and
                // PLANINGSTATUS 'Y'. Approve sets PRODSTATUS to 'Y' and Reject sets PLANINGSTATUS
                // to 'N', so either action removes the element from the next load.
                String sql = "Select BARCODE, PROJCODE,ELEIDNAME,TABLEALLOCATEID,TABLEALLOCATENAME from DESIGNING WHERE HOLLOWTYPE = 'N' and PRODSTATUS = 'N' and PLANINGSTATUS = 'Y'  and BRANCODE = ? ";
                PreparedStatement Stmt = connect.prepareStatement(sql);
                Stmt.setString(1, BRANCH);
                ResultSet rs = Stmt.executeQuery();
                Log.d("a", sql);
                if (rs != null) {
                    while (rs.next()) {
                        // Each row has its own try, so a failure while reading or binding one row
                        // is printed and the loop goes on to the next row.
                        try {
                            itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"),
                                    rs.getString("PROJCODE"),
                                    rs.getString("ELEIDNAME"),
                                    rs.getString("TABLEALLOCATEID"),
                                    rs.getString("TABLEALLOCATENAME")
                                    ));
                            Log.d("a", rs.getString("TABLEALLOCATEID"));

                            for (int i=0;i<itemsArrayList.size();i++)

                            {
                                // The adapter is rebuilt over the whole list after a row is added,
                                // so the visible list grows as rows are read and the last adapter
                                // covers every row.
                                myAppAdepter = new MyAppAdepter(itemsArrayList,Production.this);
                                Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                Prod_ListView.setAdapter(myAppAdepter);

                            }
                            Prod_ListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, final android.view.View v, int position, long id) {
                                    FabricationList1 row = (FabricationList1) parent.getItemAtPosition(position);
                                    Log.d("a","country");
                                }
                            });
                            // Overwritten for each row, so this label ends up showing the element
                            // id of the last row read.
                            text.setText(rs.getString("ELEIDNAME"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Set to true even when the query returned no rows.
                    Success = true;
                }
                else {
                    Success = false;
                }
                Stmt.close();
                connect.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }



    }

    /**
     * Looks up every view and wires the button listeners. onCreate must call this before its
     * query, which uses Prod_ListView and text.
     */
    private void Views() {
        ProdtScan = (Button) findViewById(R.id.Btn_ProdScan);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remarks = (EditText) findViewById(R.id.remark);
        Prod_ListView = (ListView)findViewById(R.id.ProdUpdateList);

        Txt_DeptCode = (TextView) findViewById(R.id.Pro_Dept);
        TableID = (TextView) findViewById(R.id.Prod_TxtTABLE);
        TeamAllocated = (TextView) findViewById(R.id.textTeamAllocate);
        WorkTpe = (Spinner)findViewById(R.id.Spinner_WorkType);
        Txt_date = (TextView) findViewById(R.id.Production_TxtDate);
        Txt_EcNo = (TextView) findViewById(R.id.Production_TxtEcNo);
        TableName = (Spinner) findViewById(R.id.Edit_TableAllocate);
        TxtStatus = (TextView) findViewById(R.id.production_Status);
        Btn_Update = (Button) findViewById(R.id.Production_BtnUpdate);

        Txt_TeamMembersEcNo = (EditText) findViewById(R.id.TeamMembersEcNo);
        Txt_HollowType = (TextView) findViewById(R.id.production_HollowType);

        BarcodeStatus = (TextView) findViewById(R.id.production_BarcodeStatus);
        ScannedBarcode = (TextView) findViewById(R.id.FabList_TxtBARCODE1);
        // Barcode holds the label's text at creation only. While that text equals "BARCODE", the
        // update button starts disabled.
        Barcode = ScannedBarcode.getText().toString();
        sample = (TextView) findViewById(R.id.sample);
        text = (TextView) findViewById(R.id.tv5);

        if (Barcode.equals("BARCODE")){
            Btn_Update.setEnabled(false);

        }

        WorkType = (TextView) findViewById(R.id.WorkType);
        // Work type choices come from the R.array.WorkType resource, and position 0 is the entry
        // the update button treats as no choice.
        ArrayAdapter<CharSequence> worktype = ArrayAdapter.createFromResource(this,R.array.WorkType,android.R.layout.simple_spinner_item);
        worktype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        WorkTpe.setAdapter(worktype);

        // Opens the scan screen. This listener does not wait for a result.
        ProdtScan.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Production.this, ProductionScan.class);
                startActivity(intent);

            }
        });
        // Scans the full shared list for a ticked row, so rows hidden by a search still count.
        // Only when at least one is found does Insert show its confirmation dialog.
        Approve.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Boolean flag = false;
                for (int i =0;i<rows.size();i++)
                {
                    if(rows.get(i).isSelected()){
                        flag = true;
                    }
                }

                if(flag == false){
                    Log.d("asd","check1");
                    Toast.makeText(Production.this,"Check Element Ids",Toast.LENGTH_SHORT).show();
                }
                else {

                    Log.d("asd","check");
                    Insert();
                }
            }
        });
        Reject.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                Boolean flag = false;
                for (int i =0;i<rows.size();i++)
                {
                    if(rows.get(i).isSelected()){
                        flag = true;
                    }
                }

                // With none ticked, only a toast is shown and Reject() does not run.
                if(flag == false){
                    Toast.makeText(Production.this,"Check Element Ids",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejection requires non-empty remarks. The Reject task appends them to
                // DESIGNING.REMARKS with an "@" in front.
                if (TextUtils.isEmpty(Remarks.getText())) {
                    Remarks.setError("Enter Remarks Must..");
                    Remarks.requestFocus();

                } else {

                    Reject();
                }
            }



        });

        // The three status labels are cleared before validation, so old messages disappear even
        // when validation fails.
        Btn_Update.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                TxtStatus.setText("");
                Txt_HollowType.setText("");
                BarcodeStatus.setText("");

                // Position 0 of the table spinner counts as no selection. The error goes on the
                // selected item's view, which is cast to TextView, and the handler returns before
                // the later checks run.
                if (TableName.getSelectedItemPosition() == 0) {
                    TableName.requestFocus();
                    ((TextView) TableName.getSelectedView()).setError("Select Table Name");
                    return;
                }
                if (WorkTpe.getSelectedItemPosition() == 0) {
                    WorkTpe.requestFocus();
                    ((TextView) WorkTpe.getSelectedView()).setError("Select Work Type");
                    return;
                }
                // An empty or whitespace-only team EC No gets an error and focus. Unlike the two
                // spinner checks, this one does not return.
                if ("".equals(Txt_TeamMembersEcNo.getText().toString().trim())) {
                    Txt_TeamMembersEcNo.setError("Enter Ec No.");
                    Txt_TeamMembersEcNo.requestFocus();

                }
                if (TableName.getSelectedItemPosition() != 0 && WorkTpe.getSelectedItemPosition() != 0 && "".equals(Txt_TeamMembersEcNo.getText().toString().trim())) {
                }



            }
        });


    }
    /**
     * Confirmation before approval. The dialog cannot be cancelled with back or an outside tap, so
     * the user must choose. Yes stamps the time and starts Update, and no only shows a toast.
     */
    private void Insert(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");

        builder.setPositiveButton("yes", new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // when click yes button this line execute

                Log.d("a", "update");
                // The pattern puts two spaces between date and time and a trailing space, and that
                // exact text is what Update stores.
                SimpleDateFormat formatter=new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                currentDateandTime=formatter.format(new Date());

                // The task reads the selection flags on its background thread after this dialog
                // callback returns.
                new Production.Update().execute("");

            }
        });
        builder.setNegativeButton(android.R.string.no , new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //   when click  no button this line execute
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Same confirmation flow as Insert, but yes starts the Reject task, which reads the remarks in
     * its onPreExecute.
     */
    private void Reject(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Reject This Details..?");

        builder.setPositiveButton("yes", new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // when click yes button this line execute

                Log.d("a", "plan");

                // The method and the inner AsyncTask share the name Reject. Production.Reject here
                // names the task class, not this method.
                new Production.Reject().execute("");

            }
        });
        builder.setNegativeButton(android.R.string.no , new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //   when click  no button this line execute
                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Empties the shared list at once and schedules the reload 1000 ms later. When no search text
     * is active the adapter's DESIGNING is this same list, so the callers' notifyDataSetChanged
     * shows an empty list until the reload fills it.
     */
    public void content(){

        itemsArrayList.clear();

        refresh(1000);
    }
    /**
     * The Handler is created without a Looper argument, so the runnable runs on the thread that
     * called refresh once the delay ends. It repeats the onCreate query, and the new adapters it
     * installs point back at the full list, which drops any active search filter.
     */
    private void refresh(int milliSecond){
        final Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String sql = "Select BARCODE, PROJCODE,ELEIDNAME,TABLEALLOCATEID,TABLEALLOCATENAME from DESIGNING WHERE HOLLOWTYPE = 'N' and PRODSTATUS = 'N' and PLANINGSTATUS = 'Y'  and BRANCODE = ? ";
                        PreparedStatement Stmt = connect.prepareStatement(sql);
                        Stmt.setString(1, BRANCH);
                        ResultSet rs = Stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {

                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"),
                                            rs.getString("PROJCODE"),
                                            rs.getString("ELEIDNAME"),
                                            rs.getString("TABLEALLOCATEID"),
                                            rs.getString("TABLEALLOCATENAME")));


                                    myAppAdepter = new MyAppAdepter(itemsArrayList, Production.this);
                                    Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    Prod_ListView.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;

                        } else {
                            Success = false;
                        }
                        // The connection is taken from the statement before closing it, because
                        // JDBC throws on most calls to a statement that is already closed.
                        Connection listConnection = Stmt.getConnection();
                        Stmt.close();
                        listConnection.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        };
        handler.postDelayed(runnable,milliSecond);
    }

    /**
     * Four menu resources are inflated into the same menu, and items are then looked up by id
     * across everything inflated so far.
     */
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater refreshInflater = getMenuInflater();
        refreshInflater .inflate(R.menu.refresh, menu);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_view, menu);
        MenuInflater inflater1 = getMenuInflater();
        inflater1.inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        final MenuItem logout = menu.findItem(R.id.action_Logout);

        MenuInflater inflater2 = getMenuInflater();
        inflater2.inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        SearchView searchView=(SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters the current adapter, and an empty query restores the
                // full list.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });
        // Restarts this screen with transitions suppressed, which runs onCreate and its query
        // again. The new instance builds fresh row objects, so all ticks are lost.
        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent gotomain = new Intent(Production.this,Production.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(gotomain);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        // Opens the login screen with NEW_TASK and CLEAR_TOP, then finishes this screen.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent gotologin = new Intent(Production.this,LogInClass.class);
                gotologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotologin);
                finish();
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent gotomain = new Intent(Production.this,ChangePassword.class);
                gotomain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotomain);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets STATUS to 'Y' on the MASTER_TABLE row whose TABLENAME is the table chosen in the
     * spinner. onPreExecute copies the view values on the UI thread so doInBackground can use
     * plain strings.
     */
    private class UpdateValue1 extends AsyncTask<String,Void,String> {
        String BARCODEVALUE,TABLEVALUE, Table,ECNOVALUE,WORK,TeamEcNo,PROJCODEVALUE,WIDTHVALUE,LENGTHVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Table= TableName.getSelectedItem().toString();
            TeamEcNo =  Txt_TeamMembersEcNo .getText().toString();

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                String Query1 = "UPDATE  MASTER_TABLE SET  STATUS = 'Y' WHERE TABLENAME = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(Query1);
                preparedStatement.setString(1, Table);
                preparedStatement.executeUpdate();
                Connection updateConnection = preparedStatement.getConnection();
                preparedStatement.close();
                updateConnection.close();

                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                // A SQLException is printed and its message returned. Other exceptions return only
                // their message without printing.
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }



        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("Added SuccessFully")){

                WorkTpe.setSelection(0);
                TableName.setSelection(0);
                Txt_TeamMembersEcNo.setText("");

            }

        }
    }
    /**
     * Writes the team EC No, work type and chosen table to the DESIGNING row of the scanned
     * barcode and sets PRODSTATUS to 'Y'. The same EC No and date label text are recorded as both
     * the production and the fabrication update user and date.
     */
    private class UpdateValue extends AsyncTask<String,Void,String> {
        String BARCODEVALUE,TABLEVALUE, Table = "Empty",ECNOVALUE,WORK,TeamEcNo;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Barcode, table id, EC No, work type, table name and team number are copied from the
            // views here, before the background work starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            TABLEVALUE = TableID.getText().toString();
            ECNOVALUE = Txt_EcNo .getText().toString();
            WORK= WorkTpe.getSelectedItem().toString();
            Table= TableName.getSelectedItem().toString();
            TeamEcNo =  Txt_TeamMembersEcNo .getText().toString();

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                String Query1 = "UPDATE  DESIGNING SET  ECNO = ?,WORKTYPE = ?,TABLEALLOCATE = ?," +
                        " PRODSTATUS = 'Y',PRODUPDATEUSER = ? ,PRODUPDATEDATE = ?,FABUPDATEUSER = ?," +
                        " FABUPDATEDATE = ? WHERE BARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(Query1);
                preparedStatement.setString(1, TeamEcNo);
                preparedStatement.setString(2, WORK);
                preparedStatement.setString(3, Table);
                preparedStatement.setString(4, Txt_EcNo.getText().toString());
                preparedStatement.setString(5, Txt_date.getText().toString());
                preparedStatement.setString(6, Txt_EcNo.getText().toString());
                preparedStatement.setString(7, Txt_date.getText().toString());
                // The barcode is trimmed so spaces around the label text cannot stop the WHERE
                // clause from matching.
                preparedStatement.setString(8, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                Connection updateConnection = preparedStatement.getConnection();
                preparedStatement.close();
                updateConnection.close();

                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }



        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("Added SuccessFully")){

                WorkTpe.setSelection(0);
                TableName.setSelection(0);
                Txt_TeamMembersEcNo.setText("");

            }

        }
    }
    /**
     * Shows DESIGNING, which starts as the list passed in. The filter swaps it for a subset or
     * back to the master list. arrayList is a separate copy of the rows taken at construction.
     */
    public class MyAppAdepter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<FabricationList1> arrayList;
        public Context context;
        private int selectedPosition = -1;
        public List<FabricationList1> DESIGNING;
        private MyAppAdepter(List<FabricationList1> rows, Context context) {
            DESIGNING = rows;
            this.context=context;
            arrayList = new ArrayList<FabricationList1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        public class ViewHolder {
            CheckBox checkBox;
            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView AllocateTableName;
            TextView brandcode;
        }
        @Override
        public int getCount() {

            // The count follows DESIGNING, so while a search is active only matching rows are
            // counted.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            View view =  getLayoutInflater().inflate(R.layout.productionlist,parent,false);
            ViewHolder holder = new ViewHolder() ;

            holder.Barcode =(TextView) view.findViewById(R.id.ProdBarCode);
            holder.Table=(TextView) view.findViewById(R.id.ProdTable);
            holder.Element=(TextView) view.findViewById(R.id.ProdElement);
            holder.AllocateTableName=(TextView)view.findViewById(R.id.AllocateTableName);
            holder.brandcode=(TextView)view.findViewById(R.id.brandcode);
            holder.checkBox  = (CheckBox)view.findViewById(R.id.confirm) ;


            view.setTag(holder) ;

            // The row comes from the checkbox tag at click time rather than being captured. The
            // tag is set further down, before any click can happen, so a tick always updates the
            // row this view shows.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {

                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    FabricationList1 row = (FabricationList1) cb.getTag();

                    row.setSelected(cb.isChecked());
                }
            });

            holder.Barcode.setText(""+DESIGNING.get(position).getBarcode());
            holder.Barcode.setTextColor(Color.BLACK);
            holder.Table.setText(""+DESIGNING.get(position).getTableName());
            holder.Table.setTextColor(Color.BLACK);
            holder.Element.setText(""+DESIGNING.get(position).getElementID());
            holder.Element.setTextColor(Color.BLACK);
            holder.AllocateTableName.setText(""+DESIGNING.get(position).getTableAllocate());
            holder.AllocateTableName.setTextColor(Color.BLACK);
            holder.brandcode.setText(""+DESIGNING.get(position).getQuantity());
            FabricationList1 row = DESIGNING.get(position);

            // setChecked here is not a click, so it does not fire the click listener. It only
            // restores the row's stored flag when the view is rebuilt.
            holder.checkBox.setChecked(row.isSelected());
            holder.checkBox.setTag(row);
            // Each toast reads DESIGNING at tap time and shows the value its cell displays, with a
            // fixed label in front.
            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:"+DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                }
            });
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Project Name:"+DESIGNING.get(position).getTableName(), Toast.LENGTH_LONG).show();
                }
            });
            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id:"+DESIGNING.get(position).getElementID(), Toast.LENGTH_LONG).show();
                }
            });
            holder.AllocateTableName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Allocated Table:"+DESIGNING.get(position).getTableAllocate(), Toast.LENGTH_LONG).show();
                }
            });
            holder.brandcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name:"+DESIGNING.get(position).getQuantity(), Toast.LENGTH_LONG).show();
                }
            });



            view.setTag(holder);

            return view;
        }
        /**
         * Matches barcodes that contain the query, ignoring case by upper-casing both sides. For
         * example, the query "ab" becomes "AB" and matches barcode "XAB12". A null or empty query
         * returns itemsArrayList itself, not a copy.
         */
        public Filter getFilter(){
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results=new FilterResults();
                    if (charSequence!=null && charSequence.length()>0){

                        ArrayList<FabricationList1> filterResult =    new ArrayList<FabricationList1>();
                        for(int i=0;i<itemsArrayList.size();i++){
                            if ((itemsArrayList.get(i).getBarcode()).toUpperCase().contains(charSequence.toString().toUpperCase())){

                                // Each match is the entry in itemsArrayList itself, so ticking a
                                // box in a search sets the flag Approve, Reject and the tasks read.
                                filterResult.add(itemsArrayList.get(i));
                            }
                        }
                        results.count=filterResult.size();
                        results.values=filterResult;
                    }else{
                        results.count=itemsArrayList.size();
                        results.values=itemsArrayList;}
                    return results;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // DESIGNING becomes the filtered list or the master list, and
                    // notifyDataSetChanged makes getCount and getView follow it.
                    DESIGNING=(ArrayList<FabricationList1>)filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
        public java.util.Locale getfilter() {
        return null;
        }
    }
    /**
     * For each ticked row, clears one 'Y' flag on the MASTER_TABLE entry of the row's allocated
     * table and sends the element back by setting PLANINGSTATUS to 'N'. Every statement uses one
     * connection. An exception stops the loop and returns its message, and rows handled before it
     * have already had their statements executed.
     */
    private class  Reject extends AsyncTask<String,Void,String>
    {
        String STATUS, Rms,TABLEID,TABLE1STATUS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Remarks are read here on the UI thread so doInBackground does not touch the
            // EditText.
            Rms = Remarks.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                connect = ConnectionClass.CONN(Server);

                if (connect == null) {
                    Success = false;
                    return "Error: no connection";
                } else {


                    Log.d("CHECK","check");
                    for(int i=0;i<itemsArrayList.size();i++)
                    {
                        Log.d("CHECK","check1");
                        FabricationList1 row = itemsArrayList.get(i);
                        Log.d("CHECK","check2");
                        if(row.isSelected()){
                            Log.d("CHECK","check3");
                            // Looks up the allocated table by TABLEID alone and reads only its
                            // first row.
                            String sql = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ?";

                            Log.d("CHECK","check4");

                            PreparedStatement preparedStatement = connect.prepareStatement(sql);
                            preparedStatement.setString(1, row.getTableAllocate());
                            ResultSet rs = preparedStatement.executeQuery();

                            // Both fields are reset for each element. A missing table row
                            // therefore leaves them null instead of carrying over the previous
                            // element's values.
                            TABLE1STATUS = null;
                            STATUS = null;
                            if(rs.next()) {
                                TABLE1STATUS = rs.getString("TABLE1STATUS");
                                STATUS = rs.getString("STATUS");
                            }
                            rs.close();
                            preparedStatement.close();

                            String Query = null ;

                            // Only one flag on the allocated table is cleared per element.
                            // TABLE1STATUS is cleared if it is 'Y'; otherwise STATUS is cleared if
                            // it is 'Y'. A table with neither, or with no row, is left as it is.
                            if ("Y".equals(TABLE1STATUS))
                            {
                                Query = "update MASTER_TABLE set TABLE1STATUS='N' " +
                                        "where TABLEID = ? and BRANCHCODE=?";
                            }
                            else if ("Y".equals(STATUS)) {
                                Query = "update MASTER_TABLE set STATUS='N' " +
                                        "where TABLEID = ? and BRANCHCODE=?";
                            }

                            if (Query != null) {
                                Log.d("x",Query);
                                PreparedStatement preparedStatement1 = connect.prepareStatement(Query);
                                preparedStatement1.setString(1, row.getTableAllocate());
                                preparedStatement1.setString(2, BRANCH);
                                preparedStatement1.executeUpdate();
                                preparedStatement1.close();
                            }
                            // REMARKS += ? is SQL Server's compound assignment and appends to the
                            // existing text. For example, stored "late" with remarks "crack"
                            // becomes "late@crack". PRODSTATUS='N' in the WHERE leaves an already
                            // approved element unchanged.
                            String cmd ="UPDATE DESIGNING SET PLANINGSTATUS ='N',REMARKS +=? ,PRODUPDATEUSER = ? where Barcode =? and ELEIDNAME=? and PRODSTATUS='N' ";

                            Log.d("x",cmd);
                            PreparedStatement preparedStatement2 = connect.prepareStatement(cmd);
                            preparedStatement2.setString(1, "@" + Rms);
                            preparedStatement2.setString(2, Txt_EcNo.getText().toString());
                            preparedStatement2.setString(3, row.getBarcode());
                            preparedStatement2.setString(4, row.getElementID());
                            preparedStatement2.executeUpdate();
                            preparedStatement2.close();
                        }else {
                            Log.d("z","check9");
                        }
                    }
                    connect.close();
                }
            }
            catch (Exception ex){
                Log.d("z","check10");
                return "Error:" + ex.getMessage();
            }


            // A null connection or a caught exception returns its error above instead, which
            // onPostExecute shows.
            return "Reject successfully";
        }

        @Override
        protected void onPostExecute(String s) {
            sample.setVisibility(View.VISIBLE);

            // On success, shows a message, clears the remarks and schedules the reload. Any other
            // string is an error and is shown as is.
            if(s.equals("Reject successfully"))
            {

                sample.setText("Rejected successfully");
                Remarks.setText("");
                content();
                myAppAdepter.notifyDataSetChanged();

            }
            else sample.setText(s);

        }
    }
    /**
     * Sets PRODSTATUS to 'Y' for each ticked element and records the user's EC No and
     * currentDateandTime. All rows share one connection, which is closed after the loop.
     */
    private class  Update extends AsyncTask<String,Void,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            connect = ConnectionClass.CONN(Server);
            try {

                if (connect == null) {
                    Log.d("z", "fail");
                    Success = false;
                    return "Error: no connection";
                } else {

                    Log.d("a", "update1");

                    Log.d("a", "update2");
                    for (int i = 0; i < itemsArrayList.size(); i++) {

                        FabricationList1 row = itemsArrayList.get(i);

                        if (row.isSelected()) {
                            Log.d("a", "update3");
                            // Barcode and element id together pick the row. PRODSTATUS='N' keeps
                            // an element that is already approved from being stamped again.
                            String sql = "UPDATE DESIGNING SET  PRODSTATUS = 'Y' ,PRODUPDATEUSER = ?,PRODUPDATEDATE = ?   where Barcode =? and ELEIDNAME=? and PRODSTATUS='N' ";
                            Log.d("query",sql);
                            PreparedStatement preparedStatement = connect.prepareStatement(sql);
                            preparedStatement.setString(1, Txt_EcNo.getText().toString());
                            // Set by the dialog's yes button before this task started, so every
                            // row in one run gets the same timestamp.
                            preparedStatement.setString(2, currentDateandTime);
                            preparedStatement.setString(3, row.getBarcode());
                            preparedStatement.setString(4, row.getElementID());
                            preparedStatement.executeUpdate();
                            preparedStatement.close();

                        } else {
                            Log.d("z", "check9");
                        }
                    }
                    connect.close();
                }
            }
            catch (Exception ex){
                Log.d("z", "check10");
                return "Error:" + ex.getMessage();
            }

            // A null connection or a caught exception returns its error above instead, which
            // onPostExecute shows.
            return "Added successfully";
        }

        /**
         * The result is compared exactly, and only "Added successfully" shows the approval message
         * and triggers the reload.
         */
        protected void onPostExecute(String s) {
            sample.setVisibility(View.VISIBLE);

            if(s.equals("Added successfully"))
            {
                sample.setText("Approval  Successfully");
                content();
                myAppAdepter.notifyDataSetChanged();

            }
            else sample.setText(s);

        }
    }

}
