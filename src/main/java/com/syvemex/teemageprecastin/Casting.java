/*
 * Lists precast elements of the user's branch that are ready for casting, lets the user tick some,
 * choose a concrete type, a location and remarks, and stamps the ticked rows with one new batch
 * number. DetailsList loads rows from the DESIGNING table into itemsArrayList off the UI thread,
 * and MyAppAdepter shows them. Ticking a checkbox marks the shared Fablist1 row and keeps a
 * running M3 total. The Ready button validates the form, Alert asks for confirmation, and Addvalue
 * gets a batch number through BatchNo, updates each selected row, then calls content to reload the
 * list. The connect and Success fields are shared by all of these steps.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Casting extends AppCompatActivity {


    Button Plant_BtnReady, Btn_CastingUpdateScrn;
    /**
     * Next batch number as text, filled by BatchNo and written by Addvalue into every row it
     * updates.
     */
    String MaxBatchNo;

    /**
     * Set by the loaders and read in DetailsList.onPostExecute, which shows either the list or the
     * failure toast depending on it.
     */
    private boolean Success = false; // boolean
    /**
     * Holds every loaded row. The adapters, the filter and the update loop all read this same
     * list, so a selected flag set from the list view is seen by Addvalue.
     */
    private ArrayList<Fablist1> itemsArrayList = new ArrayList<>();//size
    private MyAppAdepter myAppAdepter; //array adapter
    ListView Plant_ListView;
    ConnectionClass con = new ConnectionClass();
    EditText Remarks;
    SparseBooleanArray sparseBooleanArray;
    TextView Plant_UpdateDate, Status, Txt_EcNo,Txt_Batchno,Txt_DeptCode;

    Spinner Concrete, Location;
    /**
     * Shared by the loaders, BatchNo and Addvalue, and each of them reassigns it, so it holds
     * whichever connection was opened last.
     */
    Connection connect;
    ArrayList<Integer> mUserItems = new ArrayList<>();
    TextView TotalValue;

    CheckBox NewCheckBox;

    String[] listItems;
    /**
     * Branch code from the EcNo preferences; it limits the list queries to one branch.
     */
    String EMPBRAN;
    String Server;

    boolean []Selectedtruefalse = new boolean[0];
    boolean []checkedItems;

    String NewBarcode,CheckedBarcode;


    public boolean checkedvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must run after setContentView because it looks up widgets in the inflated layout.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }



    private void Views() {
        Plant_BtnReady = (Button) findViewById(R.id.Btn_CastReady);
        Plant_ListView = (ListView) findViewById(R.id.Plant_UpdateList);
        Plant_UpdateDate = (TextView) findViewById(R.id.Plan_TxtUpdateDate1);
        Status = (TextView) findViewById(R.id.Plan_barcode);
        Concrete = (Spinner) findViewById(R.id.Spinner_Concrete);
        Location = (Spinner) findViewById(R.id.Spinner_Location);
        Remarks = (EditText) findViewById(R.id.Plant_Remarks);
        Txt_EcNo = (TextView) findViewById(R.id.Plan_UpdatedEcNo);
        Remarks.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Btn_CastingUpdateScrn = (Button) findViewById(R.id.Btn_CastUpdate);
        Txt_Batchno = (TextView) findViewById(R.id.Plan_MaxBatchNo);
        Txt_DeptCode = (TextView) findViewById(R.id.Plan_Dept);
        TotalValue = (TextView) findViewById(R.id.Total_Value);
        // Employee number, branch and server all come from one preferences file, and a missing key
        // reads as "0". The employee number fills both the department and the EcNo fields.
        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        String restoredText = prefs.getString("EcNo", "0");
        EMPBRAN = prefs.getString("EMPBRAN", "0");
        Server = prefs.getString("Server", "0");
        Txt_DeptCode.setText(restoredText);
        Txt_EcNo.setText(restoredText);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ConcreteType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Concrete.setAdapter(adapter);


        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.LocationType, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Location.setAdapter(adapter1);

        // Starts the first load; the list stays empty until DetailsList finishes.
        new DetailsList().execute("");


        Btn_CastingUpdateScrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Screen = new Intent(Casting.this,  CastingList.class);
                startActivity(Screen);
            }
        });


        // Ready needs at least one ticked row, then a concrete type, a location and remarks,
        // checked in that order; only the first check that fails is reported.
        Plant_BtnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean checked = false;


                // Scans every loaded row, not just those visible under a search filter, so a row
                // that was ticked and then filtered out still counts.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    Fablist1 row = itemsArrayList.get(i);
                    if (row.isSelected() == true) {
                        checked= true;


                    }

                }
                if(checked==false)

                {

                    Toast.makeText((Casting.this), "Check Element Ids", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Index 0 of each spinner counts as no choice, and the error is set on the
                    // spinner's selected TextView.
                    if (Concrete.getSelectedItemPosition() == (0)) {
                        Concrete.requestFocus();
                        TextView errorText = (TextView) Concrete.getSelectedView();
                        errorText.setError("Select Concrete Type");
                    }

                  else if (Location.getSelectedItemPosition() == (0)) {
                        Location.requestFocus();
                        TextView errorText = (TextView) Location.getSelectedView();
                        errorText.setError("Select Location Type");
                    }
                    else if (TextUtils.isEmpty(Remarks.getText().toString())) {
                        Remarks.setError("Enter Remarks..!");
                        Remarks.requestFocus();

                    }
                    else {
                        Alert();
                    }

                }
            }
        });
    }


    /**
     * Empties the shared list at once and schedules a reload one second later.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000); // delay before reloading, 1sec = 1000millisec

    }


    /**
     * Runs the query after the delay on the thread that created the Handler. Its query lacks the
     * FABMOLQCSTATUS condition that DetailsList uses.
     */
    private void refresh(int milliseconds){
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,M3 from DESIGNING WHERE HOLLOWTYPE = 'N'  and STQCSTATUS = 'Y'  and RFCSTATUS = 'N' and BATCHNO = 0 and BRANCODE = '"+ EMPBRAN +"'";
                        Statement stmt = connect.createStatement();
                        ResultSet rs = stmt.executeQuery(query);
                        Log.d("x", query);
                        if (rs != null) { // if resultset not null, I add items to itemArraylist using class created
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new Fablist1(rs.getString("BARCODE"),
                                            rs.getString("TABLEALLOCATENAME"),
                                            rs.getString("ELEIDNAME"),
                                            rs.getString("M3")));
                                    // A new adapter is built and attached after each row, so only
                                    // the last one, holding every row, stays on the list; each new
                                    // adapter starts its M3 total at zero.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, Casting.this);
                                    Plant_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    Plant_ListView.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            Success = true;

                        } else {
                            Success = false;
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();

                }

            }
        };

        handler.postDelayed(runnable, milliseconds);
    }



    /**
     * Next batch number is the current maximum plus one. For example, a maximum of 41 gives 42,
     * and an empty table gives 1 through isNull. On any exception MaxBatchNo keeps its previous
     * value and the exception is rethrown to the caller.
     */
    public void BatchNo() {

        try {
            // Reassigns the shared connect field, and Addvalue runs its updates on this
            // connection, so BatchNo must run before that loop.
            connect = ConnectionClass.CONN(Server);
            PreparedStatement ps = connect
                    .prepareStatement("select isNull(max(BATCHNO),0)+1 as BATCHNO from DESIGNING ");
            Log.e("query", "select isNull(max(BATCHNO),0)+1 as BATCHNO from DESIGNING ");
            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                MaxBatchNo = rs.getString("BATCHNO");
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }






    // menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from four menu resources are merged into this one menu before they are looked up
        // and wired.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem Refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);



        getMenuInflater().inflate(R.menu.changepassword, menu);

        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            // Each keystroke filters by barcode; returning false leaves the SearchView's default
            // handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {

                // myAppAdepter is set only by a list load that succeeded.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });
        // Logout opens the login screen with CLEAR_TOP and NEW_TASK and finishes this screen.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent side = new Intent(Casting.this, LogInClass.class);
                side.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(side);
                finish();
                return false;
            }
        });
        // Refresh restarts this activity with both transitions turned off, which runs onCreate,
        // and so DetailsList, again.
        Refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(Casting.this, Casting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent change = new Intent(Casting.this, ChangePassword.class);
                change.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(change);
                finish();
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }




    /**
     * Only the yes button starts the update. setCancelable(false) stops back or an outside tap
     * from closing the dialog.
     */
    private void Alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The timestamp is written into Plant_UpdateDate first because
                // Addvalue.onPreExecute reads the update date from that view; the pattern puts two
                // spaces between date and time and a trailing space.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                String currentDateandTime = sdf.format(new Date());
                Plant_UpdateDate.setText(currentDateandTime);
                // execute returns at once, so the activity finishes and restarts while the update
                // still runs in the background.
                new Addvalue().execute("");
                myAppAdepter.notifyDataSetChanged();
                Intent intent = new Intent(Casting.this, Casting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.show();
    }

    public void notifyDataSetChanged() {
    }




    /**
     * Writes the form values and one shared batch number to every ticked row. Setting RFCSTATUS to
     * 'Y' and assigning BATCHNO takes the row out of both list queries, which require RFCSTATUS =
     * 'N' and BATCHNO = 0.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {


        String CONCRETEVALUE, LOCATIONVALUE, REMARKVALUE, RFCUPDATEDATE, RFCUPDATEECNO, BARCODEVALUE;

        /**
         * Reads the widgets here, on the UI thread, so that doInBackground works only with these
         * captured strings.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CONCRETEVALUE = Concrete.getSelectedItem().toString();
            LOCATIONVALUE = Location.getSelectedItem().toString();
            REMARKVALUE = Remarks.getText().toString();
            RFCUPDATEDATE = Plant_UpdateDate.getText().toString();
            RFCUPDATEECNO = Txt_EcNo.getText().toString();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This first connection is opened and closed at once; the updates run on the one
                // that BatchNo opens.
                connect = ConnectionClass.CONN(Server);
                if (connect != null) {
                    connect.close();
                }


                // Called once per confirmation, so all rows ticked in this run share one batch
                // number; for example, a maximum of 41 puts all of them into batch 42.
                BatchNo();


                // Sends one UPDATE per ticked row, keyed by its barcode, and runs each one
                // immediately.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    Fablist1 row = itemsArrayList.get(i);
                    if (row.isSelected() == true) {

                        String queryUpdateStatus = "Update DESIGNING set CONCRETETYPE = ?, LOCATIONTYPE = ?,RFCREMARKS = ?, RFCSTATUS = 'Y', BATCHNO = ?,[RFCUPDATEDDATE] = ?,[RFCUPDATEDUSER] = ?  where Barcode = ?;";

                        Log.d("a", queryUpdateStatus);
                        PreparedStatement preparedStatementUpdateStatus = connect.prepareStatement(queryUpdateStatus);
                        preparedStatementUpdateStatus.setString(1, CONCRETEVALUE);
                        preparedStatementUpdateStatus.setString(2, LOCATIONVALUE);
                        preparedStatementUpdateStatus.setString(3, REMARKVALUE);
                        preparedStatementUpdateStatus.setString(4, MaxBatchNo);
                        preparedStatementUpdateStatus.setString(5, RFCUPDATEDATE);
                        preparedStatementUpdateStatus.setString(6, RFCUPDATEECNO);
                        preparedStatementUpdateStatus.setString(7, row.getBarcode1());
                        preparedStatementUpdateStatus.executeUpdate();



                    }

                }

                return "Added successfully";

            } catch (Exception ex) {
                // Any failure returns the exception message instead, and onPostExecute ignores it
                // because it matches only the success string.
                return ex.getMessage().toString();
            } finally {
                ConnectionClass.close(connect);
            }

        }

        @Override
        protected void onPostExecute(String msg) {
            // Only the exact success string brings up the toast and the delayed reload through
            // content.
            if (msg.equals("Added successfully")) {
                Toast.makeText(Casting.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                content();
            }

        }
    }

    // details list view


    class DetailsList extends AsyncTask<String, String, String> {
        /**
         * Modal spinner shown from onPreExecute until onPostExecute dismisses it, whatever the
         * outcome.
         */
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(Casting.this, "List",
                    "List is Loading Wait a Minute", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                } else {
                    // A row qualifies when it is non-hollow, both QC statuses are 'Y', RFC is
                    // still 'N' and it has no batch yet, within the user's branch.
                    String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,M3 from DESIGNING WHERE HOLLOWTYPE = 'N'  and STQCSTATUS = 'Y' and FABMOLQCSTATUS = 'Y'  and RFCSTATUS = 'N' and BATCHNO = 0 and BRANCODE = '"+ EMPBRAN +"'";
                    Statement stmt = connect.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class created
                        // A row that fails to read is logged and skipped, and the rest still load.
                        while (rs.next()) {
                            try {
                                itemsArrayList.add(new Fablist1(rs.getString("BARCODE"), // gets the name from columns of database
                                        rs.getString("TABLEALLOCATENAME"),
                                        rs.getString("ELEIDNAME"),
                                        rs.getString("M3")));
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
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                Success = false;
                // On error the message is returned, but onPostExecute decides only by Success,
                // which is false here.
                return "Error:" + ex.getMessage().toString();
            }
            // A normal load returns null; Success carries the outcome.
            return null;
        }



        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            if (!Success) {

                Toast.makeText(Casting.this, "false", Toast.LENGTH_LONG).show();
            } else {
                try {

                    // The adapter is built only after loading completes, on the UI thread, with
                    // itemsArrayList as its backing list.
                    myAppAdepter = new MyAppAdepter(itemsArrayList, Casting.this);
                    Plant_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    Plant_ListView.setAdapter(myAppAdepter);
                    Plant_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            Fablist1 plantlist = (Fablist1) l.getItemAtPosition(position);
                        }
                    });
                } catch (Exception ex) {

                }
            }
        }
    }


    /**
     * Shows the current DESIGNING list, which starts as the shared rows and is swapped for a
     * filtered list by getFilter; arrayList keeps a copy of the initial rows. totalPrice adds up
     * the M3 values of rows ticked through this adapter.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<Fablist1> DESIGNING;
        public Context context;
        ArrayList<Fablist1> arrayList;
        LayoutInflater inflater;
        SparseBooleanArray mCheckStates;

        double price;
        int count;

        float totalPrice = 0f;
        public Locale getfilter(){
            return  null;
        }

        /**
         * rows is kept by reference, so changes to itemsArrayList show through without a new
         * adapter.
         */
        private MyAppAdepter(List<Fablist1> rows, Context context) {
            this.count = 0;
            this.DESIGNING = rows;

            this.context = context;
            arrayList = new ArrayList<Fablist1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }




        /**
         * Counts the current, possibly filtered, DESIGNING list rather than itemsArrayList.
         */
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
            // A new row view is inflated on every call and convertView is not reused, so each
            // holder is built fresh.
            View view = getLayoutInflater().inflate(R.layout.plantlist, parent, false);
            final Casting.MyAppAdepter.ViewHolder holder = new Casting.MyAppAdepter.ViewHolder();
            holder.Barcode = (TextView) view.findViewById(R.id.PlantBarCode);
            holder.Table = (TextView) view.findViewById((R.id.PlantTable));
            holder.Element = (TextView) view.findViewById((R.id.PlantElement));
            holder.Value = (TextView) view.findViewById((R.id.M3));
            holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBoxPlant);
            view.setTag(holder);
            // The checkbox tag set below holds the row's Fablist1, so a click updates the same row
            // object that Ready and Addvalue read.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    Fablist1 Entry = (Fablist1) cb.getTag();

                    Toast.makeText(getApplicationContext(), "Clicked on Checkbox: " + cb.getText() + " is " + cb.isChecked(), Toast.LENGTH_LONG).show();
                    Entry.setSelected(cb.isChecked());

                    // The M3 text is parsed as a double; ticking adds it and unticking subtracts
                    // it. Ticking rows of 1.25 and 2.5 gives 3.75, and then unticking the first
                    // leaves 2.5.
                    price = Double.parseDouble(DESIGNING.get(position).getValue1());

                    if (cb.isChecked()) {


                        Log.d("zf", String.valueOf(totalPrice));
                        totalPrice = (float) (totalPrice + price);

                        Log.d("zi", String.valueOf(totalPrice));
                    } else {
                        Log.d("zs", String.valueOf(totalPrice));
                        totalPrice = (float) (totalPrice - price);

                        Log.d("ze", String.valueOf(totalPrice));

                    }

                    // The pattern shows at most three decimals and drops trailing zeros, so 3.75
                    // shows as 3.75 and 3.0 as 3.
                    DecimalFormat df = new DecimalFormat("###.###");
                    TotalValue.setText(String.valueOf(df.format(totalPrice)));

                }
            });
            holder.Barcode.setText("" + DESIGNING.get(position).getBarcode1());
            DESIGNING.get(position).getBarcode1();
            holder.Table.setText(""+DESIGNING.get(position).getTableName1());
            holder.Element.setText(""+DESIGNING.get(position).getElementID1());
            holder.Value.setText(""+DESIGNING.get(position).getValue1());
            // to retain check box while scrolling
            Fablist1 Fablist1 = DESIGNING.get(position);
            holder.checkBox.setChecked(Fablist1.isSelected());
            holder.checkBox.setTag(Fablist1);

            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(context, "Barcode" + DESIGNING.get(position).getBarcode1(), Toast.LENGTH_SHORT).show();
                }
            });

            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(context, "Table Name" + DESIGNING.get(position).getTableName1(), Toast.LENGTH_SHORT).show();
                }
            });

            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(context, "Element Id" + DESIGNING.get(position).getElementID1(), Toast.LENGTH_SHORT).show();
                }
            });


            return view;
        }

        public class ViewHolder {



            TextView Barcode;
            TextView  Table;
            TextView  Element;
            TextView Value;

            CheckBox checkBox;
        }







        /**
         * Matches a case-insensitive substring of the barcode across all of itemsArrayList; for
         * example, "ab" matches barcode X-AB12. A null or empty query restores the full list.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<Fablist1> tempList = new ArrayList<>();
                        // search barcodes in the item list
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode1().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Matching rows are the entries in itemsArrayList themselves.
                                tempList.add(itemsArrayList.get(i));

                            }
                        }

                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    } else {
                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing DESIGNING changes what getCount and getView see, and positions in
                    // later clicks refer to this new list.
                    DESIGNING = (ArrayList<Fablist1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


    }


}
