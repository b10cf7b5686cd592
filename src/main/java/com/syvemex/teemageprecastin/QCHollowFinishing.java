/*
 * Runs the finishing-stage QC check for hollow precast elements, recording each scanned barcode as
 * approved or rejected over a direct JDBC connection. Views() reads the employee code, branch and
 * server from SharedPreferences, wires the buttons and fills a searchable ListView with DESIGNING
 * rows whose earlier QC flags are 'Y' and whose FINISHQCSTATUS is still 'N'. Approve re-checks the
 * barcode's statuses and runs Addvalue, which sets FINISHQCSTATUS to 'Y'. Reject needs a remark, a
 * camera photo and a press-to-record audio clip; it uploads both files through Retrofit, and a
 * successful image upload starts Addvalue1, which writes the rejection, updates MASTER_TABLE,
 * inserts a QCREJECT row and sends an SMS. Both tasks finish by clearing the inputs and reloading
 * the list through content().
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.os.Build;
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

public class QCHollowFinishing extends AppCompatActivity {


    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    /**
     * Public static, so other classes can reach these buttons; Views() disables both while the
     * barcode label still shows its "BARCODE" placeholder.
     */
    public static Button Approve, Reject;
    public static Button Btn_Update;
    /**
     * Its current text is the barcode every approve and reject step acts on; handlers read it when
     * they run, not when the activity starts.
     */
    public static TextView ScannedBarcode;
    /**
     * Request code for the storage-plus-microphone request in requestPermission();
     * onRequestPermissionsResult only handles this code.
     */
    public static final int RequestPermissionCode = 1;
    public static TextView Txt_Alart;
    public static Button Takephoto;
    /**
     * Passed to startActivityForResult by CaptureImage(); onActivityResult checks it only on the
     * cancelled path, to clear the pending image path.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    public String Timing;
    public String msg;
    /**
     * EMPBRAN is the branch code from preferences, bound as BRANCODE or BRANCHCODE in every query.
     * Addvalue1.onPreExecute sets TABLEID and doInBackground reads it, along with STATUS and
     * TABLE1STATUS.
     */
    String EMPBRAN, BRANCH, Server, Department, STATUS, TABLE1STATUS, TABLEID;
    TextView Txt_CurrentTime, Txt_UpdatedTime, Txt_FinishStatus, Txt_UPdateDateTime;
    TextView Txt_DeptCode, Txt_AlreadyUpdated, TxtQcFinishStatus;
    TextView TxtEcNo;
    TextView Txt_PreviousStage;
    /**
     * Holds the CASTQCSTATUS column, not a finishing status; Approve and Reject reset it to ""
     * before each lookup so a missing row can be detected.
     */
    String FinishStatus;
    String QcFinishStatus;
    String Barcode;
    String Txt_QcFinishStartDate;
    /**
     * Filled by the Reject lookup and used in the SMS text that Addvalue1 sends.
     */
    String ELEIDNAME;
    String UpdateStartDate;
    String currentDate;
    Connection connect;
    EditText FinRemark;
    /**
     * Name the captured image gets when it is renamed in Reject; Addvalue1 writes it to
     * FINISHQCIMAGE.
     */
    String Rename;
    ListView QcListView;
    ImageView QCImage;
    /**
     * Path of the full-quality JPEG copy that onActivityResult writes to external storage.
     */
    String imagepath;
    OutputStream outputStream;
    Button QcScan;
    Button buttonStop, Recorder;
    String AudioSavePathInDevice = null;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    /**
     * Set when recording starts, nulled when the recorder fails to start or after a successful
     * reject; the Reject click treats null as "no audio recorded". Reject swaps it for the renamed
     * file's name, which Addvalue1 then stores.
     */
    String AudFileName;
    String CurrentAudioPath;
    /**
     * Written twice: onActivityResult names the external copy with it, then Reject overwrites it
     * with the renamed image's name, which Addvalue1 stores as IMAGEPATH.
     */
    String filename;
    Random random;
    /**
     * CurrentImagePath is the temp file the camera writes into; it is cleared on a cancelled
     * capture or after a successful reject, and the Reject click needs it set. Audiopath is the
     * recorder's output file that Reject renames and uploads.
     */
    String CurrentImagePath, Audiopath;
    File storageDir;
    MediaRecorder mediaRecorder;
    private boolean Success = false;
    /**
     * Backing list for the QC list, filled by Views() and refresh() and cleared by content(). The
     * adapter's DESIGNING list points to this same list until a non-empty search replaces it.
     */
    private ArrayList<ProdListView> itemsArrayList = new ArrayList<>();
    private MyAppAdepter myAppAdepter;
    private CountDownTimer mCountDownTimer;
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    String MoldStatusValue1 = "";
    ConnectionClass con;
    FileService fileService;

    /**
     * Creates the ConnectionClass helper before onCreate runs and resets the audio path fields to
     * their declared values.
     */
    public QCHollowFinishing() {
        con = new ConnectionClass();
        AudioSavePathInDevice = null;
        RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    }

    /**
     * Views() does all the setup, including the first database load, so the list is filled before
     * the first frame is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qchollowfinishing);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Binds every view, restores the logged-in employee's values from preferences, attaches the
     * button and touch handlers, then runs the first pending-element query straight into the list.
     */
    private void Views() {
        QcScan = findViewById(R.id.Btn_QCFinishScan);
        QcListView = findViewById(R.id.QCFinishUpdateList);
        Txt_CurrentTime = findViewById(R.id.QcFinish_TxtCurrentTime);
        Txt_UpdatedTime = findViewById(R.id.QcFinish_TxtUpdatedTime);
        Txt_FinishStatus = findViewById(R.id.QcFinish_TxtFabStatus);
        TxtQcFinishStatus = (TextView) findViewById(R.id.QcFinish_TxtQcFabStatus);
        Txt_DeptCode = findViewById(R.id.QcFinish_Dept);
        Txt_AlreadyUpdated = findViewById(R.id.QcFinish_AlreadyUpdated);
        Txt_UPdateDateTime = (TextView) findViewById(R.id.QcFinishTxt_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.QcFinish_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.QcFinish_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.QcFinish_PreviousStage);
        ScannedBarcode = (TextView) findViewById(R.id.QcFinishList_TxtBARCODE);
        // Captured only once, to decide whether a barcode is already present; later steps read
        // ScannedBarcode again.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = (Button) findViewById(R.id.QcFinish_BtnUpdate1);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        FinRemark = (EditText) findViewById(R.id.finremark);
        QCImage = (ImageView) findViewById(R.id.QcFin_Image);
        Takephoto = (Button) findViewById(R.id.QcFin_Photo);
        Recorder = (Button) findViewById(R.id.Btn_Record);
        fileService = APIUtils.getFileService();

        // The literal "BARCODE" is the placeholder text shown when nothing has been scanned, so
        // both decision buttons start disabled.
        if (Barcode.equals("BARCODE")) {
            Approve.setEnabled(false);
        }
        if (Barcode.equals("BARCODE")) {
            Reject.setEnabled(false);
        }

        // Every key falls back to "0" when it is missing, so a missing login yields branch "0" and
        // server "0" rather than null.
        SharedPreferences sh = getSharedPreferences("EcNo", MODE_PRIVATE);
        String EmpCode = sh.getString("EcNo", "0");
        EMPBRAN = sh.getString("EMPBRAN", "0");
        Server = sh.getString("Server", "0");
        Department = sh.getString("EMPSECT", "0");
        TxtEcNo.setText(EmpCode);
        Txt_DeptCode.setText(EmpCode);

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Approve();
            }
        });

        // Opens the scanning screen; the barcode comes back through the static ScannedBarcode
        // view, not through an activity result.
        QcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QCHollowFinishing.this, QCHollowFinishingScan.class);
                startActivity(intent);
            }
        });

        // On the first tap without camera permission this only asks for it. The result for request
        // code 15 is not handled in onRequestPermissionsResult, so capture starts on the next tap.
        Takephoto.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 15);
                } else {

                    CaptureImage();

                }
            }
        });

        // Validation order: an empty remark stops at once with a field error. A missing image or
        // audio clip each shows its own toast, and Reject() runs only when both are present; for
        // example, a photo without audio shows "Record your Audio..." and nothing else.
        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(FinRemark.getText())) {
                    FinRemark.setError("Enter The Remark");
                    FinRemark.requestFocus();
                    return;
                }
                if (CurrentImagePath == null) {
                    Toast.makeText(QCHollowFinishing.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                }
                if (AudFileName == null) {
                    Toast.makeText(QCHollowFinishing.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                } else if (CurrentImagePath != null) {
                    Reject();
                }
            }
        });

        // Press-to-talk recording: ACTION_DOWN starts the recorder and ACTION_UP stops and
        // releases it. Returning true on DOWN keeps the view receiving the matching UP event.
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkPermission()) {
                            // The millisecond name is only a prefix: getStorageDir passes it to
                            // File.createTempFile, which adds random digits and another ".mp3", so
                            // the real file looks like "<millis>.mp3<digits>.mp3".
                            AudFileName = System.currentTimeMillis() + ".mp3";

                            AudioSavePathInDevice = getStorageDir(AudFileName);
                            MediaRecorderReady();
                            try {

                                Toast.makeText(QCHollowFinishing.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // Nulling the name makes the Reject check report "Record your
                                // Audio..." instead of uploading a clip that never started.
                                AudFileName = null;
                            }
                            Audiopath = AudioSavePathInDevice;
                        } else {
                            requestPermission();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // MediaRecorder.stop() throws a RuntimeException when no audio was
                        // captured (a very short press); a null recorder after a denied permission
                        // also lands in this catch. Either way it shows "Pls Start Recording".
                        try {
                            Log.d("a", "check3");
                            AppLog.logString("Stop");
                            mediaRecorder.stop();
                            Toast.makeText(QCHollowFinishing.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                        } catch (RuntimeException stopException) {
                            Toast.makeText(QCHollowFinishing.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                        } finally {
                            // Releasing in finally frees the microphone whether stop succeeded or
                            // not; nulling the field means a stray UP without a DOWN cannot
                            // release the same recorder twice.
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }
                        Log.d("a", "check4");
                        break;
                }
                // Actions other than DOWN are not consumed, so the button still gets its normal
                // handling.
                return false;
            }
        });

        try {
            connect = ConnectionClass.CONN(Server);
            // If ConnectionClass.CONN returns null, the list stays empty and only a toast reports
            // it.
            if (connect == null) {
                Success = false;
                Toast.makeText(getApplicationContext(), "Error:Connection Failed", Toast.LENGTH_SHORT).show();
            } else {
                // Pending elements: hollow type, cast QC, cutting and marking QC all 'Y',
                // finishing QC still 'N', limited to the employee's branch. refresh() runs the
                // same filter.
                String query = "Select  BARCODE,PROJCODE,ELEIDNAME from DESIGNING WHERE " +
                        "HOLLOWTYPE = 'Y' and  CASTQCSTATUS = 'Y' AND FINISHQCSTATUS='N'" +
                        " and CUTTSTATUS = 'Y' and MARKQCSTATUS='Y'" +
                        "  and BRANCODE = ? ";
                Log.d("query", query);
                PreparedStatement statement = connect.prepareStatement(query);//Create Statement
                statement.setString(1, EMPBRAN);
                ResultSet rs = statement.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new ProdListView(rs.getString("BARCODE"),
                                    rs.getString("PROJCODE"), rs.getString("ELEIDNAME")));
                            // The adapter is rebuilt and reattached on every row, so the last one
                            // built holds a copy of every row read; with zero rows no adapter is
                            // set and myAppAdepter stays null.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowFinishing.this);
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
                statement.close();
                connect.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an empty "JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg" file in the app's external Pictures
     * directory and asks the camera app to write the full-size photo into it through a
     * FileProvider content URI. The result arrives in onActivityResult.
     */
    private void CaptureImage() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = simpleDateFormat.format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File file = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    storageDir
            );
            // Stored before the camera starts so onActivityResult can decode the file and Reject
            // can rename it.
            CurrentImagePath = file.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            // The authority string must match the provider declared for this package, or
            // getUriForFile throws and the catch below only logs it.
            Uri imageUri = FileProvider.getUriForFile(QCHollowFinishing.this, "com.syvemex.teemageprecastin.provider", file);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an empty temp file for the recorder and returns its absolute path. If creation
     * fails, it returns whatever CurrentAudioPath already held, which is null before the first
     * successful call.
     */
    public String getStorageDir(String Filename) {
        try {
            File audio_path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(audio_path));
            File aud_file = File.createTempFile(
                    Filename,
                    ".mp3",
                    audio_path
            );
            CurrentAudioPath = aud_file.getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return CurrentAudioPath;
    }

    /**
     * MediaRecorder needs this call order: audio source, then output format, then output file and
     * encoder, before prepare(). The container is 3GPP with AMR-NB audio even though the file name
     * ends in ".mp3".
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    /**
     * Both permissions go in one request; their order sets the grantResults indices read in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCHollowFinishing.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    /**
     * Index 0 is storage and index 1 is microphone, following the array in requestPermission(). A
     * grant only shows a toast; the user must press the record button again to start recording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCHollowFinishing.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCHollowFinishing.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Recording proceeds only when both storage and microphone are granted; one missing permission
     * sends the touch handler to requestPermission().
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any RESULT_OK is treated as a finished capture: the photo is decoded from CurrentImagePath
     * into the preview, then re-encoded at JPEG quality 100 into an "Images" folder on external
     * storage under "<millis>.jpg".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                Bitmap imgbitmap = BitmapFactory.decodeFile(CurrentImagePath);
                QCImage.setImageBitmap(imgbitmap);

                filename = System.currentTimeMillis() + ".jpg";
                // Reads the bitmap back from the ImageView, so the copy is of exactly what was
                // just shown.
                Bitmap bitmap = ((BitmapDrawable) QCImage.getDrawable()).getBitmap();
                File root = Environment.getExternalStorageDirectory();
                File cachePath = new File(root.getAbsolutePath() + "/Images");
                // mkdir creates one level only and its result is ignored; if the folder already
                // exists, the copy simply goes into it.
                cachePath.mkdir();
                File newFile = new File(cachePath, filename);
                try {
                    outputStream = new FileOutputStream(newFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                imagepath = newFile.getPath();
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("z", imagepath);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            CurrentImagePath = null;
        }
    }

    /**
     * Four menu resources are inflated into the same menu. Each findItem call comes after the
     * inflate that supplies its item, since looking it up earlier would return null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);
        MenuItem logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem Changepassword = menu.findItem(R.id.action_changepassword);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        // Every change to the search text filters the current adapter by barcode; submit is
        // consumed and does nothing more, and typing before any adapter exists is ignored.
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

        // Refresh restarts this activity with both transitions disabled, so onCreate runs the
        // database load again.
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCHollowFinishing.this, QCHollowFinishing.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        // Logout and change-password both start their screen with CLEAR_TOP and NEW_TASK and
        // finish this one, so back does not return here.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCHollowFinishing.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        Changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCHollowFinishing.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Empties the shared list at once, then reloads it after one second; until the reload
     * finishes, a list bound to itemsArrayList shows no rows.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * Handler() binds to the calling thread's looper; content() is called from
     * AsyncTask.onPostExecute on the main thread, so the delayed query runs there too. The query
     * is the same pending-element filter used in Views().
     */
    private void refresh(int millisecond) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        String query = "Select  BARCODE,PROJCODE,ELEIDNAME from DESIGNING WHERE " +
                                "HOLLOWTYPE = 'Y' and  CASTQCSTATUS = 'Y' AND FINISHQCSTATUS='N' and CUTTSTATUS = 'Y' and MARKQCSTATUS='Y' and BRANCODE = ? ";
                        PreparedStatement statement = connect.prepareStatement(query);//Create Statement
                        statement.setString(1, EMPBRAN);
                        ResultSet rs = statement.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new ProdListView(rs.getString("BARCODE"),
                                            rs.getString("PROJCODE"), rs.getString("ELEIDNAME")));
                                    // As in Views(), a fresh adapter is built per row and the last
                                    // one becomes myAppAdepter, which the search filter then works
                                    // on.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowFinishing.this);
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
                        statement.close();
                        connect.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, millisecond);
    }

    /**
     * Shows a non-cancelable confirmation. "yes" re-reads the barcode's cast-QC and finishing-QC
     * flags for this branch and approves only when casting is 'Y' and finishing is 'N'.
     */
    private void Approve() {
        AlertDialog.Builder myAlert = new AlertDialog.Builder(this);
        myAlert.setTitle("Question");
        myAlert.setMessage("Do You Want Approve This Details..?");
        myAlert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty barcode only shows a toast; the lookup still runs with "", finds no
                // row, and ends in the "Not Valid Barcode.." branch.
                if (TextUtils.isEmpty(ScannedBarcode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not Scanned", Toast.LENGTH_SHORT).show();
                }
                try {
                    connect = ConnectionClass.CONN(Server);
                    // Defaults that carry the no-row case: FinishStatus stays "" (invalid barcode)
                    // and QcFinishStatus stays "N". A failed lookup also keeps these values after
                    // its toast.
                    FinishStatus = "";
                    Timing = "";
                    QcFinishStatus = "N";
                    String query = "Select CASTQCSTATUS,FINISHQCSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement pst = connect.prepareStatement(query);
                    pst.setString(1, ScannedBarcode.getText().toString());
                    pst.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet DepartmentChangeResult = pst.executeQuery();
                    if (DepartmentChangeResult.next()) {
                        FinishStatus = DepartmentChangeResult.getString("CASTQCSTATUS");
                        QcFinishStatus = DepartmentChangeResult.getString("FINISHQCSTATUS");
                    }
                    DepartmentChangeResult.close();
                    pst.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Checks run in order, so a casting status of 'N' reports pending before the
                // finishing flag is looked at. For example, casting 'Y' with finishing 'Y' skips
                // the first three branches and reports "Already Updated".
                if (FinishStatus.equals("N")) {
                    Txt_Alart.setText("Casting Work Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (FinishStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                } else if (FinishStatus.equals("Y") && QcFinishStatus.equals("N")) {

                    // The timestamp is put into Txt_UPdateDateTime before Addvalue starts, because
                    // Addvalue reads that text as FINISHQCUPDATEDATE. The pattern keeps two spaces
                    // between date and time and a trailing space.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String currentDateandTime = sdf.format(new Date());
                    Txt_UPdateDateTime.setText(currentDateandTime);
                    new Addvalue().execute("");
                    Btn_Update.setEnabled(false);
                } else if (QcFinishStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });

        myAlert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // With cancel disabled the dialog closes only through "yes" or "no".
        myAlert.setCancelable(false);
        myAlert.show();
    }

    /**
     * Same confirmation and status checks as Approve, but the lookup also fetches ELEIDNAME for
     * the SMS. The database write waits on the image upload instead of running directly.
     */
    private void Reject() {
        AlertDialog.Builder myAlert = new AlertDialog.Builder(this);
        myAlert.setTitle("Question");
        myAlert.setMessage("Do You Want Update This Details..?");
        myAlert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stamped before the lookup, so both Addvalue1 statements get the time the user
                // confirmed, not the time the upload finished.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                String currentDateandTime = sdf.format(new Date());
                Txt_UPdateDateTime.setText(currentDateandTime);
                try {
                    connect = ConnectionClass.CONN(Server);
                    FinishStatus = "";
                    Timing = "";
                    QcFinishStatus = "N";
                    String query = "Select CASTQCSTATUS,FINISHQCSTATUS,ELEIDNAME from DESIGNING where BARCODE=? and BRANCODE = ?";
                    PreparedStatement pst = connect.prepareStatement(query);
                    pst.setString(1, ScannedBarcode.getText().toString());
                    pst.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet DepartmentChangeResult = pst.executeQuery();
                    if (DepartmentChangeResult.next()) {
                        FinishStatus = DepartmentChangeResult.getString("CASTQCSTATUS");
                        QcFinishStatus = DepartmentChangeResult.getString("FINISHQCSTATUS");
                        ELEIDNAME = DepartmentChangeResult.getString("ELEIDNAME");
                    }
                    DepartmentChangeResult.close();
                    pst.close();
                    connect.close();
                } catch (SQLException ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                if (FinishStatus.equals("N")) {
                    Txt_Alart.setText("Casting Work Stage Pending..");
                    Txt_Alart.setTextColor(Color.RED);
                } else if (FinishStatus.equals("")) {
                    Txt_Alart.setVisibility(View.VISIBLE);
                    Txt_Alart.setText("Not Valid Barcode..");
                } else if (FinishStatus.equals("Y") && QcFinishStatus.equals("N")) {
                    // Only the file's name is kept and it is joined to the app's Pictures
                    // directory again, which is the same directory CaptureImage used. The photo is
                    // renamed to "<millis>.jpg", and that name is stored in Rename and filename.
                    File file = new File(CurrentImagePath);
                    Log.d("imgpath5", CurrentImagePath);
                    filename = System.currentTimeMillis() + ".jpg";
                    String picturesDir = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File SourceImageFile = new File(picturesDir, file.getName());
                    File DestinationImagefile = new File(picturesDir, filename);
                    SourceImageFile.renameTo(DestinationImagefile);
                    Rename = DestinationImagefile.getName();
                    Log.d("imgpath1", SourceImageFile.getName());
                    Log.d("imgpath2", DestinationImagefile.getName());
                    Log.d("imgpath3", SourceImageFile.getAbsolutePath());
                    Log.d("imgpath4", DestinationImagefile.getAbsolutePath());

                    //-------------------------Upload image-------------------------------------
                    RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"),
                            DestinationImagefile);
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file",
                            DestinationImagefile.getName(), image);
                    // Only a successful image upload starts Addvalue1; the audio upload below has
                    // no effect on whether the rejection is saved. The local copy is deleted only
                    // after the server accepts it.
                    Call<FileInfo> call = fileService.upload(fileToUpload);
                    call.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                new Addvalue1().execute("");
                                Toast.makeText(QCHollowFinishing.this, "Image Upload Successfully"
                                        , Toast.LENGTH_SHORT).show();
                                DestinationImagefile.delete();
                            }
                        }
                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowFinishing.this, "ERROR:" + t.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });

                    //-------------------------Upload Audio-------------------------------------
                    File file1 = new File(Audiopath);
                    // The audio is renamed to a new "<millis>.mp3" and AudFileName is changed
                    // before either callback can run. Retrofit delivers Android callbacks on the
                    // main thread after this handler returns, so Addvalue1 stores this new name.
                    String audioDir = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File SourceAudioFile = new File(audioDir, file1.getName());
                    AudFileName = System.currentTimeMillis() + ".mp3";
                    File DestinationAudioFile = new File(audioDir, AudFileName);
                    SourceAudioFile.renameTo(DestinationAudioFile);

                    RequestBody audio = RequestBody.create(MediaType.parse("multipart/form-data"),
                            DestinationAudioFile);
                    MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("file",
                            DestinationAudioFile.getName(), audio);
                    Call<FileInfo> call1 = fileService.uploadAudio(fileToUpload1);
                    call1.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(QCHollowFinishing.this, "Audio Upload Successfully"
                                        , Toast.LENGTH_SHORT).show();
                                DestinationAudioFile.delete();
                            }
                        }
                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowFinishing.this, "ERROR:" + t.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());
                        }
                    });

                    // Disabled right after both uploads are queued, before either result is known.
                    Btn_Update.setEnabled(false);
                } else if (QcFinishStatus.equals("Y")) {
                    Txt_Alart.setText("This Barcode Already Updated..");
                    Txt_Alart.setTextColor(Color.RED);
                }
            }
        });
        myAlert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        myAlert.setCancelable(false);
        myAlert.show();
    }

    /**
     * List adapter over ProdListView rows. DESIGNING is the list being shown, and it is the
     * caller's list itself, so rows added to itemsArrayList appear without copying. getFilter()
     * swaps DESIGNING for a filtered list.
     */
    public class MyAppAdepter extends BaseAdapter {
        public List<ProdListView> DESIGNING;
        ArrayList<ProdListView> arrayList;
        LayoutInflater inflater;
        public Context context;

        private MyAppAdepter(List<ProdListView> DESIGNING, Context context) {
            this.DESIGNING = DESIGNING;
            this.context = context;
            arrayList = new ArrayList<ProdListView>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        /**
         * The row count follows DESIGNING, so after a search it counts only the matching rows.
         */
        @Override
        public int getCount() {
            return DESIGNING.size();
        }

        /**
         * Returns the position, not the ProdListView; callers that want the row must index
         * DESIGNING themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call without reusing convertView, and fills barcode, rack
         * and element text. It then opens a database connection to read that barcode's MOLSTATUS
         * into MoldStatusValue1, so each row bound costs one query.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.qchollowstrandslist, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) row.findViewById(R.id.QcHollowStrandsGrbBarcode);
            viewHolder.Rack = (TextView) row.findViewById(R.id.QcHollowRackName);
            viewHolder.HollowElement = (TextView) row.findViewById(R.id.HollowElement);
            row.setTag(viewHolder);
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            String verify = "" + DESIGNING.get(position).getGrbBarcode();
            viewHolder.Rack.setText("" + DESIGNING.get(position).getRack());
            viewHolder.HollowElement.setText("" + DESIGNING.get(position).getElement());

            DESIGNING.get(position).getRack();
            viewHolder.Barcode.setTextColor(Color.BLACK);

            try {
                connect = ConnectionClass.CONN(Server);

                String query = "Select MOLSTATUS from DESIGNING where BARCODE=? and BRANCODE = ?";
                PreparedStatement pst = connect.prepareStatement(query);
                pst.setString(1, verify);
                pst.setString(2, EMPBRAN);
                Log.e("query", query);
                ResultSet DepartmentChangeResult = pst.executeQuery();
                if (DepartmentChangeResult.next()) {
                    MoldStatusValue1 = DepartmentChangeResult.getString("MOLSTATUS");
                }
                DepartmentChangeResult.close();
                pst.close();
                connect.close();
            } catch (SQLException ex) {
                Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            return row;
        }

        /**
         * Matches the query as a case-insensitive substring of the barcode, searching all of
         * itemsArrayList rather than the rows currently shown. For example, "ab" keeps "XAB12" and
         * "ab7". Matches are new copies; an empty or null query puts back itemsArrayList itself.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    if (charSequence != null && charSequence.length() > 0) {
                        ArrayList<ProdListView> filteredRows = new ArrayList<ProdListView>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getGrbBarcode().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                filteredRows.add(new ProdListView(itemsArrayList.get(i).getGrbBarcode(),
                                        itemsArrayList.get(i).getRack(), itemsArrayList.get(i).getElement()));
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

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults results) {
                    // After a non-empty search DESIGNING is a separate list, so rows reloaded into
                    // itemsArrayList appear only through the new adapter refresh() builds or once
                    // the query is cleared.
                    DESIGNING = (ArrayList<ProdListView>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }

        //==========ViewHolderClass=============//
        public class ViewHolder {
            TextView Barcode;
            TextView EndDate;
            TextView Rack;
            TextView HollowElement;
            TextView MoldStatus;
        }
    }

    //----------------------------Reject AsyncTask-------------------------------------
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;
        String REMARKS, ECNOVALUE;

        /**
         * Runs on the main thread: it copies the barcode, employee code and remark from the views,
         * then finds the MASTER_TABLE id the element is allocated to. If no row matches, TABLEID
         * keeps any value from an earlier run.
         */
        @Override
        protected void onPreExecute() {
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            REMARKS = FinRemark.getText().toString();
            try {
                connect = ConnectionClass.CONN(Server);
                String query11 = "select TABLEID from MASTER_TABLE M , DESIGNING D WHERE " +
                        "D.BARCODE = ? AND D.TABLEALLOCATEID = M.TABLEID " +
                        "AND D.BRANCODE = ?";
                Log.d("a", query11);
                PreparedStatement statement5 = connect.prepareStatement(query11);
                statement5.setString(1, BARCODEVALUE.toString().trim());
                statement5.setString(2, EMPBRAN);
                ResultSet rs5 = statement5.executeQuery();
                if (rs5.next()) {
                    TABLEID = rs5.getString("TABLEID");
                }
                statement5.close();
                connect.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPreExecute();
        }

        /**
         * Opens its own local connection instead of the shared connect field, because this runs
         * off the main thread.
         */
        @Override
        protected String doInBackground(final String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server);
                String query;
                Log.d("a", "query");
                query = "SELECT TABLEID,TABLEBARCODE,STATUS,TABLE1STATUS FROM MASTER_TABLE where " +
                        "TABLEID = ?";
                Log.d("a", query);
                PreparedStatement statement = connect.prepareStatement(query);
                statement.setString(1, TABLEID);
                ResultSet rs1 = statement.executeQuery();
                // STATUS and TABLE1STATUS are activity fields, so when no MASTER_TABLE row matches
                // they keep values from an earlier run.
                if (rs1.next()) {
                    TABLE1STATUS = rs1.getString("TABLE1STATUS");
                    STATUS = rs1.getString("STATUS");

                }
                // At most one update runs: STATUS 'N' becomes 'Y'; otherwise, if TABLE1STATUS is
                // already 'Y', it is written as 'Y' again. With STATUS 'Y' and TABLE1STATUS 'N'
                // nothing is written. The constant-first equals calls keep null values from
                // throwing.
                String masterTable = null;
                if ("N".equals(STATUS)) {
                    masterTable = "update MASTER_TABLE set STATUS='Y' where TABLEID = ?" +
                            " and BRANCHCODE=?";
                } else if ("Y".equals(TABLE1STATUS)) {
                    masterTable = "update MASTER_TABLE set TABLE1STATUS='Y' where TABLEID = ?" +
                            " and BRANCHCODE=?";
                }
                if (masterTable != null) {
                    Log.d("x", masterTable);
                    PreparedStatement pst1 = connect.prepareStatement(masterTable);
                    pst1.setString(1, TABLEID);
                    pst1.setString(2, EMPBRAN);
                    pst1.executeUpdate();//Execute Update Query
                    pst1.close();
                }

                // The free-text remark is bound as a parameter
                String query1 = "UPDATE  [DESIGNING ] SET  [FINISHSTATUS]='N', REMARKS += ? ," +
                        " [FINISHQCUPDATEUSER] = ?, [FINISHQCUPDATEDATE] = ? ," +
                        " FINISHQCAUDIO = ?,FINISHQCIMAGE = ?  WHERE BARCODE = ?";
                // Sets FINISHSTATUS to 'N' and appends the remark to REMARKS with SQL Server's +=
                // and an "@" separator; an existing "crack" plus remark "chip" becomes
                // "crack@chip". It also records user, timestamp and the uploaded audio and image
                // names for that barcode.
                Log.d("query", query1);
                PreparedStatement pst = connect.prepareStatement(query1);
                pst.setString(1, "@" + REMARKS);
                pst.setString(2, TxtEcNo.getText().toString());
                pst.setString(3, Txt_UPdateDateTime.getText().toString());
                pst.setString(4, AudFileName);
                pst.setString(5, Rename);
                pst.setString(6, BARCODEVALUE.toString().trim());
                pst.executeUpdate();//Execute Update Query
                pst.close();


                // STATUS is fixed at '1' and DELETED at 'N'. The same remark fills both remark
                // columns, and DEPARTMENT joins "Finishing Dept" to the stored section with no
                // separator, so section "7" gives "Finishing Dept7".
                String query2 = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE," +
                        "BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) VALUES (? , '1' , " +
                        "? , ? , ? , ? , " +
                        "?,? , ? , ? , 'N'," +
                        "? )";
                Log.d("a", query1);
                PreparedStatement pst2 = connect.prepareStatement(query2);
                pst2.setString(1, TxtEcNo.getText().toString());
                pst2.setString(2, REMARKS);
                pst2.setString(3, REMARKS);
                pst2.setString(4, TxtEcNo.getText().toString());
                pst2.setString(5, Txt_UPdateDateTime.getText().toString());
                pst2.setString(6, BARCODEVALUE.toString().trim());
                pst2.setString(7, EMPBRAN);
                pst2.setString(8, filename);
                pst2.setString(9, AudFileName);
                pst2.setString(10, "Finishing Dept" + Department);
                pst2.executeUpdate();//Execute Update Query
                pst2.close();

                SendSms sendSms = new SendSms();
                // ELEIDNAME comes from the lookup in Reject, which ran before the upload, so it
                // describes the barcode that was rejected.
                String message = "Dear StockYard Dept, Finishing QC, Element :" + ELEIDNAME + ", "
                        + BARCODEVALUE + " Rejected By ECNO:" + TxtEcNo.getText() + ", for Damaged - Northwind Co.";
                String mobileno = "0000000000";
                // Reads one row of QC phone numbers for a fixed section code and picks a column by
                // branch; a branch matching none of the five codes keeps the default number. The
                // SMS is sent even when the query returns no row.
                PreparedStatement pst1sms = connect.prepareStatement("select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO," +
                        "TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=23");
                ResultSet set = pst1sms.executeQuery();
                if (set != null) {
                    if (set.next()) {
                        try {
                            if (EMPBRAN.equals("1")) {
                                mobileno = set.getString("HOQCMOBNO");
                            } else if (EMPBRAN.equals("3")) {
                                mobileno = set.getString("OPMQCMOBNO");
                            } else if (EMPBRAN.equals("4")) {
                                mobileno = set.getString("CHNQCMOBNO");
                            } else if (EMPBRAN.equals("5")) {
                                mobileno = set.getString("TUTQCMOBNO");
                            } else if (EMPBRAN.equals("6")) {
                                mobileno = set.getString("HYDQCMOBNO");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("mobileno", mobileno);
                    Log.d("branch", EMPBRAN);
                    sendSms.SendOnlineSms(mobileno, message);
                }
                statement.close();
                pst1sms.close();
                connect.close();

                // This exact text is what onPostExecute compares against; any change must be made
                // in both places.
                return "Added successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        /**
         * On success it clears the barcode and remark, hides the photo preview and nulls the audio
         * and image fields, so the next reject needs a fresh photo and recording. It then reloads
         * the list, where the rejected row still appears because its FINISHQCSTATUS stays 'N'. On
         * failure the error text is shown in red.
         */
        @Override
        protected void onPostExecute(final String result) {
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");
                FinRemark.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Rejected");
                QCImage.setVisibility(View.GONE);
                AudFileName = null;
                CurrentImagePath = null;
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
            }
            super.onPostExecute(result);
        }
    }

    //-----------------------------Approve AsyncTask----------------------------------------
    private class Addvalue extends AsyncTask<String, Void, String> {

        String BARCODEVALUE;
        String ECNOVALUE;

        /**
         * Copies the barcode on the main thread before the background step starts.
         */
        @Override
        protected void onPreExecute() {
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
            super.onPreExecute();
        }

        /**
         * The update matches on BARCODE alone and reads the user and date straight from the
         * TextViews. A null connection or any SQL error comes back as the exception message.
         */
        @Override
        protected String doInBackground(final String... strings) {
            try {

                Connection connect = ConnectionClass.CONN(Server);
                String query1 = "UPDATE  [DESIGNING ] SET  [FINISHQCSTATUS] = 'Y', " +
                        "[FINISHQCUPDATEUSER] = ?," +
                        " [FINISHQCUPDATEDATE] = ?" +
                        " WHERE BARCODE = ?";
                PreparedStatement pst = connect.prepareStatement(query1);
                pst.setString(1, TxtEcNo.getText().toString());
                pst.setString(2, Txt_UPdateDateTime.getText().toString());
                pst.setString(3, BARCODEVALUE.toString().trim());
                pst.executeUpdate();//Execute Update Query
                pst.close();
                connect.close();
                Log.d("a", query1);
                return "Added successfully";

            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        /**
         * On success the row drops out of the reloaded list, because the list query keeps only
         * FINISHQCSTATUS 'N'. The barcode is cleared, so approving again without a new scan looks
         * up "" and reports an invalid barcode.
         */
        @Override
        protected void onPostExecute(final String result) {
            if (result.equals("Added successfully")) {
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.BLUE);
                Txt_Alart.setText("Successfully Approved");
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
            } else {
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText(result);
            }
            super.onPostExecute(result);
        }
    }
}
