/*
 * Shows the precast elements of the employee's branch that have passed cast QC but not finishing,
 * each with a live countdown against its own finishing cycle time, and lets a scanned barcode be
 * marked as finishing started or finishing completed. Views reads the saved employee code, branch
 * and server, runs the pending-list query and fills itemsArrayList and cycleTimes, which
 * MyAppAdepter reads as it builds each row. The update button opens Alert, which reads the
 * barcode's stage flags and runs Addvalue to stamp the start or Addvalue1 to close the work. On
 * success either task calls content, which empties the list, cancels the row timers and re-runs
 * the same query one second later.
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
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Its fields are shared by the adapter, the dialog and both background tasks, so a change to what
 * one field holds reaches all of them.
 */
public class FinishingWork extends AppCompatActivity {

    Button Btn_FinishScan;
    ListView FinishList;

    /**
     * Rows of the pending list; the adapter is built on this same list object, so clearing or
     * adding here changes what the list view shows once the adapter is notified.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();
    private MyAppAdepter myAppAdepter;

    TextView Finish_TxtCurrentDate;
    TextView Finish_UpdateDate;
    public static TextView ScannedBarcode;
    TextView TxtEcNo;
    TextView Txt_DeptCode;
    TextView Txt_UPdateDateTime;
    TextView Txt_Alart;
    public static Button Btn_Update;

    TextView Txt_AlreadyUpdated;
    TextView Txt_SteelPreviousStage;

    String Txt_FinishStartDate;

    ConnectionClass con;

    private boolean Success = false;

    /**
     * EMPBRAN is the branch code used as BRANCODE in the pending-list and status queries.
     */
    String EMPBRAN,BRANCH;

    Connection connect;

    public String msg,Timing;

    String UpdateStartDate,FinishStatus,Barcode;

    public String FinishingStatus;
    /**
     * Server is the value handed to ConnectionClass.CONN each time a connection is opened.
     */
    String Server, currentDate;

    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;

    /**
     * One field shared by every row timer, so it holds whatever the most recently started or
     * ticking timer last wrote.
     */
    private long mTimeLeftInMillis;

    /**
     * Filled alongside itemsArrayList and never cleared, so on a reload a barcode seen again gets
     * its new value while older entries stay.
     */
    private final HashMap<String, String> cycleTimes = new HashMap<String, String>();
    private final RowTimers rowTimers = new RowTimers();


    /**
     * Connections themselves come from the static ConnectionClass.CONN, not from this instance.
     */
    public FinishingWork() {
        con = new ConnectionClass();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finishingwork);

        // Views must run after setContentView, since it looks up widgets in that layout and
        // queries the database straight away.
        Views();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views()
    {
        Btn_FinishScan = (Button)findViewById(R.id.Btn_FinishScan);
        FinishList = (ListView)findViewById(R.id.FinishUpdateList);
        Finish_UpdateDate = findViewById(R.id.Finish_TxtUpdateDate1);
        Finish_TxtCurrentDate = findViewById(R.id.Finish_CurrentDate);
        Txt_DeptCode = (TextView) findViewById(R.id.Finish_dept);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.FinishTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.Finish_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.Finish_AlartStartComp);
        Txt_SteelPreviousStage = (TextView) findViewById(R.id.Finish_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.FinishList_TxtBARCODE);
        // Barcode is read once, before any scan; if the layout text is still the placeholder
        // "BARCODE", the update button starts disabled.
        Barcode = ScannedBarcode.getText().toString();

        Btn_Update = (Button) findViewById(R.id.Finish_BtnUpdate1);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.Finish_AlreadyUpdated);

        // All three values come from the "EcNo" preferences file with "0" when missing, so with no
        // saved branch the query runs with BRANCODE '0'.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecno = sharedPreferences.getString("EcNo", "0");
        EMPBRAN = sharedPreferences.getString("EMPBRAN", "0");
        Server = sharedPreferences.getString("Server","0");
        TxtEcNo.setText(ecno);

        Btn_FinishScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FinishingWork.this, FinishingWorkScan.class);
                startActivity(intent);

            }
        });

        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert();
            }
        });

        try
        {
            // A null connection leaves the list empty and no adapter set, which is why content and
            // the search listener check myAppAdepter for null.
            connect = ConnectionClass.CONN(Server);
            if (connect == null)
            {
                Success = false;
            }
            else
            {
                // Pending means not hollow, cast QC done and finishing not done, within the
                // employee's branch.
                String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,FINISHUPDATEDATE,FINISHTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and CASTQCSTATUS = 'Y' and FINISHSTATUS = 'N' and BRANCODE = ?";

                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();

                if (rs != null)
                {
                    while (rs.next())
                    {
                        try
                        {
                            msg = "Pending List";
                            // Arguments go in as barcode, table name, PROJCODE and finish start
                            // date; the adapter and filter read the third back through
                            // getElementID and the fourth through getFabDate.
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"),rs.getString("TABLEALLOCATENAME"),rs.getString("PROJCODE"),rs.getString("FINISHUPDATEDATE")));
                            Timing = rs.getString("FINISHTIME");
                            // Keyed by the barcode of the row just added; a duplicate barcode
                            // overwrites the earlier cycle time.
                            cycleTimes.put(itemsArrayList.get(itemsArrayList.size() - 1).getBarcode(), Timing);

                            // The adapter wraps itemsArrayList itself, so the one left after the
                            // last row shows every row; a failure in one row logs it, sets msg to
                            // "Found1" and the loop goes on with the next.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, FinishingWork.this);
                            FinishList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            FinishList.setAdapter(myAppAdepter);

                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                            msg="Found1";
                        }
                    }

                    Success = true;
                }
                else
                {
                    msg = "No Record Found";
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
            // Runs whether the query succeeded or threw, so the connection opened here is always
            // handed to ConnectionClass.close.
            ConnectionClass.close(connect);
        }
    }

    @Override
    protected void onDestroy()
    {
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Clears the shared list and reloads it 1000 ms later. It is called once Addvalue or Addvalue1
     * has finished.
     */
    public void content()
    {
        // The list goes blank for the one-second gap, because the adapter holds this same list
        // unless a search filter has swapped in its own copy.
        itemsArrayList.clear();
        if (myAppAdepter != null) {
            myAppAdepter.notifyDataSetChanged();
        }
        rowTimers.cancelAll();
        int time = 1000;
        refresh(time);
    }

    private void refresh(int milliseconds)
    {
        // A Handler made with no looper argument posts to the thread that creates it; content is
        // called from onPostExecute, so the reload runs on the UI thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {

                try {
                    // Same query and row handling as Views; rows are appended to the cleared list,
                    // so after Addvalue1 the completed barcode no longer matches FINISHSTATUS =
                    // 'N' and drops out.
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE, TABLEALLOCATENAME,PROJCODE,FINISHUPDATEDATE,FINISHTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and CASTQCSTATUS = 'Y' and FINISHSTATUS = 'N' and BRANCODE = ?";

                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    msg = "Pending List";
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE"), rs.getString("FINISHUPDATEDATE")));
                                    Timing = rs.getString("FINISHTIME");
                                    cycleTimes.put(itemsArrayList.get(itemsArrayList.size() - 1).getBarcode(), Timing);

                                    myAppAdepter = new MyAppAdepter(itemsArrayList, FinishingWork.this);
                                    FinishList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    FinishList.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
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
                    ex.printStackTrace();
                } finally {
                    ConnectionClass.close(connect);
                }
            }
        };

        handler.postDelayed(runnable, milliseconds);
    }

    // ACTION BAR MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Four menu resources are inflated into one menu, so their items appear together; each
        // findItem comes after the inflate that adds its item.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem action_Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem action_changepassword = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                // Returning true marks the submit as handled; the filtering itself already ran in
                // onQueryTextChange.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters on every keystroke; while no adapter exists, typing has no effect.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        action_Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                Intent intent = new Intent(FinishingWork.this,LogInClass.class);
                // CLEAR_TOP with NEW_TASK, followed by finish, removes this screen so back does
                // not return to it after logout.
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP |intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh restarts this activity rather than calling content, so Views reloads
                // everything; the two overridePendingTransition(0, 0) calls suppress the close and
                // open animations.
                Intent intent = new Intent(FinishingWork.this,FinishingWork.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

                return false;
            }
        });

        action_changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                Intent intent = new Intent(FinishingWork.this, ChangePassword.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP |intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }



/**
 * This inner adapter reads activity fields directly (cycleTimes, Finish_TxtCurrentDate,
 * itemsArrayList, the timer fields). It only works inside this activity.
 */
public class MyAppAdepter extends BaseAdapter
{
    /**
     * The list getCount and getView read; it starts as the list passed in and is replaced by each
     * filter result.
     */
    public List<fablistview2> DESIGNING;
    public Context context;
    /**
     * A copy of the rows as they were when the adapter was built.
     */
    ArrayList<fablistview2> arrayList;
    public Locale getfilter()
    {
        return null ;
    }

    @Override
    public int getCount()
    {
        return DESIGNING.size();
    }

    private MyAppAdepter(List<fablistview2> DESIGNING, Context context)
    {
        this.DESIGNING = DESIGNING;
        this.context = context;
        arrayList = new ArrayList<fablistview2>();
        arrayList.addAll(DESIGNING);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    LayoutInflater inflater;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row has its timer cancelled, but a fresh row view is always inflated, so the
        // recycled view itself is not reused.
        if (view != null) {
            rowTimers.cancel(view.getTag());
        }
        View tracker = getLayoutInflater().inflate(R.layout.fablist, viewGroup, false);

        ViewHolder holder = new ViewHolder();
        holder.Barcode = (TextView) tracker.findViewById(R.id.FabBarCode);
        holder.Table = (TextView) tracker.findViewById(R.id.FabTable);
        holder.Element = (TextView) tracker.findViewById(R.id.FabElement);
        holder.Time = (TextView) tracker.findViewById(R.id.Time);
        holder.FinishDate = (TextView) tracker.findViewById(R.id.FabDate);

        // The "" + prefix turns a null field into the text "null".
        holder.Barcode.setText(("" + DESIGNING.get(position).getBarcode()));
        String codevalue = DESIGNING.get(position).getBarcode();
        holder.Table.setText(("" + DESIGNING.get(position).getTableName()));

        holder.Element.setText(("" + DESIGNING.get(position).getElementID()));

        holder.FinishDate.setText(("" + DESIGNING.get(position).getFabDate()));
        // The same concatenation gives "null" when FINISHUPDATEDATE is null, meaning work has not
        // started; such a row gets no timer, no colour and an empty Time field.
        String getFinishDate = "" + DESIGNING.get(position).getFabDate();
        tracker.setTag(holder);

        if(getFinishDate.equals("null"))
        {

        }
        else
        {
            // Keeps the first 19 characters, the length of a "yyyy-MM-dd HH:mm:ss" value, so any
            // extra tail on the stored text is dropped before parsing.
            if(getFinishDate.length() > 4)
            {
                getFinishDate = getFinishDate.substring(0, 19);
            }
            String date1 = Finish_TxtCurrentDate.getText().toString();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The current time is formatted and parsed back with the same pattern, so d1 is cut to
            // whole seconds; Finish_TxtCurrentDate is updated with the same text.
            String currentDate = simpleDateFormat.format(new Date());
            Finish_TxtCurrentDate.setText(currentDate);
            SimpleDateFormat dsf = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date d1 = null;
            try {
                d1 = df.parse(currentDate);
                startDate = df.parse(getFinishDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // cycleTimes holds each row's own FINISHTIME, keyed by barcode. A null or non-numeric
            // value makes the parse below throw.
            long difference = d1.getTime() - startDate.getTime();
            long totalTime = 0;
            // Cycle time is given in minutes
            int cycletime = Integer.parseInt(cycleTimes.get(codevalue));
            // Example: FINISHTIME "30" gives 30 × 60 × 1000 = 1,800,000 ms; with work started ten
            // minutes ago the difference is 600,000, so 1,200,000 ms remain and the row turns
            // blue.
            long millisInput = cycletime * 60 * 1000;
            // Equal values count as timed out: the remaining time must be strictly positive for
            // the blue countdown.
            if(millisInput > difference)
            {
                totalTime = millisInput-difference;

                holder.Barcode.setTextColor(Color.BLUE);
                holder.Time.setTextColor(Color.BLUE);
                holder.Element.setTextColor(Color.BLUE);
                holder.Table.setTextColor(Color.BLUE);
            }
            else
            {
                holder.Time.setText("Time Out");
            }
            // Checked on the text just set, so only the timed-out branch paints red with white
            // text; a row with time left keeps blue text on the default background.
            if(holder.Time.getText().toString().equals("Time Out"))
            {
                holder.Barcode.setBackgroundColor(Color.RED);
                holder.Time.setBackgroundColor(Color.RED);
                holder.Element.setBackgroundColor(Color.RED);
                holder.Table.setBackgroundColor(Color.RED);

                holder.Barcode.setTextColor(Color.WHITE);
                holder.Table.setTextColor(Color.WHITE);
                holder.Element.setTextColor(Color.WHITE);
                holder.Time.setTextColor(Color.WHITE);
            }

            // Each getView call starts its own timer, kept in rowTimers under the row's holder.
            // A rebound row's timer is cancelled, and all are cancelled on reload and at destroy.
            // With totalTime at 0, CountDownTimer calls onFinish at once and never ticks.
            mTimeLeftInMillis = totalTime;
            mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    mTimeLeftInMillis = (int) millisUntilFinished;

                    // Example: 3,725,000 ms left is 3725 s, so hours 3725 / 3600 = 1, minutes 3725
                    // % 3600 / 60 = 2, seconds 3725 % 60 = 5, shown as "1:02:05"; hours do not
                    // wrap, so 26 hours show as "26:00:00".
                    int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                    int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                    int hours = (int) (mTimeLeftInMillis / 1000) / 3600;
                    final String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

                    int minutes1 = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                    int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                    int hours1 = (int) (mTimeLeftInMillis / 1000) / 3600;
                    // holder is captured from this getView call, so each timer writes only to the
                    // row view it was started for.
                    holder.Time.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1));

                }

                @Override
                public void onFinish() {
                    // mTimerRunning is one flag for all rows: set true after each start and false
                    // when any timer finishes.
                    mTimerRunning = false;
                }
            }.start();
            rowTimers.put(holder, mCountDownTimer);

            mTimerRunning = true;
        }
        return tracker;
    }
    /**
     * The five text views of one row, stored as the row's tag so a timer can be stored under the
     * holder and found again from a recycled view.
     */
    public class ViewHolder
    {
        TextView Barcode;
        TextView Table;
        TextView Element;
        TextView FinishDate;
        TextView Time;

    }
    /**
     * A new Filter on each call; Android runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults result = new FilterResults();
                // Case-insensitive substring match on barcode only, so "ab" matches "XAB12"; it
                // always scans the full itemsArrayList, not the current DESIGNING, so each query
                // starts from every loaded row.
                if (constraint != null && constraint.length() > 0)
                {   ArrayList<fablistview2> filterbarcode = new ArrayList<fablistview2>();
                    for (int i = 0; i < itemsArrayList.size(); i++)
                    {
                        if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase()))

                        {
                            // Matches are copied into new objects, so the filtered list is
                            // separate from itemsArrayList and clearing that list in content
                            // leaves it as it was; getView still finds cycle times because the
                            // barcode is kept.
                            filterbarcode.add(new fablistview2
                                    (itemsArrayList.get(i).getBarcode(),
                                            itemsArrayList.get(i).getTableName(),
                                            itemsArrayList.get(i).getElementID(),
                                            itemsArrayList.get(i).getFabDate()));
                        }
                    }

                    result.count = filterbarcode.size();
                    result.values = filterbarcode;
                }
                else
                {
                    // An empty or null query returns itemsArrayList itself, so the adapter again
                    // shares the activity's list.
                    result.count = itemsArrayList.size();
                    result.values = itemsArrayList;
                }
                return result;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The cast holds because both branches of performFiltering return an ArrayList.
                DESIGNING = (ArrayList<fablistview2>) results.values;
                notifyDataSetChanged();
            }
        };

    }
}

    private void Alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");

        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Without a scanned barcode this only shows a toast and stops.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset first so flags from an earlier barcode cannot drive the decision when this
                // lookup finds nothing or fails.
                UpdateStartDate = null;
                FinishStatus = null;
                FinishingStatus = null;

                try {
                    // Any failure here, including a null connection, shows an error toast and
                    // leaves the fields null, which then also gives "No Record Found".
                    connect = ConnectionClass.CONN(Server);

                    // FinishStatus receives CASTQCSTATUS and FinishingStatus receives
                    // FINISHSTATUS.
                    String query = "Select FINISHUPDATEDATE,CASTQCSTATUS,FINISHSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query",query);
                    ResultSet rs = preparedStatement.executeQuery();

                    // If no row matches, the three status fields stay null.
                    if (rs.next())
                    {
                        UpdateStartDate = rs.getString("FINISHUPDATEDATE");
                        FinishStatus = rs.getString("CASTQCSTATUS");
                        FinishingStatus = rs.getString("FINISHSTATUS");

                        rs.close();
                        preparedStatement.close();
                    }

                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();

                } finally {
                    ConnectionClass.close(connect);
                }
                if (FinishStatus == null) {
                    Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cast QC 'N' shows the previous-stage message; cast QC 'Y' with no start date
                // starts work; a start date with FINISHSTATUS 'N' completes it; FINISHSTATUS 'Y'
                // reports it done; any other cast QC value does nothing.
                if (FinishStatus.equals("N")) {

                    Txt_SteelPreviousStage.setText("Cast Qc Stage Pending..");

                } else if (FinishStatus.equals("Y")) {

                    if (UpdateStartDate == null) {
                        // Written into Txt_UPdateDateTime before the task runs, because Addvalue's
                        // doInBackground reads that text as the value stored in FINISHUPDATEDATE.
                        String date = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(date);

                        new Addvalue().execute("");
                        Toast.makeText(getApplicationContext(), "Work Started..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Finishing work Started for this Barcode");

                        Btn_Update.setEnabled(false);
                        String iscontain = Txt_Alart.getText().toString();
                        SpannableString str = new SpannableString(iscontain);
                        int ecolor = Color.BLUE;
                        // "Finishing work " is 15 characters, so indices 15 to 22 cover exactly
                        // "Started" and only that word turns blue.
                        str.setSpan(new ForegroundColorSpan(ecolor), 15, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(str);

                    } else if (UpdateStartDate != null && FinishingStatus.equals("N")) {
                        String date = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(date);
                        // Addvalue1 stores the same timestamp text as FINISHUPDATEENDDT.
                        new Addvalue1().execute("");
                        Toast.makeText(getApplicationContext(), "Work Completed..", Toast.LENGTH_SHORT).show();
                        Txt_Alart.setText("Finishing work Completed for this Barcode");
                        String iscontain = Txt_Alart.getText().toString();
                        SpannableString str = new SpannableString(iscontain);
                        int ecolor = Color.BLUE;
                        // 15 to 24 covers the nine letters of "Completed".
                        str.setSpan(new ForegroundColorSpan(ecolor), 15, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(str);

                        Btn_Update.setEnabled(false);
                        myAppAdepter.notifyDataSetChanged();

                    } else if (FinishingStatus.equals("Y")) {
                        // Reached only when a start date exists and FINISHSTATUS is not 'N'.
                        Txt_AlreadyUpdated.setText("This Barcode Already Updated..");

                    }
                }

            }
        });
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Back and outside touches do not close the dialog; only yes or no does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Records the finishing start for the scanned barcode; the returned string doubles as status,
     * and onPostExecute treats only the exact text "Added successfully" as success.
     */
    private class Addvalue extends AsyncTask<String, Void, String>
    {
        String BARCODEVALUE,ECNOVALUE;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the barcode is taken as
            // shown when the task starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... params)
        {
            Connection connect = null;
            try {

                connect = ConnectionClass.CONN(Server);
                // Sets who started and when, matched on the trimmed barcode; FINISHSTATUS stays
                // 'N', so after the reload the row stays listed and gains a countdown.
                String Query = "UPDATE  DESIGNING SET   FINISHUPDATEUSER = ?" +
                        ",FINISHUPDATEDATE = ?" +
                        " WHERE BARCODE = ?";

                PreparedStatement pstmt = connect.prepareStatement(Query);
                pstmt.setString(1, TxtEcNo.getText().toString());
                pstmt.setString(2, Txt_UPdateDateTime.getText().toString());
                pstmt.setString(3, BARCODEVALUE.toString().trim());
                int i = pstmt.executeUpdate();
                pstmt.close();
            }

            catch (SQLException ex)
            {
                ex.printStackTrace();
                return ex.getMessage().toString();
            }
            catch (Exception ex) {

                // The exception's message becomes the result and is shown after "Error:" in the
                // alert text and a toast.
                return ex.getMessage().toString();
            }
            finally {
                ConnectionClass.close(connect);
            }
            return "Added successfully";
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.equals("Added successfully"))
            {
                // Success reloads the list through content, which then shows the new start date as
                // a countdown.
                content();
            }
            else
            {
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes the finishing stage; success reloads through content, and the barcode leaves the
     * pending list because its FINISHSTATUS becomes 'Y'.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String>
    {
        String BARCODEVALUE,ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();

        }


        @Override
        protected String doInBackground(String... params)
        {
            Connection connect = null;
            try {
                connect = ConnectionClass.CONN(Server);


                // End user, FINISHSTATUS 'Y' and end date are written in one statement, so the row
                // cannot end up closed without an end date.
                String Query = "UPDATE  DESIGNING SET  FINISHUPDATEENDUSER = ?" +
                        ", FINISHSTATUS = 'Y'"+
                        ", FINISHUPDATEENDDT = ?" +
                        " WHERE BARCODE = ?";

                PreparedStatement pstmt = connect.prepareStatement(Query);
                pstmt.setString(1, TxtEcNo.getText().toString());
                pstmt.setString(2, Txt_UPdateDateTime.getText().toString());
                pstmt.setString(3, BARCODEVALUE.toString().trim());
                int i = pstmt.executeUpdate();
                pstmt.close();
            }

            catch (SQLException ex)
            {
                ex.printStackTrace();
                return ex.getMessage().toString();
            }
            catch (Exception ex) {

                return ex.getMessage().toString();
            }
            finally {
                ConnectionClass.close(connect);
            }
            return "Updated successfully";
        }




        @Override
        protected void onPostExecute(String result)
        {
            // Only the exact text "Updated successfully" counts as success; anything else is an
            // error message shown to the user.
            if (result.equals("Updated successfully")) {
                content();
            } else {
                Txt_Alart.setText("Error:" + result);
                Toast.makeText(getApplicationContext(), "Error:" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
