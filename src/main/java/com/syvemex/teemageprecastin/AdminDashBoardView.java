/*
 * Loads the unfinished production rows of one branch from the DESIGNING table and shows each row's
 * stage statuses in a searchable list. During onCreate, Views() reads the branch and server from
 * shared preferences, runs the query, turns each row into a HollowStockYardDashBoard1, and binds
 * the shared itemsArrayList to the inner adapter. The search box drives the adapter's filter. That
 * filter always matches against itemsArrayList and replaces the adapter's visible list. Menu items
 * open the login or change-password screens, or restart this activity so the query runs again.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetTextI18n")
public class AdminDashBoardView extends AppCompatActivity {

    private boolean Success = false;
    /**
     * Master list of every loaded row. The adapter starts out showing this same list, and its
     * filter always searches here, so this list keeps all rows while DESIGNING may hold only the
     * matches.
     */
    private ArrayList<HollowStockYardDashBoard1> itemsArrayList = new ArrayList<>();
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    /**
     * Both are read from shared preferences in Views(). Server picks the database connection, and
     * EMPBRAN limits the query to one branch.
     */
    String Server, EMPBRAN;
    private MyAppAdepter myAppAdepter;
    ListView StkYrdListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowstockyarddashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The database load runs synchronously here, so the list is filled, or a toast is shown,
        // before onCreate returns.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /* Assign The Values To Views*/
    private void Views() {
        StkYrdListView = findViewById(R.id.PrecastStkDashUpdateList);
        // The preferences file named EcNo holds the EcNo, EMPBRAN and Server keys. A missing key
        // yields the string 0.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server", "0");
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Toast.makeText(this, "Unable to load data", Toast.LENGTH_LONG).show();
            } else {
                // Selects rows that are planned (PLANSTATUS Y) but not yet through finish QC
                // (FINISHQCSTATUS N) for the user's branch. The branch is bound as parameter 1
                // below.
                String query = "Select BARCODE,PROJCODE,PRODSTATUS,FABSTATUS,FABQCSTATUS,STEELSTATUS,ELECTRICSTATUS,CORBALSTATUS" +
                        ",CASTSTATUS,CASTQCSTATUS,PLANTSTATUS,FINISHSTATUS,FINISHQCSTATUS from DESIGNING where PLANSTATUS = 'Y' and FINISHQCSTATUS = 'N' and BRANCODE = ?";
                PreparedStatement statement = connect.prepareStatement(query);
                statement.setString(1, EMPBRAN);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet != null) {
                    while (resultSet.next()) {
                        try {
                            // Each status column is a Y/N flag mapped for display: N becomes
                            // Pending, Y becomes Completed, and other values pass through
                            // unchanged. A null column throws here, the inner catch logs it, and
                            // only that row is skipped. Arguments are positional. The filter
                            // rebuilds items by passing the getters back in this same order, so
                            // adding or reordering a column needs the same change there.
                            itemsArrayList.add(new HollowStockYardDashBoard1(
                                    resultSet.getString("BARCODE"),
                                    resultSet.getString("PROJCODE"),
                                    resultSet.getString("PRODSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("FABSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("FABQCSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("STEELSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("ELECTRICSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("CORBALSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("CASTSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("CASTQCSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("PLANTSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("FINISHSTATUS").replace("N", "Pending").replace("Y", "Completed"),
                                    resultSet.getString("FINISHQCSTATUS").replace("N", "Pending").replace("Y", "Completed")));
                            // A new adapter over itemsArrayList is attached after each added row,
                            // so the last one covers every row. With zero rows none is created,
                            // and myAppAdepter stays null.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, AdminDashBoardView.this);
                            StkYrdListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            StkYrdListView.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to load data", Toast.LENGTH_LONG).show();
        } finally {
            // Reached whether the load succeeded, threw, or never connected, so connect may be
            // null here.
            ConnectionClass.close(connect);
        }

    }

    /*Menu Items*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // findItem searches every resource inflated so far, so each lookup below comes after the
        // inflate that adds its id. All four resources end up merged into one menu.
        getMenuInflater().inflate(R.menu.main_view, menu);
        /*Refresh button*/
        getMenuInflater().inflate(R.menu.refresh, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_refresh);

        /*search Button*/
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem menuItem1 = menu.findItem(R.id.search);

        /*Logout Button*/
        final MenuItem menuItem2 = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        final MenuItem menuItem4 = menu.findItem(R.id.action_changepassword);


        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem1);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting returns true to consume the event and does nothing else, because
            // filtering already happens on each keystroke in onQueryTextChange.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter only exists once at least one row was loaded
                if (myAppAdepter != null) {
                    // Each keystroke filters again from the full list, and clearing the text
                    // restores every row.
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        menuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // CLEAR_TOP with NEW_TASK opens the login screen, and finish() removes this
                // dashboard. Returning false lets normal menu dispatch continue, and
                // onOptionsItemSelected only passes this id on to super.
                Intent ik = new Intent(AdminDashBoardView.this, LogInClass.class);
                ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ik);
                finish();
                return false;
            }
        });

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(AdminDashBoardView.this, AdminDashBoardView.class);
                // Refresh restarts this activity so onCreate runs the query again from scratch.
                // overridePendingTransition(0, 0) around finish and startActivity suppresses the
                // close and open animations.
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        menuItem4.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Same navigation pattern as logout, but it goes to the change-password screen.
                Intent ik = new Intent(AdminDashBoardView.this, ChangePassword.class);
                ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ik);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /*Home Button in action bar*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow goes to the login screen here.
        if (item.getItemId() == android.R.id.home) {
            Intent ik = new Intent(AdminDashBoardView.this, LogInClass.class);
            ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ik);
            finish();
        }
        // Every item, home included, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /*View Holder Pattern For List View Component*/
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        /**
         * The list currently shown. It starts as the caller's list itself (itemsArrayList), not a
         * copy, and the filter replaces it with the matching rows.
         */
        public List<HollowStockYardDashBoard1> DESIGNING;
        /**
         * Copy of the starting rows; the filter reads itemsArrayList instead of this.
         */
        ArrayList<HollowStockYardDashBoard1> arrayList;
        LayoutInflater inflater;

        //Constructor To initialize values
        private MyAppAdepter(List<HollowStockYardDashBoard1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // Counts the visible list, so after filtering only the matches are listed.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MyAppAdepter.ViewHolder Holdview;
            // A fresh row is inflated on every call and the passed view is not reused, so the
            // holder only groups this call's lookups.
            view = getLayoutInflater().inflate(R.layout.hollowstockyarddashboardlist, parent, false);
            Holdview = new MyAppAdepter.ViewHolder();

            Holdview.BarCode = view.findViewById(R.id.HollowDashBarCode);
            Holdview.ElementID = view.findViewById(R.id.HollowDashElementID);
            Holdview.ProdStatus = view.findViewById(R.id.HollowDash_Prod);
            Holdview.StranStatus = view.findViewById(R.id.HollowDash_Stran);
            Holdview.MouldStatus = view.findViewById(R.id.HollowDash_Mol);
            Holdview.StranQcStatus = view.findViewById(R.id.HollowDash_QcStran);
            Holdview.PlantStatus = view.findViewById(R.id.HollowDash_Plant);
            Holdview.CastStatus = view.findViewById(R.id.HollowDash_Cast);
            Holdview.CastQcStatus = view.findViewById(R.id.HollowDash_QcCast);
            Holdview.PlanStatus = view.findViewById(R.id.HollowDash_Plan);
            Holdview.MarkStatus = view.findViewById(R.id.HollowDash_Mark);
            Holdview.CuttStatus = view.findViewById(R.id.HollowDash_Cut);
            Holdview.DemouldStatus = view.findViewById(R.id.HollowDash_Demould);

            // The empty-string prefix turns each getter result into text, and a null value shows
            // as the word null. Rows come from DESIGNING, so positions follow the filtered list.
            Holdview.BarCode.setText("" + DESIGNING.get(position).getBarCode());
            Holdview.ElementID.setText("" + DESIGNING.get(position).getElementID());
            Holdview.ProdStatus.setText("" + DESIGNING.get(position).getProdStatus());
            Holdview.StranStatus.setText("" + DESIGNING.get(position).getStranStatus());
            Holdview.MouldStatus.setText("" + DESIGNING.get(position).getMouldStatus());
            Holdview.StranQcStatus.setText("" + DESIGNING.get(position).getStranQcStatus());
            Holdview.PlantStatus.setText("" + DESIGNING.get(position).getPlantStatus());
            Holdview.CastStatus.setText("" + DESIGNING.get(position).getCastStatus());
            Holdview.CastQcStatus.setText("" + DESIGNING.get(position).getCastQcStatus());
            Holdview.PlanStatus.setText("" + DESIGNING.get(position).getPlanStatus());
            Holdview.MarkStatus.setText("" + DESIGNING.get(position).getMarkStatus());
            Holdview.CuttStatus.setText("" + DESIGNING.get(position).getCuttStatus());
            Holdview.DemouldStatus.setText("" + DESIGNING.get(position).getDemouldStatus());


            return view;
        }


        public Filter getFilter() {
            // Each call builds a new Filter. It reads the outer itemsArrayList rather than
            // DESIGNING, so every query starts over from all loaded rows instead of narrowing the
            // previous result.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // Null or empty text returns the master list itself, which restores the full
                    // view.
                    if (charSequence == null || charSequence.length() <= 0) {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    } else {
                        List<HollowStockYardDashBoard1> itemsModels = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Case-insensitive substring match on the barcode only: typing ab12
                            // keeps a row whose barcode is XAB123. Matching rows are copied into
                            // new objects.
                            if (itemsArrayList.get(i).getBarCode().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                itemsModels.add(new HollowStockYardDashBoard1(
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
                                        itemsArrayList.get(i).getDemouldStatus()
                                ));
                            }
                        }
                        results.count = itemsModels.size();
                        results.values = itemsModels;
                    }


                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Both branches of performFiltering store an ArrayList, so this cast holds.
                    // The visible list is swapped and the ListView is redrawn.
                    DESIGNING = (ArrayList<HollowStockYardDashBoard1>) filterResults.values;
                    notifyDataSetChanged();

                }
            };
        }

        public Locale getfilter() {
            return null;
        }

        public class ViewHolder {
            TextView BarCode, ElementID, ProdStatus, StranStatus, MouldStatus, StranQcStatus, PlantStatus, CastStatus, CastQcStatus, PlanStatus, MarkStatus, CuttStatus, DemouldStatus;

        }
    }
}
