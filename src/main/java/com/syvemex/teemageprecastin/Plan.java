/*
 * Shows two lists for the user's branch from the DESIGNING table, built from rows with HOLLOWTYPE
 * 'N', RFCSTATUS 'Y' and PLANTSTATUS 'N': one with each element and one with the same work grouped
 * by batch, with M3 summed. Views reads the branch, server and employee number from shared
 * preferences and starts DetailsList1 and DetailsList. Each task queries on a background thread,
 * fills its own ArrayList, then attaches an adapter to its ListView on the UI thread. Ticking one
 * batch and confirming the dialog runs Addvalue, which sets PLANTSTATUS to 'Y' for that batch, and
 * then the activity restarts so both lists reload. The search box filters the batch list by batch
 * number, and the toolbar search filters the element list by barcode.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the two lists, their adapters and the fields that the background tasks write into and the
 * UI thread reads; every list's contents come from the tasks started in Views.
 */
public class Plan extends AppCompatActivity {

    public final static String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    //variables
    EditText Search;
    /**
     * Branch code read from preferences in Views and bound as the BRANCODE parameter in both list
     * queries; it is "0" when the key is absent.
     */
    public String EMPBRAN;
    TextView Cast_UpdateDate,Cast_TxtCurrentDate;
    /**
     * Server setting from preferences, passed to ConnectionClass.CONN by every task to open its
     * own connection.
     */
    String Server;
    TextView Txt_EcNo;
    TextView Txt_DeptCode;
    /**
     * Shared by all three tasks, and each overwrites it with the connection it opens. Tasks
     * started with execute() run one after another on AsyncTask's serial executor, so the two
     * loads in Views do not use it at the same time.
     */
    Connection connect;
    ListView CastingList;
    Button Btn_CastingReady;
    ListView ReadyForCastList;
    public String RFCStatus;


    private boolean mTimerRunning;
    private MyAppAdepter myAppAdepter;
    private MyAppAdepter1 myAppAdepter1;
    private boolean Success = false;
    /**
     * Element rows (barcode, table, element id, M3) appended by DetailsList; also the unfiltered
     * source that MyAppAdepter's filter searches.
     */
    private ArrayList<PlanList> itemsArrayList = new ArrayList<PlanList>();

    /**
     * Set true once the batch query has run, even with zero rows; DetailsList1.onPostExecute
     * attaches the batch adapter only when it is true.
     */
    private boolean Success1 = false;
    /**
     * Batch rows appended by DetailsList1; each PlanList carries the selected flag that the
     * checkboxes set and that the confirm button and Addvalue read.
     */
    private ArrayList<PlanList> itemsArrayList1 = new ArrayList<PlanList>();

    ConnectionClass con = new ConnectionClass();
    String MaxBatchNo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.casting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d("a", "check1");
        Views();
        Log.d("a", "check8");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views() {
        Log.d("a", "check2");
        // Reads the private preferences file "EcNo"; each key falls back to "0" when it is
        // missing.
        SharedPreferences shared = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = shared.getString("EcNo", "0");
        EMPBRAN = shared.getString("EMPBRAN", "0");
        Server = shared.getString("Server", "0");
        Btn_CastingReady = (Button) findViewById(R.id.Btn_PlantReady);
        CastingList = (ListView) findViewById(R.id.CastingUpdateList);
        Cast_UpdateDate = (TextView) findViewById(R.id.Cast_TxtUpdateDate1);
        Cast_TxtCurrentDate = (TextView) findViewById(R.id.Cast_CurrentDate);
        ReadyForCastList = (ListView) findViewById(R.id.ReadyForCastingList);
        Search = (EditText) findViewById(R.id.Search_RFSbarcode);
        Txt_EcNo= (TextView) findViewById(R.id.Cast_EcNo);
        Txt_DeptCode= (TextView) findViewById(R.id.Cast_Dept);

        // On each keystroke, the text typed here filters the batch list through MyAppAdepter1's
        // filter.
        Search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The adapter exists only after DetailsList1 succeeds, so typing before the load
                // ends, or after a failed connection, changes nothing.
                if (myAppAdepter1 != null) myAppAdepter1.getFilter().filter(s);
            }
        });


        // Starts both loads, the batch list first. Each onPreExecute shows its own progress dialog
        // at once, and each dialog is dismissed in that task's onPostExecute.
        new DetailsList1().execute("");
        Log.d("a", "check3");
        new DetailsList().execute("");
        Log.d("a", "check7");

        Txt_DeptCode.setText(EcNo);
        Txt_EcNo.setText(EcNo);

        // Scans the full batch list, not just the filtered rows, for any ticked row; with none it
        // only shows a toast, otherwise it opens the confirmation dialog.
        Btn_CastingReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean state = false;
                for (int i = 0; i < itemsArrayList1.size(); i++) {
                    PlanList row = itemsArrayList1.get(i);
                    if (row.isSelected() == true) {
                        state = true;
                    }
                }
                if(!state)
                {
                    Toast.makeText(Plan.this, "Check Element Ids", Toast.LENGTH_SHORT).show();

                }
                else {
                    Alert();
                }

            }
        });


    }
    /**
     * Asks for confirmation; cancelling is disabled, so only yes or no closes the dialog.
     */
    private void Alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Plan.this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        // add the buttons
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Each selected row starts the update and restarts the activity. The button only
                // opens this dialog when a row is selected.
                for(int i=0;i<itemsArrayList1.size();i++)
                {
                    PlanList row = itemsArrayList1.get(i);
                    if (row.isSelected()==true)
                    {

                        // The timestamp goes into Cast_TxtCurrentDate because Addvalue reads that
                        // view in onPreExecute, which runs synchronously inside execute, before
                        // the restart below. The pattern puts dots between the date parts, two
                        // spaces before the time and a trailing space, and the text is stored as
                        // is in PLANTUPDATEDATE.
                        String currentDateTimeString = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Cast_TxtCurrentDate.setText(currentDateTimeString);
                        new Addvalue().execute("");
                        // Restarts the screen: finish, then start a new Plan, with transitions set
                        // to 0 so it reloads without animation. Addvalue keeps running and shows
                        // its toast through the application context.
                        Intent intent = new Intent(Plan.this, Plan.class);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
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



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);

        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem main = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        // Gets the SearchView declared as the search item's action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change re-filters the element list by barcode; an empty query shows every
                // loaded element again.
                myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });

        main.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens LogInClass with CLEAR_TOP and NEW_TASK and finishes this screen.
                Intent intent = new Intent(Plan.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Restarts the screen the same way the confirm dialog does, so onCreate runs Views
                // again and both lists are queried afresh.
                Intent intent = new Intent(Plan.this, Plan.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            }
        });

        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(Plan.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Plan.this.finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter for the element list. DESIGNING is the list shown; it starts as the list passed in
     * and is replaced by each filter result.
     */
    public class MyAppAdepter extends BaseAdapter {

        public List<PlanList> DESIGNING;
        LayoutInflater inflater;
        ArrayList<PlanList> arrayList;
        public Context context;

        /**
         * DESIGNING is the caller's list object itself, so getCount and getView read
         * itemsArrayList directly until a filter replaces it.
         */
        private MyAppAdepter(List<PlanList> designing, Context context) {

            this.DESIGNING = designing;
            this.context = context;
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.planlist1, parent, false);
            holder = new ViewHolder();

            holder.Barcode = (TextView) convertView.findViewById(R.id.FabBarCode1);
            holder.Table = (TextView) convertView.findViewById(R.id.FabTable1);
            holder.Element = (TextView) convertView.findViewById(R.id.FabElement1);
            holder.Weight = (TextView) convertView.findViewById(R.id.Weight);


            convertView.setTag(holder);


            // Concatenating with "" makes a String, so a null value is shown as the text null.
            holder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            holder.Barcode.setTextColor(Color.BLACK);

            holder.Table.setTextColor(Color.BLACK);
            holder.Table.setText("" + DESIGNING.get(position).getTableName());

            holder.Element.setText("" + DESIGNING.get(position).getElementID());
            holder.Element.setTextColor(Color.BLACK);

            holder.Weight.setText("" + DESIGNING.get(position).getWeight());
            holder.Weight.setTextColor(Color.BLACK);

            // Tapping the barcode, table or element cell shows that value in a toast, looked up by
            // the position captured when the row was built.
            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Barcode" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Element Id" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });

            return convertView;

        }

        public class ViewHolder {
            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Weight;
        }

        public Locale getfilter() {
            return null;
        }
        /**
         * Each call builds a new Filter. performFiltering runs on the Filter's worker thread, and
         * publishResults runs on the UI thread.
         */
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();

                    //If there's nothing to filter on, return the original data for your list
                    if (charSequence == null || charSequence.length() <= 0) {
                        // An empty query hands back itemsArrayList itself, so every loaded element
                        // shows again.
                        results.values = itemsArrayList;
                        results.count = itemsArrayList.size();
                    } else {
                        ArrayList<PlanList> filterResultsData = new ArrayList<>();

                        // Matches barcodes as a case-insensitive substring: the query "ab" becomes
                        // "AB" and matches the barcode "XAB12". Matching rows are copied into new
                        // PlanList objects with the four-argument constructor.
                        for (int li = 0; li < itemsArrayList.size(); li++) {

                            if (itemsArrayList.get(li).getBarcode().toUpperCase().contains(charSequence.toString().toUpperCase()))
                                    filterResultsData.add(new PlanList(itemsArrayList.get(li).getBarcode(),
                                        itemsArrayList.get(li).getTableName(),
                                        itemsArrayList.get(li).getElementID(),itemsArrayList.get(li).getWeight()));
                        }

                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence,
                                              FilterResults filterResults) {

                    // Replaces the shown list with the result, and getCount follows it from then
                    // on.
                    DESIGNING = (ArrayList<PlanList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


    }
    /**
     * Adapter for the batch list. READY is the list shown, and its rows carry the selection flag
     * the confirm button reads.
     */
    public class MyAppAdepter1 extends BaseAdapter {
        public List<PlanList> READY;
        LayoutInflater inflater;
        ArrayList<PlanList> arrayList;
        public Context context;

        private MyAppAdepter1(List<PlanList> ready, Context context) {

            this.READY = ready;
            this.context = context;
            arrayList = new ArrayList<>();
            arrayList.addAll(READY);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return READY.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            LayoutInflater inflater = getLayoutInflater();
            // Inflates a new row for every call, as the element adapter does.
            convertView = inflater.inflate(R.layout.concretelist, parent, false);
            holder = new ViewHolder();

            holder.BatchNo = (TextView) convertView.findViewById(R.id.PlantBatcNo);
            holder.Concrete = (TextView) convertView.findViewById(R.id.PlantConcrete);
            holder.Location = (TextView) convertView.findViewById(R.id.PlantLocation);
            holder.Remark = (TextView) convertView.findViewById(R.id.PlantRemarksList);
            holder.Weight = (TextView) convertView.findViewById(R.id.M3);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.CheckBoxPlantList);

            convertView.setTag(holder);
            // On a tap, CompoundButton toggles the box, which runs onCheckedChanged, before it
            // dispatches this click. So the row flag ends at the box's final state, which is false
            // when the change listener has just unticked it.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    PlanList row = (PlanList) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            holder.BatchNo.setText("" + READY.get(position).getBatchNo());
            holder.BatchNo.setTextColor(Color.BLACK);

            holder.Concrete.setText("" + READY.get(position).getConcrete());
            holder.Concrete.setTextColor(Color.BLACK);

            holder.Location.setText("" + READY.get(position).getLocation());
            holder.Location.setTextColor(Color.BLACK);

            holder.Remark.setText("" + READY.get(position).getRemark());

            holder.Remark.setTextColor(Color.BLACK);
            holder.Weight.setText("" + READY.get(position).getWeight());
            // Sets the box from the row before the change listener is attached, so drawing a row
            // does not change globalInc.
            PlanList row = READY.get(position);
            holder.checkBox.setChecked(row.isSelected());
            holder.checkBox.setTag(row);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    PlanList row = (PlanList) buttonView.getTag();



                    // globalInc counts ticks across all rows. Example: ticking batch A gives 1;
                    // ticking batch B gives 2, which the check below rejects, leaving 1 with only
                    // A selected.
                    if (isChecked) {
                        globalInc++;
                    }else if(!isChecked){
                        globalInc--;
                    }


                    // only one batch may be selected at a time
                    if (globalInc >= 2) {
                        Toast.makeText(context, "Select Only One" , Toast.LENGTH_LONG).show();
                        // CompoundButton does not call this listener again for a setChecked made
                        // inside it, so the count is taken back here.
                        buttonView.setChecked(false);
                        globalInc--;
                    }
                    else {
                        row.setSelected(isChecked);
                    }
                    System.out.println(" ---------------    "+globalInc);

                }
            });
            return convertView;

        }

        public class ViewHolder {
            TextView BatchNo;
            TextView Concrete;
            TextView Location;
            TextView Weight;
            TextView Remark;
            CheckBox checkBox;
        }

        public Locale getfilter() {
            return null;
        }
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();

                    //If there's nothing to filter on, return the original data for your list
                    if (charSequence == null || charSequence.length() <= 0) {
                        // An empty query shows itemsArrayList1 itself, so every batch comes back
                        // with its selection flags intact.
                        results.values = itemsArrayList1;
                        results.count = itemsArrayList1.size();
                    } else {
                        ArrayList<PlanList> filterResultsData = new ArrayList<>();

                        for (int li = 0; li < itemsArrayList1.size(); li++) {
                            // The batch match is a case-sensitive substring test, unlike the
                            // barcode filter. For example, "12" matches both "1203" and "512".
                            // Matching rows are the entries of itemsArrayList1 themselves, so a
                            // tick in the search reaches the list the confirm button reads.
                            if ((itemsArrayList1.get(li).getBatchNo()).contains(charSequence.toString()))
                                   filterResultsData.add(itemsArrayList1.get(li));

                        }

                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence,
                                              FilterResults filterResults) {

                    // READY now refers either to itemsArrayList1 or to a list of its own entries,
                    // so ticks made while filtered remain after the filter is cleared.
                    READY = (ArrayList<PlanList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


    }
    /**
     * Loads the batch list with one grouped query. There is one row per combination of BATCHNO,
     * CONCRETETYPE, LOCATIONTYPE and RFCREMARKS, so a batch with two concrete types gives two
     * rows, each with its own summed M3.
     */
    class DetailsList1 extends AsyncTask<String, String, String> {
        String msg = "";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an indeterminate progress dialog, which onPostExecute dismisses.
            progress = ProgressDialog.show(Plan.this, "List", "List is Loading Wait a Minute", true);
            Log.d("a", "check1");
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                String ConcreteType;
                String LocationType;
                String RFCRemks;
                String M3;

                Log.d("a", "check2");
                connect = ConnectionClass.CONN(Server);
                Log.d("a", "check3");
                if (connect == null) {
                    // A null connection leaves Success1 false, so onPostExecute attaches no
                    // adapter and the list stays empty.
                    Success1 = false;
                } else {
                    // BATCHNO>0 leaves out rows without a positive batch number; the ? placeholder
                    // is bound to EMPBRAN.
                    String query1 ="SELECT Distinct BATCHNO,CONCRETETYPE,LOCATIONTYPE,RFCREMARKS,SUM(M3)  totalm3 FROM DESIGNING WHERE HOLLOWTYPE = 'N' and RFCSTATUS = 'Y' and PLANTSTATUS = 'N' and BATCHNO>0 and BRANCODE = ? GROUP BY BATCHNO,CONCRETETYPE,LOCATIONTYPE,RFCREMARKS" ;
                    Log.d("a", query1);
                    PreparedStatement statement = connect.prepareStatement(query1);
                    statement.setString(1, EMPBRAN);
                    ResultSet resultSet1 = statement.executeQuery();
                    if(resultSet1 != null)
                    {
                        while (resultSet1.next())
                        {
                            // A failure reading one row is printed and that row is skipped; the
                            // loop goes on to the next row.
                            try
                            {
                                String batch = resultSet1.getString("BATCHNO");
                                ConcreteType = resultSet1.getString("CONCRETETYPE");
                                LocationType = resultSet1.getString("LOCATIONTYPE");
                                RFCRemks = resultSet1.getString("RFCREMARKS");
                                M3 = resultSet1.getString("totalM3");
                                itemsArrayList1.add(new PlanList(batch,ConcreteType,LocationType,RFCRemks,M3));

                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = "Found1";
                            }

                        }
                        // Set after the loop even when no rows came back, so an empty list still
                        // gets an adapter.
                        Success1 = true;
                    }
                    else
                    {
                        msg = "No Record Found";
                        Success1 = false;
                    }
                    // Closes the statement and the connection that created it, which is the same
                    // connection held in connect.
                    Connection listConnection = statement.getConnection();
                    statement.close();
                    listConnection.close();

                }

            } catch (Exception ex) {
                // Any failure, including one while connecting, ends the task with Success1 false.
                // The stack trace goes into msg, and onPostExecute does not read the returned
                // text.
                ex.printStackTrace();
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                msg = writer.toString();
                Success1 = false;
                return "Error:" + ex.getMessage().toString();

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();
            // Only a successful load builds the adapter; after a failure the list is left as it
            // was.
            if(!Success1)
            {

            }
            else
            {

                try {
                    // The adapter wraps itemsArrayList1 directly. The list is set to multiple
                    // choice, while the checkbox counter keeps the selection to one batch.
                    myAppAdepter1 = new MyAppAdepter1(itemsArrayList1, Plan.this);
                    ReadyForCastList.setChoiceMode(ReadyForCastList.CHOICE_MODE_MULTIPLE);
                    ReadyForCastList.setAdapter(myAppAdepter1);
                } catch (Exception EX) {

                }



            }
        }
    }
    /**
     * Number of ticked batch checkboxes, kept by MyAppAdepter1's change listener; it starts at 0
     * with each new instance of the screen.
     */
    int globalInc;
    /**
     * Loads the element list for the branch: one row per DESIGNING record that passes the same
     * status filters, with no grouping.
     */
    class DetailsList extends AsyncTask<String, String, String> {
        String msg = "";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                progress = ProgressDialog.show(Plan.this, "List", "List is Loading Wait a Minute", true);
                Log.d("a", "check4");
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                String Barcode;
                String TableName;
                String ElementID;
                String Weight;

                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Log.d("a", "check5");
                    Success = false;
                } else {
                    Log.d("a", "check6");
                    String query = "SELECT  BARCODE,TABLEALLOCATENAME,ELEIDNAME,M3 FROM DESIGNING WHERE HOLLOWTYPE = 'N' and RFCSTATUS = 'Y' and PLANTSTATUS = 'N' and BRANCODE = ? ";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, EMPBRAN);
                    ResultSet resultSet = stmt.executeQuery();
                    Log.d("a",query);
                    Log.d("a", String.valueOf(resultSet));
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                Barcode = resultSet.getString("BARCODE");
                                TableName = resultSet.getString("TABLEALLOCATENAME");
                                ElementID = resultSet.getString("ELEIDNAME");
                                Weight = resultSet.getString("M3");
                                   itemsArrayList.add(new PlanList(Barcode,TableName,ElementID,Weight));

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
                    // Closes the statement and the connection it came from, as the batch load
                    // does.
                    Connection listConnection = stmt.getConnection();
                    stmt.close();
                    listConnection.close();

                }

            } catch (Exception ex) {
                // Errors here are only printed; the task still returns the success text below.
                ex.printStackTrace();

            }
            // This text is returned on every path, so onPostExecute always attaches an adapter,
            // even to an empty or partly filled list.
            return "Added successfully";
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            if(msg.equals("Added successfully"))
            {
                myAppAdepter=new MyAppAdepter(itemsArrayList,Plan.this);
                CastingList.setChoiceMode(CastingList.CHOICE_MODE_MULTIPLE);
                CastingList.setAdapter(myAppAdepter);
            }
        }



    }



    /**
     * Writes the confirmed batch to the database. It reads the views in onPreExecute because
     * doInBackground runs off the UI thread.
     */
    private class Addvalue extends AsyncTask<String, Void, String>
    {
        String TXTCURRENTDATE;
        String TXTUPDATEDATE;
        String REMARKVALUE;
        String TXTECNO;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            TXTUPDATEDATE = Cast_UpdateDate.getText().toString();
            // The current-date text was set just before execute, and Txt_EcNo shows the employee
            // number read from preferences.
            TXTCURRENTDATE = Cast_TxtCurrentDate.getText().toString();
            TXTECNO = Txt_EcNo.getText().toString();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {

                connect = ConnectionClass.CONN(Server);

                // Runs one UPDATE per ticked batch. It sets PLANTSTATUS to 'Y' on every DESIGNING
                // row with that BATCHNO, and both list queries require PLANTSTATUS 'N', so those
                // rows are gone from both lists after the reload.
                for(int i=0;i<itemsArrayList1.size();i++) {
                    PlanList row = itemsArrayList1.get(i);
                    if (row.isSelected() == true) {
                        String query ="UPDATE  DESIGNING SET PLANTSTATUS = 'Y' ,  PLANTUPDATEUSER = ?, PLANTUPDATEDATE = ? where BATCHNO = ?";
                        PreparedStatement preparedStatement = connect.prepareStatement(query);
                        preparedStatement.setString(1, TXTECNO);
                        preparedStatement.setString(2, TXTCURRENTDATE);
                        preparedStatement.setString(3, row.getBatchNo());
                        preparedStatement.executeUpdate();
                        preparedStatement.close();
                    }
                }
                connect.close();
                return "Added successfully";

            }
            catch (Exception e)
            {
                // The exception message becomes the task's result, and onPostExecute shows it in
                // an error toast.
                return e.getMessage().toString();
            }

        }
        @Override
        protected void onPostExecute(String msg)
        {
            // The exact success string shows the success toast. An error message returned from
            // doInBackground is shown instead.
            if (msg.equals("Added successfully"))
            {
                Toast.makeText(getApplicationContext(), "Updated SuccessFully", Toast.LENGTH_SHORT).show();
            }
            else Toast.makeText(getApplicationContext(), "Error:" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
