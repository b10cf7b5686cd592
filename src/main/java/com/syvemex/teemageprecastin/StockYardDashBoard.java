/*
 * Shows a read-only dashboard of the production stage statuses of every DESIGNING record, with a
 * barcode search. onCreate calls Views(), which reads the employee code and server from private
 * preferences and starts the DetailsList task. That task queries the database in the background
 * into itemsArrayList and sets Success; then, on the UI thread, it wraps the list in a
 * MyAppAdepter bound to the ListView. The search box sends each keystroke to the adapter's filter,
 * which scans itemsArrayList and replaces the list the adapter shows. The options menu offers
 * refresh, which recreates this screen, plus logout and change password.
 */
package com.syvemex.teemageprecastin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StockYardDashBoard extends AppCompatActivity {
    /**
     * Both are filled from the "EcNo" preferences in Views(); Server is passed to
     * ConnectionClass.CONN when the list loads.
     */
    String Server,EMPBRAN;
    ListView  StkYrdListView;  //declaring the variables
    /**
     * Opened and released inside DetailsList.doInBackground; it is kept as a field so the finally
     * block can reach it after the try ends.
     */
    Connection connect;
    TextView TxtEcNo;
    /**
     * Stays null until a load succeeds, so the search listener must check it before filtering.
     */
    private MyAppAdepter myAppAdepter;


    /**
     * Written on the background thread by DetailsList and read by its onPostExecute, which uses it
     * to choose between the failure toast and binding the list.
     */
    private boolean Success = false;

    /**
     * The full, unfiltered rows: the loader appends to this list and the adapter's filter always
     * searches it, so clearing the query brings every row back.
     */
    private ArrayList<StockYardDashBoard1> itemsArrayList = new ArrayList<>();
    ConnectionClass con  = new ConnectionClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stkyrddashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //back button in toolbar;
       // Views() also starts the load, so the list is fetched once per activity instance; the
       // refresh item relies on this by recreating the activity.
       Views(); //Declaring the Views

       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     //to lock the activity in vertical  orientation


    }

    private void Views() {
        StkYrdListView = (ListView)findViewById(R.id.StkDashUpdateList); // initiate the listview from design
        TxtEcNo = (TextView)findViewById(R.id.StockYard_TxtEcNo);

        // All three values come from one private preferences file named "EcNo", and each falls
        // back to "0" when it is missing.
        SharedPreferences prefs = this.getSharedPreferences(
                "EcNo", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("EcNo", "0");
        EMPBRAN = prefs.getString("EMPBRAN","0");
        Server= prefs.getString("Server","0");
        TxtEcNo.setText(restoredText);

       // The load runs off the UI thread and binds the list in onPostExecute; until then the list
       // stays empty.
       new DetailsList().execute("");   //initiate the Asynctask class


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);   // include the menu with logout
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem actionSearch = menu.findItem(R.id.search);
        MenuItem logoutItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem passwordItem = menu.findItem(R.id.action_changepassword);

        // The search item's action view drives filtering, so every change to the text re-filters
        // by barcode.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(actionSearch);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit, since filtering already happened as the text
                // changed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter exists only after a successful load, so typing before then changes
                // nothing.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(query);
                }
                // Returning false leaves the search view's default handling of the text in place.
                return false;
            }
        });

        logoutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){  //sets the menu item as logout
            public boolean onMenuItemClick(MenuItem item){
                Intent i = new Intent (StockYardDashBoard.this, LogInClass.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
                startActivity(i);
                finish();
                return false;
            }
        });

        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Restarts this screen as a fresh instance, which reruns onCreate and the load
                // with an empty itemsArrayList. The two overridePendingTransition(0, 0) calls
                // suppress the exit and enter animations, so the swap looks like an in-place
                // reload.
                Intent intent = new Intent(StockYardDashBoard.this, StockYardDashBoard.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            }
        });
        passwordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent (StockYardDashBoard.this,ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
                startActivity(i);
                finish();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);   //returns the created menu
    }

    /**
     * A click ends here when its listener returns false, as logout's does; refresh and change
     * password return true, so they do not end here. The up arrow ends here too. Each click that
     * ends here starts LogInClass and finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent (StockYardDashBoard.this,LogInClass.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
        startActivity(i);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds rows to the ListView. DESIGNING is the list currently shown and is replaced by each
     * filter result, while the activity's itemsArrayList stays the full source.
     */
    public class MyAppAdepter extends BaseAdapter{
        public List<StockYardDashBoard1> DESIGNING;
        public Context context;
        ArrayList<StockYardDashBoard1> arrayList;

        LayoutInflater inflater;

        private MyAppAdepter(List<StockYardDashBoard1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<StockYardDashBoard1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Counts the shown list, so after a filter the row count drops to the number of
            // matches.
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

        /**
         * Caches a row's TextViews after one findViewById pass; it is stored as the row's tag so
         * that recycled rows skip the lookups.
         */
        public class ViewHolder{
            TextView BarCode;
            TextView ProdStatus;
            TextView FabricationStatus;
            TextView QcFabStatus;
            TextView SteelStatus;// List Elements are declared
            TextView QcSteelStatus;
            TextView PlantStatus;
            TextView QcPlantStatus;
            TextView CastStatus;
            TextView QcCastStatus;
            TextView StockYard;
            TextView QcStockYard;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyAppAdepter.ViewHolder viewHolder;

            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built; otherwise the holder is read back from the tag.
            if (convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.stockyarddashboardlist,parent,false);

                viewHolder =new MyAppAdepter.ViewHolder();
                viewHolder.BarCode =(TextView)convertView.findViewById(R.id.DashBarCode);
                viewHolder.ProdStatus = (TextView)convertView.findViewById(R.id.Dash_Prod);
                viewHolder.FabricationStatus = (TextView)convertView.findViewById(R.id.Dash_Fab); //TextView in the layout
                viewHolder.QcFabStatus = (TextView)convertView.findViewById(R.id.Dash_QCFab);
                viewHolder.SteelStatus = (TextView)convertView.findViewById(R.id.Dash_Steel);
                viewHolder.QcSteelStatus = (TextView)convertView.findViewById(R.id.Dash_QCSteel);
                viewHolder.PlantStatus =(TextView)convertView.findViewById(R.id.Dash_Plant);

                viewHolder.CastStatus =(TextView)convertView.findViewById(R.id.Dash_Cast);
                viewHolder.QcCastStatus =(TextView)convertView.findViewById(R.id.Dash_QcCast);
                viewHolder.StockYard =(TextView)convertView.findViewById(R.id.Dash_Stockyard);
                viewHolder.QcStockYard =(TextView)convertView.findViewById(R.id. Dash_QcStockyard);

                convertView.setTag(viewHolder);
            }else {
                viewHolder=(MyAppAdepter.ViewHolder)convertView.getTag(); //reuse the holder of the recycled row
            }
            // The "" + prefix turns each value into text, and a null field shows as the word
            // "null".
            viewHolder.BarCode.setText(""+DESIGNING.get(position).getBarCode());
            viewHolder.ProdStatus.setText(""+DESIGNING.get(position).getProdStatus());
            viewHolder.FabricationStatus.setText(""+DESIGNING.get(position).getFabStatus());        //each textview sets text from the array of List
            viewHolder.QcFabStatus.setText(""+DESIGNING.get(position).getFabQcStatus());
            viewHolder.SteelStatus.setText(""+DESIGNING.get(position).getSteelStatus());
            viewHolder.QcSteelStatus.setText(""+DESIGNING.get(position).getSteelQcStatus());
            viewHolder.PlantStatus.setText(""+DESIGNING.get(position).getPlantStatus());
            viewHolder.CastStatus.setText(""+DESIGNING.get(position).getCastStatus());
            viewHolder.QcCastStatus.setText(""+DESIGNING.get(position).getCastQcStatus());
            viewHolder.StockYard.setText(""+DESIGNING.get(position).getStockYard());
            viewHolder.QcStockYard.setText(""+DESIGNING.get(position).getQcStockYard());


            return convertView;
        }
        public Locale getfilter(){
            return null;
        }
        /**
         * Returns a new Filter on each call. The framework runs performFiltering on a worker
         * thread and publishResults on the UI thread.
         */
        public Filter getFilter(){ //get the filter for search

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty query returns the whole itemsArrayList, which restores every
                    // row.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<StockYardDashBoard1> filterList = new ArrayList<StockYardDashBoard1>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {

                            // Both sides are upper-cased, so this is a case-insensitive substring
                            // test: the query "ab" keeps barcode "XAB12" but not "X12".
                            if ((itemsArrayList.get(i).getBarCode().toUpperCase()         //match the barcode against the query, ignoring case
                                    .contains(constraint.toString().toUpperCase()))){
                                // Each match is copied into a new StockYardDashBoard1 with the
                                // same eleven values, so the filtered list holds separate objects.
                                StockYardDashBoard1 order = new StockYardDashBoard1(itemsArrayList.get(i).getBarCode(),
                                        itemsArrayList.get(i).getProdStatus(),
                                        itemsArrayList.get(i).getFabStatus(),
                                        itemsArrayList.get(i).getFabQcStatus(),
                                        itemsArrayList.get(i).getSteelStatus(),
                                        itemsArrayList.get(i).getSteelQcStatus(),
                                        itemsArrayList.get(i).getPlantStatus(),
                                        itemsArrayList.get(i).getCastStatus(),
                                        itemsArrayList.get(i).getCastQcStatus(),
                                        itemsArrayList.get(i).getStockYard(),
                                        itemsArrayList.get(i).getQcStockYard());

                                filterList.add(order);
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
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swapping DESIGNING and then notifying makes getCount and getView read the
                    // filtered rows.
                    DESIGNING = (ArrayList<StockYardDashBoard1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Loads every DESIGNING row and shows it. onPreExecute opens a modal spinner, doInBackground
     * fills itemsArrayList and sets Success, and onPostExecute dismisses the spinner and binds the
     * adapter.
     */
    class DetailsList extends AsyncTask<String,String,String>
    {
        /**
         * Returned by doInBackground when no exception occurs, and shown as a toast.
         */
        String msg = "Department Working Status";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The final true makes the dialog an indeterminate spinner.
            progress = ProgressDialog.show(StockYardDashBoard.this, "List","List is Loading Wait a Minute", true); //onPrexecute contains the progress bar
        }
        @Override
        protected String  doInBackground(String... params) {
            try {
                connect = con.CONN(Server);        // Connect to database
                // A null connection counts as failure: Success stays false and msg is still
                // returned, so the user sees msg followed by "false".
                if (connect == null) {     // connection to the database failed
                    Success = false;
                } else {

                    // The query has no WHERE clause, so it reads every row of DESIGNING.
                    String query = "Select BARCODE,PRODSTATUS,FABSTATUS,FABMOLQCSTATUS,STEELSTATUS,STQCSTATUS,PLANTSTATUS," +
                            "CASTSTATUS,CASTQCSTATUS,STKYARDSTATUS,STKYRDQCSTATUS from DESIGNING ";

                    Log.d("a", query);
                    Statement stmt = connect.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) { // if resultset not null, extract the column from it
                        while (rs.next()) {

                            try {
                                // Each status column maps letters to words: a stored "N" becomes
                                // "Pending" and a stored "Y" becomes "Completed". replace acts on
                                // every occurrence of the letter in the value. A NULL status
                                // column makes getString return null, so replace throws and this
                                // inner catch skips just that row.
                                itemsArrayList.add(new StockYardDashBoard1(rs.getString("BARCODE"),
                                        rs.getString("PRODSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("FABSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("FABMOLQCSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("STEELSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("STQCSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("PLANTSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("CASTSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("CASTQCSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("STKYARDSTATUS").replace("N","Pending").replace("Y","Completed"),
                                        rs.getString("STKYRDQCSTATUS").replace("N","Pending").replace("Y","Completed")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        rs.close();
                        // Success is set even when no rows were read, so an empty table binds an
                        // empty list.
                        Success = true;    //change the condition as true
                    } else {
                        Success = false;
                    }
                    stmt.close();
                }
            }
            catch (Exception ex)
            {
                // Any failure in the connect or query steps lands here. The returned text starts
                // with "Error:" and becomes the toast.
                ex.printStackTrace();

                Writer writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                Success = false;
                return "Error:" + ex.getMessage().toString();
            }
            finally {
                // Runs on every path, including the return inside the catch, handing the
                // connection to ConnectionClass.close after each attempt.
                ConnectionClass.close(connect);
            }
            return msg;
        }
        protected void onPostExecute(String msg) {
            // The dialog is dismissed before either toast appears.
            progress.dismiss();
            // Shows msg whether the load worked or not; on failure, a second toast reading "false"
            // follows.
            Toast.makeText(StockYardDashBoard.this, "" + msg ,Toast.LENGTH_LONG).show();
            if (!Success){
                Toast.makeText(StockYardDashBoard.this, "false",Toast.LENGTH_LONG).show();
            }
            else {
                try {
                    // The adapter is given itemsArrayList itself, so the first display and the
                    // filter's empty-query branch show the same list.
                    myAppAdepter = new MyAppAdepter(itemsArrayList, StockYardDashBoard.this);   //set the list adapter as MyApp adepter to bind the listview
                    // Multiple choice lets several rows be checked at once.
                    StkYrdListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); //set the list selector as multiple so that where u can select more than one item
                    StkYrdListView.setAdapter(myAppAdepter);
                } catch (Exception ex) {
                }
            }
        }
    }
}
