/*
 * Shows two database-backed lists of hollow-type precast work: rows still pending casting for the
 * user's branch, and rows ready for casting. Views reads the branch and server from shared
 * preferences and starts DetailsList and DetailsList1, which fill itemsArrayList and
 * itemsArrayList1 off the main thread; their onPostExecute then attaches MyAppAdepter and
 * MyAppAdepter1. Each pending row, when bound, looks up its cast start and allowed cast time and
 * runs a countdown that turns the row red once time is up. Each ready row posts a notification the
 * first time its barcode is bound. The menu offers search, refresh by restarting the activity,
 * logout and password change.
 */
package com.syvemex.teemageprecastin;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.view.MenuItemCompat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class HollowCasting extends AppCompatActivity {

    /**
     * Channel id given to each notification builder; on Android O and later it is replaced by
     * NOTIFICATION_CHANNEL_ID before the notification is posted.
     */
    private static final String default_notification_channel_id = "default" ;
    /**
     * Filled from shared preferences in Views before either load starts; EMPBRAN limits the
     * pending query to one branch and Server is passed to every ConnectionClass.CONN call.
     */
    String EMPBRAN,Server;
    Button Btn_HollowCastingScan;
    ListView HollowCastingList,ReadyForCastList;
    private MyAppAdepter myAppAdepter;
    private MyAppAdepter1 myAppAdepter1;
    /**
     * Written by DetailsList in the background and read in its onPostExecute to decide whether to
     * install the pending adapter.
     */
    private boolean Success = false;
    ConnectionClass con = new ConnectionClass();
    /**
     * Filled by DetailsList and passed to MyAppAdepter as its first DESIGNING list; the filter
     * always searches this full list, not the filtered one.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    /**
     * Filled by DetailsList1 and used in the same way by MyAppAdepter1 and its filter.
     */
    private ArrayList<ReadyForCastList> itemsArrayList1 = new ArrayList<ReadyForCastList>();
    /**
     * Besides being shown, HollowCast_UpdateDate carries each row's CASTUPDATEDATE from the query
     * in getView to the countdown test that follows it; Txt_CurrentTime is overwritten with the
     * current time on each timed bind.
     */
    TextView HollowCast_UpdateDate,Txt_CurrentTime,Txt_PhonNo;
    Connection connect;
    /**
     * Holds the CASTTIME read for the row being bound. A row whose query returns nothing keeps
     * whatever this and the date label held from the row bound before it.
     */
    public String Timing;
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    /**
     * Shared by all row timers: each tick of any timer overwrites it right before formatting it.
     */
    private long mTimeLeftInMillis;
    private boolean Success1 = false;
    /**
     * Barcodes already alerted by this activity instance. Refresh starts a new instance, so the
     * set starts empty again after a refresh.
     */
    private final HashSet<String> notifiedBarcodes = new HashSet<String>();
    public HollowCasting(){

    }

    /**
     * Channel used on Android O and later, created with high importance, lights, vibration and a
     * custom sound.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hollowcasting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        // Locks the screen to portrait after the views are bound and both loads have started.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_HollowCastingScan = (Button)findViewById(R.id.HollowBtn_CastScan);
        HollowCastingList = (ListView)findViewById(R.id.HollowCastingUpdateList);
        HollowCast_UpdateDate = (TextView)findViewById(R.id.HollowCast_TxtUpdateDate1);
        Txt_CurrentTime = (TextView) findViewById(R.id.HollowCast_CurrentDate);
        ReadyForCastList = (ListView)findViewById(R.id.HollowReadyForCastingList);
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = sp.getString("EcNo", "0");
        EMPBRAN = sp.getString("EMPBRAN", "0");
        Server = sp.getString("Server","0");
        // AsyncTask.execute runs tasks one after another on one background thread, so the
        // ready-for-cast load starts only after the pending load ends. Each task opens and closes
        // its own connection.
        new DetailsList().execute("");
        new DetailsList1().execute("");
        // The scan button opens HollowCastingListScan; this screen stays underneath.
        Btn_HollowCastingScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(HollowCasting.this, HollowCastingListScan.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Cancels every countdown that MyAppAdepter started. Without this, timers keep ticking and
     * writing to the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (myAppAdepter != null) {
            for (MyAppAdepter.ViewHolder h : myAppAdepter.holders) {
                if (h.timer != null) h.timer.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Tells whether s parses as an int. For example "45" gives true; "4.5", "" and "3000000000"
     * (out of int range) give false, and a null string also gives false because Integer.parseInt
     * throws NumberFormatException for it.
     */
    private static boolean isWholeNumber(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into the same menu. Each findItem runs only after the
        // resource holding that item has been inflated, so reordering these calls can make a
        // lookup return null.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem Refresh = menu.findItem(R.id.action_refresh);

        final MenuInflater Menu_View = getMenuInflater();
        Menu_View.inflate(R.menu.main_view, menu);
        final MenuInflater Menu_Search = getMenuInflater();
        Menu_Search.inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.changepassword, menu);
        MenuItem Change = menu.findItem(R.id.action_changepassword);
        // The search box filters only the pending list. myAppAdepter is assigned only when
        // DetailsList succeeds; before that, typing does nothing.
        final android.widget.SearchView searchView = (android.widget.SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed without extra work because the list is already filtered
                // as each character is typed.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (myAppAdepter != null) myAppAdepter.getFilter().filter(newText);
                return false;
            }
        });


        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent myIntent = new Intent(HollowCasting.this, LogInClass.class);
                // Opens the login screen with CLEAR_TOP and NEW_TASK, and finish closes this
                // screen so Back does not return to it.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
                return false;
            }
        });
        Refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Refresh finishes this instance and starts a fresh one with both transition
                // animations turned off. The new instance runs onCreate again, so both lists
                // reload from the database and the notified-barcode set is empty.
                Intent intent = new Intent(HollowCasting.this, HollowCasting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        Change.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Password change follows the same pattern as logout: new task, then this screen
                // is finished.
                Intent myIntent = new Intent(HollowCasting.this, ChangePassword.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter for the pending list. DESIGNING is the list on screen: at first it is the same
     * object as itemsArrayList, and the filter replaces it with a matching subset. Each holder
     * created here is kept in holders so onDestroy can stop its timer.
     */
    public class MyAppAdepter extends BaseAdapter {

        public Context context;
        public List<FabricationList1> DESIGNING;
        ArrayList<FabricationList1> arrayList;
        private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
        LayoutInflater inflater;


        private MyAppAdepter(List<FabricationList1> rows, Context context) {

            DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a row object; callers must index DESIGNING
            // to get the row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates a new row view and holder only when no recycled view is offered. The
                // holder is added to holders just once, when it is created.
                convertView = getLayoutInflater().inflate(R.layout.fablist, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.Barcode = (TextView) convertView.findViewById(R.id.FabBarCode);
                viewHolder.Table = (TextView) convertView.findViewById(R.id.FabTable);
                viewHolder.Element = (TextView) convertView.findViewById(R.id.FabElement);
                viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);
                holders.add(viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled view may still be counting down for the row it showed before, so that
            // timer is stopped before the view is bound to this row.
            if (viewHolder.timer != null) viewHolder.timer.cancel();
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String SendproductNo = ""+DESIGNING.get(position).getBarcode();
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            // Clears any "Time Out" left by the row this view showed before; the timeout test
            // below reads this text, so without the reset a recycled view would stay marked timed
            // out.
            viewHolder.Time.setText("00:00");

            try{
                connect = ConnectionClass.CONN(Server);//Connection Object
                // Looks up this barcode's cast start date and allowed cast minutes, limited to
                // hollow-type rows. If several rows match, the loop below keeps the last one's
                // values.
                String CheckDB ="Select CASTUPDATEDATE,CASTTIME from DESIGNING where BARCODE=? and HOLLOWTYPE  = 'Y'";
                PreparedStatement CheckDBPs = connect.prepareStatement(CheckDB);
                CheckDBPs.setString(1, SendproductNo);

                Log.e("query",CheckDB);
                ResultSet CheckDBRS = CheckDBPs.executeQuery();
                while (CheckDBRS.next()) {
                    HollowCast_UpdateDate.setText(CheckDBRS.getString("CASTUPDATEDATE"));
                    Timing = CheckDBRS.getString("CASTTIME");
                }
                CheckDBRS.close();
                CheckDBPs.close();
            } catch (SQLException e) {
                // A database error is shown as a short toast; binding goes on with whatever the
                // date label and Timing already hold.
                Toast.makeText(getApplicationContext(),"Error:" + e.getMessage().toString(),Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"Error:" + e.getMessage().toString(),Toast.LENGTH_SHORT).show();
            }
            // An empty label means no cast start time has been seen yet, so the row is drawn in
            // plain black with no countdown, as is a row whose cast time is not a whole number.
            if(HollowCast_UpdateDate.getText().equals("") || !isWholeNumber(Timing)){

                viewHolder.Barcode.setTextColor(Color.BLACK);
                viewHolder.Table.setTextColor(Color.BLACK);
                viewHolder.Element.setTextColor(Color.BLACK);
                viewHolder.Time.setTextColor(Color.BLACK);
            }
            else {
                String HollowDate = HollowCast_UpdateDate.getText().toString(),timeS ="";
                if(HollowDate.length()>4){
                    // Keeps the first 19 characters, the length of the "yyyy-MM-dd HH:mm:ss"
                    // pattern, so that trailing fractional seconds are dropped before parsing. A
                    // date of 4 characters or fewer leaves timeS empty.
                    String subS = HollowDate.substring(0, 19);
                    timeS = subS;
                }

                String CurrentDate = Txt_CurrentTime.getText().toString();
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time is formatted, shown in Txt_CurrentTime, then parsed back with
                // the same pattern so both times are compared at whole-second precision.
                String currentDateandTime = simpleDateFormat.format(new Date());
                Txt_CurrentTime.setText(currentDateandTime);
                String DateOnlyString = currentDateandTime;
                String DateOnlyString1 = timeS;
                Date DateOnly = null,DateOnly1 = null;
                DateFormat time = new SimpleDateFormat("HH:mm:ss");
                DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    DateOnly = parseFormat.parse(DateOnlyString);
                    DateOnly1 = parseFormat.parse(DateOnlyString1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Time elapsed since the cast started, in milliseconds.
                long difference = DateOnly.getTime() - DateOnly1.getTime();

                // allowed casting time, CASTTIME is in minutes
                int FabTime = (Integer.parseInt(Timing) * 60) * 1000, msec = 1000;

                // FabTime is an int, so CASTTIME must stay below 35,792 minutes or the product
                // overflows. Timing was checked above to be a whole number.
                long millis = 0;


                // For example, CASTTIME "90" gives FabTime 5,400,000 ms. If the cast started 30
                // minutes ago, difference is 1,800,000 and millis becomes 3,600,000, so the row
                // counts down from about 1:00:00. Once elapsed time reaches the allowed time,
                // millis stays 0 and the row reads "Time Out".
                if (FabTime > difference) {
                    millis = FabTime - difference;
                } else {
                    viewHolder.Time.setText("Time Out");
                }

                // A timed-out row is drawn as white text on red in all four columns.
                if (viewHolder.Time.getText().toString().equals("Time Out")) {
                    viewHolder.Barcode.setBackgroundColor(Color.RED);
                    viewHolder.Time.setBackgroundColor(Color.RED);
                    viewHolder.Element.setBackgroundColor(Color.RED);
                    viewHolder.Table.setBackgroundColor(Color.RED);
                    viewHolder.Barcode.setTextColor(Color.WHITE);
                    viewHolder.Table.setTextColor(Color.WHITE);
                    viewHolder.Element.setTextColor(Color.WHITE);
                    viewHolder.Time.setTextColor(Color.WHITE);
                }

                mTimeLeftInMillis = millis;

                // The timer is kept in the holder so rebinding or onDestroy can cancel it. For a
                // timed-out row millis is 0, so the timer finishes without ticking and "Time Out"
                // stays on screen.
                mCountDownTimer = viewHolder.timer = new CountDownTimer(mTimeLeftInMillis, msec) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        // Splits the remaining time into hours, minutes and seconds. For example
                        // 3,725,000 ms is 3725 s: hours 3725/3600 = 1, minutes (3725 % 3600)/60 =
                        // 2, seconds 3725 % 60 = 5, shown as "1:02:05".
                        int minutes = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int secondsF = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeLeftFormatted = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hours, minutes, secondsF);

                        int minutes1 = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String HourMinSec = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hours1, minutes1, seconds1);

                        // The timer writes to the holder captured when it was started; binding
                        // that view to another row cancels it first.
                        viewHolder.Time.setText(HourMinSec);
                    }

                    @Override
                    public void onFinish() {
                        // Only clears the running flag; the row keeps the last text its final tick
                        // wrote.
                        mTimerRunning = false;

                    }
                }.start();

                mTimerRunning = true;

            }

            return convertView;
        }

        /**
         * Views of one pending row, plus the countdown currently driving its Time label.
         */
        public class ViewHolder {

            TextView Barcode;
            TextView Table;
            TextView Element;
            TextView Time;
            CountDownTimer timer;
        }

        /**
         * Matches barcodes as a case-insensitive substring against the full itemsArrayList, so
         * each new query starts again from every loaded row. For example "ab" matches "XAB12". An
         * empty or null query returns itemsArrayList itself, which brings back the full list.
         */
        @SuppressLint("NewApi")
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filterResults = new FilterResults();

                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<FabricationList1> filterList1 = new ArrayList<FabricationList1>();

                        for (int i = 0; i < itemsArrayList.size(); i++) {

                            if ((itemsArrayList.get(i).getBarcode().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())) {

                                // Each match is copied with its barcode, table name and element
                                // id; these are the only fields the pending rows show.
                                FabricationList1 rowitem = new FabricationList1(itemsArrayList
                                        .get(i).getBarcode(), itemsArrayList.get(i).getTableName(),itemsArrayList.get(i).getElementID());
                                filterList1.add(rowitem);
                            }
                        }

                        filterResults.count = filterList1.size();
                        filterResults.values = filterList1;
                    } else {

                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }

                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // publishResults runs on the main thread (Filter's contract), so swapping
                    // DESIGNING and notifying the list here is done in step with drawing.
                    DESIGNING = (ArrayList<FabricationList1>) (results.values);
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }

    }

    /**
     * Loads pending rows for the user's branch. onPreExecute shows a blocking progress dialog,
     * doInBackground runs the query, and onPostExecute dismisses the dialog, shows the result
     * message and, on success, installs the adapter.
     */
    class DetailsList extends AsyncTask<String, String, String> {

        String msg = "Pending List";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress=ProgressDialog.show(HollowCasting.this, "List", "List is Loading Wait a Minute", true);

        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                Connection connect = ConnectionClass.CONN(Server);//Connection Object
                if (connect == null) {
                    Success = false;
                } else {
                    // Pending rows are hollow-type, not yet cast, with plant status 'Y', and
                    // belong to the branch in EMPBRAN.
                    String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTSTATUS = 'N' and PLANTSTATUS = 'Y' and  BRANCODE = ?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, EMPBRAN);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to read is skipped and the message becomes
                            // "Found1"; the other rows are still added.
                            try {

                                msg = "Pending List";
                                FabricationList1 row = new FabricationList1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("PROJCODE"));
                                itemsArrayList.add(row);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                msg = "Found1";

                            }
                        }


                        // Success is set even when no row matched, in which case an empty adapter
                        // is installed.
                        Success = true;

                    } else {
                        msg = "No Record Found";
                        Success = false;
                    }
                    // The connection is taken from the statement and closed after it; closing the
                    // statement also closes its ResultSet under JDBC.
                    Connection conn = stmt.getConnection();
                    stmt.close();
                    conn.close();
                }

            }catch(Exception ex)
            {
                // The full stack trace goes into msg, but the value returned, and so toasted, is
                // "Error:" followed by the exception message.
                ex.printStackTrace();
                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                ex.printStackTrace(printWriter);
                msg = result.toString();
                Success = false;
                return "Error:" + ex.getMessage().toString();
            }

            return msg ;
        }


        @Override
        protected void onPostExecute(String aVoid) {

            progress.dismiss();
            // The returned message is always shown; a failed load also shows a second toast
            // reading "false".
            Toast.makeText(HollowCasting.this, "" + aVoid, Toast.LENGTH_LONG).show();
            if( !Success ) {
                Toast.makeText(HollowCasting.this, "false", Toast.LENGTH_LONG).show();

            }else {try{
                // The adapter gets itemsArrayList itself, so the filter's empty-query branch
                // restores exactly this list.
                myAppAdepter = new MyAppAdepter(itemsArrayList, HollowCasting.this);
                HollowCastingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                HollowCastingList.setAdapter(myAppAdepter);
            }catch (Exception e){
            }


            }}

    }

    /**
     * Adapter for the ready-for-cast list. READY is the list on screen and starts as the same
     * object as itemsArrayList1. Binding a row can also post an alert for its barcode.
     */
    public class MyAppAdepter1 extends BaseAdapter {

        public Context context;
        public List<ReadyForCastList> READY;
        ArrayList<ReadyForCastList> arrayList;
        LayoutInflater inflater;


        private MyAppAdepter1(List<ReadyForCastList> rows, Context context) {

            READY = rows;
            this.context = context;
            arrayList = new ArrayList<ReadyForCastList>();
            arrayList.addAll(READY);
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return READY.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.readyforcastlist, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.Barcode = (TextView) convertView.findViewById(R.id.RFCBarCode);
                viewHolder.Concrete = (TextView) convertView.findViewById(R.id.RFCConcrete);
                viewHolder.Location = (TextView) convertView.findViewById(R.id.RFCLocation);
                viewHolder.Remark = (TextView) convertView.findViewById(R.id.RFCRemark);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every column is set to black on each bind, so a recycled view never carries over
            // styling from another row.
            viewHolder.Barcode.setText("" + READY.get(i).getRFCBarcode());
            viewHolder.Barcode.setTextColor(Color.BLACK);
            String SendproductNo = ""+READY.get(i).getRFCBarcode();

            viewHolder.Concrete.setText("" + READY.get(i).getConcereteType());
            viewHolder.Concrete.setTextColor(Color.BLACK);

            viewHolder.Location.setText("" + READY.get(i).getLocationType());
            viewHolder.Location.setTextColor(Color.BLACK);

            viewHolder.Remark.setText("" + READY.get(i).getRemark());
            viewHolder.Remark.setTextColor(Color.BLACK);

            // Alert sound taken from the app's raw resource named quite_impressed.
            Uri Songnotification = Uri.parse("android.resource://" + getPackageName() + "/raw/quite_impressed");
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(HollowCasting.this,default_notification_channel_id )
                            .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                            .setContentTitle("Plant Team")
                            .setSound(Songnotification)
                            .setContentText("Ready To Casting This " + SendproductNo);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later the channel is built on every bind and its id is set on the
            // builder. Creating a channel that already exists keeps the settings it was first
            // created with, so later calls do not change its sound or vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                // High importance lets the alert sound and show as a heads-up notification.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationChannel.setSound(Songnotification, audioAttributes);

                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);

            }

            // A new alert is posted the first time each barcode is bound. The time-based id keeps
            // each one from replacing the one before.
            if (notifiedBarcodes.add(SendproductNo)) {
                mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
            }



            return convertView;
        }

        public class ViewHolder {

            TextView Barcode;
            TextView Concrete;
            TextView Location;
            TextView Remark;
        }

        @SuppressLint("NewApi")
        public Filter getFilter() {
            // Works like the pending filter but on itemsArrayList1, copying all four fields of
            // each matching row.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filterResults = new FilterResults();

                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<ReadyForCastList> filterList1 = new ArrayList<ReadyForCastList>();

                        for (int i = 0; i < itemsArrayList1.size(); i++) {

                            if ((itemsArrayList1.get(i).getRFCBarcode().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())) {

                                ReadyForCastList rowitem = new ReadyForCastList(itemsArrayList1
                                        .get(i).getRFCBarcode(), itemsArrayList1.get(i).getConcereteType(),itemsArrayList1.get(i).getLocationType(),itemsArrayList1.get(i).getRemark());
                                filterList1.add(rowitem);
                            }
                        }

                        filterResults.count = filterList1.size();
                        filterResults.values = filterList1;
                    } else {

                        filterResults.count = itemsArrayList1.size();
                        filterResults.values = itemsArrayList1;
                    }

                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    READY = (ArrayList<ReadyForCastList>) (results.values);
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }

    }

    /**
     * Loads ready-for-cast rows with the same dialog, message and Success1 flow as DetailsList.
     */
    class DetailsList1 extends AsyncTask<String,String,String>
    {

        String msg = "Pending List";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress=ProgressDialog.show(HollowCasting.this, "List", "List is Loading Wait a Minute", true);

        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                Connection connect = ConnectionClass.CONN(Server);//Connection Object
                if (connect == null) {
                    Success1 = false;
                } else {
                    // Unlike the pending query, this one has no branch parameter and no
                    // PLANTSTATUS condition, so it runs as a plain Statement: every hollow-type
                    // row not yet cast is listed.
                    String query = "SELECT BARCODE,CONCRETETYPE,LOCATIONTYPE,CASTREMARK FROM DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTSTATUS = 'N' ";

                    Statement stmt = connect.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {
                        while (rs.next()) {
                            try {


                                msg = "Pending List";
                                ReadyForCastList row = new ReadyForCastList(rs.getString("BARCODE"), rs.getString("CONCRETETYPE"),rs.getString("LOCATIONTYPE"),rs.getString("CASTREMARK")
                                );
                                itemsArrayList1.add(row);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                msg = "Found1";

                            }
                        }


                        // Success1 is set even when no row matched, so an empty list is installed
                        // rather than a failure toast.
                        Success1 = true;

                    } else {
                        msg = "No Record Found";
                        Success1 = false;
                    }
                    Connection conn = stmt.getConnection();
                    stmt.close();
                    conn.close();
                }

            }catch(Exception ex)
            {
                ex.printStackTrace();
                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                ex.printStackTrace(printWriter);
                msg = result.toString();
                Success1 = false;
                return "Error:" + ex.getMessage().toString();
            }

            return msg ;
        }


        @Override
        protected void onPostExecute(String aVoid) {

            progress.dismiss();
            Toast.makeText(HollowCasting.this, "" + aVoid, Toast.LENGTH_LONG).show();
            if( !Success1 ) {
                Toast.makeText(HollowCasting.this, "false", Toast.LENGTH_LONG).show();

            }else {try{
                // The adapter wraps itemsArrayList1 itself; binding its rows is what triggers the
                // ready-for-cast alerts.
                myAppAdepter1 = new MyAppAdepter1(itemsArrayList1, HollowCasting.this);
                ReadyForCastList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                ReadyForCastList.setAdapter(myAppAdepter1);
            }catch (Exception e){
            }


            }}

    }
}
