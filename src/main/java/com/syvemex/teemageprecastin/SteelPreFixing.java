/*
 * Lists the DESIGNING rows in the employee's branch that are planned but not yet steel pre-fixed,
 * and lets the user mark a scanned barcode as started. onCreate reads the employee number, branch
 * and server from the "EcNo" preferences, runs the list query and shows the rows through
 * MyAppAdepter, which the action-bar SearchView filters by barcode. The scan button opens
 * SteelPreFixingScan. Start and Update both open Alert, which looks up the barcode's status row
 * and, when no update date is stored yet, runs Addvalue to write status 'Y' with the user and
 * time. Addvalue then calls content(), which clears itemsArrayList and reloads it one second
 * later.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class SteelPreFixing extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shared by the queries in onCreate, the delayed reload and Alert; each opens it with
     * ConnectionClass.CONN and closes it in its own finally block. Addvalue uses a local
     * connection instead.
     */
    Connection connect;
    /**
     * Rows shown by the adapter, held by reference, so clearing or refilling this list changes
     * what an unfiltered adapter shows.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    ListView SteelFix_ListView;
    private boolean Success = false;
    /**
     * BRANCH and EMPBRAN are both read from the "EMPBRAN" preference, so they hold the same value;
     * the list query binds BRANCH and Alert binds EMPBRAN.
     */
    String Server, BRANCH, EMPBRAN;
    ConnectionClass con = new ConnectionClass();
    private MyAppAdepter myAppAdepter;
    Button SteelFixScan;
    /**
     * Public static, so they point at the views of the most recently created instance once Views()
     * has run.
     */
    public static Button Start, End, Btn_Update;
    public static TextView ScannedBarcode;
    String Barcode;
    /**
     * STPREFIXINGUPDATEDATE of the barcode last checked in Alert; null there means pre-fixing has
     * not been recorded, which is the only case that starts the update.
     */
    String Txt_UpdateDate;
    TextView Txt_Alart, TxtEcNo, Txt_AlreadyUpdated, Txt_FabQcPreviousStage, Txt_UPdateDateTime;
    Spinner spinner;
    String PlantStatus;
    String SteelPreFixing_2;

    String country[] = { "10mm","20mm", "30mm", "40mm", "50mm" };



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steelprefixing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views() must run before the checks below, because it is what fills Barcode from the
        // label's text.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // While the label still reads "BARCODE", no barcode has been put into it, so Update, Start
        // and End all start disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Start.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            End.setEnabled(false);
        }
        SharedPreferences info = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ECNO =
                info.getString("EcNo", "0");
        EMPBRAN =
                info.getString("EMPBRAN", "0");

        BRANCH =
                info.getString("EMPBRAN", "0");
        Server =
                info.getString("Server", "0");

        TxtEcNo.setText(ECNO);


        try
        {

            connect = ConnectionClass.CONN(Server);

            if (connect == null)
            {
                Success = false;
            }
            else
            {
                // Selects rows that are not hollow, have steel pre-fixing status 'N' and plan
                // status 'Y', for the branch bound below.
                String query = "Select BARCODE, PROJCODE,PROJID from DESIGNING WHERE HOLLOWTYPE = 'N' and STPREFIXINGSTATUS = 'N' and PLANSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, BRANCH);

                ResultSet rs = preparedStatement.executeQuery();

                if (rs != null)
                {
                    while (rs.next())
                    {

                        try
                        {
                            // Columns go to the FabricationList1 constructor in the order BARCODE,
                            // PROJCODE, PROJID; the adapter reads them back through getBarcode,
                            // getTableName and getElementID.
                            itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"),rs.getString("PROJID")));


                            // A new adapter is built and set for every row, and the last one
                            // covers the whole list. With no rows none is set and myAppAdepter
                            // stays null, which the search listener checks for.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, SteelPreFixing.this);

                            SteelFix_ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                            SteelFix_ListView.setAdapter(myAppAdepter);
                        }

                        catch (Exception ex)
                        {
                            // A failure on one row is printed and the loop carries on with the
                            // next row.
                            ex.printStackTrace();

                        }
                    }

                    Success = true;
                }
                else
                {
                    Success = false;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Runs whether the query succeeded or threw, so the connection is released in both
            // cases.
            ConnectionClass.close(connect);
        }
    }
    /**
     * Empties the list at once and schedules a fresh query 1000 ms later; called from
     * Addvalue.onPostExecute after a successful update.
     */
    public void content()
    {    itemsArrayList.clear();
        int time = 1000;
        refresh(time);
    }


    private void refresh(int time)
    {
        // A Handler created with no arguments posts to the calling thread's looper; since
        // content() is called from onPostExecute, the runnable runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {




                try
                {

                    connect = ConnectionClass.CONN(Server);

                    if (connect == null)
                    {
                        Success = false;
                    }
                    else
                    {
                        // Same query and row handling as onCreate, refilling the list that
                        // content() cleared.
                        String query = "Select BARCODE, PROJCODE,PROJID from DESIGNING WHERE HOLLOWTYPE = 'N' and STPREFIXINGSTATUS = 'N' and PLANSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement preparedStatement = connect.prepareStatement(query);
                        preparedStatement.setString(1, BRANCH);

                        ResultSet rs = preparedStatement.executeQuery();

                        if (rs != null)
                        {
                            while (rs.next())
                            {

                                try
                                {
                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("PROJCODE"),rs.getString("PROJID")));


                                    myAppAdepter = new MyAppAdepter(itemsArrayList, SteelPreFixing.this);

                                    SteelFix_ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                                    SteelFix_ListView.setAdapter(myAppAdepter);
                                }

                                catch (Exception ex)
                                {
                                    ex.printStackTrace();

                                }
                            }

                            Success = true;
                        }
                        else
                        {
                            Success = false;
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    ConnectionClass.close(connect);
                }
            }

            public void content()
            {
                refresh(1000);
            }
        }, time);
    }

    private void Views()
    {
        SteelFixScan = (Button) findViewById(R.id.Btn_SteelFixScan);
        SteelFix_ListView = (ListView) findViewById(R.id.SteelFixUpdateList);
        Txt_AlreadyUpdated = (TextView)findViewById(R.id.SteelPreFix_AlreadyUpdate);
        Start = (Button) findViewById(R.id.start);
        End = (Button) findViewById(R.id.end);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.SteelPreFix_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.SteelPreFix_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.SteelPreFix_AlartStartComp);
        Txt_FabQcPreviousStage = (TextView) findViewById(R.id.SteelPreFix_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.SteelPreFix_TxtBARCODE);
        // Read once here, so a later change to the label's text does not change Barcode.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update =(Button) findViewById(R.id.SteelPreFix_BtnUpdate1);

        // Start asks for confirmation through the same dialog as Update and then enables End. The
        // null check keeps this from throwing while spinner holds no view.
        Start.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Alert();
                End.setEnabled(true);
                if (spinner != null) spinner.setEnabled(true);
            }
        });

        // End only shows a toast; it writes nothing.
        End.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                Toast.makeText(SteelPreFixing.this,"End",Toast.LENGTH_SHORT).show();
            }
        });

        SteelFixScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SteelPreFixing.this, SteelPreFixingScan.class);
                startActivity(intent);
            }
        });

        // Update goes through the same confirmation and update path as Start but leaves End and
        // the spinner alone.
        Btn_Update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

             Alert();
            }
        });



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Four menu resources are inflated into the same menu in turn; findItem only sees items
        // already inflated, so each lookup must follow the resource that holds its id.
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);
        // Looked up after three of the four resources, so action_Logout has to come from one of
        // those three.
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem change = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Every keystroke filters the adapter by barcode; before any row has loaded there is
            // no adapter and typing does nothing.
            public boolean onQueryTextChange(String newText) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true on submit ends handling there; the filter has already run on the
                // text changes.
                return true;
            }
        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent i = new Intent(SteelPreFixing.this, LogInClass.class);
                // CLEAR_TOP with NEW_TASK together with finish() leaves the login screen in place
                // of this one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });


        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh restarts this activity with transitions turned off, so onCreate runs the
                // list query again.
                Intent intent = new Intent(SteelPreFixing.this, SteelPreFixing.class);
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

                Intent i = new Intent(SteelPreFixing.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }

    public class MyAppAdepter extends BaseAdapter
    {
        public List<FabricationList1> DESIGNING;

        public Context context;
        ArrayList<FabricationList1> arrayList;

        /**
         * rows is kept by reference, so DESIGNING is the same list as itemsArrayList until a
         * filter publishes a different one.
         */
        private MyAppAdepter(List<FabricationList1> rows, Context context)
        {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }

        public Locale getfilter() {
            return null;
        }

        @Override
        public int getCount()
        {
            // Counts DESIGNING rather than arrayList, so after a filter the list shows only the
            // matched rows.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the row object.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        LayoutInflater inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final View rowView;
            // A new row view is inflated on every call; convertView is not reused.
            rowView = getLayoutInflater().inflate(R.layout.prodlist, parent, false);

            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.ProdBarCode);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.ProdTable);
            viewHolder.Element = (TextView) rowView.findViewById(R.id.ProdElement);




            // The "" + concatenation turns a null field into the text "null" rather than throwing.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());

            viewHolder.Barcode.setTextColor(Color.BLACK);

            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Table.setTextColor(Color.BLACK);

            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            viewHolder.Element.setTextColor(Color.BLACK);



            rowView.setTag(viewHolder);

            return rowView;
        }

        public class ViewHolder
        {
            TextView Barcode, Table, Element;
        }


        public Filter getFilter()
        {
            // Copied on the calling thread, because performFiltering runs on a worker thread while
            // a reload may clear and refill itemsArrayList.
            final ArrayList<FabricationList1> snapshot = new ArrayList<FabricationList1>(itemsArrayList);
            return new Filter()
            {

                @SuppressLint("DefaultLocale")
                @Override
                //FILTERING OCCURS
                protected FilterResults performFiltering(CharSequence constraint)
                {
                    FilterResults results = new FilterResults();

                    //IF SEARCH IS NOT EMPTY
                    if (constraint != null && constraint.length() > 0)
                    {
                        //CONSTRAINT TO UPPER
                        constraint = constraint.toString().toUpperCase();

                        ArrayList<FabricationList1> filteredRows = new ArrayList<FabricationList1>();

                        for (int i = 0; i < snapshot.size(); i++) {
                            //CHECK
                            if (snapshot.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                //ADD MATCHING ITEM TO FILTERED LIST
                                filteredRows.add(new FabricationList1(snapshot.get(i).getBarcode(), snapshot.get(i).getTableName(),snapshot.get(i).getElementID()));
                            }
                        }

                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else
                    {
                        // An empty or null query publishes itemsArrayList itself, putting the
                        // adapter back on the live list.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;

                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results)
                {
                    // Runs on the main thread, swapping the list getCount and getView read before
                    // redrawing.
                    DESIGNING = (ArrayList<FabricationList1>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
    private void Alert()
    {
        // Cancelling is turned off, so the user must press yes or no. The yes handler runs its
        // database lookup on the main thread before deciding what to do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");


        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try
                {
                    connect = ConnectionClass.CONN(Server);
                    // Reset to empty strings before the lookup, so the equals checks below run
                    // even when the lookup finds no row or fails.
                    PlantStatus = "";
                    SteelPreFixing_2 = "";
                    // Reads the stored date and both statuses for the barcode on the screen,
                    // limited to the employee's branch and to rows that are not hollow.
                    String sql = "Select STPREFIXINGUPDATEDATE,PLANSTATUS,STPREFIXINGSTATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N' and BRANCODE = ?";
                    PreparedStatement statement = connect.prepareStatement(sql);
                    statement.setString(1, ScannedBarcode.getText().toString());
                    statement.setString(2, EMPBRAN);
                    Log.e("query", sql);
                    ResultSet result = statement.executeQuery();
                    // Only the first matching row is read. When no row matches, the statuses stay
                    // empty and nothing is updated.
                    if (result.next())
                    {
                        Txt_UpdateDate = result.getString("STPREFIXINGUPDATEDATE");
                        PlantStatus =result.getString("PLANSTATUS");
                        SteelPreFixing_2=result.getString("STPREFIXINGSTATUS");
                        result.close();
                        statement.close();

                    }
                }
                catch (SQLException se)
                {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(),
                            Toast.LENGTH_SHORT).show();
                }
                finally
                {
                    ConnectionClass.close(connect);
                }

                // Outcomes: plan status "N" shows plan pending; "Y" with no stored date starts the
                // update; "Y" with a date and pre-fixing status "Y" shows already updated. Any
                // other plan status shows already updated only when pre-fixing status is "Y".
                if (PlantStatus.equals("N"))
                {
                    Txt_FabQcPreviousStage.setText("Plan Stage Pending..");
                } else
                {

                    if (PlantStatus.equals("Y"))
                    {



                if (Txt_UpdateDate == null)
                {
                    // The pattern puts two spaces between date and time and a trailing space. This
                    // text becomes STPREFIXINGUPDATEDATE, because Addvalue reads it back from
                    // Txt_UPdateDateTime, so it must be set before the task starts.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String Date = dateFormat.format(date);
                    Txt_UPdateDateTime.setText(Date);
                    // The update runs in the background. Addvalue says "Work Started" and
                    // re-queries the list once the update is written.
                    new Addvalue().execute("");
                    Txt_Alart.setText("Steel Pre-Fixing work Start for this Barcode");
                    String word = Txt_Alart.getText().toString();

                    Spannable spannable = new SpannableString(word);

                    // The offsets are fixed positions in the message set just above. Index 22 is
                    // where "Start" begins, and the exclusive end 27 takes its five characters.
                    // Rewording the message shifts what turns blue.
                    spannable.setSpan(
                            new ForegroundColorSpan(Color.BLUE), 22, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    Txt_Alart.setText(spannable);

                    // Disabled so the same barcode is not submitted twice while the task runs;
                    // Addvalue turns it back on only when the update fails.
                    Btn_Update.setEnabled(false);
                }
                else if (SteelPreFixing_2.equals("Y"))
                {
                    Txt_AlreadyUpdated.setText("This Barcode Already Updated..");
                }
            }
                    else if(SteelPreFixing_2.equals("Y"))
                    {
                        Txt_AlreadyUpdated.setText("This Barcode Already Updated..");
                    }
                }

            }
        });




        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing no only shows a toast; nothing is queried or written.
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }


        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Writes the pre-fixing update off the main thread and reports the outcome as a string: the
     * fixed success text or an exception message.
     */
    private class Addvalue extends AsyncTask<String, Void, String>
    {
        String ECNOVALUE, BARCODEVALUE;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Read on the main thread before the background work begins, so later edits to the
            // label do not change which barcode is updated.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE =TxtEcNo.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);
                // Sets status 'Y', the user and the date, matching on BARCODE alone, without the
                // branch or hollow-type conditions the lookup used.
                String query = "UPDATE  DESIGNING SET   STPREFIXINGSTATUS = 'Y',STPREFIXINGUPDATEUSER = ? ,STPREFIXINGUPDATEDATE = ? WHERE BARCODE = ?";
                PreparedStatement insertvalue = connect.prepareStatement(query);
                insertvalue.setString(1, TxtEcNo.getText().toString());
                insertvalue.setString(2, Txt_UPdateDateTime.getText().toString());
                // Trimmed, so surrounding spaces in the label do not stop the match.
                insertvalue.setString(3, BARCODEVALUE.toString().trim());

                insertvalue.executeUpdate();
                insertvalue.close();


            } catch (SQLException ex) {
                ex.printStackTrace();
                // The exception message becomes the result, which onPostExecute shows as an error.
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            } finally {
                ConnectionClass.close(connect);
            }
            // Reached only when no exception was thrown; onPostExecute compares against this exact
            // text, so both places must change together.
            return "Added successfully";
        }


        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Added successfully")) {
                Toast.makeText(getApplicationContext(), "Work Started", Toast.LENGTH_SHORT).show();
                // A successful update triggers the delayed reload, dropping the now-started
                // barcode from the list.
                content();
            } else {
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
                // Failure re-enables Update so the user can try again.
                Btn_Update.setEnabled(true);
            }

        }
    }
    }
