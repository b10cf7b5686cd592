/*
 * Lists the group barcodes from the DESIGNING table that are hollow type, not yet plant-updated,
 * passed by the strand, mould and RFC checks, and belong to the user's branch, and lets the user
 * tick some of them and mark them plant-ready. Views reads the employee number, branch and server
 * from the EcNo preferences, runs the query and fills itemsArrayList. That one list is shared by
 * the adapter, its search filter and the Addvalue task. Confirming the dialog stamps the time into
 * a text view and runs Addvalue, which updates each ticked barcode and, on success, clears the
 * list and reloads it a second later through refresh.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for marking hollow barcodes as plant-ready; all database work goes through the connect
 * field, which each load or update reopens and closes again.
 */
public class HollowPlant extends AppCompatActivity {

    ConnectionClass con;
    Connection connect;
    /**
     * Set true once a query returns a result set and false when no connection is obtained; an
     * exception leaves it as it was.
     */
    private boolean Success=false;
    Button HollowPlant_BtnReady;
    ListView HollowPlant_ListView;
    TextView HollowPlant_UpdateDate,Txt_EcNo,Txt_DeptCode,Txt_Alert;
    /**
     * Branch code and server name read from preferences; every query in this class passes these
     * values.
     */
    String EMPBRAN,Server;
    private MyAppAdepter myAppAdepter;
    /**
     * Holds the full loaded list of rows, shared by the loads, the adapter, the filter and
     * Addvalue; the tick for each row is stored on its HollowStrandsList item.
     */
    private ArrayList<HollowStrandsList> itemsArrayList = new ArrayList<HollowStrandsList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = new ConnectionClass();
        setContentView(R.layout.hollowplant);
        // Views binds the widgets and also runs the first database load, so the list is filled
        // before onCreate returns.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * Binds widgets, shows the stored employee number, loads the qualifying barcodes and wires the
     * Ready button.
     */
    private void Views() {
        HollowPlant_BtnReady = findViewById(R.id.Btn_HollowPlantReady);
        HollowPlant_ListView = findViewById(R.id.HollowPlant_UpdateList);
        HollowPlant_UpdateDate = findViewById(R.id.HollowPlan_TxtUpdateDate1);
        Txt_EcNo = findViewById(R.id.HollowPlan_UpdatedEcNo);
        Txt_DeptCode = findViewById(R.id.HPlant_ListDeptCode);
        Txt_Alert = (TextView) findViewById(R.id.HPlant_AlartStartComp);
        // Missing keys fall back to "0", and that value is used as is for the display, the branch
        // filter and the server.
        SharedPreferences shgetcode = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecno = shgetcode.getString("EcNo","0");
        EMPBRAN = shgetcode.getString("EMPBRAN","0");
        Server = shgetcode.getString("Server","0");
        Txt_EcNo.setText(ecno);
        Txt_DeptCode.setText(ecno);
        try {
            // A null connection skips the query, so the list stays empty and Success is false.
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
            }
            else
            {
                // A barcode qualifies only when HOLLOWTYPE is Y, PLANTSTATUS is still N, and
                // STRANQCSTATUS, MOLQCSTATUS and RFCSTATUS are all Y. DISTINCT turns several
                // DESIGNING rows that share one GRPBARCODE into a single entry.
                String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PLANTSTATUS = 'N' and STRANQCSTATUS = 'Y' and MOLQCSTATUS='Y' and RFCSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null)
                {
                    // The adapter is rebuilt and reattached after each row, so with three rows the
                    // last adapter shows all three. With no rows no adapter is made and
                    // myAppAdepter stays null, which the search listener checks for.
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new HollowStrandsList(rs.getString("GRPBARCODE")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowPlant.this);
                            // Multiple choice lets several rows be ticked at once; the ticks
                            // themselves are kept on the items by the adapter's checkbox listener.
                            HollowPlant_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowPlant_ListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                // Both the statement and the connection are closed here, so later work must open a
                // new connection.
                stmt.close();
                connect.close();
            }
        } catch (Exception ex) {
            // A failure is only printed; any rows added before it stay in the list.
            ex.printStackTrace();
        }
        // The dialog opens once when any item is selected; otherwise a single toast is shown.
        HollowPlant_BtnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier success or error message before the selection is checked.
                Txt_Alert.setText("");
                boolean anySelected = false;
                // Scans the full shared list rather than the filtered view, so a ticked row hidden
                // by the current search still counts.
                for(int i=0 ; i< itemsArrayList.size();i++)
                {
                    HollowStrandsList singleRF = itemsArrayList.get(i);
                    if (singleRF.isSelected() == true)
                        anySelected = true;
                }
                if (anySelected)
                    Alert();
                else
                    Toast.makeText(getApplicationContext(), "Select Barcode", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflatere = getMenuInflater();
        inflatere.inflate(R.menu.refresh, menu);
        MenuItem refre = menu.findItem(R.id.action_refresh);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_view, menu);
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem mainview = menu.findItem(R.id.action_Logout);
        MenuInflater inflaters = getMenuInflater();
        inflaters.inflate(R.menu.changepassword, menu);
        MenuItem change = menu.findItem(R.id.action_changepassword);
        // The search view drives the adapter filter as the text changes; submitting is consumed
        // and does nothing more.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter is null when the load found no rows, so typing then has no effect.
                if (myAppAdepter != null)
                    myAppAdepter.getFilter().filter(s);
                return false;
            }
        });
        // Logout clears the activities above the login screen and finishes this one.
        mainview.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent nextScreen = new Intent(HollowPlant.this, LogInClass.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextScreen);
                finish();
                return false;
            }
        });
        // Refresh restarts this activity with transitions set to none around both the finish and
        // the start, so Views runs the query again.
        refre.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(HollowPlant.this, HollowPlant.class);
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
                Intent nextScreen = new Intent(HollowPlant.this, ChangePassword.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextScreen);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Asks before updating; the dialog can't be cancelled, so the user has to press yes or no.
     */
    private  void Alert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HollowPlant.this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Formats the current time as year.month.day, two spaces, 24-hour time and
                        // a trailing space; this exact text is written as PLANTUPDATEDATE, because
                        // Addvalue reads it back from the text view.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss "); // HH for 0-23
                        Date d = new Date();
                        String time = sdf.format(d);
                        HollowPlant_UpdateDate.setText(time);
                        Addvalue addvalue = new Addvalue();
                        // The argument passed here is never read by doInBackground.
                        addvalue.execute("");
                    }
                });
        alertDialog.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Writes the plant-ready flag for each ticked row and hands either "Added successfully" or the
     * exception message to onPostExecute.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String  CONCRETEVALUE, BARCODEVALUE, REMARKVALUE,LOCATIONVALUE;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Opens a new connection, because the load closed the one it used.
                connect = ConnectionClass.CONN(Server);
                // Walks the full shared list, so ticked rows that the search is hiding are updated
                // too.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowStrandsList singleRF = itemsArrayList.get(i);
                    if (singleRF.isSelected() == true) {
                    // Setting PLANTSTATUS to Y drops the barcode from the list query. The
                    // statement also stamps the date and user, and it updates every DESIGNING row
                    // that carries this GRPBARCODE.
                    String query = "Update DESIGNING set  PLANTUPDATEDATE = ?,PLANTUPDATEUSER = ?, PLANTSTATUS = 'Y'  where GRPBARCODE = ?;";
                            Log.d("query", query);
                            PreparedStatement preparedStatement1 = connect.prepareStatement(query);
                            preparedStatement1.setString(1, HollowPlant_UpdateDate.getText().toString());
                            // The user is the employee number shown on screen, which came from
                            // preferences.
                            preparedStatement1.setString(2, Txt_EcNo.getText().toString());
                            preparedStatement1.setString(3, singleRF.getGrbBarcode());
                            preparedStatement1.executeUpdate();
                            preparedStatement1.close();

                    }

                }
                connect.close();
                // onPostExecute matches this exact string to decide between reloading and showing
                // an error.
                return "Added successfully";
            } catch (Exception e) {
                // Rows updated before a failure stay updated; String.valueOf turns a null message
                // into the text "null".
                return String.valueOf(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Any other result (an error message) is shown, with no reload.
            if (s.equals("Added successfully")) {

                Txt_Alert.setText("This Barcode Ready for Casting..");

                // content clears the shared list and schedules the reload.
                content();
                // Redraws the current adapter at once, before the delayed reload builds a new one.
                myAppAdepter.notifyDataSetChanged();
            } else {
                Txt_Alert.setText(s);
            }
        }
    }
    /**
     * Empties the shared list and reloads it from the database after 1000 ms.
     */
    public void content()
    {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Runs the same query as Views after the given delay; the Handler is created on the calling
     * thread, so the load runs on that thread's looper.
     */
    private void refresh(int milliSecond){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null)
                    {
                        Success = false;
                    }
                    else
                    {
                        String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and PLANTSTATUS = 'N' and STRANQCSTATUS = 'Y' and MOLQCSTATUS='Y' and RFCSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null)
                        {
                            while (rs.next()) {
                                try {
                                    // New items are built for each reload, so the old item objects
                                    // and the ticks stored on them are no longer referenced by the
                                    // list.
                                    itemsArrayList.add(new HollowStrandsList(rs.getString("GRPBARCODE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowPlant.this);
                                    HollowPlant_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowPlant_ListView.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                        stmt.close();
                        connect.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, milliSecond);
    }
    /**
     * Adapter whose displayed rows are DESIGNING. That starts as the shared itemsArrayList and is
     * replaced by each filter result; the tick for each row lives on the item itself.
     */
    public class MyAppAdepter  extends BaseAdapter {
        public List<HollowStrandsList> DESIGNING;
        LayoutInflater inflater;
        public Context context;
        ArrayList<HollowStrandsList> arrayList;
        private MyAppAdepter(List<HollowStrandsList> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            // A copy of the rows taken at construction; the filter itself reads the shared
            // itemsArrayList.
            arrayList = new ArrayList<>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Counts DESIGNING, so the count follows the current filter result.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.hollowstrandslist, parent, false);
            MyAppAdepter.ViewHolder viewHolder = new MyAppAdepter.ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.StrandsReadyList_GrbBarcode);
            viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBoxStrandsReadyList);
            rowView.setTag(viewHolder);
            // The click reads the item from the checkbox tag set below and stores the tick on it,
            // where the Ready button and Addvalue look for it.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    CheckBox cb = (CheckBox) buttonView;
                    HollowStrandsList rf = (HollowStrandsList) cb.getTag();
                    rf.setSelected(cb.isChecked());
                }
            });
            viewHolder.Barcode.setText(""+DESIGNING.get(i).getGrbBarcode());
            DESIGNING.get(i).getGrbBarcode();
            HollowStrandsList singleRF = DESIGNING.get(i);
            // Restores the checkbox from the item, so a row keeps its tick when it is redrawn
            // after scrolling or filtering.
            viewHolder.checkBox.setChecked(singleRF.isSelected());
            viewHolder.checkBox.setTag(singleRF);
            viewHolder.Barcode.setTextColor(Color.BLACK);
            return rowView;
        }
        /**
         * Only Barcode and checkBox are filled by getView.
         */
        public class ViewHolder {
            TextView Table, Element, Barcode;
            CheckBox checkBox;

        }
        /**
         * A new Filter is created on each call; the search listener filters through it on every
         * text change.
         */
        public Filter getFilter(){
            return new Filter(){
                @Override
                protected FilterResults performFiltering(CharSequence query) {
                    FilterResults results = new FilterResults();
                    if(query != null && query.length() > 0){
                        ArrayList<HollowStrandsList> filtersList = new ArrayList<HollowStrandsList>();
                        for(int i =0 ; i < itemsArrayList.size();i++){
                            if ((itemsArrayList.get(i).getGrbBarcode().toUpperCase()).contains(query.toString().toUpperCase())){
                                // Matches are the shared items themselves, so their selection is
                                // kept.
                                HollowStrandsList deptItems = itemsArrayList.get(i);
                                filtersList.add(deptItems);
                            }
                        }
                        results.count = filtersList.size();
                        results.values = filtersList;
                    }
                    else
                    {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }


                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swapping DESIGNING changes what getCount and getView read; the shared list
                    // itself is not changed.
                    DESIGNING = (ArrayList<HollowStrandsList> ) results.values;
                    notifyDataSetChanged();
                }};
        }
        public Locale getfilter() {
            return null;
        }
    }
}
