/*
 * Lists the hollow-type design rows that have an open machine problem, opens a scanner screen, and
 * marks the scanned barcode's problem as solved. onCreate reads the employee number, branch and
 * server from the "EcNo" preferences and loads the matching rows once into itemsArrayList. It then
 * binds that list through MyAppAdepter. ScannedBarcode and Btn_Update are public static, so code
 * outside this activity can write the barcode and reach the button. Pressing update asks for
 * confirmation and stamps the current time into Txt_CurrentDate. Addvalue then writes the solved
 * status, the employee number and that time back for the barcode.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HollowMachineProblem extends AppCompatActivity
{
    ListView MachineProbList;
    TextView TxtEcNo, Txt_CurrentDate, Txt_Alart, Txt_PreviousStage, Txt_AlreadyUpdate;
    String BRANCH, EMPBRAN, Server, BARCODE, ProductionStatus;
    private MyAppAdepter myAppAdepter;
    private boolean Success = false;
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String Barcode, String_Barcode, String_Table, String_Element, String_Time;

    /**
     * Static, so it can be reached without a reference to this activity; Addvalue takes its text
     * as the barcode key for the update.
     */
    public static TextView ScannedBarcode;
    Button BtnScan;
    /**
     * The adapter's DESIGNING field refers to this same list until a filter publishes another one,
     * so clearing or adding here changes what the list view counts and shows.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    private ArrayList<fablistview2> dataset = new ArrayList<fablistview2>();
    String msg, FabUpdateDate, UpdateStartDate, FabStatus, PROJM, TABLEALLOCATE, TIMEVALU;
    public static Button Btn_Update;
    public String FabBarcode, Timing, Txt_UpdateDate1, UpdatedDate;
    String currentDate;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mCountDownTimer1;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowmechineproblem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MachineProbList = (ListView)findViewById(R.id.HollowMachineProblemList);

        Txt_CurrentDate = (TextView)findViewById(R.id.HMachineProb_TxtUpdateDate);
        TxtEcNo = (TextView)findViewById(R.id.HMachineProb_TxtEcNo);
        Txt_Alart = (TextView)findViewById(R.id.HMachine_TxtAlert);
        Txt_PreviousStage = (TextView)findViewById(R.id.HMachine_TxtPreviousStage);
        Txt_AlreadyUpdate = (TextView)findViewById(R.id.HMachine_TxtAlreadyUpdated);
        ScannedBarcode = (TextView)findViewById(R.id.HMachine_TxtBarcode);

        Btn_Update = (Button)findViewById(R.id.HMachine_BtnUpdated);
        BtnScan = (Button)findViewById(R.id.Btn_HollowMaintenanceScanProb);


        // Missing keys fall back to "0", so Server can be "0" when nothing was saved, and that
        // value is passed to CONN as it is.
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        TxtEcNo.setText(sp.getString("EcNo", "0"));
        BRANCH = sp.getString("EMPBRAN", "0");
        Server = sp.getString("Server", "0");

        try {
            // When CONN returns null nothing is loaded, and the adapter below is built over an
            // empty list.
            connect = ConnectionClass.CONN(Server);
            if (connect != null) {
                try {
                // Only rows with both HOLLOWTYPE and PROBSTATUS equal to 'Y' are listed. Addvalue
                // sets PROBSTATUS to 'N', so a solved barcode drops out of the next load.
                String sql = "Select BARCODE, TABLEALLOCATENAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and  PROBSTATUS = 'Y'  ";
                Statement st = connect.createStatement();
                ResultSet rs = st.executeQuery(sql);
                // A row that throws while being read is skipped and the loop goes on to the next
                // row.
                if(rs != null){ while (rs.next()){ try {
                    msg = "Pending List";
                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("PROJCODE")));} catch (Exception ex) { ex.printStackTrace(); msg = "Found1"; } }}
                else{ msg =  "No Record Found"; }
                } finally { connect.close(); } } }

        catch (Exception ex) { ex.printStackTrace(); }
        // The adapter is built after the load, so its arrayList copy holds the rows loaded here.
        myAppAdepter = new MyAppAdepter(itemsArrayList, HollowMachineProblem.this);
        MachineProbList.setAdapter(myAppAdepter);

        BtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Intent ScanMaintance = new Intent(HollowMachineProblem.this, HollowProblemScan.class);
                startActivity(ScanMaintance);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Nothing is written until the user confirms in the dialog.
             Alert();
            }
        });

    }

    /**
     * The list is emptied at once and refilled about 1000 ms later by refresh.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    private void refresh(int miliSec)
    {
        // The Handler is bound to the calling thread's looper, so the query runs on that thread
        // after the delay and appends rows to the emptied itemsArrayList.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);
                    if (connect != null) {
                        String sql = "Select BARCODE, TABLEALLOCATENAME,PROJCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and  PROBSTATUS = 'Y'  ";
                        Statement st = connect.createStatement();
                        ResultSet rs = st.executeQuery(sql);
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    msg = "Pending List";
                                    itemsArrayList.add(new FabricationList1(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"), rs.getString("PROJCODE")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msg = "Found1";
                                }
                            }
                        } else {
                            msg = "No Record Found";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, miliSec);

    }

    /**
     * The dialog is not cancelable, so the user must answer yes or no.
     */
    private void Alert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set title
        builder.setTitle("Question");
        // set dialog message
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() { // positive button click
            public void onClick(DialogInterface dialog, int id) {

                // The pattern leaves two spaces between the date and the time and one trailing
                // space. This text is written as PROBSOLTIME, and it is set before execute because
                // doInBackground reads Txt_CurrentDate.
                String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                Txt_CurrentDate.setText(timeStamp);
                Addvalue task = new Addvalue();
                task.execute("");




            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { //negative button click
            public void onClick(DialogInterface dialog, int id) {
                // Answering no only shows a toast; nothing is written.
                Toast.makeText(HollowMachineProblem.this.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * The background work returns "Updated" on success or the exception message on failure, and
     * onPostExecute branches on that string.
     */
    private class Addvalue extends AsyncTask<String, Void, String>
    {
        String BARCODEVALUE,ECNOVALUE,LENGTHVALUE,PROJCODEVALUE,WIDTHVALUE,TABLEVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode is captured on the UI thread before the background work starts.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                connect = ConnectionClass.CONN(Server);
                try {
                String query1;
                    //Update
                   query1 = "UPDATE  [DESIGNING ] SET  PROBSTATUS = 'N', PROBSOLUSER = ?, PROBSOLTIME = ? WHERE BARCODE = ?";

                PreparedStatement preparedStatement = connect.prepareStatement(query1);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_CurrentDate.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                // The affected-row count is not checked, so a barcode that matches no row still
                // returns "Updated".
                preparedStatement.executeUpdate();
                preparedStatement.close();
                return "Updated";
                } finally {
                    if (connect != null) {
                        connect.close();
                    }
                }

            } catch (SQLException ex) {
                ex.printStackTrace();
                // The message is returned as the result, so onPostExecute shows it as a long
                // toast.
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Success shows the toasts and the solved message; any other result string is shown as
            // a toast.
            if(result.equals("Updated")) {
                Toast.makeText(HollowMachineProblem.this.getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                Txt_Alart.setText("Machine Problem Solve Updated..!");

                String text = Txt_Alart.getText().toString();
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                // In "Machine Problem Solve Updated..!", index 21 is the space before "Updated"
                // and the end index 29 is exclusive, so " Updated" (indexes 21 to 28) is colored
                // blue.
                spannableString.setSpan(foregroundColorSpan, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Txt_Alart.setText(spannableString);
                Toast.makeText(HollowMachineProblem.this.getApplicationContext(), "QC Fabrication Verification Updated", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HollowMachineProblem.this.getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds one row view per entry of DESIGNING, showing barcode, table name and element ID in
     * black text.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        public List<FabricationList1> DESIGNING;
        ArrayList<FabricationList1> arrayList;
        LayoutInflater inflater;

        private MyAppAdepter(List<FabricationList1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            // arrayList is a copy made at construction, while DESIGNING keeps the list that was
            // passed in.
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows DESIGNING, which publishResults can replace with a filtered list.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself as an Integer, not the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not used; the holder
            // is only attached as the tag.
            View rowView = getLayoutInflater().inflate(R.layout.prodlist, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.ProdBarCode);
            viewHolder.Table = (TextView) rowView.findViewById(R.id.ProdTable);
            viewHolder.Element = (android.widget.TextView) rowView.findViewById(R.id.ProdElement);


            // Appending "" makes a null value show as the text "null".
            viewHolder.Barcode.setText(DESIGNING.get(position).getBarcode() + "");
            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.Table.setText(DESIGNING.get(position).getTableName() + "");
            viewHolder.Table.setTextColor(Color.BLACK);
            viewHolder.Element.setText(DESIGNING.get(position).getElementID() + "");
            viewHolder.Element.setTextColor(Color.BLACK);


            rowView.setTag(viewHolder);

            return rowView;
        }

        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filtered list replaces DESIGNING, so getCount and getView use it from
                    // here on.
                    DESIGNING = (ArrayList<FabricationList1>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<FabricationList1> filteredRows = new ArrayList<FabricationList1>();
                    // Matching is a case-insensitive substring test on the barcode; for example,
                    // the constraint "ab" keeps "XAB12". Each match is copied into a new object.
                    if (constraint != null && constraint.length() > 0) {

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filteredRows.add(new FabricationList1(itemsArrayList.get(i).getBarcode(), itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID()));
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else {
                        results.count = itemsArrayList.size();
                        // An empty or null constraint returns itemsArrayList itself, which
                        // restores the full list.
                        results.values = itemsArrayList;
                    }
                    return results;

                }
            };
        }

        public Locale getfilter() {
            return null;
        }

        public class ViewHolder {
            TextView Element, Barcode, Table;
        }
    }
}
