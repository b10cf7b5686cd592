/*
 * Lists hollow-type rows from the DESIGNING table that wait for mark QC in the user's branch,
 * shows a live countdown for each row, and records the start and the end of marking for one
 * scanned barcode. Views reads the stored login values, queries the rows over JDBC and binds them
 * to MyAppAdepter, whose getView works out each row's remaining time and runs a CountDownTimer for
 * it. Start and End each ask for confirmation, re-read the barcode's status, and then run Addvalue
 * or Addvalue1 to write the user and a timestamp. The timestamp travels from the dialogs to the
 * tasks as the text of HollowQcMark_TxtCurrentDate. End only acts on a barcode whose start date is
 * already set, so Start must succeed first.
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dialog handlers, the two update tasks and the adapter all share this activity's fields,
 * including the static labels, buttons and status strings declared below.
 */
public class QCHollowMarking extends AppCompatActivity {

    ListView HollowQcMarkList;
    private MyAppAdepter myAppAdepter;
    private ArrayList<HollowListView1> itemsArrayList=new ArrayList<>();
    Connection connect;
    String Server;
    ConnectionClass con = new ConnectionClass();
    Button Btn_HollowQcMarkScan;
    TextView HollowQcMark_TxtCurrentDate,HollowQcMark_UpdateDate,Txt_DeptCode,Txt_EcNo,Txt_PreviousStage,Txt_AlreadyUpdated;
    /**
     * EMPBRAN holds the branch code from preferences and is bound into every branch-scoped query.
     */
    public static String EMPBRAN,MARKQCSTATUS;
    String Rename;
    /**
     * Start and End fill these three status fields from the barcode lookup, and the branches after
     * the query read them.
     */
    public static String Barcode,QcMarkingUpdatedDate,PlanningStatus,QcMarkingStatus,Txt_markEndDate,TxtmarkBarcode;
    private boolean mTimerRunning;
    private CountDownTimer mCountDownTimer;
    /**
     * Holds one countdown per list position so that a redrawn row gets a fresh timer and onDestroy
     * can stop them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    public String Timing;
    /**
     * Shared by all row timers: each onTick writes it and reads it back within the same call, so
     * each row still shows its own value.
     */
    private long mTimeLeftInMillis;
    /**
     * True after a list query has run on an open connection, false when no connection was
     * obtained.
     */
    public static boolean Success;
    /**
     * Static, so the adapter, the dialogs and the tasks reach the same widgets that Views
     * assigned.
     */
    public static Button Btn_Updated,Btn_Start,Btn_End;
    public static TextView ScannedBarcode,Txt_Alert;
    /**
     * Loads the layout and enables the up arrow, then Views does the lookups, the first list load
     * and the listener wiring.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qchollowmarking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Finds the widgets, loads the list once from the database and wires the scan, start and end
     * buttons.
     */
    private void Views() {

        Btn_HollowQcMarkScan=(Button) findViewById(R.id.Btn_HollowQcMarkScan);
        HollowQcMarkList=(ListView) findViewById(R.id.HollowQcMarkUpdateList);
        HollowQcMark_UpdateDate=(TextView) findViewById(R.id.HollowQcMark_TxtUpdateDate1);
        HollowQcMark_TxtCurrentDate=(TextView) findViewById(R.id.HollowQcMark_CurrentDate);
        Txt_DeptCode=(TextView) findViewById(R.id.QcHMarking_ListDeptCode);
        Txt_EcNo=(TextView) findViewById(R.id.HollowQcMark_TxtEcNo);
        Txt_PreviousStage=(TextView) findViewById(R.id.QcHMarking_TxtPreviousStage);
        Txt_Alert=(TextView) findViewById(R.id.QcHMarking_TxtAlert);
        Txt_AlreadyUpdated=(TextView) findViewById(R.id.QcHMarking_TxtAlreadyUpdated);
        ScannedBarcode=(TextView)findViewById(R.id.QcHMarking_TxtBarcode);
        // The barcode label is read once, at creation, to decide whether Start and End begin
        // enabled.
        Barcode=ScannedBarcode.getText().toString();

        Btn_Updated=(Button) findViewById(R.id.QcHMarking_BtnUpdate);
        Btn_Start=(Button)findViewById(R.id.start);
        Btn_End=(Button)findViewById(R.id.end);

        // Each value falls back to "0" when it is missing, so a missing server yields "0" as the
        // connection target.
        SharedPreferences EcNoPref= getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo= EcNoPref.getString("EcNo", "0");
        EMPBRAN = EcNoPref.getString("EMPBRAN", "0");
        Server= EcNoPref.getString("Server", "0");
        Txt_EcNo.setText(EcNo);
        Txt_DeptCode.setText(EcNo);
        // While the label still holds the text BARCODE, nothing has been scanned, so both work
        // buttons stay disabled.
        if (Barcode.equals("BARCODE")){
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        try {
            // A null connection means nothing loads; the user gets a toast and the list stays
            // empty.
            connect = ConnectionClass.CONN(Server);
            if (connect==null){
                Success=false;
                Toast.makeText(getApplicationContext(), "Error:Connection Failed", Toast.LENGTH_SHORT).show();
            } else {
                // Selects hollow rows with mark QC still N, planning done (Y), matching the user's
                // branch and printed more than once.
                String selectQuery = "Select BARCODE,TABLEALLOCATENAME,PROJCODE,MARKTIME,MARKQCUPDATEDATE from DESIGNING" +
                        " WHERE HOLLOWTYPE = 'Y' and MARKQCSTATUS = 'N'" +
                        " and PLANINGSTATUS = 'Y'  and BRANCODE = ?" +
                        " and PRINTCOUNT>1 ";
                PreparedStatement preparedStatement = connect.prepareStatement(selectQuery);
                preparedStatement.setString(1, EMPBRAN);
                ResultSet rs = preparedStatement.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"),
                                    rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"),
                                    rs.getString("MARKTIME"),rs.getString("MARKQCUPDATEDATE")));
                            // The adapter is rebuilt for every row read, so after the loop the
                            // list shows all rows collected so far.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowMarking.this);
                            HollowQcMarkList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowQcMarkList.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        }
                        Success=true; }
                else {
                    Success=false;
                }
                // Statement and connection are closed on the success path; an exception skips them
                // and only shows a toast.
                preparedStatement.close();
                connect.close();
            }
        }catch (Exception ex) {ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show(); }
        // The scan screen is a separate activity; the barcode label it leads to is what Start and
        // End read.
        Btn_HollowQcMarkScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scanact=new Intent(QCHollowMarking.this, QCHollowMarkingScan.class);
                startActivity(scanact);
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
     * Empties the backing list first, so the delayed reload shows only the rows that still match
     * and not duplicates.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Posts one reload of the list after the given delay in milliseconds; content uses 1000, so
     * the list refreshes one second after a successful update.
     */
    private void refresh(int milliSeconds) {
        final Handler handler = new Handler();
        // The Handler is created on the calling thread, which is the UI thread when content is
        // called from onPostExecute, so this query and the adapter updates run there too.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect==null){
                        Success=false;
                    } else {
                        String selectQuery = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,MARKTIME,MARKQCUPDATEDATE from DESIGNING" +
                                " WHERE HOLLOWTYPE = 'Y' and MARKQCSTATUS = 'N'" +
                                " and PLANINGSTATUS = 'Y'  and BRANCODE = ?" +
                                " and PRINTCOUNT>1 ";
                        PreparedStatement preparedStatement = connect.prepareStatement(selectQuery);
                        preparedStatement.setString(1, EMPBRAN);
                        ResultSet rs = preparedStatement.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"),
                                            rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"),
                                            rs.getString("MARKTIME"),rs.getString("MARKQCUPDATEDATE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowMarking.this);
                                    HollowQcMarkList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowQcMarkList.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success=true; }
                        else {
                            Success=false;
                        }
                        preparedStatement.close();
                        connect.close();
                    }
                }catch (Exception ex) {ex.printStackTrace(); }
            }
        }; handler.postDelayed(runnable, milliSeconds);
    }

    /**
     * Shows the rows in DESIGNING, colours each by its remaining marking time, and narrows the
     * list by barcode through getFilter.
     */
    public class MyAppAdepter extends BaseAdapter {
        LayoutInflater inflater;
        public Context context;
        /**
         * The list currently shown; at first the same list object as itemsArrayList, and after
         * filtering whatever publishResults stored.
         */
        public List<HollowListView1> DESIGNING;
        ArrayList<HollowListView1> arrayList;

        public Locale getfilter() {
            return null;
        }

        /**
         * Keeps the passed list as DESIGNING and also copies it into arrayList.
         */
        private MyAppAdepter(List<HollowListView1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;

            arrayList = new ArrayList<HollowListView1>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
         * Builds a new row view on every call, fills it from DESIGNING, then either leaves it
         * black or starts a countdown from the row's MARKQCUPDATEDATE and allowed minutes.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final ViewHolder finalViewHolder;
            LayoutInflater inflater = getLayoutInflater();
            // The recycled view is ignored, so each call inflates a fresh row layout.
            convertView = inflater.inflate(R.layout.hollowlistview1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) convertView.findViewById(R.id.HollowBarcode);
            viewHolder.Table = (TextView) convertView.findViewById(R.id.HollowTable);
            viewHolder.Element=(TextView)convertView.findViewById(R.id.HollowElement);
            viewHolder.Time=(TextView) convertView.findViewById(R.id. HollowTime1);
            viewHolder.Date=(TextView) convertView. findViewById(R.id.HollowDate1);
            finalViewHolder=viewHolder;
            viewHolder.Barcode.setText(""+DESIGNING.get(position).getBarcode());
            DESIGNING.get(position).getBarcode();
            viewHolder. Table.setText(""+DESIGNING.get(position).getTableName());
            viewHolder.Element.setText(""+DESIGNING.get(position).getElementID());
            viewHolder.Time.setText(""+DESIGNING.get(position).getTime());
            // The allowed time is kept as text here and converted to minutes further down.
            String timing= ""+DESIGNING.get(position).getTime();
            viewHolder.Date.setText(""+DESIGNING.get(position).getFabDate());
            String fabDate= ""+DESIGNING.get(position).getFabDate();
            finalViewHolder. Barcode.setTextColor(Color.BLACK);
            finalViewHolder.  Table.setTextColor(Color.BLACK);
            finalViewHolder.Element.setTextColor(Color.BLACK);
            finalViewHolder.  Time.setTextColor(Color.BLACK);

            convertView.setTag(viewHolder);
            // Concatenating a null date with "" gives the text "null", so a row with no start date
            // keeps black text and gets no timer.
            if (!fabDate.equals("null")) {
                String myTime = "";
                // Longer dates are cut to their first 19 characters, the length of a yyyy-MM-dd
                // HH:mm:ss value, so a trailing fraction is dropped before parsing.
                if (fabDate.length()>4)
                {
                    myTime=fabDate.substring(0,19);
                }
                HollowQcMark_TxtCurrentDate.getText().toString();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Drawing any dated row also writes the current time into
                // HollowQcMark_TxtCurrentDate, the same label whose text the update tasks store.
                final String   mytime=(df.format(new Date()));
                HollowQcMark_TxtCurrentDate.setText(mytime);
                SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat systemDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date systemDateTime = null;
                Date oldDateTime = null;
                try {
                    systemDateTime = dateFormat.parse(mytime);
                    oldDateTime = dateFormat.parse(myTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Milliseconds elapsed between the row's start date and now.
                long diff = systemDateTime.getTime() - oldDateTime.getTime();
                // Allowed marking time is given in minutes
                long dcd=Integer.parseInt(timing)*1000*60;
                // Example: an allowed time of 30 gives 30 * 1000 * 60 = 1,800,000 ms; after 10
                // minutes diff is 600,000, so 1,200,000 ms (20 minutes) remain and the row turns
                // blue. Once diff reaches the allowance the remaining time is 0 and the label
                // reads Time Out.
                if (dcd>diff){
                    dcd = dcd - diff;
                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.  Table.setTextColor(Color.WHITE);
                    finalViewHolder.Element.setTextColor(Color.WHITE);
                    finalViewHolder.  Time.setTextColor(Color.BLUE);
                    finalViewHolder.  Barcode.setBackgroundColor(Color.BLUE);
                    finalViewHolder.  Table.setBackgroundColor(Color.BLUE);
                    finalViewHolder.Element.setBackgroundColor(Color.BLUE);
                }
                else {
                    dcd=0;
                    finalViewHolder.  Time.setText("Time Out");
                }mTimeLeftInMillis = dcd;

                // Any timer already held for this position is cancelled before a new one is made,
                // so redrawing a row does not leave a second countdown writing to the list.
                rowTimers.cancel(position);
                // Counts down the remaining time in one-second steps and writes it into this row's
                // time label.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        // Splits the remaining time into h:mm:ss; for example, 3,725,000 ms is
                        // 3725 s, giving 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds,
                        // shown as 1:02:05.
                        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;

                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours,minutes, seconds);

                        int minutes2 = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;

                        int seconds2 = (int) (mTimeLeftInMillis / 1000) % 60;

                        int hours2 = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        String timeLeftFormatted2 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours2,minutes2, seconds2);

                        // Only the second formatted string is shown; both are built from the same
                        // value.
                        finalViewHolder.  Time.setText(timeLeftFormatted2);
                    }
                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                    }
                };
                mCountDownTimer.start();
                rowTimers.put(position, mCountDownTimer);
                mTimerRunning = true;
                // The label reads Time Out only when the expired branch set it above, so only
                // those rows turn red.
                if (finalViewHolder.  Time.getText().toString().equals("Time Out")){

                    finalViewHolder.  Barcode.setBackgroundColor(Color.RED);
                    finalViewHolder.  Time.setBackgroundColor(Color.RED);
                   finalViewHolder.Element.setBackgroundColor(Color.RED);
                    finalViewHolder.  Table.setBackgroundColor(Color.RED);
                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.Table.setTextColor(Color.WHITE);
                    finalViewHolder.Element.setTextColor(Color.WHITE);
                    finalViewHolder.Time.setTextColor(Color.WHITE);
                }
            }
            return convertView; }

        /**
         * Holds one row's five labels; getView stores it as the row view's tag.
         */
        public class ViewHolder {
            TextView Barcode;
            TextView Table,Time, Element,Date;
        }
        /**
         * Matches the query against barcodes, ignoring case; for example, "ab1" matches a barcode
         * containing "AB1".
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final FilterResults results = new FilterResults();
                    // An empty or null query returns the full itemsArrayList, which shows every
                    // loaded row again.
                    if (constraint !=null && constraint.length()> 0) {
                        ArrayList<HollowListView1> list = new ArrayList<HollowListView1>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Matching rows are copied into new HollowListView1 objects, so the
                            // filtered list does not share row objects with itemsArrayList.
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains
                                    (constraint.toString().toUpperCase())) {
                                HollowListView1 row = new HollowListView1(itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getTime(), itemsArrayList.get(i).getFabDate());
                                list.add(row);
                            }
                        }
                        results.count = list.size();
                        results.values = list;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    } return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filter result replaces the shown list, and getCount and getView then
                    // read from it.
                    DESIGNING = (ArrayList<HollowListView1>) results.values;
                    notifyDataSetChanged();
                } };}
    }

    /**
     * Asks for confirmation and then records the start of marking, but only when planning is Y,
     * mark QC is N and no start date is stored yet.
     */
    private void Start() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               try {
                    connect = ConnectionClass.CONN(Server);
                    // Both statuses are reset before the lookup, so an unknown barcode leaves
                    // PlanningStatus empty and reaches the Scan Valid Barcode branch.
                    QcMarkingStatus = "";
                    PlanningStatus = "";
                    String selectQuery = "Select MARKQCUPDATEDATE,PLANINGSTATUS,MARKQCSTATUS from DESIGNING where BARCODE=? " +
                            " and HOLLOWTYPE = 'Y'" +
                            " and BRANCODE = ?";

                    PreparedStatement preparedStatement = connect.prepareStatement(selectQuery);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query",selectQuery);
                    ResultSet rs = preparedStatement.executeQuery();
                    // Only the first matching row is used. With no row, the start date keeps the
                    // value it had before the query.
                    if (rs.next()) {
                        QcMarkingUpdatedDate = rs.getString("MARKQCUPDATEDATE");
                        PlanningStatus = rs.getString("PLANINGSTATUS");
                        QcMarkingStatus = rs.getString("MARKQCSTATUS");
                    }
                    rs.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }catch (Exception ex){
                   Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
               }
               // Branch order matters: an empty status means no row was found, N means planning is
               // pending, and only Y with mark QC N can start work.
               if (PlanningStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                }
                else if (PlanningStatus.equals("N")) {
                    Txt_Alert.setText("Planning Stage Pending..");
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                }
                else if (PlanningStatus.equals("Y") && QcMarkingStatus.equals("N"))
                {
                    // A start date that is already set is never overwritten; this branch then does
                    // nothing and shows no message.
                    if (QcMarkingUpdatedDate==null){
                         String mytime="";
                        // This text is the start date that Addvalue stores, so the label must be
                        // set before the task runs.
                        DateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                        mytime=(df.format(new Date()));
                        HollowQcMark_TxtCurrentDate.setText(mytime);
                        // The update runs off the UI thread; the started message is shown at once,
                        // and onPostExecute replaces it if the update fails.
                        new Addvalue().execute("");
                        Txt_Alert.setText("Hollow Qc Marking work Started ");
                        String text=Txt_Alert.getText().toString();
                        SpannableString ss=new SpannableString(text);
                        ForegroundColorSpan fcss=new ForegroundColorSpan(Color.BLUE);
                        // Characters 23 to 30 of "Hollow Qc Marking work Started " are the word
                        // Started, which this span colours blue.
                        ss.setSpan(fcss, 23, 30,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alert.setText(ss);
                    }
                }
               else if (QcMarkingStatus.equals("Y"))
               {
                       // A barcode whose mark QC is already Y only gets a red warning; nothing is
                       // written.
                       Txt_Alert.setText("This Barcode is Already Updated..");
                       Txt_Alert.setTextColor(Color.RED);
                       Btn_End.setBackgroundResource(R.drawable.btshape);
                       Btn_Start.setBackgroundResource(R.drawable.btshape);
               }}
        });
        // Declining only shows a toast; setCancelable(false) below means the dialog closes only
        // through one of its two buttons.
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
/**
 * Writes the user number and the start date for the scanned barcode and returns "Updated
 * successfully" or the error message.
 */
private class Addvalue extends AsyncTask<String, Void, String> {
    String a="";
    String BARCODEVALUE;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The barcode is read on the UI thread before the background work starts; the user number
        // and the date are read later, inside doInBackground.
        BARCODEVALUE = ScannedBarcode.getText().toString();
    }@Override
protected String doInBackground(String... param) {
        try {
        Connection connect = ConnectionClass.CONN(Server);

        // Only BARCODE limits this update; branch and hollow type were checked by the lookup in
        // Start.
        String selectQuery11 = "UPDATE  DESIGNING SET  MARKQCUPDATEUSER = ?, MARKQCUPDATEDATE = ? WHERE BARCODE = ?";
        PreparedStatement preparedStatement11 = connect.prepareStatement(selectQuery11);
        preparedStatement11.setString(1, Txt_EcNo.getText().toString());
        preparedStatement11.setString(2, HollowQcMark_TxtCurrentDate.getText().toString());
        preparedStatement11.setString(3, BARCODEVALUE.toString().trim());
        preparedStatement11.executeUpdate();
        preparedStatement11.close();
        connect.close();
        // onPostExecute compares against this exact text to choose the success path.
        return a = "Updated successfully";
        } catch (SQLException e) {
        e.printStackTrace();
        a = e.getMessage().toString();
        } catch (Exception e) {
        a = e.getMessage().toString();
        }return a;
        }
@Override
protected void onPostExecute(String s) {
        // On success the scanned barcode is cleared, so a second Start or End needs a new scan,
        // and the list reloads. Error messages are shown in place of the started message.
        if (s.equals("Updated successfully")) {
        ScannedBarcode.setText("");
           Btn_End.setBackgroundResource(R.drawable.btshape);
            Btn_Start.setBackgroundResource(R.drawable.btshape);
            content();
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }
        } else {
            Txt_Alert.setText(s);
        }}
}

    /**
     * Asks for confirmation and then records the end of marking when a start date is stored and
     * mark QC is still N.
     */
    private void End() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    connect = ConnectionClass.CONN(Server);
                    // Clearing the date and status before the lookup means a barcode with no row,
                    // or a failed query, falls through without writing anything.
                    QcMarkingUpdatedDate = null;
                    QcMarkingStatus = "";
                    String selectQuery = "Select MARKQCUPDATEDATE,PLANINGSTATUS,MARKQCSTATUS from DESIGNING where BARCODE=? " +
                            " and HOLLOWTYPE = 'Y'" +
                            " and BRANCODE = ?";

                    PreparedStatement preparedStatement = connect.prepareStatement(selectQuery);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query",selectQuery);
                    ResultSet rs = preparedStatement.executeQuery();
                    if (rs.next()) {
                        QcMarkingUpdatedDate = rs.getString("MARKQCUPDATEDATE");
                        PlanningStatus = rs.getString("PLANINGSTATUS");
                        QcMarkingStatus = rs.getString("MARKQCSTATUS");
                    }
                    rs.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
              // A missing start date blocks the end step, so End does nothing for a barcode that
              // was never started.
              if (QcMarkingUpdatedDate!=null){
                // Planning status is read here but not tested; only the stored start date and mark
                // QC N decide.
                if (QcMarkingStatus.equals("N") )
                {
                    String mytime="";
                    DateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    mytime=(df.format(new Date()));
                    HollowQcMark_TxtCurrentDate.setText(mytime);
                    // The end time set just above is what Addvalue1 writes as the end date.
                    new Addvalue1().execute("");
                    Txt_Alert.setText("Hollow Qc Marking work Completed ");
                    String text=Txt_Alert.getText().toString();
                    SpannableString ss=new SpannableString(text);
                    ForegroundColorSpan fcss=new ForegroundColorSpan(Color.BLUE);
                    // Characters 23 to 32 of "Hollow Qc Marking work Completed " are the word
                    // Completed, coloured blue.
                    ss.setSpan(fcss, 23, 32,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alert.setText(ss);
                }
              }
            }
        });alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Writes the end user and end date and sets mark QC to Y, which removes the barcode from the
     * list's query on the next reload.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String a="";
        String BARCODEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
        }@Override
        protected String doInBackground(String... param) {
            try {
                Connection connect = ConnectionClass.CONN(Server);

                // Setting MARKQCSTATUS to Y here is what makes a later Start report the barcode as
                // already updated.
                String selectQuery11 = "UPDATE  DESIGNING SET  MARKQCUPDATEENDUSER = ?," +
                        " MARKQCSTATUS = 'Y', MARKQCUPDATEENDDT = ? WHERE BARCODE = ?";
                PreparedStatement preparedStatement11 = connect.prepareStatement(selectQuery11);
                preparedStatement11.setString(1, Txt_EcNo.getText().toString());
                preparedStatement11.setString(2, HollowQcMark_TxtCurrentDate.getText().toString());
                preparedStatement11.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement11.executeUpdate();
                preparedStatement11.close();
                connect.close();
                return a = "Updated successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                a = e.getMessage().toString();
            } catch (Exception e) {
                a = e.getMessage().toString();
            }return a;
        }@Override
        protected void onPostExecute(String s) {
            // As in Addvalue, success clears the barcode and reloads the list; any other text is
            // shown as the error.
            if (s.equals("Updated successfully")) {
                ScannedBarcode.setText("");
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alert.setText(s);
            }}
    }
    /**
     * Stops every row countdown so that no timer keeps writing to views after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Builds the menu from four resources and wires the search, logout, refresh and
     * change-password items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem SearchItem = menu.findItem(R.id.search);
        MenuItem item2 = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem item3 = menu.findItem(R.id.action_changepassword);
        // Each text change filters the list by barcode; it does nothing until the adapter exists,
        // which needs at least one loaded row.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(SearchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true; }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Logging out opens the login screen as a new task, clears the screens above it
                // and closes this one.
                Intent intent = new Intent(QCHollowMarking.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Refresh restarts this activity with no transition animation, which reruns the
                // list query in Views.
                Intent intent = new Intent(QCHollowMarking.this, QCHollowMarking.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Change password opens its own screen with the same flags as logout and closes
                // this activity.
                Intent intent=new Intent(QCHollowMarking.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false; }
        });
        return super.onCreateOptionsMenu(menu); }
}
