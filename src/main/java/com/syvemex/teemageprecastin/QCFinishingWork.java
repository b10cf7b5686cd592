/*
 * Runs the finishing QC screen: it lists the elements in the DESIGNING table that have passed
 * casting QC but still await finishing QC in the user's branch, and lets the user approve or
 * reject a scanned barcode. Approving, from either Btn_Update or Approve, looks the barcode up and
 * then starts Addvalue. Rejecting needs a remark, a photo and a recording made by holding a
 * button; it renames and uploads both files through the Retrofit FileService, and Addvalue1 writes
 * the reject records and sends an SMS once the image upload succeeds. The scanned barcode, file
 * names and statuses pass between the dialog handlers and the background tasks in shared activity
 * fields. MyAppAdepter draws each row with a countdown built from that row's QCTIME.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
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
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class QCFinishingWork extends AppCompatActivity {

    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default" ;
    /**
     * Request code for the combined storage and microphone request made in requestPermission,
     * matched again in onRequestPermissionsResult. The camera request in the photo button uses 15
     * instead and is not matched there.
     */
    public static final int RequestPermissionCode = 1 ;
    ListView QcListView;
    TextView TxtEcNo,TxtQcFinishStatus,Txt_FinishStatus,Txt_DeptCode,Txt_CurrentTime,Txt_UpdatedTime,Txt_AlreadyUpdated,Txt_PreviousStage,Txt_UPdateDateTime;
    public String  Timing;
    public String ELEIDNAME;
    String Department,TABLE1STATUS,STATUS,TABLEID,Rename,filename;
    private boolean Success = false ;
    File storageDir;
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    /**
     * These are static, so they can be reached without an instance of this activity. The text of
     * ScannedBarcode is the barcode that every lookup, approval and reject in this class works on,
     * and it is read again each time rather than cached.
     */
    public static TextView ScannedBarcode,Txt_Alart;
    Button QcScan;
    private MyAppAdepter myAppAdepter ;
    public static Button Btn_Update,Approve,Reject,Takephoto,Recorder;
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();
    FileService fileService;
    ImageView QCImage;
     /**
      * Server and EMPBRAN come from preferences in Views and go into every connection and branch
      * filter. FinishStatus and QcFinishStatus hold the last lookup's CASTQCSTATUS and
      * FINISHQCSTATUS. CurrentImagePath and AudioSavePathInDevice point at the files a reject
      * uploads.
      */
     String Server,EMPBRAN, FinishStatus,QcFinishStatus,Txt_QcFinishStartDate, Barcode, UpdateStartDate, currentDate,CurrentImagePath,CurrentAudioPath,imagepath,AudioSavePathInDevice = null;
     public String msg;
    public static Button buttonStop;
    private CountDownTimer mCountDownTimer;
    /**
     * One countdown per list position. getView cancels the old one for a position before starting
     * the next, and onDestroy cancels them all so no timer keeps writing to views of a closed
     * screen.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * QCTIME per barcode, filled by both loading queries and read by getView. A reload overwrites
     * entries for the same barcode but never removes any.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;

    EditText FinRemark;
    MediaRecorder mediaRecorder ;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    OutputStream outputStream;
    String AudFileName;
    String Audiopath;
    Random random;

    /**
     * Request code passed with the camera intent; onActivityResult does not compare it because the
     * camera is the only activity started for a result here.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    String BRANCH;
    /**
     * Views runs the first list query synchronously on the main thread, so the screen appears only
     * after that JDBC round trip ends; the portrait lock is requested afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcfinishingwork);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds the views, reads the preference values that all later queries depend on, wires the
     * handlers and then loads the pending list. The preference reads must stay ahead of the query,
     * because it connects to Server and binds EMPBRAN.
     */
    private void Views() {
        QcScan = (Button) findViewById(R.id.Btn_QCFinishScan);
        QcListView = (ListView) findViewById(R.id.QCFinishUpdateList);
        Txt_CurrentTime = (TextView) findViewById(R.id.QcFinish_TxtCurrentTime);
        Txt_UpdatedTime = (TextView) findViewById(R.id.QcFinish_TxtUpdatedTime);
        Txt_FinishStatus = (TextView) findViewById(R.id.QcFinish_TxtFabStatus);
        TxtQcFinishStatus = (TextView) findViewById(R.id.QcFinish_TxtQcFabStatus);
        Txt_DeptCode = (TextView) findViewById(R.id.QcFinish_Dept);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.QcFinish_AlreadyUpdated);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.QcFinishTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.QcFinish_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.QcFinish_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.QcFinish_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.QcFinishList_TxtBARCODE);
        // Read once at creation. The four action buttons are disabled only if the label still
        // shows the placeholder text "BARCODE" at that moment; later changes to the label do not
        // enable or disable them again.
        Barcode=ScannedBarcode.getText().toString();
        Btn_Update = (Button) findViewById(R.id.QcFinish_BtnUpdate1);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        FinRemark = (EditText) findViewById(R.id.finremark);
        QCImage = (ImageView) findViewById(R.id.QcFin_Image);
        Takephoto = (Button) findViewById(R.id.QcFin_Photo);

        Recorder = (Button) findViewById(R.id.Btn_Record);
        fileService = APIUtils.getFileService();

        if (Barcode.equals("BARCODE")){
            Approve.setEnabled(false);
        }

        if (Barcode.equals("BARCODE")){
            Reject.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Recorder.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")){
            Takephoto.setEnabled(false);
        }

        // Every key falls back to "0" when absent, so without saved login values Server and the
        // branch filter become "0" rather than null.
        SharedPreferences pref = getSharedPreferences("EcNo", MODE_PRIVATE);
        String ecNo = pref.getString("EcNo", "0");
        EMPBRAN = pref.getString("EMPBRAN", "0");
        Server = pref.getString("Server", "0");
        Department = pref.getString("EMPSECT", "0");
        TxtEcNo.setText(ecNo);
        Txt_DeptCode.setText(ecNo);


        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three status labels are cleared before the question, so the new lookup's
                // message is not shown next to an earlier one.
                Txt_Alart.setText("");
                Txt_PreviousStage.setText("");
                Txt_AlreadyUpdated.setText("");
                Alert();
            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Approve();
            }
        });
        QcScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent home = new Intent(QCFinishingWork.this, QCFinishingWorkScan.class);
                QCFinishingWork.this.startActivity(home);

            }
        });

        Takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the camera permission with request code 15 when it is missing.
                // onRequestPermissionsResult does not handle that code, so after granting the user
                // taps the button again to reach CaptureImage.
                if (checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.CAMERA},15);
                }
                else {
                    CaptureImage();
                }

            }
        });

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty photo or recording file means the capture was cancelled, the recorder
                // never started or the file went with an earlier reject.
                if (TextUtils.isEmpty(FinRemark.getText())) {
                    FinRemark.setError("Enter The Remark");
                    FinRemark.requestFocus();
                }
                else if (CurrentImagePath == null || new File(CurrentImagePath).length() == 0){
                    Toast.makeText(QCFinishingWork.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                }
                else if (AudFileName == null || new File(Audiopath).length() == 0){
                    Toast.makeText(QCFinishingWork.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Reached only with a remark, a non-empty photo and a non-empty recording;
                    // Reject relies on CurrentImagePath and Audiopath being set by these checks.
                    Reject();
                }

            }
        });

        // Push to talk: pressing starts a recording into a fresh temp file and releasing stops it.
        // Returning true on ACTION_DOWN keeps the gesture with this button, so ACTION_UP is
        // delivered here; ACTION_UP ends with return false.
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (checkPermission()) {
                            // Each press takes a millisecond time stamp plus ".mp3" as its name.
                            // getStorageDir uses it only as the prefix of a temp file, which adds
                            // a random part and its own suffix, so the real file name differs from
                            // AudFileName until Reject renames the file.
                            AudFileName = System.currentTimeMillis()   + ".mp3";

                            AudioSavePathInDevice = QCFinishingWork.this.getStorageDir(AudFileName);

                            MediaRecorderReady();

                            try {
                                Toast.makeText(QCFinishingWork.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                            }

                            // Audiopath is set even when prepare or start failed, which is why the
                            // reject check looks at the file length and not only at the path.
                            Audiopath = AudioSavePathInDevice;

                        } else {

                            requestPermission();

                        }

                        return true;
                    case MotionEvent.ACTION_UP:
                        // stop throws a RuntimeException when the recorder never started or
                        // captured no data, and a null recorder, as after a press without
                        // permission, throws as well. Both land in the catch, which releases any
                        // recorder so the next press builds a new one.
                        try{
                            Log.d("a","check3");
                            AppLog.logString("Stop");
                            mediaRecorder.stop();
                            Toast.makeText(QCFinishingWork.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder.release();
                            mediaRecorder = null;

                        }
                        catch (java.lang.RuntimeException stopException){
                            Toast.makeText(QCFinishingWork.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }
                        Log.d("a","check4");

                        break;
                }
                return false;
            }
        });

        // Runs on the main thread; a null connection leaves the list empty. A new adapter over the
        // same shared itemsArrayList is built and set for each row, so after the loop the list
        // shows every row, while with no rows myAppAdepter stays null, which the search listener
        // checks.
        try {
            connect = ConnectionClass.CONN(Server);// Connection Object
            if (connect == null) {
                Success = false;
            } else {
                String query2 = "Select BARCODE, ELEIDNAME,PROJCODE,FINISHUPDATEENDDT,QCTIME,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'N'   and FINISHQCSTATUS='N' and CASTQCSTATUS='Y' and BRANCODE = ?";

                PreparedStatement stmt = connect.prepareStatement(query2);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"),
                                    rs.getString("ELEIDNAME"), rs.getString("PROJCODE"),
                                    rs.getString("FINISHUPDATEENDDT")));
                            // Timing and ELEIDNAME end up holding the last row's values; each
                            // row's own limit is taken from rowTimings instead.
                            Timing = rs.getString("QCTIME");
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            ELEIDNAME = rs.getString("ELEIDNAME");
                            myAppAdepter = new QCFinishingWork.MyAppAdepter(itemsArrayList, QCFinishingWork.this);
                            QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                stmt.close();
                connect.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an empty file in the app's external Pictures folder and returns its path for
     * MediaRecorderReady to record into. On failure the CurrentAudioPath field is returned as it
     * was, which is null before the first success or an older path after one.
     */
    public String getStorageDir(String AudFileName) {
        try {
            File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path",String.valueOf(directory));
            File image = File.createTempFile(
                    AudFileName,  /* prefix */
                    ".mp3",         /* suffix */
                    directory      /* directory */
            );
            CurrentAudioPath = image.getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CurrentAudioPath;
    }

    /**
     * Creates an empty .jpg in the app's Pictures folder, exposes it through the FileProvider
     * authority and asks a camera app to write into it; the result arrives in onActivityResult.
     * The name is JPEG_, a yyyyMMdd_HHmmss stamp and an underscore, followed by the temp file's
     * random part.
     */
    private void CaptureImage() {
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = timeStampFormat.format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path",String.valueOf(storageDir));
            File image = File.createTempFile(
                    imageFileName,   /* prefix */
                    ".jpg",        /* suffix */
                    storageDir      /* directory  */
            );
            // Set before the camera starts, so it is non-null even if capture is cancelled; the
            // Reject check then finds the file empty.
            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);

            Uri photoURI = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", image);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flag lets the camera app open the content URI, and EXTRA_OUTPUT makes it
            // write the full image into that file instead of returning only a thumbnail.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new recorder that writes into AudioSavePathInDevice, so that field must be set
     * first. The setters follow the recorder's state order, source before output format and format
     * before encoder, and the touch handler then calls prepare and start.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }


    /**
     * Storage and microphone are asked for together; onRequestPermissionsResult reads the answers
     * by index in this same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCFinishingWork.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length> 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCFinishingWork.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCFinishingWork.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }  }
                break;
        }  }
    /**
     * Recording starts only when both permissions are held; with either missing the press asks
     * again instead of recording.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 ==
                PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            try {
                Bitmap myBitmap = BitmapFactory.decodeFile(CurrentImagePath);
                QCImage.setImageBitmap(myBitmap);
                QCImage.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    protected void onDestroy() {
        // Stops every row countdown before the views go away, so no tick writes to a destroyed
        // screen.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem myActionMenuItem1 = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);


        SearchView searchView1 = (SearchView) MenuItemCompat.getActionView(myActionMenuItem1);
        searchView1.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return true;
            } @Override
            public boolean onQueryTextChange(String s) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(s);
                }
                return false;
            }
        });




        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Restarts this activity with both transitions switched off, so the list reloads
            // through Views without a visible animation.
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCFinishingWork.this, QCFinishingWork.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Clearing the top and starting in a new task before finishing returns to the login
            // screen with this screen gone; the change password item below does the same for its
            // screen.
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCFinishingWork.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCFinishingWork.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });



        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the shared list at once and reloads it one second later. The adapter's DESIGNING is
     * this same list unless a non-empty search replaced it, so once the callers redraw, the list
     * shows empty for that second.
     */
    public void content() {

        itemsArrayList.clear();
        refresh(1000);


    }

    /**
     * Posts the reload on a Handler tied to the calling thread's looper; both callers run on the
     * main thread, so the JDBC work runs there too. The query matches the one in Views minus
     * ELEIDNAME, and rows are appended without clearing, which is why content clears first.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);// Connection Object
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query1 = "Select BARCODE, ELEIDNAME,PROJCODE,FINISHUPDATEENDDT,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and FINISHQCSTATUS = 'N' and CASTQCSTATUS='Y' and BRANCODE = ?" ;
                        PreparedStatement stmt = connect.prepareStatement(query1);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"),
                                            rs.getString("ELEIDNAME"), rs.getString("PROJCODE"),
                                            rs.getString("FINISHUPDATEENDDT")));
                                    Timing = rs.getString("QCTIME");
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                                    myAppAdepter = new QCFinishingWork.MyAppAdepter(itemsArrayList, QCFinishingWork.this);
                                    QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcListView.setAdapter(myAppAdepter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        } else {
                            Success = false;
                        }
                        stmt.close();
                        connect.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        handler.postDelayed(runnable, milliseconds);
    }



    /**
     * Asks for confirmation, then looks up the scanned barcode's CASTQCSTATUS, QCTIME and
     * FINISHQCSTATUS for this branch on the main thread. CASTQCSTATUS "N" reports the earlier
     * stage as pending, "Y" with FINISHQCSTATUS "N" starts Addvalue, and FINISHQCSTATUS "Y"
     * reports the barcode as already done.
     */
    private void Alert(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Update This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // An empty barcode only raises a toast; the lookup below still runs with the empty
                // text.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }

                try {
                    connect = ConnectionClass.CONN(Server);
                    FinishStatus = "";
                    QcFinishStatus = "N";
                    String querybcode = "Select CASTQCSTATUS,QCTIME,FINISHQCSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(querybcode);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", querybcode);
                    ResultSet rs = preparedStatement.executeQuery();

                    if (rs.next()) {
                        FinishStatus = rs.getString("CASTQCSTATUS");
                        Timing = rs.getString("QCTIME");
                        QcFinishStatus = rs.getString("FINISHQCSTATUS");
                    }
                    rs.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // As in Approve and Reject, FinishStatus and QcFinishStatus are reset before the
                // lookup, so a barcode with no row matches none of the branches below.
                if (FinishStatus.equals("N")) {
                    Txt_Alart.setText("Finishing Work Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (FinishStatus.equals("Y") && QcFinishStatus.equals("N")) {
                    // The stamp goes into Txt_UPdateDateTime before Addvalue starts, because its
                    // doInBackground reads that label as the FINISHQCUPDATEDATE value. The pattern
                    // puts two spaces between date and time and one at the end.
                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(timeStamp);
                    new Addvalue().execute("");
                    Txt_Alart.setText("Finishing Work Qc Details Updated..!");
                    Btn_Update.setEnabled(false);
                    String message = Txt_Alart.getText().toString();
                    SpannableString ss1 = new SpannableString(message);
                    // Characters 26 up to 33, end excluded, of "Finishing Work Qc Details
                    // Updated..!" spell "Updated", which turns blue; changing the message shifts
                    // this range. Addvalue's onPostExecute later replaces the whole text with its
                    // own result.
                    ss1.setSpan(new ForegroundColorSpan(Color.BLUE), 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss1);
                } else if (QcFinishStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });

        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(QCFinishingWork.this.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same lookup as Alert, also resetting Timing, with one extra case: when no row was read, or
     * the lookup failed first, FinishStatus stays empty and "Not Valid Barcode.." is shown. The
     * approving case starts Addvalue without Alert's interim message.
     */
    private void Approve(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Approve This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }

                try {
                    connect = ConnectionClass.CONN(Server);
                    FinishStatus = "";
                    Timing = "";
                    QcFinishStatus = "N";
                    String querybcode = "Select CASTQCSTATUS,QCTIME,FINISHQCSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(querybcode);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", querybcode);
                    ResultSet rs = preparedStatement.executeQuery();

                    if (rs.next()) {
                        FinishStatus = rs.getString("CASTQCSTATUS");
                        Timing = rs.getString("QCTIME");
                        QcFinishStatus = rs.getString("FINISHQCSTATUS");
                    }
                    rs.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                if (FinishStatus.equals("N")) {
                    Txt_Alart.setText("Finishing Work Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                }
                else if (FinishStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                }
                else if (FinishStatus.equals("Y") && QcFinishStatus.equals("N")) {
                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(timeStamp);
                    new Addvalue().execute("");
                    Btn_Update.setEnabled(false);
                } else if (QcFinishStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });

        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(QCFinishingWork.this.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks for confirmation, looks up the barcode's statuses and element name, and for an element
     * with casting QC "Y" and finishing QC "N" renames and uploads the photo and the recording.
     * The reject's database work in Addvalue1 starts only from the image upload's success
     * callback, while the audio upload goes ahead on its own.
     */
    private void Reject(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Question");
        dialog.setMessage("Do You Want Update This Details..?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The stamp is written first because Addvalue1 reads this label for both the
                // DESIGNING update and the QCREJECT insert.
                String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                Txt_UPdateDateTime.setText(timeStamp);
                try {
                    connect = ConnectionClass.CONN(Server);
                    FinishStatus = "";
                    Timing = "";
                    QcFinishStatus = "N";
                    String querybcode = "Select CASTQCSTATUS,QCTIME,FINISHQCSTATUS,ELEIDNAME from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement = connect.prepareStatement(querybcode);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    Log.e("query", querybcode);
                    ResultSet rs = preparedStatement.executeQuery();

                    if (rs.next()) {
                        FinishStatus = rs.getString("CASTQCSTATUS");
                        Timing = rs.getString("QCTIME");
                        QcFinishStatus = rs.getString("FINISHQCSTATUS");
                        // ELEIDNAME is only read here among the lookups, and Addvalue1 puts it
                        // into the SMS text.
                        ELEIDNAME = rs.getString("ELEIDNAME");
                    }
                    rs.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(QCFinishingWork.this.getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                if (FinishStatus.equals("N")) {
                    Txt_Alart.setText("Casting Work Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                }
                else if (FinishStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                }
                else if (FinishStatus.equals("Y") && QcFinishStatus.equals("N")) {

                    File file = new File(CurrentImagePath);

                    Log.d("imgpath5", CurrentImagePath);
                    // The photo gets a millisecond time stamp plus ".jpg" as its new name. Rename
                    // and filename both hold it, and Addvalue1 writes them to FINISHQCIMAGE and
                    // QCREJECT.IMAGEPATH.
                    filename = System.currentTimeMillis() + ".jpg";
                    File folder = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                    File from = new File(folder, file.getName());
                    File to = new File(folder, filename);
                    from.renameTo(to);

                    Rename = to.getName();
                    Log.d("imgpath1", from.getName());
                    Log.d("imgpath2", to.getName());
                    Log.d("imgpath3", from.getAbsolutePath());
                    Log.d("imgpath4", to.getAbsolutePath());

                    // The captured image now lives under its new name
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), to);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", to.getName(), requestFile);
                    Call<FileInfo> call = fileService.upload(body);
                    call.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            // Only a successful HTTP response starts Addvalue1 and deletes the
                            // renamed local photo; a non-success response does neither and shows
                            // no message.
                            if (response.isSuccessful()) {
                                new Addvalue1().execute("");
                                Toast.makeText(QCFinishingWork.this, "Image Upload Successfully", Toast.LENGTH_SHORT).show();
                                to.delete();
                            }
                        }


                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCFinishingWork.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });

                    File fileAudio = new File(Audiopath);


                    File folderAudio = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                    File from5 = new File(folderAudio, fileAudio.getName());
                    // AudFileName takes the new audio name here. Retrofit delivers callbacks on
                    // the main thread, so the image callback cannot start Addvalue1 before this
                    // click handler returns, and FINISHQCAUDIO and QCREJECT.AUDIOPATH therefore
                    // get the renamed recording's name.
                    AudFileName = System.currentTimeMillis() + ".mp3";
                    File to5 = new File(folderAudio, AudFileName);
                    from5.renameTo(to5);

                    RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), to5);
                    MultipartBody.Part body1 = MultipartBody.Part.createFormData("file", to5.getName(), requestFile1);
                    Call<FileInfo> call1 = fileService.uploadAudio(body1);
                    call1.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(QCFinishingWork.this, "Audio Upload Successfully", Toast.LENGTH_SHORT).show();
                                // The local recording is deleted only after a successful upload;
                                // on failure it stays under its new name.
                                to5.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCFinishingWork.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());

                        }
                    });
                    Btn_Update.setEnabled(false);
                    // The reload is scheduled here, one second out, independent of both uploads
                    // and of Addvalue1.
                    QCFinishingWork.this.content();
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }

                } else if (QcFinishStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });

        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(QCFinishingWork.this.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Records a reject: sets one of the element's table flags in MASTER_TABLE to "Y", marks
     * finishing as not done in DESIGNING with the remark appended, adds a QCREJECT row and texts
     * the branch's QC number. It reads the barcode, remark, update stamp and the file-name fields
     * Reject set, so it must start after them.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        String ECNOVALUE;
        String REMARKS;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            REMARKS = FinRemark.getText().toString();

            try {
                // Cleared first, so an element without a table does not reuse an earlier one's.
                TABLEID = null;
                connect = ConnectionClass.CONN(Server);// Connection Object
                String query = "select TABLEID from MASTER_TABLE M , DESIGNING D WHERE D.BARCODE =? AND D.TABLEALLOCATEID = M.TABLEID AND D.BRANCODE = ?";
                Log.d("a", query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, BARCODEVALUE.toString().trim());
                stmt.setString(2, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    TABLEID = rs.getString("TABLEID");
                }
                stmt.close();
                connect.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server);
                Log.d("a", "query");
                // STATUS and TABLE1STATUS are activity fields that this query overwrites only when
                // a row is found, so without a row they keep the previous run's values.
                String tableQuery = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where TABLEID = ?";
                Log.d("a",tableQuery);
                PreparedStatement stmt2 = connect.prepareStatement(tableQuery);
                stmt2.setString(1, TABLEID);
                ResultSet rs = stmt2.executeQuery();
                if (rs.next()) {
                    TABLE1STATUS = rs.getString("TABLE1STATUS");
                    STATUS = rs.getString("STATUS");
                }

                String Table1StatusQuery = null;
                // At most one flag changes per reject: STATUS when it is "N", otherwise
                // TABLE1STATUS when that is "N", and nothing when both are "Y". For example STATUS
                // "Y" with TABLE1STATUS "N" sets TABLE1STATUS to "Y".
                if ("N".equals(STATUS)) {
                    Table1StatusQuery = "update MASTER_TABLE set STATUS='Y' where TABLEID = ? and BRANCHCODE = ?";
                } else if ("N".equals(TABLE1STATUS)) {
                    Table1StatusQuery = "update MASTER_TABLE set TABLE1STATUS='Y' where TABLEID = ? and BRANCHCODE = ?";
                }

                if (Table1StatusQuery != null) {
                    Log.d("x", Table1StatusQuery);
                    PreparedStatement preparedStatement = connect.prepareStatement(Table1StatusQuery);
                    preparedStatement.setString(1, TABLEID);
                    preparedStatement.setString(2, EMPBRAN);
                    preparedStatement.executeUpdate();
                    preparedStatement.close();
                }

                // The bracketed names and REMARKS += ? are SQL Server syntax. The new remark is
                // appended after an @, so an existing "scratch" plus a new "chipped" becomes
                // "scratch@chipped". This update filters on the barcode alone, not on the branch.
                String query = "UPDATE  [DESIGNING ] SET  [FINISHSTATUS]='N', REMARKS += ? , " +
                        "[FINISHQCUPDATEUSER] = ?, [FINISHQCUPDATEDATE] = ? , FINISHQCAUDIO =?,FINISHQCIMAGE = ?  WHERE BARCODE = ?";

                Log.d("a", query);
                PreparedStatement preparedStatement1 = connect.prepareStatement(query);
                preparedStatement1.setString(1, "@" + REMARKS);
                preparedStatement1.setString(2, TxtEcNo.getText().toString());
                preparedStatement1.setString(3, Txt_UPdateDateTime.getText().toString());
                preparedStatement1.setString(4, AudFileName);
                preparedStatement1.setString(5, Rename);
                preparedStatement1.setString(6, BARCODEVALUE.toString().trim());
                preparedStatement1.executeUpdate();
                preparedStatement1.close();

                // The remark fills both REMARKS and REMARKSINTAMIL, and the employee code fills
                // both ECNO and ADDUSER. STATUS is fixed at "1" and DELETED at "N", and DEPARTMENT
                // is "Finishing Dept" directly followed by the EMPSECT preference, so a section of
                // "7" gives "Finishing Dept7".
                String query1 = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT)" +
                        " VALUES (? , '1' , ? , ? , ? , ? , " +
                        "?,? , ? , ? , 'N',? )";

                Log.d("a", query);
                PreparedStatement preparedStatement2 = connect.prepareStatement(query1);
                preparedStatement2.setString(1, TxtEcNo.getText().toString());
                preparedStatement2.setString(2, REMARKS);
                preparedStatement2.setString(3, REMARKS);
                preparedStatement2.setString(4, TxtEcNo.getText().toString());
                preparedStatement2.setString(5, Txt_UPdateDateTime.getText().toString());
                preparedStatement2.setString(6, BARCODEVALUE.toString().trim());
                preparedStatement2.setString(7, EMPBRAN);
                preparedStatement2.setString(8, filename);
                preparedStatement2.setString(9, AudFileName);
                preparedStatement2.setString(10, "Finishing Dept" + Department);
                preparedStatement2.executeUpdate();
                preparedStatement2.close();


                String Message = null;
                // Mobileno starts at a preset number and is replaced only when EMPBRAN is "1",
                // "3", "4", "5" or "6" and the section row exists; any other branch keeps the
                // preset.
                String Mobileno = "9000000001" ;

                SendSms sendSms = new SendSms();
                String querybranch = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=23" ;
                Statement stmt3 = connect.createStatement();
                // Only the first row of the section query is read, and EMPBRAN picks which of its
                // five number columns is used.
                ResultSet rs1 = stmt3.executeQuery(querybranch);
                Message = "Dear StockYard Dept, Finishing QC, Element :"+ ELEIDNAME +", "+ BARCODEVALUE +" Rejected By ECNO:"+ TxtEcNo.getText() +", for Damaged - ExampleCorp." ;
                if (rs1 != null) {
                    if (rs1.next()) {
                        try {
                            if (EMPBRAN.equals("1")) {
                                Mobileno = rs1.getString("HOQCMOBNO");
                            }
                            else if (EMPBRAN.equals("3")) {
                                Mobileno = rs1.getString("OPMQCMOBNO");
                            }
                            else if (EMPBRAN.equals("4")) {
                                Mobileno = rs1.getString("CHNQCMOBNO");
                            }
                            else if (EMPBRAN.equals("5")) {
                                Mobileno = rs1.getString("TUTQCMOBNO");
                            }
                            else if (EMPBRAN.equals("6")) {
                                Mobileno = rs1.getString("HYDQCMOBNO");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Log.d("mobileno", Mobileno) ;
                    Log.d("branch", EMPBRAN) ;
                    // The SMS goes out whenever the result set is non-null, including when no
                    // section row was found and the preset number is still in place.
                    sendSms.SendOnlineSms(Mobileno, Message);
                }
                stmt2.close();
                stmt3.close();
                connect.close();


                // This exact text is the success signal that onPostExecute compares against; any
                // other return, such as a database error message, is shown in red.
                return "Added successfully";
            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");
                FinRemark.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Rejected");
                QCImage.setVisibility(View.GONE);
            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
            }

        }

    }

    /**
     * Marks the scanned element as finishing QC approved, stamping the user from TxtEcNo and the
     * time from Txt_UPdateDateTime. Alert and Approve start it only after a lookup found casting
     * QC "Y" and finishing QC "N".
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        String ECNOVALUE;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured before the background step, so the update uses the barcode shown at confirm
            // time; onPostExecute clears the label afterwards.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server);

                String query = "UPDATE  [DESIGNING ] SET  [FINISHQCSTATUS] = 'Y', [FINISHQCUPDATEUSER] = ?, [FINISHQCUPDATEDATE] = ? WHERE BARCODE = ?";

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();
                connect.close();
                Log.d("a",query);

                return "Added successfully";
            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // Compares against the exact text doInBackground returns on success; an error message
            // instead is shown in red and the list is left as it is.
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Approved");
                FinRemark.setText("");
                // The list is reloaded only once the update has landed.
                QCFinishingWork.this.content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
            }

        }

    }

    /**
     * Shows the rows in DESIGNING and builds a Filter that swaps that list for the matching rows.
     * getItem and getItemId both return the position rather than a row.
     */
    public class MyAppAdepter extends BaseAdapter{

        public List<fablistview2> DESIGNING ;
        public Context context;
        ArrayList<fablistview2> arrayList;

        /**
         * DESIGNING keeps the caller's list itself, here the activity's itemsArrayList, so
         * clearing or refilling that list changes what is shown; arrayList is a separate copy
         * filled once.
         */
        private MyAppAdepter(List<fablistview2> DESIGNING, Context context){
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts DESIGNING, so after a search only the matching rows are listed.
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

        LayoutInflater inflater;

        /**
         * Holds the five labels of one row; getView stores it as the row's tag.
         */
        public class ViewHolder{
            TextView Barcode,Element,Table,Time,SteelDate;

        }

        /**
         * Inflates a new row on every call without reusing the passed view, fills the labels and,
         * for rows with a finish date, colours the row by its QCTIME and starts a countdown. It
         * also writes the current time to Txt_CurrentTime each time a row is drawn.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            View rowView=getLayoutInflater().inflate(R.layout.fablist, parent,false);
            final ViewHolder finalViewHolder = new ViewHolder();
            finalViewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode);
            finalViewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
            finalViewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
            finalViewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
            finalViewHolder.SteelDate = (TextView) rowView.findViewById(R.id.FabDate);

            finalViewHolder.Barcode.setText(DESIGNING.get(position).getBarcode()+"");
            finalViewHolder.Table.setText(DESIGNING.get(position).getTableName()+"");
            finalViewHolder.Element.setText(DESIGNING.get(position).getElementID()+"");
            finalViewHolder.Time.setText(("Time")+"");
            finalViewHolder.SteelDate.setText(DESIGNING.get(position).getFabDate()+"");
            // Adding "" turns a null date into the text "null", which the check below uses to skip
            // rows with no finish date; those keep the plain "Time" label and get no timer.
            String FabricationSdate =  DESIGNING.get(position).getFabDate()+"";
            finalViewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:"+ DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            finalViewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Rack No:"+ DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            finalViewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Rack Name:"+ DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });
            rowView.setTag(finalViewHolder);
            if(!FabricationSdate.equals("null")){
                String currentTime ="";
                if(FabricationSdate.length() > 4){
                    // The first 19 characters fit the yyyy-MM-dd HH:mm:ss pattern used below,
                    // dropping anything after the seconds.
                    currentTime=FabricationSdate.substring(0,19);
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // fromDate and toDate are both now; d1 is parsed back from that text, so it is now
                // to the second.
                String fromDate = simpleDateFormat.format(new Date());
                String toDate = fromDate;
                Txt_CurrentTime.setText(toDate);

                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = sdf.parse(toDate);
                    d2 = sdf.parse(currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // diff is the time since the finish date in milliseconds; a finish 10 minutes ago
                // gives 600,000.
                long diff = d1.getTime() - d2.getTime();

                // QCTIME is in minutes and is converted to ms; for example "30" gives 30 * 60 *
                // 1000 = 1,800,000. The product is int arithmetic, so values above 35791 minutes
                // overflow before widening to long. rowTimings holds each loaded row's own QCTIME,
                // keyed by barcode.
                long checktim=  (Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60 * 1000);
                long timeLeft = 0;
                // With a QCTIME of 30, or 1,800,000 ms, and the 600,000 above, 1,200,000 ms remain
                // and the row turns blue. A finish 45 minutes ago gives 2,700,000, which is past
                // the limit, so the row shows "Time Out" and timeLeft stays 0.
                if(checktim > diff){
                    timeLeft = checktim - diff;
                    finalViewHolder.Barcode.setTextColor(Color.BLUE);
                    finalViewHolder.Time.setTextColor(Color.BLUE);
                    finalViewHolder.Element.setTextColor(Color.BLUE);
                    finalViewHolder.Table.setTextColor(Color.BLUE);
                }
                else{
                    finalViewHolder.Time.setText("Time Out");

                }

                if( finalViewHolder.Time.getText().toString().equals("Time Out")) {

                    // A red background with white text marks a row whose QC time has run out.
                    finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                    finalViewHolder.Time.setBackgroundColor(Color.RED);
                    finalViewHolder.Element.setBackgroundColor(Color.RED);
                    finalViewHolder.Table.setBackgroundColor(Color.RED);
                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.Table.setTextColor(Color.WHITE);
                    finalViewHolder.Element.setTextColor(Color.WHITE);
                    finalViewHolder.Time.setTextColor(Color.WHITE);
                }
                mTimeLeftInMillis = timeLeft;
                // Timers are keyed by list position, so the one that last drew at this position is
                // cancelled first, including one left on a row view the list has discarded.
                rowTimers.cancel(position);
                // With timeLeft 0 the timer finishes at once without a tick, so a timed-out row
                // keeps its "Time Out" label.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // mTimeLeftInMillis is shared by all rows, but each tick writes it and
                        // reads it back straight away on the same thread, so the text shows this
                        // timer's own time. For 3,725,000 ms, 3725 s gives hour 1, minutes 3725 %
                        // 3600 / 60 = 2 and seconds 5, shown as "1:02:05".
                        mTimeLeftInMillis = (int) millisUntilFinished;

                        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hour = (int) (mTimeLeftInMillis / 1000) / 3600;
                        String timeLeftFormatted = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hour, minutes, seconds);
                        minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        hour = (int) (mTimeLeftInMillis / 1000) / 3600;
                        timeLeftFormatted = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hour, minutes, seconds);
                        finalViewHolder.Time.setText(timeLeftFormatted);
                    }
                    @Override
                    public void onFinish() {
                        mTimerRunning = false;
                    }
                }.start();
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;
            }
            return rowView;
        }

        /**
         * Returns a new Filter on each call. performFiltering runs on a worker thread and keeps
         * rows whose barcode contains the query, ignoring case, so "ab1" matches "XAB12";
         * publishResults then swaps DESIGNING on the main thread.
         */
        public Filter getFilter() {
            return new Filter() {

                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<fablistview2> filterList = new ArrayList<fablistview2>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (( itemsArrayList.get(i).getBarcode().toUpperCase() )
                                    .contains(constraint.toString().toUpperCase())) {

                                // Each match is copied into a new fablistview2 built from the
                                // row's getters, so the filtered list holds its own row objects.
                                filterList.add(new fablistview2(itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(),
                                        itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getFabDate()));
                            }
                        }

                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        // An empty query returns itemsArrayList itself, and the filter scans that
                        // list rather than arrayList, so it sees rows added by a reload after this
                        // adapter was built.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // After an empty query DESIGNING is itemsArrayList again, so a later content()
                    // that clears the list also empties what the adapter shows.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }

            };
        }

        public java.util.Locale getfilter() {
            return null;
        }
    }

}
