/*
 * Lets a user scan a group barcode, lists the elements stored under it that are not yet marked
 * received, and marks the ticked ones as received in the database. The scan screen writes the
 * decoded text into this activity's static views. The text watcher on that view then queries
 * DESIGNING, fills the shared static itemsArrayList and binds it to the list through MyAppAdepter.
 * Ticking a row sets the selected flag on its SiteRecList, and the confirm dialog updates each
 * selected barcode. It then reloads the list after a delay, so rows just marked received drop out.
 * The static view fields are assigned in Views(), so the scan screen relies on this activity
 * having been created first.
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
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SiteReceived extends AppCompatActivity {
    Button BtnScan_SiteRecUpdate;
    TextView Txt_UpdatedDate, Txt_EcNo, Txt_Alart;
    /**
     * Static so SiteReceivedScan can write the scanned text here after a decode.
     */
    public static TextView Txt_GroupBarcode;
    ConnectionClass con = new ConnectionClass();
    /**
     * Static so the scan screen can show and enable it once a barcode has been read.
     */
    public static Button Btn_Received;
    String Barcode;
    public static ListView BarcodeList;
    /**
     * ScannerBarcode is looked up by the same id as Txt_GroupBarcode, so both names refer to one
     * view, and its text watcher drives the lookup.
     */
    public static TextView HiddenBarcode, ScannerBarcode;
    Connection connect;
    /**
     * Server is read from preferences on each text change and reused by refresh and the update
     * dialog, so those run against the last value loaded.
     */
    String Server, ScanCode;

    public static MyAppAdepter myAppAdepter;
    /**
     * Shared by the text watcher, the update dialog and refresh; the adapter reads it by
     * reference, so clearing it empties the list on the next redraw.
     */
    public static ArrayList<SiteRecList> itemsArrayList = new ArrayList<>();
    /**
     * Set true once a query returns a result set, and false when no connection could be opened.
     */
    public static Boolean Success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sitereceived);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Views();
    }

    private void Views() {

        BtnScan_SiteRecUpdate = (Button) findViewById(R.id.Btn_SiteReceived);
        Txt_UpdatedDate = (TextView) findViewById(R.id.SiteRec_UpdateDate);
        Txt_EcNo = (TextView) findViewById(R.id.SiteRec_TxtECNo);
        Txt_Alart = (TextView) findViewById(R.id.SiteRec_UpdatedStatus);
        Txt_GroupBarcode = (TextView) findViewById(R.id.SiteRec_TxtBARCODE);
        Btn_Received = (Button) findViewById(R.id.SiteRec_Btn);
        // The button and list stay hidden until a successful scan makes them visible.
        Btn_Received.setVisibility(View.INVISIBLE);
        BarcodeList = (ListView) findViewById(R.id.SiteRec_List);
        BarcodeList.setVisibility(View.INVISIBLE);
        HiddenBarcode = (TextView) findViewById(R.id.SiteRec_Barcode);
        ScannerBarcode = (TextView) findViewById(R.id.SiteRec_TxtBARCODE);
        BtnScan_SiteRecUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SiteReceived.this, SiteReceivedScan.class);
                startActivity(i);
            }
        });
        ScannerBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every text change, so each scan starts from an empty list, shown at once.
                itemsArrayList.clear();
                // The adapter exists only after a first row has been found, hence the null check.
                if (myAppAdepter != null) myAppAdepter.notifyDataSetChanged();
                // Both the user number and the server come from the "EcNo" preferences file; each
                // falls back to "0" when the key is missing.
                SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
                String ecno = prefs.getString("EcNo", "0");
                Server = prefs.getString("Server", "0");
                Txt_EcNo.setText(ecno);
                ScanCode = ScannerBarcode.getText().toString();
                Log.d("Barcode2", ScanCode);

                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Picks the elements logged under the scanned group code whose SECINSTATUS
                        // is 'N', which are the ones not yet received; the code is bound as a
                        // parameter.
                        String Barcode = "Select BARCODE,ELEIDNAME from DESIGNING WHERE LOGBARCODE = ? and SECINSTATUS = 'N'";
                        PreparedStatement st = connect.prepareStatement(Barcode);
                        st.setString(1, ScanCode);
                        ResultSet rs = st.executeQuery();
                        Log.d("a", Barcode);
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new SiteRecList(rs.getString("BARCODE"), rs.getString("ELEIDNAME")));
                                    // A new adapter is built and attached for each row, and each
                                    // one wraps the same list, so the one left after the loop
                                    // covers every row read.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, SiteReceived.this);
                                    BarcodeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    BarcodeList.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            Success = true;

                        }
                        // No rows means the code matched nothing still pending, so the user is
                        // asked to scan again.
                        if (itemsArrayList.isEmpty()) {
                            Toast.makeText(getApplicationContext(),"Scan a Valid Barcode",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on success and failure alike, so the connection is closed even when the
                    // query throws.
                    ConnectionClass.close(connect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Btn_Received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert();
            }
        });
    }


    /**
     * Empties the list and schedules a reload one second later, so rows updated to 'Y' no longer
     * appear.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);

    }

    /**
     * Repeats the scan query after the given delay, using the code still shown in
     * Txt_GroupBarcode, and refills itemsArrayList.
     */
    private void refresh(int milliseconds) {

        // A Handler made with no looper uses the calling thread's looper; called from the dialog
        // click, the query therefore runs on the main thread after the delay.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String Storelist = "Select BARCODE,ELEIDNAME from DESIGNING WHERE LOGBARCODE = ? and SECINSTATUS = 'N'";
                        PreparedStatement st = connect.prepareStatement(Storelist);
                        st.setString(1, Txt_GroupBarcode.getText().toString());
                        ResultSet rs = st.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new SiteRecList(rs.getString("BARCODE"), rs.getString("ELEIDNAME")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, SiteReceived.this);
                                    BarcodeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    BarcodeList.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            Success = true;

                        } else {
                            // A null result set counts as a failed lookup.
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
        // With 1000 from content(), the query runs one second after the update finishes.
        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Three menu resources are inflated into the same menu, so all of their items show
        // together.
        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        MenuItem logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem pass = menu.findItem(R.id.action_changepassword);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SiteReceived.this, LogInClass.class);
                // Clear-top plus new-task, followed by finish(), leaves this screen out of the
                // back stack after logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;

            }
        });
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Refresh closes this screen and opens it anew, with transitions turned off on
                // both sides.
                Intent intent = new Intent(SiteReceived.this, SiteReceived.class);
                // finish() comes before startActivity, and both transition overrides are set to 0,
                // so the reload shows no animation.
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        pass.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SiteReceived.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Asks for confirmation before marking rows received; the dialog cannot be dismissed without
     * choosing yes or no.
     */
    private void Alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SiteReceived.this);
        alertDialog.setTitle("Question");

        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //current date

                        String dateString = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        // The formatted time has two spaces between the date and time and a
                        // trailing space. It is kept in Txt_UpdatedDate and read back from there
                        // as the stored update date.
                        Txt_UpdatedDate.setText(dateString);

                        try {
                            connect = ConnectionClass.CONN(Server);

                            // Walks every listed row. Selected rows get SECINSTATUS 'Y' plus the
                            // user number and time, and each unselected row shows its own "Select
                            // Barcode" toast.
                            int size = itemsArrayList.size();
                            for (int i = 0; i < size; i++) {
                                SiteRecList list = itemsArrayList.get(i);
                                if (list.isSelected()) {
                                    String sql = "UPDATE  DESIGNING SET SECINSTATUS = 'Y' ,  SECINUPDATEUSER = ?," + "SECINUPDATEDATE = ? where BARCODE = ?";
                                    PreparedStatement statement = connect.prepareStatement(sql);
                                    statement.setString(1, Txt_EcNo.getText().toString());
                                    statement.setString(2, Txt_UpdatedDate.getText().toString());
                                    statement.setString(3, list.getSiteBarcode());
                                    statement.executeUpdate();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Select Barcode", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            // On any failure the error text is shown and the method returns. The
                            // finally block still closes the connection, and the success text and
                            // reload are skipped.
                            return;
                        } finally {
                            ConnectionClass.close(connect);
                        }

                        Txt_Alart.setText("Site Received Updated..");
                        String sample = Txt_Alart.getText().toString();
                        Spannable spanText = new SpannableString(sample);
                        // In "Site Received Updated.." indices 13 to 20 are the space and
                        // "Updated", so only that part turns blue; the text must be at least 21
                        // characters or setSpan throws.
                        spanText.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Txt_Alart.setText(spanText);
                        // Disabled until the next scan enables it again.
                        Btn_Received.setEnabled(false);
                        if (myAppAdepter != null) {
                            myAppAdepter.notifyDataSetChanged();
                        }
                        // Reloads the list for the same group code, so rows just set to 'Y' drop
                        // out.
                        content();
                    }

                });

        alertDialog.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }



    /**
     * Runs the same received update as the dialog, but in the background. The values it needs are
     * copied from the views beforehand, so doInBackground does not touch UI widgets.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String TXTUPDATEDATE, TXTECNO, TXTCURRENTDATE, REMARKVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, where reading the text views is allowed.
            TXTUPDATEDATE = Txt_UpdatedDate.getText().toString();
            TXTECNO = Txt_EcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                int size = itemsArrayList.size();
                for (int i = 0; i < size; i++) {
                    SiteRecList list = itemsArrayList.get(i);
                    if (list.isSelected()) {
                        String sql = "UPDATE  DESIGNING SET SECINSTATUS = 'Y' ,  SECINUPDATEUSER = ?," + "SECINUPDATEDATE = ? where BARCODE = ?";
                        PreparedStatement statement = connect.prepareStatement(sql);
                        statement.setString(1, TXTECNO);
                        statement.setString(2, TXTUPDATEDATE);
                        statement.setString(3, list.getSiteBarcode());
                        statement.executeUpdate();
                    }
                }
                // The result is either this fixed text or the exception's message, which
                // onPostExecute compares against.
                return "Added successfully";
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String string) {
            if (string.equals("Added successfully")) {
            } else {

            }
        }
    }


    /**
     * Binds SiteRecList rows to list items, each with barcode, element id and a checkbox tied to
     * the row's selected flag.
     */
    public class MyAppAdepter extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy, so getCount and getView see later changes to
         * itemsArrayList.
         */
        public List<SiteRecList> READY;      //Linear Arraylist
        public Context context;
        ArrayList<SiteRecList> arraylist;
        LayoutInflater inflater;

        MyAppAdepter(List<SiteRecList> rows, Context c) {
            READY = rows;
            context = c;

            // arraylist is a snapshot of the rows taken when the adapter is built.
            arraylist = new ArrayList<SiteRecList>();
            arraylist.addAll(READY);
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return READY.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row; rows are read from READY directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
            final ViewHolder holder;

            LayoutInflater mInflater = getLayoutInflater();

            // A fresh row is inflated on every call, so listeners and tags are always set on a new
            // view.
            convertView = mInflater.inflate(R.layout.sitereclist, parent, false);
            holder = new ViewHolder();

            holder.Barcode = (TextView) convertView.findViewById(R.id.SiteRecBarcode);
            holder.ElementID = (TextView) convertView.findViewById(R.id.SiteRecElementID);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.SiteRec_CheckBox);

            // The checkbox's tag holds its SiteRecList, so a click writes the new checked state
            // straight into that row's data.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    SiteRecList list = (SiteRecList) cb.getTag();
                    list.setSelected(cb.isChecked());

                }
            });

            convertView.setTag(holder);


            holder.Barcode.setText("" + READY.get(position).getSiteBarcode());
            holder.Barcode.setTextColor(Color.BLACK);
            holder.ElementID.setText("" + READY.get(position).getSiteElementID());
            holder.ElementID.setTextColor(Color.BLACK);



            SiteRecList list = READY.get(position);
            // The checked state comes from the data, not the view, so a redrawn row shows what the
            // user ticked earlier.
            holder.checkBox.setChecked(list.isSelected());
            holder.checkBox.setTag(list);


            return convertView;
        }



        public class ViewHolder {
            TextView Barcode, ElementID;

            CheckBox checkBox;
        }

        public Locale getfilter() {
            return null;
        }
    }
}
