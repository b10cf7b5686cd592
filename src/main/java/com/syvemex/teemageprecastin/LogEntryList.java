/*
 * Shows the log entries of the saved branch for yesterday and today in a searchable list, and
 * hands a chosen entry to other screens. onCreate calls Views, which reads the saved EcNo, Server
 * and EMPBRAN values and then starts DetailsList. That task queries the database off the main
 * thread, fills itemsArrayList and, on success, builds MyAppAdepter over that same list. The
 * search box in the options menu feeds the adapter's filter, which swaps the adapter's DESIGNING
 * list and leaves itemsArrayList whole. Row checkboxes set the selected flag on the shared
 * LogEntryList1 objects, and the Edit and Vehicle Change buttons later scan those objects.
 */
package com.syvemex.teemageprecastin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogEntryList extends AppCompatActivity {

    /**
     * Written by the background task and read in onPostExecute to choose between the failure toast
     * and building the adapter.
     */
    private boolean Success = false;

    /**
     * Holds every loaded row. The adapter's shown list starts as this same list object, and each
     * filter pass draws from it, so a search never loses rows.
     */
    private ArrayList<LogEntryList1> itemsArrayList = new ArrayList<>();
    /**
     * Stays null until a load succeeds, which is why the search listener checks it before
     * filtering.
     */
    private MyAppAdepter myAppAdepter;

    Button Btn_Edit , Btn_VehicleChange;

    TextView
            HollowLogList_UpdateDate, HollowLogList_UpdatedEcNo,Txt_SelectedVehicleNo,Txt_DeptCode;

    ListView
            HollowLogList_UpdateList;

    Connection connect;
    ConnectionClass con = new ConnectionClass();

    String Server,EMPBRAN;
    /**
     * Number of row checkboxes currently counted as checked, kept for the life of this activity
     * instance and starting at zero.
     */
    int globalInc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logentrylist);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    private void Views() {

        Btn_Edit = findViewById(R.id.Btn_Edit);
        Btn_VehicleChange = findViewById(R.id.Btn_VehicleChange);
        HollowLogList_UpdateDate = findViewById(R.id.LogList_UpdateDate);
        HollowLogList_UpdateList = findViewById(R.id.LogList_UpdateList);
        HollowLogList_UpdatedEcNo = findViewById(R.id.LogList_UpdatedEcNo);
        Txt_DeptCode = findViewById(R.id.LogList_Dept);


        // The preferences file and the key share the name EcNo, and any missing value reads as
        // "0". Server is passed to ConnectionClass.CONN, and EMPBRAN is the branch code bound into
        // the query.
        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String GetEcNo = preferences.getString("EcNo", "0");
        Server = preferences.getString("Server", "0");
        EMPBRAN = preferences.getString("EMPBRAN", "0");
        Txt_DeptCode.setText(GetEcNo);
        HollowLogList_UpdatedEcNo.setText(GetEcNo);

        /* Load the log entry list */
        DetailsList details = new DetailsList();
        // Runs once per activity instance. Rows are appended to itemsArrayList without clearing
        // it, so a reload is done by recreating the activity, as the refresh item does.
        details.execute("");

        /* When Click Edit Button */
        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every row is visited. A selected row opens LogEdit with its vehicle number under
                // the key VehicleNo and its log number under LogNo, each unselected row shows its
                // own toast, and an empty list does nothing.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    LogEntryList1 row = itemsArrayList.get(i);
                    if (row.isSelected() == true) {
                       String  SelectedVehicleNo = row.getVEHICLENO();

                        Intent intent = new Intent(LogEntryList.this, LogEdit.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("VehicleNo", SelectedVehicleNo);
                        bundle.putString("LogNo", row.getLOGENTRYNO());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else
                        Toast.makeText(getApplicationContext(), "Select Vehicle Number", Toast.LENGTH_SHORT).show();

                }
            }


        });
        // When click Vehicle Change
        Btn_VehicleChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same scan as Edit, but a selected row passes only its vehicle number, under
                // VChangeVehicleNo, to LogVehicleChange.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    LogEntryList1 row = itemsArrayList.get(i);
                    if (row.isSelected() == true) {
                        String  SelectedVehicleNo = row.getVEHICLENO();

                        Intent intent = new Intent(LogEntryList.this, LogVehicleChange.class);
                        intent.putExtra("VChangeVehicleNo",SelectedVehicleNo);
                        startActivity(intent);



                    } else
                        Toast.makeText(getApplicationContext(), "Select Vehicle Number", Toast.LENGTH_SHORT).show();

                }
            }


        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem action_refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem item = menu.findItem(R.id.search);

        MenuItem Action_Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        // The search item's action view is the SearchView whose text drives the adapter's filter.
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before a load succeeds the adapter is null, so typing does nothing. Returning
                // false leaves the default handling to the SearchView.
                if (myAppAdepter != null)
                    myAppAdepter.getFilter().filter(newText);
                return false;

            }


        });


        Action_Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent in = new Intent(LogEntryList.this, LogInClass.class);
                // CLEAR_TOP with NEW_TASK, followed by finish, returns to the login screen without
                // this activity left on the back stack.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();
                return false;
            }
        });
        action_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent in = new Intent(LogEntryList.this, LogEntryList.class);
                // Finishing and restarting this same activity with zero transitions reloads the
                // list in a fresh instance, where itemsArrayList is empty and globalInc is zero,
                // and no animation is shown.
                finish();
                overridePendingTransition(0, 0);
                startActivity(in);
                overridePendingTransition(0, 0);

                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent in = new Intent(LogEntryList.this, ChangePassword.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    // Loads the log entries of the branch for yesterday and today
    class DetailsList extends AsyncTask<String, String, String> {
        /**
         * Returned from doInBackground on success and shown as a toast.
         */
        String msg = "Log Entry  List";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable; onPostExecute dismisses it on every outcome.
            progress = ProgressDialog.show(LogEntryList.this, "List", "List is Loading Wait a Minute", true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                } else {
                    // @today is a date, so it holds midnight of today. For day D the window runs
                    // from midnight of D-1 up to, but not including, midnight of D+1, covering all
                    // of D-1 and D. A row also needs SECOUTSTATUS 'N', LOGSTATUS 'Y' and
                    // STKYARDSTATUS 'Y', and DISTINCT collapses repeated log and vehicle pairs.
                    String query = "DECLARE @today date = GETDATE();" +
                            "SELECT Distinct LOGENTRYNO,VEHICLENO from DESIGNING WHERE LOGENTRYDT >= DATEADD(DAY, -1, @today) AND LOGENTRYDT < DATEADD(DAY, 1, @today) and SECOUTSTATUS = 'N' and LOGSTATUS = 'Y' and  STKYARDSTATUS='Y' " +
                            " and BRANCODE = ? ";
                    Log.d("query", query);
                    PreparedStatement stmt = connect.prepareStatement(query);
                    // The single placeholder takes the branch code from preferences as a bound
                    // parameter, not as concatenated text.
                    stmt.setString(1, EMPBRAN);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to read is skipped, and the loop goes on with the
                            // remaining rows.
                            try {

                                itemsArrayList.add(new LogEntryList1(rs.getString("LOGENTRYNO"), rs.getString("VEHICLENO")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        rs.close();
                        // Set to true even when no rows came back, in which case the list simply
                        // shows empty.
                        Success = true;
                    } else {
                        msg = "No Record Found";
                        Success = false;
                    }
                    stmt.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                Success = false;
                // The message becomes the toast text. Because Success is false, onPostExecute also
                // shows a "false" toast.
                return "Error:" + ex.getMessage().toString();
            } finally {
                // Runs on every path, including the early error return.
                ConnectionClass.close(connect);
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(LogEntryList.this, "" + msg, Toast.LENGTH_LONG).show();
            if (Success == false)

            {

                Toast.makeText(LogEntryList.this, "false", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The adapter wraps itemsArrayList itself, not a copy, so checkbox changes
                    // land on the same objects the buttons scan.
                    myAppAdepter = new MyAppAdepter(itemsArrayList, LogEntryList.this);
                    HollowLogList_UpdateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    HollowLogList_UpdateList.setAdapter(myAppAdepter);
                    HollowLogList_UpdateList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // Reads the adapter's current list, so after a search the position
                            // indexes the filtered rows rather than itemsArrayList.
                            LogEntryList1 row = myAppAdepter.DESIGNING.get(position);

                            Toast.makeText(getApplicationContext(),
                                    "Clicked on Row: " + row.getLOGENTRYNO(),
                                    Toast.LENGTH_LONG).show();
                            // A row click opens LogEdit with the vehicle number under VehicleNo
                            // and the log number under LogNo.
                            Intent i = new Intent(LogEntryList.this, LogEdit.class);
                            Bundle bundle = new Bundle();

                            //Add your data to bundle
                            String entryList = row.getVEHICLENO();
                            String LogEntryNo = row.getLOGENTRYNO();

                            bundle.putString("VehicleNo", entryList);
                            bundle.putString("LogNo", LogEntryNo);
                            //Add the bundle to the intent
                            Toast.makeText(getApplicationContext(),
                                    "LogNo"+LogEntryNo,
                                    Toast.LENGTH_LONG).show();
                            i.putExtras(bundle);
                            //Fire that second activity
                            startActivity(i);

                        }
                    });

                } catch (Exception ex) {
                }

            }
        }
    }


    public class MyAppAdepter extends BaseAdapter {

        public class ViewHolder {
            TextView Element, Barcode, Table;
            CheckBox checkBox;
        }

        public List<LogEntryList1> DESIGNING;

        public Context context;
        ArrayList<LogEntryList1> arraylist;

        LayoutInflater inflater;

        /**
         * arraylist gets its own copy of the starting rows, while DESIGNING keeps the caller's
         * list object.
         */
        private MyAppAdepter(List<LogEntryList1> rows, Context context) {
            this.DESIGNING = rows;

            this.context = context;
            arraylist = new ArrayList<LogEntryList1>();
            arraylist.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the row, so the click handlers read DESIGNING directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            // A new row view is inflated on every call and convertView is not reused, so each
            // holder and its listeners belong to exactly one view.
            rowView = getLayoutInflater().inflate(R.layout.logentrylist1, parent, false);
            MyAppAdepter.ViewHolder holder = new MyAppAdepter.ViewHolder();
            holder.Barcode = (TextView) rowView.findViewById(R.id.LogNo);
            holder.Table = (TextView) rowView.findViewById(R.id.VehicleNo);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBoxLogEntry);
            rowView.setTag(holder);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    // The tag set further down carries the row object, so this click writes the
                    // checked state to the shared LogEntryList1.
                    LogEntryList1 t = (LogEntryList1) cb.getTag();
                    t.setSelected(cb.isChecked());
                }
            });

            holder.Barcode.setText("" + DESIGNING.get(position).getLOGENTRYNO());
            String barcode = DESIGNING.get(position).getLOGENTRYNO();

            holder.Table.setText("" + DESIGNING.get(position).getVEHICLENO());
            LogEntryList1 row = DESIGNING.get(position);
            // The saved state is restored before the change listener is attached further down, so
            // redrawing a row does not alter globalInc.
            holder.checkBox.setChecked(row.isSelected());
            holder.checkBox.setTag(row);

            holder.Barcode.setTextColor(Color.BLACK);

            holder.Table.setTextColor(Color.BLACK);
            // Tapping the vehicle text opens LogEntryAdd instead of LogEdit. The vehicle number
            // goes under the key entryList, not VehicleNo.
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Checked", Toast.LENGTH_SHORT).show();
                    LogEntryList1 List = DESIGNING.get(position);

                    Toast.makeText(getApplicationContext(),
                            "Clicked on Row: " + List.getLOGENTRYNO(),
                            Toast.LENGTH_LONG).show();
                    Intent i = new Intent(LogEntryList.this, LogEntryAdd.class);
                    Bundle bundle = new Bundle();

                    //Add your data to bundle
                    String myEntry = List.getVEHICLENO();
                    String LogEntryNo = List.getLOGENTRYNO();

                    bundle.putString("entryList", myEntry);
                    bundle.putString("LogNo", LogEntryNo);

                    //Add the bundle to the intent
                    i.putExtras(bundle);

                    //Fire that second activity
                    startActivity(i);

                }
            });


            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // Only one row may be checked at a time
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogEntryList1 row = (LogEntryList1) buttonView.getTag();

                    // Checking a box adds one to the count and unchecking subtracts one.
                    if (isChecked)
                        globalInc += 1;
                    else if (!isChecked)
                        globalInc += -1;

                    // Once the count reaches 2, the toast shows the count and the box is unchecked
                    // again. Otherwise the row's selected flag follows the box.
                    if (!(globalInc < 2)) {
                        Toast.makeText(context, "Error = " + globalInc, Toast.LENGTH_LONG).show();
                        buttonView.setChecked(false);
                        globalInc += -1;

                    } else row.setSelected(isChecked);
                    System.out.println(" ---------------    " + globalInc);

                }
            });

            return rowView;
        }


        public Locale getfilter() {
            return null;
        }
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Filter runs performFiltering on a worker thread and this method on the main
                    // thread. Replacing DESIGNING and then notifying redraws the list with the
                    // matches.
                    DESIGNING = (ArrayList<LogEntryList1>) results.values; // the filtered values
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<LogEntryList1> filteredRows = new ArrayList<LogEntryList1>();

                    // keep the entries whose vehicle number contains the search text
                    if (constraint != null && constraint.length() > 0) {

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // String.contains matches anywhere in the vehicle number and is case
                            // sensitive. For example, "12" matches "AB12C", but "ab" does not
                            // match "AB12C".
                            if (itemsArrayList.get(i).getVEHICLENO().contains(constraint.toString())) {
                                // Matches are the entries of itemsArrayList themselves. Checking
                                // them marks the entries that the Edit and Vehicle Change buttons
                                // scan.
                                filteredRows.add(itemsArrayList.get(i));

                            }

                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else {

                        results.count = itemsArrayList.size();
                        // A null or empty query restores the full itemsArrayList object, which
                        // brings back every loaded row.
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }

}
