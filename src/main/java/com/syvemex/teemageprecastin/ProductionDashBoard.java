/*
 * Loads, once on creation, every DESIGNING row for the user's branch that has PRODSTATUS 'Y' and
 * FINISHQCSTATUS 'N'. It turns each Y/N status into Completed or Pending and lists the rows
 * through the inner adapter. The branch code and server name come from shared preferences and feed
 * ConnectionClass and the query parameter. A search box in the options menu filters the shown rows
 * by barcode through the adapter's Filter, which always searches itemsArrayList, the full loaded
 * list. Refresh restarts the screen, which runs the query again from scratch.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductionDashBoard extends AppCompatActivity {
    /**
     * Opened in Views and closed in its finally block, so the connection is held only for the
     * single load.
     */
    ConnectionClass con;
    Connection connect;

    ListView StkYrdListView;

    String Server,EMPBRAN;
    /**
     * True once the result rows have been read through; stays false when there is no connection or
     * no result set.
     */
    private boolean Success = false;
    /**
     * Stays null until the first row is added, which is why the search listener checks it.
     */
    private MyAppAdepter myAppAdepter;
    /**
     * Full list of loaded rows in query order. The filter always searches this list, so narrowing
     * a search and then widening it again never loses rows.
     */
    private ArrayList<HollowStockYardDashBoard1> itemsArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = new ConnectionClass();
        setContentView(R.layout.hollowstockyarddashboard);
        Views();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {

        StkYrdListView = findViewById(R.id.PrecastStkDashUpdateList);
        // Missing keys fall back to "0": an absent branch queries for BRANCODE '0', and an absent
        // server is passed to CONN as "0".
        SharedPreferences shared = getSharedPreferences("EcNo", MODE_PRIVATE);
        shared.getString("EcNo", "0");
        EMPBRAN = (shared.getString("EMPBRAN", "0"));
        Server = (shared.getString("Server", "0"));

        try {
            // Runs on the thread that calls onCreate, so the screen waits until the query ends.
            connect = ConnectionClass.CONN(Server);
            // With no connection nothing is loaded, no adapter is set, the list stays empty and the
            // user is told.
            if (connect == null) {
                Success = false;
                Log.d("check","check");
                Toast.makeText(this, "Unable to load data", Toast.LENGTH_LONG).show();
            } else {

                // The branch code is bound as a statement parameter rather than joined into the
                // query text.
                String a= "Select BARCODE,PROJCODE,PRODSTATUS,FABSTATUS,FABMOLQCSTATUS,STEELSTATUS,ELECTRICSTATUS,CORBALSTATUS,CASTSTATUS,CASTQCSTATUS,PLANTSTATUS,FINISHSTATUS,FINISHQCSTATUS from DESIGNING where PRODSTATUS = 'Y' and FINISHQCSTATUS = 'N' and BRANCODE = ?";
                Log.d("a",a);

                PreparedStatement stmt = connect.prepareStatement(a);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();

                if (rs != null) {
                    while (rs.next()) {
                        try {

                            // Each status passes through two replaces: "N" becomes "Pending", then
                            // "Y" becomes "Completed". "Pending" has no Y, so the second replace
                            // leaves it alone. A null status column throws inside this try, so
                            // only that row is skipped and the loop goes on.
                            itemsArrayList.add(new HollowStockYardDashBoard1(
                                    rs.getString("BARCODE"),
                                    rs.getString("PROJCODE"),
                                    rs.getString("PRODSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("FABSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("FABMOLQCSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("STEELSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("ELECTRICSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("CORBALSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("CASTSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("CASTQCSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("PLANTSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("FINISHSTATUS").replace("N","Pending").replace("Y","Completed"),
                                    rs.getString("FINISHQCSTATUS").replace("N","Pending").replace("Y","Completed")

                            ));
                            // A new adapter over the same itemsArrayList is created and set after
                            // every added row, so the list shows all rows read so far even if a
                            // later step fails.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, ProductionDashBoard.this);
                            StkYrdListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            StkYrdListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Set even when the loop added no rows; in that case no adapter is set and the
                    // list stays blank.
                    Success = true;
                } else {
                    Success = false;
                }
                // Reached only when no exception escapes; the connection itself is closed in
                // finally either way.
                stmt.close();
            }
        } catch (Exception ex) {
            // A failure before or during the query is logged and told to the user. Rows read up to
            // that point stay shown.
            ex.printStackTrace();
            Toast.makeText(this, "Unable to load data", Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success, on failure and when CONN returned null, so close receives whatever
            // connect holds at that point.
            ConnectionClass.close(connect);
        }
    }

    /**
     * Four menu resources go into one menu in this order: refresh, main view, change password and
     * search. Each item is looked up right after its resource is inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem Menu_Refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem MenuItem_Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem MenuItem_ChangePassword = menu.findItem(R.id.action_changepassword);
        getMenuInflater().inflate(R.menu.search, menu);
        // The search item's action view must be a SearchView, or this cast throws.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already happens on each text
                // change.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once at least one row was loaded
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        // Starts login with CLEAR_TOP and NEW_TASK, then finishes this screen; returning false
        // leaves the click unconsumed.
        MenuItem_Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(ProductionDashBoard.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        Menu_Refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Finishes and restarts this same activity with transitions turned off, so
                // onCreate runs again and the query reloads from the server.
                Intent intent= new Intent(ProductionDashBoard.this,ProductionDashBoard.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            }
        });
        MenuItem_ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(ProductionDashBoard.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter over a row list that starts as the full list and is swapped for the filtered list by
     * its Filter. getCount and getView always read whichever list is current.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<HollowStockYardDashBoard1> DESIGNING;
        public Context context;
        LayoutInflater inflater;
        /**
         * Copy of the rows taken at construction; the filter reads itemsArrayList from the
         * activity, not this copy.
         */
        ArrayList<HollowStockYardDashBoard1> arrayList;

        private MyAppAdepter(List<HollowStockYardDashBoard1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList=new ArrayList<>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the current list, which is the filtered one after a search, so the positions
            // passed to getView index into that same list.
            return DESIGNING.size();
        }

        /**
         * Returns the position itself, not the row object; the row is at DESIGNING.get(position).
         */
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
            // Inflates a fresh row for each call, without reusing convertView, and fills it from
            // the row at position in DESIGNING.
            View rowView = getLayoutInflater().inflate(R.layout.hollowstockyarddashboardlist, parent, false);

            final ViewHolder holder = new ViewHolder();
            holder.BarCode= rowView.findViewById(R.id.HollowDashBarCode);
            holder.ElementID= rowView.findViewById(R.id.HollowDashElementID);

            holder.ProdStatus= rowView.findViewById(R.id.HollowDash_Prod);
            holder.StranStatus= rowView.findViewById(R.id.HollowDash_Stran);
            holder.MouldStatus = rowView.findViewById(R.id.HollowDash_Mol);
            holder.StranQcStatus = rowView.findViewById(R.id.HollowDash_QcStran);
            holder.PlantStatus = rowView.findViewById(R.id.HollowDash_Plant);
            holder.CastStatus = rowView.findViewById(R.id.HollowDash_Cast);
            holder.CastQcStatus = rowView.findViewById(R.id.HollowDash_QcCast);
            holder.PlanStatus = rowView.findViewById(R.id.HollowDash_Plan);
            holder.MarkStatus = rowView.findViewById(R.id.HollowDash_Mark);
            holder.CuttStatus = rowView.findViewById(R.id.HollowDash_Cut);
            holder.DemouldStatus = rowView.findViewById(R.id.HollowDash_Demould);

            // Concatenating with "" turns a null value into the text "null" rather than throwing.
            holder.BarCode.setText(""+ DESIGNING.get(position).getBarCode());
            holder.ElementID.setText(""+ DESIGNING.get(position).getElementID());
            holder.ProdStatus.setText(""+ DESIGNING.get(position).getProdStatus());
            holder.StranStatus.setText(""+ DESIGNING.get(position).getStranStatus());
            holder.MouldStatus.setText(""+ DESIGNING.get(position).getMouldStatus());
            holder.StranQcStatus.setText(""+ DESIGNING.get(position).getStranQcStatus());
            holder.PlantStatus.setText(""+ DESIGNING.get(position).getPlantStatus());
            holder.CastStatus.setText(""+ DESIGNING.get(position).getCastStatus());
            holder.CastQcStatus.setText(""+ DESIGNING.get(position).getCastQcStatus());
            holder.PlanStatus.setText(""+ DESIGNING.get(position).getPlanStatus());
            holder.MarkStatus.setText(""+ DESIGNING.get(position).getMarkStatus());
            holder.CuttStatus.setText(""+ DESIGNING.get(position).getCuttStatus());
            holder.DemouldStatus.setText(""+ DESIGNING.get(position).getDemouldStatus());

            return rowView;
        }
        /**
         * Each call returns a new Filter. Filter runs performFiltering on a worker thread and
         * publishResults on the UI thread.
         */
        public Filter getFilter(){
            return new Filter(){

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // Null or empty text hands back itemsArrayList itself, which restores every
                    // loaded row. Otherwise the filter keeps rows whose upper-cased barcode
                    // contains the upper-cased text, so "ab" matches the barcode "XAB12".
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<HollowStockYardDashBoard1> filteredList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarCode().toUpperCase().contains(charSequence.toString().toUpperCase()) ) {
                                // Each match is rebuilt as a new object from the getters rather
                                // than added as the same object.
                                filteredList.add(new HollowStockYardDashBoard1(
                                                itemsArrayList.get(i).getBarCode(),
                                                itemsArrayList.get(i).getElementID(),
                                                itemsArrayList.get(i).getProdStatus(),
                                                itemsArrayList.get(i).getStranStatus(),
                                                itemsArrayList.get(i).getMouldStatus(),
                                                itemsArrayList.get(i).getStranQcStatus(),
                                                itemsArrayList.get(i).getPlantStatus(),
                                                itemsArrayList.get(i).getCastStatus(),
                                                itemsArrayList.get(i).getCastQcStatus(),
                                                itemsArrayList.get(i).getPlanStatus(),
                                                itemsArrayList.get(i).getMarkStatus(),
                                                itemsArrayList.get(i).getCuttStatus(),
                                                itemsArrayList.get(i).getDemouldStatus()));
                            }
                        }

                        results.count = filteredList.size();
                        results.values = filteredList;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the adapter's list so that getCount and getView see only the
                    // results; notifyDataSetChanged then redraws the ListView.
                    DESIGNING = (ArrayList<HollowStockYardDashBoard1>) filterResults.values;
                    notifyDataSetChanged();
                }

            };

        }
        public Locale getfilter() {
            return null;
        }
        /**
         * Groups the row's TextViews. getView creates one per call and does not keep it on the row
         * view.
         */
        public class ViewHolder {
            TextView BarCode;
            TextView ElementID;
            TextView ProdStatus;
            TextView StranStatus;
            TextView MouldStatus;
            TextView StranQcStatus;
            TextView PlantStatus;
            TextView CastStatus;
            TextView CastQcStatus;
            TextView PlanStatus;
            TextView MarkStatus;
            TextView CuttStatus;
            TextView DemouldStatus;
        }
    }
 }
