/*
 * Shows the hollow-cutting work queue for the employee's branch and records when cutting of a
 * scanned element starts and ends. onCreate reads the employee number, branch and server from
 * shared preferences. It loads pending rows from the DESIGNING table into a ListView, and the
 * adapter draws each row with a countdown of the remaining cutting time. The Start and End buttons
 * each ask for confirmation, read the barcode's current stage flags, then run an AsyncTask that
 * writes the start or the end fields, after which content() clears the list and reloads it one
 * second later. The barcode TextView, branch code and server name are static fields shared by the
 * dialogs, the tasks and the adapter, and the options menu adds search, refresh, logout and
 * change-password actions.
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
import android.os.CountDownTimer;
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
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HollowCutting extends AppCompatActivity {

    ListView HollowCutListview;
    Button btnScan;
    /**
     * Set true after a query finishes reading its result set, and false when the connection or the
     * result set is null.
     */
    private boolean Success = false;
    public String Timing;

    /**
     * Stage flags from the last lookup made by Start or End. They persist between clicks, so each
     * lookup resets CastQcStatus (and End also resets CuttingUpdateDate) before querying.
     */
    public String Barcode,CuttingUpdateDate,CuttingStatus,CastQcStatus,MARKQCSTATUS;

    /**
     * Backing list of pending rows. onCreate and refresh append to it, content() clears it, and
     * the adapter's filter searches it.
     */
    private ArrayList<HollowListView1> itemsArrayList = new ArrayList<HollowListView1>();
    private MyAppAdepter myAppAdepter;
    /**
     * Static so code outside this activity can reach them; ScannedBarcode holds the barcode that
     * Start, End and both tasks act on.
     */
    public static TextView ScannedBarcode,Txt_Alert;
    TextView Txt_Status,Txt_AlreadyUpdated, Txt_PreviousStage, Txt_CurrentDate, Txt_UpdateDate, Txt_EcNo, TxtPhone;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    public static Button Btn_Updated, Btn_Start, Btn_End;
    /**
     * EMPBRAN and Server come from preferences in onCreate and feed every query here. FINISHUPDATE
     * and FINISHUPENDDATE are overwritten by getView for each row it looks up.
     */
    public static String Txt_Date, Txt_cutEndDate, TxtcutBarcode,EMPBRAN,Server,CUTTSTATUS,FINISHUPDATE,FINISHUPENDDATE;

    /**
     * Points only at the most recent countdown built by getView; the timer for each row is handed
     * to rowTimers keyed by position.
     */
    private CountDownTimer mCountDownTimer;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    private final RowTimers rowTimers = new RowTimers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowcutting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        HollowCutListview = (ListView) findViewById(R.id.HollowCutUpdateList);
        btnScan = (Button) findViewById(R.id.Btn_HollowCutScan1);
        Txt_UpdateDate = (TextView) findViewById(R.id.HCutting_TxtUpdateDate1);
        Txt_CurrentDate = (TextView) findViewById(R.id.HollowCut_TxtCurrentDate);
        Txt_EcNo = (TextView) findViewById(R.id.HollowCut_TxtEcNo);
        Txt_Alert = (TextView) findViewById(R.id.HCUtting_TxtAlert);
        Txt_PreviousStage = (TextView) findViewById(R.id.HCutting_TxtPreviousStage);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.HCutting_TxtAlreadyUpdated);
        ScannedBarcode = (TextView) findViewById(R.id.HCutting_TxtBarcode);
        // Read once here for the button check below. The dialogs and tasks read ScannedBarcode
        // again each time they run, so they see the view's current text.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Updated = (Button) findViewById(R.id.HCutting_BtnUpdated);

        Btn_Start = (Button) findViewById(R.id.start);
        Btn_End = (Button) findViewById(R.id.end);

        // All three values default to "0" when the preference is missing, and that "0" is then
        // used as the branch code or server name.
        SharedPreferences pref2 = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = pref2.getString("EcNo", "0");
        EMPBRAN = pref2.getString("EMPBRAN", "0");
        Server = pref2.getString("Server", "0");
        Txt_EcNo.setText(EcNo);
        // When the barcode view reads exactly "BARCODE", both action buttons start disabled.
        if (Barcode.equals("BARCODE")){
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        try {
            // Loads the pending queue: hollow elements whose marking QC is done (MARKQCSTATUS 'Y')
            // but whose cutting is not finished (CUTTSTATUS 'N'), limited to the employee's
            // branch. A null connection skips loading and leaves the list empty.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,CUTTIME,CUTTUPDATEDATE from DESIGNING WHERE HOLLOWTYPE = 'Y' and CUTTSTATUS = 'N' and MARKQCSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            // The adapter is rebuilt and reattached after each row is added. Every
                            // adapter wraps the same itemsArrayList, so the last one covers all
                            // rows. A failure on one row is printed and the loop moves on to the
                            // next.
                            itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("CUTTIME"), rs.getString("CUTTUPDATEDATE")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCutting.this);
                            HollowCutListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowCutListview.setAdapter(myAppAdepter);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Success = true;
                } else {
                    Success = false;
                }
                // Closes the connection taken from the statement, which is the one opened above.
                ConnectionClass.close(stmt.getConnection());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowCutting.this, HollowCuttingScan.class);
                startActivity(intent);
            }
        });

        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start();
            }
        });

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                End();
            }
        });

    }

    /**
     * Resets the list after a start or end update. Clearing and notifying empties the screen at
     * once, then refresh reloads the rows one second later.
     */
    public void content(){
        itemsArrayList.clear();
        if (myAppAdepter != null) {
            myAppAdepter.notifyDataSetChanged();
        }
        refresh(1000);

    }
    /**
     * Runs the same query as onCreate once, after the given delay, through a Handler created on
     * the calling thread. It appends to itemsArrayList, so the caller clears the list first or
     * rows would appear twice. With 1000 the reload starts about one second after content()
     * returns.
     */
    private void refresh(int milliseconds){
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,CUTTIME,CUTTUPDATEDATE from DESIGNING WHERE HOLLOWTYPE = 'Y' and CUTTSTATUS = 'N' and MARKQCSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("CUTTIME"), rs.getString("CUTTUPDATEDATE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCutting.this);
                                    HollowCutListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowCutListview.setAdapter(myAppAdepter);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            Success = true;
                        } else {
                            Success = false;
                        }
                        ConnectionClass.close(stmt.getConnection());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Asks for confirmation, then looks up the scanned barcode's stage flags. Only if casting QC
     * is done, marking is not pending and cutting has neither finished nor started does it stamp
     * the start time through Addvalue.
     */
    private void Start(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HollowCutting.this);

        // set title
        alertDialogBuilder.setTitle("Question");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        try {

                            connect = ConnectionClass.CONN(Server);
                            // Reset so that a barcode with no matching row falls into the "Scan
                            // Valid BArcode" branch below instead of reusing the previous lookup.
                            CastQcStatus = "";
                            String query1 = "Select CUTTUPDATEDATE,CASTQCSTATUS,CUTTSTATUS,MARKQCSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";

                            PreparedStatement pst1 = connect.prepareStatement(query1);
                            pst1.setString(1, ScannedBarcode.getText().toString());
                            pst1.setString(2, EMPBRAN);

                            Log.e("query", query1);
                            ResultSet rs = pst1.executeQuery();
                            // Only the first matching row is read. With no row, every flag except
                            // CastQcStatus keeps its value from earlier lookups.
                            if (rs.next()) {
                                CuttingUpdateDate = rs.getString("CUTTUPDATEDATE");
                                CastQcStatus = rs.getString("CASTQCSTATUS");
                                CuttingStatus = rs.getString("CUTTSTATUS");
                                MARKQCSTATUS = rs.getString("MARKQCSTATUS");
                                rs.close();
                                pst1.close();
                            }
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        // Closed whether or not the lookup threw, before the flags are checked.
                        ConnectionClass.close(connect);

                        // Order matters: an unknown barcode, pending casting QC and pending
                        // marking are each rejected before the start checks. A row is therefore
                        // started only when CASTQCSTATUS is 'Y' and CUTTSTATUS is 'N'.
                        if (CastQcStatus.equals(""))
                        {
                            Txt_Alert.setText("Scan Valid BArcode");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                        else if (CastQcStatus.equals("N")){
                            Txt_Alert.setText("Casting Checking Stage Pending");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                        else if( MARKQCSTATUS.equals("N")){
                            Txt_Alert.setText("Marking Stage Pending");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                        else if (CastQcStatus.equals("Y") && CuttingStatus.equals("N")){

                            // A non-null start date means cutting has already started; then
                            // nothing is written and no message is shown.
                            if (CuttingUpdateDate == null) {
                                // The timestamp goes to Txt_CurrentDate, which Addvalue reads in
                                // the background as the CUTTUPDATEDATE value. It must therefore be
                                // set before execute is called.
                                SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                String date = sd.format(new Date());
                                Txt_CurrentDate.setText(date);
                                new HollowCutting.Addvalue().execute("");
                                Toast.makeText(getApplicationContext(), "Work Started", Toast.LENGTH_SHORT).show();
                                Txt_Alert.setText("Hollow Cutting work Started ");
                                String Message1 = Txt_Alert.getText().toString();
                                Spannable spannable = new SpannableString(Message1);
                                // Colours characters 20 to 26 of "Hollow Cutting work Started ",
                                // which is the word "Started"; the end index 27 is exclusive.
                                spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Txt_Alert.setText(spannable);
                                if (myAppAdepter != null) {
                                    myAppAdepter.notifyDataSetChanged();
                                }
                                content();
                            }
                        }
                        else if(CuttingStatus.equals("Y")){
                            Txt_Alert.setText("This Barcode is Already Updated..");
                            Txt_Alert.setTextColor(Color.RED);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                    }
                })

                .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close the dialog box
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialogBuilder
                .setCancelable(false);


        // show it
        alertDialogBuilder.show();
    }

    /**
     * Asks for confirmation, then ends cutting for the scanned barcode only if it has a start date
     * and CUTTSTATUS is still 'N'; otherwise nothing visible happens. Unlike Start, it does not
     * test the casting or marking flags.
     */
    private void End(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HollowCutting.this);
        // set title
        alertDialogBuilder.setTitle("Question");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Update This Details..?")
                .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        try {

                            connect = ConnectionClass.CONN(Server);
                            CastQcStatus = "";
                            // Both are reset so a missing row fails the null test below rather
                            // than reusing the previous barcode's start date.
                            CuttingUpdateDate = null;
                            String query1 = "Select CUTTUPDATEDATE,CASTQCSTATUS,CUTTSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";

                            PreparedStatement pst1 = connect.prepareStatement(query1);
                            pst1.setString(1, ScannedBarcode.getText().toString());
                            pst1.setString(2, EMPBRAN);

                            Log.e("query", query1);
                            ResultSet rs = pst1.executeQuery();
                            if (rs.next()) {
                                CuttingUpdateDate = rs.getString("CUTTUPDATEDATE");
                                CastQcStatus = rs.getString("CASTQCSTATUS");
                                CuttingStatus = rs.getString("CUTTSTATUS");
                                rs.close();
                                pst1.close();
                            }
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        ConnectionClass.close(connect);

                        if (CuttingUpdateDate!= null && CuttingStatus.equals("N"))
                        {
                            SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String date = sd.format(new Date());
                            Txt_CurrentDate.setText(date);
                            // Addvalue1 reads the timestamp just written to Txt_CurrentDate and
                            // stores it as CUTTUPDATEENDDT.
                            new HollowCutting.Addvalue1().execute("");
                            Toast.makeText(getApplicationContext(), "Work Completed", Toast.LENGTH_SHORT).show();
                            Txt_Alert.setText("Hollow Cutting work Completed ");
                            String Message1 = Txt_Alert.getText().toString();
                            Spannable spannable = new SpannableString(Message1);
                            // Colours characters 20 to 28, the word "Completed" in "Hollow Cutting
                            // work Completed "; the end index 29 is exclusive.
                            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setText(spannable);
                            if (myAppAdepter != null) {
                                myAppAdepter.notifyDataSetChanged();
                            }
                            content();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close the dialog box
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialogBuilder
                .setCancelable(false);

        // show it
        alertDialogBuilder.show();

    }
    /**
     * Writes the start of cutting for one barcode: the employee number and the Txt_CurrentDate
     * text go to CUTTUPDATEUSER and CUTTUPDATEDATE.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {

        String BARCODEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread when execute is called, so the barcode is
            // captured before onPostExecute clears the view.
            BARCODEVALUE = ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                Connection connect = ConnectionClass.CONN(Server);

                String query = "UPDATE  [DESIGNING] SET   CUTTUPDATEUSER = ?, CUTTUPDATEDATE = ? WHERE BARCODE = ?" ;
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, Txt_EcNo.getText().toString());
                st.setString(2, Txt_CurrentDate.getText().toString());
                // Trimmed so spaces around the scanned text do not stop the WHERE match.
                st.setString(3, BARCODEVALUE.toString().trim());
                st.executeUpdate();
                ConnectionClass.close(st.getConnection());
                st.close();
                // This exact string is the success signal tested in onPostExecute; any exception
                // returns its message instead.
                return "Added successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String res)
        {
            // Only a success result clears the barcode and resets both button backgrounds; on
            // failure the barcode stays in the view.
            if(res.equals("Added successfully")){
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);

            }

        }
    }

    /**
     * Writes the end of cutting: the end user, the end date and CUTTSTATUS 'Y'. The 'Y' takes the
     * barcode out of the pending query used by onCreate and refresh.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {

        String  BARCODEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE= ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                Connection connect = ConnectionClass.CONN(Server);

                String query = "UPDATE  [DESIGNING] SET [CUTTUPDATEENDUSER] = ?, CUTTSTATUS = 'Y', CUTTUPDATEENDDT = ? WHERE BARCODE = ?" ;
                PreparedStatement st = connect.prepareStatement(query);
                st.setString(1, Txt_EcNo.getText().toString());
                st.setString(2, Txt_CurrentDate.getText().toString());
                st.setString(3, BARCODEVALUE.toString().trim());
                st.executeUpdate();
                ConnectionClass.close(st.getConnection());
                st.close();
                return "Updated successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String res)
        {
            // As in Addvalue, only this exact string clears the barcode and resets the buttons.
            if(res.equals("Updated successfully")){
                ScannedBarcode.setText("");
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);

            }

        }
    }

    /**
     * Adapter over the pending rows. DESIGNING is the list on screen and can be swapped by the
     * filter, while getView builds each row and starts its countdown.
     */
    public class MyAppAdepter extends BaseAdapter {

        ArrayList<HollowListView1> arrayList;
        /**
         * Returns the position itself rather than the row object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<HollowListView1> DESIGNING;
        public Context context;
        LayoutInflater inflater;

        /**
         * DESIGNING keeps the caller's list, so later changes to itemsArrayList show through it;
         * arrayList is a separate copy taken at construction.
         */
        private MyAppAdepter(List<HollowListView1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<HollowListView1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        /**
         * Holds the row's text views; it is set as the row tag, but getView never reads a tag
         * back.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time,Date;
        }

        /**
         * A new row view is inflated on every call instead of reusing view. rowTimers.cancel(i) is
         * called before a new timer is stored under i. Rows that have a start date are coloured
         * from the database and given a countdown.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View row = getLayoutInflater().inflate(R.layout.hollowlistview1, viewGroup, false);
            rowTimers.cancel(i);
            ViewHolder holder = new ViewHolder();
            holder.Barcode = (TextView) row.findViewById(R.id.HollowBarcode);
            holder.Table = (TextView) row.findViewById(R.id.HollowTable);
            holder.Element = (TextView) row.findViewById(R.id.HollowElement);
            holder.Time = (TextView) row.findViewById(R.id.HollowTime1);
            holder.Date = (TextView) row.findViewById(R.id.HollowDate1);
            holder.Barcode.setText("" + DESIGNING.get(i).getBarcode());
            String result =DESIGNING.get(i).getBarcode();
            holder.Table.setText("" + DESIGNING.get(i).getTableName());
            holder.Element.setText("" + DESIGNING.get(i).getElementID());
            holder.Time.setText("" + DESIGNING.get(i).getTime());
            String time = "" + DESIGNING.get(i).getTime();
            holder.Date.setText("" + DESIGNING.get(i).getFabDate());
            String date = "" + DESIGNING.get(i).getFabDate();

            holder.Barcode.setTextColor(Color.BLACK);
            holder.Table.setTextColor(Color.BLACK);
            holder.Element.setTextColor(Color.BLACK);
            holder.Time.setTextColor(Color.BLACK);

            row.setTag(holder);

            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(i).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "TableName:" + DESIGNING.get(i).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "ElementName:" + DESIGNING.get(i).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });


            // A null start date becomes the text "null" through the string concatenation above, so
            // this skips rows that have not started.
            if(!date.equals("null"))
            {

                String startDate = "";
                // Keeps the first 19 characters, the "yyyy-MM-dd HH:mm:ss" part, and drops
                // anything after it.
                if(date.length()>4){
                    startDate = date.substring(0, 19);
                }
                String PreTime1 = Txt_CurrentDate.getText().toString();


                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Txt_CurrentDate is overwritten here with the current time in this format
                // whenever a started row is drawn.
                String s1 = simpleDateFormat.format(new Date());
                Txt_CurrentDate.setText(s1);

                Date d1 = null;
                Date d2 = null;
                SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    d1 = simpleDateFormat1.parse(s1);
                    d2 = simpleDateFormat1.parse(startDate);

                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                // diff is the time elapsed since the start, in milliseconds; minutes is the
                // CUTTIME value in minutes, converted to milliseconds. Example: CUTTIME "30" gives
                // 1,800,000. If cutting started 10 minutes ago, diff is 600,000 and find below
                // becomes 1,200,000, a 0:20:00 countdown.
                long diff = d1.getTime() - d2.getTime();
                int minutes = Integer.parseInt(time)*60*1000;
                // Remaining time stays 0 once the cutting time has elapsed
                long find = 0;

                // Only rows still inside their cutting time are looked up and coloured; a row past
                // its cutting time keeps find at 0.
                if(diff < minutes){

                    find = minutes - diff;
                    try {
                        // Re-reads the start and end dates for each row while drawing. The results
                        // go into the shared static fields, so each row's colour follows the
                        // lookup just made for it.
                        connect = ConnectionClass.CONN(Server);
                        String query3 = "Select CUTTUPDATEDATE,CUTTUPDATEENDDT FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? ";
                        Log.d("a", query3);
                        Log.d("query", query3);
                        PreparedStatement pst3 = connect.prepareStatement(query3);
                        pst3.setString(1, DESIGNING.get(i).getBarcode());
                        pst3.setString(2, EMPBRAN);
                        ResultSet st = pst3.executeQuery();
                        Log.d("a", query3);
                        if(st.next()){
                            FINISHUPDATE = st.getString("CUTTUPDATEDATE");
                            FINISHUPENDDATE= st.getString("CUTTUPDATEENDDT");
                            Log.d("asdef",FINISHUPENDDATE);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConnectionClass.close(connect);

                    // No start and no end gives black text; a start without an end gives a blue
                    // background with white text; both set gives magenta on barcode, table and
                    // element.
                    if(FINISHUPDATE == null && FINISHUPENDDATE == null){
                        holder.Barcode.setTextColor(Color.BLACK);
                        holder.Table.setTextColor(Color.BLACK);
                        holder.Element.setTextColor(Color.BLACK);
                        holder.Time.setTextColor(Color.BLACK);
                    }
                    else if(FINISHUPDATE != null && FINISHUPENDDATE == null) {
                        holder.Barcode.setBackgroundColor(Color.BLUE);
                        holder.Table.setBackgroundColor(Color.BLUE);
                        holder.Element.setBackgroundColor(Color.BLUE);
                        holder.Time.setBackgroundColor(Color.BLUE);
                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Table.setTextColor(Color.WHITE);
                        holder.Element.setTextColor(Color.WHITE);
                        holder.Time.setTextColor(Color.WHITE);
                    }
                    else if(FINISHUPDATE != null && FINISHUPENDDATE != null){
                        holder.Barcode.setBackgroundColor(Color.MAGENTA);
                        holder.Table.setBackgroundColor(Color.MAGENTA);
                        holder.Element.setBackgroundColor(Color.MAGENTA);
                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Table.setTextColor(Color.WHITE);
                        holder.Element.setTextColor(Color.WHITE);
                    }
                }
                // The time cell was just filled from CUTTIME, so it reads "Time Out" only when
                // that value is this text; then the whole row turns red.
                if (holder.Time.getText().toString().equals("Time Out")){
                    holder.Barcode.setBackgroundColor(Color.RED);
                    holder.Time.setBackgroundColor(Color.RED);
                    holder.Element.setBackgroundColor(Color.RED);
                    holder.Table.setBackgroundColor(Color.RED);
                    holder.Barcode.setTextColor(Color.WHITE);
                    holder.Table.setTextColor(Color.WHITE);
                    holder.Element.setTextColor(Color.WHITE);
                    holder.Time.setTextColor(Color.WHITE);
                }

                // Starts a countdown from find that ticks once a second; a find of 0 gives a timer
                // with no time left.
                mTimeLeftInMillis = find;
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        // Splits the remaining milliseconds into h:mm:ss. Example: 4,530,000 ms is
                        // 4530 s, so hour is 1, 4530 % 3600 = 930 gives min 15, and 4530 % 60
                        // gives sec 30, shown as "1:15:30".
                        int secs = (int) (mTimeLeftInMillis / 1000) % 3600;
                        int min = secs / 60;
                        int sec = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hour = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, min, sec);
                        // Recomputes the same three values; this copy is the one written to the
                        // time cell.
                        int secss = (int) (mTimeLeftInMillis / 1000) % 3600;
                        int mins = secss / 60;
                        int secd = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeLeftFormat = String.format(Locale.getDefault(), "%d:%02d:%02d",hours,  mins,secd);
                        // The timer holds this row's time view and rewrites it each second until
                        // it finishes or is cancelled.
                        holder.Time.setText(timeLeftFormat);
                    }

                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                    }
                }.start();
                // Stored under the row position, so the next getView for that position and
                // onDestroy can reach it.
                rowTimers.put(i, mCountDownTimer);
                mTimerRunning = true;
            }

            return row;
        }

        /**
         * Builds a barcode search filter over itemsArrayList, driven by the search box in the
         * options menu.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown list with the filter result. For an empty query the
                    // result is itemsArrayList itself, so every row comes back.
                    DESIGNING = (ArrayList<HollowListView1>) results.values;

                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Case-insensitive substring match on the barcode: "ab1" matches "XAB12".
                    // Matches are copied into new row objects.
                    if(constraint != null && constraint.length()>0){

                        ArrayList<HollowListView1> FilteredArrayList = new ArrayList<HollowListView1>();
                        for(int i=0; i < itemsArrayList.size();i++){
                            if(itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())){
                                FilteredArrayList.add(new HollowListView1(itemsArrayList.get(i).getBarcode(),itemsArrayList.get(i).getTableName(),itemsArrayList.get(i).getElementID(),itemsArrayList.get(i).getTime(),itemsArrayList.get(i).getFabDate()));

                            }
                        }
                        results.count = FilteredArrayList.size();
                        results.values = FilteredArrayList;
                    }
                    else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }

        public Locale getfilter() {return null;}
    }
    /**
     * Passes every stored countdown to rowTimers.cancelAll before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Inflates the refresh, main, search and change-password menus into one menu and wires up
     * their items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add this inflater to show refresh button
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refreshAction = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The logout item is found by its id after all the menus have been inflated.
        MenuItem search = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem filterItem = menu.findItem(R.id.action_changepassword);


        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke reapplies the filter. It is skipped until the adapter exists,
                // which takes at least one loaded row.
                if (HollowCutting.this.myAppAdepter != null) {
                    HollowCutting.this.myAppAdepter.getFilter().filter(newText);  // Here is where we are calling the Filter
                }
                return false;
            }
        });
        search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent_menu = new Intent(HollowCutting.this, LogInClass.class);
                // finish() removes this screen once the login screen has been started.
                intent_menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_menu);
                finish();
                return false;
            }
        });
        refreshAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh restarts this activity with transitions turned off, which reruns
                // onCreate and reloads the list from scratch.
                Intent intent = new Intent(HollowCutting.this,HollowCutting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent1 = new Intent(HollowCutting.this, ChangePassword.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
