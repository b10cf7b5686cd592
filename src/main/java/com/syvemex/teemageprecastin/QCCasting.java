/*
 * Lists cast elements whose casting is done but whose post-pour QC is still open for the user's
 * branch, and lets a QC user approve or reject one scanned barcode. The list comes from a JDBC
 * query on DESIGNING and is shown by MyAppAdepter, which draws each row with a countdown built
 * from its cast end time and its QCTIME minutes. Approve and Reject each look up the scanned
 * barcode's status again before they act. Approval runs Addvalue to set the demould time and mark
 * QC done. Rejection renames and uploads the captured photo and audio through fileService, and a
 * successful photo upload starts Addvalue1, which resets the casting stage, inserts a QCREJECT row
 * and sends an SMS. Server, branch, employee code and section come from the "EcNo" shared
 * preferences, and the barcode being acted on is the text of the public static ScannedBarcode
 * view.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.icu.util.Calendar;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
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

public class QCCasting extends AppCompatActivity {

    //Variable Declaration
    FileService fileService;
    OutputStream outputStream;
    /**
     * Shared connection field that onCreate, refresh and the Approve and Reject dialogs each
     * reopen and close again. Addvalue and Addvalue1 open their own local connections instead.
     */
    Connection connect;
    /**
     * Every database call opens its connection through con.CONN with the Server preference value.
     * A null result is treated as "no connection".
     */
    ConnectionClass con = new ConnectionClass();
    TextView TxtEcNo, Txt_DeptCode, Txt_CurrentTime, Txt_UPdateDateTime,Txt_UpatedTime,Txt_PreviousStage;
    /**
     * Public static views. ScannedBarcode's text is the barcode that Approve, Reject, Addvalue and
     * Addvalue1 act on. Txt_Alart is where every status and error message is shown.
     */
    public static TextView ScannedBarcode, Txt_Alart;
    /**
     * CastStatus and CastQcStatus are filled by the per-barcode lookup in the Approve and Reject
     * dialogs, and they choose which branch runs. Timing and Txt_CastEndDate are also overwritten
     * by the list loads.
     */
    public String CastStatus, TxtCastBarcode, Timing, Txt_CastEndDate, CastQcStatus;
    /**
     * Rows loaded from DESIGNING. MyAppAdepter is given this same list object rather than a copy,
     * and the search filter reads it, so clearing or appending here changes what an unfiltered
     * list shows.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();
    private boolean Success = false;
    ListView QcCastingList;
    public static Button Btn_CastingQcScan, Approve, Reject, Btn_Update, Takephoto, Recorder;
    Button buttonStop;
    EditText CastRemark;
    /**
     * Filled from the RemarkType array. Position 0 counts as "nothing chosen", and the selected
     * item's text is used by Addvalue as a number of hours.
     */
    Spinner SelectHours;
    TextView NAME, ID;
    TextView table,Txt_AlreadyUpdated;
    String Department;
    String TABLEID, TABLENAME;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    ImageView QCImage;
    private static final String default_notification_channel_id = "default" ;
    /**
     * Request code passed to the camera intent. onActivityResult looks only at the result code,
     * not at this value.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    File storageDir;
    String imagepath,filename,Rename;
    Random random;
    /**
     * Request code for the combined storage and audio request. The camera permission request uses
     * 15 instead.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * A new recorder is built on each press of the record button and is released and nulled when
     * the press ends.
     */
    MediaRecorder mediaRecorder;
    /**
     * Path of the temporary file the current recording is written to. It is set on every press
     * before the recorder is configured.
     */
    String AudioSavePathInDevice = null;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    /**
     * Last path made by getStorageDir. If creating a file fails, it keeps the previous path, or
     * null on the first attempt.
     */
    String CurrentAudioPath;
    /**
     * Most recent countdown started by getView. Every timer is also handed to rowTimers under its
     * list position.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Per-position countdowns. getView calls cancel(position) before starting a new timer and put
     * afterwards, and onDestroy calls cancelAll.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Barcode to QCTIME string, filled by both list loads and parsed as minutes in getView. A
     * duplicate barcode keeps the later row's value, and entries from earlier loads are never
     * removed.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    /**
     * Shared by all row timers. Each onTick overwrites mTimeLeftInMillis, so it holds whichever
     * row ticked last.
     */
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    /**
     * CurrentImagePath is set by CaptureImage before the camera opens. Audiopath and AudFileName
     * are set on each record press, and Reject renames AudFileName again before the upload.
     */
    String CurrentImagePath,AudFileName,Audiopath;
    /**
     * Element id placed in the rejection SMS. It is set to the last row by the first load and to
     * the scanned row by the Reject lookup.
     */
    public String ELEIDNAME;
    /**
     * Read once when the views are wired, so it holds the layout's initial text, not a later scan.
     */
    String Barcode;
    String Server;
    String EMPBRAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Views, which looks up every widget by id.
        setContentView(R.layout.qccasting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Wires the widgets and listeners and runs the first list load synchronously inside
        // onCreate.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_CastingQcScan = findViewById(R.id.Btn_CastingQCScan);
        QcCastingList = findViewById(R.id.QCCastingUpdateList);
        Txt_UpatedTime = findViewById(R.id.QcCast_TxtUpdatedTime);
        Txt_CurrentTime = findViewById(R.id.QcCast_TxtCurrentTime);
        Txt_DeptCode = findViewById(R.id.QcCast_Dept);
        Txt_UPdateDateTime = findViewById(R.id.QcCastingTxt_UpdateDateTime);
        TxtEcNo = findViewById(R.id.QcCastingTxt_TxtEcNo);
        Txt_Alart = findViewById(R.id.QcCasting_AlartStartComp);
        Txt_PreviousStage = findViewById(R.id.QcCasting_PreviousStage);
        Txt_AlreadyUpdated = findViewById(R.id.QcCasting_AlreadyUpdated);
        SelectHours = findViewById(R.id.Spinner_QcCastRemark);
        Approve = findViewById(R.id.approve);
        Reject = findViewById(R.id.reject);
        CastRemark = findViewById(R.id.remark);
        ScannedBarcode = findViewById(R.id.QcCasting_TxtBARCODE1);
        // The checks below compare against the text the layout starts with, before any barcode has
        // been placed in the field.
        Barcode = ScannedBarcode.getText().toString();
        ID = findViewById(R.id.ID);
        NAME = findViewById(R.id.NAME);
        Btn_Update = findViewById(R.id.QcCasting_BtnUpdate1);
        table = findViewById(R.id.table);
        Takephoto = findViewById(R.id.QcCast_Photo);
        QCImage = findViewById(R.id.QcCast_Image);
        Recorder = findViewById(R.id.Btn_Record);

        // Remark choices for the spinner. Approve refuses position 0, so the array's first entry
        // acts as the prompt.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(QCCasting.this, R.array.RemarkType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SelectHours.setAdapter(adapter);
        // Retrofit file service used only by Reject, for the photo and audio uploads.
        fileService = APIUtils.getFileService();

        // While the barcode field still shows the "BARCODE" placeholder, the update, approve,
        // reject, record and photo buttons start disabled.
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }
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
            Takephoto.setEnabled(false);
        }
        // Each value falls back to "0" when it is missing from the "EcNo" preferences file.
        SharedPreferences sharedPreferencesflagcheck = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EcNovalue = sharedPreferencesflagcheck.getString("EcNo", "0");
        EMPBRAN = sharedPreferencesflagcheck.getString("EMPBRAN", "0");
        Server = sharedPreferencesflagcheck.getString("Server", "0");
        Department = sharedPreferencesflagcheck.getString("EMPSECT", "0");
        TxtEcNo.setText(EcNovalue);
        Txt_DeptCode.setText(EcNovalue);

        try {
            // When no connection is returned, the list stays empty and the listeners below are
            // still wired.
            connect = con.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                // Selects non-hollow elements with casting done (CASTSTATUS 'Y') and QC still
                // pending (CASTQCSTATUS 'N') for the user's branch.
                String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CASTUPDATEENDDT,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and  CASTSTATUS = 'Y' and CASTQCSTATUS = 'N'  and BRANCODE = ?";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            // A new adapter is created and set for each row, so once the loop ends
                            // the list shows every row loaded. The table view, ELEIDNAME and
                            // Timing end up holding the last row's values.
                            itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("ELEIDNAME"), rs.getString("CASTUPDATEENDDT")));
                            QCCasting.this.Txt_CastEndDate = rs.getString("BARCODE");
                            QCCasting.this.Timing = rs.getString("QCTIME");
                            // getView needs this entry to compute the row's remaining time, so it
                            // is stored before the adapter that shows the row is set.
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            QCCasting.this.ELEIDNAME = rs.getString("ELEIDNAME");
                            table.setText(rs.getString("TABLEALLOCATENAME"));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCCasting.this);
                            QcCastingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcCastingList.setAdapter(myAppAdepter);
                        } catch (Exception ex) {
                            // A failing row is only printed, and the loop goes on to the next row.
                            ex.printStackTrace();
                        }
                    }
                    Success = true;
                } else {
                    Success = false;
                }
                // Closed only on the success path. An exception above jumps straight to the outer
                // catch.
                stmt.close();
                connect.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Opens the scanning screen. This screen only reads the scanned value from ScannedBarcode.
        Btn_CastingQcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ScanBarcode = new Intent(QCCasting.this, QCCastingScan.class);
                startActivity(ScanBarcode);
            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 puts an error on the spinner's selected view and stops. Any other
                // choice opens the approval dialog.
                if (SelectHours.getSelectedItemPosition() == 0) {
                    SelectHours.requestFocus();
                    ((TextView) SelectHours.getSelectedView()).setError("Select..");
                } else {
                    Approve();
                }
            }
        });

        Takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is requested with code 15, which
                // onRequestPermissionsResult does not handle, so once it is granted the photo is
                // taken on the next tap.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permission = {Manifest.permission.CAMERA};
                    requestPermissions(permission, 15);
                } else {
                    CaptureImage();
                }
            }
        });

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejection needs a remark, a photo and a recording before the dialog is shown.
                // An empty file means the capture was cancelled, the recorder never started or
                // the file went with an earlier reject.
                if (TextUtils.isEmpty(CastRemark.getText())) {
                    CastRemark.setError("Enter The Remark");
                    CastRemark.requestFocus();
                } else if (CurrentImagePath == null || new File(CurrentImagePath).length() == 0) {
                    Toast.makeText(QCCasting.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                } else if (AudFileName == null || new File(Audiopath).length() == 0) {
                    Toast.makeText(QCCasting.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                } else {

                    Reject();
                }
            }
        });
        // Recording lasts while the button is held: ACTION_DOWN starts it and ACTION_UP stops it.
        Recorder.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    if (checkPermission()) {

                        // This name is only the prefix of the temporary file. For example,
                        // "1234.mp3" becomes something like "1234.mp3" plus random digits plus
                        // ".mp3", because createTempFile inserts a random part between prefix and
                        // suffix.
                        AudFileName = System.currentTimeMillis() + ".mp3";
                        AudioSavePathInDevice = getStorageDir(AudFileName);

                        // Must come after the path is set, because MediaRecorderReady passes
                        // AudioSavePathInDevice to setOutputFile.
                        MediaRecorderReady();

                        // If prepare or start throws, the exception is printed and the unstarted
                        // recorder is kept. On release of the button, stop then throws and the
                        // catch below releases it.
                        try {
                            Toast.makeText(QCCasting.this, "Start Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }

                        // Set even when recording failed. The file then stays empty, and the
                        // Reject listener's length check refuses it.
                        Audiopath=AudioSavePathInDevice;
                    }
                    else {
                        // No recorder is built on this path, so on release of the button stop is
                        // called on null. The resulting NullPointerException is caught below and
                        // shows the start prompt.
                        requestPermission();
                    }
                    // Returning true for ACTION_DOWN is what makes Android deliver the matching
                    // ACTION_UP to this listener.
                    return true;
                }

                else if (arg1.getAction() == MotionEvent.ACTION_UP) {

                    try{
                        Log.d("a","check3");
                        AppLog.logString("Stop");
                        // stop throws a RuntimeException when nothing valid was recorded, such as
                        // after a very short press or a recorder that never started.
                        mediaRecorder.stop();
                        Toast.makeText(QCCasting.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                        // A new recorder is built on every press, so the stopped one is released.
                        mediaRecorder.release();
                        mediaRecorder = null;}
                    catch (RuntimeException stopException)
                    {
                        // In both the stop and failure paths the recorder is released and nulled,
                        // so the next press starts from a fresh instance.
                        Toast.makeText(QCCasting.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                    }

                    Log.d("a","check4");

                }

                // Moves, cancels and the handled ACTION_UP all return false.
                return false;
            }
        });
    }

    /**
     * Creates an empty temporary file in the app's own Pictures directory and returns its absolute
     * path, which the recorder then writes into.
     */
    public String getStorageDir(String name) {

        try {
            File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(path));
            // The prefix must be at least three characters, which a millisecond count plus ".mp3"
            // always is.
            CurrentAudioPath = File.createTempFile(name, ".mp3", path).getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // On failure this returns the previous recording's path, or null if none was ever created.
        return CurrentAudioPath;
    }

    /**
     * Creates an empty image file, records its path, then asks the camera app to write the
     * full-size picture into it through a FileProvider URI.
     */
    private void CaptureImage() {
        try {
            // The file name becomes "JPEG_" plus this timestamp, an underscore, random digits and
            // ".jpg".
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";

            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // Stored before the camera starts so that onActivityResult and Reject can find the
            // file. If the capture is cancelled, the file stays empty.
            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            // The authority must match the FileProvider declared for the app, or this call throws
            // and the catch only prints the error.
            Uri ImageUri = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", image);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT the camera writes the image into the file instead of returning a
            // thumbnail in the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The order follows MediaRecorder's state rules: the source comes before the output format,
     * and the format before the output file and the encoder. prepare is called by the caller
     * afterwards.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    private void requestPermission() {
        // Result indexes follow this array: grantResults[0] is storage and grantResults[1] is
        // audio.
        ActivityCompat.requestPermissions(QCCasting.this, new String[]
                {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage and audio request is handled. The result of the camera request, code
        // 15, is ignored here.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Both permissions must be granted for the success toast. Nothing starts
                    // automatically, so the user presses record again.
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCCasting.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCCasting.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Recording is allowed only when both external storage write and audio recording are granted.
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
        // Any OK result from any request code decodes CurrentImagePath into the preview and shows
        // it. If the file cannot be decoded, decodeFile returns null and the preview is cleared.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CurrentImagePath);
                QCImage.setImageBitmap(bitmap);
                QCImage.setVisibility(View.VISIBLE);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the loaded rows and reloads them about one second later. While the adapter still
     * holds itemsArrayList itself, the list is empty during that second.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Uses a Handler bound to the calling thread's looper. Both callers run on the main thread, so
     * the query in the runnable runs there too.
     */
    private void refresh(int milliseconds) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = con.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same query as the first load. Rows are appended to itemsArrayList, so
                        // content() clears it first to avoid duplicates.
                        String query = "Select BARCODE, TABLEALLOCATENAME,ELEIDNAME,CASTUPDATEENDDT,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and  CASTSTATUS = 'Y' and CASTQCSTATUS = 'N'  and BRANCODE = ?";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();

                        if (rs != null) {
                            // Unlike the first load, this one leaves the table view and ELEIDNAME
                            // as they were.
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new fablistview2(rs.getString("BARCODE"), rs.getString("TABLEALLOCATENAME"),rs.getString("ELEIDNAME"), rs.getString("CASTUPDATEENDDT")));
                                    QCCasting.this.TxtCastBarcode = rs.getString("BARCODE");
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCCasting.this);
                                    QcCastingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcCastingList.setAdapter(myAppAdepter);
                                    QCCasting.this.Timing = rs.getString("QCTIME");
                                    QCCasting.this.Txt_CastEndDate = rs.getString("CASTUPDATEENDDT");
                                    QCCasting.this.Timing = rs.getString("QCTIME");
                                    // getView reads this entry for each new row, so every reloaded
                                    // barcode gets its QCTIME here.
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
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
        // Only a single reload is scheduled; it does not repeat.
        handler.postDelayed(runnable, milliseconds);

    }


    //Creating Create Menu to Refresh the Page
    @Override
    protected void onDestroy() {
        // Asks rowTimers to cancel every countdown that getView started, before the activity is
        // torn down.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Four menu resources are inflated into the same menu. The logout item is looked up only
        // after refresh, main_view and search have all been inflated.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem menuItem = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.main_view, menu);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);

        MenuItem Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem cp = menu.findItem(R.id.action_changepassword);


        // Typing in the search box filters the list by barcode. Submitting does nothing beyond
        // consuming the event.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only once at least one row has loaded, so with an empty list
                // typing has no effect.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });
        //Logout
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Goes back to the login screen and finishes this one.
                Intent intent = new Intent(QCCasting.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Restarts this activity, which runs onCreate and the full list load again. The
                // two overridePendingTransition(0, 0) calls suppress the close and open
                // animations.
                Intent IntentValue = new Intent(QCCasting.this, QCCasting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(IntentValue);
                overridePendingTransition(0, 0);



                return false;
            }
        });
        //change password
        cp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens the change-password screen and finishes this one.
                Intent intent = new Intent(QCCasting.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }



    // qc approve
    private void Approve() {
        // Confirmation dialog for approval. On "yes" the scanned barcode's status is looked up
        // again, and its values decide whether Addvalue runs.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Question");
        alertDialogBuilder.setMessage("Do You Want Update This Details..?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                try {
                    connect = con.CONN(Server);
                    // Reset before the lookup so that an unknown barcode, or a failed query,
                    // leaves CastStatus as "" and leads to the "Not Valid Barcode" branch.
                    CastStatus = "";
                    Txt_CastEndDate = "";
                    CastQcStatus = "N";
                    // Looks up by barcode and non-hollow type only, not by branch.
                    String Query = "Select CASTUPDATEENDDT,QCTIME,CASTSTATUS,CASTQCSTATUS,TABLEALLOCATENAME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                    PreparedStatement pst = connect.prepareStatement(Query);
                    pst.setString(1, ScannedBarcode.getText().toString());
                    Log.e("query",Query);
                    ResultSet rs = pst.executeQuery();

                    // Only the first matching row is read.
                    if (rs.next()) {
                        Txt_CastEndDate = rs.getString("CASTUPDATEENDDT");
                        Timing = rs.getString("QCTIME");
                        CastStatus = rs.getString("CASTSTATUS");
                        CastQcStatus = rs.getString("CASTQCSTATUS");
                        // Addvalue's onPreExecute reads this table name for the MASTER_TABLE
                        // update, so it must be set before the task starts.
                        table.setText(rs.getString("TABLEALLOCATENAME"));
                    }
                    rs.close();
                    pst.close();
                    connect.close();
                } catch (SQLException ex) {
                    // Errors are only toasted. CastStatus stays "", so the barcode is then
                    // reported as not valid.
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Branches are tried in this order: casting pending, invalid barcode, ready for
                // QC, already approved. Any other status pair shows nothing.
                if (CastStatus.equals("N")) {
                    Txt_Alart.setText("Casting Stage Pending ..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (CastStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                } else if (CastStatus.equals("Y") && CastQcStatus.equals("N")) {
                    // Written before Addvalue starts, because the task reads this text as
                    // CASTQCUPDATEDATE. The format has two spaces before the time and a trailing
                    // space.
                    String datestring = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                    Txt_UPdateDateTime.setText(datestring);
                    // The task runs in the background, so the lines below run before the update
                    // has finished.
                    new Addvalue().execute("");
                    // A provisional message. Addvalue's onPostExecute replaces it with either the
                    // success text or the error.
                    Txt_Alart.setText("Post Pour Qc Details Updated..");
                    String alertstatus = Txt_Alart.getText().toString();
                    SpannableString ss = new SpannableString(alertstatus);
                    // Colours characters 21 to 27 of "Post Pour Qc Details Updated..", which is
                    // the word "Updated": 'U' is at index 21 and the exclusive end 28 is the first
                    // dot.
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 21, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alart.setText(ss);
                    Btn_Update.setEnabled(false);
                } else if (CastQcStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });

        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(), android.R.string.no,
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Not cancelable, so the dialog closes only through "yes" or "no".
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }


    /**
     * Approval write. onPreExecute copies the inputs from the views on the main thread,
     * doInBackground runs two updates on its own connection, and onPostExecute resets the form.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String DemouldDate;
        String TIME;
        String BARCODEVALUE;
        String TABLENAME;
        String TABLEID;
        String ECNOVALUE ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The barcode, hour choice and table name are captured before the background work,
            // while they can still be read from the views.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            // The spinner's item text, which the updates use as a number of hours.
            TIME = SelectHours.getSelectedItem().toString();
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
            String DateValue = dateTimeFormat.format(new Date());
            TABLENAME = table.getText().toString();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Log.d("a","ok");
                // A separate local connection, distinct from the activity's connect field.
                Connection connect = con.CONN(Server);

                String QueryUpdate="";
                // Sets the table's demould time to the database server's current time plus TIME
                // hours. For example, "8" gives DATEADD(Hour,8,GETDATE()), eight hours from now.
                QueryUpdate = "update MASTER_TABLE set DEMOLDTIME =  DATEADD(Hour,"+TIME+",GETDATE()) where TABLENAME = ? AND HOLLOWTYPE='N'";
                Log.d("a",QueryUpdate);
                PreparedStatement preparedStatementUpdate = connect.prepareStatement(QueryUpdate);
                preparedStatementUpdate.setString(1, TABLENAME);
                preparedStatementUpdate.executeUpdate();
                preparedStatementUpdate.close();

                //Update
                QueryUpdate = "UPDATE  DESIGNING SET  CASTQCSTATUS = 'Y',DEMOLDTIME = ?, CASTQCUPDATEUSER = ?, CASTQCUPDATEDATE = ? WHERE BARCODE = ?";
                Log.d("a",QueryUpdate);
                PreparedStatement preparedStatement = connect.prepareStatement(QueryUpdate);
                preparedStatement.setString(1, TIME);
                preparedStatement.setString(2, TxtEcNo.getText().toString());
                preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(4, BARCODEVALUE.toString().trim());

                preparedStatement.executeUpdate();
                preparedStatement.close();
                connect.close();

                // "Updated" is the success marker that onPostExecute compares against. Any other
                // return value is an exception message.
                return "Updated";

            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Any other result is an exception message, shown in place of the update message,
            // and leaves the form unchanged.
            if (s.equals("Updated")) {

                // Resets the spinner to position 0, so the next approval needs a new choice.
                SelectHours.setSelection(0);
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText(" Successfully Approved");
                CastRemark.setText("");
                // The list is reloaded only once the update has landed.
                content();
                // Redraws right away with the cleared rows. The reload scheduled by content()
                // fills them again about one second later.
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }

            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(s);
            }
        }
    }

    /**
     * Rejection dialog. On "yes" it stamps the time, looks up the barcode, and for a pending
     * barcode renames and uploads the photo and audio. The database write waits for the photo
     * upload to succeed.
     */
    private void Reject() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Question");
        alertDialogBuilder.setMessage("Do You Want Update This Details..?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Addvalue1 reads this text much later, only after the photo upload
                        // answers, so it records the time "yes" was pressed.
                        String datestring = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ").format(new Date());
                        Txt_UPdateDateTime.setText(datestring);

                        try {
                            connect = con.CONN(Server);
                            CastStatus = "";
                            Txt_CastEndDate = "";
                            CastQcStatus = "N";
                            // Also reads ELEIDNAME, which goes into the SMS sent by Addvalue1.
                            String Query = "Select CASTUPDATEENDDT,QCTIME,CASTSTATUS,CASTQCSTATUS,ELEIDNAME from DESIGNING where BARCODE=? and HOLLOWTYPE = 'N'";
                            PreparedStatement pst = connect.prepareStatement(Query);
                            pst.setString(1, ScannedBarcode.getText().toString());
                            Log.e("query",Query);
                            ResultSet rs = pst.executeQuery();

                            if (rs.next()) {
                                Txt_CastEndDate = rs.getString("CASTUPDATEENDDT");
                                Timing = rs.getString("QCTIME");
                                CastStatus = rs.getString("CASTSTATUS");
                                CastQcStatus = rs.getString("CASTQCSTATUS");
                                ELEIDNAME = rs.getString("ELEIDNAME");
                            }
                            rs.close();
                            pst.close();
                            connect.close();
                        } catch (SQLException ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                        // Uses the same branch order as Approve.
                        if (CastStatus.equals("N")) {
                            Txt_Alart.setText("Casting Stage Pending ..");
                            Txt_Alart.setTextColor(Color.RED);
                        } else if (CastStatus.equals("")) {
                            Txt_Alart.setVisibility(View.VISIBLE);
                            Txt_Alart.setText("Not Valid Barcode..");
                        } else if (CastStatus.equals("Y") && CastQcStatus.equals("N")) {

                            {
                                ////////////////Image Reject/////////

                                File file = new File(CurrentImagePath);
                                Log.d("imgpath5",CurrentImagePath);
                                // The new photo name, a millisecond count plus ".jpg". Addvalue1
                                // stores it as IMAGEPATH in QCREJECT.
                                filename = System.currentTimeMillis() + ".jpg";

                                // CaptureImage created the file in this same directory, so
                                // rebuilding the path from its name finds the captured photo.
                                String path = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                File from = new File(path, file.getName());
                                File to = new File(path, filename);
                                // The result of renameTo is not checked. The upload below sends
                                // whatever exists under the new name.
                                from.renameTo(to);

                                // Stored by Addvalue1 as CASTQCIMAGE. It holds the same name as
                                // filename.
                                Rename=to.getName();

                                Log.d("imgpath1", from.getName());
                                Log.d("imgpath2", to.getName());
                                Log.d("imgpath3", from.getAbsolutePath());
                                Log.d("imgpath4", to.getAbsolutePath());

                                // Sent as the multipart form field "file", under the file's new
                                // name.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), to);
                                MultipartBody.Part part = MultipartBody.Part.createFormData("file", to.getName(), requestBody);

                                // Runs asynchronously. Only a successful response starts Addvalue1
                                // and deletes the local file, and an unsuccessful HTTP response
                                // does nothing visible.
                                fileService.upload(part).enqueue(new Callback<FileInfo>() {
                                    @Override
                                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                                        if (response.isSuccessful()) {

                                            new Addvalue1().execute("");

                                            // The file is deleted right after the task is started.
                                            // Addvalue1 uses only the names, not the file.
                                            to.delete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FileInfo> call, Throwable t) {
                                        // On a network failure no database change is made, and the
                                        // renamed photo is left on the device.
                                        Toast.makeText(QCCasting.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                                        Log.d("a", t.getMessage());
                                    }
                                });

                                //////////Audio Reject////////////

                                File file1 = new File(Audiopath);

                                // The recording was created in the same Pictures directory, so it
                                // is found there by name.
                                String Audpath = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                File audfrom = new File(Audpath, file1.getName());

                                // Replaced before any upload callback can run on the main thread,
                                // so Addvalue1 stores this new name as CASTQCAUDIO and AUDIOPATH.
                                AudFileName = System.currentTimeMillis() + ".mp3";
                                File audto = new File(Audpath, AudFileName);

                                audfrom.renameTo(audto);

                                RequestBody audrequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), audto);
                                MultipartBody.Part audpart = MultipartBody.Part.createFormData("file", audto.getName(), audrequestBody);

                                // The audio upload is independent of the photo upload. Its success
                                // only deletes the local file, and the database write does not
                                // wait for it.
                                fileService.uploadAudio(audpart).enqueue(new Callback<FileInfo>() {
                                    @Override
                                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                                        if (response.isSuccessful()) {

                                            audto.delete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FileInfo> call, Throwable t) {
                                        Toast.makeText(QCCasting.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                                        Log.d("a", t.getMessage());
                                    }
                                });
                            }
                            // The reload is scheduled right away, without waiting for the uploads
                            // or Addvalue1. If Addvalue1 has not yet run, the reloaded list can
                            // still include this barcode.
                            content();
                            if (myAppAdepter != null) {
                                myAppAdepter.notifyDataSetChanged();
                            }
                        } else if (CastQcStatus.equals("Y")) {
                            Txt_Alart.setText("This Barcode Already Updated..");
                            Txt_Alart.setTextColor(Color.RED);
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getApplicationContext(), android.R.string.no,
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, as in Approve.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Rejection write. It resets the casting stage, logs a QCREJECT row and sends an SMS to the
     * branch's QC number, and it runs only after the photo upload succeeds.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;
        String ECNOVALUE ;
        String REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the remark and barcode are captured here. Rename, AudFileName, filename and the
            // employee and date views are read later, from the background thread.
            REMARKS = CastRemark.getText().toString();

            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Its own local connection, separate from the activity's field.
                Connection connect = con.CONN(Server);


                //Update
                String Query = "UPDATE  DESIGNING SET  CASTSTATUS = 'N' , REMARKS+=? , CASTQCUPDATEUSER = ?, CASTQCUPDATEDATE = ? , CASTQCIMAGE  = ? ,CASTQCAUDIO = ? WHERE BARCODE = ?";
                Log.d("a",Query);
                PreparedStatement preparedStatement = connect.prepareStatement(Query);
                // For example, existing REMARKS "cracked" and a new remark "chipped edge" become
                // "cracked@chipped edge".
                preparedStatement.setString(1, "@" + REMARKS);
                preparedStatement.setString(2, TxtEcNo.getText().toString());
                preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                preparedStatement.setString(4, Rename);
                preparedStatement.setString(5, AudFileName);
                preparedStatement.setString(6, BARCODEVALUE.toString().trim());

                preparedStatement.executeUpdate();
                preparedStatement.close();


                // Inserts a log row with STATUS '1' and DELETED 'N'. The same remark goes into
                // both remark columns.
                String q = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) VALUES (? , '1' , ? , ? , ? , ? , ?,? , ? , ? , 'N',? )";
                Log.d("insertaaa",q);
                PreparedStatement preparedStatement1 = connect.prepareStatement(q);
                preparedStatement1.setString(1, TxtEcNo.getText().toString());
                preparedStatement1.setString(2, REMARKS);
                preparedStatement1.setString(3, REMARKS);
                preparedStatement1.setString(4, TxtEcNo.getText().toString());
                preparedStatement1.setString(5, Txt_UPdateDateTime.getText().toString());
                preparedStatement1.setString(6, BARCODEVALUE.toString().trim());
                preparedStatement1.setString(7, EMPBRAN);
                preparedStatement1.setString(8, filename);
                preparedStatement1.setString(9, AudFileName);
                // For example, a section code of "12" is stored as "Casting Dept12".
                preparedStatement1.setString(10, "Casting Dept" + Department);
                preparedStatement1.executeUpdate();

                preparedStatement1.close();

                SendSms sms = new SendSms();
                // Reads the QC mobile numbers from the section-27 row of EMPLOYEE_SECTION. The
                // branch code then picks which column to use.
                String q2 = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=27";
                Log.d("numbe",q2);
                Statement stmts1 = connect.createStatement();
                ResultSet rss = stmts1.executeQuery(q2);

                // Fallback number, used when no row is found or the branch code matches none of
                // the cases below.
                String number = "9000000000";
                // Built from ELEIDNAME, which the Reject lookup sets just before this task is
                // started.
                String msg = "Dear Production Dept, Post Pour QC, Element :" + ELEIDNAME + ", "  + BARCODEVALUE + " Rejected By ECNO:"+ TxtEcNo.getText()+", for Damaged - AcmeWorks.";

                // The SMS is sent whenever the query returns a result set, including when it has
                // no rows, in which case it goes to the fallback number.
                if(rss!=null)
                {
                    if(rss.next())
                    {
                        try {
                            // Branches 1, 3, 4, 5 and 6 map to the HO, OPM, CHN, TUT and HYD
                            // columns. Any other branch code keeps the fallback number.
                            if(EMPBRAN.equals("1"))
                            {
                                number = rss.getString("HOQCMOBNO");

                            }else if(EMPBRAN.equals("3"))
                            {
                                number = rss.getString("OPMQCMOBNO");
                            }else if(EMPBRAN.equals("4"))
                            {
                                number = rss.getString("CHNQCMOBNO");
                            }else if(EMPBRAN.equals("5"))
                            {
                                number = rss.getString("TUTQCMOBNO");

                            }else if(EMPBRAN.equals("6"))
                            {
                                number = rss.getString("HYDQCMOBNO");
                            }

                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    Log.d("mobileno",number);
                    Log.d("branch",EMPBRAN);
                    Log.d("Message",msg);
                    // Sent from the background thread, after both database writes have succeeded.
                    sms.SendOnlineSms(number,msg);

                }
                stmts1.close();
                connect.close();

                return "Updated";

            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the remark and barcode are cleared and the photo preview is hidden. The
            // list is not reloaded here, because Reject already scheduled a reload.
            if (s.equals("Updated")) {

                CastRemark.setText("");
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText(" Successfully Rejected");
                QCImage.setVisibility(View.INVISIBLE);
            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(s);
            }
        }
    }

    /**
     * Parses a "dd-MM-yyyy HH:mm:ss" string, adds hr hours with Calendar and formats it back in
     * the same pattern. For example, 22:30:00 plus 3 becomes 01:30:00 with the date moved to the
     * next day.
     */
    public static String addHour(String date, int hr){
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d = format.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d); // convert your date to Calendar object
            int hoursToAdd = hr;
            cal.add(Calendar.HOUR, hoursToAdd);
            d= cal.getTime();

            return  format.format(d);

        }
        catch(ParseException ex){
            System.out.println(" Parsing Exception");
        }
        // Reached only when parsing fails. A parse error prints a line and yields null.
        return null;
    }


    /**
     * Null until a row has been loaded. The search listener checks for this before filtering.
     */
    private MyAppAdepter myAppAdepter;

    /**
     * Draws the rows of DESIGNING. The filter swaps DESIGNING for a filtered copy, and each row
     * starts its own countdown.
     */
    public class MyAppAdepter extends BaseAdapter {

        public List<fablistview2> DESIGNING;
        public Context context;
        LayoutInflater inflater;
        ArrayList<fablistview2> arrayList;

        /**
         * DESIGNING is the list passed in, not a copy, so changes to itemsArrayList show up on the
         * next redraw. arrayList is a separate snapshot taken here.
         */
        private MyAppAdepter(List<fablistview2> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts DESIGNING, which after a search is the filtered list rather than
            // itemsArrayList.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row. Row data is read from DESIGNING by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so each call builds
            // a fresh holder, fresh listeners and a fresh timer.
            View view = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) view.findViewById(R.id.FabBarCode);
            viewHolder.Table = (TextView) view.findViewById(R.id.FabTable);
            viewHolder.Element = (TextView) view.findViewById(R.id.FabElement);
            viewHolder.Time = (TextView) view.findViewById(R.id.Time);
            viewHolder.Date = (TextView) view.findViewById(R.id.FabDate);
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            final String Barcode = (DESIGNING.get(position).getBarcode());
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());
            // Placeholder shown until the countdown's first tick. It stays for rows without a cast
            // end date.
            viewHolder.Time.setText(String.valueOf("00:00"));
            view.setTag(viewHolder);
            viewHolder.Date.setText(""+DESIGNING.get(position).getFabDate());
            // When getFabDate() gives null, string concatenation produces the text "null", which
            // the check below uses to skip the timing.
            String strDate = ""+DESIGNING.get(position).getFabDate();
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


            if(!strDate.equals("null")){
                // Values longer than four characters are cut to 19 characters, "yyyy-MM-dd
                // HH:mm:ss". For example, a value ending in ":ss.0" loses the fractional part.
                if (strDate.length() > 4) {
                    strDate = strDate.substring(0, 19);
                }

                String Cureenttime = QCCasting.this.Txt_CurrentTime.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String currentDateandTime = sdf.format(new Date());
                // Overwritten with the current time each time a row with a date is drawn.
                QCCasting.this.Txt_CurrentTime.setText(currentDateandTime);
                SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newD = null;
                Date oldD = null;
                try {
                    // The current time is formatted and parsed again to drop its milliseconds, so
                    // the difference is in whole seconds.
                    newD = sdf1.parse(currentDateandTime);
                    oldD = sdf1.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Milliseconds elapsed since the row's casting ended.
                long diff = newD.getTime() - oldD.getTime();
                // QCTIME holds minutes and is turned into milliseconds here. For example, "90"
                // gives 90 * 60 * 1000 = 5,400,000 ms. rowTimings holds each row's own QCTIME,
                // keyed by barcode.
                int Minut = (Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60) * 1000;
                long Left = 0;
                // For example, QCTIME "90" gives 5,400,000 ms. After 30 minutes the elapsed time
                // is 1,800,000, so Left is 3,600,000 and the row turns blue. At 90 minutes or
                // more, Left stays 0 and the row shows "Time Out".
                if (Minut > diff) {
                    Left = Minut - diff;
                    viewHolder.Barcode.setTextColor(Color.BLUE);
                    viewHolder.Time.setTextColor(Color.BLUE);
                    viewHolder.Element.setTextColor(Color.BLUE);
                    viewHolder.Table.setTextColor(Color.BLUE);
                } else {
                    viewHolder.Time.setText("Time Out");
                }
                // Reads back the text just set, so only timed-out rows get the red background and
                // white text.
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
                // Timed-out rows still start a timer, with zero time left.
                mTimeLeftInMillis = Left;
                // getView runs again for the same position on every redraw. Cancelling first keeps
                // only the newest view's timer for that position running.
                rowTimers.cancel(position);
                // Ticks once per second until Left runs out.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        // For example, 3,725,000 ms is 3725 s: hours 3725 / 3600 = 1, minutes
                        // (3725 % 3600) / 60 = 2, seconds 3725 % 60 = 5, shown as "1:02:05".
                        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeLeft = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                        int minutes1 = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
                        int seconds1 = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hours1 = (int) ((mTimeLeftInMillis / 1000) / 3600);
                        String timeLeft1 = String.format(Locale.getDefault(), "%d:%02d:%02d", hours1, minutes1, seconds1);
                        viewHolder.Time.setText(timeLeft1);
                        // Every row's timer writes the same "CompletedTime" key, so the stored
                        // value is whichever row ticked last.
                        SharedPreferences sharedPreferences = QCCasting.this.getSharedPreferences("FabTime", MODE_PRIVATE);
                        SharedPreferences.Editor preEdit = sharedPreferences.edit();
                        preEdit.putString("CompletedTime", viewHolder.Time.getText().toString());
                        preEdit.commit();
                    }

                    @Override
                    public void onFinish() {
                        // Only the flag changes. The row keeps its last tick text, such as
                        // "0:00:01", until it is redrawn and shows "Time Out".
                        mTimerRunning = false;
                    }
                }.start();
                // Stored so that the next redraw of this position, or onDestroy, can cancel it.
                rowTimers.put(position, mCountDownTimer);
                mTimerRunning = true;
            }


            return view;
        }

        /**
         * Row widgets found once per inflated view. Each countdown keeps a reference to the holder
         * of the view it was started for.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time, Date;
        }

        /**
         * A new Filter is built on each call. Matching always runs against the full
         * itemsArrayList, not against the list currently shown.
         */
        public Filter getFilter() {
            return new Filter() {

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty query returns itemsArrayList itself, which restores the
                    // unfiltered list.
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<fablistview2> filterList = new ArrayList<fablistview2>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            // Case-insensitive substring match on the barcode. For example, "ab1"
                            // matches "XAB12".
                            if ((itemsArrayList.get(i).getBarcode().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())) {
                                // Matching rows are copied into new objects, so the filtered list
                                // no longer shares row instances with itemsArrayList.
                                fablistview2 row = new fablistview2(itemsArrayList.get(i).getBarcode(),
                                        itemsArrayList.get(i).getTableName() ,itemsArrayList.get(i).getElementID() ,itemsArrayList.get(i).getFabDate());

                                filterList.add(row);

                            }
                        }

                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // After a non-empty search, DESIGNING is the filtered copy, so clearing and
                    // reloading itemsArrayList changes nothing shown until the search is cleared.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }

            };
        }

        public Locale getfilter() {
            return null;
        }
    }
}
