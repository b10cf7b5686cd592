/*
 * Lists the distinct group barcodes of hollow elements in the user's branch that have production
 * status 'Y' and strand status 'N', each row with a checkbox. Views runs the query once during
 * onCreate, using the branch and server read from preferences. Checkbox clicks set the selected
 * flag on the same HollowStrandsList objects held in itemsArrayList. The Ready button asks for
 * confirmation, then Addvalue marks every selected group as strands-ready on a background thread
 * and restarts the screen so the list reloads. The options menu offers refresh, logout, change
 * password and a search box.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class StrandsReadyList extends AppCompatActivity{
    ListView SRL_ListView;
    Button SRL_BtnReady,Btn_SRLUpdateScrn;
    private MyAppAdepter myAppAdepter;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Server,EMPBRAN;
    private boolean Success=false;
    TextView Stands_AlartStartComp;
    /**
     * Single source of rows; the adapter is built on this same list, so the selection flags that
     * the checkboxes set are what the Ready button and Addvalue read.
     */
    private ArrayList<HollowStrandsList> itemsArrayList = new ArrayList<HollowStrandsList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strandreadylist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }
    private void Views(){
        SRL_ListView = (ListView)findViewById(R.id.SRL_UpdateList);
        SRL_BtnReady = (Button) findViewById(R.id.Btn_SRLReady);
        Btn_SRLUpdateScrn = (Button)findViewById(R.id.Btn_SRLUpdate);
        Stands_AlartStartComp = (TextView)findViewById(R.id.Stands_AlartStartComp);

        // The branch and server come from the "EcNo" preferences file; "0" is used when a key is
        // missing.
        SharedPreferences sharedPref = getSharedPreferences("EcNo",MODE_PRIVATE);
        sharedPref.getString("EcNo","0");
        EMPBRAN = sharedPref.getString("EMPBRAN","0");
        Server = sharedPref.getString("Server","0");

        try {
            connect = con.CONN(Server);
            if (connect == null) {
                Success = false;
            }
            else {
                String query = "";

                // DISTINCT gives one entry per group even though many DESIGNING rows share a group
                // barcode.
                query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and STRANSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();

                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new HollowStrandsList(rs.getString("GRPBARCODE")));
                            // The adapter is recreated and reattached for each row; the last one
                            // wraps the full list. With no rows no adapter is set and the list
                            // stays empty.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, StrandsReadyList.this);
                            SRL_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            SRL_ListView.setAdapter(myAppAdepter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Success = true;
                }
                else {
                    Success = false;

                }
                stmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the connection after the load, whether it succeeded or threw.
            ConnectionClass.close(connect);
        }

        Btn_SRLUpdateScrn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the strands update screen on top of this one without finishing it.
                Intent strandslist = new Intent(StrandsReadyList.this, HollowStrands.class);
                startActivity(strandslist);
            }
        });

        SRL_BtnReady.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This walks the items. Alert opens once if any item is selected, and "Select
                // Barcode" is shown once when none is.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowStrandsList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        Alert();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Select Barcode", Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem mSearch = menu.findItem(R.id.search);
        MenuItem logOut = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        // Neither callback filters the list. Returning false on change leaves the SearchView to
        // its default handling, and returning true on submit marks the submit as handled.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearch);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }
        });
        logOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {

                Intent intentlogout = new Intent(StrandsReadyList.this, LogInClass.class);
                // If LogInClass is already in the task, the activities above it are cleared and
                // that instance is reused; finish then removes this screen as well.
                intentlogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentlogout);
                finish();


                return false;
            }
        });
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh finishes this activity and starts a new instance with no transition
                // animation, so onCreate runs the query again.
                Intent goReport = new Intent(StrandsReadyList.this, StrandsReadyList.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(goReport);
                overridePendingTransition(0, 0);
                return false;

            }

        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intentHome = new Intent(StrandsReadyList.this, ChangePassword.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentHome);
                finish();


                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }
    /**
     * Runs the status update off the UI thread and returns a message string that onPostExecute
     * uses to choose between reloading and showing an error.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String msg = "";
            try {

                // The connection is opened here, on the background thread. Any exception,
                // including one caused by a failed connection, ends the loop and becomes the
                // returned message.
                connect = con.CONN(Server);
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowStrandsList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        // Updates every DESIGNING row in the group in the user's branch, not a
                        // single element.
                        String query = "Update DESIGNING set STRANSTATUS = 'Y'  where GRPBARCODE = ? and BRANCODE = ?;";
                        PreparedStatement preStmt = connect.prepareStatement(query);
                        preStmt.setString(1, row.getGrbBarcode());
                        preStmt.setString(2, EMPBRAN);
                        preStmt.executeUpdate();
                        preStmt.close();
                    }
                }
                // This exact text is the success marker that onPostExecute compares against, so
                // both places must change together.
                msg = "Added successfully";
            } catch (Exception e) {
                // String.valueOf turns a null exception message into "null", so the msg.equals
                // call in onPostExecute does not throw.
                msg = String.valueOf(e.getMessage());
            } finally {
                ConnectionClass.close(connect);
            }
            return msg;
        }

        protected void onPostExecute(String msg) {
            // Any other message means an exception; it is shown and the screen stays as it is. A match reloads
            // the list, so the updated groups drop out because STRANSTATUS is no longer 'N'.
            if (msg.equals("Added successfully")) {
                finish();
                overridePendingTransition(0, 0);
                Intent goReport = new Intent(StrandsReadyList.this, StrandsReadyList.class);
                startActivity(goReport);
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(StrandsReadyList.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Confirmation dialog for the status update. It cannot be cancelled, so only yes or no closes
     * it.
     */
    private void Alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Selection is checked again when yes is pressed, so the task starts only if
                // something is still selected at that moment.
                for(int i=0;i<itemsArrayList.size();i++){
                    HollowStrandsList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        // One task starts for the first selected item, and it updates all
                        // selected groups.
                        new Addvalue().execute("");
                        break;
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(StrandsReadyList.this.getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }
    /**
     * Adapter whose displayed rows are whatever DESIGNING refers to. It starts as the activity's
     * itemsArrayList and is swapped by the filter.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<HollowStrandsList> DESIGNING;
        public Context context;
        ArrayList<HollowStrandsList> arrayList;
        private MyAppAdepter(List<HollowStrandsList> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<HollowStrandsList>();
            // A separate copy of the rows, taken at construction time.
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(this.context);

        }
        LayoutInflater inflater;
        public Locale getfilter(){
            return null;
        }
        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row object. Code that needs the row indexes DESIGNING
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder{
            TextView Barcode,Table,Element;
            CheckBox checkBox;
        }
        SparseBooleanArray mCheckStates;
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View rowView;
            // A new row view is inflated on every call and the recycled view is ignored, so the
            // checkbox state shown always comes from the row object.
            rowView = getLayoutInflater().inflate(R.layout.hollowstrandslist, viewGroup, false);
            MyAppAdepter.ViewHolder holder = new MyAppAdepter.ViewHolder();
            holder.Barcode = (TextView) rowView.findViewById(R.id.StrandsReadyList_GrbBarcode);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBoxStrandsReadyList);
            rowView.setTag(holder);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // The row is taken from the tag at click time, so it doesn't matter that the
                    // tag is set after the listener is attached.
                    HollowStrandsList row = (HollowStrandsList) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });
            holder.Barcode.setText("" +DESIGNING.get(position).getGrbBarcode());

            HollowStrandsList row = DESIGNING.get(position);
            // Restores the stored selection, so rows that scroll back into view keep their check
            // state.
            holder.checkBox.setChecked(row.isSelected());
            holder.checkBox.setTag(row);
            holder.Barcode.setTextColor(Color.BLACK);
            holder.checkBox.setEnabled(true);


            return rowView;

        }

        public Filter getFilter() {
            return new Filter() {
                //Automatic on background thread
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    FilterResults filterResults = new FilterResults();
                    // A null or empty query returns the full list unchanged.
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<HollowStrandsList> tempList = new ArrayList<HollowStrandsList>();
                        // case-insensitive match on the group barcode
                        for (int i =0; i<itemsArrayList.size(); i++){
                            // For example, the query "ab" matches the barcode "XAB12" because both
                            // sides are upper-cased before the contains test.
                            if(itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(charSequence.toString().toUpperCase()))
                            {
                                // Matches are copied into new objects, so checking a filtered row
                                // sets the flag on the copy, not on the object in itemsArrayList.
                                tempList.add(new HollowStrandsList(itemsArrayList.get(i).getGrbBarcode()));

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
                //Automatic on UI thread
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Swaps the list that getCount and getView read, then redraws the list with
                    // it.
                    DESIGNING = (ArrayList<HollowStrandsList>) filterResults.values;
                    notifyDataSetChanged();


                }
            };
        }
    }


}
