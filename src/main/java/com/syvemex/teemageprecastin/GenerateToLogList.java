/*
 * Screen that lists vehicle numbers ready to be logged for the user's branch, lets the user tick
 * one, photograph it and record a log entry. On creation DetailsList loads matching VEHICLENO
 * values from the DESIGNING table into itemsArrayList. MyAppAdepter shows that list with a check
 * box per row and writes each tick back into its GTLList. The log button needs a ticked row and a
 * photo path; it bumps the shared LOGENTRYNO counter and asks for confirmation. On yes the photo
 * is renamed and uploaded through FileService, and Addvalue writes the entry number, remark, date,
 * user and image name to the selected rows before the screen restarts itself.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateToLogList extends AppCompatActivity {
    private static final int CAM_REQUEST = 1313;
    /**
     * Request code passed with the camera intent; onActivityResult checks only the result code,
     * not this value.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    ConnectionClass con = new ConnectionClass();
    private MyAppAdepter myAppAdepter;
    private boolean Success = false;
    ListView GTL_ListView;
    Button Btn_GTL,Btn_TakePhoto;
    ImageView Vehicle_Image;
    Connection connect;
    /**
     * Server and EMPBRAN come from shared preferences. CurrentImagePath is set by CaptureImage and
     * replaced by the renamed path. EntryNo holds the counter read back by the log button, and
     * Rename is the uploaded file name that Addvalue stores.
     */
    String Server, EMPBRAN, CurrentImagePath,NewEntryNo,EntryNo,StockYrdQc, imagepath,Rename,filename;
    /**
     * globalInc counts ticked boxes across the list and is used to stop a second box being ticked.
     */
    int globalInc,LogEntryNo;
    EditText remark;
    TextView Txt_UpdateDate,Txt_EcNo,Txt_LogEntryNo,Txt_DeptCode,Txt_StkYrdQcStatus;
    File storageDir;
    /**
     * Shared by DetailsList, which fills it, the adapter, which shows it and stores each tick on
     * its items, and the log button and Addvalue, which scan it for selected rows.
     */
    private ArrayList<GTLList> itemsArrayList = new ArrayList<GTLList>();
    OutputStream outputStream;
    FileService fileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generatetolog);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d("a", "start");
        // Views reads preferences, wires the buttons and starts the list load, so every later step
        // depends on it running here.
        Views();
        Log.d("a", "start2");

    }

    /**
     * Id's initialize
     */
    private void Views() {
        Log.d("a", "check");
        // Each value falls back to "0" when its key is absent from the EcNo preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNo = sharedPreferences.getString("EcNo", "0");
        Server = sharedPreferences.getString("Server", "0");
        Log.d("a", EMPBRAN = sharedPreferences.getString("EMPBRAN", "0"));

        GTL_ListView = findViewById(R.id.GTLList);
        Btn_GTL = findViewById(R.id.Btn_GenerateToLog);
        Vehicle_Image = findViewById(R.id.LogImage_ImageView);
        Btn_TakePhoto = findViewById(R.id.Btn_GTLTakePic);
        Txt_UpdateDate = findViewById(R.id.LogUpdate_TxtDate);
        Txt_EcNo = findViewById(R.id.LogUpdate_TxtEcNo);
        Txt_LogEntryNo = findViewById(R.id.LogUpdate_TxtLogEntryNo);
        Txt_DeptCode = findViewById(R.id.LogUpdate_Dept);
        Txt_StkYrdQcStatus = findViewById(R.id.LogUpdate_StkYrdQcStatus);
        remark = findViewById(R.id.remark);
        fileService = APIUtils.getFileService();

        GTL_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the position itself, so the toast shows the row index rather
                // than the vehicle number.
                Object o = parent.getAdapter().getItem(position);
                Toast.makeText(GenerateToLogList.this, "You clicked " + o.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        Btn_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the tap only requests it, with request code 15; the
                // photo is taken on a tap after permission is granted.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    CaptureImage();
                }
            }

        });
        Txt_EcNo.setText(EcNo);
        Txt_DeptCode.setText(EcNo);

        // The list loads in the background; until it finishes itemsArrayList is empty, so the log
        // button reports that nothing is ticked.
        DetailsList det1 = new DetailsList();
        det1.execute("");


        Btn_GTL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean anySelected = false;


                for (int i = 0; i < itemsArrayList.size(); i++) {
                    GTLList row = itemsArrayList.get(i);
                    if (row.isSelected())
                        anySelected = true;
                }

                if (!anySelected) {
                    Toast.makeText(GenerateToLogList.this, "Check Element Id", Toast.LENGTH_SHORT).show();
                }
                else if(CurrentImagePath==null){
                    Toast.makeText(GenerateToLogList.this,"Pick the Image...",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // The counter is incremented first and then read back, so EntryNo gets the
                        // new value: if LOGENTRYNO is 41 it becomes 42, and 42 is used.
                        connect = ConnectionClass.CONN(Server);
                        PreparedStatement pre = connect.prepareStatement("Update MASTER_YEARCHANGE set LOGENTRYNO = LOGENTRYNO+1");
                        pre.executeUpdate();
                        pre.close();

                        PreparedStatement select = connect.prepareStatement("select LOGENTRYNO from MASTER_YEARCHANGE ");
                        Log.e("query", "select LOGENTRYNO from MASTER_YEARCHANGE ");
                        ResultSet rs = select.executeQuery();
                        if (rs.next()) {
                            // The new counter is shown in Txt_LogEntryNo and copied from there
                            // into EntryNo; when no row comes back, EntryNo keeps its earlier
                            // value.
                            Txt_LogEntryNo.setText(rs.getString("LOGENTRYNO"));
                            EntryNo = Txt_LogEntryNo.getText().toString();
                        }
                        rs.close();
                        select.close();
                        // Alert only shows the dialog; the update happens when the user answers
                        // yes, after this connection has been closed in finally.
                        Alert();
                        } catch (SQLException e) {
                        Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    } finally {
                        ConnectionClass.close(connect);
                    }

                }
            }
        });
    }


    /**
     * To pick image from camera
     */
    private void CaptureImage() {
        try {
            // The timestamp only prefixes the name, and createTempFile adds its own unique part
            // before the .jpg suffix.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // The path is kept before the camera starts because the camera writes the image to
            // this file and onActivityResult decodes it from here.
            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws and the exception is only printed.
            Uri imageUri = FileProvider.getUriForFile(
                    GenerateToLogList.this, "com.syvemex.teemageprecastin.provider", image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera writes the image to the file instead of returning
            // it in the result intent, so onActivityResult reads the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alert Dialogue
     */
    private void Alert() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Nothing happens on yes unless onActivityResult has put a photo into the image
                // view.
                if (Vehicle_Image.getDrawable() != null) {

                    for (int i = 0; i < itemsArrayList.size(); i++) {
                        GTLList row = itemsArrayList.get(i);
                        if (row.isSelected()) {

                            // The current time goes into Txt_UpdateDate, which Addvalue reads in
                            // onPreExecute as both the log date and the update date.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                            String dateString = formatter.format(new Date());
                            Txt_UpdateDate.setText(dateString);

                            File file = new File(CurrentImagePath);
                            Log.d("imgpath5",CurrentImagePath);
                            // The photo is renamed to the current time in milliseconds plus .jpg.
                            // The file called to is the captured photo and from is its new name,
                            // so Rename holds that millisecond name for the LOADIMAGE column.
                            filename = System.currentTimeMillis() + ".jpg";
                            String fpath = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                            final File to = new File(fpath, file.getName());
                            final File from = new File(fpath, filename);
                            to.renameTo(from);
                            CurrentImagePath = from.getAbsolutePath();
                            Rename = from.getName();

                            Log.d("imgpath1",to.getName());
                            Log.d("imgpath2",from.getName());

                            Log.d("imgpath3",to.getAbsolutePath());
                            Log.d("imgpath4",from.getAbsolutePath());

                            // The renamed file is sent as the multipart part named file, using its
                            // new name as the file name.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), from);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", from.getName(), requestFile);

                            fileService.upload(body).enqueue(new Callback<FileInfo>() {
                                @Override
                                public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(GenerateToLogList.this, "Image Upload Successfully", Toast.LENGTH_SHORT).show();
                                        // The local copy is deleted only after a successful
                                        // response; a failed or rejected upload leaves it in the
                                        // pictures directory.
                                        from.delete();
                                    }
                                }
                                @Override
                                public void onFailure(Call<FileInfo> call, Throwable t) {
                                    Toast.makeText(GenerateToLogList.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                                    Log.d("a", t.getMessage());
                                }
                            });
                            // Addvalue starts straight away; it does not wait for the upload
                            // callback.
                            Vehicle_Image.setVisibility(View.INVISIBLE);
                             // Addvalue itself loops over every selected row rather than taking
                             // this row.
                             Addvalue addvalue = new Addvalue();
                            addvalue.execute("");
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Vehicle No", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        // Answering no leaves the already incremented LOGENTRYNO in the database; only the toast
        // is shown.
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed without answering yes or no.
        alert.setCancelable(false);
        alert.show();

    }

    /**
     * Shows the captured photo
     * @param requestCode
     * @param resultCode
     * @param data
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result decodes the file at CurrentImagePath and shows it, which makes the
        // yes handler in Alert proceed.
        if (resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;
            try {
                imageBitmap = BitmapFactory.decodeFile(CurrentImagePath);
                Vehicle_Image.setImageBitmap(imageBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Three menu resources are inflated into the same menu, and each item then gets its own
        // click listener.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem RefreshMenu = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.log_menu, menu);
        MenuItem LogOut = menu.findItem(R.id.actionLog_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem ChangePassword = menu.findItem(R.id.action_changepassword);

        LogOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(GenerateToLogList.this, LogInClass.class);
                // Logout and change password clear the activities above the target and finish this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        RefreshMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh finishes and restarts this activity with no transition animation; the
                // new instance runs DetailsList again on a fresh, empty list.
                Intent intent = new Intent(GenerateToLogList.this, GenerateToLogList.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });
        ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(GenerateToLogList.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * List adapter for the vehicle numbers
     */
    public class MyAppAdepter extends BaseAdapter {

        /**
         * DESIGNING is the list currently shown. It starts as the same itemsArrayList object
         * passed in and is replaced by the filter results.
         */
        public List<GTLList> DESIGNING;
        ArrayList<GTLList> arrayList;
        LayoutInflater inflater;
        public Context context;

        private MyAppAdepter(List<GTLList> designing, Context ctx) {
            DESIGNING = designing;
            context = ctx;
            inflater = LayoutInflater.from(context);
            this.arrayList = new ArrayList<GTLList>();
            this.arrayList.addAll(DESIGNING);
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        public Locale getfilter() {
            return null;
        }

        @Override
        public Object getItem(int i) {
            // The position doubles as the item and as its id.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // a fresh row is inflated every time, so no old listener stays attached
            View rowView = getLayoutInflater().inflate(R.layout.gtllist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.VehicleNo = rowView.findViewById(R.id.Gtl_VehicleNo);
            viewHolder.checkBox = rowView.findViewById(R.id.CheckBoxGTL);
            rowView.setTag(viewHolder);

            // On a tap this writes the box's checked state into the GTLList stored as its tag; the
            // tag is set below, before any tap can happen.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    GTLList row = (GTLList) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            viewHolder.VehicleNo.setText("" + DESIGNING.get(position).getVehicleNo1());
            viewHolder.VehicleNo.setTextColor(Color.BLACK);

            GTLList row = DESIGNING.get(position);
            // The saved state is applied before the change listener is attached, so redrawing a
            // row does not change globalInc.
            viewHolder.checkBox.setChecked(row.isSelected());
            viewHolder.checkBox.setTag(row);

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GTLList row = (GTLList) buttonView.getTag();
                    if (isChecked) {
                        // The count rises and falls with each tick and untick across all rows.
                        globalInc++;
                    } else if (!isChecked) {
                        globalInc--;
                    }
                    // Ticking a second box raises the count to 2, so that box is unticked again
                    // and its row is not selected. With no other box ticked the count goes from 0
                    // to 1 and the row is marked selected.
                    if (globalInc >= 2) {
                        Toast.makeText(context, "One Vehicle Only Allowed", Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                        globalInc--;
                    } else {
                        row.setSelected(isChecked);
                    }
                    System.out.println(" ---------------    " + globalInc);
                }
            });
            return rowView;
        }

        /**
         * Filters the list by vehicle number
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults results = new Filter.FilterResults();
                    // A non-empty constraint keeps rows whose vehicle number contains it, so
                    // "AB12" keeps "XY AB12 9". The copies start unselected because the GTLList
                    // constructor clears the flag.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<GTLList> filterList = new ArrayList<GTLList>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getVehicleNo1()).contains(constraint.toString()))  {
                                filterList.add(new GTLList(itemsArrayList.get(i).getVehicleNo1()));
                            }
                        }
                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        // A null or empty constraint brings back the full list, with its ticks
                        // intact.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // The new list replaces DESIGNING, and getCount and getView use it from the
                    // next redraw.
                    DESIGNING = (ArrayList<GTLList>) results.values;
                    notifyDataSetChanged();
                }

            };
        }

        /**
         * LISTVIEW ID's
         */

        public class ViewHolder {
            TextView VehicleNo;
            CheckBox checkBox;

        }

    }

    /**
     * Asynctask to fetch designing list
     */
    class DetailsList extends AsyncTask<String, String, String> {
        /**
         * Shown as a toast when the load ends without an exception.
         */
        String msg = "Ready To Log List ";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(GenerateToLogList.this, "List", "List is Loading Wait a Minute", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Uses the activity's connect field, which the log button also assigns and closes.
                connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    Success = false;
                } else {
                    // Lists only vehicles in the user's branch (EMPBRAN) whose stock-yard status
                    // is Y and whose other listed statuses are N; Distinct keeps one row per
                    // vehicle.
                    String query = "Select Distinct VEHICLENO from DESIGNING where SECOUTSTATUS = 'N' and LOGSTATUS = 'N' and STKYARDSTATUS = 'Y'  and STKYRDQCSTATUS = 'N' and BRANCODE = ? ";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, EMPBRAN);
                    ResultSet rs = stmt.executeQuery();
                    Log.d("a", query);

                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // A row that fails to read is skipped, and the rest are still
                                // added.
                                itemsArrayList.add(new GTLList(rs.getString("VEHICLENO")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        rs.close();
                        // Success is read by onPostExecute to decide whether to build the adapter.
                        Success = true;
                    } else {
                        msg = "No Record Found";
                        Success = false;
                    }
                    stmt.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                Success = false;
                // On any exception the error text is returned, and onPostExecute shows it followed
                // by "false".
                return "Error:" + ex.getMessage().toString();
            } finally {
                ConnectionClass.close(connect);
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            Toast.makeText(GenerateToLogList.this, "" + s, Toast.LENGTH_LONG).show();
            // The adapter is created only after a successful load; on failure the list view gets
            // no adapter.
            if (Success == false) {
                Toast.makeText(GenerateToLogList.this, "false", Toast.LENGTH_LONG).show();
            } else {
                try {
                    myAppAdepter = new MyAppAdepter(itemsArrayList, GenerateToLogList.this);
                    // Ticks are kept in each GTLList by the check boxes, not read from the list
                    // view's checked items.
                    GTL_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    GTL_ListView.setAdapter(myAppAdepter);

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Updates the log details of the selected vehicle
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String ECNOVALUE, DATEVALUE,VEHICLENOVALUE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The employee number and date are read from the text views on the main thread before
            // the background step starts.
            ECNOVALUE = Txt_EcNo.getText().toString();
            DATEVALUE = Txt_UpdateDate.getText().toString();

        }
        @Override
        protected String doInBackground(String... strings) {
            Connection connect = null;

            try {
                connect = ConnectionClass.CONN(Server);
                // Each selected row is updated by its vehicle number, limited to DESIGNING rows
                // whose SECOUTSTATUS is still N.
                for (int i = 0; i < itemsArrayList.size();i++){
                    GTLList row = itemsArrayList.get(i);
                    if(row.isSelected()==true){
                        // REMARKS += appends to the stored remark, so entering ok adds @ok.
                        // LOGSTATUS becomes Y, which drops the vehicle from DetailsList's query.
                        String query ="UPDATE  DESIGNING  SET LOGENTRYNO = ?,REMARKS += ?," +
                                "LOGENTRYDT = ?, LOGSTATUS = 'Y', LOGUPDATEUSER = ?, LOGUPDATEDATE = ?,LOADIMAGE = ?  " +
                                "WHERE VEHICLENO = ?  and SECOUTSTATUS = 'N'";
                        Log.d("a",query);
                        PreparedStatement statement = connect.prepareStatement(query);
                        // EntryNo is the counter value read by the log button, and DATEVALUE fills
                        // both LOGENTRYDT and LOGUPDATEDATE.
                        statement.setString(1, EntryNo);
                        statement.setString(2, "@" + remark.getText().toString());
                        statement.setString(3, DATEVALUE);
                        statement.setString(4, ECNOVALUE);
                        statement.setString(5, DATEVALUE);
                        statement.setString(6, Rename);
                        statement.setString(7, row.getVehicleNo1());
                        statement.executeUpdate();
                        statement.close();
                    }

                }

                // The result is Updated whenever no exception occurs, however many rows changed.
                return "Updated";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            }
            catch (Exception e){
                return e.getMessage().toString();
            }
            finally {
                ConnectionClass.close(connect);
            }


        }

        @Override
        protected void onPostExecute(String s) {
            // Only the exact text Updated counts as success, and any other string is shown as an
            // error message. On success the activity restarts, so the list reloads without the
            // logged vehicle.
            if(s.equals("Updated")){
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(GenerateToLogList.this, GenerateToLogList.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
