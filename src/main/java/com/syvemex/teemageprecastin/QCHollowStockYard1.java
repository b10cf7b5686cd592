/*
 * Lists the branch's DESIGNING rows that are waiting for stock-yard QC and lets the user approve
 * or reject the rows they tick. Views binds the widgets, reads the login values from shared
 * preferences and fills itemsArrayList from the database; MyAppAdepter shows that list and runs a
 * countdown for each row against its QC time. Approve stamps Txt_CurrentTime and runs ApproveValue
 * to set STKYRDQCSTATUS for the ticked rows. A rejection needs a remark, a camera photo and a
 * recording made by holding a button; Reject renames and uploads both files, and RejectValue then
 * writes the rejection rows and calls SendSms. After either task succeeds, content() clears the
 * list and refresh() loads it again a second later.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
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

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class QCHollowStockYard1 extends AppCompatActivity {
    /**
     * Holds the connection used by the load in Views and by refresh. Each load opens it and closes
     * it again. The two background tasks open their own local connections instead.
     */
    Connection connect;
    ListView QcHollowStkListView;
    TextView Txt_UpdatedTime,Text_Issues,Txt_CurrentTime, Txt_DeptCode, Txt_UPdateDateTime, TxtEcNo,
            Txt_Alart,Txt_PreviousStage,Txt_AlreadyUpdated;
    /**
     * Server and EMPBRAN are read from shared preferences in Views, with "0" as the default.
     * Server is passed to ConnectionClass.CONN for every connection. EMPBRAN is the BRANCODE
     * filter for the queue and the branch that RejectValue stores and uses to pick the SMS number
     * column.
     */
    String ELEIDNAME,Server,EMPBRAN;
    /**
     * Audiopath is the full path of the last recording. AudFileName is its bare name, which the
     * Reject button checks for. Reject replaces AudFileName with the renamed upload name, and
     * RejectValue's onPostExecute clears both.
     */
    String LOGSTATUS,DCSTATUS,StockDeliveredStatus,StockYardDeleveredStatus,StockYardQcStatus,Barcode,StockYardEndDate,Department,Audiopath,AudFileName;
    public String Timing,TxtstkBarcode,Txt_stkEndDate;
    private boolean Success = false ;
    public static Button Btn_Update,Btn_Approve,Btn_Reject,Btn_Record,TakePhoto;
    EditText Remarks,Problem;
    CheckBox checkBox;
    ImageView Image;

    private static final int CAM_REQUEST = 1313;
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * This one list is filled by both queries, shown by the adapter and scanned by ApproveValue
     * and RejectValue for ticked rows. content() clears it before each reload.
     */
    private ArrayList<HollowListView1> itemsArrayList = new ArrayList<>();

    /**
     * Stays null until a query returns at least one row, because the adapter is only built inside
     * the row loop. That is why the search listener and both tasks check it for null before using
     * it.
     */
    private MyAppAdepter myAppAdepter;
    OutputStream outputStream;

    ConnectionClass con=new ConnectionClass();
    public static Button QcHollowStkScan;
    public static TextView ScannedBarcode;

    /**
     * Request code for the storage-and-audio request. onRequestPermissionsResult handles only this
     * code.
     */
    public final static int RequestPermissionCode = 1;
    FileService fileService;
    /**
     * onActivityResult sets filename to the name of the copy it saves. Reject then overwrites it
     * with the renamed upload name, and RejectValue stores it in QCREJECT.IMAGEPATH. imagepath
     * holds the path of that saved copy.
     */
    String filename,imagepath;

    /**
     * CaptureImage sets CurrentImagePath before the camera starts, and the Reject button requires
     * it to be non-null. Rename is the photo's name after Reject renames it, and RejectValue
     * writes it to STKYRDQCIMAGE.
     */
    public String CurrentImagePath,Rename;
    String CurrentAudioPath;
    /**
     * Set from getStorageDir on each press of the record button and passed to MediaRecorderReady
     * as the output file. It is null until the first recording.
     */
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder ;

    File storageDir;

    /**
     * One working value shared by getView and every row's CountDownTimer. It holds the time left
     * for whichever row set it last.
     */
    private long mTimeLeftInMillis;
    private CountDownTimer mCountDownTimer;
    /**
     * Keeps one CountDownTimer per list position, so a redrawn row cancels its old timer and
     * onDestroy can stop all of them.
     */
    private final RowTimers rowTimers = new RowTimers();
    private boolean mTimerRunning;
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private int currentFormat = 0;
    private int[] output_formats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = {AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qchollowstockyard1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views also runs the first database load and registers every listener, so the list is
        // filled before onCreate returns.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds the widgets, loads the queue, and wires the scan, approve, reject, photo and record
     * controls. The database query runs right here on the calling thread, which is the UI thread
     * when onCreate calls it.
     */
    private void Views() {

        QcHollowStkScan = (Button) findViewById(R.id.Btn_QCHollowStkScan);
        QcHollowStkListView = (ListView) findViewById(R.id.QCHollowStkUpdateList);
        Txt_UpdatedTime = (TextView) findViewById(R.id.HQcLoading_TxtUpdatedTime);
        Txt_CurrentTime = (TextView) findViewById(R.id.HQcLoading_TxtCurrentTime);
        Txt_DeptCode = (TextView) findViewById(R.id.QcHStkyrd1_ListDeptCode);
        ScannedBarcode = (TextView) findViewById(R.id.QcHStkDelivered_TxtBARCODE1);
        Barcode = ScannedBarcode.getText().toString();
        Txt_UPdateDateTime = (TextView) findViewById(R.id.QcHStkDelivered_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.QcHStkDelivered_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.QcHStkDelivered_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.QcHStkYrd_PreviousStage);
        Btn_Update = (Button) findViewById(R.id.QcHStkDelivered_BtnUpdate);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.QcHStkDelivered_AlreadyUpdated);

        checkBox = (CheckBox) findViewById(R.id.checkbox_QcHStkDelivered);
        Text_Issues = (TextView) findViewById(R.id.Issues_QcHStkDelivered);
        // The issues label and the Problem field start hidden. Problem forces typed letters to
        // upper case.
        Text_Issues.setVisibility(View.INVISIBLE);
        Problem = (EditText) findViewById(R.id.QcHStkDelivered_ElementIssues1);
        Problem.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Problem.setVisibility(View.INVISIBLE);
        Btn_Approve = (Button) findViewById(R.id.approve);
        Btn_Reject = (Button) findViewById(R.id.reject);
        Remarks = (EditText) findViewById(R.id.remark);

        TakePhoto = (Button) findViewById(R.id.QcStrands_Photo);
        Btn_Record = (Button) findViewById(R.id.Btn_Record);
        Image = (ImageView) findViewById(R.id.QcStrands_Image);


        // The login values live in the "EcNo" preferences file. Each missing key reads as "0", so
        // with no stored Server the connection is attempted with "0".
        SharedPreferences sharedPreferences=getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String EcNo =sharedPreferences.getString("EcNo","0");
        EMPBRAN =sharedPreferences.getString("EMPBRAN","0");
        Server =sharedPreferences.getString("Server","0");
        Department =sharedPreferences.getString("EMPSECT","0");
        TxtEcNo.setText(EcNo);
        Txt_DeptCode.setText(EcNo);

        // The Retrofit service that Reject uses to upload the photo and the recording.
        fileService = APIUtils.getFileService();

        try {

            // A null return means no connection. Success is then set to false and the list stays
            // empty.
            connect = ConnectionClass.CONN(Server);

                            if (connect == null) {
                                Success = false;
                            } else {

                                // Selects hollow elements for this branch whose stock-yard, DC and
                                // log statuses are all 'Y' and whose stock-yard QC status is still
                                // 'N'. Approving a row sets STKYRDQCSTATUS to 'Y', so it drops out
                                // of the next load.
                                final String query = "Select BARCODE,LOGBARCODE,ELEIDNAME,QCTIME,STKYARDUPDATEENDDT " +
                                        "from DESIGNING WHERE HOLLOWTYPE = 'Y' and STKYRDQCSTATUS = 'N' and " +
                                        "STKYARDSTATUS = 'Y' AND DCSTATUS='Y' AND LOGSTATUS = 'Y' AND BRANCODE = ? ";

                                PreparedStatement statement = connect.prepareStatement(query);
                                statement.setString(1, EMPBRAN);
                                ResultSet rs = statement.executeQuery();
                                if (rs != null) {
                                    while (rs.next()) {
                                        try {

                                            // The five column values are passed in this order to
                                            // HollowListView1. The adapter reads them back through
                                            // its getters.
                                            itemsArrayList.add(new HollowListView1(rs.getString("BARCODE"),
                                                    rs.getString("LOGBARCODE"),
                                                    rs.getString("ELEIDNAME"),
                                                    rs.getString("QCTIME"),
                                                    rs.getString("STKYARDUPDATEENDDT")));
                                            // The adapter is rebuilt and set again for every row.
                                            // It holds a reference to itemsArrayList, so the last
                                            // one built shows every loaded row. With zero rows no
                                            // adapter is created.
                                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowStockYard1.this);
                                            QcHollowStkListView.setChoiceMode(QcHollowStkListView.CHOICE_MODE_MULTIPLE);
                                            QcHollowStkListView.setAdapter(myAppAdepter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Success = true;
                                } else {
                                    Success = false;
                                }
                                // The statement and connection are closed only on the normal path.
                                // An exception skips straight to the catch below.
                                statement.close();
                                connect.close();
                            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        QcHollowStkScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the scan screen. Nothing is read back here: this activity shows no result
                // from it.
                Intent intent = new Intent(QCHollowStockYard1.this, QCHollowStockYard1Scan.class);
                startActivity(intent);

            }
        });


        Btn_Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Approve only asks for confirmation. The database work happens in ApproveValue
                // after the user answers yes.
                Approve();

            }
        });

        Btn_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rejection needs a remark, a photo (CurrentImagePath is set when a capture starts)
                // and a recording (AudFileName is set when recording starts), checked in that order.
                if (TextUtils.isEmpty(Remarks.getText())) {
                    Remarks.setError("Enter The Remark");
                    Remarks.requestFocus();
                }
                else if (CurrentImagePath == null){
                    Toast.makeText(QCHollowStockYard1.this,"Pick the Image...",Toast.LENGTH_SHORT).show();
                }
                else if (AudFileName == null)
                {
                    Toast.makeText(QCHollowStockYard1.this,"Record your Audio...",Toast.LENGTH_SHORT).show();

                }
                else {
                    Reject();
                }
            }
        });


        TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing camera permission is requested with code 15, which
                // onRequestPermissionsResult does not handle. The camera therefore opens only on a
                // later tap, once the permission has been granted.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    CaptureImage();
                }
            }
        });

        // Hold the button to record, release it to stop
        Btn_Record.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A press starts recording and the matching release stops it. No recording exists
                // until the button has been pressed and released.
                switch (event.getAction())
                {
                    // Recording starts only when checkPermission reports both storage and
                    // microphone as granted. Otherwise the press only requests them, and the next
                    // press has to start over.
                    case MotionEvent.ACTION_DOWN:
                        if(checkPermission())
                        {
                            // The name is set before prepare() and start(); a failed prepare
                            // clears it, so Reject asks for a recording again.
                            AudFileName = System.currentTimeMillis()+".mp3";
                            // getStorageDir makes a new temporary file and returns its path.
                            // MediaRecorderReady then points the recorder at that file.
                            AudioSavePathInDevice = getStorageDir(AudFileName);
                            MediaRecorderReady();
                            try {
                                Toast.makeText(QCHollowStockYard1.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AudFileName = null;
                            }
                            // Audiopath is taken from AudioSavePathInDevice even when prepare
                            // failed. Reject later renames the file at that path.
                            Audiopath = AudioSavePathInDevice;
                        }
                        else
                        {
                            requestPermission();
                        }
                        // Returning true for the press makes the view keep sending this gesture's
                        // events, so the matching ACTION_UP arrives here.
                        return true;
                    // Stops and frees the recorder. Setting mediaRecorder to null means a release
                    // with no active recording fails below instead of reusing an old recorder.
                    case MotionEvent.ACTION_UP:
                        try
                        {
                            Log.d("a","check3");
                            AppLog.logString("Stop");
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            Toast.makeText(QCHollowStockYard1.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder = null;
                        }catch (RuntimeException e){
                            Toast.makeText(QCHollowStockYard1.this,"Pls Start Recording",Toast.LENGTH_SHORT).show();
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }

                        Log.d("a","check4");
                        break;
                }
                // Every event except the press returns false, the release included.
                return false;
            }
        });

    }

    /**
     * Creates an empty file in the app's external Pictures directory and returns its absolute
     * path, also saving it in CurrentAudioPath. The local storageDir hides the field of the same
     * name.
     */
    public String getStorageDir(String Filename) {

        File storageDir = null;
        try {
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            // createTempFile inserts a random number between the prefix and the suffix. A prefix
            // "1234567890123.mp3" therefore gives a name such as "1234567890123.mp3" + digits +
            // ".mp3".
            File file = File.createTempFile(Filename,".mp3",storageDir);

            CurrentAudioPath = file.getAbsolutePath();

            Log.d("psthes",CurrentAudioPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the file cannot be created, the value returned is whatever CurrentAudioPath already
        // held, which is null before the first success.
        return CurrentAudioPath;
    }

    /**
     * Creates an empty JPEG file and hands the camera a content URI for it, so the camera writes
     * the full-size picture there. The result comes back in onActivityResult under
     * REQUEST_IMAGE_CAPTURE.
     */
    private void CaptureImage() {

        try {

            // The timestamp only makes the prefix readable. createTempFile adds random digits, so
            // two captures in the same second still get different files.
            String  timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss") .format (new Date());
            String imagefileName = "JPEG_" + timeStamp + "_";
             storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));

            File file = File.createTempFile(imagefileName,".jpg",storageDir);
            // The path is recorded before the camera runs, so it stays set even if the user backs
            // out of the camera.
            CurrentImagePath = file.getAbsolutePath();
            Log.d("imgpath",CurrentImagePath);

            // A FileProvider URI under this authority lets the camera app write into the app's
            // private directory. The authority must match the provider declared for the app.
            Uri uri = FileProvider.getUriForFile(this,"com.syvemex.teemageprecastin.provider",file);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

            // The intent carries the grant-read flag. The camera writes to EXTRA_OUTPUT, so the
            // result intent is not used to fetch the image.
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh recorder each time. MediaRecorder needs this order: the audio source before
     * the output format, and the format before the output file and encoder. prepare() and start()
     * follow in the touch handler.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The container is 3GP with AAC audio at 44.1 kHz. The file name's extension does not
        // change what is written.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.getMaxAmplitude();
    }

    /**
     * Storage is asked for first and audio second. onRequestPermissionsResult reads grantResults
     * in that same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCHollowStockYard1.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    // Index 0 is the storage grant and index 1 the audio grant, matching the array
                    // in requestPermission.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCHollowStockYard1.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCHollowStockYard1.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
    /**
     * True only when both permissions needed for recording are granted. A single denial sends the
     * press to requestPermission.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      // Every call with RESULT_OK is handled here, whatever the request code. A cancelled capture
      // returns another result code and changes nothing.
      if (resultCode == Activity.RESULT_OK){
          try {
              // This shows the photo the camera wrote to CurrentImagePath and saves a copy as a JPEG
              // under "Images" on external storage, recording its name in filename. mkdir creates
              // only that one folder.
              Bitmap captureimage = BitmapFactory.decodeFile(CurrentImagePath);
              Image.setImageBitmap(captureimage);
              Image.setVisibility(View.VISIBLE);

              filename = System.currentTimeMillis() + ".jpg";
              // The bitmap is read back from the ImageView, so the saved copy is the image just
              // decoded from CurrentImagePath.
              Bitmap bitmap = ((BitmapDrawable) Image.getDrawable()).getBitmap();
              File sdCard = Environment.getExternalStorageDirectory();
              File dir = new File(sdCard.getAbsolutePath() + "/Images");
              dir.mkdir();

              File file = new File(dir, filename);
              try {
                  outputStream = new FileOutputStream(file);
              } catch (FileNotFoundException e) {
                  e.printStackTrace();
              }

              // Quality 100 is the highest JPEG quality setting. If the FileOutputStream above
              // could not be opened, this call and the flush below fail into the outer catch.
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
              imagepath = file.getPath();

              try {
                  outputStream.flush();
                  outputStream.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }

              Log.d("z", imagepath);

          } catch (Exception e) {
              e.printStackTrace();
          }
      }
    }

    /**
     * Empties the list at once and reloads it after one second. Both task callbacks call this
     * after they succeed, and those run on the UI thread.
     */
    public void content()
    {
        itemsArrayList.clear();
        refresh(1000);
    }
    /**
     * Repeats the onCreate query after the delay and rebuilds the adapter the same way. Rows come
     * back in the order the database returns them.
     */
    private void refresh(int milliSeconds) {
        // A Handler made with no Looper argument posts to the current thread's looper. Here that
        // is the UI thread, so the query below also runs on it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {

                        // The same conditions as the load in Views, written in a different order,
                        // so both return the same set of rows.
                        String query = "Select BARCODE,LOGBARCODE,ELEIDNAME,QCTIME,STKYARDUPDATEENDDT from DESIGNING WHERE HOLLOWTYPE = 'Y' and STKYRDQCSTATUS = 'N' and DCSTATUS='Y' AND LOGSTATUS = 'Y' and STKYARDSTATUS = 'Y' AND BRANCODE = ? ";

                        PreparedStatement statement = connect.prepareStatement(query);
                        statement.setString(1, EMPBRAN);
                        ResultSet resultSet = statement.executeQuery();
                        if (resultSet != null)
                        {
                            while (resultSet.next()) {
                                try {
                                    itemsArrayList.add(new HollowListView1( resultSet.getString("BARCODE"),
                                            resultSet.getString("LOGBARCODE"),
                                            resultSet.getString("ELEIDNAME"),
                                            resultSet.getString("QCTIME"),
                                            resultSet.getString("STKYARDUPDATEENDDT")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowStockYard1.this);
                                    QcHollowStkListView.setChoiceMode(QcHollowStkListView.CHOICE_MODE_MULTIPLE);
                                    QcHollowStkListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            Success = true;
                        }
                        else {
                            Success =false;
                        }
                        statement.close();
                        connect.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }, milliSeconds);
    }


    /**
     * Sets the stock-yard QC status to 'Y' for each ticked row. The database work runs off the UI
     * thread, and onPostExecute reports the outcome.
     */
    private class ApproveValue extends AsyncTask<String, Void, String> {

        String SCANBARCODE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("a","Approved");
                Connection connect = ConnectionClass.CONN(Server);

                if (connect == null) {
                    Success = false;
                    Log.d("a","Approved1");
                    return "Connection Failed";
                } else {


                    Log.d("CHECK", "check1");
                    // Reads the shared list from the background thread. A row is updated only if
                    // its tick was set through the adapter's checkbox.
                    for (int i = 0; i < itemsArrayList.size(); i++) {
                        Log.d("CHECK", "check2");
                        final HollowListView1 row = itemsArrayList.get(i);
                        Log.d("CHECK", "check3");

                        if (row.isSelected() == true) {

                            Log.d("CHECK", "check4");

                            String queryInsert = "UPDATE  [DESIGNING] SET  [STKYRDQCSTATUS] = 'Y', " +
                                    "[STKYRDQCUPDATEUSER] = ?, " +
                                    "[STKYRDQCUPDATEDATE] = ? " +
                                    "WHERE " + "BARCODE = ?";

                            Log.d("query", queryInsert);
                            PreparedStatement preparedStatement = connect.prepareStatement(queryInsert);
                            // The user number is read from TxtEcNo. The date is the stamp Approve
                            // wrote into Txt_CurrentTime just before starting this task.
                            preparedStatement.setString(1, TxtEcNo.getText().toString());
                            preparedStatement.setString(2, Txt_CurrentTime.getText().toString());
                            preparedStatement.setString(3, row.getBarcode());
                            preparedStatement.executeUpdate();
                            preparedStatement.close();
                        }

                    }

                    connect.close();
                }
                // This is also returned when no row was ticked. In that case no UPDATE runs, but
                // the screen still reports success.
                return "Approved Successfully";

            }

            catch (Exception e) {
                return e.getMessage().toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only this exact string updates the screen. An exception message returned from
            // doInBackground is shown instead.
            if (s.equals("Approved Successfully")) {
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Approved Successfully");
                String string = Txt_Alart.getText().toString();
                SpannableString spannable = new SpannableString(string);
                // The span runs from index 1 to 21, the length of "Approved Successfully" (8 + 1 +
                // 12 = 21), so it colours every character but the first. The text colour is
                // already blue, so the whole message appears blue.
                spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 1, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
                Txt_Alart.setText(spannable);
                // Clears the list and schedules the reload, which drops the newly approved rows
                // because their QC status is no longer 'N'.
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alart.setText(s);
            }

        }
    }


    /**
     * For each ticked row, appends the remark and stores the media names in DESIGNING, inserts a
     * QCREJECT record, and calls SendSms. Reject starts it only after the photo upload succeeds.
     */
    private class RejectValue extends AsyncTask<String, Void, String> {

        String SCANBARCODE,REMARKS;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The barcode and remark are read on the UI thread before doInBackground starts,
            // because views should not be read from the worker thread.
            SCANBARCODE = ScannedBarcode.getText().toString();
            REMARKS = Remarks.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("a","Reject");
                Connection connect = ConnectionClass.CONN(Server);

                if (connect == null) {
                    Success = false;
                    Log.d("a","Reject");
                    return "Connection Failed";
                } else {
                    Log.d("a","Reject");

                    Log.d("CHECK", "check1");
                    for (int i = 0; i < itemsArrayList.size(); i++) {
                        Log.d("CHECK", "check2");
                        final HollowListView1 row = itemsArrayList.get(i);
                        Log.d("CHECK", "check3");
                        if (row.isSelected()) {

                            Log.d("CHECK", "check4");

                            // In SQL Server, "+=" appends the parameter to the stored REMARKS.
                            // Both the barcode and the element id must match for a row to be
                            // updated.
                            String queryUpdate = "UPDATE DESIGNING SET REMARKS += ? , STKYRDQCIMAGE = ? , STKYRDQCAUDIO = ? WHERE BARCODE = ? and ELEIDNAME = ? ";

                            Log.d("query", queryUpdate);
                            PreparedStatement preparedStatement = connect.prepareStatement(queryUpdate);
                            // Each remark is stored with a leading "@", so a remark "CRACK" adds
                            // "@CRACK" to the existing text.
                            preparedStatement.setString(1, "@" + REMARKS);
                            // Rename and AudFileName are the names Reject gave the files just
                            // before uploading them, so the database points at the uploaded
                            // copies.
                            preparedStatement.setString(2, Rename);
                            preparedStatement.setString(3, AudFileName);
                            preparedStatement.setString(4, row.getBarcode());
                            preparedStatement.setString(5, row.getElementID());
                            preparedStatement.executeUpdate();
                            preparedStatement.close();

                            // STATUS is fixed at '1' and DELETED at 'N'. The ten question marks
                            // are bound in order below.
                            String queryInsert = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL," +
                                    "ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) VALUES" +
                            " (? , '1' , ? , ? , ? , ? , ?, ? , ? , ? , 'N' , ?)" ;
                            Log.d("a",queryInsert);
                            PreparedStatement preparedInsert = connect.prepareStatement(queryInsert);
                            preparedInsert.setString(1, TxtEcNo.getText().toString());
                            // The same remark text fills both REMARKS and REMARKSINTAMIL.
                            preparedInsert.setString(2, REMARKS);
                            preparedInsert.setString(3, REMARKS);
                            preparedInsert.setString(4, TxtEcNo.getText().toString());
                            preparedInsert.setString(5, Txt_CurrentTime.getText().toString());
                            preparedInsert.setString(6, row.getBarcode());
                            preparedInsert.setString(7, EMPBRAN);
                            // filename holds the image name Reject set, the same value as Rename.
                            preparedInsert.setString(8, filename);
                            preparedInsert.setString(9, AudFileName);
                            // The department is stored with a fixed "Strands Dept " prefix before
                            // the EMPSECT value.
                            preparedInsert.setString(10, "Strands Dept " + Department);
                            preparedInsert.executeUpdate();
                            preparedInsert.close();

                            // Notify the branch QC checker by SMS
                            SendSms SmsRun = new SendSms();

                            String QrCheckerNo = "0000000000";

                            Statement statement = connect.createStatement ();
                            // Only the first row of this lookup is read. Its columns hold one QC
                            // mobile number per branch.
                            ResultSet resultSet = statement.executeQuery ("select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=14");

                            // One message is built for each ticked row, naming its element id,
                            // barcode and the user's EcNo.
                            String message = "Dear StockYard Dept, StockYard QC, Element :"+row.getElementID()+", " +  row.getBarcode()+ " Rejected By ECNO:"+TxtEcNo.getText()+", for Damaged - AcmeWorks.";

                            if (resultSet!=null) {
                                if (resultSet.next ()) {
                                    try {

                                        // EMPBRAN values "1", "3", "4", "5" and "6" each pick one
                                        // column. Any other branch keeps the default number set
                                        // above.
                                        if (EMPBRAN.equals("1")) {
                                            QrCheckerNo = resultSet.getString ("HOQCMOBNO");
                                        } else if (EMPBRAN.equals("3")) {
                                            QrCheckerNo = resultSet.getString ("OPMQCMOBNO");
                                        } else if (EMPBRAN.equals("4")) {
                                            QrCheckerNo = resultSet.getString ("CHNQCMOBNO");
                                        } else if (EMPBRAN.equals("5")) {
                                            QrCheckerNo = resultSet.getString ("TUTQCMOBNO");
                                        }else if (EMPBRAN.equals("6")) {
                                            QrCheckerNo = resultSet.getString ("HYDQCMOBNO");
                                        }
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace ();
                                    }
                                }
                                Log.d ("mobileno", QrCheckerNo);
                                Log.d ("branch", EMPBRAN);
                                // The send is attempted even when the lookup returned no row,
                                // using the default number.
                                SmsRun.SendOnlineSms(QrCheckerNo,message);
                            }
                            statement.close();
                        }
                    }
                    connect.close();
                }
                // Reached after every ticked row has been processed. The first exception instead
                // returns its message, and rows updated before it stay updated.
                return "Rejected Successfully";

            } catch (Exception e) {
                return e.getMessage().toString();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success the typed remark, the scanned barcode and the media state are cleared, so
            // the next rejection must have a new photo and recording.
            if (s.equals("Rejected Successfully")) {
                ScannedBarcode.setText("");
                Remarks.setText("");
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
                filename = null;
                AudFileName = null;
                Audiopath = null;
                CurrentImagePath = null;
                Image.setVisibility(View.GONE);
                // The success text is changed here so the label shows "Successfully Rejected".
                // Failure text is shown as returned.
                s = "Successfully Rejected";
            }
            Txt_Alart.setTextColor(Color.BLUE);
            Txt_Alart.setText(s);

        }
    }


    /**
     * Asks for confirmation before approving. The dialog cannot be dismissed without answering,
     * and only "yes" stamps the time and starts ApproveValue.
     */
    private void Approve() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This stamp, "yyyy.MM.dd  HH:mm:ss " with two spaces and a trailing space, is the
                // update date ApproveValue sends. getView later rewrites the same label in
                // "yyyy-MM-dd HH:mm:ss".
                String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                Txt_CurrentTime.setText(timeStamp);
                new ApproveValue().execute();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * After "yes", renames both files, starts both uploads, and leaves the database work to the
     * photo upload's success callback. Retrofit delivers these callbacks on the UI thread after
     * this click handler returns.
     */
    private void Reject() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Writes the time stamp that RejectValue sends as ADDDATE.
                String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                Txt_CurrentTime.setText(timeStamp);

                // CurrentImagePath is the full-size capture the camera wrote through EXTRA_OUTPUT.
                // That file, not the copy saved in onActivityResult, is the one renamed and
                // uploaded.
                File imgfile = new File(CurrentImagePath);
                Log.d("imgpath5", CurrentImagePath);
                File Destination;

                // Image and audio names both come from System.currentTimeMillis(), but the .jpg
                // and .mp3 extensions keep them apart even within one millisecond.
                filename = System.currentTimeMillis() + ".jpg";

                String sdCard = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                // Only the file name is taken from CurrentImagePath. The capture is then looked up
                // again in the same Pictures directory where CaptureImage created it.
                File Imgromfile = new File(sdCard, imgfile.getName());
                Destination = new File(sdCard, filename);
                Imgromfile.renameTo(Destination);
                // Rename is set from the destination even if renameTo fails. The upload below then
                // sends the destination path.
                Rename = Destination.getName();

                Log.d("imgpath1", Imgromfile.getName());
                Log.d("imgpath2", Destination.getName());
                Log.d("imgpath3", Imgromfile.getAbsolutePath());
                Log.d("imgpath4", Destination.getAbsolutePath());

                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), Destination);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", Destination.getName(), requestBody);


                // The photo goes to the service's upload endpoint as multipart field "file".
                fileService.upload(filePart).enqueue(new Callback<FileInfo>() {
                    @Override
                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                        if (response.isSuccessful()) {
                            // RejectValue starts only when the photo upload succeeds, and the
                            // local copy is then deleted. A failed upload only shows a toast, so
                            // nothing is written to the database.
                            new RejectValue().execute();
                            Destination.delete();
                        }
                    }

                    @Override
                    public void onFailure(Call<FileInfo> call, Throwable t) {
                        Toast.makeText(QCHollowStockYard1.this,"ERROR:"+ t.getMessage(),Toast.LENGTH_SHORT).show();
                        Log.d("a",String.valueOf(t.getMessage()));

                    }
                });


                // The recording is found by name in the same Pictures directory where
                // getStorageDir put it.
                File Audiofile = new File(Audiopath);
                String sdCard1 = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                File Audromfile = new File(sdCard1,Audiofile.getName());

                // AudFileName changes before any upload callback can run, so RejectValue stores
                // this new name.
                AudFileName = System.currentTimeMillis() + ".mp3";

                File Destination1 = new File(sdCard1, AudFileName);
                Audromfile.renameTo(Destination1);

                RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), Destination1);
                MultipartBody.Part filePart1 = MultipartBody.Part.createFormData("file", Destination1.getName(), requestBody1);

                // The audio upload runs on its own. Its result does not affect whether RejectValue
                // runs.
                fileService.uploadAudio(filePart1).enqueue(new Callback<FileInfo>() {
                    @Override
                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {

                        if (response.isSuccessful()) {

                            Destination1.delete();

                        }
                    }

                    @Override
                    public void onFailure(Call<FileInfo> call, Throwable t) {
                        Toast.makeText(QCHollowStockYard1.this,"ERROR:"+ t.getMessage(),Toast.LENGTH_SHORT).show();
                        Log.d("a",String.valueOf(t.getMessage()));

                    }
                });

                // This refreshes the list at once, before either upload has finished.
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }

            }



        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    @Override
    protected void onDestroy() {
        // Stops every row countdown before the activity goes away.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    /**
     * Inflates four menu resources into the same menu before looking items up, so each findItem
     * searches everything inflated so far.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        MenuItem logoutItem = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem passwordchange = menu.findItem(R.id.action_changepassword);


        // Each change in the search text filters the adapter by barcode. With no rows loaded the
        // adapter is null and typing has no effect.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });

        logoutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(QCHollowStockYard1.this,LogInClass.class);
                // set the new task and clear flags
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP with NEW_TASK opens the login screen on top of a cleared stack, and
                // finish() then removes this screen.
                startActivity(intent);

                finish();

                return false;
            }
        });

        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh restarts this activity with transitions turned off, so onCreate runs the
                // whole load again and all ticks are lost.
                Intent intent = new Intent(QCHollowStockYard1.this,QCHollowStockYard1.class);

                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        passwordchange.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Opens the password screen with the same flags as logout and finishes this one.
                Intent intent = new Intent(QCHollowStockYard1.this, ChangePassword.class);
                // set the new task and clear flags
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the rows in DESIGNING and keeps a tick on each row object. DESIGNING starts as
     * itemsArrayList itself and is replaced by the filter's results.
     */
    public class MyAppAdepter extends BaseAdapter
    {
        public List<HollowListView1> DESIGNING;

        public Context context;
        ArrayList<HollowListView1> arrayList;
        /**
         * Keeps the passed list itself, not a copy, so rows added to itemsArrayList later show up
         * after notifyDataSetChanged.
         */
        private MyAppAdepter(List<HollowListView1> rows, Context context)
        {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<HollowListView1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
          }

          @Override
        public int getCount()
        {
              // Counts the list currently shown, which is smaller than itemsArrayList while a
              // filter is active.
              return DESIGNING.size();
        }

        @Override
        public Object getItem(int i)
        {
              // Returns the position itself, not the row object.
              return i;
        }

        @Override
        public long getItemId(int i)
        {
              return i;
        }


        LayoutInflater inflater;

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // A fresh row view is inflated on every call and the view passed in is not reused, so
            // each redraw also restarts the row's countdown below.
            View pl = getLayoutInflater().inflate(R.layout.hollowlistview1, parent, false);

            final ViewHolder finalViewHolder = new ViewHolder();
            finalViewHolder.Barcode = (TextView) pl.findViewById(R.id.HollowBarcode);
            finalViewHolder.Table = (TextView) pl.findViewById(R.id.HollowTable);
            finalViewHolder.Element = (TextView) pl.findViewById(R.id.HollowElement);
            finalViewHolder.Time = (TextView) pl.findViewById(R.id.HollowTime1);
            finalViewHolder.Date = (TextView) pl.findViewById(R.id.HollowDate1);
            finalViewHolder.Checkbox = (CheckBox) pl.findViewById(R.id.ConfirmButton);


            finalViewHolder.Checkbox.setVisibility(View.VISIBLE);
            // The time field is hidden, but the countdown and the "Time Out" check below still
            // write to it.
            finalViewHolder.Time.setVisibility(View.GONE);

            pl.setTag(finalViewHolder);


            // A click copies the box's state onto the row object stored in its tag. ApproveValue
            // and RejectValue later read that state.
            finalViewHolder.Checkbox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CheckBox cb = (CheckBox) v;
                    HollowListView1 row = (HollowListView1) cb.getTag();
                    row.setSelected(cb.isChecked());

                }
            });

            finalViewHolder.Barcode.setText(""+DESIGNING.get(position).getBarcode());
            String D_CBARCODE = DESIGNING.get(position).getBarcode();
            finalViewHolder.Table.setText(""+DESIGNING.get(position).getTableName());
            finalViewHolder.Element.setText(""+DESIGNING.get(position).getElementID());
            finalViewHolder.Date.setText(""+DESIGNING.get(position).getFabDate());
            HollowListView1 row = DESIGNING.get(position);
            // The box is set from the row before the tag is attached. setChecked does not fire an
            // OnClickListener, so redrawing never changes the tick.
            finalViewHolder.Checkbox.setChecked(row.isSelected());
            finalViewHolder.Checkbox.setTag(row);

            // ""+ turns a null QC time into the text "null".
            String QcTime =""+DESIGNING.get(position).getTime();

            // A null fabrication date becomes the text "null", and such rows skip the timer block.
            String Loading_TxtTime = "" + DESIGNING.get(position).getFabDate();

            finalViewHolder.Barcode.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });

            finalViewHolder.Element.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });

            finalViewHolder.Table.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "DC Barcode:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });

            finalViewHolder.Barcode.setTextColor(Color.BLACK);
            finalViewHolder.Table.setTextColor(Color.BLACK);
            finalViewHolder.Element.setTextColor(Color.BLACK);
            finalViewHolder.Time.setTextColor(Color.BLACK);

            // The timer block runs only for rows that have a date.
            if (!Loading_TxtTime.equals("null")) {

                // The first 19 characters match "yyyy-MM-dd HH:mm:ss". This drops a trailing
                // fraction such as ".0" from the stored value before parsing.
                if (Loading_TxtTime.length() > 4) {
                    Loading_TxtTime = Loading_TxtTime.substring(0, 19);
                }
                String Current = Txt_CurrentTime.getText().toString();

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String Curtime = sdf1.format(new Date());
                // Writes the current time into Txt_CurrentTime each time a dated row is drawn,
                // replacing any stamp Approve or Reject left there.
                Txt_CurrentTime.setText(Curtime);

                DateFormat simple = new SimpleDateFormat("HH:mm:ss");

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;

                try {
                    date1 = format.parse(Curtime);
                    date2 = format.parse(Loading_TxtTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The time elapsed since the fabrication date, in milliseconds.
                long difference = date1.getTime() - date2.getTime();

                // QC time is given in minutes
                long min = Integer.parseInt(QcTime) * 60 * 1000;

                // The product is computed in int before widening, so it is exact only up to 35791
                // minutes. Example: QC time "30" gives 1,800,000 ms. A date 10 minutes back gives
                // a difference of 600,000, so the row has 1,200,000 ms left and shows "0:20:00".
                if (min > difference) {
                    long value = min - difference;

                    finalViewHolder.Barcode.setTextColor(Color.BLACK);
                    finalViewHolder.Table.setTextColor(Color.BLACK);
                    finalViewHolder.Element.setTextColor(Color.BLACK);
                    finalViewHolder.Time.setTextColor(Color.BLACK);

                    // The time left is stored in the shared field, and the timer below is started
                    // from it.
                    mTimeLeftInMillis = value;

                } else {
                    // When the QC time has passed, the row shows "Time Out" and its timer starts
                    // at zero, so it finishes at once.
                    finalViewHolder.Time.setText("Time Out");
                    mTimeLeftInMillis = 0;


                }

                // The text check marks expired rows with a red background and white text.
                if (finalViewHolder.Time.getText().toString ().equals ("Time Out")) {
                    finalViewHolder.Barcode.setBackgroundColor(Color.RED);
                    finalViewHolder.Time .setBackgroundColor(Color.RED);
                    finalViewHolder.Element.setBackgroundColor(Color.RED);
                    finalViewHolder.Table.setBackgroundColor(Color.RED);

                    finalViewHolder.Barcode.setTextColor(Color.WHITE);
                    finalViewHolder.Table.setTextColor(Color.WHITE);
                    finalViewHolder.Element.setTextColor(Color.WHITE);
                    finalViewHolder.Time.setTextColor(Color.WHITE);
                }

                // Cancels any timer left running for this position from an earlier draw before
                // starting a new one.
                rowTimers.cancel(position);
                // Ticks every second until the time left runs out. Each tick rewrites the row's
                // time field.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms is 3725 s, which gives hours 1, minutes 2 and
                        // seconds 5, shown as "1:02:05".
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int min = ((int) (mTimeLeftInMillis / 1000) % 3600) / 60;

                        // calculate the number of seconds
                        int sec = (int) (mTimeLeftInMillis / 1000) % 60;

                        // calculate the number of hours
                        int hr = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        String timeLeftFormatted = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hr, min, sec);

                        int minutes = ((int) (mTimeLeftInMillis / 1000) % 3600) / 60;

                        // calculate the number of seconds
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

                        // calculate the number of hours
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);

                        // format the textview to show the easily readable format
                        String timeLeftFormatted1 = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hours, minutes, seconds);
                        // The text is written to the view this call inflated. If the list has
                        // since drawn a new view for the row, this view is no longer on screen.
                        finalViewHolder.Time.setText(timeLeftFormatted1);

                        // Every tick of every row writes to the same "CompletedTime" key, so the
                        // stored value is whichever row ticked last. commit() writes
                        // synchronously.
                        SharedPreferences sharedPreferences = getSharedPreferences("FabTime", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("CompletedTime",finalViewHolder.Time.getText().toString());
                        editor.commit();
                    }

                    public void onFinish() {
                        mTimerRunning = false;

                    }
                }.start();
                // The new timer is stored under the same position cancelled above.
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;
            }
            return pl;
        }

        public Locale getfilter()
        {


            return null;
        }
        /**
         * Matches rows by barcode, ignoring case, and always searches itemsArrayList rather than
         * the list shown now. An empty query restores the full list.
         */
        public Filter getFilter()
        {
            Filter filter = new Filter()
            {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results)
                {
                    // publishResults runs on the UI thread after performFiltering has run on a
                    // worker thread. It replaces the list the adapter shows, which then redraws.
                    DESIGNING = (ArrayList<HollowListView1>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint)
                {
                    FilterResults results = new FilterResults();
                    final ArrayList<HollowListView1> FilteredArrList = new ArrayList<HollowListView1>();

                    if (constraint != null && constraint.length() > 0)
                    {
                        for (int i = 0; i < itemsArrayList.size(); i++)
                        {
                            // Both sides are upper-cased, so "ab12" matches the barcode "XAB123".
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase()).contains(constraint.toString().toUpperCase()))
                            {
                                // Filtered rows are the items of itemsArrayList themselves, so a
                                // tick on them is what ApproveValue and RejectValue read.
                                FilteredArrList.add(itemsArrayList.get(i));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }

                    else
                    {
                        // An empty or null query gives back itemsArrayList itself, so the adapter
                        // again shares the loaded list.
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }

        /**
         * Holds the views of one row. getView stores it in the row's tag but never reads it back.
         */
        public class ViewHolder
        {
            TextView  Barcode, Element,Table,Time,Date;
            CheckBox Checkbox;
        }

    }
}
