/*
 * Lets a user approve or reject hollow-core production entries for their branch. onCreate reads
 * the employee number, branch and server from the "EcNo" preferences, then loads rows from
 * DESIGNING that planning has approved but production has not into itemsArrayList, which a
 * MyAppAdepter shows as checkable rows. Approve and Reject each confirm with a dialog, then run
 * the Update or Reject task. Each of those tasks opens its connection through the shared connect
 * field and acts on every selected row of itemsArrayList. On success the task calls content(),
 * which empties the list and reloads it after a one-second delay, while the search menu narrows
 * the adapter's view of the list by barcode.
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
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HollowcoreProduction extends AppCompatActivity {

    Button Approve, Reject;
    EditText Remarks;
    ListView Prod_ListView;
    TextView Txt_DeptCode, TableID, TeamAllocated, Txt_date, Txt_EcNo;
    TextView WorkType;
    Spinner WorkTpe, TableName;
    /**
     * Static, so it refers to the update button of the most recently created instance; Views()
     * assigns it each time the activity is set up.
     */
    public static Button Btn_Update;
    TextView BarcodeStatus;
    TextView Txt_HollowType;
    TextView TxtStatus;
    private boolean Success = false;
    /**
     * Static like Btn_Update, so it holds the barcode view of the latest instance that ran
     * Views().
     */
    public static TextView ScannedBarcode;
    String Barcode, Worktype, table, Type;
    EditText Txt_TeamMembersEcNo;
    String ChkBarcode;
    TextView sample, text;


    /**
     * Shared by onCreate and the Update, UpdateValue, UpdateValue1 and Reject tasks, each of which
     * assigns a new connection to it before use.
     */
    Connection connect;
    /**
     * BRANCH and Server are filled from preferences in onCreate; BRANCH goes into the load query
     * and table updates, and it also picks the SMS column in Reject.
     */
    String BRANCH, Server, ProductionStatus, PrId, PRODSTATUS, PLANINGSTATUS, EMPBRAN, PlanStatus;
    /**
     * Written by the Approve dialog just before Update starts, then read by Update as
     * PRODUPDATEDATE.
     */
    String currentDateandTime;


    /**
     * The full loaded list. The adapter may show a filtered subset, but the Approve and Reject
     * buttons and tasks read selection from this list, so a checked row hidden by the search still
     * counts.
     */
    private ArrayList<HollowProductionList> itemsArrayList = new ArrayList<HollowProductionList>();
    private MyAppAdepter myAppAdepter;
    ConnectionClass con = new ConnectionClass();
    Button ProdtScan;
    /**
     * Another name for the same list object, so changes through either name show in both.
     */
    ArrayList<HollowProductionList> rows = itemsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowcoreproduction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Views();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Each value falls back to the text 0 when its key is absent, so a missing branch makes
        // the load query match BRANCODE = '0'.
        SharedPreferences preferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = preferences.getString("EcNo", "0");
        BRANCH = preferences.getString("EMPBRAN", "0");
        Server = preferences.getString("Server", "0");

        //Assign Text
        Txt_EcNo.setText(EcNo);


        // The load runs inside onCreate on the calling thread; an exception is printed and leaves
        // the list with whatever rows were added before it.
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("a", "false");
            } else {
                Log.d("a", "true");
                // Keeps hollow-core entries with PLANINGSTATUS Y and PRODSTATUS N; the GROUP BY on
                // all four columns leaves one row per distinct barcode, project, table name and
                // table ID. Approve sets PRODSTATUS to Y and Reject sets PLANINGSTATUS to N, so
                // either removes a row from this result on the next load.
                String query11 = "Select GRPBARCODE,PROJCODE,TABLEALLOCATENAME,TABLEALLOCATEID from DESIGNING WHERE HOLLOWTYPE = 'Y' and PRODSTATUS = 'N' and PLANINGSTATUS = 'Y'  and BRANCODE = ? GROUP BY GRPBARCODE, PROJCODE,TABLEALLOCATENAME,TABLEALLOCATEID ";
                PreparedStatement stmt2 = connect.prepareStatement(query11);
                stmt2.setString(1, BRANCH);
                ResultSet rs8 = stmt2.executeQuery();
                Log.d("query", query11);
                if (rs8 != null) {
                    while (rs8.next()) {
                        try {
                            // Each result row becomes one HollowProductionList, built from
                            // barcode, project code, table name and table ID in that order.
                            itemsArrayList.add(new HollowProductionList(rs8.getString("GRPBARCODE"),
                                    rs8.getString("PROJCODE"),
                                    rs8.getString("TABLEALLOCATENAME"),
                                    rs8.getString("TABLEALLOCATEID"))
                            );
                            // Runs once per row already in the list, each time building a new
                            // adapter over the same itemsArrayList and setting it. After the last
                            // row the list view holds an adapter over all loaded rows; with three
                            // rows, adapters are built 1, 2 and then 3 times, six in all.
                            for (int i = 0; i < itemsArrayList.size(); i++) {
                                myAppAdepter = new MyAppAdepter(itemsArrayList, HollowcoreProduction.this);
                                Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                Prod_ListView.setAdapter(myAppAdepter);
                            }
                            // The item click listener only logs; selection is tracked through each
                            // row's check box instead.
                            Prod_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    HollowProductionList row = (HollowProductionList) parent.getItemAtPosition(position);
                                    Log.d("a", "country");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set only after every row has been read without the outer try throwing.
                    Success = true;
                } else {
                    Success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection whether the load finished or threw.
            ConnectionClass.close(connect);
        }
    }

    /**
     * Binds every view field, reads the barcode text once, fills the work type spinner from a
     * resource array and wires the four buttons; it must run after setContentView, since every
     * findViewById here depends on that layout.
     */
    private void Views() {
        ProdtScan = (Button) findViewById(R.id.Btn_ProdScan);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remarks = (EditText) findViewById(R.id.remark);
        Prod_ListView = (ListView) findViewById(R.id.ProdUpdateList);
        Txt_DeptCode = (TextView) findViewById(R.id.Pro_Dept);
        TableID = (TextView) findViewById(R.id.Prod_TxtTABLE);
        TeamAllocated = (TextView) findViewById(R.id.textTeamAllocate);
        WorkTpe = (Spinner) findViewById(R.id.Spinner_WorkType);
        Txt_date = (TextView) findViewById(R.id.Production_TxtDate);
        Txt_EcNo = (TextView) findViewById(R.id.Production_TxtEcNo);
        TableName = (Spinner) findViewById(R.id.Edit_TableAllocate);
        TxtStatus = (TextView) findViewById(R.id.production_Status);
        Btn_Update = (Button) findViewById(R.id.Production_BtnUpdate);
        Txt_TeamMembersEcNo = (EditText) findViewById(R.id.TeamMembersEcNo);
        Txt_HollowType = (TextView) findViewById(R.id.production_HollowType);
        BarcodeStatus = (TextView) findViewById(R.id.production_BarcodeStatus);
        ScannedBarcode = (TextView) findViewById(R.id.FabList_TxtBARCODE1);
        // Read once at setup, so later changes to ScannedBarcode do not reach this field.
        Barcode = ScannedBarcode.getText().toString();
        sample = (TextView) findViewById(R.id.sample);
        text = (TextView) findViewById(R.id.tv5);

        // When the barcode view still shows the literal GRPBARCODE, the update button starts
        // disabled, and nothing in this class enables it again.
        if (Barcode.equals("GRPBARCODE")) {
            Btn_Update.setEnabled(false);
        }

        WorkType = (TextView) findViewById(R.id.WorkType);
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.WorkType, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        WorkTpe.setAdapter(spinnerArrayAdapter);

        // Opens ProductionScan without finishing this activity, so pressing back returns here.
        ProdtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(HollowcoreProduction.this, ProductionScan.class);
                startActivity(a);

            }
        });

        // Approve needs at least one checked row; with none it shows a toast, otherwise Insert
        // asks for confirmation.
        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean chk = false;
                // Scans the whole list rather than stopping at the first checked row, and the flag
                // ends true if any row is selected.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowProductionList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        chk = true;
                    }
                }
                if (!chk) {
                    Log.d("asd", "check1");
                    Toast.makeText(HollowcoreProduction.this, "Check Element Ids", Toast.LENGTH_SHORT).show();
                } else {

                    Log.d("asd", "check");
                    Insert();
                }
            }
        });

        // Reject needs both a checked row and a non-empty remark. The selection check comes first,
        // so with nothing checked only the toast appears and the remark is not checked.
        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean chk = false;
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowProductionList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        chk = true;
                    }
                }
                if (!chk) {
                    Toast.makeText(HollowcoreProduction.this, "Check Element Ids", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(Remarks.getText())) {
                        Remarks.setError("Enter Remarks Must..");
                        Remarks.requestFocus();
                        return;
                    } else {
                        Reject();
                    }
                }
            }
        });

        // Checks the table and work type spinners and the team member number, treating position 0
        // of each spinner as no choice.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (true) {
                    TxtStatus.setText("");
                    Txt_HollowType.setText("");
                    BarcodeStatus.setText("");

                    // Each failed spinner check focuses that spinner, puts an error on its
                    // selected view cast to TextView, and returns before the later checks.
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

                    // A blank team member number gets an error and focus but no return, so the
                    // code goes on to the combined check below.
                    if ("".equals(Txt_TeamMembersEcNo.getText().toString().trim())) {
                        Txt_TeamMembersEcNo.setError("Enter Ec No.");
                        Txt_TeamMembersEcNo.requestFocus();
                    }

                    // Matches when both spinners are chosen and the team number is blank; the body
                    // is empty, so the click ends after this check in every case.
                    if (TableName.getSelectedItemPosition() != 0 && WorkTpe.getSelectedItemPosition() != 0
                            && "".equals(Txt_TeamMembersEcNo.getText().toString().trim())) {

                    }
                }
            }
        });

    }

    /**
     * Shows a confirmation dialog that cannot be cancelled; only the yes button starts Update, and
     * the no button just shows a toast.
     */
    private void Insert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("a", "update");
                // The text is a zero-padded year.month.day, two spaces, 24-hour time and a
                // trailing space. It is stored in currentDateandTime before execute, so the
                // background task reads a value set on the UI thread.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                currentDateandTime = sdf.format(new Date());
                Update runner = new Update();
                // The string argument is ignored, because Update.doInBackground never reads its
                // parameters.
                runner.execute("");

            }


        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });

        // Blocks back presses and outside taps from dismissing the dialog, so the user must pick
        // yes or no.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same confirmation flow as Insert, but it starts the Reject task, which reads the remark in
     * its own onPreExecute.
     */
    private void Reject() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Reject This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("a", "plan");
                Reject runner = new Reject();
                runner.execute("");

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
     * Clears the list at once and refills it after one second. A caller that notifies the adapter
     * right after this shows an empty list until the reload runs, and because rows are rebuilt
     * from the database, every earlier check-box selection is lost.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * The Handler binds to the calling thread's looper, so the runnable runs on that thread after
     * the delay, and that includes its database query; content() is called from onPostExecute,
     * which is the UI thread.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                try {
                    conn = ConnectionClass.CONN(Server);

                    if (conn == null) {
                        Success = false;

                    } else {
                        // Same query as onCreate, so the reloaded list matches what a fresh launch
                        // would show.
                        String query11 = "Select GRPBARCODE, PROJCODE,TABLEALLOCATENAME,TABLEALLOCATEID from DESIGNING WHERE HOLLOWTYPE = 'Y' and PRODSTATUS = 'N' and PLANINGSTATUS = 'Y'  and BRANCODE = ? GROUP BY GRPBARCODE, PROJCODE,TABLEALLOCATENAME,TABLEALLOCATEID ";
                        PreparedStatement stmt2 = conn.prepareStatement(query11);
                        stmt2.setString(1, BRANCH);
                        ResultSet rs8 = stmt2.executeQuery();

                        if (rs8 != null) {
                            while (rs8.next()) {
                                try {
                                    itemsArrayList.add(new HollowProductionList(rs8.getString("GRPBARCODE"),
                                            rs8.getString("PROJCODE"),
                                            rs8.getString("TABLEALLOCATENAME"),
                                            rs8.getString("TABLEALLOCATEID"))
                                    );
                                    // Builds and sets a new adapter for each row added, so a
                                    // search filter applied earlier is dropped and the list shows
                                    // every loaded row.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowcoreProduction.this);
                                    Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    Prod_ListView.setAdapter(myAppAdepter);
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

                } finally {
                    // Closes this local connection and leaves the shared connect field untouched.
                    ConnectionClass.close(conn);
                }
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Adapter over the list it is given, held in DESIGNING. getFilter replaces DESIGNING with a
     * filtered list while the activity's itemsArrayList stays full, and each row's checked state
     * is kept in its HollowProductionList rather than in the view.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<HollowProductionList> DESIGNING;
        public Context context;
        ArrayList<HollowProductionList> arraylist;
        private int selectedPosition = -1;
        LayoutInflater inflater;

        private MyAppAdepter(List<HollowProductionList> productionList, Context context) {
            DESIGNING = productionList;
            this.context = context;
            arraylist = new ArrayList<HollowProductionList>();
            // addAll copies references, so arraylist holds the same row objects that DESIGNING
            // held at construction.
            arraylist.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        public class ViewHolder {
            TextView Barcode, brandcode, Table, Element, AllocateTableName;
            CheckBox checkBox;

        }

        @Override
        public int getCount() {
            // Counts the list on show, which after filtering can be shorter than itemsArrayList.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the row; code that needs the row object must
            // index DESIGNING.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates a fresh row layout on every call and ignores the recycled view, so each call
         * rebuilds the holder and its listeners. The project code and branch views are hidden, and
         * the barcode, table name and table ID are shown.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {


            LayoutInflater inflater = getLayoutInflater();
            View listViewItem = inflater.inflate(R.layout.productionlist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) listViewItem.findViewById(R.id.ProdBarCode);
            viewHolder.Table = (TextView) listViewItem.findViewById(R.id.ProdTable);
            viewHolder.Element = (TextView) listViewItem.findViewById(R.id.ProdElement);
            viewHolder.AllocateTableName = (TextView) listViewItem.findViewById(R.id.AllocateTableName);
            viewHolder.brandcode = (TextView) listViewItem.findViewById(R.id.brandcode);
            viewHolder.checkBox = (CheckBox) listViewItem.findViewById(R.id.confirm);
            viewHolder.brandcode.setVisibility(View.GONE);
            viewHolder.Element.setVisibility(View.GONE);
            viewHolder.Table.setVisibility(View.VISIBLE);
            viewHolder.AllocateTableName.setVisibility(View.VISIBLE);
            listViewItem.setTag(viewHolder);


            // The check box carries its row object as a tag, set further down, so a click writes
            // the new checked state straight into the model that Approve and Reject read.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    HollowProductionList row = (HollowProductionList) cb.getTag();
                    row.setSelected(cb.isChecked());

                }
            });

            // The empty-string prefix turns a null field into the text null instead of throwing.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            viewHolder.Barcode.setTextColor(Color.BLACK);

            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Table.setTextColor(Color.BLACK);

            viewHolder.AllocateTableName.setText("" + DESIGNING.get(position).getTableID());
            viewHolder.AllocateTableName.setTextColor(Color.BLACK);

            viewHolder.Element.setText("" + DESIGNING.get(position).getProjectCode());
            viewHolder.Element.setTextColor(Color.BLACK);

            // Restoring the checked state from the model keeps a selection when the row is
            // redrawn, for example after scrolling or filtering.
            HollowProductionList row = DESIGNING.get(position);
            viewHolder.checkBox.setChecked(row.isSelected());
            viewHolder.checkBox.setTag(row);

            // Each click listener captures position and reads DESIGNING at click time, so it uses
            // whichever list is current when tapped.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                }
            });

            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Project Code:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_LONG).show();
                }
            });

            viewHolder.AllocateTableName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Allocated Table:" + DESIGNING.get(position).getTableID(), Toast.LENGTH_LONG).show();
                }
            });
            listViewItem.setTag(viewHolder);

            return listViewItem;
        }


        public Locale getfilter() {
            return null;
        }


        /**
         * Returns a new Filter on each call. performFiltering runs off the UI thread and compares
         * barcodes without regard to case by upper-casing both sides, so a query of ab12 keeps a
         * barcode XAB123 and drops AB21. A null or empty query returns itemsArrayList itself.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<HollowProductionList> tempList = new ArrayList<HollowProductionList>();
                        // keep the items whose barcode contains the search text
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                // Matching entries are the same objects as in itemsArrayList.
                                tempList.add(itemsArrayList.get(i));
                            }

                        }
                        results.count = tempList.size();
                        results.values = tempList;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // DESIGNING now points to the filtered list, or back to itemsArrayList for an
                    // empty query; the cast holds because both branches above store an ArrayList.
                    DESIGNING = (ArrayList<HollowProductionList>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

    }

    /**
     * Inflates four menu resources into one menu and wires search, refresh, logout and change
     * password; each findItem comes after the inflate that adds its item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem itemUpdate = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem items = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepwd = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(items);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The null check covers a search typed before any row has loaded, because the
                // adapter is only created when a row arrives.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's default handling of the change in place.
                return false;
            }
        });

        // Refresh restarts this activity by calling finish and then startActivity, with
        // transitions suppressed on both, so onCreate reloads the list from the database.
        itemUpdate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowcoreProduction.this, HollowcoreProduction.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        // Opens LogInClass with CLEAR_TOP and NEW_TASK and finishes this screen; the stored
        // preferences stay as they are.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent logout = new Intent(HollowcoreProduction.this, LogInClass.class);
                logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(logout);
                finish();
                return false;
            }
        });

        // Same flags and finish as logout, but the target is ChangePassword.
        changepwd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent changepwd = new Intent(HollowcoreProduction.this, ChangePassword.class);
                changepwd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(changepwd);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Marks the barcode of each selected row as produced, stamped with this user and
     * currentDateandTime.
     */
    private class Update extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            connect = ConnectionClass.CONN(Server);
            try {
                if (connect == null) {
                    Log.d("z", "fail");
                    Success = false;
                    return "Approval failed";
                } else {
                    Log.d("a", "update1");
                    Log.d("a", "update2");
                    for (int i = 0; i < itemsArrayList.size(); i++) {
                        HollowProductionList row = itemsArrayList.get(i);
                        if (row.isSelected()) {
                            Log.d("a", "update3");
                            // Keys on GRPBARCODE, so every DESIGNING line sharing that group
                            // barcode is marked. The PRODSTATUS='N' condition leaves a line that
                            // is already marked with its first user and date.
                            String DesignerTeamMemberEcno = "UPDATE DESIGNING SET  PRODSTATUS = 'Y' ,PRODUPDATEUSER = ?,PRODUPDATEDATE = ?   where GRPBARCODE =?  and PRODSTATUS='N' ";
                            Log.d("query", DesignerTeamMemberEcno);
                            PreparedStatement preparedStmt = connect.prepareStatement(DesignerTeamMemberEcno);
                            // Reads the employee number from the text view while on the background
                            // thread.
                            preparedStmt.setString(1, Txt_EcNo.getText().toString());
                            preparedStmt.setString(2, currentDateandTime);
                            preparedStmt.setString(3, row.getBarcode());
                            preparedStmt.executeUpdate();
                        } else {
                            Log.d("z", "check9");
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("z", "check10");
                return "Approval failed";
            } finally {
                ConnectionClass.close(connect);
            }
            // A failure string comes back when the connection does not open or an update throws,
            // so onPostExecute shows the success text and reloads only when every update ran.
            return "Added successfully";
        }

        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread. On success it calls content(), and the notify right after it
            // shows an empty list for about a second until refresh refills it.
            sample.setVisibility(View.VISIBLE);

            if (r.equals("Added successfully")) {
                sample.setText("Approval  Successfully");
                content();
                myAppAdepter.notifyDataSetChanged();
            } else {
                sample.setText(r);
            }
        }
    }

    /**
     * Writes the form's team number, work type and table choice for the scanned barcode into
     * DESIGNING and marks it produced; the inputs are copied from the views in onPreExecute on the
     * UI thread.
     */
    private class UpdateValue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, TABLEVALUE, ECNOVALUE, WORK, Table = "Empty", TeamEcNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            TABLEVALUE = TableID.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            WORK = WorkTpe.getSelectedItem().toString();
            Table = TableName.getSelectedItem().toString();
            TeamEcNo = Txt_TeamMembersEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            PreparedStatement statement;
            String resultset = null;

            try {
                connect = ConnectionClass.CONN(Server);

                // Both the production and the fabrication user and date columns get the same
                // employee number and Txt_date text; the WHERE has no status condition, so it
                // overwrites any row with that group barcode.
                String query = "UPDATE  DESIGNING SET  ECNO = ?,WORKTYPE = ?," +
                        "TABLEALLOCATE = ?, PRODSTATUS = 'Y'," +
                        "PRODUPDATEUSER = ? ," +
                        "PRODUPDATEDATE = ?," +
                        "FABUPDATEUSER = ?, FABUPDATEDATE = ?" +
                        " WHERE GRPBARCODE = ?";
                Log.d("update", query);
                statement = connect.prepareStatement(query);
                statement.setString(1, TeamEcNo);
                statement.setString(2, WORK);
                statement.setString(3, Table);
                statement.setString(4, Txt_EcNo.getText().toString());
                statement.setString(5, Txt_date.getText().toString());
                statement.setString(6, Txt_EcNo.getText().toString());
                statement.setString(7, Txt_date.getText().toString());
                statement.setString(8, BARCODEVALUE.toString().trim());
                statement.executeUpdate();
                statement.close();

                resultset = "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                resultset = e.getMessage().toString();
            } catch (Exception ex) {
                resultset = ex.getMessage().toString();
            }
            return resultset;
        }

        @Override
        protected void onPostExecute(String args) {
            if (args.equals("Added SuccessFully")) {
                WorkTpe.setSelection(0);
                TableName.setSelection(0);
                Txt_TeamMembersEcNo.setText("");
            }
        }
    }

    /**
     * Sets STATUS to Y in MASTER_TABLE for the table name chosen in the spinner, which
     * onPreExecute copies on the UI thread.
     */
    private class UpdateValue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, TABLEVALUE, ECNOVALUE, WORK, Table, TeamEcNo, PROJCODEVALUE, LENGTHVALUE, WIDTHVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Table = TableName.getSelectedItem().toString();
            TeamEcNo = Txt_TeamMembersEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            PreparedStatement statement;
            String resultset = null;

            try {
                connect = ConnectionClass.CONN(Server);
                String query = "UPDATE  MASTER_TABLE SET " +
                        "  STATUS = 'Y' " +
                        "WHERE TABLENAME = ?";
                statement = connect.prepareStatement(query);
                statement.setString(1, Table);
                statement.executeUpdate();
                statement.close();

                resultset = "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                resultset = e.getMessage().toString();
            } catch (Exception ex) {
                resultset = ex.getMessage().toString();
            }
            return resultset;
        }

        @Override
        protected void onPostExecute(String args) {
            if (args.equals("Added SuccessFully")) {
                WorkTpe.setSelection(0);
                TableName.setSelection(0);
                Txt_TeamMembersEcNo.setText("");
            }
        }
    }

    /**
     * For each selected row, frees its table in MASTER_TABLE, marks the row's barcode as rejected
     * in DESIGNING with the remark appended, and sends an SMS to the branch's QC number.
     */
    private class Reject extends AsyncTask<String, Void, String> {
        String TABLEID, TABLE1STATUS, STATUS, Rms;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Rms = Remarks.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The try wraps the whole loop, so the first exception stops processing of every
            // remaining selected item. doInBackground then returns a failure string, and
            // onPostExecute shows it without reloading the list.
            try {
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                    return "Reject failed";
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String message = sdf.format(new Date());
                    for (int i = 0; i < itemsArrayList.size(); i++) {
                        HollowProductionList row = itemsArrayList.get(i);
                        if (row.isSelected()) {
                            Log.d("regteam2", "check");

                            // Keyed by the row's project code as TABLEID. TABLE1STATUS and STATUS
                            // are task fields, so when no row is found they keep the previous
                            // item's values.
                            String query3 = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ?";
                            Log.d("query3", query3);
                            Log.d("regteam3", "check");
                            PreparedStatement stmt3 = connect.prepareStatement(query3);
                            stmt3.setString(1, row.getProjectCode());
                            ResultSet r = stmt3.executeQuery();
                            if (r.next()) {
                                TABLE1STATUS = r.getString("TABLE1STATUS");
                                STATUS = r.getString("STATUS");
                            }

                            String query5 = null;
                            // TABLE1STATUS takes priority: with both flags Y only TABLE1STATUS
                            // becomes N, and with neither flag Y no table update runs.
                            if ("Y".equals(TABLE1STATUS)) {
                                query5 = "update MASTER_TABLE set TABLE1STATUS='N' where TABLEID = ? and BRANCHCODE=?";
                            } else if ("Y".equals(STATUS)) {
                                query5 = "update MASTER_TABLE set STATUS='N' where TABLEID = ? and BRANCHCODE=?";
                            }

                            if (query5 != null) {
                                Log.d("x", query5);

                                PreparedStatement preparedStmt5 = connect.prepareStatement(query5);
                                preparedStmt5.setString(1, row.getProjectCode());
                                preparedStmt5.setString(2, BRANCH);
                                preparedStmt5.executeUpdate();
                                preparedStmt5.close();
                            }

                            // REMARKS += appends, so a remark of crack adds @crack after any text
                            // already stored. Setting PLANINGSTATUS to N drops the barcode from
                            // the load query.
                            String query = "UPDATE DESIGNING SET PLANINGSTATUS ='N',REMARKS +=? ,PRODUPDATEUSER = ? where GRPBARCODE =? and PRODSTATUS='N' and HOLLOWTYPE='Y'";
                            Log.d("query", query);
                            PreparedStatement preparedStmt = connect.prepareStatement(query);
                            preparedStmt.setString(1, "@" + Rms);
                            preparedStmt.setString(2, Txt_EcNo.getText().toString());
                            preparedStmt.setString(3, row.getBarcode());
                            preparedStmt.executeUpdate();
                            preparedStmt.close();

                            // notify the branch QC by SMS
                            SendSms sm = new SendSms();
                            String oppoMobileNo = null;
                            String message1 = null;
                            // Fetches the QC numbers for section 13; only the first returned row
                            // is read below.
                            String query1 = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=13";
                            Log.d("fabqry", query1);
                            Statement stmt11 = connect.createStatement();
                            ResultSet rs2 = stmt11.executeQuery(query1);

                            // The preset number stays unless BRANCH is 1, 3, 4, 5 or 6, in which
                            // case that branch's column from the first row replaces it.
                            oppoMobileNo = "9000000000";
                            message1 = "Payment Update. Project Name: Fabrication Dept. Employee Name: Mould Checking QC , Follow Up Type :'" + row.getBarcode() + "' Discussion: '" + Rms + "' Next Followup date :'" + message + "'";
                            // If the query returns no row, the branch lookup is skipped and the
                            // SMS still goes to the preset number.
                            if (rs2 != null) {
                                if (rs2.next()) {
                                    try {
                                        if (BRANCH.equals("1")) {
                                            oppoMobileNo = rs2.getString("HOQCMOBNO");
                                        } else if (BRANCH.equals("3")) {
                                            oppoMobileNo = rs2.getString("OPMQCMOBNO");
                                        } else if (BRANCH.equals("4")) {
                                            oppoMobileNo = rs2.getString("CHNQCMOBNO");
                                        } else if (BRANCH.equals("5")) {
                                            oppoMobileNo = rs2.getString("TUTQCMOBNO");
                                        } else if (BRANCH.equals("6")) {
                                            oppoMobileNo = rs2.getString("HYDQCMOBNO");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("mobileno", oppoMobileNo);
                                Log.d("mobileno", message1);
                                Log.d("branch", BRANCH);
                                sm.SendOnlineSms(oppoMobileNo, message1);
                            }

                        } else {
                            Log.d("z", "check9");
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("z", "check10");
                return "Reject failed";
            } finally {
                ConnectionClass.close(connect);
            }


            return "Reject successfully";
        }

        @Override
        protected void onPostExecute(String r) {
            // On success it shows the confirmation, clears the remark and reloads; on failure it
            // shows the failure text and keeps the current selections.
            sample.setVisibility(View.VISIBLE);
            if (r.equals("Reject successfully")) {
                sample.setText("Rejected successfully");
                // The remark is cleared only on the success text.
                Remarks.setText("");
                content();
                myAppAdepter.notifyDataSetChanged();
            } else {
                sample.setText(r);
            }
        }
    }

}
