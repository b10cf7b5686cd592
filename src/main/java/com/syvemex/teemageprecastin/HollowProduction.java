/*
 * Runs a branch's hollow production step: it lists group barcodes of DESIGNING rows that are
 * hollow, planned and not yet produced, and marks one scanned barcode as produced. On creation it
 * reads the server and branch code from shared preferences, fills a spinner with free tables from
 * MASTER_TABLE and fills a searchable list with the pending barcodes. The Update button checks
 * that a table is chosen and an EcNo is typed, then opens a confirmation dialog. On yes, the
 * dialog reads the barcode's status row and updates only when planning is done and production is
 * not. The update runs two background tasks, one marking the design rows produced and one marking
 * the chosen table used, then reloads the list after a short delay. The list adapter and its
 * filter work on itemsArrayList, the same list the activity fills and clears.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HollowProduction extends AppCompatActivity {
    Button HollowProdtScan;
    ListView HollowProd_ListView;
    TextView Txt_AlreadyUpdated,Txt_PreviousStage,Txt_Alert;
    /**
     * Pending group barcodes. The adapter is built on this same list, so clearing or filling it
     * changes what the list shows.
     */
    private ArrayList<ProdListView> itemsArrayList = new ArrayList<ProdListView>();
    private MyAppAdepter myAppAdepter;
    ConnectionClass con = new ConnectionClass();
    /**
     * Set true once the pending-barcode query runs and false when no connection is made;
     * DetailsList reads it to decide whether to rebuild the adapter.
     */
    private boolean Success = false;
    Connection connect;
    /**
     * Static, so these are reachable without an instance; every call to Views() reassigns them to
     * the current layout's views.
     */
    public static TextView ScannedBarcode;
    public static Button Btn_Update;
    TextView Txt_DeptCode;
    /**
     * Both are read from preferences; EMPBRAN is bound to BRANCODE in the list and status queries.
     */
    String Server,EMPBRAN;
    /**
     * Barcode is read once during setup. The three status strings are filled by the confirmation
     * dialog from the barcode's DESIGNING row.
     */
    String  Barcode,  PlanStatus, ProductionStatus,Type;
    TextView Txt_UpdateDate,Txt_EcNo;
    Spinner Table;
    EditText EcNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowproduction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {

        HollowProdtScan = (Button) findViewById(R.id.Btn_HollowProdScan);
        HollowProd_ListView = (ListView) findViewById(R.id.HollowProdUpdateList);
        Txt_DeptCode = (TextView) findViewById(R.id.HProduction_ListDeptCode);
        ScannedBarcode = (TextView) findViewById(R.id.HollowProd_Barcode);
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = (Button) findViewById(R.id.HollowProduction_BtnUpdate);
        Txt_UpdateDate = (TextView) findViewById(R.id.HollowProd_TxtUpdateDate);
        Txt_EcNo = (TextView) findViewById(R.id.HollowProd_TxtEcNo);
        Txt_PreviousStage = (TextView) findViewById(R.id.HollowProd_TxtPreviousStage);
        Txt_Alert = (TextView) findViewById(R.id.HollowProd_TxtAlert);
        Txt_AlreadyUpdated = (TextView)findViewById(R.id.HollowProd_TxtAlreadyUpdate);

        Table = (Spinner)findViewById(
                R.id.Spinner_HollowTableAllocate);

        EcNo = (EditText) findViewById(
                R.id.HollowTeamMembersEcNo);

        // Every value comes from the "EcNo" preferences file, and a missing key yields "0".
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String s1 = sh.getString("EcNo", "0");
        EMPBRAN = sh.getString("EMPBRAN","0");
        Txt_EcNo.setText(s1);

        Server = sh.getString("Server", "0");
        Txt_DeptCode.setText(s1);

        // While the barcode view still shows the literal "BARCODE", Update starts disabled.
        if (Barcode.equals("BARCODE")){Btn_Update.setEnabled(false); }
        try
        {

            // Loads table names with STATUS 'N'. UpdateValue1 sets the chosen table to 'Y', so an
            // allocated table drops out of this spinner on the next load.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Toast.makeText(HollowProduction.this, "Error", Toast.LENGTH_SHORT).show();
            } else {

                String Query = "select TABLENAME from MASTER_TABLE where STATUS = 'N'" ;
                PreparedStatement preparedStatement = connect.prepareStatement(Query);
                ResultSet rs = preparedStatement.executeQuery();
                ArrayList<String> arraylist = new ArrayList<>();
                while (rs.next()) {
                    arraylist.add(rs.getString("TABLENAME"));

                }
                // Closes the connection through the statement that used it.
                ConnectionClass.close(preparedStatement.getConnection());

                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(this,
                                android.R.layout.simple_list_item_1, arraylist);

                // attaching data adapter to spinner
                Table.setAdapter(adapter);
                // The prompt is inserted after the adapter is attached. ArrayAdapter keeps the
                // list it was given, so the prompt still shows first, and spinner position 0 means
                // no table is chosen, which the Update check relies on.
                arraylist.add(0, "Select Table");
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        try
        {
            connect = ConnectionClass.CONN(Server);

            if (connect == null) {
                Success = false;
            } else {
                // Same query as the delayed reload in refresh(), so the first load and later
                // reloads give the same rows.
                String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PRODSTATUS = 'N' and PLANSTATUS = 'Y' and BRANCODE = ? and [GRPBARCODE]  is NOT NULL" ;

                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, EMPBRAN);
                Log.d("query",query);
                ResultSet rs = st.executeQuery();
                if (rs != null)
                {
                    // The adapter is rebuilt for every row. With zero rows no adapter is set and
                    // myAppAdepter stays null, which is why the search listener checks for null.
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowProduction.this);
                            HollowProd_ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                            HollowProd_ListView.setAdapter(myAppAdepter);
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {

                    Success = false;
                }
                ConnectionClass.close(st.getConnection());
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Opens the scanning screen.
        HollowProdtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewIntent = new Intent(HollowProduction.this, HollowProductionScan.class);
                startActivity(NewIntent);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Txt_AlreadyUpdated.setText("");
                Txt_PreviousStage.setText("");
                Txt_Alert.setText("");




                // Checks run in order: table first, then EcNo, and the dialog opens only when both
                // pass.
                if (Table.getSelectedItemPosition()==0){
                    Table.requestFocus();
                    ((TextView)Table.getSelectedView()).setError("Select Table Name");


                }
                else if (EcNo.getText().length() == 0){
                    EcNo.setError("Enter Ec No.");
                    EcNo.requestFocus();

                } else{

                    Alert();

                }



            }
        });
    }
    /**
     * Empties the shared list right away and reloads it 1000 ms later. In between, the view shows
     * no rows.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }
    private void refresh(int milliseconds) {
        // A Handler created with no looper argument posts to the calling thread's looper, so the
        // reload and its database query run on that thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try
                {
                    connect = ConnectionClass.CONN(Server);

                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PRODSTATUS = 'N' and PLANSTATUS = 'Y' and BRANCODE = ? and [GRPBARCODE]  is NOT NULL" ;

                        PreparedStatement st = connect.prepareStatement(query);
                        st.setString(1, EMPBRAN);
                        Log.d("query",query);
                        ResultSet rs = st.executeQuery();
                        if (rs != null)
                        {
                            while (rs.next()) {
                                try {
                                    // Rows are appended to the list that content() cleared, so a
                                    // reload does not duplicate the old rows.
                                    itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowProduction.this);
                                    HollowProd_ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                                    HollowProd_ListView.setAdapter(myAppAdepter);
                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {

                            Success = false;
                        }
                        ConnectionClass.close(st.getConnection());
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }



            }};

        handler.postDelayed(runnable, milliseconds);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Each inflate adds its items to the menu, so findItem is called only after the menu
        // holding that id has been inflated.
        final MenuItem search1 = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem search = menu.findItem(R.id.search);
        final MenuItem logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        final MenuItem change = menu.findItem(R.id.action_changepassword);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter replaces the adapter's visible rows. The check skips filtering when
                // no rows were ever loaded.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent move = new Intent(HollowProduction.this, LogInClass.class);
                // Clears the activity stack above the login screen so back navigation does not
                // return here.
                move.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(move);
                finish();
                return false;
            }
        });
        search1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh finishes this activity and starts a new copy, which reruns all of
                // Views(). The zero transitions remove the animation on both sides.
                final Intent intent = new Intent(HollowProduction.this, HollowProduction.class);

                finish();

                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }

        });

        change.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent move = new Intent(HollowProduction.this, ChangePassword.class);
                move.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(move);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void Alert() { // code for showing the information dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting first stops values from an earlier press from deciding this one. A
                // missing row or a query error leaves all three null, and none of the branches
                // below runs.
                PlanStatus = null;
                ProductionStatus = null;
                Type = null;
                try{
                    connect = ConnectionClass.CONN(Server);
                    // TOP 1 takes one row among those sharing the group barcode and branch; that
                    // row's statuses decide the whole group.
                    String query = "Select TOP 1 PLANSTATUS,PRODSTATUS,HOLLOWTYPE from DESIGNING where GRPBARCODE = ? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = preparedStatement.executeQuery();
                    // When no row matches, the three status fields stay null.
                    if (rs.next()) {
                        PlanStatus = rs.getString("PLANSTATUS");
                        ProductionStatus = rs.getString("PRODSTATUS");
                        Type = rs.getString("HOLLOWTYPE");
                        rs.close();
                        preparedStatement.close();
                    }
                    }catch (SQLException ex){
                    Toast.makeText(getApplicationContext(),"Error:"+ex.getMessage().toString(),Toast.LENGTH_SHORT).show();}
                    catch (Exception ex){
                    Toast.makeText(getApplicationContext(),"Error:"+ex.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
                // Runs on both the success and the error path.
                ConnectionClass.close(connect);
                // Decision table: PLANSTATUS 'N' gives the pending message; PLANSTATUS 'Y' with
                // PRODSTATUS 'N' runs the update; PRODSTATUS 'Y' gives the already-updated
                // message.
                if ("N".equals(PlanStatus)){
                    Txt_PreviousStage.setText("Planning Stage Pending..");
                    Txt_PreviousStage.setTextColor(Color.RED);
                }
                if ("N".equals(ProductionStatus) && "Y".equals(PlanStatus))
                {
                    // This text is written to Txt_UpdateDate before the tasks start, and
                    // UpdateValue stores it as PRODUPDATEDATE.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String Date = df.format(new Date());
                    Txt_UpdateDate.setText(Date);

                    // execute() runs onPreExecute at once on this thread, so both tasks capture
                    // the chosen table before Table.setSelection(0) below resets it.
                    new UpdateValue().execute("");
                    new UpdateValue1().execute("");
                    Txt_Alert.setText("Hollow Production Details Updated...");

                    String Text = Txt_Alert.getText().toString();
                    Spannable SpannableText = new SpannableString(Text);

                    // Indexes 26 to 33 (end exclusive) cover "Updated" in "Hollow Production
                    // Details Updated...", which turns that word blue.
                    SpannableText.setSpan(new ForegroundColorSpan(Color.BLUE), 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Txt_Alert.setText(SpannableText);
                    Toast.makeText(getApplicationContext(),"Updated SuccessFully",Toast.LENGTH_SHORT).show();
                    Txt_AlreadyUpdated.setTextColor(Color.BLACK);
                    Table.setSelection(0);
                    EcNo.setText("");
                    // Update stays disabled after a successful update.
                    Btn_Update.setEnabled(false);

                    // Clears the shared list and notifies, so the list empties now and refills
                    // when the delayed reload runs.
                    content();
                    myAppAdepter.notifyDataSetChanged();



                }
                if ("Y".equals(ProductionStatus)){
                    Txt_AlreadyUpdated.setText("This Barcode Already Updated..");
                    Txt_AlreadyUpdated.setTextColor(Color.RED);

                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog can only be dismissed with yes or no.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Writes the production result for the scanned group barcode on a background thread.
     */
    private class UpdateValue extends AsyncTask<String, Void,String> {
        String BARCODEVALUE;
        String TABLEVALUE;
        String ECNOVALUE;
        String PROJCODEVALUE;
        String WIDTHVALUE;
        String LENGTHVALUE;
        String Team;
        String TEAMALLOCATE;
        String TableValue;

        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the view values on the UI thread before the background work starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            TableValue = Table.getSelectedItem().toString();


        }

        @Override
        protected String doInBackground(String... params) {

            // Stays the default text on success; on an exception it becomes the exception's
            // message.
            String result ="Added successfully";
            try {

                Connection connect = ConnectionClass.CONN(Server);
                // The WHERE clause filters only on GRPBARCODE, so every DESIGNING row with that
                // group barcode is updated, whatever its branch.
                String query1 = "UPDATE  DESIGNING SET ECNO = ?,TABLEALLOCATE = ?, PRODSTATUS = 'Y',PRODUPDATEUSER = ? ,PRODUPDATEDATE = ? WHERE GRPBARCODE = ?";
                PreparedStatement preparedStatement1 = connect.prepareStatement(query1);
                preparedStatement1.setString(1, ECNOVALUE);
                preparedStatement1.setString(2, TableValue);
                // PRODUPDATEUSER gets the same logged-in EcNo as ECNO. PRODUPDATEDATE gets the
                // text Alert wrote just before execute().
                preparedStatement1.setString(3, Txt_EcNo.getText().toString());
                preparedStatement1.setString(4, Txt_UpdateDate.getText().toString());
                preparedStatement1.setString(5, BARCODEVALUE);

                preparedStatement1.executeUpdate();

                ConnectionClass.close(preparedStatement1.getConnection());
                 preparedStatement1.close();


            } catch (SQLException e) {
                e.printStackTrace();
                result =e.getMessage().toString();
            }catch (Exception e) {
                result =e.getMessage().toString();
            }

            return result;
        }
        protected void onPostExecute(String result) {
            if (result.equals("Added SuccessFully"))
            {

            }
        }
    }

    /**
     * Marks the chosen table as used (STATUS 'Y'), which removes it from the spinner query.
     */
    private class UpdateValue1 extends AsyncTask<String, Void,String> {
        String Tablevalue;

        protected void onPreExecute() {
            super.onPreExecute();
            Tablevalue = Table.getSelectedItem().toString();

        }

        @Override
        protected String doInBackground(String... params) {

            String result ="Added successfully";
            try {

                Connection connect = ConnectionClass.CONN(Server);
                String query1 = "UPDATE  MASTER_TABLE SET STATUS = 'Y' WHERE TABLENAME = ?";
                PreparedStatement preparedStatement1 = connect.prepareStatement(query1);
                // Trimmed so surrounding spaces in the spinner text do not stop the name from
                // matching.
                preparedStatement1.setString(1, Tablevalue.toString().trim());

                preparedStatement1.executeUpdate();

                ConnectionClass.close(preparedStatement1.getConnection());
                preparedStatement1.close();


            } catch (SQLException e) {
                e.printStackTrace();
                result =e.getMessage().toString();
            }catch (Exception e) {
                result =e.getMessage().toString();
            }

            return result;
        }
        protected void onPostExecute(String result) {
            if (result.equals("Added SuccessFully"))
            {

            }
        }
    }

    /**
     * List adapter over the pending barcodes, with a barcode substring filter.
     */
    public  class MyAppAdepter extends BaseAdapter  {
        ArrayList<ProdListView> arrayList;
        public List<ProdListView> DESIGNING;
        public Context context;
        LayoutInflater inflater;

        private MyAppAdepter(List<ProdListView> rows, Context context) {
            // DESIGNING refers to the passed list, not a copy, until a filter result replaces it.
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<ProdListView>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The count follows DESIGNING, so it reflects the current filter.
            return DESIGNING.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the index rather than the row.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.hollowprodlistview, parent,false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) view.findViewById(R.id.HollowProd_GrbBarcode);

            view.setTag(viewHolder);

            viewHolder.Barcode.setText(""+DESIGNING.get(position).getGrbBarcode());
            viewHolder.Barcode.setTextColor(Color.BLACK);


            return view;
        }

        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the filtered list, which is either a new list or itemsArrayList
                    // itself, and redraws.
                    DESIGNING = (ArrayList<ProdListView>) results.values;
                    MyAppAdepter.this.notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Matching ignores case by upper-casing both sides, so "ab1" matches "XAB12".
                    // A null or empty query returns itemsArrayList itself, restoring every row.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<ProdListView> filteredRows = new ArrayList<ProdListView>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Filtered rows are new objects built from the barcode only.
                                filteredRows.add(new ProdListView(itemsArrayList.get(i).getGrbBarcode()));
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;

                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
        }
        /**
         * Always returns null.
         */
        public Locale getfilter() {
            return null;
        }

        /**
         * getView fills only Barcode.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element;


        }
    }
    /**
     * Shows a progress dialog, then rebuilds the adapter from itemsArrayList when Success is true
     * and toasts "false" otherwise. Its background step only returns the message.
     */
    class DetailsList extends AsyncTask<String, String, String> {
        String msg = "Pending List";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(HollowProduction.this, "List", "List is Loading Wait a Minute", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(HollowProduction.this, "" + msg, Toast.LENGTH_LONG).show();
            // Success reflects the last list query made by Views() or refresh().
            if (Success == false) {
                Toast.makeText(HollowProduction.this, "false", Toast.LENGTH_LONG).show();
            } else {
                try {
                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowProduction.this);
                    HollowProd_ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    HollowProd_ListView.setAdapter(myAppAdepter);

                } catch (Exception ex) {

                }
            }
        }
    }

}
