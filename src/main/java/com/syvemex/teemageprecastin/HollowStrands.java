/*
 * Lists the branch's hollow-type designs whose strand stage is still pending, and records the
 * start and end of strand work for a scanned group barcode. On create, it reads the employee
 * number, branch code and server from the "EcNo" preferences, queries DESIGNING, and fills the
 * list through MyAppAdepter. Start and End each ask for confirmation, re-read the barcode's
 * status, then run an AsyncTask that writes the timestamp held in Txt_CurrentDate; content() then
 * cancels row timers, clears the list and reloads it after one second. Each row counts down its
 * allowed minutes from its start date, with timers kept in rowTimers.
 */
package com.syvemex.teemageprecastin;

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
import android.view.MenuInflater;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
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

public class HollowStrands extends AppCompatActivity {

    /**
     * Holds the most recently built row timer; each getView call overwrites it, so per-row timers
     * are tracked through rowTimers instead.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Timers are stored under the row's ViewHolder, which is also set as the row view's tag, so
     * getView can cancel a recycled row's timer from convertView.getTag().
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Shared by every row: it is set true when any row timer starts and false when any finishes,
     * so it reflects only the latest such event.
     */
    private boolean mTimerRunning;
    /**
     * Remaining time of the row being bound; every tick of any row's timer overwrites it.
     */
    private long mTimeLeftInMillis;
    /**
     * Set true after a load pass gets a result set, even one with zero rows, and false when no
     * connection is returned.
     */
    private boolean Success = false;
    Button btnScan;
    TextView Txt_UpdateDate, Txt_CurrentDate, Txt_DeptCode;
    /**
     * Static so dialogs, tasks and the adapter all read the same barcode view; both AsyncTasks
     * clear it after a successful write.
     */
    public static TextView ScannedBarcode;
    /**
     * Snapshot taken once in onCreate; later code reads ScannedBarcode's current text instead.
     */
    public String Barcode;
    public static String Txt_Barcode;
    public static String PlantStatus;
    public static String STRANSTATUS;
    public static String ProductionStatus;
    /**
     * Rows shown in the list. Each adapter is built over this same list object, so clearing it in
     * content() also empties the adapter's data until a filter replaces that list.
     */
    private ArrayList<HollowListView> itemsArrayList = new ArrayList<>();
    TextView Txt_Status, Txt_EcNo;
    ConnectionClass con = new ConnectionClass();
    /**
     * Server key passed to ConnectionClass.CONN on every query; defaults to "0" when the
     * preference is missing.
     */
    public static String Server;
    /**
     * Branch code bound to BRANCODE in every select in this activity.
     */
    public static String EMPBRAN;
    /**
     * Filled from the TOP 1 lookup in StrandsStart and StrandsEnd; those methods reset them first
     * so stale values from an earlier barcode are not reused.
     */
    public static String StrandStartDate, StrandStatus;
    public static String Txt_UpdateEndDate;
    public static String Txt_Date;
    public static Button Btn_Start, Btn_End;
    public static TextView Txt_Alert;
    TextView Txt_StrandsReadyAlert, Txt_PreviousStage;

    /**
     * A new adapter is created for every row returned by a load, so only the last one is attached;
     * it stays null when no load has returned a row, which onQueryTextChange checks.
     */
    private MyAppAdepter myAppAdepter;
    public String Timing;

    Connection connect;
    /**
     * Results of the per-row lookup in getView; as fields, they keep the previously bound row's
     * values when a lookup returns no row.
     */
    String Str_StartDate, Str_EndDate;
    TextView Txt_AlreadyUpadated;
    ListView HollowListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowstrands);
        // Keeps the screen in portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        HollowListview = findViewById(R.id.HollowUpdateList);
        btnScan = findViewById(R.id.Btn_HollowScan1);
        Txt_UpdateDate = findViewById(R.id.Hollow_TxtUpdateDate1);
        Txt_CurrentDate = findViewById(R.id.Hollow_TxtCurrentDate);
        Txt_DeptCode = findViewById(R.id.HStrands_ListDeptCode);
        ScannedBarcode = findViewById(R.id.HollowStrands_Barcode);
        Barcode = ScannedBarcode.getText().toString();
        Txt_Alert = findViewById(R.id.HollowStrands_Alert);
        Txt_EcNo = findViewById(R.id.HollowStrands_TxtEcNo);
        Txt_PreviousStage = findViewById(R.id.HollowStrands_PreviousStage);
        Txt_AlreadyUpadated = findViewById(R.id.HollowStrands_AlreadyUpdated);
        Txt_StrandsReadyAlert = findViewById(R.id.HollowStrands_StrandsReadyAlert);
        Btn_Start = findViewById(R.id.BtnStart);
        Btn_End = findViewById(R.id.BtnEnd);

        // One preferences file holds EcNo, EMPBRAN and Server, each read with "0" as the fallback.
        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecnumber = preferences.getString("EcNo", "0");
        EMPBRAN = preferences.getString("EMPBRAN", "0");
        Txt_EcNo.setText(ecnumber);

        Server = preferences.getString("Server", "0");

        // The department label shows the employee number as well.
        Txt_DeptCode.setText(ecnumber);

        // The "BARCODE" text means nothing has been scanned, so both action buttons start
        // disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
            Btn_End.setEnabled(false);
        }
        try {
            connect = ConnectionClass.CONN(Server);
            // Without a connection the list stays empty and nothing else in onCreate depends on
            // it.
            if (connect == null) {
                Success = false;
            } else {
                // Pending rows are hollow type, production done ('Y'), strands not done ('N'), in
                // this branch. DISTINCT with GROUP BY gives one row per distinct combination of
                // the four columns, so one barcode can appear twice if its date, time or audio
                // differ.
                String query = "Select DISTINCT GRPBARCODE,STRANUPDATEDATE,STRANDSTIME,STRANQCAUDIO from DESIGNING " +
                        "WHERE HOLLOWTYPE = 'Y' and STRANSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? "
                        + "group by GRPBARCODE,STRANUPDATEDATE,STRANDSTIME,STRANQCAUDIO ";
                Log.d("query", query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            // Each returned row also resets the adapter, so after the loop
                            // Txt_Barcode holds the last row's barcode and the last adapter is the
                            // one shown.
                            itemsArrayList.add(new HollowListView(rs.getString("GRPBARCODE"),
                                    rs.getString("STRANUPDATEDATE"), rs.getString("STRANDSTIME"), rs.getString("STRANQCAUDIO")));
                            Txt_Barcode = rs.getString("GRPBARCODE");
                            myAppAdepter = new MyAppAdepter(itemsArrayList, this);
                            HollowListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            HollowListview.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Zero returned rows still count as success; the list simply stays without an
                    // adapter.
                    Success = true;
                } else {
                    Success = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Scanning happens in a separate activity, HollowStrandsScan.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowStrands.this, HollowStrandsScan.class);
                startActivity(intent);
            }
        });


        Btn_Start.setOnClickListener((View.OnClickListener) v -> {
            StrandsStart();
        });
        Btn_End.setOnClickListener((View.OnClickListener) v -> {
            StrandsEnd();
        });

    }

    /**
     * After confirmation, looks up the scanned barcode's row and writes a start time only when
     * production is 'Y', strands are 'N' and no start date is stored yet. Every other case only
     * sets Txt_Alert and resets the button backgrounds, or does nothing when a start date already
     * exists.
     */
    private void StrandsStart() {

        // code for alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HollowStrands.this);
        alertDialogBuilder.setTitle("Question");
        alertDialogBuilder.setMessage("Do You Want Update This Details..?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        try {

                            connect = ConnectionClass.CONN(Server);
                            // Empty strings make a missing row or a failed query fall into the
                            // "Scan Valid Barcode" case below instead of matching a status.
                            StrandStartDate = "";
                            ProductionStatus = "";
                            StrandStatus = "";

                            // TOP 1 without ORDER BY lets the server choose which matching row is
                            // returned, so the loop below reads at most one row.
                            String query = "Select TOP 1 STRANUPDATEDATE,PRODSTATUS,STRANSTATUS from DESIGNING " +
                                                    "where GRPBARCODE=? and BRANCODE = ?";
                            PreparedStatement ps1 = connect.prepareStatement(query);
                            ps1.setString(1, ScannedBarcode.getText().toString());
                            ps1.setString(2, EMPBRAN);
                            Log.e("query", query);
                            ResultSet rs1 = ps1.executeQuery();

                            while (rs1.next()) {
                                StrandStartDate = rs1.getString("STRANUPDATEDATE");
                                ProductionStatus = rs1.getString("PRODSTATUS");
                                StrandStatus = rs1.getString("STRANSTATUS");
                            }
                            rs1.close();
                            ps1.close();

                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                        // An empty status means no row was read. Execution still continues to the
                        // checks below, but "" matches none of them.
                        if (ProductionStatus.equals("")) {
                            Txt_Alert.setText("Scan Valid Barcode");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }

                        if ((ProductionStatus.equals("N"))) {
                            Txt_Alert.setText("Hollow Production Pending..");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);

                        } else if ((ProductionStatus.equals("Y")) && (StrandStatus.equals("N"))) {
                            {
                                if (StrandStartDate == null) {

                                    // The pattern holds two spaces and a trailing space. Addvalue
                                    // reads Txt_CurrentDate when its background step runs, so this
                                    // value must be set before execute is called.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                                    Date date = new Date();
                                    String currentDate = format.format(date);
                                    Txt_CurrentDate.setText(currentDate);

                                    // The write runs asynchronously; the toast and alert below
                                    // appear before it completes and whatever its result.
                                    new Addvalue().execute("");//RUN QUERY
                                    Toast.makeText(getApplicationContext(), "Work Started", Toast.LENGTH_SHORT).show();
                                    Txt_Alert.setText("Hollow Strands work Started for this Barcode");
                                    String sample = Txt_Alert.getText().toString();
                                    // In "Hollow Strands work Started for this Barcode", index 20
                                    // is the 'S' and 27 is the space after "Started", so the span
                                    // colours exactly "Started" blue.
                                    int sampleFirstIndex = 20;
                                    int sampleSecondIndex = 27;
                                    SpannableString ss = new SpannableString(sample);
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                                    ss.setSpan(fcs, sampleFirstIndex, sampleSecondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Txt_Alert.setText(ss);

                                    // Reloads the list so a started barcode gets its countdown
                                    // from the new start date.
                                    content();
                                }

                            }
                        } else if (StrandStatus.equals("Y")) {
                            Txt_Alert.setText("This Barcode Already Updated..");
                            Btn_Start.setBackgroundResource(R.drawable.btshape);
                            Btn_End.setBackgroundResource(R.drawable.btshape);
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(),android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog can be closed only with yes or no.
        alertDialogBuilder.setCancelable(false);

        // show alert
        alertDialogBuilder.show();
    }

    /**
     * After confirmation, looks up the scanned barcode and writes the end time only when a start
     * date exists and strands are still 'N'; production status is not checked here. When the
     * condition fails, nothing is shown.
     */
    private void StrandsEnd() {

        // code for alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HollowStrands.this);
        alertDialogBuilder.setTitle("Question");
        alertDialogBuilder.setMessage("Do You Want Update This Details..?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        try {

                            connect = ConnectionClass.CONN(Server);
                            // Null start date and empty status make a missing row or failed query
                            // skip the update below.
                            StrandStartDate = null;
                            StrandStatus = "";
                            String query = "Select TOP 1 STRANUPDATEDATE,PRODSTATUS,STRANSTATUS from DESIGNING " +
                                    "where GRPBARCODE=? and BRANCODE = ?";
                            PreparedStatement ps1 = connect.prepareStatement(query);
                            ps1.setString(1, ScannedBarcode.getText().toString());
                            ps1.setString(2, EMPBRAN);
                            Log.e("query", query);
                            ResultSet rs1 = ps1.executeQuery();

                            while (rs1.next()) {
                                StrandStartDate = rs1.getString("STRANUPDATEDATE");
                                ProductionStatus = rs1.getString("PRODSTATUS");
                                StrandStatus = rs1.getString("STRANSTATUS");
                            }
                            rs1.close();
                            ps1.close();

                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                        // Requires a started but not yet completed strand stage.
                        if ((StrandStartDate != null) && (StrandStatus.equals("N"))) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            Date date = new Date();
                            String currentDate = format.format(date);
                            Txt_CurrentDate.setText(currentDate);

                            new Addvalue1().execute("");//RUN QUERY

                            Toast.makeText(getApplicationContext(), "Work Completed", Toast.LENGTH_SHORT).show();
                            Txt_Alert.setText("Hollow Strands work Completed for this Barcode");
                            String sample = Txt_Alert.getText().toString();
                            int sampleFirstIndex = 20;
                            // In "Hollow Strands work Completed for this Barcode", indexes 20 to
                            // 29 cover "Completed", one longer than "Started" by two characters.
                            int sampleSecondIndex = 29;
                            SpannableString ss = new SpannableString(sample);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                            ss.setSpan(fcs, sampleFirstIndex, sampleSecondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Txt_Alert.setText(ss);
                            // Redraws the current rows before content() clears them and schedules
                            // the reload.
                            myAppAdepter.notifyDataSetChanged();

                            content();
                        }

                    }
                });
        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialogBuilder.setCancelable(false);

        // show alert
        alertDialogBuilder.show();
    }

    /**
     * Timers are cancelled before the list is cleared so no countdown keeps writing into rows that
     * are about to be replaced; the reload then runs once after 1000 ms.
     */
    public void content() {
        rowTimers.cancelAll();
        itemsArrayList.clear();
        refresh(1000);//1sec
    }

    @Override
    protected void onDestroy() {
        // Stops every row countdown so no tick touches views after the activity is gone.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Posts a single delayed run on a Handler bound to the calling thread's looper, here the main
     * thread. It repeats the onCreate load and appends to itemsArrayList, so callers clear that
     * list first, as content() does, to avoid duplicate rows.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {

                        String query = "Select DISTINCT GRPBARCODE,STRANUPDATEDATE,STRANDSTIME,STRANQCAUDIO from DESIGNING " +
                                "WHERE HOLLOWTYPE = 'Y' and STRANSTATUS = 'N' and PRODSTATUS = 'Y' and BRANCODE = ? "
                                + "group by GRPBARCODE,STRANUPDATEDATE,STRANDSTIME,STRANQCAUDIO ";
                        Log.d("query", query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new HollowListView(rs.getString("GRPBARCODE"),
                                            rs.getString("STRANUPDATEDATE"), rs.getString("STRANDSTIME"), rs.getString("STRANQCAUDIO")));
                                    Txt_Barcode = rs.getString("GRPBARCODE");
                                    // Replaced per returned row as in onCreate; with zero rows no
                                    // new adapter is set.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, HollowStrands.this);
                                    HollowListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    HollowListview.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Binds DESIGNING rows to inflated row views, shows a playable voice note per barcode, and
     * runs a countdown per row from its start date and allowed minutes.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        /**
         * Refers to the caller's list, not a copy; getFilter's publishResults swaps it for the
         * filtered list.
         */
        public List<HollowListView> DESIGNING;
        LayoutInflater inflater;
        /**
         * Copy of the rows taken when the adapter is built.
         */
        ArrayList<HollowListView> arrayList;

        private MyAppAdepter(List<HollowListView> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index rather than the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View myView = convertView;
            // A recycled view's old timer is cancelled by its tag; a fresh view is inflated below
            // in every case, so the recycled view itself is not reused.
            if (convertView != null) {
                rowTimers.cancel(convertView.getTag());
            }
            final MyAppAdepter.ViewHolder holder;

            myView = getLayoutInflater().inflate(R.layout.hollowlistviewvalue, parent, false);

            holder = new MyAppAdepter.ViewHolder();
            holder.Barcode = myView.findViewById(R.id.HollowGrbBarcode);
            holder.Time = myView.findViewById(R.id.HollowTime);
            holder.Date = myView.findViewById(R.id.HollowDate);
            holder.MouldAudio = myView.findViewById(R.id.MouldAudio);

            // Concatenating with "" turns a null column into the text "null", which is why DateVal
            // is compared with "null" below.
            holder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            holder.Barcode.setTextColor(Color.BLACK);
            holder.Date.setText("" + DESIGNING.get(position).getDate());
            holder.MouldAudio.setText("" + DESIGNING.get(position).getMouldAudio());
            String DateVal = "" + DESIGNING.get(position).getDate();

            holder.Time.setText("" + DESIGNING.get(position).getTime());
            holder.Time.setTextColor(Color.BLACK);
            String TimeVal = "" + DESIGNING.get(position).getTime();
            // Kept raw so a null audio column can be told apart from a file name.
            String Audio = DESIGNING.get(position).getMouldAudio();

            holder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new player per click, released when playback completes.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    try {
                        // With no audio file, the player is released at once and only the barcode
                        // is shown.
                        if (Audio == null) {
                            mediaPlayer.release();
                            Toast.makeText(HollowStrands.this, " Barcode:" + DESIGNING.get(position).getGrbBarcode(),
                                    Toast.LENGTH_LONG).show();
                        } else {

                            String aud = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                            Toast.makeText(HollowStrands.this, aud, Toast.LENGTH_SHORT).show();
                            Log.d("a", aud);
                            // prepare() is synchronous and waits for the stream on the calling
                            // thread, here the UI thread. The URL ends in the voice-note file name.
                            mediaPlayer.setDataSource(aud);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            Toast.makeText(HollowStrands.this, "Recording Playing and Your Barcode"
                                    + DESIGNING.get(position).getGrbBarcode(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                    }
                }
            });

            // The holder tag is the key under which this row's timer is stored and later
            // cancelled.
            myView.setTag(holder);

            // Placeholder that the first tick replaces; rows without a start date keep it.
            holder.Time.setText("Time");

            // Rows with no start date get no colour lookup and no countdown.
            if (!DateVal.equals("null")) {
                String Txt_DateStr = "";
                // Values longer than four characters are cut to 19, the length of "yyyy-MM-dd
                // HH:mm:ss", dropping any fraction. Shorter values leave the empty string, which
                // fails to parse below and returns the row without a timer.
                if (DateVal.length() > 4) {
                    Txt_DateStr = DateVal.substring(0, 19);
                }
                String Txt_CurrTime = Txt_CurrentDate.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = simpleDateFormat1.format(new Date());
                // Txt_CurrentDate is set to the current time in dash format each time a row with a
                // start date is bound; StrandsStart and StrandsEnd set it again before writing.
                Txt_CurrentDate.setText(date);

                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long diff = 0, Diff = 0;
                Date d1 = null, d2 = null;
                try {
                    // Both strings go through the same pattern, so d1 is now and d2 is the row's
                    // start, each to the second.
                    d1 = simpleDateFormat3.parse(date);
                    d2 = simpleDateFormat3.parse(Txt_DateStr);

                } catch (ParseException e) {
                    e.printStackTrace();
                    return myView;
                }
                // Elapsed milliseconds since the start.
                diff = d1.getTime() - d2.getTime();
                // allowed stage time is given in minutes
                long mss = Integer.parseInt(TimeVal) * 60 * 1000;
                if (mss > diff) {
                    Diff = mss - diff;

                    try {

                        // Each bound row with time left runs its own lookup to choose its colour.
                        connect = ConnectionClass.CONN(Server);
                        Txt_Date = null;

                        String query = "Select STRANUPDATEDATE,STRANUPDATEENDDT from DESIGNING where " +
                                "GRPBARCODE=? and HOLLOWTYPE = 'Y' and BRANCODE = ?";
                        PreparedStatement ps1 = connect.prepareStatement(query);
                        ps1.setString(1, DESIGNING.get(position).getGrbBarcode());
                        ps1.setString(2, EMPBRAN);
                        Log.e("query", query);
                        ResultSet rs1 = ps1.executeQuery();

                        if (rs1.next()) {
                            Str_StartDate = rs1.getString("STRANUPDATEDATE");
                            Str_EndDate = rs1.getString("STRANUPDATEENDDT");
                            rs1.close();
                            ps1.close();
                        }

                    } catch (SQLException ex) {
                        Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        Log.d("test3",ex.getMessage().toString());
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        Log.d("test4",ex.getMessage().toString());
                    }

                    // Started but without an end date: white on blue.
                    if ((Str_StartDate != null) && (Str_EndDate == null)) {

                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Barcode.setBackgroundColor(Color.BLUE);
                    } else if ((Txt_Date != null) && (Str_EndDate != null)) {
                        holder.Barcode.setTextColor(Color.WHITE);
                        holder.Barcode.setBackgroundColor(Color.MAGENTA);

                    } else {
                        holder.Barcode.setTextColor(Color.BLACK);
                    }

                } else {
                    // Time is used up; with Diff 0, the timer below finishes at once without
                    // ticking, so "Time Out" stays shown.
                    holder.Time.setText("Time Out");
                    Diff = 00;
                }

                if (holder.Time.getText().toString().equals("Time Out")) {
                    // Timed-out rows are always white on red, whatever colour was chosen above.
                    holder.Barcode.setBackgroundColor(Color.RED);
                    holder.Barcode.setTextColor(Color.WHITE);
                }
                mTimeLeftInMillis = Diff;
                // Ticks every 1000 ms. Example: 3,725,000 ms is 3725 s, giving hours 1, minutes
                // 125 / 60 = 2 and seconds 5, shown as "1:02:05".
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int hrs, minutes, seconds;
                        hrs = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        minutes = (int) (((mTimeLeftInMillis / 1000) % 3600) / 60);
                        seconds = (int) (mTimeLeftInMillis / 1000) % 60;

                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hrs, minutes, seconds);
                        minutes = (int) (((mTimeLeftInMillis / 1000) % 3600) / 60);
                        seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        hrs = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        // The anonymous timer captures this row's holder, so each timer updates
                        // only its own row.
                        holder.Time.setText(timeLeftFormatted);
                    }

                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                    }
                }.start();
                mTimerRunning = true;
                // Registered under the same holder that is the view's tag, so recycling or
                // content() can cancel it.
                rowTimers.put(holder, mCountDownTimer);
            }
            return myView;
        }

        public class ViewHolder {
            TextView Time, Barcode, Date, MouldAudio;
        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Filters on a worker thread using case-insensitive substring matching on the group
         * barcode. It always searches itemsArrayList, the full loaded list, so each new query
         * starts from all rows rather than from the previous result.
         */
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    // A null or empty query returns itemsArrayList itself, restoring the full
                    // list.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<HollowListView> filterlist = new ArrayList<HollowListView>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            String filtercode = itemsArrayList.get(i).getGrbBarcode();
                            if (filtercode.toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Filtered rows are built from barcode, date and time only; the
                                // audio value is not passed on.
                                filterlist.add(new HollowListView(itemsArrayList.get(i).getGrbBarcode(),
                                        itemsArrayList.get(i).getDate(),
                                        itemsArrayList.get(i).getTime()));

                            }
                        }
                        results.count = filterlist.size();
                        results.values = filterlist;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swapping DESIGNING makes getCount and getView use the filtered rows;
                    // redrawing restarts countdowns for the visible rows.
                    DESIGNING = (ArrayList<HollowListView>) results.values;

                    notifyDataSetChanged();

                }
            };
        }
    }

    /**
     * Writes the end of strand work: the ending user, STRANSTATUS 'Y' and the end timestamp for
     * every row sharing the group barcode. It returns a fixed success text, which onPostExecute
     * compares; any error returns the exception message instead.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the UI thread before the background step, so later edits to the barcode
            // view do not change what is written.
            BARCODEVALUE = ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                connect = ConnectionClass.CONN(Server);
                String queryInsert = "UPDATE  [DESIGNING] SET STRANUPDATEENDUSER = ?, " +
                        "STRANSTATUS = 'Y', STRANUPDATEENDDT = ? " +
                        "WHERE GRPBARCODE = ?";

                PreparedStatement psInsert = connect.prepareStatement(queryInsert);
                psInsert.setString(1, Txt_EcNo.getText().toString());
                // The text set by StrandsEnd just before execute.
                psInsert.setString(2, Txt_CurrentDate.getText().toString());
                // Trimmed here, while the status lookups in StrandsStart and StrandsEnd use the
                // untrimmed text.
                psInsert.setString(3, BARCODEVALUE.toString().trim());
                psInsert.executeUpdate();
                psInsert.close();

                return "Updated successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the exact success text resets the buttons and clears the barcode, so the next
            // Start or End needs a new scan.
            if (result.equals("Updated successfully")) {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");

            }
        }
    }

    /**
     * Writes the start of strand work: the starting user and STRANUPDATEDATE for every row sharing
     * the group barcode, returning "Added successfully" or the error message.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                String queryInsert = "UPDATE  [DESIGNING] SET   STRANUPDATEUSER = ?,  " +
                        "STRANUPDATEDATE = ? " +
                        "WHERE GRPBARCODE = ? ";

                PreparedStatement psInsert = connect.prepareStatement(queryInsert);
                psInsert.setString(1, Txt_EcNo.getText().toString());
                psInsert.setString(2, Txt_CurrentDate.getText().toString());
                psInsert.setString(3, BARCODEVALUE.toString().trim());
                psInsert.executeUpdate();
                psInsert.close();
                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On success, the barcode view is cleared, so a following End must scan again before
            // its lookup can find a row.
            if (result.equals("Added successfully")) {
                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);
                ScannedBarcode.setText("");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.refresh, menu);
        MenuItem Refresh = menu.findItem(R.id.action_refresh);
        MenuInflater v = getMenuInflater();
        v.inflate(R.menu.main_view, menu);
        MenuInflater s = getMenuInflater();
        s.inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        MenuInflater MPassword = getMenuInflater();
        MPassword.inflate(R.menu.changepassword, menu);
        MenuItem Password = menu.findItem(R.id.action_changepassword);
        // Typing filters the list as the text changes; submitting is consumed without further
        // action.
        SearchView searchviwe = (SearchView) MenuItemCompat.getActionView(search);
        searchviwe.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String Text = s;
                // Null until a load has returned at least one row.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(Text);
                }
                return false;
            }
        });
        // Returns to LogInClass with CLEAR_TOP and NEW_TASK and finishes this screen.
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowStrands.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                finish();
                return false;

            }

        });
        // Restarts this activity without transition animations, so onCreate reloads the list from
        // the database.
        Refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowStrands.this,HollowStrands.class);
                finish();
                overridePendingTransition( 0, 0);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                return false;
            }
        });

        // Opens ChangePassword with the same flags as logout and finishes this screen.
        Password.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HollowStrands.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                finish();
                return false;

            }

        });


        return super.onCreateOptionsMenu(menu);
    }

}
