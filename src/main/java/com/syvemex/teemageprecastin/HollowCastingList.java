/*
 * Shows the branch's hollow-type group barcodes that still await casting, and records the start
 * and end of casting for a scanned barcode in the DESIGNING table of a SQL database. Views() reads
 * the employee number, branch and server from preferences, loads the pending list into
 * MyAppAdepter and wires the buttons. Start() and End() confirm with a dialog, re-read the
 * barcode's stage flags, and on success run Addvalue or Addvalue1 and then content(), which clears
 * the list and reloads it one second later. For each bound row the adapter queries the row's cast
 * time and start date and runs a countdown, which rowTimers tracks by position until onDestroy
 * cancels them all.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose status fields (CastingStatus, StrandsQcStatus, CastingStartDate and the rest) are
 * written by a dialog's lookup and read right after it in the same handler, so each handler resets
 * them before querying.
 */
public class HollowCastingList extends AppCompatActivity {
    private MyAppAdepter myAppAdepter;
    public static String Txt_Date;
    public  String Timing;
    /**
     * Full loaded list; the adapter displays this same list object until a filter swaps in a
     * subset, content() clears it, and refresh() appends to it again.
     */
    private ArrayList<ProdListView> itemsArrayList = new ArrayList<ProdListView>();
    TextView Cast_UpdateDate, Cast_TxtCurrentDate,hour,Txt_EcNo,Txt_AlreadyUpdated;
    /**
     * Holds the barcode being worked on; Start, End and both update tasks read its text, and a
     * successful update clears it. It is public static, so code outside this class can reach it.
     */
    public static TextView ScannedBarcode;
    CheckBox checkBox;
    ListView CastingListListView;
    Button Btn_CastingListScan;
    public static Button Btn_Update;
    public static Button Btn_Start,Btn_End;
    Spinner Spinner_QcCastRemark;
    String Server,Barcode,CastingStatus,StrandsQcStatus,CastingStartDate,CastBarcode;
    /**
     * EMPBRAN is the branch code from preferences and is bound into every branch-scoped query;
     * Success records whether the last list load got a result set.
     */
    public static  String CASTSTATUS,EMPBRAN;public static  boolean Success =false;
    public static TextView Txt_Alert;
    TextView Txt_PreviosStage;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    /**
     * These three are shared by every row: each bind replaces mCountDownTimer, and each running
     * timer writes its own remaining time into mTimeLeftInMillis.
     */
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    /**
     * Holds one countdown per list position, so a row that is bound again can stop its old timer
     * before starting a new one.
     */
    private final RowTimers rowTimers = new RowTimers();
    String MOLQCSTATUS,RFCStatus,PLANTSTATUS,TABLEALLOCATENAME,PlantStatus;
    String CASTUPDATEDATE;
    String CASTUPDATEENDDT;String Txt_CastStartDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowcastinglist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Stops every row countdown first, so no timer keeps ticking and writing into this
        // activity's views after it is gone.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    private void Views() {
        Btn_CastingListScan =findViewById(R.id.Btn_HollowCastingListScan);
        CastingListListView = findViewById(R.id.HollowCastingListUpdateList);
        Cast_UpdateDate = findViewById(R.id.HollowCastingList_TxtUpdateDate1);
        Cast_TxtCurrentDate = findViewById(R.id.HollowCastingList_CurrentDate);
        hour = findViewById(R.id.hour);
        Spinner_QcCastRemark = findViewById(R.id.Spinner_QcCastRemark);
        ScannedBarcode = findViewById(R.id.HCasting_TxtBarcode);
        // Captured once at setup; if the field still reads the literal "BARCODE", Start and End
        // are disabled.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = findViewById(R.id.HCasting_Btb_Update);
        Txt_EcNo = findViewById(R.id.HCasting_TxtEcNo);
        Txt_Alert = findViewById(R.id.HCasting_TxtAlert);
        Txt_PreviosStage= findViewById(R.id.HCasting_TxtPreviousStage);
        Txt_AlreadyUpdated = findViewById(R.id.HCasting_TxtAlreadyUpdated);
        checkBox = findViewById(R.id.Probcheckbox);
        Btn_Start = findViewById(R.id.start);
        Btn_End = findViewById(R.id.end);
        // The "EcNo" preferences file supplies the employee number, branch and server address;
        // each falls back to "0" when the key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo",Context.MODE_PRIVATE);
        String EmployeeNo = sharedPreferences.getString("EcNo","0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN","0");
        Server = sharedPreferences.getString("Server", "0");
        Txt_EcNo.setText(EmployeeNo);
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        // The RemarkType entries fill the hours spinner; position 0 serves as the prompt, and End
        // refuses to run while it is selected.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.RemarkType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner_QcCastRemark.setAdapter(adapter);
        // CASTING LIST
        try
        {
            // If no connection is returned, Success is set false and the list stays empty; the
            // fallback adapter below still gets attached.
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
            }
            else
            {
                // Pending means hollow type, not yet cast, with mould QC and strands QC both done,
                // in the employee's branch; DISTINCT folds repeated barcode and audio pairs into
                // one row.
                String query1 = "Select DISTINCT GRPBARCODE,CASTQCAUDIO  from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTSTATUS = 'N' and MOLQCSTATUS='Y' and STRANQCSTATUS = 'Y'  and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query1);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null)
                {
                 while (rs.next()) {
                     try {
                         itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE"),rs.getString("CASTQCAUDIO")));
                         // The adapter is rebuilt and reattached for every row, but each one wraps
                         // the same itemsArrayList, so the last one shows every row. A failure on
                         // one row is only logged, and the loop goes on to the next row.
                         myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCastingList.this);
                         CastingListListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        CastingListListView.setAdapter(myAppAdepter);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                    Success = true;
                }
                else {
                    Success = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Makes sure an adapter exists even when the query failed or returned nothing, because
        // content(), the search filter and the notify calls all dereference myAppAdepter.
        if (myAppAdepter == null) {
            myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCastingList.this);
            CastingListListView.setAdapter(myAppAdepter);
        }
         Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start();
            }
        });

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ArrayAdapter uses the position as the item id, so id 0 means the prompt entry
                // is still selected and no hours have been chosen.
                if (Spinner_QcCastRemark.getSelectedItemId() == 0) {
                    Toast.makeText(HollowCastingList.this, "Select Hours", Toast.LENGTH_SHORT).show();
                } else {
                    End();
                }
                }
        });
        Btn_CastingListScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Login = new Intent(HollowCastingList.this,HollowCastingListScan.class);
                startActivity(Login);
            }
        });
    }

    private void Start(){
        // Nothing is written until the user confirms; the dialog cannot be dismissed without
        // choosing yes or no.
        AlertDialog.Builder builder=new  AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    connect = ConnectionClass.CONN(Server);
                    // Resetting the flags to "" means a failed or empty lookup falls into the
                    // "Scan Valid Barcode" branch below rather than reusing an earlier barcode's
                    // values.
                    StrandsQcStatus = "";
                    CastingStatus = "";
                    String query = "Select TOP 1 CASTUPDATEDATE,STRANQCSTATUS,CASTSTATUS,MOLQCSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = stmt.executeQuery();
                    // Only the first matching row is used; the loop closes the result set and
                    // statement and then stops.
                    while (rs.next()) {
                        CastingStartDate = rs.getString("CASTUPDATEDATE");
                        StrandsQcStatus = rs.getString("STRANQCSTATUS");
                        CastingStatus = rs.getString("CASTSTATUS");
                        MOLQCSTATUS = rs.getString("MOLQCSTATUS");
                        rs.close();
                        stmt.close();
                        break;
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // The checks run in order, so an unknown barcode is reported first, then pending
                // strands QC, then pending mould QC, and only then is casting allowed to start.
                if (StrandsQcStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                } else if (StrandsQcStatus.equals("N")) {
                    Txt_Alert.setText("Strands Qc Stage Pending..");
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                }else if (MOLQCSTATUS.equals("N")) {
                    Txt_Alert.setText("Mould  Qc Stage Pending..");

                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                } else if (StrandsQcStatus.equals("Y") && CastingStatus.equals("N")) {
                        // Casting is started only if no start date is recorded yet; if a start
                        // date exists while CASTSTATUS is still "N", nothing happens and no
                        // message is shown.
                        if (CastingStartDate == null) {
                            // This text becomes the CASTUPDATEDATE value that Addvalue writes, so
                            // it must be set before execute() runs on the next line.
                            DateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String TxtCurrentDate = df.format(new Date());
                            Cast_TxtCurrentDate.setText(TxtCurrentDate);
                            // Addvalue reads the barcode in onPreExecute, which runs inside
                            // execute() before anything clears the field.
                            new HollowCastingList.Addvalue().execute("");
                            Txt_Alert.setText("Hollow Casting work Started for this Barcode");
                            String s1 = Txt_Alert.getText().toString();
                            SpannableString ss = new SpannableString(s1);
                            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.BLUE);
                            // Characters 20 to 26 of "Hollow Casting work Started for this
                            // Barcode" are the word "Started", so only that word turns blue.
                            ss.setSpan(fcs2, 20, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setText(ss);
                            Btn_Update.setEnabled(false);
                              myAppAdepter.notifyDataSetChanged();
                            // Empties the list at once and reloads it after one second, so a row
                            // whose state changed shows up with fresh status and timer.
                            content();
                        }
                } else if (CastingStatus.equals("Y")) {
                        Txt_Alert.setText("This Barcode Already Updated..");
                        Txt_Alert.setTextColor(Color.RED);
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    private void End(){
        AlertDialog.Builder builder=new  AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Every looked-up value is reset first, so a failed lookup cannot pass the
                    // checks below with values left over from an earlier barcode.
                    CastingStartDate = null;
                    StrandsQcStatus = "";
                    CastingStatus = "";
                    RFCStatus = "";
                    PLANTSTATUS = "";
                    TABLEALLOCATENAME = null;
                    connect = ConnectionClass.CONN(Server);
                    String query = "Select TOP 1 CASTUPDATEDATE,STRANQCSTATUS,CASTSTATUS,MOLQCSTATUS,RFCStatus,PLANTSTATUS,TABLEALLOCATENAME from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ScannedBarcode.getText().toString());
                    stmt.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        CastingStartDate = rs.getString("CASTUPDATEDATE");
                        StrandsQcStatus = rs.getString("STRANQCSTATUS");
                        CastingStatus = rs.getString("CASTSTATUS");
                        MOLQCSTATUS = rs.getString("MOLQCSTATUS");
                        RFCStatus = rs.getString("RFCStatus");
                        PLANTSTATUS = rs.getString("PLANTSTATUS");
                        TABLEALLOCATENAME = rs.getString("TABLEALLOCATENAME");
                        rs.close();
                        stmt.close();
                        break;
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // A pending plant stage is checked before anything else; it blocks ending even
                // when strands QC is done.
                if (PLANTSTATUS.equals("N")) {
                    Txt_Alert.setText("Plant Stage Pending");
                    Txt_Alert.setTextColor(Color.BLUE);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                } else if (StrandsQcStatus.equals("Y")) {
                    if (CastingStatus.equals("N")) {
                        // Ending requires that casting was started (a start date exists) and that
                        // RFC is done; with no start date the dialog does nothing.
                        if (CastingStartDate != null && RFCStatus.equals("N")) {
                            Txt_Alert.setText("RFC Stage & Plant Stage Pending");
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                        } else if (CastingStartDate != null && RFCStatus.equals("Y")) {

                            DateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String TxtCurrentDate = df.format(new Date());
                            Cast_TxtCurrentDate.setText(TxtCurrentDate);
                            // Addvalue1 takes the hours text from the spinner in onPreExecute and
                            // uses TABLEALLOCATENAME from the lookup above to update the master
                            // table.
                            new Addvalue1().execute("");
                            Txt_Alert.setText("Hollow Casting work Completed for this Barcode");
                            String s1 = Txt_Alert.getText().toString();
                            SpannableString ss = new SpannableString(s1);
                            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.BLUE);
                            // Characters 20 to 28 of "Hollow Casting work Completed for this
                            // Barcode" are the word "Completed", which the span colours blue.
                            ss.setSpan(fcs2, 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setText(ss);
                            Btn_Update.setEnabled(false);
                            content();
                            myAppAdepter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    public void content()
    {
        // Clearing the list and notifying right away empties the screen; the reload then appends
        // into the same list object.
        itemsArrayList.clear();
        myAppAdepter.notifyDataSetChanged();
        refresh(1000);
    }
    private void refresh(int milliSecond) {
        // The Handler is created on the calling thread, which is the UI thread for the dialog
        // handlers that reach here, so the delayed reload and its adapter updates run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load data
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same pending-list filter as the first load, so the list after a reload
                        // matches the one shown at launch.
                        String query1 = "Select DISTINCT GRPBARCODE,CASTQCAUDIO  from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTSTATUS = 'N' and STRANQCSTATUS = 'Y' and MOLQCSTATUS='Y'  and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query1);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE"),rs.getString("CASTQCAUDIO")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCastingList.this);
                                    CastingListListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    CastingListListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, milliSecond);

    }
    /**
     * Used by getView's finally blocks so each per-row connection is closed whatever the query
     * outcome; a null connection is skipped and a close error is only logged.
     */
    private void closeQuietly(Connection c) {
        if (c == null) return;
        try {
            c.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adapter over the pending rows that also runs per-row database lookups and countdowns when
     * rows are bound.
     */
    public class MyAppAdepter extends BaseAdapter {
        /**
         * The rows currently shown: at first the list passed in, and after a search the list
         * returned by the filter.
         */
        public List<ProdListView> DESIGNING;
        public Context context;
        LayoutInflater inflater;
        /**
         * A copy of the rows taken at construction time, separate from DESIGNING.
         */
        ArrayList<ProdListView> arrayList;
        private MyAppAdepter(List<ProdListView> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<ProdListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return DESIGNING.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        public Locale getfilter() {
            return null;
        }
        public class ViewHolder {
            TextView Barcode,Date,MouldAudio,Time;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call, ignoring convertView, so each bind gets
            // new TextViews and a new timer.
            View view = getLayoutInflater().inflate(R.layout.hollowlistview, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = view.findViewById(R.id.HollowStrandsGrbBarcode);
            viewHolder.Time = view.findViewById(R.id.HollowStrandsTime);
            viewHolder.MouldAudio=view.findViewById(R.id.MouldAudio);
            view.setTag(viewHolder);
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            String GrpBarcode = "" + DESIGNING.get(position).getGrbBarcode();
            viewHolder.MouldAudio.setText(""+DESIGNING.get(position).getMouldAudio());
            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.Time.setTextColor(Color.BLACK);
              final String Audio = DESIGNING.get(position).getMouldAudio();
            // Tapping the barcode plays that row's audio file from the server's UserAudio folder;
            // a row with no audio shows only a toast with the barcode.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("barcode",""+DESIGNING.get(position).getGrbBarcode()) ;
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        if (Audio==null){
                            mp.release();
                            Toast.makeText(HollowCastingList.this," Barcode:"+DESIGNING.get(position).getGrbBarcode(),Toast.LENGTH_LONG).show();
                        }else {
                            String Url = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                            Toast.makeText(HollowCastingList.this, Url, Toast.LENGTH_SHORT).show();
                            Log.d("UrlLink", Url);
                            // prepare() is synchronous, so the tap handler waits until the stream
                            // is ready; the player is released on completion or on an IOException.
                            mp.setDataSource(Url);
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.prepare();
                            mp.start();
                            Toast.makeText(context, "Recording Playing  and Your Barcode:"+DESIGNING.get(position).getGrbBarcode(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        mp.release();
                        e.printStackTrace();
                    }
                }
            });
            // Status gets the summed CASTTIME for the group (minutes, as used below); CastingTime
            // gets the recorded start date and stays "" when no row matches.
            String Status="";String CastingTime="";
            Connection rowConn = null;
            try {
                rowConn = ConnectionClass.CONN(Server);
                // Each lookup opens its own connection and closes it in finally, so a bound row
                // costs at least two round trips to the database.
                String query = "Select TOP 1 Sum(CASTTIME)as CASTTIME from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                PreparedStatement stmt = rowConn.prepareStatement(query);
                stmt.setString(1, GrpBarcode);
                stmt.setString(2, EMPBRAN);
                Log.e("query", query);
                final ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    Status=rs.getString("CASTTIME");
                    rs.close();
                    stmt.close();
                    break;
                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } finally {
                closeQuietly(rowConn);
            }
            try {
                rowConn = ConnectionClass.CONN(Server);
                String query = "Select CASTUPDATEDATE from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                PreparedStatement stmt = rowConn.prepareStatement(query);
                stmt.setString(1, GrpBarcode);
                stmt.setString(2, EMPBRAN);
                Log.e("query", query);
                final ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    CastingTime = rs.getString("CASTUPDATEDATE");
                    rs.close();
                    stmt.close();
                    break;
                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            } finally {
                closeQuietly(rowConn);
            }
            // A null start date means casting has not started, so the row keeps its black text and
            // no timer runs.
            if (CastingTime != null) {
                viewHolder.Barcode.setTextColor(Color.BLACK);
                String Time = "";
                // Keeps the first 19 characters, the length of "yyyy-MM-dd HH:mm:ss", so a value
                // with fractional seconds still parses; a value of four or fewer characters is
                // left as "" and fails to parse below.
                if (CastingTime.length()>4)
                    Time = CastingTime.substring(0, Math.min(19, CastingTime.length()));
                SimpleDateFormat tSDF1 = new SimpleDateFormat ("HH:mm:ss");
                String tempDate = Cast_TxtCurrentDate.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time is written into the shared date view in dash format and then
                // parsed back, which gives PresentDate to whole seconds. That view is the one
                // Addvalue and Addvalue1 read as the update time.
                tempDate = df.format(new Date());
                Cast_TxtCurrentDate.setText(tempDate);
                DateFormat df1 = new SimpleDateFormat("HH:mm:ss");
                Date PresentDate= null;
                try {
                    PresentDate = simpleDateFormat.parse(tempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date StartDate= null;
                try {
                    StartDate = simpleDateFormat1.parse(Time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An unparsable start time or a null sum, as when no rows match, leaves the row as
                // it is, with no timer.
                if (PresentDate == null || StartDate == null || Status == null) return view;
                long TimeDiff = PresentDate.getTime() - StartDate.getTime();
                // The summed minutes become milliseconds. Example: a sum of 90 gives 5,400,000 ms;
                // started 3,600,000 ms ago, that leaves TimeDiff1 = 1,800,000 ms, shown as
                // 0:30:00.
                long CastTime= (Integer.parseInt(Status)*60*1000);
                long TimeDiff1 = 0L;
                // cast time not yet elapsed: count down the remainder
                if(CastTime>TimeDiff) {
                    TimeDiff1=CastTime - TimeDiff;
                    try {
                        rowConn = ConnectionClass.CONN(Server);
                        // Picks the row colour by stage: started only is blue, started and ended
                        // is magenta, neither is black. The two date fields are activity fields,
                        // so they are shared with every other row.
                        String query1 = "Select CASTUPDATEDATE,CASTUPDATEENDDT FROM DESIGNING WHERE GRPBARCODE=? and BRANCODE = ?";
                        Log.d("query", query1);
                        Log.d("query", query1);
                        PreparedStatement stmt = rowConn.prepareStatement(query1);
                        stmt.setString(1, DESIGNING.get(position).getGrbBarcode());
                        stmt.setString(2, EMPBRAN);
                        ResultSet rs1 = stmt.executeQuery();
                        Log.d("a", query1);
                        if (rs1.next()) {
                            CASTUPDATEDATE = rs1.getString("CASTUPDATEDATE");
                            CASTUPDATEENDDT = rs1.getString("CASTUPDATEENDDT");
                            Log.d("asdef", CASTUPDATEENDDT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(rowConn);
                    }
                    if (CASTUPDATEDATE==null && CASTUPDATEENDDT==null){
                        viewHolder.Barcode.setTextColor(Color.BLACK);
                        viewHolder.Time.setTextColor(Color.BLACK);
                    }else if (CASTUPDATEDATE !=null && CASTUPDATEENDDT==null) {
                        viewHolder.Barcode.setBackgroundColor(Color.BLUE);
                        viewHolder.Time.setBackgroundColor(Color.BLUE);
                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Time.setTextColor(Color.WHITE);
                    }else if (CASTUPDATEDATE !=null && CASTUPDATEENDDT!=null){
                        viewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                        viewHolder.Barcode.setTextColor(Color.WHITE);
                    }
                }
                // When the cast time has run out, TimeDiff1 stays 0, so the timer created below
                // finishes at once and onFinish applies the same Time Out look again.
                if (CastTime <= TimeDiff) viewHolder.Time.setText("Time Out");
                if ((viewHolder.Time.getText().toString().equals("Time Out"))) {
                    viewHolder.Barcode.setBackgroundColor(Color.RED);
                    viewHolder.Time.setBackgroundColor(Color.RED);
                    viewHolder.Barcode.setTextColor(Color.WHITE);
                    viewHolder.Time.setTextColor(Color.WHITE);
                }
                mTimeLeftInMillis=TimeDiff1;
                // getView runs again for the same position on every redraw and scroll, so the
                // earlier timer for this position is cancelled; otherwise several timers would
                // keep writing to old views.
                rowTimers.cancel(position);
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The cast to int holds for any remaining time under about 596 hours, the
                        // int limit in milliseconds.
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        // Splits the remaining seconds into h:mm:ss. Example: 3,725,000 ms is
                        // 3,725 s, giving 1 hour, 125 s left over, and so 2 minutes and 5 seconds,
                        // shown as "1:02:05".
                        int minutes = (int) (mTimeLeftInMillis/1000 % 3600) / 60;
                        int seconds = (int) (mTimeLeftInMillis/1000) % 60;
                        int hours = (int) (mTimeLeftInMillis/1000 / 3600);
                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                        int minutes1 = (int) (mTimeLeftInMillis/1000 % 3600) / 60;
                        int seconds1 = (int) (mTimeLeftInMillis/1000) % 60;
                        int hours1 = (int) (mTimeLeftInMillis/1000 / 3600);
                        String timeLeftFormatted1 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);
                        viewHolder.Time.setText(timeLeftFormatted1);
                    }
                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                        viewHolder.Time.setText("Time Out");
                        viewHolder.Barcode.setBackgroundColor(Color.RED);
                        viewHolder.Time.setBackgroundColor(Color.RED);
                        viewHolder.Barcode.setTextColor(Color.WHITE);
                        viewHolder.Time.setTextColor(Color.WHITE);
                    }
                }.start();
                mTimerRunning = true;
                // Registered under this position so the next bind of the row, or onDestroy, can
                // cancel it.
                rowTimers.put(position, mCountDownTimer);
            }
            return view;
        }
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        List<ProdListView> filterList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                ProdListView items = itemsArrayList.get(i);
                                filterList.add(items);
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
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the displayed list, so getCount and getView then index into the
                    // filtered rows while itemsArrayList stays complete.
                    DESIGNING = (ArrayList<ProdListView>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        // Four menu resources are inflated into the same menu, and each item is looked up after
        // the resource that defines it.
        getMenuInflater().inflate(R.menu.refresh,menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view,menu);
        getMenuInflater().inflate(R.menu.search,menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem changepasswordItem = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on each keystroke; returning false leaves the search view's
                // default handling in place.
                myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent mainIntent = new Intent(HollowCastingList.this, LogInClass.class);
                // Goes back to the login screen and finishes this activity, so Back does not
                // return to this list.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HollowCastingList.this.startActivity(mainIntent);
                HollowCastingList.this.finish();
                return false;
            }
        });
        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Restarting this activity runs onCreate again, which reloads the list and cancels
                // the old timers in onDestroy; both transitions are switched off so the swap is
                // not animated.
                Intent mainIntent = new Intent(HollowCastingList.this, HollowCastingList.class);
                HollowCastingList.this.finish();
                HollowCastingList.this.overridePendingTransition(0, 0);
                startActivity(mainIntent);
                HollowCastingList.this.overridePendingTransition(0, 0);
                return false;
            }
        });
        changepasswordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent mainIntent = new Intent(HollowCastingList.this, ChangePassword.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HollowCastingList.this.startActivity(mainIntent);
                HollowCastingList.this.finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Records the casting start: the user and the start time shown on screen, for the captured
     * barcode.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread inside execute(), so the barcode is taken before onPostExecute
            // clears the field.
            BARCODEVALUE = ScannedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... values) {
            String returnString = "";
            try {
                connect = ConnectionClass.CONN(Server);
                // The update matches on the group barcode alone, with no branch condition, and
                // sets the start user and start date on every DESIGNING row of that group.
                String Query = "UPDATE  DESIGNING SET   CASTUPDATEUSER = ?, CASTUPDATEDATE = ? WHERE GRPBARCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(Query);
                stmt.setString(1, Txt_EcNo.getText().toString());
                stmt.setString(2, Cast_TxtCurrentDate.getText().toString());
                stmt.setString(3, BARCODEVALUE.toString().trim());
                stmt.executeUpdate();
                stmt.close();
                returnString = "Updated successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                // The returned text doubles as the status: only the exact success string counts,
                // and any other value is an error message that leaves the screen unchanged.
                returnString = e.getMessage().toString();
            } catch (Exception ex) {
                returnString = ex.getMessage().toString();
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the barcode field is cleared, so the next Start or End needs a new scan.
            if (result.equals("Updated successfully")) {
                ScannedBarcode.setText("");
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Btn_Start.setBackgroundResource(R.drawable.btshape);
            }
        }
    }
    /**
     * Records the end of casting and sets the demould time from the hours chosen in the spinner.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String TIME,BARCODEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE=ScannedBarcode.getText().toString();
            // The spinner text is used as the hours figure, both as DEMOLDTIME and inside the
            // DATEADD expression below.
            TIME = Spinner_QcCastRemark.getSelectedItem().toString();
        }
        @Override
        protected String doInBackground(String... values) {
            String returnString1 = "";
            try {
                connect = ConnectionClass.CONN(Server);
                // One statement marks casting done and casting QC done, with the same user and
                // time for end and QC, on every row of the group barcode.
                String Query = "UPDATE  DESIGNING SET  CASTUPDATEENDUSER = ?, CASTSTATUS = 'Y', CASTUPDATEENDDT = ?,CASTQCSTATUS = 'Y',DEMOLDTIME = ?, CASTQCUPDATEUSER = ?, CASTQCUPDATEDATE = ? WHERE GRPBARCODE = ?";
                Log.d("query",Query);
                PreparedStatement stmt = connect.prepareStatement(Query);
                stmt.setString(1, Txt_EcNo.getText().toString());
                stmt.setString(2, Cast_TxtCurrentDate.getText().toString());
                stmt.setString(3, TIME);
                stmt.setString(4, Txt_EcNo.getText().toString());
                stmt.setString(5, Cast_TxtCurrentDate.getText().toString());
                stmt.setString(6, BARCODEVALUE.toString().trim());
                stmt.executeUpdate();
                stmt.close();
                // The hours text is placed directly into the SQL, so it must be an integer for
                // DATEADD to parse. For example, "8" sets the table's DEMOLDTIME to eight hours
                // after the server's current time.
                String a = "update MASTER_TABLE set DEMOLDTIME =  DATEADD(Hour," +TIME+",GETDATE()) where TABLENAME = ? AND HOLLOWTYPE='Y'";
                Log.d("a", a);
                PreparedStatement stmt1 = connect.prepareStatement(a);
                // TABLEALLOCATENAME comes from End's lookup; the hollow-type MASTER_TABLE row with
                // that table name is updated.
                stmt1.setString(1, TABLEALLOCATENAME);
                stmt1.executeUpdate();
                stmt1.close();
                returnString1 = "Updated successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                returnString1 = e.getMessage().toString();
            } catch (Exception ex) {
                returnString1 = ex.getMessage().toString();
            }
            return returnString1;
        }

        @Override
        protected void onPostExecute(String result) {
            if ( result.equals("Updated successfully")) {
                ScannedBarcode.setText("");
                Btn_End.setBackgroundResource(R.drawable.btshape);
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                // Returns the spinner to the prompt entry, so the next End requires a new choice
                // of hours.
                Spinner_QcCastRemark.setSelection(0);
            }
        }
    }
}
