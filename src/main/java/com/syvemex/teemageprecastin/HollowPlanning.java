/*
 * Shows the hollow-type DESIGNING rows that still await planning for the signed-in employee's
 * branch and lets the user mark a scanned barcode as planned. Views() reads the server, branch and
 * EcNo from SharedPreferences, loads the rows over JDBC into itemsArrayList, and wires the scan
 * and update buttons. The update button clears old messages and opens a yes/no dialog. On yes,
 * Alert() looks up the barcode's cast-QC and planning flags; only when QC is "Y" and planning is
 * "N" does it start Addvalue to write the planned flag, then content() empties the list and
 * refresh() reloads it. The search box filters the shown rows by barcode substring through
 * MyAppAdepter's Filter.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Portrait-only screen whose state lives in fields shared by the UI handlers, the dialog, the
 * reload runnable and the background update task.
 */
public class HollowPlanning extends AppCompatActivity {
    Button Btn_PlanningScan;
    ListView PlanningListView;
    TextView TxtPlanningStatus;
    private boolean Success = false;
    String EMPBRAN;
    TextView Txt_CurrentTime,Txt_DeptCode,Txt_EcNo,Txt_PreviousStage,Txt_AlreadyUpdated;
    TextView Txt_UpdatedTime,Txt_PreviousStatus,Txt_Alert;
    /**
     * The one list behind the adapter: Views() and refresh() append to it, content() clears it,
     * and the search filter copies from it or hands it back whole.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    ConnectionClass con = new ConnectionClass();
    /**
     * Static, so it is reachable from other classes; Alert() and Addvalue read its text as the
     * barcode to look up and update.
     */
    public static TextView ScannedBarcode;
    private MyAppAdepter myAppAdepter;
    Connection connect;
    public String FabStatus;
    public String Timing;
    String Server,PlantStatus,CastQcStatus,BRANCH;
    public static Button Btn_Update;
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    String PlantUpdateDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowplanning);
        // Binding, preference reads, the first list load and the button wiring all happen here,
        // before orientation is locked.
        Views();
        // force portrait only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_PlanningScan = findViewById(R.id.Btn_HollowPlanningScan);
        PlanningListView = findViewById(R.id.HollowPlanningUpdateList);
        Txt_CurrentTime =  findViewById(R.id.HollowPlanning_TxtCurrentTime);
        Txt_UpdatedTime =  findViewById(R.id.HollowPlanning_TxtUpdatedTime);
        Txt_PreviousStatus = findViewById(R.id.HollowPlanning_TxtPreStatus);
        TxtPlanningStatus =  findViewById(R.id.HollowPlanning_TxtStatus);
        Txt_DeptCode = findViewById(R.id.HollowPlanning_Dept);
        Txt_EcNo =  findViewById(R.id.HollowPlanning_TxtEcNo);
        Txt_PreviousStage = findViewById(R.id.HPlanning_TxtPreviouseStage);
        Txt_Alert = findViewById(R.id.HPlanning_TxtAlert);
        Txt_AlreadyUpdated = findViewById(R.id.HPlanning_TxtAlreadyUpdated);
        ScannedBarcode = findViewById(R.id.HPlanning_TxtBarcode);
        Btn_Update = findViewById(R.id.HPlanning_BtnUpdated);

        // The "EcNo" preference file supplies the employee number, branch and server; a missing
        // key reads as "0".
        SharedPreferences prefers = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EmpEcno = prefers.getString("EcNo", "0");
        EMPBRAN = prefers.getString("EMPBRAN", "0");
        BRANCH = prefers.getString("EMPBRAN", "0");
        Server = prefers.getString("Server", "0");

        // Both labels show the EcNo. Txt_EcNo's text later becomes PLANINGUPDATEUSER in Addvalue.
        Txt_DeptCode.setText(EmpEcno);
        Txt_EcNo.setText(EmpEcno);

        try {
            // A null connection leaves the list empty and no adapter set.
            connect = ConnectionClass.CONN(Server);
            if(connect==null){
                Success = false;
            }
            else{
                // Only rows flagged hollow and not yet planned for this branch are listed;
                // refresh() runs the same query.
                String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'Y'  and PLANINGSTATUS = 'N' and BRANCODE = ? ";

                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();

                if (rs != null) {
                    // Each row is appended, then a new adapter over that same list is set, so the
                    // last adapter set covers every row. With zero rows no adapter is set and
                    // myAppAdepter stays null, which the search listener checks for.
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"),rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("ELEIDNAME")));

                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowPlanning.this);
                            PlanningListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                            PlanningListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                // The connection is closed through the statement that used it.
                stmt.getConnection().close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        Btn_PlanningScan.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HollowPlantScan for scanning a barcode.
                Intent intent = new Intent(HollowPlanning.this, HollowPlantScan.class);
                startActivity(intent);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results from an earlier update are cleared before the dialog asks again, so only
                // the new outcome is shown.
                Txt_Alert.setText("");
                Txt_AlreadyUpdated.setText("");
                Txt_PreviousStage.setText("");
                Alert();
            }
        });
    }

    /**
     * Empties the shared list and redraws it, then schedules the reload one second later.
     */
    public void content() {
        itemsArrayList.clear();
        myAppAdepter.notifyDataSetChanged();
        final int delay = 1000;
        refresh(delay);
    }
    /**
     * The Handler is bound to the calling thread's looper. Here that is the main thread, because
     * content() is called from the dialog click, so the runnable also runs there.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    connect = ConnectionClass.CONN(Server);
                    if(connect==null){
                        Success = false;
                    }
                    else {
                        // Same query as the first load. Rows go into the list content() just
                        // emptied, so rows do not double.
                        String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'Y'  and PLANINGSTATUS = 'N' and BRANCODE = ? ";

                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"),rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("ELEIDNAME")));

                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowPlanning.this);
                                    PlanningListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                                    PlanningListView.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                        stmt.getConnection().close();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
        // The reload is not repeated: it runs once after the given delay.
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Builds the confirmation dialog. All lookup and update logic lives in its "yes" handler.
     */
    private void Alert ()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HollowPlanning.this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reset before each lookup so values from an earlier barcode can't decide this
                // one.
                PlantUpdateDate = null;
                CastQcStatus = null;
                PlantStatus = null;
                try {
                    connect = ConnectionClass.CONN(Server);
                    // The barcode is matched within the employee's branch (EMPBRAN).
                    String query1 = "Select PLANINGUPDATEDATE,CASTQCSTATUS,PLANINGSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?" ;
                    PreparedStatement stmt = connect.prepareStatement(query1);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, EMPBRAN);
                    Log.e("query", query1);
                    ResultSet rs = stmt.executeQuery();
                    // The connection is kept before the statement may be closed inside the if, so
                    // it can be closed even when no row matches.
                    Connection lookupConn = stmt.getConnection();

                    if(rs.next()){
                        PlantUpdateDate =rs.getString("PLANINGUPDATEDATE");
                        CastQcStatus =rs.getString("CASTQCSTATUS");
                        PlantStatus =rs.getString("PLANINGSTATUS");
                        rs.close();
                        stmt.close();
                    }
                    lookupConn.close();
                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
               // When no row matches the scanned barcode and branch, these three fields stay
               // null. A null status matches none of the branches, so nothing is shown.
               if("N".equals(CastQcStatus)){
                    // QC "N" means the post-pour check is still pending, and planning is not
                    // allowed.
                    Txt_PreviousStatus.setText("Hollow Post Pour Checking Pending..");
                }
                else {
                    // Example: CASTQCSTATUS "Y" with PLANINGSTATUS "N" takes this path; QC "Y"
                    // with planning "Y" falls to the already-updated branch.
                    if ("Y".equals(CastQcStatus) && "N".equals(PlantStatus)) {
                        // The pattern puts two spaces between date and time and a trailing space.
                        // This exact text reaches PLANINGUPDATEDATE through Txt_CurrentTime.
                        DateFormat date = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        final String date1 = date.format(new Date());
                        Txt_CurrentTime.setText(date1);
                        // Addvalue reads Txt_CurrentTime and Txt_EcNo when it runs, so the time
                        // has to be set on the line before.
                        new Addvalue().execute("");
                        Txt_Alert.setText("Hollow Planning work Updated for this Barcode");
                        String maintxt = Txt_Alert.getText().toString();
                        SpannableString ss = new SpannableString(maintxt);
                        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                        // In "Hollow Planning work Updated for this Barcode", characters 20 to 27
                        // are the space before "Updated" and the word itself, so " Updated" turns
                        // blue.
                        ss.setSpan(fcsBlue, 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alert.setText(ss);
                        // content() empties the shared list and notifies the adapter. The reload
                        // then rebuilds the adapter.
                        myAppAdepter.notifyDataSetChanged();
                        content();
                    }
                    else if ("Y".equals(PlantStatus)) {
                        // Reached when QC is not "N" and planning is "Y". Any other mix, such as
                        // QC "Y" with a null planning flag, shows no message.
                        Txt_AlreadyUpdated.setText("This Barcode is Already Updated..");
                        Txt_AlreadyUpdated.setTextColor(Color.RED);
                    }
                }
            }
        });
        // "No" only shows a toast; no lookup or update runs.
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog closes only through yes or no.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into one menu, and each item is looked up by id in the
        // combined menu.
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refereshItem = menu.findItem(R.id.action_refresh);
        MenuItem logoutItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassItem = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed without further action; filtering happens as the text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //Text Change In search view filter the data in adapter
                if (myAppAdepter != null) {
                    // Each keystroke builds a new Filter, which takes a fresh snapshot of
                    // itemsArrayList.
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        logoutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Logout goes back to LogInClass with NEW_TASK and CLEAR_TOP and finishes this
                // screen.
                Intent intent = new Intent(HollowPlanning.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        refereshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Refresh restarts this activity with no transition animation, so onCreate runs
                // again and the list is reloaded from the database.
                Intent intent = new Intent(HollowPlanning.this, HollowPlanning.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        changepassItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens ChangePassword with the same flags as logout and finishes this screen.
                Intent intent = new Intent(HollowPlanning.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Writes the planned flag off the main thread. The barcode is taken in onPreExecute on the
     * main thread, and the result string goes back to onPostExecute.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE =  ScannedBarcode.getText().toString();
        }
        @Override
        protected String doInBackground(String... param) {
            try {
                connect = ConnectionClass.CONN(Server);

                // Marks the row planned, with the user taken from Txt_EcNo's text and the date
                // from Txt_CurrentTime's text, for the trimmed captured barcode.
                String Query2 = "UPDATE  DESIGNING SET  PLANINGSTATUS = 'Y',  PLANINGUPDATEUSER = ?," +
                        "PLANINGUPDATEDATE = ? WHERE BARCODE = ?";

                PreparedStatement ps2 = connect.prepareStatement(Query2);
                ps2.setString(1, Txt_EcNo.getText().toString());
                ps2.setString(2, Txt_CurrentTime.getText().toString());
                ps2.setString(3, BARCODEVALUE.toString().trim());
                ps2.executeUpdate();
                ps2.getConnection().close();
                ps2.close();
                // This exact text is the success marker that onPostExecute compares against.
                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            // Any other returned text is an exception message and is shown as an error toast.
            // Success shows nothing here, because Alert() has already set its message.
            if (!msg.equals("Added successfully")) {
                Toast.makeText(getApplicationContext(), "Error:" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows whatever list DESIGNING points to: at first the shared itemsArrayList, and after a
     * non-empty search the filtered copy that publishResults installs.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<FabricationList1> DESIGNING;
        public Context context;
        ArrayList<FabricationList1> arraylist;
        LayoutInflater inflater;
        private MyAppAdepter(List<FabricationList1> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arraylist = new ArrayList<FabricationList1>();
            arraylist.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows DESIGNING, so it changes when the filter swaps the list.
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
        public View getView(final int position, View v, ViewGroup parent) {

            MyAppAdepter.ViewHolder viewHolder;
            LayoutInflater inflater = getLayoutInflater();
            View rowView = inflater.inflate(R.layout.fablist1, parent, false);
            // configure view holder
            viewHolder = new MyAppAdepter.ViewHolder();
            viewHolder.Barcode = rowView.findViewById(R.id.FabBarCode1);
            viewHolder.Table = rowView.findViewById(R.id.FabTable1);
            viewHolder.Element = rowView.findViewById(R.id.FabElement1);
            viewHolder.Element = rowView.findViewById(R.id.FabElement1);
            rowView.setTag(viewHolder);

            // fill data
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());

            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.Table.setTextColor(Color.BLACK);
            viewHolder.Element.setTextColor(Color.BLACK);
            return rowView;
        }

        public Filter getFilter() {
            // The snapshot is copied when getFilter() is called, so rows loaded later are not
            // searched until the next keystroke asks for a new filter.
            final ArrayList<FabricationList1> snapshot = new ArrayList<FabricationList1>(itemsArrayList);
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    //If there's nothing to filter on, return the original data for your list

                    if (constraint != null && constraint.length() > 0) {

                        ArrayList<FabricationList1> filterList = new ArrayList<FabricationList1>();
                        for (int i = 0; i < snapshot.size(); i++) {
                            if ((snapshot.get(i).getBarcode().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())) {
                                // Matches are rebuilt as new FabricationList1 objects from
                                // barcode, table name and element id, not taken from the snapshot
                                // itself.
                                FabricationList1 DESIGNING = new FabricationList1(snapshot.get(i).getBarcode(),
                                        snapshot.get(i).getTableName(), snapshot.get(i).getElementID());

                                filterList.add(DESIGNING);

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

                /**
                 * Notify about filtered list to ui
                 *
                 * @param constraint text
                 * @param results    filtered result
                 */
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing DESIGNING makes getCount and getView use the filtered list.
                    // Clearing the search puts itemsArrayList back.
                    DESIGNING = (ArrayList<FabricationList1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Holds a row's three TextViews and is stored as the row view's tag.
         */
        public class ViewHolder {
            TextView Barcode;
            TextView Table;
            TextView Element;

        }

        public Locale getfilter() {
            return null;
        }
    }
}
