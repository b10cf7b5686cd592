/*
 * Lists the group barcodes for the user's branch that are hollow, have passed cast QC and still
 * wait for request QC, and lets the user tick some of them and approve them in one step. onCreate
 * reads the employee number, branch and server from shared preferences and loads the list into
 * itemsArrayList. A checkbox adapter shows that list and the search box filters it. Approve makes
 * sure at least one row is ticked, Insert asks for confirmation and stamps the time, and the
 * Update task marks each ticked barcode as approved. When that succeeds, content() empties the
 * list and reloads it after a delay, so approved barcodes drop out of it.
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
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class QCHollowRequest extends AppCompatActivity {
    /**
     * Set to false when a connection or query finds nothing and to true after rows are read; only
     * assignments to it appear here.
     */
    private boolean Success = false;
    /**
     * Holds one entry per group barcode loaded from the database. It is shared by the adapter, the
     * filter, the Approve check and the Update task, and each entry carries its own ticked state.
     */
    private ArrayList<HollowStrandsList> itemsArrayList=new ArrayList<HollowStrandsList>();
    ListView Prod_ListView;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    Button ProdtScan,Approve,Reject;
    String currentDateandTime;
    String BRANCH, Barcode, ChkBarcode, EMPBRAN, Server,Type,PLANINGSTATUS,PRODSTATUS,ProductionStatus,PlanStatus,Worktype,table;
    private MyAppAdepter myAppAdepter;
    /**
     * Public static, so other classes can reach these views without a reference to the activity.
     */
    public static Button  Btn_Update;
    public static TextView ScannedBarcode;
    Spinner WorkTpe,TableName;
    TextView sample,TxtStatus,Txt_date, Txt_EcNo,TeamAllocated,BarcodeStatus,TableID,Txt_HollowType,WorkType,text,Txt_DeptCode;

    public static final int RequestPermissionCode = 1;
    EditText Remarks,Txt_TeamMembersEcNo;
    Button Photo,Recorder;
    ImageView Image;
    String imagepath,PrId,filename,Audiopath,AudFileName;
    FileService fileService;

    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder ;
    MediaPlayer mediaPlayer ;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    OutputStream outputStream;
    ArrayList<HollowStrandsList> rows = itemsArrayList;
    Random random ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcrequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each of the three values falls back to "0" when it has never been saved, and Server and
        // BRANCH then feed the connection and the query below.
        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        String Ec = prefs.getString("EcNo", "0");
        BRANCH=prefs.getString("EMPBRAN","0");
        Server=prefs.getString("Server","0");
        Txt_EcNo.setText(Ec);

        try{
            connect = con.CONN(Server);
            if (connect == null)
            { Success = false;
                Log.d("a","false");}
            else
            {
                Log.d("a","true");
                // GROUP BY returns each GRPBARCODE once, even when several DESIGNING rows share
                // it. A barcode stays listed only while INVBCREQQCSTATUS is 'N', and Update sets
                // it to 'Y'.
                String query = "Select GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTQCSTATUS = 'Y' AND INVBCREQQCSTATUS='N'  and BRANCODE = ? GROUP BY GRPBARCODE ";
                Log.d("query",query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BRANCH);
                ResultSet rs = stmt.executeQuery();
                Log.d("a",query);

                if (rs != null) {

                    while (rs.next()) {
                        try {

                            itemsArrayList.add(new HollowStrandsList(rs.getString("GRPBARCODE")));

                            // Passes itemsArrayList itself to the adapter (no copy), so later
                            // changes to the list show up once notifyDataSetChanged runs.
                            for (int i=0; i<itemsArrayList.size(); i++){

                                myAppAdepter = new MyAppAdepter(itemsArrayList,this);
                                Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                Prod_ListView.setAdapter(myAppAdepter);

                            }
                            // The row that was clicked is only read and logged. Ticking happens
                            // through each row's checkbox listener in getView.
                            Prod_ListView.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long rowId){

                                            HollowStrandsList fullObject = (HollowStrandsList)parent.getItemAtPosition(position);
                                            Log.d("a","country");
                                        }
                                    });
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                    // Reached once the result set is used up, including when it had no rows and
                    // the list stays empty.
                    Success = true;

                }
                else
                { Success = false; }
                // The statement is closed before the connection. Both are skipped if an exception
                // is thrown earlier, because the catch below only prints it.
                stmt.close();
                connect.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the layout's views and sets up the two buttons that have listeners here: Btn_ProdScan
     * opens the scanning screen and Approve starts approval.
     */
    private void Views() {

        ProdtScan = (Button) findViewById(R.id.Btn_ProdScan);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);

        Remarks = (EditText) findViewById(R.id.remark);

        Prod_ListView = (ListView)findViewById(R.id.ProdUpdateList);
        Txt_DeptCode = (TextView) findViewById(R.id.Pro_Dept);
        TableID = (TextView) findViewById(R.id.Prod_TxtTABLE);
        TeamAllocated =(TextView) findViewById(R.id.textTeamAllocate);
        WorkTpe = (Spinner) findViewById(R.id.Spinner_WorkType);
        Txt_date = (TextView) findViewById(R.id.Production_TxtDate);
        Txt_EcNo = (TextView) findViewById(R.id.Production_TxtEcNo);
        TableName = (Spinner) findViewById(R.id.Edit_TableAllocate);
        TxtStatus = (TextView) findViewById(R.id.production_Status);
        Btn_Update = (Button) findViewById(R.id.Production_BtnUpdate);
        Txt_TeamMembersEcNo = (EditText) findViewById(R.id.TeamMembersEcNo);
        Txt_HollowType = (TextView) findViewById(R.id.production_HollowType);
        BarcodeStatus = (TextView) findViewById(R.id.production_BarcodeStatus);
        ScannedBarcode = (TextView) findViewById(R.id.FabList_TxtBARCODE1);
        Photo = (Button) findViewById(R.id.QcFin_Photo);
        Recorder = (Button) findViewById(R.id.Btn_Record);
        sample = (TextView) findViewById(R.id.sample);
        text = (TextView) findViewById(R.id.tv5);
        Image = (ImageView) findViewById(R.id.QcFin_Image);
        fileService = APIUtils.getFileService();

        ProdtScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(QCHollowRequest.this, ProductionScan.class);
                startActivity(intent);
            }
        });

        // Nothing runs unless at least one loaded row is ticked; otherwise a toast asks the user
        // to check element ids.
        Approve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Boolean isselected =false;

                // Looks at the whole itemsArrayList rather than the adapter's current list, so
                // rows ticked and then hidden by a search filter still count.
                for(int i=0;i<itemsArrayList.size();i++){
                    HollowStrandsList row = itemsArrayList.get(i);
                    if(row.isSelected()){
                        isselected=true;
                    }
                }
                if (!isselected) {
                    Log.d("asd","check1");
                    Toast.makeText(QCHollowRequest.this,
                            "Check Element Ids", Toast.LENGTH_SHORT)
                            .show();
                }else{
                    Log.d("asd","check");
                    Insert();
                }
            }
        });
    }

    /**
     * Asks for confirmation in a dialog that can't be dismissed by tapping outside it; only "yes"
     * starts the database update.
     */
    private void Insert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("a","update");
                // The pattern has two spaces between date and time and a trailing space, and the
                // text is stored in the table exactly as formatted.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                currentDateandTime = sdf.format(new Date());
                // currentDateandTime has to be set before execute, because the background task
                // reads it for every row it updates.
                new QCHollowRequest.Update().execute("");
            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }});
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Called after a successful approval. Clearing the list empties the adapter at once when it
     * still points at itemsArrayList (no filter applied), and the reload follows after 1000 ms.
     */
    public void content()
    {
        itemsArrayList.clear();
        refresh(1000);
    }

    // Reloads the pending barcodes after the given delay
    private void refresh(int milliSecond)
    {
        // The Handler runs the delayed reload on the thread that created it, which is the UI
        // thread when called from onPostExecute, so the query below runs on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = con.CONN(Server);
                    if (connect == null)
                    { Success = false;}
                    else
                    {
                        // Same query as in onCreate, so the list shows the same rows a fresh start
                        // would, minus the barcodes just approved.
                        String query = "Select GRPBARCODE from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTQCSTATUS = 'Y' and INVBCREQQCSTATUS='N'  and BRANCODE = ? GROUP BY GRPBARCODE ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, BRANCH);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) {
                            while (rs.next()) {
                                try {

                                    // New entries start unticked unless HollowStrandsList sets
                                    // otherwise, so earlier ticks are not carried over after a
                                    // reload.
                                    itemsArrayList.add(new HollowStrandsList(rs.getString("GRPBARCODE")));
                                    // The adapter is built again for each row read and always
                                    // wraps itemsArrayList, which also drops any search filter
                                    // that was active.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList,QCHollowRequest.this);

                                    Prod_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    Prod_ListView.setAdapter(myAppAdepter);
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
                        stmt.close();
                        connect.close();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, milliSecond);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Four menu resources are inflated into the same menu, and each item is found right after
        // its resource is inflated. findItem returns null if an id is missing, and the setters
        // below would then throw.
        getMenuInflater().inflate(R.menu.refresh,menu);
        MenuItem item =menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view,menu);
        getMenuInflater().inflate(R.menu.search,menu);
        android.view.MenuItem item2 = menu.findItem(R.id.search);
        MenuItem item1 = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem  item0 =menu.findItem(R.id.action_changepassword);

        // Filtering follows every keystroke. Submitting returns true, so the search view does no
        // extra handling.
        SearchView searchView =(SearchView) MenuItemCompat.getActionView(item2);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter exists only after at least one row has loaded, so typing before that
                // does nothing.
                if (myAppAdepter != null)
                    myAppAdepter.getFilter().filter(s);
                return false;
            }
        });

        // Refresh closes this screen and starts it again with no animation in either direction, so
        // onCreate runs the load query again from scratch.
        item.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent= new Intent(QCHollowRequest.this, QCHollowRequest.class);
                QCHollowRequest.this.finish();
                QCHollowRequest.this.overridePendingTransition(0, 0);
                startActivity(intent);
                QCHollowRequest.this.overridePendingTransition(0, 0);
                return false;
            }
        });

        item1.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent= new Intent(QCHollowRequest.this, LogInClass.class);
                // CLEAR_TOP together with NEW_TASK clears the activities above the login screen
                // when it is already in the task, and finish() then closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        item0.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent= new Intent(QCHollowRequest.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows one row per barcode, each with a checkbox that writes straight into the shared
     * HollowStrandsList entry.
     */
    public class MyAppAdepter extends BaseAdapter {

        private int selectedPosition = -1;
        /**
         * The list that is currently shown. It starts as the list passed in and is replaced by
         * each filter result.
         */
        public List<HollowStrandsList> DESIGNING;

        public Context context;
        LayoutInflater inflater;
        /**
         * A copy of the starting contents. The filter below reads itemsArrayList instead.
         */
        ArrayList<HollowStrandsList> arrayList;

        private MyAppAdepter(List<HollowStrandsList> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<HollowStrandsList>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the current list, so after filtering only the matching rows are drawn.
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

        public class ViewHolder {
            TextView Barcode,Element,Table,brandcode,AllocateTableName;
            CheckBox checkBox;

        }

        /**
         * Inflates a new row every time instead of reusing the view passed in. The checkbox's
         * ticked state comes from the model, so ticks survive scrolling and filtering.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = QCHollowRequest.this.getLayoutInflater().inflate(R.layout.hollowstrandslist, parent, false);

            holder.Barcode = (TextView) view.findViewById(R.id.StrandsReadyList_GrbBarcode);

            holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBoxStrandsReadyList);
            view.setTag(holder);
            view.setTag(holder);

            // The tag is set further down, before the row is returned, so by the time the user
            // taps, the checkbox always carries its row object.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    HollowStrandsList row = (HollowStrandsList) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            holder.Barcode.setText(""+DESIGNING.get(position).getGrbBarcode());
            holder.Barcode.setTextColor(Color.BLACK);

            HollowStrandsList row = DESIGNING.get(position);
            holder.checkBox.setChecked(row.isSelected());
            holder.checkBox.setTag(row);

            return view;

        }

        public Locale getfilter() {
            return null;
        }


        /**
         * Returns a new Filter on each call; the search box builds one for every keystroke.
         */
        public Filter getFilter()

        {
            final Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the shown list for the result, then redraws, so getCount and getView
                    // read the filtered rows.
                    DESIGNING = (ArrayList) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<HollowStrandsList> filteredRows = new ArrayList<>();

                    // The match ignores case and is a substring test. For example, "ab" matches
                    // "XAB12" because "XAB12".contains("AB") is true, while an empty query brings
                    // back the whole itemsArrayList.
                    if (constraint != null && constraint.length() > 0) {
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Matches are the entries in itemsArrayList themselves, so ticks
                                // made on them are what Approve and Update check.
                                filteredRows.add(itemsArrayList.get(i));
                            }
                        }
                        results.count = filteredRows.size();
                        results.values = filteredRows;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }
    /**
     * Runs the approval updates off the UI thread and reports the outcome through its returned
     * message.
     */
    private class Update extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... status) {

            connect = con.CONN(Server);
            try {
                // A failure message is returned when the connection failed or an update threw, so
                // onPostExecute reports success and reloads only when every row updated.
                if (connect == null) {
                    Log.d("z","fail");
                    Success = false;
                    return "Approval failed";
                } else {
                    int i=0;
                    Log.d("a","update1");

                    Log.d("a","update2");
                    // Walks all of itemsArrayList, not just the filtered rows, so every ticked
                    // barcode is approved whether it is visible or not.
                    for(i=0;i<itemsArrayList.size();i++){
                        HollowStrandsList row = itemsArrayList.get(i);
                        if (row.isSelected()) {
                            Log.d("a","update3");
                            // Updates every DESIGNING row with this group barcode, recording the
                            // employee number from the screen and the time taken in Insert.
                            String query1 = "UPDATE DESIGNING SET  INVBCREQQCSTATUS = 'Y' "+
                                    ",INVBCREQQCUPUSER = ?" +
                                    ",INVBCREQQCUPDATE = ?   where GRPBARCODE = ? ";

                            Log.d("query", query1);
                            PreparedStatement preparedStatement1 = connect.prepareStatement(query1);
                            preparedStatement1.setString(1, Txt_EcNo.getText().toString());
                            // The date is bound as text, in the format produced by the
                            // SimpleDateFormat in Insert.
                            preparedStatement1.setString(2, currentDateandTime);
                            preparedStatement1.setString(3, row.getGrbBarcode());
                            preparedStatement1.executeUpdate();
                            preparedStatement1.close();

                        }
                        else{
                            Log.d("z","check9");
                        }

                    }



                }
                // Runs only after all updates finished. If one throws, the catch returns at once,
                // and updates already run stay applied.
                connect.close();
            } catch (Exception ex) {
                Log.d("z","check10");
                return "Approval failed";
            }
            return "Added successfully";
        }

        @Override
        protected void onPostExecute(String msg) {
            sample.setVisibility(View.VISIBLE);
            // Compares against the exact success string returned by doInBackground; any other text
            // is shown as it is.
            if(msg.equals("Added successfully")){
                sample.setText("Approval  Successfully");
                // Starts the delayed reload, then redraws the adapter, which at that point is
                // showing the list content() just cleared.
                QCHollowRequest.this.content();
                myAppAdepter.notifyDataSetChanged();

            } else {
                sample.setText(msg);
            }
        }

    }
}
