/*
 * Runs a mould quality-check screen over a JDBC connection to the DESIGNING table. On creation it
 * reads session values from the "EcNo" preferences and lists the branch's rows with FABSTATUS 'Y'
 * and FABMOLQCSTATUS 'N', each with a countdown from its fabrication end time plus QCTIME. Approve
 * looks up the barcode shown in ScannedBarcode, then ApproveValue sets FABMOLQCSTATUS to 'Y' in
 * the background and reloads the list through content(). Reject needs a remark, a camera photo and
 * a hold-to-record audio clip; it uploads both files through the Retrofit FileService and starts
 * RejectValue only once the image upload succeeds. Many fields are shared across these steps, so
 * the background tasks send whatever values Barcode, Rename, filename and AudFileName last
 * received.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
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
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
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

public class QCFab extends AppCompatActivity {
    ImageView Image;
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int CAM_REQUEST =1313;
    private static final String
            default_notification_channel_id="default" ;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * These buttons are static, so they outlive any one instance. Views() reassigns them each time
     * the activity is created.
     */
    public static Button Approve, Reject, Photo, QcScan, Btn_Update,Recorder,buttonStop,buttonUpload;

    /**
     * mCountDownTimer holds only the timer started most recently by getView. rowTimers keeps one
     * timer per list position, so the adapter can cancel a row's old timer before starting a new
     * one and onDestroy can cancel them all.
     */
    private CountDownTimer mCountDownTimer;
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Maps each loaded barcode to its QCTIME text, and getView reads it to size a row's countdown.
     * A later row with the same barcode overwrites the earlier entry, and reloads add to the map
     * without clearing it.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    /**
     * Approve, Reject and their background tasks read the barcode to act on from this label's
     * text, not from the static Barcode field.
     */
    public static TextView ScannedBarcode, Txt_Alart;
    TextView Txt_CurrentTime, Txt_DeptCode, TxtEcNo, Txt_FabStatus, TxtQcFabStatus, Txt_UpdatedTime, Txt_UPdateDateTime, Txt_FabQcPreviousStage;
    /**
     * Barcode starts as the label text and is then overwritten by each row of the initial load.
     * FabStatus1 is set only by the first load, and FabStatus only by later reloads.
     */
    public static String Barcode, BRANCH,
            Timing,
            FabStatus,
            FabStatus1,
            FabQcBarcode,
            FabQcStatus,
            Txt_FabUpdatedDate,
            ELEIDNAME,EMPBRAN;
    EditText Remark;
    TextView Txt_AlreadyUpdated;

    public static final int RequestPermissionCode = 1 ;

    Random random;
    String Rename,Server;
    FileService  fileService;
    File storageDir;

    Connection connect;
    private MyAppAdepter myAppAdepter;
    ListView QcListView;

    MediaPlayer mediaPlayer;
    /**
     * FABSTATUS and FABMOLQCSTATUS are reset to "" before every Approve or Reject lookup, so a
     * barcode with no matching row falls into the "Scan Valid Barcode" branch. AudFileName and
     * Audiopath are set when recording starts, and Reject renames the file and assigns AudFileName
     * again.
     */
    String FABSTATUS,FABMOLQCSTATUS,RejElement,Department,AudFileName,Audiopath; String filename,imagepath;
    /**
     * The full result list. Each adapter receives this same list object as its DESIGNING until a
     * filter swaps in another list, so clearing or refilling it changes what the list view shows
     * after a notifyDataSetChanged.
     */
    private ArrayList<fablistview2> itemsArrayList=new ArrayList<>();
    private boolean Success = false;
    OutputStream outputStream;
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder = null;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    ConnectionClass con=new ConnectionClass();
    private int currentFormat = 0;
    private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP };
    /**
     * CurrentImagePath is the temp file the camera app writes into. CurrentAudioPath is the temp
     * file made for a recording.
     */
    String CurrentImagePath,CurrentAudioPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views() binds the widgets, runs the first list query and wires every listener, so it
        // must come after setContentView.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void Views() {
        QcScan=(Button)findViewById(R.id.Btn_QCScan);
        QcListView=(ListView)findViewById(R.id.QCUpdateList);
        Txt_CurrentTime=(TextView)findViewById(R.id.QcFab_TxtCurrentTime);
        Txt_UpdatedTime=(TextView)findViewById(R.id.QcFab_TxtUpdatedTime);
        Txt_FabStatus=(TextView)findViewById(R.id.QcFab_TxtFabStatus);
        TxtQcFabStatus=(TextView)findViewById(R.id.QcFab_TxtQcFabStatus);
        Txt_DeptCode=(TextView)findViewById(R.id.QcFab_Dept);
        Txt_AlreadyUpdated=(TextView)findViewById(R.id.FabQc_AlreadyUpdated);
        Photo=(Button)findViewById(R.id.QcMould_Photo);
        Txt_UPdateDateTime=(TextView)findViewById(R.id.FabQcTxt_UpdateDateTime);
        TxtEcNo=(TextView)findViewById(R.id.FabQc_TxtEcNo);
        Txt_Alart=(TextView)findViewById(R.id.FabQc_AlartStartComp);
        Txt_FabQcPreviousStage=(TextView)findViewById(R.id.FabQc_PreviousStage);
        ScannedBarcode=(TextView)findViewById(R.id.FabQcList_TxtBARCODE);
        Barcode=ScannedBarcode.getText().toString();
        Approve=(Button)findViewById(R.id.approve);
        Reject=(Button)findViewById(R.id.reject);
        Remark=(EditText)findViewById(R.id.remark);
        Recorder= findViewById(R.id.Btn_Record);
        Image= findViewById(R.id.QcMould_Image);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);

        Btn_Update=(Button)findViewById(R.id.FabQc_BtnUpdate1);

        SharedPreferences sharedPreferences=getSharedPreferences("EcNo",Context.MODE_PRIVATE);
        // Every value read from preferences defaults to "0" when missing. Server then feeds every
        // ConnectionClass.CONN call, EMPBRAN filters the list and lookups, and Department is
        // written into QCREJECT rows.
        String EcNo=sharedPreferences.getString("EcNo","0");

        Server= sharedPreferences.getString("Server", "0");
        EMPBRAN= sharedPreferences.getString("EMPBRAN", "0");
        Department=sharedPreferences.getString("EMPSECT", "0");
        Txt_DeptCode.setText(EcNo);
        TxtEcNo.setText(EcNo);
        fileService = APIUtils.getFileService();
        // A label still reading the literal "BARCODE" means no barcode has been placed in it, so
        // approve, reject, record and photo are disabled. These checks have to run before the load
        // loop below overwrites Barcode.
        if(Barcode.equals("BARCODE"))
            Approve.setEnabled(false);
        if(Barcode.equals("BARCODE"))
            Reject.setEnabled(false);
        if(Barcode.equals("BARCODE"))
            Recorder.setEnabled(false);
        if(Barcode.equals("BARCODE"))
            Photo.setEnabled(false);

        // Load the elements waiting for mould QC
        try {
            connect = ConnectionClass.CONN(Server);
            // With no connection the list stays empty and myAppAdepter stays null, which is why
            // later code null-checks the adapter.
            if (connect == null) {
                Success = false;
            } else {
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,FABUPDATEENDDT,FABSTATUS,FABMOLQCSTATUS,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and FABSTATUS = 'Y' AND FABMOLQCSTATUS ='N' and BRANCODE = '"+EMPBRAN+"' and Deleted='N' ";

                Statement stmt = connect.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null)
                {
                    while (rs.next()) {
                        try {
                            // Each row also overwrites the shared static fields. After the loop,
                            // Barcode, Timing, ELEIDNAME and FabStatus1 hold the last row's
                            // values. The adapter's countdowns read each row's QCTIME from
                            // rowTimings.
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("ELEIDNAME"),rs.getString("FABUPDATEENDDT")));
                            FabStatus1 = rs.getString("FABSTATUS");
                            Barcode = rs.getString("BARCODE");
                            TxtQcFabStatus.setText(rs.getString("FABMOLQCSTATUS"));
                            Timing=rs.getString("QCTIME");
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            ELEIDNAME = rs.getString("ELEIDNAME");
                            // A new adapter is built and set for every row. Each one holds the
                            // same itemsArrayList, so the last adapter shows all rows. If the
                            // query returns no rows, no adapter is ever set.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, this);
                            QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcListView.setAdapter(myAppAdepter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Success becomes true even when the query returns zero rows. It only records
                    // that the query ran.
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

        QcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the scan screen. Nothing in this activity waits for a result from it.
                Intent intent = new Intent(QCFab.this, QCFabScan.class);
                startActivity(intent);
            }
        });
        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Approve();

            }
        });


        //Photo

        Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera request uses code 15, which onRequestPermissionsResult does not
                // handle, so after granting it the user has to tap Photo again to open the camera.
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            15);

                } else {

                    CaptureImage();

                }

            }
        });


        //REJECT

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty photo or recording file means the capture was cancelled, the recorder
                // never started or the file went with an earlier reject.
                if (TextUtils.isEmpty(Remark.getText())) {
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();
                }
                else if (CurrentImagePath==null || new File(CurrentImagePath).length() == 0)
                {

                    Toast.makeText(QCFab.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                }

                else if (AudFileName==null || new File(Audiopath).length() == 0)
                {

                    Toast.makeText(QCFab.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                }
               else
                {
                    Reject();

                }
            }
        });
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Hold-to-record: pressing the button starts the recorder and lifting the finger
                // stops it. Returning true on ACTION_DOWN is what makes the view go on receiving
                // this gesture's ACTION_UP. Without it the recorder would never be stopped.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if(checkPermission()) {

                            // Record into a new file in the app's pictures folder
                            AudFileName = System.currentTimeMillis()+".mp3";

                            // createTempFile adds a random part between prefix and suffix, so
                            // "<millis>.mp3" becomes a path ending in "<millis>.mp3<random>.mp3".
                            // The path on disk therefore differs from AudFileName.
                            AudioSavePathInDevice=getStorageDir(AudFileName);

                            MediaRecorderReady();

                            try {
                                Toast.makeText(QCFab.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();

                            }


                            // Audiopath is set even when prepare or start threw. The temp file
                            // then exists but stays empty, which the Reject check catches by its
                            // zero length.
                            Audiopath = AudioSavePathInDevice;
                        }
                        else {

                            requestPermission();

                        }

                        return true;

                    // stop() throws a RuntimeException when nothing usable was recorded, for
                    // example on a very short press or a recorder that never started. If
                    // permission was missing, mediaRecorder is null and the NullPointerException
                    // lands in the same catch. Either way the recorder is released and set to
                    // null.
                    case MotionEvent.ACTION_UP:

                        try {
                            Log.d("a", "check3");
                            AppLog.logString("Stop");
                            mediaRecorder.stop();
                            Toast.makeText(QCFab.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder.release();
                            mediaRecorder = null;

                        } catch (RuntimeException e) {
                            Toast.makeText(QCFab.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }

                        }
                        Log.d("a", "check4");
                        break;
                }
                // Other actions, and ACTION_UP after its break, return false.
                return false;
            }

        });

    }

    /**
     * Creates an empty temp file in the app's external pictures folder and returns its absolute
     * path. If creation fails, it returns whatever CurrentAudioPath held before, which is null on
     * a first failure.
     */
    public String getStorageDir(String AudFileName) {
        File storageDir;
        try
        {
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(AudFileName, ".mp3", storageDir);
            CurrentAudioPath = image.getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);

        }
        catch(Exception e)

        {
            e.printStackTrace();
        }

        return CurrentAudioPath;
    }

    //CaptureImage
    private  void  CaptureImage()
    {

        try {
            // The timestamp uses the default locale. The resulting file is named
            // JPEG_yyyyMMdd_HHmmss_<random>.jpg.
            String Timemps = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + Timemps + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            Log.d("path", String.valueOf(storageDir));

            // The empty file is created before the camera opens. It remains, with zero length, if
            // the capture is cancelled.
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);

            // FileProvider throws if this authority does not match a provider configured for the
            // app. The content URI lets the camera app write into the private file.
            Uri photoURI = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", image);
            Intent intentCaptureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCaptureImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentCaptureImage.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The outcome arrives in onActivityResult, which shows the saved photo.
            startActivityForResult(intentCaptureImage, REQUEST_IMAGE_CAPTURE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * MediaRecorder needs the source set before the format, and the format before the encoder and
     * output file. Swapping these calls makes the setters throw. The container is 3GP with AAC
     * audio at 44100 Hz, whatever the file's extension.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.getMaxAmplitude();

    }

    private void requestPermission() {
        // Both permissions are asked for in one request. Their order fixes the grantResults
        // indexes read in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(QCFab.this, new String[]{WRITE_EXTERNAL_STORAGE,RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length> 0) {
                    // Index 0 is storage and index 1 is audio, matching the order in
                    // requestPermission. The result only shows a toast, so the user has to press
                    // the record button again.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCFab.this, "Permission Granted", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(QCFab.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when both storage and audio permissions are granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

            // The request code is not checked, so any successful result decodes CurrentImagePath
            // at full size into the preview.
            if (resultCode == RESULT_OK) {
                try
                {Bitmap myBitmap = BitmapFactory.decodeFile(CurrentImagePath);

                Image.setImageBitmap(myBitmap);
                Image.setVisibility(View.VISIBLE);}
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
    }

    private void Approve() {
        AlertDialog.Builder alert = new AlertDialog.Builder(QCFab.this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Approve This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    // The lookup runs on the UI thread when "yes" is tapped. It is keyed by the
                    // label's barcode and the user's branch, and only the first matching row is
                    // read.
                    connect =ConnectionClass.CONN(Server);
                    FABSTATUS="";
                    FABMOLQCSTATUS="";
                    String  Query="Select FABSTATUS,FABMOLQCSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement=connect.prepareStatement(Query);
                    Log.e("query", Query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    ResultSet resultSet=preparedStatement.executeQuery();
                    if (resultSet.next()){
                        FABSTATUS=resultSet.getString("FABSTATUS");
                        FABMOLQCSTATUS=resultSet.getString("FABMOLQCSTATUS");
                    }
                    resultSet.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // FABSTATUS is checked before FABMOLQCSTATUS. For example, 'Y' and 'N' lead to the
                // update, 'Y' and 'Y' show "Already Updated...", and a failed or empty lookup
                // leaves "" and shows "Scan Valid Barcode".
                if (FABSTATUS.equals("N")){
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Fabrication Stage Pending...");
                }
                else if (FABSTATUS.equals(""))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");
                }
                else if (FABMOLQCSTATUS.equals("N")){
                    // This timestamp is written to Txt_UPdateDateTime first, because ApproveValue
                    // reads that label as the FABMOLQCUPDATE value.
                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                    Txt_UPdateDateTime.setText(timeStamp);
                    // The update runs in the background. ApproveValue reloads the list once it
                    // has landed.
                    new ApproveValue().execute();

                }
                else if (FABMOLQCSTATUS.equals("Y")){
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Already Updated...");
                }
            }
        });

        alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog can't be dismissed by tapping outside, so one of its two buttons must be
        // chosen.
        alert.setCancelable(false);
        alert.show();
    }
    //REJECT
    private void Reject() {
        AlertDialog.Builder alert = new AlertDialog.Builder(QCFab.this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Reject This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    // Same lookup as Approve, but it also keeps ELEIDNAME in RejElement for the
                    // SMS text built in RejectValue.
                    connect =ConnectionClass.CONN(Server);
                    FABSTATUS="";
                    FABMOLQCSTATUS="";
                    String  Query="Select FABSTATUS,FABMOLQCSTATUS,ELEIDNAME from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement preparedStatement=connect.prepareStatement(Query);
                    Log.e("query", Query);
                    preparedStatement.setString(1, ScannedBarcode.getText().toString());
                    preparedStatement.setString(2, EMPBRAN);
                    ResultSet resultSet=preparedStatement.executeQuery();
                    if (resultSet.next()){
                        FABSTATUS=resultSet.getString("FABSTATUS");
                        FABMOLQCSTATUS=resultSet.getString("FABMOLQCSTATUS");
                        RejElement= resultSet.getString("ELEIDNAME");
                    }
                    resultSet.close();
                    preparedStatement.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                if (FABSTATUS.equals("N")){
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Fabrication Stage Pending...");
                }
                else if (FABSTATUS.equals(""))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");
                }

                else if (FABMOLQCSTATUS.equals("N")){

                    String timeStamp = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                    Txt_UPdateDateTime.setText(timeStamp);

                    // Renames the photo to "<millis>.jpg" in the same pictures folder. Rename and
                    // filename both hold that new name, and RejectValue writes them to
                    // FABMOLQCIMAGE and QCREJECT.IMAGEPATH.
                    File newPic = new File(CurrentImagePath);
                    Log.d("imgpath5", CurrentImagePath);
                     filename =System.currentTimeMillis()+".jpg";
                    String dir = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File currentFile = new File(dir, newPic.getName());
                    File ModifyName =new File(dir,filename);
                    currentFile.renameTo(ModifyName);
                    Rename=ModifyName.getName();
                    Log.d("imgpath1", currentFile.getName());
                    Log.d("imgpath2", ModifyName.getName());
                    Log.d("imgpath3", currentFile.getAbsolutePath());
                    Log.d("imgpath4", ModifyName.getAbsolutePath());

                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), ModifyName);
                    // The server receives the image as a multipart part named "file".
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", ModifyName.getName(), fileReqBody);
                    Call<FileInfo> call = fileService.upload(part);
                    // The upload runs asynchronously. RejectValue starts only after a successful
                    // response, and the renamed local image is deleted after that. On failure
                    // there is just a toast and the table is not changed. RejectValue reads
                    // ScannedBarcode and Remark when the response arrives, not when "yes" was
                    // tapped.
                    call.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                // Save the rejection once the image is uploaded
                                new RejectValue().execute();
                                ModifyName.delete();

                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCFab.this, "ERROR:"+t.getMessage(),Toast.LENGTH_SHORT).show();
                            Log.d("a",t.getMessage());
                        }
                    });

                    File newPic1 = new File(Audiopath);
                    String dir1 = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File currentFile1 = new File(dir1, newPic1.getName());
                    // AudFileName is replaced by the new "<millis>.mp3" name before RejectValue
                    // can run, so the database gets the uploaded audio name, not the name used
                    // while recording.
                    AudFileName = System.currentTimeMillis()+".mp3";
                    File modifyFileNameAudio =new File(dir1, AudFileName);
                    currentFile1.renameTo(modifyFileNameAudio);


                    RequestBody fileReqBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), modifyFileNameAudio);
                    MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", modifyFileNameAudio.getName(), fileReqBody1);
                    Call<FileInfo> call1 = fileService.uploadAudio(part1);
                    // The audio upload runs in parallel with the image upload. Its outcome decides
                    // only whether the local audio file is deleted, not whether the rejection is
                    // saved.
                    call1.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {

                                modifyFileNameAudio.delete();

                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCFab.this, "ERROR:"+t.getMessage(),Toast.LENGTH_SHORT).show();
                            Log.d("a",t.getMessage());
                        }
                    });


                    // content() runs right after both uploads are queued, not after they finish.
                    // The reload one second later shows whatever the table holds at that moment.
                    content();
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }

                }
                else if (FABMOLQCSTATUS.equals("Y")){
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Already Updated...");
                }
            }
        });

        alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(getApplicationContext(),
                        android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }




    /**
     * Clears the shared list at once, so a notifyDataSetChanged right after shows an empty list.
     * The query then refills it after one second.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    private void refresh(int milliseconds) {
        // The Handler is tied to the calling thread's looper, the UI thread here, so the delayed
        // query also runs on the UI thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,FABUPDATEENDDT,FABSTATUS,FABMOLQCSTATUS,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and FABMOLQCSTATUS = 'N' and FABSTATUS = 'Y' and BRANCODE = '"+EMPBRAN+"' and Deleted='N' ";

                        Statement stmt = connect.createStatement();
                        ResultSet rs = stmt.executeQuery(query);
                        if (rs != null) // if resultset not null, I add items to itemArraylist using class created "fablistview2"
                        {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("ELEIDNAME"),rs.getString("FABUPDATEENDDT")));
                                    // Unlike the first load, this loop sets FabStatus rather than
                                    // FabStatus1 and leaves Barcode and ELEIDNAME unchanged.
                                    FabStatus = rs.getString("FABSTATUS");
                                    TxtQcFabStatus.setText(rs.getString("FABMOLQCSTATUS"));
                                    Timing=rs.getString("QCTIME");
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCFab.this);
                                    QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcListView.setAdapter(myAppAdepter);
                                } catch (Exception e) {
                                    e.printStackTrace();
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


    @Override
    protected void onDestroy() {
        // Stops every row countdown so no tick updates views or preferences after the screen is
        // gone.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Four menu resources are inflated into the same menu, and each item is looked up after
        // its own resource is added.
        getMenuInflater().inflate(R.menu.refresh,menu);
        MenuItem item3 = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem item1 = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem item2=menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Search filters rows by barcode. The null check covers the case where no rows
                // were ever loaded, so no adapter exists.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }

        });

        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCFab.this, LogInClass.class);
                // Returns to login, clearing the activities above it, and finishes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

                return false;
            }
        });
        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Refresh restarts this activity with no transition animation, which reruns
                // onCreate and the list query.
                Intent intent = new Intent(QCFab.this, QCFab.class);
                finish();
                overridePendingTransition( 0, 0);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                return false;
            }
        });

        item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item2) {
                Intent intent = new Intent(QCFab.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }
    /**
     * Shows the QC rows and starts a countdown for each row that has a fabrication end time.
     * DESIGNING is the list actually shown, and a filter can replace it.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<fablistview2> DESIGNING;
        public Context context;

        ArrayList<fablistview2> arrayList;

        private MyAppAdepter(List<fablistview2> DESIGNING, Context contextt) {
            this.DESIGNING = DESIGNING;
            context = contextt;
            arrayList = new ArrayList<>();
            arrayList.addAll(DESIGNING);
            inflater=LayoutInflater.from(contextt);
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position as an Integer, not the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A new row view is inflated on every call, and convertView is ignored. Each call
            // therefore builds fresh views and a fresh timer, and cancelling by position below
            // stops the timer of the view being replaced.
            View rowView = QCFab.this.getLayoutInflater().inflate(R.layout.fablist, viewGroup, false);
            final ViewHolder finalViewHolder = new ViewHolder();
            finalViewHolder.Barcode = (TextView) rowView.findViewById(R.id.FabBarCode);
            finalViewHolder.Table = (TextView) rowView.findViewById(R.id.FabTable);
            finalViewHolder.Element = (TextView) rowView.findViewById(R.id.FabElement);
            finalViewHolder.Time = (TextView) rowView.findViewById(R.id.Time);
            finalViewHolder.Date = (TextView) rowView.findViewById(R.id.FabDate);

            String NAMES = DESIGNING.get(position).getBarcode();
            finalViewHolder.Barcode.setText("" + NAMES);
            NAMES = DESIGNING.get(position).getBarcode();
            String NAMES2 = DESIGNING.get(position).getTableName();
            finalViewHolder.Table.setText("" + NAMES2);
            NAMES2 = DESIGNING.get(position).getElementID();
            finalViewHolder.Element.setText("" + NAMES2);
            finalViewHolder.Time.setText("Time");
            NAMES2 = DESIGNING.get(position).getFabDate();
            finalViewHolder.Date.setText("" + NAMES2);
            // Concatenation turns a null FABUPDATEENDDT into the text "null", which the next check
            // uses to skip the countdown.
            String NAMES3 = "" + DESIGNING.get(position).getFabDate();

            finalViewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Barcode" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();

                }
            });
            finalViewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Table Name" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();

                }
            });
            finalViewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Element Id" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();

                }
            });
            rowView.setTag(finalViewHolder);
            // Rows without an end time keep the plain "Time" label and get no timer.
            if (!NAMES3.equals("null")) {

                String StartTime = "";
                // Keeps the first 19 characters, which match the "yyyy-MM-dd HH:mm:ss" pattern
                // parsed below and drop any fractional seconds.
                if (NAMES3.length() > 4) {
                    StartTime = NAMES3.substring(0, 19);
                }

                String CurrentTime = Txt_CurrentTime.getText().toString();
                SimpleDateFormat simpleDateFormatStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormatEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String CurrentTime1 = simpleDateFormatStart.format(new Date());
                // Every rendered row refreshes the current-time label with the moment it was
                // drawn.
                Txt_CurrentTime.setText(CurrentTime1);

                Date CurTem = null;
                Date StartTem = null;
                try {

                    CurTem = simpleDateFormatEnd.parse(CurrentTime1);
                    StartTem = simpleDateFormatEnd.parse(StartTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Elapsed milliseconds since fabrication ended, measured on the device clock.
                long difference = CurTem.getTime() - StartTem.getTime();


                long seconds = 1000;
                long minutes = seconds * 60;
                // QCTIME is in minutes and becomes milliseconds: "30" gives 30 × 60000 = 1800000.
                // It fits in an int only up to 35791 minutes. rowTimings holds each loaded row's
                // own QCTIME, keyed by barcode.
                int lastMinute = Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * (int) minutes;
                long Intialtime = 0;

                // Example: QCTIME "30" gives 1800000 ms. An end time 10 minutes ago gives a
                // difference of 600000, leaving 1200000 ms to count down from 0:20:00 in blue. An
                // end time 40 minutes ago reaches the else branch, and the row is shown in red
                // with "Time Out".
                if (lastMinute > difference) {
                    Intialtime = lastMinute - difference;
                    finalViewHolder.Barcode.setTextColor(Color.BLUE);
                    finalViewHolder.Time.setTextColor(Color.BLUE);
                    finalViewHolder.Element.setTextColor(Color.BLUE);
                    finalViewHolder.Table.setTextColor(Color.BLUE);
                } else {
                    finalViewHolder.Time.setText("Time Out");

                }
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
                // For timed-out rows Intialtime stays 0, so the timer finishes without ticking and
                // "Time Out" stays on screen.
                mTimeLeftInMillis = Intialtime;
                rowTimers.cancel(position);
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        // Example: 4500000 ms is 4500 s, which gives hours 1, minutes (4500 %
                        // 3600) / 60 = 15 and seconds 0, shown as "1:15:00".
                        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) (mTimeLeftInMillis / 1000) / 3600;
                        String timeLeftFormatted = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", hours, minutes, seconds);
                        int MINU = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int SEC = (int) (mTimeLeftInMillis / 1000) % 60;
                        int HO = (int) (mTimeLeftInMillis / 1000) / 3600;
                        String TimerLeft = String.format(Locale.getDefault(),
                                "%d:%02d:%02d", HO, MINU, SEC);

                        finalViewHolder.Time.setText(TimerLeft);
                        // Every row's tick writes CompletedTime with a synchronous commit, so the
                        // stored value comes from whichever row ticked last.
                        SharedPreferences sharedPreferences4 = getSharedPreferences("FabTime",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences4.edit();
                        editor.putString("CompletedTime",finalViewHolder.Time.getText().toString());
                        editor.commit();

                    }

                    @Override
                    public void onFinish() {

                        // mTimerRunning is one flag shared by all rows, so it reflects only the
                        // latest start or finish.
                        mTimerRunning = false;
                    }
                }.start();
                rowTimers.put(position, mCountDownTimer);
                mTimerRunning = true;
            }
            return rowView;
        }

        public Locale getfilter() {
            return null;
        }

        LayoutInflater inflater;

        public class ViewHolder
        {

            TextView Barcode, Table, Element, Time, Date;

        }

        /**
         * Matches the query as a case-insensitive substring of the barcode, so "ab12" matches
         * "XAB123". An empty query restores itemsArrayList itself. Matches are copied into new row
         * objects.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    FilterResults results = new FilterResults();
                    //If there's nothing to filter on, return the original data for your list
                    if (charSequence == null || charSequence.length() <= 0) {
                        results.values = itemsArrayList;
                        results.count = itemsArrayList.size();
                    } else {
                        ArrayList<fablistview2> filterResultsData = new ArrayList<fablistview2>();

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                filterResultsData.add(new fablistview2(
                                        itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(),
                                        itemsArrayList.get(i).getElementID(),
                                        itemsArrayList.get(i).getFabDate()));

                            }

                        }

                        results.count = filterResultsData.size();

                        results.values = filterResultsData;

                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swapping DESIGNING makes getCount and getView use the filtered rows until
                    // the next filter or new adapter.
                    DESIGNING = (ArrayList<fablistview2>) filterResults.values;
                    notifyDataSetChanged();
                }
            };

        }
    }

    /**
     * Background update that marks a barcode's mould QC as done, limited to rows with FABQCSTATUS
     * 'N'. The barcode and EC number are captured on the UI thread before the task starts.
     */
    private class Addvalue extends AsyncTask<String,Void,String> {
        String ECNOVALUE,BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE=ScannedBarcode.getText().toString();
            ECNOVALUE=TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect= ConnectionClass.CONN(Server);

                String query = "UPDATE  [DESIGNING ] SET  [FABMOLQCSTATUS] = 'Y', [FABMOLQCUPUSER] = ?, [FABMOLQCUPDATE] = ? WHERE BARCODE = ? and FABQCSTATUS='N' ";

                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();

                preparedStatement.close();
                return "Updated";
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();

                return ex.getMessage().toString();
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Only the exact "Updated" result clears the remark. Error messages leave it in place.
            if (s.equals("Updated"))
            {
                Remark.setText("");

            }
        }
    }
    private class ApproveValue extends AsyncTask<String,Void,String> {

        String SCANBARCODE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode is read on the UI thread before the background work starts.
            SCANBARCODE=ScannedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("a","Approved");
                Connection connect= ConnectionClass.CONN(Server);
                if (connect==null)
                {
                    Success=false;
                    Log.d("a","Approved1");
                    return "Connection Failed";
                }
                else {
                    Log.d("a","Approved2");
                    // Matches on barcode and Deleted only, with no branch or current-status
                    // condition. The lookup in Approve is what restricts this to rows whose
                    // FABMOLQCSTATUS is 'N'.
                    String query = "UPDATE DESIGNING SET  [FABMOLQCSTATUS] = 'Y', [FABMOLQCUPUSER] = ?, [FABMOLQCUPDATE] = ? WHERE BARCODE = ? and Deleted='N' ";

                    Log.d("a",query);
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, TxtEcNo.getText().toString());
                    preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                    preparedStatement.setString(3, SCANBARCODE.toString().trim());

                    preparedStatement.executeUpdate();
                    preparedStatement.close();
                    connect.close();
                }
                return "Approved Successfully...";
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // Only this exact success text counts as success. Anything else, including "Connection
            // Failed" or an exception message, is shown in red.
            if (!s.equals("Approved Successfully...")) {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(s);
                return;
            }
            // Clearing the label means a second Approve tap looks up an empty barcode and gets
            // "Scan Valid Barcode".
            ScannedBarcode.setText("");
            Txt_Alart.setTextColor(Color.BLUE);
            Txt_Alart.setText("Successfully Approved");
            content();
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }

        }
    }
    private class RejectValue extends AsyncTask<String,Void,String> {
        String SCANBARCODE,REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SCANBARCODE=ScannedBarcode.getText().toString();
            REMARKS=Remark.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("a","Reject");
                Connection connect= ConnectionClass.CONN(Server);

                if (connect==null)
                {
                    Success=false;
                    Log.d("a","Reject");
                    return "Connection Failed";
                }
                else {
                    Log.d("a","Reject");
                    // SQL Server's += appends to the existing text. For example, REMARKS "x" and
                    // remark "crack" become "x@crack". Setting FABSTATUS back to 'N' drops the row
                    // from this screen's query, and the FABMOLQCSTATUS = 'N' condition leaves
                    // approved rows untouched.
                    String query = "UPDATE DESIGNING SET FABSTATUS='N',REMARKS += ? , FABMOLQCIMAGE = ? , FABMOLQCAUDIO = ?" +
                            " WHERE BARCODE = ? and Deleted='N' and FABMOLQCSTATUS='N' ";
                    Log.d("a",query);

                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, "@" + REMARKS);
                    preparedStatement.setString(2, Rename);
                    preparedStatement.setString(3, AudFileName);
                    preparedStatement.setString(4, SCANBARCODE.toString().trim());

                    preparedStatement.executeUpdate();
                    preparedStatement.close();

                    // Adds a reject record. The remark fills both remark columns, the EC number
                    // fills both ECNO and ADDUSER, IMAGEPATH gets the renamed photo name and
                    // DEPARTMENT is "Fab Dept " followed by the EMPSECT preference.
                    String MReject = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT)" +
                            " VALUES (? , '1' , ? , ? , ? , ? , ?,? , ? , ? , 'N' ,?)";

                    Log.d("a",MReject);
                    PreparedStatement MReject1 = connect.prepareStatement(MReject);
                    MReject1.setString(1, TxtEcNo.getText().toString());
                    MReject1.setString(2, REMARKS);
                    MReject1.setString(3, REMARKS);
                    MReject1.setString(4, TxtEcNo.getText().toString());
                    MReject1.setString(5, Txt_UPdateDateTime.getText().toString());
                    MReject1.setString(6, SCANBARCODE.toString().trim());
                    MReject1.setString(7, EMPBRAN);
                    MReject1.setString(8, filename);
                    MReject1.setString(9, AudFileName);
                    MReject1.setString(10, "Fab Dept " + Department);
                    MReject1.executeUpdate();

                    MReject1.close();
                    SendSms  sendSms=new SendSms();
                    String mobileno="0000000000";
                    Statement stmt = connect.createStatement();
                    // Reads the first row for section 8 and picks the column that matches the
                    // branch code (1, 3, 4, 5 or 6). Any other branch, or no row at all, keeps the
                    // initial mobileno.
                    ResultSet rs1 = stmt.executeQuery("select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=8");
                    String Message = "Dear Fabrication Dept, Mould Checking QC, Element :" + RejElement + ", "+SCANBARCODE +" Rejected By ECNO:" + TxtEcNo.getText()+", for Damaged - Northwind Constructions.";

                    // The SMS call runs whenever the result set exists, even when it has no rows.
                    if (rs1 != null) {
                        if (rs1.next()) {
                            try {
                                if (EMPBRAN.equals("1")) {
                                    mobileno = rs1.getString("HOQCMOBNO");
                                } else if (EMPBRAN.equals("3")) {
                                    mobileno = rs1.getString("OPMQCMOBNO");
                                } else if (EMPBRAN.equals("4")) {
                                    mobileno = rs1.getString("CHNQCMOBNO");
                                } else if (EMPBRAN.equals("5")) {
                                    mobileno = rs1.getString("TUTQCMOBNO");
                                } else if (EMPBRAN.equals("6")) {
                                    mobileno = rs1.getString("HYDQCMOBNO");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        Log.d("mobileno",mobileno);
                        Log.d("branch",EMPBRAN);
                        sendSms.SendOnlineSms(mobileno, Message);
                    }
                    stmt.close();
                    connect.close();

                }
                return "Rejected Successfully...";
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (!s.equals("Rejected Successfully...")) {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(s);
                return;
            }
            // On success the screen is reset for the next element: the barcode label and remark
            // are cleared and the photo preview is hidden.
            ScannedBarcode.setText("");
            Txt_Alart.setTextColor(Color.BLUE);
            Txt_Alart.setText("Successfully Rejected");
            Remark.setText("");
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }
            filename.isEmpty();
            AudFileName.isEmpty();

            Audiopath.isEmpty();
            Image.setVisibility(View.GONE);

        }
    }
}
