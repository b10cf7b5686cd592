/*
 * Lists the precast elements in the signed-in user's branch that are still waiting to be cast, and
 * records the start and end of casting for a scanned barcode, using direct JDBC calls through
 * ConnectionClass.CONN(Server). On creation the activity fills the contractor spinner and loads
 * the qualifying DESIGNING rows into a list. The list's adapter draws each row with a countdown
 * worked out from CASTTIME and CASTUPDATEDATE. The Start, End and Update buttons each open a
 * confirmation dialog that re-reads the scanned barcode's status columns into shared static
 * fields, picks a message or an action from them, and runs one of two AsyncTasks to write the
 * start or the completion. After an action, content() clears the list and reloads it one second
 * later; the menu adds barcode search, a full restart, logout and password change.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps one Connection field that every query reassigns, plus public static status strings that
 * the list load and the three dialogs overwrite in turn; each dialog's checks read whatever the
 * most recent query left in them.
 */
public class CastingList extends AppCompatActivity {
    Button Btn_CastingListScan;
    ListView CastingListListView;
    TextView Cast_UpdateDate, Cast_TxtCurrentDate;
    /**
     * Static, so the buttons can be reached from other classes; they start disabled while the
     * barcode label still shows its placeholder text.
     */
    public static Button Btn_Start, Btn_End, Btn_Update;
    /**
     * Txt_UpdatedDate, SteelQcStatus, FabQcStatus, RFCStatus, PlantStatus, Timing and
     * CastingStatus mirror DESIGNING columns. After a list load they hold the last row read, and
     * after a dialog query they hold the scanned barcode's values. When a dialog query finds no
     * row they keep their earlier values, except where Start resets them first.
     */
    public static String Txt_CastStartDate, Txt_UpdatedDate, currentDate, SteelQcStatus, FabQcStatus, RFCStatus, PlantStatus, Timing, CastingStatus, EMPBRAN, CastBarcode, msg, BRANCH;
    /**
     * Set true once a list load has walked its result set, and false when no connection could be
     * made or the result set is null.
     */
    public static boolean Success = false;
    TextView Txt_UPdateDateTime;
    TextView TxtEcNo, Txt_Alart, Cast_PreviousStageSteel, Cast_PreviousStageFab, Txt_TimeOut, Txt_CurrentDate, Txt_AlradyUpdated, Txt_RfcandPlant, Txt_Plant;
    Connection connect;
    /**
     * The text of this label is the barcode that every dialog query and both AsyncTasks act on;
     * the AsyncTasks clear it after a successful write.
     */
    public static TextView ScannedBarcode;
    /**
     * CASTDATE and CASTENDDATE are rewritten by getView for each row it draws and decide that
     * row's colours; ContId ends up holding the VendorId of the last contractor FillSpinner read.
     */
    String ContId, REJBARCODE, UpdateUser, UpdateDate, Barcode, CASTENDDATE, CASTDATE;
    /**
     * Lists contractor names from Master_Party. Choosing one triggers a VendorId lookup into
     * SelectedValue, and Addvalue reads the selected item before it writes.
     */
    public static Spinner ContractType, spinner;
    /**
     * Holds the VendorId of the selected contractor name; Addvalue writes this text into
     * CASTCONTCODE, so an empty label stores an empty code.
     */
    TextView SelectedValue;
    public static LinearLayout linear1;
    private MyAppAdepter myAppAdepter;
    /**
     * The rows shown in the list. The adapter is built over this same list object and the search
     * filter reads it, so clearing it also empties what an unfiltered adapter shows until the
     * reload.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    ConnectionClass con = new ConnectionClass();
    /**
     * mTimeLeftInMillis, mTimerRunning and mCountDownTimer are single fields shared by all rows,
     * so each getView call overwrites them; the per-row timers are handed to rowTimers.
     */
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    private CountDownTimer mCountDownTimer;
    /**
     * Maps a barcode to its CASTTIME text, the number of minutes allowed for casting. getView
     * parses it with Integer.parseInt, so a drawn row with a start date needs a numeric entry
     * here.
     */
    private final HashMap<String, String> rowTimings = new HashMap<>();
    /**
     * getView calls cancel for a position before it calls put with that position's new timer, and
     * onDestroy calls cancelAll.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * The server name read from preferences, passed to ConnectionClass.CONN before every query and
     * update.
     */
    String Server;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.castinglist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    /**
     * Binds the views, fills the spinner, loads the pending list and attaches every listener;
     * FillSpinner runs before the spinner's selection listener is attached.
     */
    private void Views() {
        Btn_CastingListScan = findViewById(R.id.Btn_CastingListScan);
        CastingListListView = findViewById(R.id.CastingListUpdateList);
        Cast_UpdateDate = findViewById(R.id.CastingList_TxtUpdateDate1);
        Cast_TxtCurrentDate = findViewById(R.id.CastingList_CurrentDate);
        Btn_Start = findViewById(R.id.Casting_BtnStart);
        Btn_End = findViewById(R.id.Casting_BtnEnd);
        Txt_UPdateDateTime = findViewById(R.id.CastingTxt_UpdateDateTime);
        TxtEcNo = findViewById(R.id.CastingTxt_TxtEcNo);
        Txt_Alart = findViewById(R.id.Casting_AlartStartComp);
        Cast_PreviousStageSteel = findViewById(R.id.Cast_PreviousStageSteel);
        Cast_PreviousStageFab = findViewById(R.id.Cast_PreviousStageFab);
        ScannedBarcode = findViewById(R.id.Casting_TxtBARCODE);
        // Read once, right after binding, so this is whatever text the label holds when the
        // activity is created.
        Barcode = ScannedBarcode.getText().toString();
        Txt_TimeOut = findViewById(R.id.Txt_TimeOut);
        Txt_CurrentDate = findViewById(R.id.Casting_CurrentDate);
        Txt_AlradyUpdated = findViewById(R.id.Casting_AlreadyUpated);
        Txt_RfcandPlant= findViewById(R.id.Casting_RFCandPlant);
        Txt_Plant= findViewById(R.id.Casting_Plant);
        ContractType = findViewById(R.id.contract);
        Btn_Update = findViewById(R.id.Casting_BtnUpdate1);
        SelectedValue = findViewById(R.id.SelectedValue);
        linear1 = findViewById(R.id.linear1);
        FillSpinner();


        // While the label still reads the placeholder "BARCODE", Update, Start and End are
        // disabled; the same condition is tested three times, once per button.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
        if(Barcode.equals("BARCODE")) {
            Btn_Start.setEnabled(false);
        }
        if(Barcode.equals("BARCODE")){
            Btn_End.setEnabled(false);
        }
        // A time-only pattern with a trailing space. The result is shown in Txt_CurrentDate and
        // copied to the static currentDate, while the row countdowns use Cast_TxtCurrentDate
        // instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss ");
        Date date = new Date();
        String currentTime = dateFormat.format(date);
        Txt_CurrentDate.setText(currentTime);
        currentDate = Txt_CurrentDate.getText().toString();
        // Get the EcNo ,EMPBRANCH&Server Name
        SharedPreferences user = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Ecno = user.getString("EcNo", "0");
        BRANCH = user.getString("EMPBRAN", "0");
        EMPBRAN = user.getString("EMPBRAN", "0");
        Server = user.getString("Server", "0");
        TxtEcNo.setText(Ecno);
        try {
            // A null connection only sets Success to false and leaves the list empty; the
            // listeners below are still attached.
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Selects elements that are not hollow, not yet cast and have already passed steel
                // QC, limited to the user's branch; rows arrive in whatever order the database
                // returns them.
                String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,CASTUPDATEDATE,STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTQCUPDATEUSER,CASTQCUPDATEDATE,CASTQCAUDIO from " +
                        "DESIGNING " +
                        "WHERE " +
                        "HOLLOWTYPE = 'N' and CASTSTATUS = 'N' and STQCSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                // When the result set is null, msg becomes "No Record Found" and Success becomes
                // false.
                if (rs != null) {
                    // if resultset not null, I add items to itemArraylist using class created
                    while (rs.next()) {
                        try {
                            // A new adapter is built and set for every row, so after the loop the
                            // list shows all the rows read; the static status fields and
                            // REJBARCODE keep only the last row's values.
                            itemsArrayList.add(new fablistview2(
                                    rs.getString("BARCODE"),
                                    rs.getString("TABLEALLOCATENAME"),
                                    rs.getString("ELEIDNAME"),
                                    rs.getString("CASTUPDATEDATE"),
                                    rs.getString("CASTQCAUDIO")));
                            CastBarcode = rs.getString("BARCODE");
                            myAppAdepter = new MyAppAdepter(itemsArrayList, this);
                            CastingListListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            CastingListListView.setAdapter(myAppAdepter);

                            Timing = rs.getString("CASTTIME");
                            // Keyed by barcode, so a repeated barcode keeps the timing of the row
                            // read last.
                            rowTimings.put(rs.getString("BARCODE"), Timing);
                            Txt_UpdatedDate = rs.getString("CASTUPDATEDATE");
                            SteelQcStatus = rs.getString("STQCSTATUS");
                            FabQcStatus = rs.getString("FABMOLQCSTATUS");
                            RFCStatus = rs.getString("RFCSTATUS");
                            PlantStatus = rs.getString("PLANTSTATUS");

                            UpdateUser = rs.getString("CASTQCUPDATEUSER");
                            UpdateDate = rs.getString("CASTQCUPDATEDATE");
                            REJBARCODE = rs.getString("BARCODE");
                        } catch (Exception e) {

                            // A failure on one row is printed and sets msg to "Found1", and the
                            // loop moves on to the next row.
                            e.printStackTrace();
                            msg = "Found1";
                        }
                    }
                    Success = true;

                } else {
                    msg = "No Record Found";
                    Success = false;
                }
            }
        } catch (Exception ex) {
            // Any other failure, such as a statement that cannot be prepared, is only printed; the
            // rows already added stay in the list.
            ex.printStackTrace();
        }


        // Opens the scan screen with a plain startActivity, so this activity stays on the back
        // stack beneath it.
        Btn_CastingListScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CastingList.this, CastingListScan.class);
                startActivity(i);
            }
        });

        // Clears the previous messages before Alert() shows its dialog, so a cancelled dialog
        // still leaves these labels blank.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Txt_Alart.setText("");
                Txt_AlradyUpdated.setText("");
                Cast_PreviousStageFab.setText("");
                Cast_PreviousStageSteel.setText("");
                Txt_Plant.setText("");
                Alert();

            }
        });

        Btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Start();
            }
        });

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                End();
            }

        });


        // Looks up the VendorId of the chosen contractor name. SelectedValue is blanked first, so
        // a name with no active row leaves it empty, and several matching rows leave the last
        // one's id.
        ContractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // A null connection leaves SelectedValue unchanged; only SQLException is
                    // caught here.
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        SelectedValue.setText("");
                        String query = "select VendorId from Master_Party where VendorName = ? and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName ";
                        PreparedStatement preparedStatement = connect.prepareStatement(query);
                        preparedStatement.setString(1, ContractType.getSelectedItem().toString());
                        ResultSet resultSet = preparedStatement.executeQuery();
                        while (resultSet.next()) {
                            resultSet.getString("VendorId");
                            SelectedValue.setText(resultSet.getString("VendorId"));
                        }
                    }

                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Empties the shared list at once, then reloads it one second later. While no search filter is
     * active, the displayed rows disappear on the next redraw until the reload sets a new adapter.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }


    /**
     * The Handler uses the calling thread's Looper, so when called from the dialogs the reload
     * runs on the main thread after the delay. The AsyncTask started just before content() is not
     * awaited, so whether the reload sees its write depends on it finishing within the delay.
     */
    private void refresh(int milliSecond){
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try{
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same filter as the initial load, but without CASTQCUPDATEUSER and
                        // CASTQCUPDATEDATE, so UpdateUser, UpdateDate and REJBARCODE keep their
                        // earlier values.
                        String query = "Select BARCODE,TABLEALLOCATENAME,ELEIDNAME,CASTUPDATEDATE,STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTQCAUDIO from " +
                                "DESIGNING " +
                                "WHERE " +
                                "HOLLOWTYPE = 'N' and CASTSTATUS = 'N'  and STQCSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            // if resultset not null, I add items to itemArraylist using class created
                            while (rs.next()) {
                                try {
                                    // Rows are appended to the cleared list and the adapter is
                                    // rebuilt per row, as in the first load. rowTimings entries
                                    // are overwritten but never removed, so a barcode dropped from
                                    // the result keeps its old entry.
                                    itemsArrayList.add(new fablistview2(
                                            rs.getString("BARCODE"),
                                            rs.getString("TABLEALLOCATENAME"),
                                            rs.getString("ELEIDNAME"),
                                            rs.getString("CASTUPDATEDATE"),
                                            rs.getString("CASTQCAUDIO")));
                                    CastBarcode = rs.getString("BARCODE");
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, CastingList.this);
                                    CastingListListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    CastingListListView.setAdapter(myAppAdepter);

                                    Txt_UpdatedDate = rs.getString("CASTUPDATEDATE");
                                    SteelQcStatus = rs.getString("STQCSTATUS");
                                    FabQcStatus = rs.getString("FABMOLQCSTATUS");
                                    RFCStatus = rs.getString("RFCSTATUS");
                                    PlantStatus = rs.getString("PLANTSTATUS");
                                    Timing = rs.getString("CASTTIME");
                                    rowTimings.put(rs.getString("BARCODE"), Timing);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    msg = "Found1";
                                }
                            }
                            Success = true;

                        } else {
                            msg = "No Record Found";
                            Success = false;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }, milliSecond);

    }

    /**
     * Adapter over the rows to draw. DESIGNING is the list actually displayed: first the list
     * passed in, later whatever the filter publishes. arrayList is a copy taken at construction,
     * and the filter does not consult it.
     */
    public class MyAppAdepter extends BaseAdapter {

        public List<fablistview2> DESIGNING;
        public  Context context;
        ArrayList<fablistview2> arrayList;
        LayoutInflater inflater;
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the displayed list, so after filtering only the matching rows are counted.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row, so getItem callers receive an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, fills in the texts and
         * attaches click handlers. For rows with a cast-start date it may query the database for
         * colours and starts a countdown.
         */
        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {

            LayoutInflater li = getLayoutInflater();
            View v = li.inflate(R.layout.fablist, parent, false);
            final ViewHolder finalViewHolder = new ViewHolder();
            finalViewHolder.Barcode = v.findViewById(R.id.FabBarCode);
            finalViewHolder.Table = v.findViewById(R.id.FabTable);
            finalViewHolder.Element = v.findViewById(R.id.FabElement);
            finalViewHolder.Time = v.findViewById(R.id.Time);
            finalViewHolder.CastingDate = v.findViewById(R.id.FabDate);
            finalViewHolder.FabAudio = v.findViewById(R.id.FabAudio);
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            finalViewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());

            finalViewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            finalViewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            finalViewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            finalViewHolder.CastingDate.setText("" + DESIGNING.get(position).getFabDate());
            finalViewHolder.FabAudio.setText("" + DESIGNING.get(position).getFabAudio());

            // Captured for the click handler; a null audio name makes the click show only the
            // barcode.
            final String Audio= DESIGNING.get(position).getFabAudio();

            finalViewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new player is created on each click; with no audio it is released at once.
                    // Otherwise the URL is BASE_URL followed by "UserAudio/" and the file name, so
                    // "rec1.mp3" gives BASE_URL + "UserAudio/rec1.mp3". The player is prepared
                    // synchronously and released when playback completes or an IOException is
                    // caught.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        if (Audio == null) {
                            player.release();
                            Toast.makeText(CastingList.this, " Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                        } else {

                            String audioUrl = "";

                            audioUrl = APIUtils.BASE_URL + "UserAudio/"+DESIGNING.get(position).getFabAudio();

                            Toast.makeText(CastingList.this, audioUrl, Toast.LENGTH_SHORT).show();
                            Log.d("a",audioUrl);

                            player.setDataSource(audioUrl);
                            player.prepare();
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            player.start();
                            Toast.makeText(CastingList.this, "Recording Playing and Your Barcode" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e1) {
                        player.release();
                        e1.printStackTrace();
                    }
                }
            });
            // Clicking the table or element cell only toasts that value.
            finalViewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MyAppAdepter.this.context, "Table Name" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            finalViewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MyAppAdepter.this.context, "Element Id" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();

                }
            });


            // A null CASTUPDATEDATE becomes the text "null", and the check below uses that to skip
            // the countdown for rows that have not started.
            String FabDate = "" + DESIGNING.get(position).getFabDate();
            v.setTag(finalViewHolder);
            long diff = 0;
            // Asks rowTimers to cancel this position's timer before a new one may be stored,
            // because the same position is drawn again on every refresh or scroll.
            rowTimers.cancel(position);


            if (!FabDate.equals("null")) {
                // remove the extra milliseconds
                if (FabDate.length() > 4)
                    FabDate=FabDate.substring(0, 19);
                String currentDate = Cast_TxtCurrentDate.getText().toString();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time is formatted and parsed back with the same pattern, so both
                // dates are compared to the whole second; the formatted text is also written to
                // Cast_TxtCurrentDate.
                String currentTime = simpleDateFormat1.format(new Date());
                Cast_TxtCurrentDate.setText(currentTime);
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = simpleDateFormat2.parse(currentTime);
                    date2 = simpleDateFormat1.parse(FabDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Milliseconds elapsed since casting was recorded as started.
                diff = date1.getTime() - date2.getTime();
                long millis = diff;
                // The allowance is CASTTIME minutes in milliseconds. For example, CASTTIME "30"
                // gives 30*60*1000 = 1,800,000, and with 10 minutes (600,000) elapsed, diffTime is
                // 1,200,000. Once the elapsed time reaches the allowance, diffTime stays 0 and the
                // colour query is skipped.
                long disableButtonMilli = Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode()))*60*1000;
                long diffTime = 0;
                if (disableButtonMilli > millis) {
                    diffTime = disableButtonMilli - millis;

                    // Cleared before the lookup, so a missing row or a failed query falls into the
                    // first colour case.
                    CASTENDDATE = null;
                    CASTDATE = null;
                    try {
                        connect = ConnectionClass.CONN(Server);
                        // Reads this barcode's start and end dates in the user's branch, only
                        // where PRINTUSER is above zero; it runs on the main thread for every
                        // drawn row with time left.
                        String query = "Select CASTUPDATEENDDT,CASTUPDATEDATE FROM DESIGNING WHERE BARCODE=? and BRANCODE = ? and PRINTUSER>0";
                        Log.d("a", query);

                        Log.d("query", query);
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, DESIGNING.get(position).getBarcode());
                        stmt.setString(2, BRANCH);
                        ResultSet rs = stmt.executeQuery();

                        Log.d("a", query);
                        if (rs.next()) {

                            CASTENDDATE=rs.getString("CASTUPDATEENDDT");
                            CASTDATE=rs.getString("CASTUPDATEDATE");
                            Log.d("asdef",CASTENDDATE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // No start and no end date gives black text with white time text. A start
                    // without an end gives a blue background with white text. Both dates give a
                    // magenta background on the barcode, table and element with white text.
                    if(CASTDATE== null && CASTENDDATE==null){
                        finalViewHolder.Barcode.setTextColor(Color.BLACK);
                        finalViewHolder.Table.setTextColor(Color.BLACK);
                        finalViewHolder.Element.setTextColor(Color.BLACK);
                        finalViewHolder.Time.setTextColor(Color.WHITE);

                    }else if(CASTDATE!= null && CASTENDDATE==null){
                        finalViewHolder.Barcode.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Table.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Element.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Time.setBackgroundColor(Color.BLUE);
                        finalViewHolder.Barcode.setTextColor(Color.WHITE);
                        finalViewHolder.Table.setTextColor(Color.WHITE);
                        finalViewHolder.Element.setTextColor(Color.WHITE);
                        finalViewHolder.Time.setTextColor(Color.WHITE);
                    }else if(CASTDATE!= null && CASTENDDATE!=null) {
                        finalViewHolder.Barcode.setBackgroundColor(Color.MAGENTA);
                        finalViewHolder.Table.setBackgroundColor(Color.MAGENTA);
                        finalViewHolder.Element.setBackgroundColor(Color.MAGENTA);
                        finalViewHolder.Barcode.setTextColor(Color.WHITE);
                        finalViewHolder.Table.setTextColor(Color.WHITE);
                        finalViewHolder.Element.setTextColor(Color.WHITE);
                    }
                }
                // The row was just inflated, so this compares the layout's initial time text; when
                // it reads "Time Out", all four cells are painted red.
                if (finalViewHolder.Time.getText().toString().equals("Time Out")) {

                    finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                    finalViewHolder.Time.setBackgroundColor(Color.RED);
                    finalViewHolder.Element.setBackgroundColor(Color.RED);
                    finalViewHolder.Table.setBackgroundColor(Color.RED);
                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.Table.setTextColor(Color.WHITE);
                    finalViewHolder.Element.setTextColor(Color.WHITE);
                    finalViewHolder.Time.setTextColor(Color.WHITE);
                }

                // A zero remainder makes CountDownTimer call onFinish immediately without ticking,
                // so the time text keeps its layout value.
                mTimeLeftInMillis = diffTime;
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick splits the remainder into h:mm:ss. For example, 1,200,000 ms
                        // is 1200 s, giving hours 0, minutes 20, seconds 0 and the text "0:20:00";
                        // 3,725,000 ms gives "1:02:05".
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int minutes1 = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) (mTimeLeftInMillis / 1000) / 3600;
                        String timeLeftFormatted2 = String.format(java.util.Locale.getDefault(),
                                "%d:%02d:%02d", hours, minutes1, seconds1);


                        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) (mTimeLeftInMillis / 1000) / 3600;
                        String timeLeftFormatted = String.format(java.util.Locale.getDefault(),
                                "%d:%02d:%02d", hours1, minutes, seconds);
                        finalViewHolder.Time.setText(timeLeftFormatted);
                    }

                    @Override
                    public void onFinish() {
                        // Only clears the shared flag; the time text keeps the last value a tick
                        // wrote.
                        mTimerRunning = false;
                    }
                }.start();
                // Stored by position, so the next draw of that position and onDestroy can cancel
                // it.
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;
            }

            return v;

        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Matches the query anywhere in the barcode, ignoring case: "ab" becomes "AB" and matches
         * "XAB12". Matching rows are copied into a new list. An empty or null query returns
         * itemsArrayList itself, so clearing the search shows the full list again.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread and reads itemsArrayList directly, so it
                    // sees whatever the list holds at that moment, including the emptied list
                    // during a reload.
                    FilterResults filterResults = new FilterResults();

                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<fablistview2> list = new ArrayList<fablistview2>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                list.add(new fablistview2(
                                        itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(),
                                        itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getFabDate(),
                                        itemsArrayList.get(i).getFabAudio()));
                            }
                        }

                        filterResults.count = list.size();
                        filterResults.values = list;
                    } else {
                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the displayed list with the result and redraws; arrayList is left
                    // untouched.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }
            };


        }


        /**
         * A holder is set as each row's tag; getView creates a new one per call and never reads
         * the tag back.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, CastingDate, Time, FabAudio;
        }
    }


    /**
     * Fills the contractor spinner with active, non-deleted parties of VendorType '13', sorted by
     * name; ContId ends with the last row's VendorId.
     */
    public void FillSpinner() {

        SharedPreferences user = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Ecno = user.getString("EcNo", "0");
        Server = user.getString("Server", "0");
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d", "db");
            } else {
                Log.d("d", "db1");
                Statement stmt = connect.createStatement();
                ResultSet rs1 = stmt.executeQuery("SELECT VendorName,VendorID FROM Master_Party WHERE VendorType='13' and Deleted ='N' and ActiveStatus ='A' ORDER BY VendorName");
                List<String> list = new ArrayList<String>();
                while (rs1.next()) {
                    String Contname = rs1.getString("VendorName");
                    ContId = rs1.getString("VendorId");
                    list.add(Contname);
                }
                // ArrayAdapter keeps this list object, so the "Teemage" entry inserted afterwards
                // still appears as the first item, and setSelection(0) after a successful start
                // returns the spinner to it.
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
                ContractType.setAdapter(dataAdapter1);
                list.add(0, "Teemage");

            }
        } catch (Exception e) {
            // Any exception shows its message in a toast; if it happened before setAdapter, the
            // spinner is left without items.
            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation dialog for starting casting on the scanned barcode; an empty barcode only shows
     * a warning, and the query still runs.
     */
    private void Start() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {

                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {

                    connect = ConnectionClass.CONN(Server);
                    // Reset before the query, so when the barcode has no row in this branch
                    // SteelQcStatus stays "" and the checks report "Scan Valid Barcode".
                    // FabQcStatus and RFCStatus are not reset.
                    PlantStatus = "";
                    Txt_UpdatedDate = "";
                    CastingStatus = "N";
                    SteelQcStatus = "";

                    String query = "Select STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTUPDATEDATE," +
                            "CASTSTATUS from " +
                            "DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, BRANCH);
                    Log.e("query", query);
                    ResultSet resultSet = preparedStatement.executeQuery();
                    if (resultSet.next()) {
                        SteelQcStatus = resultSet.getString("STQCSTATUS");
                        FabQcStatus = resultSet.getString("FABMOLQCSTATUS");
                        RFCStatus = resultSet.getString("RFCSTATUS");
                        PlantStatus = resultSet.getString("PLANTSTATUS");
                        Timing = resultSet.getString("CASTTIME");
                        Txt_UpdatedDate = resultSet.getString("CASTUPDATEDATE");
                        CastingStatus = resultSet.getString("CASTSTATUS");
                        // The result set and statement are closed only when a row was found.
                        resultSet.close();
                        preparedStatement.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // Checked in order: steel QC pending, no row found, mould QC pending, then any
                // non-Y QC status or an existing start date. Only both QC statuses Y with no start
                // date reach the start write.
                if (SteelQcStatus.equals("N")) {
                    Txt_Alart.setText("Pre pour Checking Pending..");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                } else if (SteelQcStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Scan Valid Barcode");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                } else if (FabQcStatus.equals("N")) {
                    Txt_Alart.setText("Mould Checking Pending..");
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                } else if (((!SteelQcStatus.equals("Y") || !FabQcStatus.equals("Y")) || Txt_UpdatedDate != null)) {
                    // Within this branch only CASTSTATUS Y shows a message; any other value leaves
                    // the alert blank and writes nothing.
                    if (CastingStatus.equals("Y")) {
                        Txt_Alart.setText("This Barcode already Updated..");
                        Txt_Alart.setTextColor(Color.RED);
                        Btn_Start.setBackgroundResource(R.drawable.btshape);
                        Btn_End.setBackgroundResource(R.drawable.btshape);
                    }
                } else {

                    // The timestamp goes into Txt_UPdateDateTime before execute because Addvalue
                    // reads that label as the CASTUPDATEDATE value. The pattern has two spaces
                    // between date and time and a trailing space.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String currentTime = dateFormat.format(date);
                    Txt_UPdateDateTime.setText(currentTime);
                    // The write runs in the background while content() schedules the reload. The
                    // notifyDataSetChanged that follows redraws from the list content() has just
                    // cleared, when no filter is active.
                    Addvalue runner = new Addvalue();
                    runner.execute("");
                    Txt_Alart.setText("Casting work Started for this Barcode");

                    Btn_Update.setEnabled(false);
                    content();
                    myAppAdepter.notifyDataSetChanged();

                    String content1 = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(content1);
                    // "Casting work " is 13 characters long, so the span from 13 to 20 colours the
                    // seven letters of "Started" blue.
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);


                }
            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Confirmation dialog for completing casting. Unlike Start it does not reset the status
     * fields, so when the barcode has no row the checks run on the values left by the previous
     * query.
     */
    private void End() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {

                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {

                    connect = ConnectionClass.CONN(Server);


                    String query = "Select STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTUPDATEDATE," +
                            "CASTSTATUS from " +
                            "DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, BRANCH);
                    Log.e("query", query);
                    ResultSet resultSet = preparedStatement.executeQuery();
                    if (resultSet.next()) {
                        SteelQcStatus = resultSet.getString("STQCSTATUS");
                        FabQcStatus = resultSet.getString("FABMOLQCSTATUS");
                        RFCStatus = resultSet.getString("RFCSTATUS");
                        PlantStatus = resultSet.getString("PLANTSTATUS");
                        Timing = resultSet.getString("CASTTIME");
                        Txt_UpdatedDate = resultSet.getString("CASTUPDATEDATE");
                        CastingStatus = resultSet.getString("CASTSTATUS");
                        resultSet.close();
                        preparedStatement.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // "N".equals tolerates null statuses; both RFC pending and plant pending show
                // "Plant Stage Pending" in blue.
                if ("N".equals(RFCStatus)) {
                    Txt_Alart.setText("Plant Stage Pending");
                    Txt_Alart.setTextColor(Color.BLUE);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                }
                else if ("N".equals(PlantStatus)) {
                    Txt_Alart.setText("Plant Stage Pending");
                    Txt_Alart.setTextColor(Color.BLUE);
                    Btn_End.setBackgroundResource(R.drawable.btshape);
                    Btn_Start.setBackgroundResource(R.drawable.btshape);
                }
                // A separate if, not an else. Completion is written only when a start date exists,
                // RFC and plant are both Y and CASTSTATUS is N; for example, RFC Y, plant Y and
                // CASTSTATUS N with a start date runs Addvalue1.
                if (((Txt_UpdatedDate != null && "Y".equals(RFCStatus) && PlantStatus.equals("Y"))
                        && CastingStatus.equals("N"))){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String currentTime = dateFormat.format(date);
                    Txt_UPdateDateTime.setText(currentTime);
                    Addvalue1 runner = new Addvalue1();
                    runner.execute("");
                    Txt_Alart.setText("Casting work Completed for this Barcode");

                    Btn_Update.setEnabled(false);
                    content();
                    myAppAdepter.notifyDataSetChanged();
                    String content1 = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(content1);
                    // The span from 13 to 22 colours the nine letters of "Completed".
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);




                }




            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Records the start of casting by setting the contractor code, user and start time on the
     * DESIGNING row of the scanned barcode.
     */
    private class Addvalue extends AsyncTask<String, Void, String>

    {
        String BARCODEVALUE, ECNOVALUE, CONTTYPE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the main thread before the background work starts; doInBackground still
            // reads SelectedValue, TxtEcNo and Txt_UPdateDateTime directly.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            CONTTYPE = ContractType.getSelectedItem().toString();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                connect = ConnectionClass.CONN(Server);
                // The WHERE clause matches on barcode only, with no branch condition. The
                // affected-row count is not examined, so a barcode that matches no row still
                // returns the success text.
                String query = "UPDATE  DESIGNING SET  CASTCONTCODE=? , CASTUPDATEUSER = ?, CASTUPDATEDATE = ? WHERE BARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, SelectedValue.getText().toString());
                preparedStatement.setString(2, TxtEcNo.getText().toString());
                // The timestamp is passed as the label's text, in the "yyyy.MM.dd  HH:mm:ss " form
                // set just before execute.
                preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(4, BARCODEVALUE.toString().trim());
                int value = preparedStatement.executeUpdate();
                preparedStatement.close();
                Log.d("a", query);

            } catch (SQLException e) {
                e.printStackTrace();

                // The exception message becomes the result; anything other than the exact success
                // text counts as a failure in onPostExecute.
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();

            }
            return "Updated successfully";
        }


        @Override
        protected void onPostExecute(final String result) {
            // On success the spinner returns to its first entry, the barcode label is cleared,
            // linear1 is hidden and both buttons get the btshape background; on failure nothing is
            // shown.
            if (result.equals("Updated successfully")) {
                ContractType.setSelection(0);
                ScannedBarcode.setText("");
                linear1.setVisibility(View.INVISIBLE);

                Btn_Start.setBackgroundResource(R.drawable.btshape);
                Btn_End.setBackgroundResource(R.drawable.btshape);


            }
        }
    }
    /**
     * Records completion: sets CASTSTATUS to 'Y' along with the end user and time, then resets the
     * open QC rejections for the barcode in the user's branch.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String>

    {
        String BARCODEVALUE, ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                connect = ConnectionClass.CONN(Server);
                String query = "UPDATE  DESIGNING SET CASTUPDATEENDUSER = ?, CASTSTATUS = 'Y', CASTUPDATEENDDT = ? WHERE BARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                int value = preparedStatement.executeUpdate();
                preparedStatement.close();

                // Reached only if the first update did not throw. It changes QCREJECT rows for
                // this barcode and branch from STATUS '1' to '0' and stamps the employee number.
                String query2 = " UPDATE QCREJECT SET STATUS = '0',ECNO =? WHERE BARCODE = ? AND BRANCHCODE=? AND STATUS = '1'";
                PreparedStatement preparedStatement1 = connect.prepareStatement(query2);
                preparedStatement1.setString(1, TxtEcNo.getText().toString());
                preparedStatement1.setString(2, BARCODEVALUE.toString().trim());
                // String.valueOf turns a null branch into the text "null".
                preparedStatement1.setString(3, String.valueOf(EMPBRAN));
                int update = preparedStatement1.executeUpdate();
                preparedStatement1.close();

            } catch (SQLException e) {
                e.printStackTrace();

                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();

            }
            return "Updated successfully";
        }


        @Override
        protected void onPostExecute(final String result) {
            // Unlike Addvalue, a failure is shown in a toast. Success clears the barcode and hides
            // linear1 but keeps the spinner selection.
            if (!"Updated successfully".equals(result)) {
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
                return;
            }
            linear1.setVisibility(View.INVISIBLE);
            ScannedBarcode.setText("");
            Btn_Start.setBackgroundResource(R.drawable.btshape);
            Btn_End.setBackgroundResource(R.drawable.btshape);



        }
    }

    /**
     * A single flow that chooses between start and completion from the scanned barcode's statuses.
     * It does not reset the static fields, so when the barcode has no row the previous values
     * decide.
     */
    private void Alert() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {

                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {

                    connect = ConnectionClass.CONN(Server);


                    String query = "Select STQCSTATUS,FABMOLQCSTATUS,RFCSTATUS,PLANTSTATUS,CASTTIME,CASTUPDATEDATE," +
                            "CASTSTATUS from " +
                            "DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, BRANCH);
                    Log.e("query", query);
                    ResultSet resultSet = preparedStatement.executeQuery();
                    if (resultSet.next()) {
                        SteelQcStatus = resultSet.getString("STQCSTATUS");
                        FabQcStatus = resultSet.getString("FABMOLQCSTATUS");
                        RFCStatus = resultSet.getString("RFCSTATUS");
                        PlantStatus = resultSet.getString("PLANTSTATUS");
                        Timing = resultSet.getString("CASTTIME");
                        Txt_UpdatedDate = resultSet.getString("CASTUPDATEDATE");
                        CastingStatus = resultSet.getString("CASTSTATUS");
                        resultSet.close();
                        preparedStatement.close();
                    }
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // A null SteelQcStatus, as before any query has filled it, gives "Scan Valid
                // Barcode". The remaining checks run in this order: steel pending, mould pending,
                // start when both QC are Y with no start date, RFC and plant both pending, plant
                // pending, completion when RFC and plant are Y and CASTSTATUS is N, and already
                // updated. For example, QC Y/Y with no start date starts casting; later, with a
                // start date, RFC Y and plant N, it shows "Plant Stage Pending" in red. RFC N with
                // plant Y shows nothing unless CASTSTATUS is Y.
                if (SteelQcStatus == null) {
                    Txt_Alart.setText("Scan Valid Barcode");
                } else if (SteelQcStatus.equals("N")) {
                    Txt_Alart.setText("Pre pour Checking Pending..");

                } else if (FabQcStatus.equals("N")) {
                    Txt_Alart.setText("Mould Checking Pending..");


                } else if (SteelQcStatus.equals("Y") && FabQcStatus.equals("Y") && Txt_UpdatedDate == null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String currentTime = dateFormat.format(date);
                    Txt_UPdateDateTime.setText(currentTime);
                    Addvalue runner = new Addvalue();
                    runner.execute("");
                    Txt_Alart.setText("Casting work Started for this Barcode");
                    Btn_Update.setEnabled(false);
                    // Here notifyDataSetChanged runs before content(), so it redraws the rows
                    // still in the list before they are cleared.
                    myAppAdepter.notifyDataSetChanged();
                    content();
                    String content1 = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(content1);
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);

                } else if  ((Txt_UpdatedDate != null && RFCStatus.equals("N") && PlantStatus.equals("N")))
                    { Txt_Alart.setText("RFC Stage & Plant Stage Pending");

                }
                else if  ((Txt_UpdatedDate != null && RFCStatus.equals("Y") && PlantStatus.equals("N")))                {
                    Txt_Alart.setText("Plant Stage Pending");
                    Txt_Alart.setTextColor(Color.RED);


                }
                else if (Txt_UpdatedDate != null && RFCStatus.equals("Y") && PlantStatus.equals("Y")&& CastingStatus.equals("N"))
                    {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    Date date = new Date();
                    String currentTime = dateFormat.format(date);
                    Txt_UPdateDateTime.setText(currentTime);
                    Addvalue1 runner = new Addvalue1();
                    runner.execute("");
                    Txt_Alart.setText("Casting work Completed for this Barcode");

                     Btn_Update.setEnabled(false);
                    myAppAdepter.notifyDataSetChanged();
                    content();
                    String content1 = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(content1);
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);

                } else if (CastingStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode already Updated..");
                    Txt_Alart.setTextColor(Color.RED);

                }


            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Stops the row timers before the views go away, so no later tick writes to a destroyed row.
     */
    @Override
    protected void onDestroy() {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Four menu resources are inflated into the same menu, and the items are then looked up by id
     * across them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        MenuItem logoutMenu = menu.findItem(R.id.action_Logout);


        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem change_menu = menu.findItem(R.id.action_changepassword);


        // Each keystroke runs the adapter's barcode filter; submit is consumed and does nothing
        // more.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is created only once a row has been read, hence the null check.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        // Logout opens LogInClass with CLEAR_TOP and NEW_TASK and finishes this screen; change
        // password does the same for ChangePassword.
        logoutMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(CastingList.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });


        // Refresh restarts this activity without transition animations, which reruns onCreate and
        // so the whole load; finish is called before startActivity.
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(CastingList.this, CastingList.class);
                CastingList.this.finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        change_menu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(CastingList.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }



}
