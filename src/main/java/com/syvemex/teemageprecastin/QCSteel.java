/*
 * Runs a screen that lists DESIGNING rows of the user's branch still waiting for steel QC, each
 * with a live countdown against its QCTIME allowance, and approves or rejects the barcode shown in
 * ScannedBarcode. Approve and Reject look that barcode up again into shared status fields and pick
 * one message or action from them in a fixed order. Approval runs ApproveValue in the background.
 * Rejection needs a remark, a photo and a recording, uploads both files, and saves through
 * RejectValue once the photo upload succeeds. Both paths then call content(), which clears
 * itemsArrayList and reloads it a second later.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

import androidx.annotation.RequiresApi;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Database work in Views, Approve, Reject, Alert and refresh runs on the main thread. The writes
 * in Addvalue, ApproveValue and RejectValue run in AsyncTask background steps. Each of them gets a
 * connection from ConnectionClass.CONN, using the server name read from preferences.
 */
public class QCSteel extends AppCompatActivity {
    /**
     * Txt_CurrentTime is overwritten with the present time on each getView call.
     * Txt_UPdateDateTime holds the stamp that Approve, Reject and Alert write before a background
     * task reads it back as the update date.
     */
    TextView Txt_CurrentTime, Txt_UpdatedTime, Txt_SteelStatus, TxtQcFabStatus, Txt_DeptCode, Txt_UPdateDateTime, TxtEcNo, Txt_PreviousStage, Txt_AlreadyUpdated;
    TextView Txt_PreviousStageElect, Txt_PreviousStageCorbal, Txt_ElectandCorbalStage;
    ListView QcSteelList;
    ImageView QcImage;
    /**
     * Static, so the scanned barcode text can be reached through the class without an instance.
     * Approve, Reject, Alert and the three tasks all read the barcode from this view's text, and
     * ApproveValue and RejectValue clear it on success.
     */
    public static TextView ScannedBarcode;
    Button Btn_SteelQcScan, QcSteel_Upload;
    public static TextView Txt_Alart;
    /**
     * Clicking it only clears the message views. Views disables it while the barcode text is the
     * literal "BARCODE".
     */
    public static Button Btn_Update;
    /**
     * Approve, Reject and TakePhoto stay enabled only when the barcode view held something other
     * than "BARCODE" at creation.
     */
    public static Button Approve, Reject, TakePhoto;
    EditText Remark;
    File storageDir;

    /**
     * Absolute path of the last photo file, set by CaptureImage before the camera opens.
     * onActivityResult decodes it, the Reject click checks its length, and Reject renames the file
     * before upload.
     */
    String CurrentImagePath;
    String imagepath;
    Connection connect;
    /**
     * Set true once a list load has gone through its result set. Set false when
     * ConnectionClass.CONN returns null in a load or in a task.
     */
    private boolean Success = false;
    /**
     * Status and date strings from the most recent lookup. Views and refresh fill them from the
     * last listed row. Approve and Reject reset them to empty strings and then refill them from
     * the scanned barcode's row, so an unmatched barcode leaves them empty.
     */
    String SteelQcBarcode, SteelStatus, SteelQcStatus, Txt_SteelEndDate, CorbalEndDate, ElectricalEndDate, BRANCH, Department;
    ConnectionClass con = new ConnectionClass();
    /**
     * Full set of listed rows. content() clears it, refresh refills it, and the adapter's filter
     * searches it and falls back to it when the search text is empty.
     */
    private ArrayList<QcListView> itemsArrayList = new ArrayList<>();
    String Barcode, CorbalStatus, CorbalUpdatedStatus, ElectricalStatus, ElectricalUpdatedStatus, FabMolStatus;
    String Server, EMPBRAN, ELEIDNAME;


    /**
     * Built again for every row read during a load, so it stays null until a load returns at least
     * one row; callers check for null before notifying it.
     */
    private MyAppAdepter myAppAdepter;
    /**
     * Public and overwritten by every load and lookup. Approve and Reject set it to an empty
     * string before their query.
     */
    public String Timing;

    /**
     * Shared by every row's timer, so these hold the state of whichever timer ticked or was
     * created last, not the state of any one row.
     */
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;

    private CountDownTimer mCountDownTimer;
    /**
     * Timers stored by list position. getView passes a position to cancel before creating its new
     * timer, and onDestroy calls cancelAll.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Maps barcode to its QCTIME text in minutes. Loads add to it without clearing, so a barcode
     * read again replaces its earlier value and getView finds the value from the latest load.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    /**
     * Retrofit upload service from APIUtils, used by Reject for both the photo and the recording.
     */
    FileService fileService;
    private ProgressDialog dialog;
    OutputStream outputStream;

    private static final int CAM_REQUEST = 1313;
    /**
     * Request code passed with the camera intent. onActivityResult does not compare it and reacts
     * to any RESULT_OK.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    Uri mLastPhoto;
    /**
     * Recorder works by touch: pressing starts a recording and lifting the finger stops it.
     */
    public static Button Recorder, buttonStop;


    //Save AudioRecord
    String AudioSavePathInDevice = null;
    /**
     * Created fresh on each press. It is released and set to null when the finger lifts, so it is
     * non-null only between a press and its release.
     */
    MediaRecorder mediaRecorder;
    /**
     * Request code for the storage and microphone request, matched in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * Audiopath is the full path of the latest recording, copied from AudioSavePathInDevice on
     * press. Reject builds the renamed file from its name.
     */
    String CurrentAudioPath, Audiopath;
    /**
     * In Reject, filename and Rename both receive the renamed photo name. filename is written to
     * QCREJECT IMAGEPATH and Rename to DESIGNING STQCIMAGE. AudFileName first holds the prefix of
     * a new recording, and Reject replaces it with the renamed audio name that RejectValue stores.
     */
    String Rename, filename, AudFileName;
    //Notification
    private static final String default_notification_channel_id = "default";
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String POST_FIELD = null;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Views, which looks up every control by id.
        setContentView(R.layout.qcsteel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();

        //Lock the Screen all the Times...
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_SteelQcScan = (Button) findViewById(R.id.Btn_SteelQCScan);
        QcSteelList = (ListView) findViewById(R.id.QCUpdateSteelList);
        Txt_CurrentTime = (TextView) findViewById(R.id.QcSteel_TxtCurrentTime);
        Txt_UpdatedTime = (TextView) findViewById(R.id.QcSteel_TxtUpdatedTime);
        Txt_SteelStatus = (TextView) findViewById(R.id.QcFab_TxtSteelStatus);
        TxtQcFabStatus = (TextView) findViewById(R.id.QcSteel_TxtQcSteelStatus);
        Txt_DeptCode = (TextView) findViewById(R.id.QcSteel_Dept);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.SteelQcTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.SteelQcTxt_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.SteelQc_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.SteelQc_PreviousStage);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.SteelQc_AlreadyUpdated);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remark = (EditText) findViewById(R.id.remark);
        TakePhoto = (Button) findViewById(R.id.QcSteel_Photo);
        Txt_PreviousStageElect = (TextView) findViewById(R.id.SteelQc_PreviousStageElect);
        Txt_PreviousStageCorbal = (TextView) findViewById(R.id.SteelQc_PreviousStageCorbel);
        Txt_ElectandCorbalStage = (TextView) findViewById(R.id.SteelQc_AlartElectAndCorbal);
        QcImage = (ImageView) findViewById(R.id.QcSteel_Image);
        ScannedBarcode = (TextView) findViewById(R.id.SteelQc_TxtBARCODE);
        // Read once here, so the enable checks below use the barcode text present when the
        // activity was created. Later changes to ScannedBarcode do not re-run them.
        Barcode = ScannedBarcode.getText().toString();
        Recorder = (Button) findViewById(R.id.Btn_Record);
        Btn_Update = (Button) findViewById(R.id.SteelQc_BtnUpdate);
        fileService = APIUtils.getFileService();

        // Session values come from the "EcNo" preference file, and any missing key falls back to
        // "0". EMPBRAN filters every list load and picks the SMS number. Server chooses the
        // database, and EMPSECT becomes part of the QCREJECT department text.
        SharedPreferences preferences = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String ECNo = preferences.getString("EcNo", "0");
        EMPBRAN = preferences.getString("EMPBRAN", "0");
        Server = preferences.getString("Server", "0");
        Department = preferences.getString("EMPSECT", "0");

        // Both views show the EC number. The tasks write TxtEcNo's text as the update user, and
        // the reject SMS quotes it.
        TxtEcNo.setText(ECNo);
        Txt_DeptCode.setText(ECNo);

        // While the barcode view still reads the literal "BARCODE", no element has been scanned,
        // so the actions that need one are disabled.
        if (Barcode.equals("BARCODE")) {
            Approve.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Reject.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Recorder.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            TakePhoto.setEnabled(false);
        }



        //listiview...

        try {
            // A null connection is treated as a failed load and leaves the list empty.
            connect = ConnectionClass.CONN(Server);        // Connect to database
            if (connect == null) {
                //Connection Fail...
                Success = false;
            } else {
                // Selects rows of the user's branch with HOLLOWTYPE 'N', mould QC and steel stages
                // done ('Y'), and steel QC pending ('N'). The corbel and electrical pairs must be
                // in one of four finished states: both required and done, only electrical, only
                // corbel, or neither required. getView picks its countdown start date from the
                // same four combinations.
                String query = " Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,QCTIME,STEELSTATUS,STEELUPDATEENDDT,STQCSTATUS,CORBALMAINTAINANCESTATUS,ELEMAINTAINANCESTATUS,CORBALSTATUS,ELECTRICSTATUS,CORBALUPDATEENDDT,ELECTRICUPDATEENDDT from DESIGNING WHERE HOLLOWTYPE = 'N'  and FABMOLQCSTATUS='Y' and  STEELSTATUS = 'Y' and STQCSTATUS = 'N' and BRANCODE = ? " +
                                "and   ((CORBALMAINTAINANCESTATUS = 'C'  and CORBALSTATUS = 'Y' AND ELECTRICSTATUS = 'Y' and ELEMAINTAINANCESTATUS = 'E') or (CORBALMAINTAINANCESTATUS = 'N'  and CORBALSTATUS = 'N' AND ELECTRICSTATUS = 'Y' " +
                                "and ELEMAINTAINANCESTATUS = 'E')or (CORBALMAINTAINANCESTATUS = 'C'  and CORBALSTATUS = 'Y' AND ELECTRICSTATUS = 'N' and ELEMAINTAINANCESTATUS = 'N') or (ELECTRICSTATUS = 'N'" +
                                " and ELEMAINTAINANCESTATUS = 'N' AND CORBALMAINTAINANCESTATUS = 'N'  and CORBALSTATUS = 'N')  )";
                PreparedStatement stmt = connect.prepareStatement(query);
                // BRANCODE comes from EMPBRAN, so each user sees only their branch's elements.
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            //Add New Member To list

                            QcListView listItem = new QcListView(rs.getString("BARCODE"),
                                    rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("STEELUPDATEENDDT"),
                                    rs.getString("CORBALUPDATEENDDT"), rs.getString("ELECTRICUPDATEENDDT"), rs.getString("CORBALSTATUS"),
                                    rs.getString("CORBALMAINTAINANCESTATUS"), rs.getString("ELECTRICSTATUS"), rs.getString("ELEMAINTAINANCESTATUS")
                                    , rs.getString("STEELSTATUS"), rs.getString("STQCSTATUS"));

                            itemsArrayList.add(listItem);
                            SteelQcBarcode = rs.getString("BARCODE");
                            // Only the values of the last row read are kept in these fields.
                            // getView reads each row's own QC time from rowTimings.
                            Timing = rs.getString("QCTIME");
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            SteelStatus = rs.getString("STEELSTATUS");
                            SteelQcStatus = rs.getString("STQCSTATUS");
                            Txt_SteelEndDate = rs.getString("STEELUPDATEENDDT");
                            ELEIDNAME = rs.getString("ELEIDNAME");

                            // The adapter is rebuilt and set after every row, so when the loop
                            // ends the list view holds an adapter over all rows read. Multiple
                            // choice mode lets several rows be checked at once.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCSteel.this);
                            QcSteelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcSteelList.setAdapter(myAppAdepter);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reached even with zero rows, so Success only records that the query ran.
                    Success = true;

                } else {
                    Success = false;

                }
                // The connection is closed here, so Approve and Reject each open their own
                // connection again.
                stmt.close();
                connect.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Same placeholder check as above, applied to the update button.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }


        // Clears the six message views that Approve, Reject and Alert write to, so the next check
        // starts with blank messages.
        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Txt_Alart.setText("");
                Txt_AlreadyUpdated.setText("");
                Txt_PreviousStage.setText("");
                Txt_ElectandCorbalStage.setText("");
                Txt_PreviousStageCorbal.setText("");
                Txt_PreviousStageElect.setText("");
            }
        });


        // Opens the scanner screen with this activity left underneath.
        Btn_SteelQcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QCSteel.this, QCSteelScan.class);
                startActivity(intent);
            }
        });


        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Approve();
            }
        });


        // Checks run in the order remark, photo, recording, and only the first failing one is
        // reported. Reject() is reached only when all three pass.
        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Validation...
                // An empty photo or recording file means the capture was cancelled, the recorder
                // never started or the file went with an earlier reject.
                if (TextUtils.isEmpty(Remark.getText())) {
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();
                } else if (CurrentImagePath == null || new File(CurrentImagePath).length() == 0) {

                    Toast.makeText(QCSteel.this, "Pick the Image...", Toast.LENGTH_SHORT).show();

                } else if (AudFileName == null || new File(Audiopath).length() == 0) {

                    Toast.makeText(QCSteel.this, "Record your Audio...", Toast.LENGTH_SHORT).show();

                } else {
                    Reject();
                }
            }
        });

        TakePhoto.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Camera permission is requested with code 15, which onRequestPermissionsResult
                // does not handle. After granting it, the user taps again to open the camera.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 15);

                } else {
                    CaptureImage();
                }
            }
        });


        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
                // reaches this listener. Other actions fall through to the final return false.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.d("a", "check");
                        // Without both storage and microphone permission, the press only asks for
                        // them. No recording starts until the user presses again.
                        if (checkPermission()) {

                            // A millisecond timestamp keeps each recording name distinct. It
                            // becomes the prefix of the file created by getStorageDir.
                            AudFileName = System.currentTimeMillis()+".mp3";

                            AudioSavePathInDevice = getStorageDir(AudFileName);

                            // The recorder must be configured with the new output path before
                            // prepare and start are called.
                            MediaRecorderReady();

                            try {
                                Log.d("a", "check1");
                                Toast.makeText(QCSteel.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                // A failure to prepare or start is only logged. Audiopath is still
                                // set below, so the Reject check later finds an empty file and
                                // asks for a recording.
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                            }


                            Audiopath = AudioSavePathInDevice;
                        } else {

                            requestPermission();

                        }

                        return true;

                    case MotionEvent.ACTION_UP:
                        try {
                            Log.d("a", "check3");
                            AppLog.logString("Stop");
                            // stop throws a RuntimeException when no audio was captured, for
                            // example on a very short press. A press without permission leaves the
                            // recorder null, and that also ends up in this catch.
                            mediaRecorder.stop();

                            Toast.makeText(QCSteel.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder.release();
                            mediaRecorder = null;


                        } catch (RuntimeException e) {
                            // Releasing in the catch frees the recorder even when stop failed, so
                            // the next press starts from a fresh instance.
                            Toast.makeText(QCSteel.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }
                        Log.d("a", "check4");
                        break;
                }
                // Reached after ACTION_UP and for any other action, leaving those events
                // unconsumed.
                return false;
            }
        });
    }

    /**
     * Calls follow MediaRecorder's required order: audio source, then output format, then output
     * file and encoder. All of this happens before prepare in the touch handler.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Caps a recording at 60,000 ms, one minute.
        mediaRecorder.setMaxDuration(60000);
    }

    /**
     * Asks for storage first and microphone second. onRequestPermissionsResult reads grantResults
     * in that same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCSteel.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the storage and microphone request is handled here. Any other code, including the
        // camera's 15, is ignored.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    // Index 0 is WRITE_EXTERNAL_STORAGE and index 1 is RECORD_AUDIO, matching the
                    // array in requestPermission. Both must be granted for the success toast.
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCSteel.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCSteel.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when both storage and microphone are granted. The recorder press checks it before
     * creating any file.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result decodes the photo path, because the camera wrote straight into
        // that file and no data from the intent is needed. decodeFile returns null for an
        // undecodable file, which clears the image.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap myBitmap = BitmapFactory.decodeFile(CurrentImagePath);
                QcImage.setImageBitmap(myBitmap);
                QcImage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a content URI to a file path. Without a cursor the URI's own path is returned;
     * otherwise the MediaStore DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String result;

        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }

        return result;
    }


    /**
     * Shows a confirm dialog. On yes it re-reads the scanned barcode's row and walks a fixed chain
     * of checks, where the first matching condition decides the message or starts ApproveValue.
     */
    private void Approve() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question"); //Set Alert dialog title here
        alert.setMessage("Do You Want Approve This Details..?"); //Message here

        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The stamp is written before the lookup, so ApproveValue later reads this exact
                // text as STQCUPDATEDATE. The pattern keeps two spaces between date and time and a
                // trailing space.
                String UpdateDateTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                Txt_UPdateDateTime.setText(UpdateDateTime);
                try {
                    // Resetting to empty strings means an unknown barcode, or a failed query whose
                    // error is toasted, falls through to the "Scan Valid Barcode" branch.
                    Txt_SteelEndDate = "";
                    Timing = "";
                    SteelStatus = "";
                    SteelQcStatus = "";
                    CorbalStatus = "";
                    ElectricalStatus = "";
                    CorbalUpdatedStatus = "";
                    ElectricalUpdatedStatus = "";
                    CorbalEndDate = "";
                    ElectricalEndDate = "";
                    FabMolStatus = "";
                    // This lookup runs on the main thread inside the dialog callback; only the
                    // update itself goes to the background.
                    connect = ConnectionClass.CONN(Server);
                    String query = "Select STEELUPDATEENDDT,FABMOLQCSTATUS,QCTIME,STEELSTATUS,STQCSTATUS,CORBALMAINTAINANCESTATUS,ELEMAINTAINANCESTATUS,CORBALSTATUS," +
                            "ELECTRICSTATUS,CORBALUPDATEENDDT,ELECTRICUPDATEENDDT from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement pstat = connect.prepareStatement(query);
                    // The barcode is taken from the view at the moment yes is pressed, not from
                    // the value read in Views.
                    pstat.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);
                    ResultSet rs = pstat.executeQuery();

                    // Only the first matching row is read. With no row, the fields keep their
                    // empty strings.
                    if (rs.next()) {
                        Txt_SteelEndDate = rs.getString("STEELUPDATEENDDT");
                        Timing = rs.getString("QCTIME");
                        SteelStatus = rs.getString("STEELSTATUS");
                        SteelQcStatus = rs.getString("STQCSTATUS");
                        CorbalStatus = rs.getString("CORBALMAINTAINANCESTATUS");
                        ElectricalStatus = rs.getString("ELEMAINTAINANCESTATUS");
                        CorbalUpdatedStatus = rs.getString("CORBALSTATUS");
                        ElectricalUpdatedStatus = rs.getString("ELECTRICSTATUS");
                        CorbalEndDate = rs.getString("CORBALUPDATEENDDT");
                        ElectricalEndDate = rs.getString("ELECTRICUPDATEENDDT");
                        FabMolStatus = rs.getString("FABMOLQCSTATUS");

                    }
                    rs.close();
                    pstat.close();
                    connect.close();

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // The first true condition wins. For example, CORBALMAINTAINANCESTATUS 'C' with
                // CORBALSTATUS 'N', plus ELEMAINTAINANCESTATUS 'E' with ELECTRICSTATUS 'N', shows
                // the combined corbel and electrical message. The single electrical message,
                // tested after it, is never reached for that row.
                if (SteelStatus.equals("N") && ElectricalStatus.equals("N") && ElectricalUpdatedStatus.equals("N") && CorbalStatus.equals("N") && CorbalUpdatedStatus.equals("N")) {
                    //Previous Steel Stage is Pending
                    Txt_Alart.setText("Steel Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelQcStatus.equals("")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");
                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N") && ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Corbal & Electrical Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Electrical Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Corbal Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelStatus.equals("Y") && FabMolStatus.equals("N")) {
                    Txt_Alart.setText("MouldQC Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelStatus.equals("Y") && SteelQcStatus.equals("N")) {
                    //Steel QC not yet updated for this barcode, approve it
                    Log.d("check", "check");

                    // The update runs in the background. ApproveValue reloads the list once it
                    // has landed.
                    new ApproveValue().execute();

                } else if (SteelQcStatus.equals("Y")) {
                    //Barcode Already Updated
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);

                }
            }
        });


        alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel action
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Non-cancellable, so the dialog closes only through yes or no.
        alert.setCancelable(false);
        //Showing the alert dialog
        alert.show();
    }

    /**
     * Creates an empty file in the app's external Pictures directory and returns its path, also
     * kept in CurrentAudioPath. On failure the exception is only logged, and the previous
     * CurrentAudioPath is returned, or null on the first call.
     */
    public String getStorageDir(String cNo1) {
        try {
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            Log.d("path", String.valueOf(storageDir));

            // createTempFile adds generated digits between prefix and suffix. A prefix of
            // "12345.mp3" gives "12345.mp3", then digits, then ".mp3"; the suffix is appended even
            // though the prefix already ends with it.
            File image = File.createTempFile(
                    cNo1,  /* prefix */
                    ".mp3",         /* suffix */
                    storageDir      /* directory */
            );
            String currentPhotoPath = image.getAbsolutePath();

            CurrentAudioPath = currentPhotoPath;
            Log.d("psthes", CurrentAudioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CurrentAudioPath;
    }

    /**
     * An empty file is created first so the camera app can write into it through the FileProvider
     * URI. The authority must match the provider declared for the app. CurrentImagePath is set
     * before the camera returns. If the capture is cancelled, the file stays empty and Reject's
     * photo check refuses it.
     */
    private void CaptureImage() {
        try {
            // The timestamp and prefix only make the name readable. createTempFile still adds
            // digits of its own before ".jpg".
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());

            String imageFileName = "JPEG_" + timestamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            String currentPhotoPath = image.getAbsolutePath();
            CurrentImagePath = currentPhotoPath;
            Log.d("imgpath", CurrentImagePath);
            Uri uri = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", image);
            // Add the permission flag to the intent
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same confirm-and-lookup chain as Approve, but ELEIDNAME is also read for the SMS. In the
     * allowed case it renames and uploads the photo and recording, and the database change waits
     * for the photo upload's success callback.
     */
    private void Reject() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question"); //Set Alert dialog title here
        alert.setMessage("Do You Want Reject This Details..?"); //Message here
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // RejectValue reads this text as both STQCUPDATEDATE and the QCREJECT ADDDATE.
                String UpdateDateTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                Txt_UPdateDateTime.setText(UpdateDateTime);
                try {
                    Txt_SteelEndDate = "";
                    Timing = "";
                    SteelStatus = "";
                    SteelQcStatus = "";
                    CorbalStatus = "";
                    ElectricalStatus = "";
                    CorbalUpdatedStatus = "";
                    ElectricalUpdatedStatus = "";
                    CorbalEndDate = "";
                    ElectricalEndDate = "";
                    FabMolStatus = "";
                    // Runs on the main thread. A failed lookup is toasted and leaves the fields
                    // empty, so the chain below reports an invalid barcode.
                    connect = ConnectionClass.CONN(Server);
                    String query = "Select STEELUPDATEENDDT,FABMOLQCSTATUS,QCTIME,STEELSTATUS,STQCSTATUS,CORBALMAINTAINANCESTATUS,ELEMAINTAINANCESTATUS,CORBALSTATUS," +
                            "ELECTRICSTATUS,CORBALUPDATEENDDT,ELECTRICUPDATEENDDT,ELEIDNAME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement pstat = connect.prepareStatement(query);
                    pstat.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query", query);
                    ResultSet rs = pstat.executeQuery();

                    if (rs.next()) {
                        Txt_SteelEndDate = rs.getString("STEELUPDATEENDDT");
                        Timing = rs.getString("QCTIME");
                        SteelStatus = rs.getString("STEELSTATUS");
                        SteelQcStatus = rs.getString("STQCSTATUS");
                        CorbalStatus = rs.getString("CORBALMAINTAINANCESTATUS");
                        ElectricalStatus = rs.getString("ELEMAINTAINANCESTATUS");
                        CorbalUpdatedStatus = rs.getString("CORBALSTATUS");
                        ElectricalUpdatedStatus = rs.getString("ELECTRICSTATUS");
                        CorbalEndDate = rs.getString("CORBALUPDATEENDDT");
                        ElectricalEndDate = rs.getString("ELECTRICUPDATEENDDT");
                        FabMolStatus = rs.getString("FABMOLQCSTATUS");
                        // ELEIDNAME is kept for the SMS text that RejectValue builds.
                        ELEIDNAME = rs.getString("ELEIDNAME");

                    }
                    rs.close();
                    pstat.close();
                    connect.close();

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Conditions and their order match Approve, so a barcode gets the same message
                // from either button; only the allowed branch differs.
                if (SteelStatus.equals("N") && ElectricalStatus.equals("N") && ElectricalUpdatedStatus.equals("N") && CorbalStatus.equals("N") && CorbalUpdatedStatus.equals("N")) {
                    //Previous Steel Stage is Pending
                    Txt_Alart.setText("Steel Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelQcStatus.equals("")) {
                    Txt_Alart.setTextColor(Color.BLUE);
                    Txt_Alart.setText("Scan Valid Barcode");
                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N") && ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Corbal & Electrical Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Electrical Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N")) {
                    Txt_Alart.setText("Corbal Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelStatus.equals("Y") && FabMolStatus.equals("N")) {
                    Txt_Alart.setText("MouldQC Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);

                } else if (SteelStatus.equals("Y") && SteelQcStatus.equals("N")) {
                    //Rename and upload the image, the reject is saved once the upload succeeds
                    File fdelete = new File(CurrentImagePath);
                    Log.d("imgpath5", CurrentImagePath);
                    // The photo gets a fresh name made of the current milliseconds plus ".jpg",
                    // for example "1234.jpg". That name goes into Rename for STQCIMAGE and into
                    // filename for QCREJECT IMAGEPATH.
                    filename = System.currentTimeMillis() + ".jpg";
                    String yourRealPath = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    // The old file is rebuilt from the Pictures directory and the captured file's
                    // name. This matches because CaptureImage creates the photo in that same
                    // directory.
                    File oldone = new File(yourRealPath, fdelete.getName());
                    File newone = new File(yourRealPath, filename);
                    oldone.renameTo(newone);
                    Rename = newone.getName();
                    Log.d("imgpath1", oldone.getName());
                    Log.d("imgpath2", newone.getName());
                    Log.d("imgpath3", oldone.getAbsolutePath());
                    Log.d("imgpath4", newone.getAbsolutePath());

                    // The photo is sent as the multipart part named "file". The upload is
                    // asynchronous, so the audio code below runs before any response arrives.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newone);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", newone.getName(), requestBody);
                    fileService.upload(part).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {

                            // Only a successful photo upload starts RejectValue and deletes the
                            // file at the original capture path. An unsuccessful response does
                            // nothing further, and a transport failure only toasts its message; in
                            // both cases the database is unchanged.
                            if (response.isSuccessful()) {
                                new RejectValue().execute();
                                fdelete.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCSteel.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });


                    //Code for Audio File Upload

                    File audio = new File(Audiopath);

                    // The recording sits in the same Pictures directory as the photo, because
                    // getStorageDir creates it there.
                    String yourAudPath = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File audioFile = new File(yourAudPath, audio.getName());

                    // AudFileName is replaced here, before RejectValue can run from the photo
                    // callback. So STQCAUDIO and AUDIOPATH receive the renamed audio name.
                    AudFileName = System.currentTimeMillis() + ".mp3";
                    File newaudioFile = new File(yourAudPath, AudFileName);
                    audioFile.renameTo(newaudioFile);

                    RequestBody audreqBody = RequestBody.create(MediaType.parse("multipart/form-data"), newaudioFile);
                    MultipartBody.Part audPart = MultipartBody.Part.createFormData("file", newaudioFile.getName(), audreqBody);

                    // The audio upload is separate from the reject. Its success only toasts and
                    // deletes the renamed file, and its result does not decide whether RejectValue
                    // runs.
                    fileService.uploadAudio(audPart).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(QCSteel.this, "Audio Upload Successfully", Toast.LENGTH_SHORT).show();
                                newaudioFile.delete();

                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCSteel.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });

                    // Starts the list reload right after both uploads are queued. The reload runs
                    // a second later, whatever the upload state.
                    content();
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }

                } else if (SteelQcStatus.equals("Y")) {
                    //Barcode Already Updated
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);

                }
            }
        });

        alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel action
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setCancelable(false);
        //Showing the alert dialog
        alert.show();
    }

    /**
     * Confirm dialog that checks the scanned barcode within the user's branch and writes messages
     * to stage-specific views, which Btn_Update clears. In its update case it stamps the time and
     * runs Addvalue.
     */
    private void Alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question"); //Set Alert dialog title here
        alert.setMessage("Do You Want Update This Details..?"); //Message here

        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    connect = ConnectionClass.CONN(Server);
                    String query = "Select STEELUPDATEENDDT,QCTIME,STEELSTATUS,STQCSTATUS,CORBALMAINTAINANCESTATUS,ELEMAINTAINANCESTATUS,CORBALSTATUS," +
                            "ELECTRICSTATUS,CORBALUPDATEENDDT,ELECTRICUPDATEENDDT from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N' and and BRANCODE = ?";
                    PreparedStatement pstat = connect.prepareStatement(query);
                    // Barcode and branch fill the two placeholders in order.
                    pstat.setString(1, ScannedBarcode.getText().toString());
                    pstat.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = pstat.executeQuery();

                    if (rs.next()) {
                        Txt_SteelEndDate = rs.getString("STEELUPDATEENDDT");
                        Timing = rs.getString("QCTIME");
                        SteelStatus = rs.getString("STEELSTATUS");
                        SteelQcStatus = rs.getString("STQCSTATUS");
                        CorbalStatus = rs.getString("CORBALMAINTAINANCESTATUS");
                        ElectricalStatus = rs.getString("ELEMAINTAINANCESTATUS");
                        CorbalUpdatedStatus = rs.getString("CORBALSTATUS");
                        ElectricalUpdatedStatus = rs.getString("ELECTRICSTATUS");
                        CorbalEndDate = rs.getString("CORBALUPDATEENDDT");
                        ElectricalEndDate = rs.getString("ELECTRICUPDATEENDDT");

                        rs.close();
                        pstat.close();

                    }

                } catch (SQLException se) {
                    Toast.makeText(getApplicationContext(), "Error:" + se.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // The order differs from Approve: corbel and electrical messages go to their own
                // views. The update case also needs both maintenance columns and CORBALSTATUS at
                // 'N', so only an element without corbel or electrical work is updated here.
                if (SteelStatus.equals("N") && ElectricalStatus.equals("N") && ElectricalUpdatedStatus.equals("N") && CorbalStatus.equals("N") && CorbalUpdatedStatus.equals("N")) {
                    //Previous Steel Stage is Pending
                    Txt_PreviousStage.setText("Steel Stage Pending..");
                    Txt_PreviousStage.setTextColor(Color.RED);

                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N") && ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_ElectandCorbalStage.setText("Corbal & Electrical Stage Pending..");
                    Txt_ElectandCorbalStage.setTextColor(Color.RED);

                } else if (ElectricalStatus.equals("E") && ElectricalUpdatedStatus.equals("N")) {
                    Txt_PreviousStageElect.setText("Electrical Stage Pending..");
                    Txt_PreviousStageElect.setTextColor(Color.RED);

                } else if (CorbalStatus.equals("C") && CorbalUpdatedStatus.equals("N")) {
                    Txt_PreviousStageCorbal.setText("Corbal Stage Pending..");
                    Txt_PreviousStageCorbal.setTextColor(Color.RED);

                } else if (SteelStatus.equals("Y") && SteelQcStatus.equals("N") && ElectricalStatus.equals("N") && CorbalStatus.equals("N") && CorbalStatus.equals("N") && CorbalUpdatedStatus.equals("N")) {
                    //Steel QC not yet updated for this barcode, update it

                    String UpdateDateTime = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new java.util.Date());
                    Txt_UPdateDateTime.setText(UpdateDateTime);

                    // Addvalue runs in the background, and the toast and message below appear as
                    // soon as it starts.
                    new Addvalue().execute("");
                    Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                    Txt_Alart.setText("Pre Pour Qc Details Updated..");

                    String text1 = Txt_Alart.getText().toString();
                    SpannableString spannable = new SpannableString(text1);
                    // Indexes 20 to 27 of "Pre Pour Qc Details Updated.." cover "Updated", which
                    // alone turns blue. The text must stay at least 27 characters long, or setSpan
                    // throws.
                    spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(spannable);
                    Btn_Update.setEnabled(false);
                    myAppAdepter.notifyDataSetChanged();
                    content();

                } else if (SteelQcStatus.equals("Y")) {
                    //Barcode Already Updated
                    Txt_AlreadyUpdated.setText("This Barcode Already Updated..");
                    Txt_AlreadyUpdated.setTextColor(Color.RED);

                } else if (SteelQcStatus.equals("")) {
                    Txt_AlreadyUpdated.setText("Not Valid Barcode..");
                    Txt_AlreadyUpdated.setTextColor(Color.RED);

                }
            }
        });


        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel action
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setCancelable(false);
        //Showing the alert dialog
        alert.show();
    }


    @Override
    protected void onDestroy() {
        // rowTimers.cancelAll runs before super.onDestroy, so the row timers are stopped before
        // the activity ends and stop writing to its views or preferences.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are inflated into one menu, and each item is looked up by id after
        // its resource has been added.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem mi = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only after a load has read at least one row, hence the null
                // check.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled, since filtering already happens as the
                // text changes.
                return true;
            }
        });
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(QCSteel.this, LogInClass.class);
                // Logout opens the login screen with NEW_TASK and CLEAR_TOP, then finishes this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });


        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Refresh restarts this same activity: it finishes and starts a new one, each with
                // zero transition animations, and Views then reloads the list.
                Intent intent = new Intent(QCSteel.this, QCSteel.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;

            }
        });

        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Change password uses the same flags and finish as logout.
                Intent intent = new Intent(QCSteel.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Clearing at once empties the list the adapter normally reads until the delayed reload
     * refills it. Callers that notify the adapter straight after see an empty list for about a
     * second.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);

    }

    private void refresh(int milliseconds) {
        // The Handler binds to the calling thread's looper. content is called from click, dialog
        // and onPostExecute callbacks on the main thread, so the query runs there after the delay.
        final Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);        // Connect to database
                    if (connect == null) {
                        //Connection Fail...
                        Success = false;
                    } else {
                        // Same query as the first load in Views, so both loads list the same rows.
                        String query = " Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,STEELSTATUS,QCTIME,STEELUPDATEENDDT,STQCSTATUS,CORBALMAINTAINANCESTATUS,ELEMAINTAINANCESTATUS,CORBALSTATUS,ELECTRICSTATUS,CORBALUPDATEENDDT,ELECTRICUPDATEENDDT from DESIGNING WHERE HOLLOWTYPE = 'N'  and FABMOLQCSTATUS='Y' and  STEELSTATUS = 'Y' and STQCSTATUS = 'N' and BRANCODE = ? " +
                                "and   ((CORBALMAINTAINANCESTATUS = 'C'  and CORBALSTATUS = 'Y' AND ELECTRICSTATUS = 'Y' and ELEMAINTAINANCESTATUS = 'E') or (CORBALMAINTAINANCESTATUS = 'N'  and CORBALSTATUS = 'N' AND ELECTRICSTATUS = 'Y' " +
                                "and ELEMAINTAINANCESTATUS = 'E')or (CORBALMAINTAINANCESTATUS = 'C'  and CORBALSTATUS = 'Y' AND ELECTRICSTATUS = 'N' and ELEMAINTAINANCESTATUS = 'N') or (ELECTRICSTATUS = 'N'" +
                                " and ELEMAINTAINANCESTATUS = 'N' AND CORBALMAINTAINANCESTATUS = 'N'  and CORBALSTATUS = 'N')  )";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {

                                    //Add New Member To list

                                    itemsArrayList.add(new QcListView(rs.getString("BARCODE"),
                                            rs.getString("TABLEALLOCATENAME"), rs.getString("ELEIDNAME"), rs.getString("STEELUPDATEENDDT"),
                                            rs.getString("CORBALUPDATEENDDT"), rs.getString("ELECTRICUPDATEENDDT"), rs.getString("CORBALSTATUS"),
                                            rs.getString("CORBALMAINTAINANCESTATUS"), rs.getString("ELECTRICSTATUS"), rs.getString("ELEMAINTAINANCESTATUS")
                                            , rs.getString("STEELSTATUS"), rs.getString("STQCSTATUS")));

                                    // Only the allowance map matters to the rows; Timing and the
                                    // status fields end up with the last row's values.
                                    Timing = rs.getString("QCTIME");
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                                    SteelStatus = rs.getString("STEELSTATUS");
                                    SteelQcStatus = rs.getString("STQCSTATUS");

                                    // As in Views, a new adapter over the growing list is set
                                    // after each row.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCSteel.this);
                                    QcSteelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcSteelList.setAdapter(myAppAdepter);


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

        // milliseconds is 1000 when called from content, so the load waits one second.
        handler.postDelayed(runnable, milliseconds);


    }

    /**
     * Background update that marks the scanned barcode's steel QC as done. Alert's update case
     * starts it, and it writes the same columns as ApproveValue.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode is copied on the main thread before the background step runs.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                connect = ConnectionClass.CONN(Server);
                // Sets STQCSTATUS to 'Y', with the EC number as user and the stamped text as date,
                // matching on barcode alone.
                String upquery = "UPDATE  [DESIGNING] SET  [STQCSTATUS] = 'Y', [STQCUPDATEUSER] = ?, [STQCUPDATEDATE] = ? WHERE BARCODE = ?";
                PreparedStatement preparedStatement = connect.prepareStatement(upquery);
                preparedStatement.setString(1, TxtEcNo.getText().toString());
                preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                // Trimmed so stray spaces in the scanned text do not break the match.
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();

                // Any SQL or other exception returns its message instead of "Updated".
                return "Updated";

            } catch (SQLException e) {

                e.printStackTrace();
                return e.getMessage().toString();

            } catch (Exception ex) {

                return ex.getMessage().toString();
            }
        }


        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Updated")) {

            } else {

            }
        }
    }

    /**
     * Background save of a rejection. It resets the element's steel stage, records a QCREJECT row
     * and sends an SMS, all over one connection it opens itself.
     */
    private class RejectValue extends AsyncTask<String, Void, String> {
        String SCANBARCODE, REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Barcode and remark are copied on the main thread in onPreExecute, before the
            // background step reads them.
            SCANBARCODE = ScannedBarcode.getText().toString();
            REMARKS = Remark.getText().toString();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                Log.d("a", "Reject");

                // A local Connection shadows the activity's field, so this task does not replace
                // the connection used elsewhere.
                Connection connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    //Connection Fail...
                    Success = false;
                    Log.d("a", "Reject");
                    return "Connection Failed";
                } else {
                    Log.d("a", "Reject");

                    // Sets STEELSTATUS and STQCSTATUS to 'N', so the element leaves this list
                    // until STEELSTATUS is 'Y' again. It also appends the remark to REMARKS and
                    // records user, date, audio and image names. Deleted='N' limits the update to
                    // live rows.
                    String upquery = "UPDATE DESIGNING SET STEELSTATUS='N',[STQCSTATUS] = 'N' ,REMARKS+=? " +
                            ",[STQCUPDATEUSER] = ?, [STQCUPDATEDATE] = ? " +
                            " ,STQCAUDIO = ?,STQCIMAGE  =?  WHERE BARCODE = ? and Deleted='N' ";
                    Log.d("a", upquery);
                    PreparedStatement preparedStatement = connect.prepareStatement(upquery);
                    // The remark is appended with an "@" before it: an existing REMARKS of "A"
                    // with remark "bent" becomes "A@bent".
                    preparedStatement.setString(1, "@" + REMARKS);
                    preparedStatement.setString(2, TxtEcNo.getText().toString());
                    preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                    preparedStatement.setString(4, AudFileName);
                    preparedStatement.setString(5, Rename);
                    preparedStatement.setString(6, SCANBARCODE.toString().trim());
                    preparedStatement.executeUpdate();
                    preparedStatement.close();


                    // Adds one QCREJECT row with STATUS '1' and DELETED 'N'. The same remark text
                    // fills both REMARKS and REMARKSINTAMIL.
                    String inquery = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) " +
                            "VALUES (? , '1' , ? , ? , ? ," +
                            " ? , ?,? , ? , ? , 'N'," +
                            "? )";
                    Log.d("a", upquery);
                    PreparedStatement precallable = connect.prepareStatement(inquery);
                    precallable.setString(1, TxtEcNo.getText().toString());
                    precallable.setString(2, REMARKS);
                    precallable.setString(3, REMARKS);
                    precallable.setString(4, TxtEcNo.getText().toString());
                    precallable.setString(5, Txt_UPdateDateTime.getText().toString());
                    precallable.setString(6, SCANBARCODE.toString().trim());
                    precallable.setString(7, EMPBRAN);
                    // filename and Rename hold the same renamed photo name, so IMAGEPATH here
                    // matches STQCIMAGE above.
                    precallable.setString(8, filename);
                    precallable.setString(9, AudFileName);
                    // The department text is "Steel Dept" followed directly by EMPSECT, so a value
                    // of "7" is stored as "Steel Dept7".
                    precallable.setString(10, "Steel Dept" + Department);
                    precallable.executeUpdate();
                    precallable.close();

                    SendSms SMS = new SendSms();

                    Statement stat = connect.createStatement();
                    // Reads the QC mobile numbers from the first EMPLOYEE_SECTION row with SECCODE
                    // 22; each branch has its own column.
                    String mquery = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=22";
                    ResultSet rss = stat.executeQuery(mquery);
                    // This default is kept when no row is found, the branch code is not one of the
                    // five listed, or reading the column fails.
                    String mobileNo = "9000000000";
                    // ELEIDNAME comes from Reject's lookup. TxtEcNo is read again here to name the
                    // rejecting user.
                    String Message = "Dear Steel Dept, Per Pour QC, Element :" + ELEIDNAME + ", " + SCANBARCODE + " Rejected By ECNO:" + TxtEcNo.getText() + ", for Damaged - NorthwindCo.";
                    if (rss != null) {
                        // Pick the QC mobile number of the employee's branch
                        if (rss.next()) {
                            try {
                                // Branch codes "1", "3", "4", "5" and "6" each select their own
                                // column; any other code keeps the default number.
                                if (EMPBRAN.equals("1")) {
                                    mobileNo = rss.getString("HOQCMOBNO");

                                } else if (EMPBRAN.equals("3")) {
                                    mobileNo = rss.getString("OPMQCMOBNO");

                                } else if (EMPBRAN.equals("4")) {
                                    mobileNo = rss.getString("CHNQCMOBNO");

                                } else if (EMPBRAN.equals("5")) {
                                    mobileNo = rss.getString("TUTQCMOBNO");

                                } else if (EMPBRAN.equals("6")) {
                                    mobileNo = rss.getString("HYDQCMOBNO");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("mobileno", mobileNo);
                        Log.d("mobileno", Message);
                        Log.d("branch", EMPBRAN);

                        // The SMS is sent whenever the query returned a result set, even one with
                        // no row, in which case the default number is used.
                        SMS.SendOnlineSms(mobileNo, Message);
                    }
                    stat.close();
                    connect.close();

                }
                // A failed connection or statement returns another text, which onPostExecute
                // shows instead of the success message.
                return "Rejected Successfully...";

            } catch (Exception ex) {

                return ex.getMessage().toString();
            }
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Any text other than the exact success string is shown in red. Barcode, remark and
            // photo stay in place for another try.
            if (!result.equals("Rejected Successfully...")) {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
                return;
            }
            // On success the scanned barcode, remark and photo preview are cleared. Reject has
            // already started the list reload.
            ScannedBarcode.setText("");
            Txt_Alart.setTextColor(Color.BLUE);
            Txt_Alart.setText("Successfully Rejected");
            Remark.setText("");
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }
            QcImage.setVisibility(View.GONE);


        }

    }

    /**
     * Background update for an approval. It sets STQCSTATUS to 'Y' with user and date over its own
     * connection, then reports back through a result string.
     */
    private class ApproveValue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, ECNOVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                Log.d("a", "Approved");

                Connection connect = ConnectionClass.CONN(Server);
                if (connect == null) {
                    //Connection Fail...
                    Success = false;
                    Log.d("a", "Approved1");
                    return "Connection Failed";
                } else {
                    Log.d("a", "Approved2");
                    // Matches on barcode alone. The user comes from TxtEcNo, and the date is the
                    // stamp Approve wrote just before.
                    String query = "UPDATE  [DESIGNING] SET  [STQCSTATUS] = 'Y', [STQCUPDATEUSER] = ?, [STQCUPDATEDATE] = ? WHERE BARCODE = ?";
                    Log.d("a", query);
                    PreparedStatement preparedStatement = connect.prepareStatement(query);
                    preparedStatement.setString(1, TxtEcNo.getText().toString());
                    preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                    preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                    preparedStatement.executeUpdate();
                    preparedStatement.close();
                    connect.close();

                }
                // Returned after a successful update. Any exception returns its message instead,
                // and onPostExecute compares against this exact text.
                return "Approved Successfully...";

            } catch (Exception ex) {

                return ex.getMessage().toString();
            }
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Failures, including "Connection Failed", are shown in red and stop here without
            // clearing anything.
            if (!result.equals("Approved Successfully...")) {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
                return;
            }
            Remark.setText("");
            ScannedBarcode.setText("");
            Txt_Alart.setTextColor(Color.BLUE);
            Txt_Alart.setText("Successfully Approved");
            // Reloads the list, so the approved barcode, now STQCSTATUS 'Y', drops out of the
            // query's results.
            content();
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Adapter over the pending rows. getView builds each row, picks the stage end date and runs a
     * countdown to the QC deadline, and getFilter narrows the rows by barcode.
     */
    public class MyAppAdepter extends BaseAdapter {
        /**
         * The rows currently shown. It starts as the list passed in, the activity's
         * itemsArrayList, and the filter replaces it with a search result or with that list again.
         */
        public List<QcListView> DESIGNING;
        public Context context;
        LayoutInflater inflater;
        ArrayList<QcListView> arrayList;

        private MyAppAdepter(List<QcListView> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<QcListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            // Counts the shown rows, so after a search only the matches are counted.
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


        /**
         * Builds a fresh row view on every call, ignoring convertView, and fills it from
         * DESIGNING. It then starts a new countdown for the position and stores it in rowTimers.
         */
        @SuppressLint("NewApi")
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final ViewHolder viewHolder;
            // Because the row is inflated each time, it always gets new TextViews. The earlier
            // timer for this position still points at the old views until it is cancelled below.
            convertView = getLayoutInflater().inflate(R.layout.qclistview, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) convertView.findViewById(R.id.FabBarCode);
            viewHolder.Table = (TextView) convertView.findViewById(R.id.FabTable);
            viewHolder.Element = (TextView) convertView.findViewById(R.id.FabElement);
            viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);


            viewHolder.SteelDate = (TextView) convertView.findViewById(R.id.SteelDate);
            viewHolder.CorbalDate = (TextView) convertView.findViewById(R.id.CorbalDate);
            viewHolder.ElectRicalDate = (TextView) convertView.findViewById(R.id.ElectricDate);
            viewHolder.CorbalStatus = (TextView) convertView.findViewById(R.id.CorbalStatus);
            viewHolder.CorbalMaintenance = (TextView) convertView.findViewById(R.id.CorbalMaintenance);

            viewHolder.ElectricalStatus = (TextView) convertView.findViewById(R.id.ElectricalStatus);
            viewHolder.ElectricalMaintenance = (TextView) convertView.findViewById(R.id.ElectMaintenance);
            viewHolder.SteelStatus = (TextView) convertView.findViewById(R.id.SteelStatus);
            viewHolder.SteelQcStatus = (TextView) convertView.findViewById(R.id.SteelQcStatus);


            // Each text is prefixed with an empty string, so a null field shows as "null" instead
            // of throwing.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            String STQCBARCODE = DESIGNING.get(position).getBarcode();

            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            viewHolder.SteelDate.setText("" + DESIGNING.get(position).getSteelDate());
            String SteelDate = "" + DESIGNING.get(position).getSteelDate();

            viewHolder.CorbalDate.setText("" + DESIGNING.get(position).getCorbalDate());
            String CorbalDate = "" + DESIGNING.get(position).getCorbalDate();

            viewHolder.ElectRicalDate.setText("" + DESIGNING.get(position).getElectricalDate());
            String EleDate = "" + DESIGNING.get(position).getElectricalDate();

            // Placeholder until the timer's first tick or the timeout branch replaces it.
            viewHolder.Time.setText("Time");
            viewHolder.CorbalStatus.setText("" + DESIGNING.get(position).getCorbalStatus());
            String CorbalStatus = "" + DESIGNING.get(position).getCorbalStatus();

            viewHolder.CorbalMaintenance.setText("" + DESIGNING.get(position).getCorbalMaintenance());
            String CorbalMaintenance = "" + DESIGNING.get(position).getCorbalMaintenance();
            viewHolder.ElectricalStatus.setText("" + DESIGNING.get(position).getElectricalStatus());
            String EleStatus = "" + DESIGNING.get(position).getElectricalStatus();

            viewHolder.ElectricalMaintenance.setText("" + DESIGNING.get(position).getElectricalMaintenance());
            String EleMaintenance = "" + DESIGNING.get(position).getElectricalMaintenance();

            viewHolder.SteelStatus.setText("" + DESIGNING.get(position).getSteelStatus());
            String SteelStatusValue = "" + DESIGNING.get(position).getSteelStatus();

            viewHolder.SteelQcStatus.setText("" + DESIGNING.get(position).getSteelQcStatus());
            String SteelQcStatusValue = "" + DESIGNING.get(position).getSteelStatus();

            convertView.setTag(viewHolder);


            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Barcode" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });

            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Table Name" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();

                }
            });

            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Element Id" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });

            // End date of the last completed stage, the QC countdown starts from it
            String currentTimeString = "";


            // Rows with neither corbel nor electrical work start from the steel end date.
            // substring(0, 19) keeps the "yyyy-MM-dd HH:mm:ss" part and drops anything after the
            // seconds, such as a fraction.
            if (EleMaintenance.equals("N") && CorbalMaintenance.equals("N") && SteelStatusValue.equals("Y") && SteelDate.length() > 4) {

                currentTimeString = SteelDate.substring(0, 19);
            }

            // Corbel-only rows start from the corbel end date.
            if (CorbalMaintenance.equals("C") && CorbalStatus.equals("Y") && EleMaintenance.equals("N") && CorbalDate.length() > 4) {

                currentTimeString = CorbalDate.substring(0, 19);
            }

            // Electrical-only rows start from the electrical end date. These three blocks and the
            // one below line up with the four groups in the list query.
            if (EleMaintenance.equals("E") && EleStatus.equals("Y") && CorbalMaintenance.equals("N") && CorbalStatus.equals("N") && EleDate.length() > 4) {

                currentTimeString = EleDate.substring(0, 19);
            }

            // When both corbel and electrical are required and done, the countdown starts from the
            // later of the two end dates. If both dates are equal, the corbel end date is used.
            if (EleMaintenance.equals("E") && EleStatus.equals("Y") && CorbalMaintenance.equals("C") && CorbalStatus.equals("Y")) {
                // parse reads only the leading date and time, so the full end dates can be
                // compared here, trailing fraction and all, without the 19-character cut.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date date2 = null;
                try {
                    date2 = sdf.parse(CorbalDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date date3 = null;
                try {
                    date3 = sdf1.parse(EleDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date2.before(date3)) {
                    if (EleDate.length() > 4) {
                        currentTimeString = EleDate.substring(0, 19);
                    }
                } else {

                    if (CorbalDate.length() > 4) {
                        currentTimeString = CorbalDate.substring(0, 19);
                    }

                }
            }

            String currentLastTime = Txt_CurrentTime.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = sdf1.format(new Date());

            // Txt_CurrentTime is reset to the present on every row build, and the remaining time
            // is worked out from that same moment.
            Txt_CurrentTime.setText(currentTime);
            SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date2 = null;
            try {
                // Formatting and then parsing the current time drops its milliseconds, so the
                // difference comes out in whole seconds.
                date2 = sdf1.parse(currentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date date3 = null;
            try {
                date3 = sdf1.parse(currentTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Milliseconds elapsed since the chosen stage end date.
            long diff = date2.getTime() - date3.getTime();

            // QCTIME (this row's, from rowTimings) is in minutes, converted to milliseconds and compared with the time
            // elapsed since the stage ended. Example: Timing "90" gives 5,400,000 ms; 30 minutes
            // elapsed is 1,800,000 ms, leaving 3,600,000 ms, which shows as "1:00:00".
            long Time = Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode()));
            long min = Time * 60 * 1000;
            long muti2;
            // Time is left only while the allowance exceeds the elapsed time. With a 60-minute
            // allowance (3,600,000 ms) and 3,700,000 ms elapsed, the row shows "Time Out"; equal
            // values also time out.
            if (min > diff) {
                long subt = min - diff;
                muti2 = subt;
                viewHolder.Barcode.setTextColor(Color.BLUE);
                viewHolder.Time.setTextColor(Color.BLUE);
                viewHolder.Element.setTextColor(Color.BLUE);
                viewHolder.Table.setTextColor(Color.BLUE);
            } else {
                // A zero duration makes the timer finish at once, so no tick replaces the "Time
                // Out" text.
                muti2 = 00;
                viewHolder.Time.setText("Time Out");

            }

            // Timed-out rows get red backgrounds with white text. Rows still inside the allowance
            // keep the blue text set above.
            if (viewHolder.Time.getText().toString().equals("Time Out")) {

                viewHolder.Barcode.setBackgroundColor(Color.RED);
                viewHolder.Time.setBackgroundColor(Color.RED);
                viewHolder.Element.setBackgroundColor(Color.RED);
                viewHolder.Table.setBackgroundColor(Color.RED);
                viewHolder.Barcode.setTextColor(Color.WHITE);
                viewHolder.Table.setTextColor(Color.WHITE);
                viewHolder.Element.setTextColor(Color.WHITE);
                viewHolder.Time.setTextColor(Color.WHITE);
            }

            mTimeLeftInMillis = muti2;
            // The earlier timer for this position is cancelled before the new one starts, so the
            // old views stop being written.
            rowTimers.cancel(position);
            // Ticks every 1000 ms until the remaining time runs out.
            mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimeLeftInMillis = (int) millisUntilFinished;

                    // Splits the remaining seconds into hours, minutes and seconds. 3,725,000 ms
                    // is 3725 s, giving 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds,
                    // shown as "1:02:05".
                    int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                    int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                    int hours = (int) (mTimeLeftInMillis / 1000) / 3600;
                    String timeLeftFormatted = String.format(Locale.getDefault(),
                            "%d:%02d:%02d", hours, minutes, seconds);

                    int minutes1 = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                    int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                    int hours1 = (int) (mTimeLeftInMillis / 1000) / 3600;
                    String timeLeftFormatted2 = String.format(Locale.getDefault(),
                            "%d:%02d:%02d", hours1, minutes1, seconds1);

                    viewHolder.Time.setText(timeLeftFormatted2);
                    // Every tick of every row writes its shown time to "CompletedTime" in the
                    // "FabTime" preferences, so the stored value is whichever row ticked last.
                    SharedPreferences preferences = getSharedPreferences("FabTime", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("CompletedTime", viewHolder.Time.getText().toString());
                    editor.commit();
                }


                @Override
                public void onFinish() {
                    mTimerRunning = false;
                }
            };
            mCountDownTimer.start();
            // Stored under its position so the next build or onDestroy can cancel it.
            rowTimers.put(position, mCountDownTimer);

            mTimerRunning = true;
            return convertView;
        }

        /**
         * Holds one row's TextViews and is also stored as the row's tag.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time, SteelDate, CorbalDate, ElectRicalDate, CorbalStatus,
                    CorbalMaintenance, ElectricalStatus, ElectricalMaintenance, SteelStatus, SteelQcStatus;


        }

        public Locale getfilter() {
            return null;
        }

        /**
         * Each call returns a new Filter; the search view asks for one on every text change.
         */
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // Search runs over itemsArrayList, the full load, not over the rows currently
                    // shown, so both narrowing and widening the text work.
                    if (constraint != null && constraint.length() > 0) {

                        ArrayList<QcListView> tempList = new ArrayList<QcListView>();

                        // search barcode in the item list
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Case-insensitive substring match on the barcode: "ab" matches
                            // "XAB12". Matching rows are copied into new QcListView objects.
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                tempList.add(new QcListView(itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName(), itemsArrayList.get(i).getElementID(), itemsArrayList.get(i).getSteelDate(),
                                        itemsArrayList.get(i).getCorbalDate(), itemsArrayList.get(i).getElectricalDate(), itemsArrayList.get(i).getCorbalStatus(),
                                        itemsArrayList.get(i).getCorbalMaintenance(), itemsArrayList.get(i).getElectricalStatus(),
                                        itemsArrayList.get(i).getElectricalMaintenance(), itemsArrayList.get(i).getSteelStatus(), itemsArrayList.get(i).getSteelQcStatus()));
                            }
                        }

                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    } else {
                        // Empty or null search text restores the full list itself.
                        filterResults.count = itemsArrayList.size();
                        filterResults.values = itemsArrayList;
                    }

                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // publishResults runs on the main thread. It swaps DESIGNING and redraws the
                    // rows, which also rebuilds their timers.
                    DESIGNING = (ArrayList<QcListView>) results.values;
                    notifyDataSetChanged();

                }
            };
        }

    }
}
