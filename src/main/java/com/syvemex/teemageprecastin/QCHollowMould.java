/*
 * Runs the quality check on hollow moulds for one branch. On start it reads the user's saved
 * settings, queries the DESIGNING table for group barcodes that have passed every earlier stage
 * but not mould QC, and shows them in a list the user can search. Approve and Reject each re-read
 * the stage flags for the barcode shown in ScannedBarcode and act only when MOLQCSTATUS is 'N'.
 * Approve writes the QC flag on an AsyncTask. Reject first uploads the captured photo and the
 * recorded audio through fileService; the database writes and SMS follow once the image upload
 * succeeds. The photo path, the audio path and the renamed file names are kept in fields that link
 * the capture, record, upload and database steps, and each success clears the list and reloads it
 * after a delay.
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
import android.graphics.drawable.BitmapDrawable;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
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
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * The shared state below is read across dialogs, upload callbacks and AsyncTasks, so each field's
 * value depends on which of those steps ran last.
 */
public class QCHollowMould extends AppCompatActivity {

    ConnectionClass con = new ConnectionClass();
    /**
     * Public and static, so any class can reach it; Approve, Reject and both tasks take the
     * barcode to act on from its text.
     */
    public static TextView ScannedBarcode;
    /**
     * Status line where every check, success and failure message of the approve and reject paths
     * is shown.
     */
    public static TextView Txt_Alart;
    TextView Txt_DeptCode,TxtEcNo,Txt_FabStatus,Txt_AlreadyUpdated,TxtQcFabStatus,Txt_UpdatedTime,Txt_CurrentTime,Txt_FabQcPreviousStage,Txt_UPdateDateTime;
    public static Button QcScan,Approve,Reject,Photo,Btn_Update,buttonUpload;

    ListView QcListView;

    /**
     * Barcode holds the barcode text only as it was when the views were bound, and later clicks do
     * not refresh it; EMPBRAN is the branch code loaded from preferences and used in every branch
     * filter and in the SMS number choice.
     */
    public static String Barcode, Timing, Txt_FabUpdatedDate,FabStatus,FabStatus1,FabQcStatus,FabQcBarcode,EMPBRAN,BRANCH;

    Connection connect;
    private CountDownTimer mCountDownTimer;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    private MyAppAdepter myAppAdepter;
    private boolean Success = false;
    /**
     * Full result list from the last query. The adapter's filter always searches this list, and
     * content() clears it before a reload.
     */
    private ArrayList<MouldListView> itemsArrayList = new ArrayList<MouldListView>();
    Button Recorder;
    ImageView Image;
    OutputStream outputStream;
    EditText Remark;
    Random random;

    String ELEIDNAME,Department,Server;

    /**
     * Request code for the storage and audio request made by requestPermission(); the result
     * handler reacts only to this code.
     */
    public static final int RequestPermissionCode = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default";
    File storageDir;
    /**
     * Absolute path of the last temp audio file, returned by getStorageDir() and kept as the
     * fallback result if a later file cannot be created.
     */
    String CurrentAudioPath;

    /**
     * filename is set twice: by onActivityResult for the re-encoded copy, then by Reject for the
     * upload name. RejectValue stores whichever was set last in QCREJECT.IMAGEPATH.
     */
    String filename,FABSTATUS,Audiopath,AudFileName,FABMOLQCSTATUS,STRANDSQCSTATUS,MOLSETTINGSTATUS;


    /**
     * Name of the renamed photo file that Reject uploads; RejectValue writes it to MOLQCIMAGE.
     */
    String Rename;

    Button buttonStop;

    MediaPlayer mediaPlayer;

    /**
     * Retrofit service used by Reject for the image and audio multipart uploads.
     */
    FileService fileService;
    String imagepath;

    /**
     * Path of the temp JPEG that the camera writes to. Reject requires it to be non-null, and a
     * cancelled capture clears it.
     */
    String CurrentImagePath;

    /**
     * Output path for the recorder. Set on each press of the record button before
     * MediaRecorderReady() reads it.
     */
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder = null;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";

    private static final int CAM_REQUEST = 1313;
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";

    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

    private int currentFormat = 0;
    private int[] output_formats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
    private String[] file_exts = {AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP};


    /**
     * Lock the screen to portrait only after Views() has bound the widgets and loaded the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qchollowmould);
        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar, since getSupportActionBar() is used without a
        // null check.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds the widgets, loads settings, fills the pending list straight from the database, then
     * wires the scan, approve, photo, reject and record controls. The query runs on the calling
     * thread, so onCreate waits for it.
     */
    private void Views() {

        QcScan = findViewById(R.id.Btn_QCScan);
        QcListView = findViewById(R.id.QCUpdateList);
        Txt_CurrentTime = findViewById(R.id.QcFab_TxtCurrentTime);
        Txt_UpdatedTime = findViewById(R.id.QcFab_TxtUpdatedTime);
        Txt_FabStatus = findViewById(R.id.QcFab_TxtFabStatus);
        TxtQcFabStatus = findViewById(R.id.QcFab_TxtQcFabStatus);
        Txt_DeptCode = findViewById(R.id.QcFab_Dept);
        Txt_AlreadyUpdated = findViewById(R.id.FabQc_AlreadyUpdated);
        Photo = (Button)findViewById(R.id.QcMould_Photo);
        Txt_UPdateDateTime = findViewById(R.id.FabQcTxt_UpdateDateTime);
        TxtEcNo = findViewById(R.id.FabQc_TxtEcNo);
        Txt_Alart = findViewById(R.id.FabQc_AlartStartComp);
        Txt_FabQcPreviousStage = findViewById(R.id.FabQc_PreviousStage);
        ScannedBarcode = findViewById(R.id.FabQcList_TxtBARCODE);
        // When the layout still shows the placeholder text "BARCODE", Approve and Reject start
        // disabled below.
        Barcode = ScannedBarcode.getText().toString();
        Approve = findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remark = (EditText)findViewById(R.id.remark);
        Recorder = (Button) findViewById(R.id.Btn_Record);
        Image = (ImageView)findViewById(R.id.QcMould_Image);
        buttonUpload = (Button)findViewById(R.id.buttonUpload);
        Btn_Update = findViewById(R.id.FabQc_BtnUpdate1);

        // Every value falls back to "0" when the key is missing, so the server and branch used in
        // later queries are "0" on a device with no saved login.
        SharedPreferences sp = getSharedPreferences("EcNo", MODE_PRIVATE);
        String eno = sp.getString("EcNo", "0");
        Server = sp.getString("Server","0");
        EMPBRAN = sp.getString("EMPBRAN","0");
        Department = sp.getString("EMPSECT","0");
        Txt_DeptCode.setText(eno);
        TxtEcNo.setText(eno);

        fileService = APIUtils.getFileService();

        if(Barcode.equals("BARCODE")){
            Approve.setEnabled(false);
        }
        if(Barcode.equals("BARCODE")){
            Reject.setEnabled(false);
        }

        try
        {
            // A null connection only shows a toast; the list stays empty and no adapter is set, so
            // myAppAdepter remains null.
            connect = con.CONN(Server);        // Connect to database
            if (connect == null)
            {
                Success = false;
                Toast.makeText(getApplicationContext(), "Error:Connection Failed", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Selects barcodes that are hollow type, not deleted, in the employee's branch,
                // with the mould, mould-setting and strand-QC flags set to 'Y' and mould QC still
                // 'N'. The branch code is joined into the SQL text as a literal.
                String query = "Select DISTINCT GRPBARCODE  from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSTATUS = 'Y' AND MOLSETTINGSTATUS='Y' AND MOLQCSTATUS ='N' AND STRANQCSTATUS ='Y' and BRANCODE = '"+EMPBRAN+"' and Deleted='N' ";
                Statement stmt = connect.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null)    // if resultset not null, add items to itemsArrayList
                {
                    // A new adapter is built and set for each row, so the last one holds all rows.
                    // When there are zero rows no adapter is set, which is why later code checks
                    // myAppAdepter for null.
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new MouldListView(rs.getString("GRPBARCODE")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowMould.this);
                            QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcListView.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                }
                else {
                    Success = false;
                }
                stmt.close();
                // The connection is closed here; each later database step opens its own connection
                // through con.CONN(Server).
                connect.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Opens the scan screen; this class does not read a result from it.
        QcScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(QCHollowMould.this,QCHollowMouldScan.class);
                startActivity(i);

            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Approve();
            }
        });

        // When camera permission is missing it is requested with code 15.
        // onRequestPermissionsResult has no case for that code, so the user taps again after
        // granting.
        Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.CAMERA},15);
                }
                else
                {
                    CaptureImage();
                }

            }
        });

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: a non-empty remark, then a captured photo, then a recorded
                // audio name. Only when all three pass is the confirm dialog shown.
                if(TextUtils.isEmpty(Remark.getText()))
                {
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();
                    return;
                }
                // CurrentImagePath is set as soon as the camera is launched and cleared only on a
                // cancelled capture, so a completed capture passes this check.
                if(CurrentImagePath == null){
                    Toast.makeText(QCHollowMould.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                }else if(AudFileName == null){
                    Toast.makeText(QCHollowMould.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                }else {
                    Reject();

                }
            }
        });

        // press and hold to record, release to stop
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Press and release arrive as separate events. Returning true on ACTION_DOWN keeps
                // this view as the target of the gesture, so the matching ACTION_UP reaches it.
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN)
                {

                    if (checkPermission())
                    {
                        // Uses the current epoch milliseconds as the name, so two recordings get
                        // different names unless they start in the same millisecond.
                        AudFileName = System.currentTimeMillis() + ".mp3";

                        // The temp file created there takes this name as its prefix, with random
                        // digits and ".mp3" added, so the path on disk differs from AudFileName.
                        AudioSavePathInDevice =
                                getStorageDir(AudFileName);

                        // The recorder must be configured before prepare(), and prepare() before
                        // start(); a failure in either leaves AudFileName null so Reject will ask
                        // for a new recording.
                        MediaRecorderReady();

                        try {
                            Toast.makeText(QCHollowMould.this, "Start Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                            AudFileName = null;
                        }

                        // Audiopath is what Reject later renames and uploads; it is assigned even
                        // when starting the recorder failed.
                        Audiopath=AudioSavePathInDevice;
                    }
                    else
                    {
                        // The recording is not resumed after the grant; the user must press again.
                        requestPermission();
                    }
                    return true;
                }
                else if (action == MotionEvent.ACTION_UP)
                {

                    // stop() throws a RuntimeException when nothing was recorded, and a null
                    // recorder from a press without permission throws one too; both show the "Pls
                    // Start Recording" toast.
                    try{
                        Log.d("a", "check3");
                        AppLog.logString("Stop");
                        mediaRecorder.stop();
                        Toast.makeText(QCHollowMould.this, "Stop Recording", Toast.LENGTH_SHORT).show();

                    }
                    catch(RuntimeException e){
                        Toast.makeText(QCHollowMould.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                    }
                    finally {
                        // The recorder is released and nulled on every release, so the next press
                        // always builds a fresh one.
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                    }

                    Log.d("a", "check4");
                }
                // Touch events other than press and release return false here.
                return false;
            }
        });


    }

    /**
     * Creates an empty temp file in the app's external pictures directory with the given prefix
     * and returns its absolute path. The parameter hides the field of the same name, and the local
     * storageDir hides the field too.
     */
    public String getStorageDir(String RandomAudioFileName){

        try {
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image =File.createTempFile(RandomAudioFileName,".mp3",storageDir);

            String Currentpath = image.getAbsolutePath();
            Log.d("psthes", Currentpath);
            CurrentAudioPath = Currentpath;
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        return CurrentAudioPath;
    }

    /**
     * Creates an empty temp JPEG in the app's external pictures directory and asks the camera app
     * to write the full-size photo into it through a FileProvider URI. The path is stored before
     * the camera returns, and onActivityResult reads it.
     */
    private void CaptureImage(){
        try {

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(imageFileName,".jpg",storageDir);

            String Currentpath = image.getAbsolutePath();
            Log.d("imgpath", Currentpath);
            CurrentImagePath = Currentpath;

            // The authority string must match the provider declared for the app, or getUriForFile
            // throws and the catch below only logs it.
            Uri uri = FileProvider.getUriForFile(this,"com.syvemex.teemageprecastin.provider",image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grants the camera app access to the URI so it can write the photo.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            startActivityForResult(intent,REQUEST_IMAGE_CAPTURE);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new recorder for one recording. The order is required: audio source, then output
     * format, then output file and encoder, since the encoder and file are set only after the
     * format.
     */
    public void MediaRecorderReady(){
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.getMaxAmplitude();
    }

    /**
     * The permissions are requested in this order, so the storage result is at index 0 and the
     * audio result at index 1 in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCHollowMould.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the audio request code is handled, and then only with a toast; requests with other
        // codes, such as the camera's 15, produce no message.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCHollowMould.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCHollowMould.this, "Permission Denied",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
    /**
     * Recording is allowed only when both storage write and audio permission are granted.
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
        // Any OK result is handled as a photo, whatever the request code.
        if (resultCode == RESULT_OK) {
            Bitmap image = null;
            try {

                // Decodes the file the camera wrote at CurrentImagePath and shows it in the
                // preview.
                image = BitmapFactory.decodeFile(CurrentImagePath);
                Image.setImageBitmap(image);
                filename = System.currentTimeMillis()+".jpg";
                // Takes the bitmap back from the preview and writes it again as JPEG at quality
                // 100 into an "Images" folder at the root of external storage, named with the
                // current milliseconds.
                Bitmap photo = ((BitmapDrawable)Image.getDrawable()).getBitmap();
                File sd = Environment.getExternalStorageDirectory();
                String dest_path = sd.getAbsolutePath()+"/Images";
                File mediaStorageDir = new File(dest_path);
                // mkdir() creates only this one folder and does nothing if it already exists.
                mediaStorageDir.mkdir();
                File imageFile = new File(mediaStorageDir,filename);

                try {
                    outputStream = new FileOutputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If opening the stream failed, outputStream is null or still the previous stream,
                // and the outer catch logs what follows.
                photo.compress (Bitmap.CompressFormat.JPEG,100,outputStream);
                imagepath = imageFile.getPath();
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("z", imagepath);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // A cancelled capture clears the path so the Reject click asks for a new photo.
            CurrentImagePath = null;
        }
    }

    /**
     * Shows a confirm dialog. On yes it reads the stage flags for the scanned barcode and branch
     * on the main thread, checks them in stage order, and starts ApproveValue only when mould QC
     * is still 'N'.
     */
    private void Approve() {

        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Approve This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                try {
                    connect = con.CONN(Server);

                    // The flags are reset to "" first, so a missing row or a failed query leads to
                    // the "Scan Valid Barcode" branch below rather than to stale values.
                    String query1="";
                    FABSTATUS="";
                    FABMOLQCSTATUS = "";
                    STRANDSQCSTATUS = "";

                    query1="Select MOLSTATUS,MOLQCSTATUS,STRANQCSTATUS,MOLSETTINGSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement pstmt1 = connect.prepareStatement(query1);
                    pstmt1.setString(1, ScannedBarcode.getText().toString());
                    pstmt1.setString(2, EMPBRAN);

                    Log.e("query",query1);

                    ResultSet rs1 = pstmt1.executeQuery();


                    // Only the first matching row is read.
                    if (rs1.next())
                    {
                        FABSTATUS=rs1.getString("MOLSTATUS");
                        FABMOLQCSTATUS=rs1.getString("MOLQCSTATUS");
                        STRANDSQCSTATUS=rs1.getString("STRANQCSTATUS");
                        MOLSETTINGSTATUS=rs1.getString("MOLSETTINGSTATUS");
                    }
                    rs1.close();
                    pstmt1.close();
                    connect.close();

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:"+se.getMessage().toString() , Toast.LENGTH_SHORT).show();
                } catch (Exception se) {
                    Toast.makeText(getApplicationContext(), "Error:"+se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Checks run in order: a missing row, a pending mould stage, a pending strand QC,
                // a pending mould setting, then mould QC. For example, MOLSTATUS 'Y',
                // STRANQCSTATUS 'Y', MOLSETTINGSTATUS 'Y' and MOLQCSTATUS 'N' reaches the approve
                // step. A MOLQCSTATUS other than 'N' or 'Y' shows nothing.
                if (FABSTATUS.equals("")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");

                }
                else if (FABSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Mould Stage Pending...");
                }
                else if (FABSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Mould Stage Pending...");
                }
                else if (STRANDSQCSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Strans Stage Pending...");
                }
                else if (MOLSETTINGSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Mould Setting Stage Pending...");
                }
                else if (FABMOLQCSTATUS.equals("N")) {

                    // The timestamp is written to the view before the task starts, because
                    // ApproveValue stores the view's text as MOLQCUPDATEDATE.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String date = dateFormat.format(new Date()).toString();
                    Txt_UPdateDateTime.setText(date);

                    new ApproveValue().execute();
                }

                else if (FABMOLQCSTATUS.equals("Y")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Already Updated...");
                }
            }
        });
        alert.setNegativeButton("no",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Toast.makeText(getApplicationContext(), android.R.string.no,
                        Toast.LENGTH_SHORT).show();
            }
        });

        // The dialog cannot be dismissed by back or an outside tap; the user must pick yes or no.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shows a confirm dialog that, on yes, re-reads the stage flags and ELEIDNAME, applies the
     * same stage checks as Approve, then renames and uploads the photo and the audio. The reject
     * record is written only from the image upload's success callback.
     */
    private void Reject() {

        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Reject This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                try {
                    connect = con.CONN(Server);

                    String query1="";
                    FABSTATUS="";
                    FABMOLQCSTATUS = "";
                    STRANDSQCSTATUS = "";
                    // TOP 1 limits the result to one row; ELEIDNAME from that row goes into the
                    // SMS text.
                    query1="Select TOP 1 MOLSTATUS,MOLQCSTATUS,STRANQCSTATUS,MOLSETTINGSTATUS,ELEIDNAME from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement pstmt1 = connect.prepareStatement(query1);
                    pstmt1.setString(1, ScannedBarcode.getText().toString());
                    pstmt1.setString(2, EMPBRAN);

                    Log.e("query",query1);

                    ResultSet rs1 = pstmt1.executeQuery();

                    if (rs1.next())
                    {
                        FABSTATUS=rs1.getString("MOLSTATUS");
                        FABMOLQCSTATUS=rs1.getString("MOLQCSTATUS");
                        STRANDSQCSTATUS=rs1.getString("STRANQCSTATUS");
                        MOLSETTINGSTATUS=rs1.getString("MOLSETTINGSTATUS");
                        ELEIDNAME=rs1.getString("ELEIDNAME");
                    }
                    rs1.close();
                    pstmt1.close();
                    connect.close();

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:"+se.getMessage().toString() , Toast.LENGTH_SHORT).show();
                } catch (Exception se) {
                    Toast.makeText(getApplicationContext(), "Error:"+se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                if (FABSTATUS.equals("")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");

                }
                else if (FABSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Mould Stage Pending...");
                }
                else if (STRANDSQCSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Strans Stage Pending...");
                }
                else if (MOLSETTINGSTATUS.equals("N"))
                {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Mould Setting Stage Pending...");
                }
                else if (FABMOLQCSTATUS.equals("N")) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String date = dateFormat.format(new Date()).toString();
                    Txt_UPdateDateTime.setText(date);

                    File sourceFile;

                    // Only the file name of CurrentImagePath is used; the file is looked for in
                    // the app pictures directory, where CaptureImage created it.
                    sourceFile = new File(CurrentImagePath);
                    Log.d("imgpath5", CurrentImagePath);

                    // Gives the photo a millisecond-based name; Rename and filename both end up
                    // holding it, so MOLQCIMAGE and QCREJECT.IMAGEPATH record the same name.
                    filename=System.currentTimeMillis()+".jpg";
                    String dirPah = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File src = new File(dirPah, sourceFile.getName());
                    File tgt = new File(dirPah, filename);
                    src.renameTo(tgt);

                    Rename = tgt.getName();

                    Log.d("imgpath1", src.getName());
                    Log.d("imgpath2", tgt.getName());
                    Log.d("imgpath3", src.getAbsolutePath());
                    Log.d("imgpath4", tgt.getAbsolutePath());

                    // the reject record is written once the image upload succeeds
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tgt);
                    // The part name "file" and the file's own name are what the upload service
                    // receives.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", tgt.getName(), requestFile);
                    fileService.upload(body).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            // Retrofit delivers this callback on the main thread only after this
                            // click handler returns. By then AudFileName below already holds the
                            // renamed audio name, so RejectValue stores that name.
                            if (response.isSuccessful())
                            {
                                new RejectValue().execute();
                                // The local photo is deleted once the upload succeeds and the task
                                // is started. A failed upload keeps the file and writes no reject
                                // record.
                                tgt.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowMould.this, "ERROR:"+ t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });

                    File sourceFile2;
                    RequestBody AudrequestFile;
                    MultipartBody.Part AudBody;


                    // Audiopath points at the temp file from the last recording, in the same
                    // pictures directory.
                    sourceFile2 = new File(Audiopath);
                    String dirPah2 = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File src2 = new File(dirPah2, sourceFile2.getName());
                    // The audio is renamed with its own timestamp; this new name is what
                    // RejectValue writes to MOLQCAUDIO and QCREJECT.AUDIOPATH.
                    AudFileName=System.currentTimeMillis()+".mp3";
                    File tgt2 = new File(dirPah2, AudFileName);
                    src2.renameTo(tgt2);

                    AudrequestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tgt2);
                    AudBody = MultipartBody.Part.createFormData("file", tgt2.getName(), AudrequestFile);
                    // The audio upload runs separately from the image upload; its result does not
                    // affect whether the reject record is written.
                    fileService.uploadAudio(AudBody).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful())
                            {
                                tgt2.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowMould.this, "ERROR:"+ t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());

                        }
                    });
                }

                else if (FABMOLQCSTATUS.equals("Y")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Already Updated...");
                }
            }
        });
        alert.setNegativeButton("no",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Toast.makeText(getApplicationContext(), android.R.string.no,
                        Toast.LENGTH_SHORT).show();
            }
        });

        alert.setCancelable(false);
        alert.show();
    }
    /**
     * Empties the shared list, then reloads it after one second. The adapter holds the same list
     * object unless a search filter has replaced it, so the old rows drop out once the adapter is
     * notified.
     */
    public void content()
    {
        itemsArrayList.clear();

        refresh(1000);
    }
    /**
     * Posts a one-shot reload of the pending barcodes. The Handler belongs to the calling thread,
     * so the query runs there after the delay.
     */
    private void refresh(int milliseconds)
    {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run() {

                try
                {
                    connect = con.CONN(Server);        // Connect to database
                    if (connect == null)
                    {
                        Success = false;
                    }
                    else
                    {
                        String query = "Select DISTINCT GRPBARCODE  from DESIGNING WHERE HOLLOWTYPE = 'Y' and MOLSTATUS = 'Y' AND MOLSETTINGSTATUS='Y' AND MOLQCSTATUS ='N' AND STRANQCSTATUS ='Y' and BRANCODE = '"+EMPBRAN+"' and Deleted='N' ";
                        Statement stmt = connect.createStatement();
                        ResultSet rs = stmt.executeQuery(query);
                        if (rs != null)    // if resultset not null, add items to itemsArrayList
                        {
                            // As in Views(), the adapter is rebuilt per row. With zero rows the
                            // old adapter remains, still bound to the now-empty list.
                            while (rs.next()) {
                                try {

                                    itemsArrayList.add(new MouldListView(rs.getString("GRPBARCODE")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowMould.this);
                                    QcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcListView.setAdapter(myAppAdepter);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Success = true;
                        }
                        else {
                            Success = false;
                        }
                        stmt.close();
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }


    /**
     * Writes the mould QC approval off the main thread. The barcode is taken on the UI thread
     * before the task starts; the result string decides what onPostExecute shows.
     */
    private class ApproveValue extends AsyncTask<String,Void,String> {

        String SCANBARCODE;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Snapshot of the barcode, so later changes to the view do not change which row is
            // updated.
            SCANBARCODE = ScannedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                Log.d("a", "Approved");
                Connection connect = con.CONN(Server);        // Connect to database

                if (connect == null)
                {
                    Success = false;
                    Log.d("a", "Approved1");
                    return "Connection Failed";
                }
                else
                {
                    Log.d("a", "Approved2");
                    // Sets MOLQCSTATUS to 'Y' with the user and time from the views. It matches on
                    // barcode and the not-deleted flag only, not on branch.
                    String query = "UPDATE DESIGNING SET  [MOLQCSTATUS] = 'Y', [MOLQCUPDATEUSER] = ?, [MOLQCUPDATEDATE] = ? WHERE GRPBARCODE = ? and Deleted='N' ";
                    Log.d("a", query);
                    PreparedStatement pstmt = connect.prepareStatement(query);
                    pstmt.setString(1, TxtEcNo.getText().toString());
                    pstmt.setString(2, Txt_UPdateDateTime.getText().toString());
                    pstmt.setString(3, SCANBARCODE.toString().trim());
                    pstmt.executeUpdate();
                    pstmt.close();
                    connect.close();

                }
            }
            catch (Exception ex)
            {
                // The exception message becomes the result and is shown as-is in the alert line.
                return ex.getMessage().toString();
            }
            return "Approved Successfully";

        }

        @Override
        protected void onPostExecute(String msg) {

            super.onPostExecute(msg);

            // Only the exact success string clears the barcode and reloads the list; any other
            // string, including "Connection Failed", is shown in the alert line.
            if (msg.equals("Approved Successfully"))
            {

                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Approved");
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            }
            else
            {
                Txt_Alart.setText(msg);
            }
        }
    }
    /**
     * Writes a rejection off the main thread: it sends the item back to the mould stage, logs a
     * QCREJECT row, and texts the branch QC number. It runs only after the image upload succeeds.
     */
    private class RejectValue extends AsyncTask<String,Void,String> {

        String SCANBARCODE,REMARKS;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SCANBARCODE = ScannedBarcode.getText().toString();
            // The remark is captured on the UI thread before the background work begins.
            REMARKS = Remark.getText().toString();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                Log.d("a", "Reject");
                Connection connect = con.CONN(Server);        // Connect to database

                if (connect == null)
                {
                    Success = false;
                    Log.d("a", "Reject");
                    return "Connection Failed";
                }
                else
                {
                    Log.d("a", "Reject");
                    // Sets MOLSTATUS back to 'N', so the item leaves this QC list and must pass
                    // the mould stage again. It appends "@" and the remark to REMARKS with +=; for
                    // example, an existing "x" with remark "crack" becomes "x@crack".
                    String query = "UPDATE DESIGNING SET MOLSTATUS='N',REMARKS += ? , MOLQCIMAGE = ? , MOLQCAUDIO = ? WHERE GRPBARCODE = ? and Deleted='N' ";
                    Log.d("a", query);
                    PreparedStatement pstmt = connect.prepareStatement(query);
                    pstmt.setString(1, "@" + REMARKS);
                    pstmt.setString(2, Rename);
                    pstmt.setString(3, AudFileName);
                    pstmt.setString(4, SCANBARCODE.toString().trim());
                    pstmt.executeUpdate();
                    pstmt.close();

                    // Inserts one QCREJECT row with STATUS '1' and DELETED 'N'. The same remark
                    // fills both remark columns, and the employee number fills both ECNO and
                    // ADDUSER.
                    String query1 = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE," +
                            "BARCODE,BRANCHCODE,IMAGEPATH," +
                            "AUDIOPATH,DELETED,DEPARTMENT) VALUES " +
                            "(? , '1' , ? , ? , ? , ? ," +
                            " ?,? , ? , " +
                            "? , 'N' ,?)";

                    Log.d("query1",query1);
                    PreparedStatement stmt = connect.prepareStatement(query1);
                    stmt.setString(1, TxtEcNo.getText().toString());
                    stmt.setString(2, REMARKS);
                    stmt.setString(3, REMARKS);
                    stmt.setString(4, TxtEcNo.getText().toString());
                    stmt.setString(5, Txt_UPdateDateTime.getText().toString());
                    stmt.setString(6, SCANBARCODE.toString().trim());
                    stmt.setString(7, EMPBRAN);
                    stmt.setString(8, filename);
                    stmt.setString(9, AudFileName);
                    // The department column gets the prefix "Fab Dept " before the saved section
                    // code.
                    stmt.setString(10, "Fab Dept " + Department);
                    stmt.executeUpdate();
                    stmt.close();

                    // send an SMS to the branch QC mobile number

                    SendSms api=new SendSms();
                    // Reads the QC mobile number columns from the EMPLOYEE_SECTION row with
                    // SECCODE 22; the branch code picks which column is used.
                    query1 = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=22";
                    ResultSet rs1 = connect.createStatement().executeQuery(query1);
                    // Used when the query returns no row or the branch code is not one of the five
                    // handled below.
                    String mobileNo = "9000000000";
                    String message="";
                    message="Dear Production Dept, Mould QC, Element :"+ ELEIDNAME +", "+ SCANBARCODE +" Rejected By ECNO:"+TxtEcNo.getText()+", for Damaged - Northwind Works.";

                    if (rs1 != null) {
                        if (rs1.next()) {
                            try {

                                // Branch codes 1, 3, 4, 5 and 6 each map to one column; a failed
                                // read leaves the default number in place.
                                if(EMPBRAN.equals("1")){
                                    mobileNo = rs1.getString("HOQCMOBNO");
                                }
                                else if(EMPBRAN.equals("3")){
                                    mobileNo = rs1.getString("OPMQCMOBNO");
                                }
                                else if(EMPBRAN.equals("4")){
                                    mobileNo = rs1.getString("CHNQCMOBNO");
                                }
                                else if(EMPBRAN.equals("5")){
                                    mobileNo = rs1.getString("TUTQCMOBNO");
                                }
                                else if(EMPBRAN.equals("6")){
                                    mobileNo = rs1.getString("HYDQCMOBNO");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        Log.d("mobileno",mobileNo);
                        Log.d("branch",EMPBRAN);

                        // The number and message are handed to SendOnlineSms; this runs whenever
                        // the result set is not null, even if no row was found.
                        api.SendOnlineSms(mobileNo, message);
                    }
                    connect.close();

                }
            }
            catch (Exception ex)
            {
                return ex.getMessage().toString();
            }
            return "Rejected Successfully";

        }

        @Override
        protected void onPostExecute(String msg) {

            super.onPostExecute(msg);

            // On success the barcode, remark, stored photo and audio names are cleared and the
            // preview hidden, so the next Reject needs a new photo and recording.
            if (msg.equals("Rejected Successfully"))
            {

                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Rejected");
                Remark.setText("");
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
                filename = null;
                AudFileName = null;
                Audiopath = null;
                CurrentImagePath = null;
                Image.setVisibility(View.GONE);

            }
            else
            {
                Txt_Alart.setText(msg);
            }
        }

    }

    /**
     * Merges four menu resources into one menu, then wires search, logout, refresh and
     * change-password.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.refresh,menu);
        // The refresh item is looked up right after its own menu is inflated; the other items are
        // found once all menus are in.
        MenuItem ref = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view,menu);
        getMenuInflater().inflate(R.menu.search,menu);
        getMenuInflater().inflate(R.menu.changepassword,menu);

        MenuItem ChangePass= menu.findItem(R.id.action_changepassword);
        MenuItem Logout= menu.findItem(R.id.action_Logout);
        MenuItem search = menu.findItem(R.id.search);

        // Assumes the search item's action view is a platform SearchView; the cast fails
        // otherwise.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the full list again. No filter runs before the first
                // adapter exists.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }

                return false;
            }


        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent i = new Intent(QCHollowMould.this, LogInClass.class);
                // NEW_TASK with CLEAR_TOP starts the login screen, and finish() removes this
                // screen from the stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

                return false;

            }
        });

        ref.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // restart this activity without animation to reload the list
                Intent intent = new Intent(QCHollowMould.this, QCHollowMould.class);
                // Restarts this activity with no animation, so onCreate runs the list query again
                // from scratch.
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

                return false;

            }
        });

        ChangePass.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent i = new Intent(QCHollowMould.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return false;

            }
        });


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * List adapter that shows one barcode per row. DESIGNING is the list being shown; it starts as
     * the list passed in and is replaced by each filter result.
     */
    public class MyAppAdepter  extends BaseAdapter
    {
        public Context context;
        public List<MouldListView> DESIGNING;
        ArrayList<MouldListView> arrayList;
        LayoutInflater inflater;

        private MyAppAdepter(List<MouldListView> rows, Context context)
        {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<MouldListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {

            // The count follows DESIGNING, so it drops to the number of matches after a search.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position rather than the row object; callers get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class ViewHolder {
            TextView Barcode, Table, Element, Date, Time;
        }
        /**
         * Inflates a fresh row on every call and ignores the recycled view, so the holder is only
         * stored as the tag.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View row = layoutInflater.inflate(R.layout.qchollowmouldlist, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.Barcode = (TextView)row.findViewById(R.id.QcHollowGrbBarcode);
            // The empty-string prefix turns the barcode into text, so a null barcode shows as
            // "null".
            holder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            holder.Barcode.setTextColor(Color.BLACK);

            row.setTag(holder);
            return row;

        }
        /**
         * Builds a filter that always searches the full shared list, so narrowing and widening
         * both work from every row. An empty query restores that full list.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                // Runs on the UI thread; replacing DESIGNING and notifying is what changes the
                // rows shown.
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    DESIGNING = (ArrayList<MouldListView>)results.values;
                    notifyDataSetChanged();
                }
                // Runs off the UI thread. It reads itemsArrayList, which content() and refresh()
                // change on the main thread.
                @Override
                protected FilterResults performFiltering(CharSequence constraint){
                    FilterResults results = new FilterResults();
                    // A null or empty query returns the shared list itself rather than a copy.
                    if (constraint == null || constraint.length() <= 0) {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    } else {
                        ArrayList<MouldListView> FilterArrayList = new ArrayList<MouldListView>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Case-insensitive substring match on the barcode; for example, the
                            // query "ab" matches "XAB12". Each match is copied into a new item.
                            if (itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                FilterArrayList.add(new MouldListView(itemsArrayList.get(i).getGrbBarcode()));
                            }
                        }
                        results.count = FilterArrayList.size();
                        results.values = FilterArrayList;
                    }
                    return results;
                }
            };
            return filter;
        }

        public Locale getfilter() {
            return null;
        }
    }
}
