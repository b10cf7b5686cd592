/*
 * Lists hollow-type group barcodes for the user's branch that have passed strand and mould QC but
 * are neither cast nor RFC-marked. The user ticks some of them, picks a concrete type and a
 * location type, enters remarks, and the code then marks those groups RFC in the DESIGNING table.
 * The same SELECT runs at start-up and again, through content() and refresh(), after a successful
 * update. Each pass appends rows to itemsArrayList and binds a MyAppAdepter over it. Ticks are
 * stored on the HollowStrandsList objects themselves, which is how the Ready button, Alert() and
 * Addvalue all find the chosen rows. Alert() re-reads the status columns before it starts
 * Addvalue, and a successful Addvalue reloads the list.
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
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HollowRFC extends AppCompatActivity  {
    ConnectionClass con = new ConnectionClass();
    /**
     * Opened for each operation and closed in that operation's finally block, so no connection is
     * held between calls.
     */
    Connection connect;
    Button HollowRfc_BtnReady;
    ListView HollowRfc_ListView;
    TextView HollowRfc_UpdateDate,Txt_DeptCode,Txt_EcNo,Txt_PreviousStage,Txt_Alert,Txt_AlreadyUpdated;
    Button Btn_CastingUpdate;
    Spinner Concrete,Location;
    EditText Remarks;
    /**
     * Both values come from the "EcNo" preferences, with "0" when a key is missing; EMPBRAN limits
     * every query by BRANCODE, and Server is handed to CONN.
     */
    String EMPBRAN,Server;
    /**
     * Filled by Alert() from each ticked row in turn, so after its loop they hold the values of
     * the last row read; while they are null, neither status branch in Alert() fires.
     */
    String StrandQcStatus,RFSStatus;
    /**
     * Stays null until the first row is read, which is why the search listener checks it before
     * filtering.
     */
    private MyAppAdepter myAppAdepter;
    private boolean Success = false;
    /**
     * Master list of loaded rows; the adapter, the filter, the Ready button and Addvalue all use
     * this same list object, and content() empties it before a reload.
     */
    private ArrayList<HollowStrandsList> itemsArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowrfc);

        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds the widgets, fills both spinners from array resources, runs the first list query on
     * the calling thread, and then wires the two buttons.
     */
    private void Views() {
        HollowRfc_BtnReady = (Button) findViewById(R.id.Btn_HollowRfcReady);
        HollowRfc_ListView = (ListView) findViewById(R.id.HollowRfc_UpdateList);
        HollowRfc_UpdateDate = (TextView) findViewById(R.id.HollowRfc_TxtUpdateDate1);
        Txt_DeptCode = (TextView) findViewById(R.id.HRFC_ListDeptCode);
        Txt_EcNo = (TextView) findViewById(R.id.HollowRfc_UpdatedEcNo);
        Btn_CastingUpdate = (Button) findViewById(R.id.Btn_HollowCastingList);
        Concrete = (Spinner) findViewById(R.id.HollowRfcSpinner_Concrete);
        Location = (Spinner) findViewById(R.id.HollowRfcSpinner_Location);
        Remarks = (EditText) findViewById(R.id.HollowRfc_Remarks);
        // AllCaps turns typed remarks into capitals, so RFCREMARKS is stored upper-case.
        Remarks.setFilters(new InputFilter[] { new InputFilter.AllCaps() });


        Txt_PreviousStage = (TextView) findViewById(R.id.HRfc_PreviousStage);
        Txt_Alert = (TextView) findViewById(R.id.HRfc_Alert);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.HRfc_AlreadyUpdated);

        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        // Both text views show the login number; Addvalue later reads Txt_EcNo as the
        // RFCUPDATEDUSER value.
        String EcNoLogin = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN","0");
        Server = sharedPreferences.getString("Server","0");
        Txt_EcNo.setText(EcNoLogin);
        Txt_DeptCode.setText(EcNoLogin);

        // Position 0 of each spinner counts as "no choice" in the Ready handler, so a real
        // selection starts at position 1.
        ArrayAdapter<CharSequence> ConcereteSpinner = ArrayAdapter.createFromResource(this,R.array.ConcreteType,android.R.layout.simple_spinner_item);
        ConcereteSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Concrete.setAdapter(ConcereteSpinner);

        ArrayAdapter<CharSequence> LocationSpinner = ArrayAdapter.createFromResource(this,R.array.LocationType,android.R.layout.simple_spinner_item);
        LocationSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Location.setAdapter(LocationSpinner);
        try {
            connect = con.CONN(Server);
            // With no connection the query is skipped and the list stays empty, with no message to
            // the user.
            if (connect == null) {
                Success = false;
            } else {
                // DISTINCT folds all elements that share one GRPBARCODE into a single list row, so
                // each tick stands for the whole group.
                String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y'  and STRANQCSTATUS = 'Y' AND MOLQCSTATUS='Y' and CASTSTATUS = 'N' and RFCSTATUS = 'N' and BRANCODE = ?";
                PreparedStatement statement = connect.prepareStatement(query);
                statement.setString(1, EMPBRAN);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet != null)
                {
                    while (resultSet.next()) {
                        try {
                            itemsArrayList.add(new HollowStrandsList(resultSet.getString("GRPBARCODE")));
                            // The adapter is rebuilt and reattached for every row read, so after
                            // the loop it wraps the full itemsArrayList; when there are zero rows,
                            // no adapter is set.
                            myAppAdepter = new MyAppAdepter(itemsArrayList,HollowRFC.this);
                            HollowRfc_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowRfc_ListView.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Success = true;
                }
                else {
                    Success =false;
                }
                statement.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Runs whether the query succeeded, threw, or never started because no connection was
            // obtained.
            ConnectionClass.close(connect);
        }


        // Checks run in order: at least one ticked row, then a concrete type, then a location
        // type, then non-empty remarks. The confirmation dialog opens only when all four pass.
        HollowRfc_BtnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean Id1 = false;
                // Scans the master list rather than the filtered view, so rows ticked before a
                // search narrowed the list still count.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowStrandsList row = itemsArrayList.get(i);
                    if (row.isSelected()) {
                        Id1=true;
                    }
                }
                if (Id1.equals(false)) {
                    Toast.makeText(HollowRFC.this, "Check Element Ids", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The cast to TextView holds because simple_spinner_item inflates a TextView;
                    // the return stops the later checks so only one error shows at a time.
                    if (Concrete.getSelectedItemPosition()==0) {
                        Concrete.requestFocus();
                        ((TextView)Concrete.getSelectedView()).setError("Select Concrete Type");
                        return;
                    }
                    if (Location.getSelectedItemPosition()==0) {
                        Location.requestFocus();
                        ((TextView)Location.getSelectedView()).setError("Select Location Type");
                        return;
                    }
                    if (TextUtils.isEmpty(Remarks.getText().toString())) {
                        Remarks.setError("Enter Remarks..!");
                        Remarks.requestFocus();
                    }
                    else {
                        Alert();
                    }

                }}
        });


        // Opens HollowCastingList on top of this screen without finishing it.
        Btn_CastingUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Intent y = new Intent(HollowRFC.this, HollowCastingList.class);
                HollowRFC.this.startActivity(y);}
        });
    }

    /**
     * Empties the list and schedules a reload one second later. It is called after a successful
     * update, so the groups just marked RFCSTATUS 'Y' no longer match the query and drop out.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * A Handler created with no arguments posts to the looper of the calling thread. It is called
     * from onPostExecute, so the query and the ListView updates run on the UI thread.
     */
    private void refresh(int milliSecond) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = con.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select DISTINCT GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y'  and STRANQCSTATUS = 'Y' AND MOLQCSTATUS='Y' and CASTSTATUS = 'N' and RFCSTATUS = 'N' and BRANCODE = ?";
                        PreparedStatement statement = connect.prepareStatement(query);
                        statement.setString(1, EMPBRAN);
                        ResultSet resultSet = statement.executeQuery();
                        if (resultSet != null)
                        {
                            while (resultSet.next()) {
                                try {
                                    // Rows are appended, so without the clear in content() every
                                    // reload would list each barcode twice.
                                    itemsArrayList.add(new HollowStrandsList(resultSet.getString("GRPBARCODE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList,HollowRFC.this);
                                    HollowRfc_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowRfc_ListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            Success = true;
                        }
                        else {
                            Success =false;
                        }
                        statement.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    ConnectionClass.close(connect);
                }
            }
        }, milliSecond);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into one menu, and each item is looked up by id from
        // the combined menu.
        getMenuInflater().inflate(R.menu.refresh,menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_view, menu);
        // Associate searchable configuration with the SearchView
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem item0 = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem item11=menu.findItem(R.id.action_changepassword);
        // The search box filters the adapter on every keystroke; a submit is consumed and does
        // nothing more.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });


        // Logout starts LogInClass with CLEAR_TOP, so any existing instance of it has the
        // activities above it removed, and then this screen finishes.
        item0.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                Intent i=new Intent(HollowRFC.this,LogInClass.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                HollowRFC.this.finish();
                return false;
            }

        });
        // Refresh finishes and restarts this activity with no transition animation, which reruns
        // onCreate and the first query; ticks and entered values are lost.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                Intent intent = new Intent(HollowRFC.this, HollowRFC.class);
                finish();
                HollowRFC.this.overridePendingTransition(0, 0);
                startActivity(intent);
                HollowRFC.this.overridePendingTransition(0, 0);

                return false;
            }
        });
        // Change password uses the same flags and finish as logout.
        item11.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                Intent i=new Intent(HollowRFC.this,ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                HollowRFC.this.finish();
                return false;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * DESIGNING is the list currently shown. It starts as the very list passed in (itemsArrayList)
     * and is replaced by each filter result; arrayList is a copy taken at construction.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        public List<HollowStrandsList> DESIGNING;


        ArrayList<HollowStrandsList> arrayList;
        LayoutInflater inflater;

        private MyAppAdepter(List<HollowStrandsList> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<HollowStrandsList>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        public class ViewHolder {
            TextView Barcode;
            CheckBox checkBox;

        }

        @Override
        public int getCount() {
            // Counts the displayed list, so an active filter shrinks the ListView to its matches.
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
         * Inflates a new row view on every call instead of reusing convertView. The checkbox tag
         * carries the row object, so a click writes the tick straight into that row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = getLayoutInflater().inflate(R.layout.hollowstrandslist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) convertView.findViewById(R.id.StrandsReadyList_GrbBarcode);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBoxStrandsReadyList);
            viewHolder.checkBox.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v ;
                    HollowStrandsList row = (HollowStrandsList)   checkBox.getTag();

                    // The row object is shared with itemsArrayList, so this tick is what the Ready
                    // button, Alert() and Addvalue later read.
                    row.setSelected(checkBox.isChecked());

                }
            });

            viewHolder.Barcode.setText(DESIGNING.get(position).getGrbBarcode()+"");
            DESIGNING.get(position).getGrbBarcode();

            viewHolder.Barcode.setTextColor(Color.BLACK);

            HollowStrandsList   row = DESIGNING.get(position);

            // Restores the tick from the row, so a scroll or a filter change shows the stored
            // state.
            viewHolder.checkBox.setChecked(row.isSelected());
            viewHolder.checkBox.setTag(row);

            convertView.setTag(viewHolder);
            return convertView;
        }
        /**
         * Returns a new Filter on each call. Matching is a case-insensitive substring test on the
         * group barcode; for example, "ab" matches "XAB12".
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // A null or empty query returns the full itemsArrayList again.
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<HollowStrandsList> filterList = new ArrayList<HollowStrandsList>();
                        for (int i = 0; i < itemsArrayList.size(); i++)
                        {
                            if ((itemsArrayList.get(i).getGrbBarcode().toUpperCase())
                                    .contains(charSequence.toString().toUpperCase()))
                            {
                                // Matches are the itemsArrayList objects themselves, so a tick
                                // made while a filter is active lands on the itemsArrayList entry.
                                filterList.add(itemsArrayList.get(i));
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
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Only the displayed list is swapped; the master list is untouched, so
                    // clearing the query brings every row back.
                    DESIGNING = (ArrayList<HollowStrandsList>) filterResults.values;
                    notifyDataSetChanged();
                }

            };
        }
        public Locale getfilter() {
            return null;
        }
    }

    /**
     * Asks for confirmation. On yes, it reads the status columns of each ticked row and then acts
     * only on the values left from the last row read.
     */
    private void Alert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Question") ;

        //Setting message manually and performing action on button click
        builder.setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The status reads run on the UI thread, inside the click handler.
                            connect = con.CONN(Server);
                            for (int i = 0; i < itemsArrayList.size(); i++) {
                                HollowStrandsList row = itemsArrayList.get(i);
                                if(row.isSelected()){
                                    //Get Value From Database
                                    String getdata = ("Select TOP 1 STRANQCSTATUS,RFCSTATUS,MOLQCSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?");
                                    PreparedStatement DesignmasterPs = connect.prepareStatement(getdata);
                                    DesignmasterPs.setString(1, row.getGrbBarcode());
                                    DesignmasterPs.setString(2, EMPBRAN);
                                    android.util.Log.e("query",getdata);
                                    ResultSet DesignmasterResultset = DesignmasterPs.executeQuery();
                                    // When no row matches, StrandQcStatus and RFSStatus keep
                                    // whatever values they held before.
                                    if (DesignmasterResultset.next()){

                                        StrandQcStatus = DesignmasterResultset.getString("STRANQCSTATUS");

                                        RFSStatus = DesignmasterResultset.getString("RFCSTATUS");

                                    }
                                    DesignmasterResultset.close();
                                    DesignmasterPs.close();



                                }

                            }

                        } catch (Exception ex) {
                            // Any failure ends the handler here, after the finally closes the
                            // connection, so no update is started.
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            return;

                        } finally {
                            ConnectionClass.close(connect);
                        }


                        // Strand QC pending only shows a notice. QC passed with RFC not yet set
                        // starts the update. An RFC already set shows a red notice that replaces
                        // any earlier text.
                        if ("N".equals(StrandQcStatus)){
                            Txt_Alert.setText("Hollow Strand Qc Stage Pending for this Barcode..");

                        }
                        else if ("Y".equals(StrandQcStatus)&& "N".equals(RFSStatus)){
                            // The timestamp must be written to HollowRfc_UpdateDate before
                            // execute(), because Addvalue.onPreExecute reads it back from that
                            // view as RFCUPDATEDATE. The pattern gives a four-digit year with
                            // dots, two spaces before the time, and a trailing space.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String currentDateTimeString = simpleDateFormat.format(new Date());
                            HollowRfc_UpdateDate.setText(currentDateTimeString);

                            new Addvalue().execute("");
                            Txt_Alert.setText("Concrete Order Updated for this Barcode");
                            String mywordtoSpanned = Txt_Alert.getText().toString();
                            Spannable spanRange = new SpannableString(mywordtoSpanned);
                            // Characters 14 to 23 of "Concrete Order Updated for this Barcode" are
                            // " Updated " with both spaces, so that word turns blue.
                            spanRange.setSpan(new ForegroundColorSpan(Color.BLUE),14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setTextColor(Color.BLACK);
                            Txt_Alert.setText(spanRange);
                            // This reset does not change the update, because onPreExecute copied
                            // the spinner and remarks values synchronously inside execute().
                            Concrete.setSelection(0);
                            Location.setSelection(0);
                            Remarks.setText("");
                        }
                        if("Y".equals(RFSStatus)){
                            Txt_Alert.setText("This Barcode Already Upddated..");
                            Txt_Alert.setTextColor(Color.RED);
                        }

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        // The dialog cannot be dismissed without an answer, so the user must press yes or no.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Writes the RFC details for every ticked row on a worker thread and reloads the list on
     * success. The returned string doubles as the status: either "Added successfully" or the
     * exception message.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {

        String   CONCRETEVALUE,LOCATIONVALUE,RFCUPDATEDATE,REMARKSVALUE,RFCUPDATEECNO,ECNOVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the UI thread before doInBackground starts, and the worker reads only
            // these copies. getSelectedItem gives the spinner entry's text, not its position.
            CONCRETEVALUE = Concrete.getSelectedItem().toString();
            LOCATIONVALUE = Location.getSelectedItem().toString();
            REMARKSVALUE = Remarks.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            RFCUPDATEDATE = HollowRfc_UpdateDate.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection connect = con.CONN(Server);
                // Reads itemsArrayList from the worker thread; the list is not cleared until
                // onPostExecute calls content().
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    HollowStrandsList row = itemsArrayList.get(i);
                    if(row.isSelected()){
                        // Setting RFCSTATUS to 'Y' is what removes the group from the list query.
                        // The WHERE matches every row with that GRPBARCODE in the user's
                        // branch.
                        String upd = "UPDATE  DESIGNING SET  RFCSTATUS = 'Y', CONCRETETYPE = ?,LOCATIONTYPE = ?,RFCREMARKS = ?,"+
                                "RFCUPDATEDDATE = ?,RFCUPDATEDUSER = ?"+
                                " WHERE " +
                                "GRPBARCODE = ? AND BRANCODE = ?";

                        Log.d("query", upd);
                        PreparedStatement updatePs = connect.prepareStatement(upd);
                        updatePs.setString(1, CONCRETEVALUE);
                        updatePs.setString(2, LOCATIONVALUE);
                        updatePs.setString(3, REMARKSVALUE);
                        updatePs.setString(4, RFCUPDATEDATE);
                        updatePs.setString(5, ECNOVALUE);
                        updatePs.setString(6, row.getGrbBarcode());
                        updatePs.setString(7, EMPBRAN);

                        updatePs.executeUpdate();

                        updatePs.close();

                    }
                }
                // Reached only when every selected update ran without throwing; with no ticked
                // rows it still reports success.
                return "Added successfully";
            }
            catch (
                    SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();}
            catch (Exception ex) {
                return ex.getMessage().toString();}
        }

        @Override
        protected void onPostExecute(String s) {

            if (s.equals("Added successfully"))
            {
                // content() empties itemsArrayList, and with no filter active DESIGNING is that
                // same list, so the ListView shows empty until the reload one second later fills
                // it.
                content();
                myAppAdepter.notifyDataSetChanged();

            }
            else {
                // Shows the error in red in the alert line and leaves the list and the ticks as
                // they were.
                Txt_Alert.setText("Error:" + s);
                Txt_Alert.setTextColor(Color.RED);
            }


        }
    }
}
