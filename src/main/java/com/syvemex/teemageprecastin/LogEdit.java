/*
 * Lists the barcodes of DESIGNING rows whose vehicle number matches the one passed in the
 * launching intent, whose branch code matches the saved EMPBRAN and whose SECOUTSTATUS is 'N'. The
 * user can tick, search and remove these rows. Views reads preferences and the intent, then starts
 * DetailsList, which fills itemsArrayList on a background thread and attaches MyAppAdepter in
 * onPostExecute. That one list is shared: the adapter shows it or a filtered subset of its same
 * objects, checkbox clicks set flags on those objects, and Alert and Addvalue read the flags to
 * update each ticked barcode. After a removal, content clears the list and refresh reloads it a
 * second later on the calling thread.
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
import android.util.Log;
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogEdit extends AppCompatActivity {
    ListView LogEdit_UpdateList;
    TextView LogEdit_UpdateDate, LogEdit_UpdatedEcNo , Txt_VehicleNo;
    String VehiclNumber,Server,EMPBRAN;
    /**
     * Gives the connection each query uses through CONN(Server); every path treats a null result
     * as no connection.
     */
    ConnectionClass con = new ConnectionClass();
    /**
     * Shared by DetailsList and refresh, which each reopen it and close it in finally; Addvalue
     * uses its own local connection instead.
     */
    Connection connect;
    Button BtnAdd , BtnRemove;
    /**
     * Set by both load paths but read only in DetailsList.onPostExecute, where it decides whether
     * the adapter is attached.
     */
    private boolean Success = false;
    /**
     * Single backing list for the screen; both load paths only append to it, so content clears it
     * before a reload or rows would repeat.
     */
    private ArrayList<LogEditList1> itemsArrayList = new ArrayList<LogEditList1>();
    private MyAppAdepter myAppAdepter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logedit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
    /**
     * Binds views, reads the EcNo preferences (each defaults to "0" when absent) and the intent,
     * then starts the first load; Server and EMPBRAN must be set here before DetailsList runs
     * because its query uses both.
     */
    private void Views() {
        BtnAdd  =  (Button)findViewById(R.id.Btn_Add);
        BtnRemove = (Button)findViewById(R.id.Btn_Remove);
        LogEdit_UpdateDate  = (TextView)findViewById(R.id.LogEdit_UpdateDate);
        LogEdit_UpdateList = (ListView)findViewById(R.id.LogEdit_UpdateList);
        LogEdit_UpdatedEcNo = (TextView)findViewById(R.id.LogEdit_UpdatedEcNo);
        Txt_VehicleNo =(TextView) findViewById(R.id.LogEdit_VehicleNo);
        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        String stext_UpdatedECNUMBER = prefs.getString("EcNo", "0");
        EMPBRAN = prefs.getString("EMPBRAN", "0");
        Server = prefs.getString("Server", "0");
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a VehicleNo extra or the next line throws.
        Bundle bundle = getIntent().getExtras();
        String Text = bundle.getString("VehicleNo");
        TextView tv = (TextView) findViewById(R.id.LogEdit_VehicleNo);
        tv.setText(Text);
        Log.d("Text" ,String.valueOf(bundle.getString("entryList")));
        // Read back from the TextView, so VehiclNumber is the displayed text; refresh reads the
        // same view again before each reload.
        VehiclNumber =Txt_VehicleNo.getText().toString();
        DetailsList DetailsList = new DetailsList();
        DetailsList.execute("");
        BtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(LogEdit.this , LogEntryAdd.class );
                // Forwards every extra this screen was started with and adds entryList set to the
                // current vehicle number.
                intent.putExtras(getIntent()).putExtra("entryList", VehiclNumber);
                startActivity(intent);
            }
        });
        BtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();
            }
        });
    }
    /**
     * Initial load behind a progress dialog; doInBackground runs off the UI thread and only
     * appends to itemsArrayList, leaving adapter creation to onPostExecute on the UI thread.
     */
    class DetailsList extends AsyncTask<String, String, String>{
        /**
         * Becomes the toast text; it keeps this default when the connection is null or the query
         * succeeds, and is replaced only on an exception.
         */
        String msg = "Log Entry List";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(LogEdit.this, "List","List is Loading Wait a Minute", true);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                connect =con.CONN(Server);
                // A null connection skips the query and leaves Success false, so no adapter is
                // attached.
                if (connect == null){
                    Success = false;
                }
                else{
                    // Vehicle and branch are bound as parameters, so only rows of this vehicle in
                    // the user's branch that still have SECOUTSTATUS 'N' are listed.
                    String query="Select BARCODE,VEHICLENO from DESIGNING WHERE VEHICLENO = ?  and SECOUTSTATUS = 'N'  and BRANCODE = ?  ";
                    Log.d("a",query);
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, VehiclNumber);
                    stmt.setString(2, EMPBRAN);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null){
                        while(rs.next()){
                            // A row that fails to read is logged and skipped, so the remaining
                            // rows still load.
                            try {
                                String LOGBARCODE =rs.getString("BARCODE");
                                String  VEHICLENO =rs.getString("VEHICLENO");
                                itemsArrayList.add(new LogEditList1(LOGBARCODE,VEHICLENO));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        rs.close();
                        Success = true;
                    }
                    else{
                        msg = "No Record Found";
                        Success = false;
                    }
                    stmt.close();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                StringWriter errors= new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = "Error:"+ex.getMessage().toString();
                Success = false;
            }
            finally {
                // Runs on success and failure alike, so each load closes the connection it opened.
                ConnectionClass.close(connect);
            }
            return msg;
        }
        /**
         * Runs on the UI thread; the message toast always appears, and the list is bound only when
         * Success is true.
         */
        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(LogEdit.this,""+ msg + "", Toast.LENGTH_LONG).show();
            if (!Success){
                Toast.makeText(LogEdit.this, "false", Toast.LENGTH_LONG).show();
            }
            else
            {
                try {
                    // The adapter wraps itemsArrayList itself rather than a copy, so later appends
                    // appear after notifyDataSetChanged.
                    myAppAdepter =new MyAppAdepter(itemsArrayList,LogEdit.this);
                    // Ticks are kept in each row's isSelected flag, which the checkbox listener in
                    // getView sets.
                    LogEdit_UpdateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    LogEdit_UpdateList.setAdapter(myAppAdepter);

                } catch (Exception e) {

                }

            }
        }

    }

    /**
     * Empties the rows at once and reloads them after 1000 ms; called from the refresh menu item
     * and after a successful removal.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000); // Refreshing list
    }
    /**
     * new Handler() binds to the calling thread's looper, so the runnable, including its query,
     * runs on that thread once the delay has passed.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect =con.CONN(Server);
                    if(connect == null){
                        Success = false;
                    }
                    else{
                        // Re-read so the reload uses the vehicle number currently shown.
                        VehiclNumber = Txt_VehicleNo.getText().toString();
                        String query="Select BARCODE,VEHICLENO from DESIGNING WHERE VEHICLENO = ?  and SECOUTSTATUS = 'N'  and BRANCODE = ?  ";
                        Log.d("a",query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, VehiclNumber);
                        stmt.setString(2, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        // Unlike DetailsList, this path shows no dialog. It only refills
                        // itemsArrayList.
                        if(rs != null){
                            while(rs.next()){
                                try {
                                    String  LOGBARCODE =rs.getString("BARCODE");
                                    String  VEHICLENO =rs.getString("VEHICLENO");
                                    itemsArrayList.add(new LogEditList1(LOGBARCODE,VEHICLENO));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            rs.close();
                        }
                        stmt.close();
                        // The adapter exists only if an earlier load succeeded; otherwise this
                        // creates and binds it the same way DetailsList does.
                        if (myAppAdepter == null) {
                            myAppAdepter = new MyAppAdepter(itemsArrayList, LogEdit.this);
                            LogEdit_UpdateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            LogEdit_UpdateList.setAdapter(myAppAdepter);
                        }
                        myAppAdepter.notifyDataSetChanged();
                        Success = true;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike DetailsList, an error here leaves Success at its previous value.
                    Toast.makeText(LogEdit.this, "Error:" + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                finally {
                    ConnectionClass.close(connect);
                }
            }
        };
        // handler to set delay
        handler.postDelayed(runnable, milliseconds );
    }

    /**
     * Inflates four menu resources into one menu; findItem searches every item inflated so far, so
     * each lookup must come after the inflate that adds its item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        MenuItem Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter stays null until the first successful load, so typing before then
                // filters nothing.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled; filtering already happens on every
                // text change.
                return true;
            }
        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(LogEdit.this, LogInClass.class);
                // After the login screen is started, finish() closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clears and reloads the list after a one-second delay.
                content();
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(LogEdit.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Shows DESIGNING, which starts as the list passed in (itemsArrayList) and is swapped for
     * filter results; getCount and getView index into it, so a position refers to the currently
     * shown subset.
     */
    public class MyAppAdepter extends BaseAdapter {

        public Context context;
        public List<LogEditList1> DESIGNING;
        LayoutInflater inflater;
        /**
         * Snapshot of the rows at construction; the filter searches itemsArrayList, not this copy.
         */
        ArrayList<LogEditList1> arrayList=new ArrayList<>();
        private MyAppAdepter(List<LogEditList1> rows, Context context)
        {
            this.DESIGNING = rows;
            this.context = context;
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
        public class ViewHolder {
            TextView Barcode,VehicleNo;
            CheckBox checkBox;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rowView=null;
            ViewHolder viewHolder = null;
            // A new row view is inflated on every call and the passed-in view is not reused, so
            // each row's state comes only from the code below.
            rowView = getLayoutInflater().inflate(R.layout.logentryeditlist, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.EditedBarcode);
            viewHolder.VehicleNo = (TextView) rowView.findViewById(R.id.VehicleNo);
            viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBoxLogEntryEdit);
            // The checkbox tag set further down is the row object, so a click writes the tick
            // straight onto the shared LogEditList1 that Alert later reads.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view ;
                    LogEditList1 obj = (LogEditList1) cb.getTag();

                    obj.setSelected(cb.isChecked());
                }
            });
            rowView.setTag(viewHolder);
            // The "" + concatenation turns a null barcode or vehicle into the text null rather
            // than throwing.
            viewHolder.Barcode.setText(""+ DESIGNING.get(i).getLOGBARCODE());
            viewHolder.VehicleNo.setText(""+ DESIGNING.get(i).getVEHICLENO());

            viewHolder.Barcode.setTextColor(Color.BLACK);

            LogEditList1 row = DESIGNING.get(i);

            // Restores the tick from the model; setChecked does not fire the OnClickListener
            // above, so this line cannot overwrite the flag.
            viewHolder.checkBox.setChecked(row.isSelected());

            viewHolder.checkBox.setTag(row);

            return rowView;
        }
        public Locale getfilter() {
            return null;
        }
        // Filter Class
        public Filter getFilter() {
            // A new Filter on each call; performFiltering runs on the Filter's worker thread and
            // publishResults on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults oReturn = new FilterResults();
                    ArrayList<LogEditList1> results = new ArrayList<LogEditList1>();
                    // Case-insensitive substring match on the barcode only: the query ab matches
                    // BX-AB12, and the vehicle column is never searched.
                    if (constraint != null && constraint.length() > 0) {
                        for (int i=0; i<itemsArrayList.size(); i++) {
                            if  (itemsArrayList.get(i).getLOGBARCODE().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Matches are the original row objects, so a tick on a shown row
                                // is kept in itemsArrayList.
                                results.add(itemsArrayList.get(i));
                            }
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    }
                    else
                    {
                        // A null or empty query returns itemsArrayList itself, so the adapter goes
                        // back to the full shared list.
                        oReturn.count = itemsArrayList.size();
                        oReturn.values = itemsArrayList;
                    }
                    return oReturn;
                }
                @SuppressWarnings("unchecked")

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown list; because matches are the same objects, ticks survive
                    // filtering and clearing the search.
                    DESIGNING = (ArrayList<LogEditList1>) results.values;

                    notifyDataSetChanged();
                }

            };
        }

    }
    /**
     * Confirmation dialog for removing ticked rows; setCancelable(false) means it closes only
     * through yes or no.
     */
    private void Alert() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Are You Sure Remove This Barcode..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Scans the full itemsArrayList, so ticked rows hidden by the current search also
                // count.
                for (int i = 0; i < itemsArrayList.size(); i++)
                {
                    LogEditList1 DESIGNING1 = itemsArrayList.get(i);
                    if(DESIGNING1.isSelected()){
                        Addvalue addvalue =new Addvalue();
                        addvalue.execute("");


                    }
                    else
                    {

                        Toast.makeText(getApplicationContext(), "Select Barcode", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Removes ticked rows by updating their DESIGNING records, using a local connection so the
     * shared connect field is left alone.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {

        String PROJCODEVALUE,ECNOVALUE,TABLEVALUE,BARCODEVALUE,LENGTHVALUE,WIDTHVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            Connection connect = null;
            try
            {

                connect = con.CONN(Server);


                // Walks the full itemsArrayList, so rows hidden by the search are updated too if
                // ticked; with none ticked, no statement runs and the result is still Updated.
                for (int i = 0; i < itemsArrayList.size(); i++)
                {

                    LogEditList1 DESIGNING1 = itemsArrayList.get(i);

                    if(DESIGNING1.isSelected()){


                        // Only the barcode is bound; the new status and vehicle values are fixed
                        // in the statement, and each ticked barcode gets its own statement, closed
                        // right after its update.
                        String query= "UPDATE DESIGNING  SET  STKYARDSTATUS='N',LOGSTATUS = 'N' ,VEHICLENO = 'NULL' WHERE BARCODE = ?";
                        Log.d("query",query);
                        PreparedStatement PreparedStatement  = connect.prepareStatement(query);
                        // Trimmed before binding, so leading or trailing spaces in the loaded
                        // value are not sent.
                        PreparedStatement.setString(1, DESIGNING1.getLOGBARCODE().toString().trim());
                        PreparedStatement.executeUpdate();
                        PreparedStatement.close();
                    }
                }

                // Reached only when every update ran without throwing; onPostExecute compares
                // against this exact string.
                return "Updated";


            }

            catch (SQLException e)
            {
                e.printStackTrace();
                // Any other result string, such as this message, makes onPostExecute show nothing.
                return e.getMessage().toString();
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }
            finally {
                ConnectionClass.close(connect);
            }
        }

        /**
         * Only the Updated result shows a toast and reloads; error results end with no visible
         * message.
         */
        @Override
        protected void onPostExecute(String z)
        {
            if(z.equals("Updated")){
                Toast.makeText(getApplicationContext(), "Row Removed SuccessFully", Toast.LENGTH_SHORT).show();
                // The reload leaves out removed rows because their VEHICLENO was changed and no
                // longer matches the vehicle in the query.
                content();
                // content() has already emptied itemsArrayList, so when the adapter is showing
                // that list this redraw shows it empty until the delayed reload refills it.
                myAppAdepter.notifyDataSetChanged();

            }


        }
    }


}
