/*
 * Shows a searchable list of rows from the DESIGNING table, one line per barcode with its project
 * code and eleven stage statuses. Opening the screen reads the server from saved preferences, then
 * runs a background task that queries the table, spells out each status letter and fills
 * itemsArrayList. Back on the UI thread, the task wraps that list in an adapter. The search box
 * then narrows the adapter's shown list by barcode, while itemsArrayList stays the full set that
 * every filter starts from. Menu items refresh the screen, log out or change the password.
 */
package com.syvemex.teemageprecastin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HollowStockYardDashBoard extends AppCompatActivity {
    /**
     * Read from the "EcNo" preferences in Views(); Server must be set before DetailsList runs,
     * because the background query connects with it.
     */
    String Server, BRANCH;

    ListView StkYrdListView;
    Connection connect;
    ConnectionClass con = new ConnectionClass();

    /**
     * Full loaded row set, filled only by DetailsList; it is also handed to the adapter and is the
     * source every search filters from, so it must stay the unfiltered list.
     */
    private ArrayList<HollowStockYardDashBoard1> itemsArrayList = new ArrayList<HollowStockYardDashBoard1>();

    /**
     * Written on the background thread in doInBackground and read in onPostExecute, which
     * AsyncTask runs afterwards; true only when the query loop completed.
     */
    private boolean Success = false;

    //Adepter
    private MyAppAdepter myAppAdepter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowstockyarddashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        StkYrdListView = (ListView) findViewById(R.id.PrecastStkDashUpdateList);

        // Missing keys fall back to "0", so the query still starts when nothing was saved, with
        // Server set to "0".
        SharedPreferences getPrefs = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EmpCode = getPrefs.getString("EcNo", "0");
        BRANCH = getPrefs.getString("EMPBRAN", "0");
        Server = getPrefs.getString("Server", "0");

        // Loading starts as soon as the views are bound; the list stays empty and search does
        // nothing until the task finishes.
        DetailsList Ret = new DetailsList();
        Ret.execute("");

    }

    /**
     * Four menu resources are inflated into the same menu, and each item is looked up right after
     * its resource so findItem can see it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Refresh
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem Item = menu.findItem(R.id.action_refresh);

        //Logout
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem Search = menu.findItem(R.id.search);
        MenuItem LogOut = menu.findItem(R.id.action_Logout);

        //ChangePassword
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem ChangePassword = menu.findItem(R.id.action_changepassword);

        // The search item's action view is the SearchView whose text drives the adapter filter.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(Search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is reported as handled so nothing more happens; filtering already ran
                // as the text changed.
                return true;
            }

            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters; the null check covers typing before DetailsList has
                // built the adapter.
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });

        LogOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent In = new Intent(HollowStockYardDashBoard.this, LogInClass.class);
                // The flags clear any activities above the login screen and start it in a new
                // task, and finish() removes this screen as well.
                In.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(In);
                finish();
                return false;
            }
        });


        Item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent In = new Intent(HollowStockYardDashBoard.this, HollowStockYardDashBoard.class);
                // Refresh restarts this same screen: finish, then start a new copy, with both
                // transitions set to none so the swap is not animated; the new onCreate reloads
                // the data from scratch.
                finish();
                overridePendingTransition(0, 0);
                startActivity(In);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent In = new Intent(HollowStockYardDashBoard.this, ChangePassword.class);
                In.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(In);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Runs the query off the UI thread and hands the result to the list; onPreExecute and
     * onPostExecute run on the UI thread, with doInBackground between them.
     */
    class DetailsList extends AsyncTask<String, String, String> {
        String msg = "Department Working Status";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate wait dialog, dismissed in onPostExecute on both success and failure.
            progress = ProgressDialog.show(HollowStockYardDashBoard.this, "List", "List is Loading Wait a Minute", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                // A null connection marks failure without throwing, so the finally block still
                // runs.
                if (connect == null) {
                    Success = false;
                } else {
                    String query1 = "Select BARCODE,PROJCODE,PRODSTATUS,STRANSTATUS,MOLSTATUS,STRANQCSTATUS,PLANTSTATUS,CASTSTATUS,CASTQCSTATUS,PLANINGSTATUS,MARKQCSTATUS,CUTTSTATUS,DEMOULDSTATUS " +
                            "from DESIGNING ";
                    Statement stmt = connect.createStatement();
                    ResultSet rs = stmt.executeQuery(query1);

                    if (rs == null) {
                        Success = false;
                    } else {
                        while (rs.next()) {
                            try {
                                // Each status value has every "N" replaced by "Pending" and every
                                // "Y" replaced by "Completed", so "Y" becomes "Completed", and
                                // values without those letters pass through unchanged. A null
                                // status column throws here, and the inner catch drops only that
                                // row.
                                itemsArrayList.add(new HollowStockYardDashBoard1(rs.getString("BARCODE"), rs.getString("PROJCODE"), rs.getString("PRODSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("STRANSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("MOLSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("STRANQCSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("PLANTSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("CASTSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("CASTQCSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("PLANINGSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("MARKQCSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("CUTTSTATUS").replace("N", "Pending").replace("Y", "Completed"), rs.getString("DEMOULDSTATUS").replace("N", "Pending").replace("Y", "Completed")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        rs.close();
                        stmt.close();
                        // Set only after all rows were read, even when some rows were skipped or
                        // none came back.
                        Success = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter exp = new StringWriter();
                ex.printStackTrace(new PrintWriter(exp));
                Success = false;
                // Any SQL or connection error marks the load as failed; rows added before the
                // error stay in itemsArrayList but are not shown.
                msg = "Error:" + ex.getMessage().toString();

            } finally {
                // The connection is closed whether the query succeeded or not.
                ConnectionClass.close(connect);
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            if (!Success) {
                // On failure no adapter is set, so the list stays empty and the search box has
                // nothing to filter.
                Toast.makeText(HollowStockYardDashBoard.this, "false", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The adapter is given itemsArrayList itself, so its shown list starts as the
                    // full set.
                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowStockYardDashBoard.this);
                    StkYrdListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    StkYrdListView.setAdapter(myAppAdepter);

                } catch (Exception e) {
                }
            }
        }


    }

    /**
     * Renders rows from DESIGNING, the currently shown list, while search results are rebuilt from
     * the activity's itemsArrayList; arrayList holds a copy of the first list handed in.
     */
    public class MyAppAdepter extends BaseAdapter {   // extends BaseAdapter for listview and extends RecyclerView.Adapter for Recyclerview

        public Context context;
        LayoutInflater inflater;

        public List<HollowStockYardDashBoard1> DESIGNING;

        ArrayList<HollowStockYardDashBoard1> arrayList;

        private MyAppAdepter(List<HollowStockYardDashBoard1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<HollowStockYardDashBoard1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the shown list, so it changes after each filter.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row object; the row itself has to be read from
            // DESIGNING.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and convertView is not reused, so this holder
            // lives only for the current call.
            convertView = getLayoutInflater().inflate(R.layout.hollowstockyarddashboardlist, parent, false);

            // Locate the TextViews in the row layout

            ViewHolder holder = new ViewHolder();

                holder.BarCode = (TextView) convertView.findViewById(R.id.HollowDashBarCode);
                holder.Projcode = (TextView) convertView.findViewById(R.id.HollowDashElementID);
                holder.ProdStatus = (TextView) convertView.findViewById(R.id.HollowDash_Prod);
                holder.StranStatus = (TextView) convertView.findViewById(R.id.HollowDash_Stran);
                holder.MouldStatus = (TextView) convertView.findViewById(R.id.HollowDash_Mol);
                holder.StranQcStatus = (TextView) convertView.findViewById(R.id.HollowDash_QcStran);
                holder.PlantStatus = (TextView) convertView.findViewById(R.id.HollowDash_Plant);
                holder.CastStatus = (TextView) convertView.findViewById(R.id.HollowDash_Cast);
                holder.CastQcStatus = (TextView) convertView.findViewById(R.id.HollowDash_QcCast);
                holder.PlanStatus = (TextView) convertView.findViewById(R.id.HollowDash_Plan);
                holder.MarkStatus = (TextView) convertView.findViewById(R.id.HollowDash_Mark);
                holder.CuttStatus = (TextView) convertView.findViewById(R.id.HollowDash_Cut);
                holder.DemouldStatus = (TextView) convertView.findViewById(R.id.HollowDash_Demould);

            // Prefixing "" turns a null field into the text "null" instead of passing null to
            // setText; the project code line below does not do this.
            holder.BarCode.setText(""+DESIGNING.get(position).getBarCode());
            holder.Projcode.setText(DESIGNING.get(position).getElementID());
            holder.ProdStatus.setText(""+DESIGNING.get(position).getProdStatus());
            holder.StranStatus.setText(""+DESIGNING.get(position).getStranStatus());
            holder.MouldStatus.setText(""+DESIGNING.get(position).getMouldStatus());
            holder.StranQcStatus.setText(""+DESIGNING.get(position).getStranQcStatus());
            holder.PlantStatus.setText(""+DESIGNING.get(position).getPlantStatus());
            holder.CastStatus.setText(""+DESIGNING.get(position).getCastStatus());
            holder.CastQcStatus.setText(""+DESIGNING.get(position).getCastQcStatus());
            holder.PlanStatus.setText(""+DESIGNING.get(position).getPlanStatus());
            holder.MarkStatus.setText(""+DESIGNING.get(position).getMarkStatus());
            holder.CuttStatus.setText(""+DESIGNING.get(position).getCuttStatus());
            holder.DemouldStatus.setText(""+DESIGNING.get(position).getDemouldStatus());

            return convertView;

        }

        public class ViewHolder {
            TextView BarCode,Projcode,ProdStatus,StranStatus,MouldStatus,StranQcStatus,PlantStatus,CastStatus,CastQcStatus,PlanStatus,MarkStatus,CuttStatus,DemouldStatus;

        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Returns a new Filter on each call; Android runs performFiltering on a worker thread and
         * publishResults on the UI thread.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null or empty query restores the full itemsArrayList.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<HollowStockYardDashBoard1> filterList = new ArrayList<HollowStockYardDashBoard1>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {

                             // Case-insensitive substring match on the barcode only: the query
                             // "ab" matches "XAB12" but not "XA1B".
                             if (itemsArrayList.get(i).getBarCode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                 // Matches are copied into new row objects with the same field
                                 // values.
                                 filterList.add(new HollowStockYardDashBoard1(itemsArrayList.get(i).getBarCode(), itemsArrayList.get(i).getElementID(),itemsArrayList.get(i).getProdStatus(),itemsArrayList.get(i).getStranStatus(),itemsArrayList.get(i).getMouldStatus(), itemsArrayList.get(i).getStranQcStatus(),itemsArrayList.get(i).getPlantStatus(),itemsArrayList.get(i).getCastStatus(),itemsArrayList.get(i).getCastQcStatus(),itemsArrayList.get(i).getPlanStatus(),itemsArrayList.get(i).getMarkStatus(),itemsArrayList.get(i).getCuttStatus(),itemsArrayList.get(i).getDemouldStatus()));

                             }
                        }
                        filterResults.count = filterList.size();
                        filterResults.values = filterList;
                    } else {
                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }
                    return filterResults;

                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swapping the shown list and notifying makes getCount and getView use the
                    // filtered rows.
                    MyAppAdepter.this.DESIGNING = (ArrayList<HollowStockYardDashBoard1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

    }
}
