/*
 * Lists the precast items of the signed-in branch whose stock yard stage is done but whose QC
 * stage is pending, and lets the user confirm a scanned barcode as Good or Bad. Views reads the
 * branch and server from the "EcNo" preferences, loads matching DESIGNING rows into itemsArrayList
 * and rowTimings, and binds them to MyAppAdepter. Each row gets a countdown from its
 * STKYARD1UPDATEENDDT plus its own QCTIME minutes. The update button opens Alert, which re-reads
 * the scanned barcode's statuses and then starts Addvalue (Good) or Addvalue1 (Bad). When either
 * task finishes, content clears the list and refresh reloads it after one second.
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
import android.widget.ArrayAdapter;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QCStockYard extends AppCompatActivity {
    /**
     * Holds the QCTIME of the last row read by a list load, or of the barcode looked up in Alert;
     * each row's countdown uses rowTimings instead.
     */
    public String Timing;

    private MyAppAdepter myAppAdepter;
    ListView QcStkListView;
    Button QcStkScan;
    TextView Txt_UpdatedTime, Txt_CurrentTime, Txt_DeptCode, Txt_UPdateDateTime, TxtEcNo, Txt_Alart, Txt_PreviousStage, Txt_AleadyUpdated;
    String EMPBRAN, Server, StockYardStatus, QcStockYardStatus;
    String RackBarcode, Txt_StkYrdEndDate;
    public static Button Btn_Update;
    public static TextView ScannedBarcode;
    Spinner Remark;
    String Txt_Barcode;
    String Barcode;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    private CountDownTimer mCountDownTimer;
    /**
     * Tracks the countdown started for each list position, so a redrawn row can cancel its earlier
     * timer and onDestroy can stop them all.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Maps each loaded barcode to its QCTIME string; a barcode that appears twice keeps the value
     * of its later row.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    Connection connect;
    ConnectionClass con = new ConnectionClass();


    /**
     * Records whether the last list load got a connection and a result set; nothing shown reads
     * it.
     */
    private boolean Success = false;

    /**
     * The list shared by the adapter, the filter and content; it is appended to on each load, so
     * content clears it before refresh reloads it.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcstockyard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void Views() {
        QcStkScan = (Button) findViewById(R.id.Btn_QCStkScan);
        QcStkListView = (ListView) findViewById(R.id.QCStkUpdateList);

        Txt_UpdatedTime = (TextView) findViewById(R.id.QcStkYrd_TxtUpdatedTime);
        Txt_CurrentTime = (TextView) findViewById(R.id.QcStkYrd_TxtCurrentTime);
        Txt_DeptCode = (TextView) findViewById(R.id.QcStkYrd_Dept);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.QcStockYard_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.QcStockYard_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.QcStockYard_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.QcStockYard_PreviousStage);
        Remark = (Spinner) findViewById(R.id.Spinner_QcStockYardRemark);
        Txt_AleadyUpdated = (TextView) findViewById(R.id.QcStockYard_AlreadyUpdated);


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.RemarkType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Remark.setAdapter(adapter);
        Remark = (Spinner) findViewById(R.id.Spinner_QcStockYardRemark);

        ScannedBarcode = (TextView) findViewById(R.id.QcStockYard_TxtBARCODE);
        Barcode = ScannedBarcode.getText().toString();

        Btn_Update = (Button) findViewById(R.id.QcStockYard_BtnUpdate1);

        // The update button stays disabled while the scanned-barcode label still shows the literal
        // text "BARCODE".
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);

        }

        // Both the branch code and the server come from the "EcNo" preferences; each falls back to
        // "0" when the key is missing.
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecNo = sp.getString("EcNo", "0");
        EMPBRAN = sp.getString("EMPBRAN", "0");
        Server = sp.getString("Server", "0");

        TxtEcNo.setText(ecNo);
        Txt_DeptCode.setText(ecNo);

        try {
            // The list query runs here, during onCreate, and is repeated unchanged in refresh.
            connect = ConnectionClass.CONN(Server); // Connect to database
            if (connect == null) {
                Success = false;
            } else {

                // Picks the rows where STKYARD1STATUS is 'Y' and STKYRDQC1STATUS is 'N', limited
                // to non-hollow items of the user's branch; this is the same set Alert treats as
                // ready for QC.
                String query = "Select BARCODE, RACKNO,RACKNAME,STKYARD1UPDATEENDDT," +
                        "QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYRDQC1STATUS = 'N' and STKYARD1STATUS = 'Y'  and BRANCODE = ? ";
                String rackUpdate = "select RACKNAME from MASTER_RACK where RACKBARCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                PreparedStatement stmt1 = connect.prepareStatement(rackUpdate);
                stmt1.setString(1, RackBarcode);
                ResultSet rs = stmt.executeQuery();
                stmt1.executeQuery();
                if (rs != null) {

                    // The adapter is rebuilt and reattached after every row, so the adapter left
                    // in place covers all rows read; with no rows, no adapter is set.
                    while (rs.next()) {
                        try {

                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("RACKNO"), rs.getString("RACKNAME"), rs.getString("STKYARD1UPDATEENDDT")));
                            RackBarcode = rs.getString("RACKNO");
                            Txt_Barcode = rs.getString("BARCODE");
                            Timing = rs.getString("QCTIME");
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCStockYard.this);
                            QcStkListView.setChoiceMode(QcStkListView.CHOICE_MODE_MULTIPLE);
                            QcStkListView.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                stmt.close();
                stmt1.close();
                connect.close();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Opens the scan screen; the scanned value is read back from the static ScannedBarcode
        // label.
        QcStkScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QCStockYard.this, QCStockYardScan.class);
                startActivity(intent);
            }
        });

        // Every update goes through the confirmation dialog in Alert.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();
            }
        });
    }

    /**
     * Confirms the update and then decides from the barcode's current database statuses and the
     * chosen remark which update task, if any, to run. The dialog can't be dismissed by tapping
     * outside it.
     */
    private void Alert() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                // The toast does not stop the flow: an empty barcode still goes to the lookup,
                // matches no row, and so leaves both statuses empty.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString()))
                {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();

                }
                try {
                    // The lookup reads the stock yard end date, QCTIME and both stage statuses for
                    // the scanned barcode.
                    StockYardStatus = "";
                    QcStockYardStatus = "";
                    connect = ConnectionClass.CONN(Server); // Connect to database
                    String queryDate = "Select STKYARD1UPDATEENDDT,QCTIME,STKYARD1STATUS," +
                            "STKYRDQC1STATUS from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement stmtDate;
                    stmtDate = connect.prepareStatement(queryDate);
                    stmtDate.setString(1, ScannedBarcode.getText().toString());

                    Log.e("query",queryDate);
                    ResultSet rsDate = stmtDate.executeQuery();
                    if (rsDate.next()) {
                        Txt_StkYrdEndDate = rsDate.getString("STKYARD1UPDATEENDDT");
                        Timing = rsDate.getString("QCTIME");
                        StockYardStatus = rsDate.getString("STKYARD1STATUS");
                        QcStockYardStatus = rsDate.getString("STKYRDQC1STATUS");
                    }
                    rsDate.close();
                    stmtDate.close();
                    connect.close();

                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Both statuses are reset before the lookup, so a failed lookup or a barcode with no
                // row matches none of the branches below. The update branches run only while the
                // QC stage is pending, so an already-updated barcode reaches the message below.
                if (StockYardStatus.equals("N")) {
                    Txt_PreviousStage.setText("Stock Yard  Stage Pending ..");
                }

                else if (StockYardStatus.equals("Y") && !"Y".equals(QcStockYardStatus) && Remark.getSelectedItem().equals("Good")) {

                    // This timestamp is written to Txt_UPdateDateTime before the task starts,
                    // because Addvalue reads that label as the QC update date.
                    String date_currentTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(date_currentTime);
                    Addvalue addvalue = new Addvalue();                                                                     //Execute connect with database
                    // The update runs in the background. The status text below appears as soon as
                    // it starts; a failed update replaces it with its error. The list is reloaded
                    // once the update has finished.
                    addvalue.execute("");
                    Txt_Alart.setText("Qc Stockyard Details Updated..");
                    String s2 = Txt_Alart.getText().toString();
                    SpannableString spans = new SpannableString(s2);
                    // Offsets 21 to 30 cover "Updated.." in the 30-character message, which is
                    // shown in blue; shortening the message below 30 characters would make setSpan
                    // throw.
                    spans.setSpan(new ForegroundColorSpan(Color.BLUE), 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(spans);
                    Btn_Update.setEnabled(false);
                }

                else if (StockYardStatus.equals("Y") && !"Y".equals(QcStockYardStatus) && Remark.getSelectedItem().equals("Bad"))
                {
                    // Addvalue1 does not read the timestamp, but it is still shown to the user.
                    String date_currentTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(date_currentTime);
                    Addvalue1 addvalue = new Addvalue1();                                                                                           //Execute connect with database
                    addvalue.execute("");
                    Txt_Alart.setText("Qc Stockyard Details Updated..");
                    String s2 = Txt_Alart.getText().toString();
                    SpannableString spans = new SpannableString(s2);
                    spans.setSpan(new ForegroundColorSpan(Color.BLUE), 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(spans);
                    Btn_Update.setEnabled(false);
                    // This only redraws the current rows; the reload after the task finishes is
                    // what removes the item from the list.
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }
                }
                else if (QcStockYardStatus.equals("Y")) {
                    Txt_AleadyUpdated.setText("This Barcode Already Updated..");
                    Txt_AleadyUpdated.setTextColor(Color.RED);
                }

            }
        });
        // Declining only shows a toast; no query runs.
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Clears the shared list at once and reloads it one second later; both update tasks call this
     * after their result is shown.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Repeats the list query from Views after the given delay. The Handler is bound to the calling
     * thread's looper, so when it is called from onPostExecute the reload runs on the UI thread.
     */
    private void refresh(int milliSecond) {
        final Handler Handler = new Handler();
        Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server); // Connect to database
                    if (connect == null) {
                        Success = false;
                    } else {

                        String query = "Select BARCODE, RACKNO,RACKNAME,STKYARD1UPDATEENDDT," +
                                "QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYRDQC1STATUS = 'N' and STKYARD1STATUS = 'Y'  and BRANCODE = ? ";
                        String rackUpdate = "select RACKNAME from MASTER_RACK where RACKBARCODE = ?";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        PreparedStatement stmt1 = connect.prepareStatement(rackUpdate);
                        stmt1.setString(1, RackBarcode);
                        ResultSet rs = stmt.executeQuery();
                        stmt1.executeQuery();
                        if (rs != null) {

                            // Rows are appended to itemsArrayList, which content has just emptied,
                            // so a reload does not duplicate entries.
                            while (rs.next()) {
                                try {

                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("RACKNO"), rs.getString("RACKNAME"), rs.getString("STKYARD1UPDATEENDDT")));
                                    RackBarcode = rs.getString("RACKNO");
                                    Txt_Barcode = rs.getString("BARCODE");
                                    Timing = rs.getString("QCTIME");
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCStockYard.this);
                                    QcStkListView.setChoiceMode(QcStkListView.CHOICE_MODE_MULTIPLE);
                                    QcStkListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                        stmt.close();
                        stmt1.close();
                        connect.close();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }, milliSecond);

    }

    // Marks the scanned barcode as QC-passed in the DESIGNING table
    private class Addvalue extends AsyncTask<String, Void, String> {
        String msg = "";
        String BARCODEVALUE, ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode is captured on the UI thread before the background work starts, so later
            // scans don't change which row is updated.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server); // Connect to database
                // Sets STKYRDQC1STATUS to 'Y' and records the user's EC number and the shown
                // update timestamp for the barcode.
                String query = "UPDATE  [DESIGNING ] SET  STKYRDQC1STATUS = 'Y', [STKYRDQC1UPDATEUSER] = ?, [STKYRDQC1UPDATEDATE] = ? WHERE BARCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, TxtEcNo.getText().toString());
                stmt.setString(2, Txt_UPdateDateTime.getText().toString());
                // The barcode is trimmed so that stray spaces from the label don't stop the WHERE
                // clause from matching.
                stmt.setString(3, BARCODEVALUE.toString().trim());
                stmt.executeUpdate();
                stmt.close();
                connect.close();
                msg = "Updated";
            } catch (SQLException ex) {
                ex.printStackTrace();
                msg = "" + ex.getMessage().toString();
            } catch (Exception ex) {
                msg = "" + ex.getMessage().toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // "Updated" is the success marker; any other text is an exception message and replaces
            // the status text in Txt_Alart.
            if (msg.equals("Updated")) {
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
            } else {
                Txt_Alart.setText(msg);
            }
            content();
        }
    }

    // Sends the scanned barcode back to the stock yard stage
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String msg = "";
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
                Connection connect = ConnectionClass.CONN(Server); // Connect to database
                // Sets STKYARD1STATUS back to 'N' and leaves the QC status as it is, so the item
                // drops out of this list.
                String query = "UPDATE  [DESIGNING ] SET  STKYARD1STATUS = 'N'  WHERE BARCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BARCODEVALUE.toString().trim());
                stmt.executeUpdate();
                stmt.close();
                connect.close();
                msg = "Updated";
            } catch (SQLException ex) {
                ex.printStackTrace();
                msg = "" + ex.getMessage().toString();
            } catch (Exception ex) {
                msg = "" + ex.getMessage().toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // The same success check as Addvalue; the list is reloaded whether or not the update
            // succeeded.
            if (msg.equals("Updated")) {
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
            } else {
                Txt_Alart.setText(msg);
            }
            content();
        }
    }

    /**
     * Shows one row per item with its barcode, rack values, stock yard end date and a live QC
     * countdown, and filters rows by barcode.
     */
    public class MyAppAdepter extends BaseAdapter {  //class for view the barcode items

        public List<fablistview2> DESIGNING;
        public Context context;
        ArrayList<fablistview2> arraylist;

        /**
         * DESIGNING is the list the rows are drawn from; it starts as the caller's list and is
         * replaced by the filter's results.
         */
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arraylist = new ArrayList<fablistview2>();
            arraylist.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows DESIGNING, so after filtering only the matching rows are shown.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        LayoutInflater inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            final ViewHolder finalViewHolder = new ViewHolder();

            // A new row view is inflated on every call, and convertView is never reused, so each
            // redraw also starts a new timer for that position.
            rowView = getLayoutInflater().inflate(R.layout.fablist, parent, false);

            finalViewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode);
            finalViewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
            finalViewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
            finalViewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
            finalViewHolder.Date = (TextView) rowView.findViewById(R.id.FabDate);
            finalViewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String barcode = DESIGNING.get(position).getBarcode();
            finalViewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            finalViewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            finalViewHolder.Time.setText("00:00");
            finalViewHolder.Date.setText("" + DESIGNING.get(position).getFabDate());
            String currentTime = "";
            String dbTime = "";
            String lsttmimg = "";

            // Concatenating with "" turns a null date into the text "null", which the next check
            // uses to skip the countdown for rows without a stock yard end date.
            lsttmimg = "" + DESIGNING.get(position).getFabDate();

            rowView.setTag(finalViewHolder);
            if (!lsttmimg.equals("null")) {


                // Only the first 19 characters are kept, which is the length of the "yyyy-MM-dd
                // HH:mm:ss" pattern it is parsed with.
                if (lsttmimg.length() > 4) {
                    dbTime = lsttmimg.substring(0, 19);
                }

                currentTime = Txt_CurrentTime.getText().toString();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Txt_CurrentTime is overwritten with the current time, so the label shows when
                // the last row was drawn.
                currentTime = sdf1.format(new Date());
                Txt_CurrentTime.setText(currentTime);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date currentTimeDate = null;
                Date dbTimeDate = null;

                try {
                    currentTimeDate = formatter2.parse(currentTime);
                    dbTimeDate = formatter2.parse(dbTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Elapsed milliseconds since the stock yard stage ended.
                long diffInMs = currentTimeDate.getTime() - dbTimeDate.getTime();
                // QCTIME is read as whole minutes and turned into a window in milliseconds. For
                // example, "30" gives 30 * 60 = 1800 s, which is 1,800,000 ms. rowTimings holds
                // each loaded row's own QCTIME, keyed by barcode.
                // A null or non-numeric value throws NumberFormatException, and nothing in getView
                // catches it.
                long ss = Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60;
                long Twentyhours = ss * 1000;

                long mMillisUntilFinished = 0;

                // The row stays blue while time is left. For example, an end time of 10:00:00 seen
                // at 10:20:00 gives 1,200,000 ms elapsed; with a 30-minute QCTIME the window is
                // 1,800,000 ms, so 600,000 ms remain.
                if (Twentyhours > diffInMs) {
                    long Twentyhours1 = Twentyhours;
                    long newTime2 = (diffInMs);
                    mMillisUntilFinished = Twentyhours1 - newTime2;
                    finalViewHolder.Barcode.setTextColor(Color.BLUE);
                    finalViewHolder.Time.setTextColor(Color.BLUE);
                    finalViewHolder.Element.setTextColor(Color.BLUE);
                    finalViewHolder.Table.setTextColor(Color.BLUE);

                } else {
                    finalViewHolder.Time.setText("Time Out");
                }

                // A timed-out row is shown white on red; the check reads the label text just set
                // in the else branch above.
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

                // For a timed-out row this stays 0, and a CountDownTimer of 0 ms finishes without
                // ticking, so "Time Out" stays on screen.
                mTimeLeftInMillis = mMillisUntilFinished;

                // A timer is started on every getView call, once the row's earlier timer is
                // cancelled. mCountDownTimer keeps only the latest one.
                rowTimers.cancel(position);
                // Ticks once a second and writes the remaining time into this row's own Time
                // label, which each timer captures through finalViewHolder.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        // For 600,000 ms remaining: 600 s gives 0 hours, (600 % 3600) / 60 = 10
                        // minutes and 0 seconds, shown as "0:10:00".
                        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

                        int minutes1 = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);

                        finalViewHolder.Time.setText(timeLeftFormatted);

                        // Every running row writes to the same "CompletedTime" key, so the stored
                        // value is whichever row ticked last.
                        SharedPreferences.Editor EditIcesid = getSharedPreferences("FabTime", MODE_PRIVATE).edit();
                        EditIcesid.putString("CompletedTime", finalViewHolder.Time.getText().toString());
                        EditIcesid.commit();


                    }

                    @Override
                    public void onFinish() {
                        // mTimerRunning is shared by all rows, so it shows only the state of the
                        // timer that changed it last.
                        mTimerRunning = false;
                    }
                }.start();
                // The timer is recorded under its position so the next getView for that row, or
                // onDestroy, can cancel it.
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;
            }
            return rowView;
        }


        //class for filter the  items from listview
        public Filter getFilter() {
            // Filters by a case-insensitive substring of the barcode. For example, the query "ab"
            // keeps "XAB12" but not "X12".
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    // Filtering always starts from the full itemsArrayList, not from the rows
                    // shown now, so a shorter query can bring rows back.
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<fablistview2> filteredRows = new ArrayList<fablistview2>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains((charSequence.toString().toUpperCase()))) {
                                // Matches are copied into new row objects, built in the same
                                // constructor order as the database load.
                                filteredRows.add(new fablistview2(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getFabDate()));
                            }
                        }
                        filterResults.count = filteredRows.size();
                        filterResults.values = filteredRows;
                    } else {
                        filterResults.count = itemsArrayList.size();
                        // An empty or null query returns the shared list itself, so later changes
                        // to itemsArrayList also show through DESIGNING.
                        filterResults.values = itemsArrayList;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                    // Swapping DESIGNING and notifying redraws the list, which also restarts the
                    // countdowns of the shown rows.
                    DESIGNING = (ArrayList<fablistview2>) filterResults.values;
                    MyAppAdepter.this.notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }

        public class ViewHolder {
            TextView Barcode, Table, Element, Time, Date;
        }
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before the activity is torn down so their ticks don't write to
        // views that are gone.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into the same menu; each item is looked up only after
        // the resource that holds it has been inflated.
        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        MenuItem Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem ChangePasswor = menu.findItem(R.id.action_changepassword);


        // The search box filters only once an adapter exists, that is, after at least one row has
        // loaded.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is done on every change of text; submitting does nothing more.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCStockYard.this, LogInClass.class);
                // Returns to the login screen and clears the activities above it, then closes this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        //Refresh the Page
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refreshing restarts this activity with no transition, so onCreate runs the list
                // query again from the start.
                Intent i = new Intent(QCStockYard.this, QCStockYard.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        ChangePasswor.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the change-password screen with the same flags as logout and closes this
                // activity.
                Intent intent = new Intent(QCStockYard.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
