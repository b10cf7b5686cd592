/*
 * Lists the precast elements of the signed-in employee's branch that wait for stock-yard QC,
 * loaded over JDBC into a multi-select list where each row counts down the time left against its
 * QCTIME allowance. The user ticks rows, then either approves them, which marks them QC-done, or
 * rejects them, which needs a remark, a photo and a held-button audio clip. On reject, both files
 * go up through the Retrofit FileService, then the remark and a QCREJECT record are written and an
 * SMS is sent. itemsArrayList and its selection flags link the list, the search filter and both
 * update tasks. After each success, content() clears the list and queries it again one second
 * later.
 */
package com.syvemex.teemageprecastin;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class QCStockYard1 extends AppCompatActivity {
    /**
     * These static widgets are assigned in Views() and later read by the Addvalue and Addvalue1
     * tasks to reset the form after an update.
     */
    public static Button Btn_Update, Approve, Reject;
    public static TextView ScannedBarcode, Txt_Alart;
    TextView Txt_UpdatedTime, Txt_CurrentTime, Txt_DeptCode, Txt_UPdateDateTime, TxtEcNo, Text_Issues, Txt_AlreadyUpdated;
    /**
     * Txt_barcode, Txt_UpdateDate and Timing are overwritten by every result row, so after loading
     * they hold the last row's values. Barcode is read once from the scanned-barcode view during
     * setup.
     */
    String Txt_UpdateDate, StockDeliveredStatus, Txt_barcode, QcStockDeliveredStatus, Barcode, DCSTATUS, EMPBRAN, Server, LOGSTATUS, Department;
    Connection connect;
    CheckBox checkBox;
    ListView QcStkListView;
    /**
     * Backing list for the adapter, whose DESIGNING starts as this same reference. The selected
     * flag on each element decides which barcodes the approve and reject tasks update.
     */
    private ArrayList<FabricationList1> itemsArrayList = new ArrayList<FabricationList1>();
    private MyAppAdepter myAppAdepter;
    public String ELEIDNAME, Timing;
    Button QcStkScan;
    private boolean Success = false;
    ConnectionClass con = new ConnectionClass();
    TextView Txt_PreviousStage;
    EditText Problem, Remark;
    ImageView Image;
    private static final int CAM_REQUEST = 1313;
    /**
     * Passed with the camera intent; onActivityResult checks only the result code, not this
     * request code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private CountDownTimer mCountDownTimer;
    /**
     * getView calls cancel(position) before it builds a row's CountDownTimer and put(position,
     * timer) after, and onDestroy calls cancelAll(), so timers are tracked by list position, not
     * by barcode.
     */
    private final RowTimers rowTimers = new RowTimers();
    /**
     * Both maps are keyed by barcode: rowTimings holds QCTIME, which getView treats as whole
     * minutes, and rowDates holds STKYARDUPDATEDATE; a repeated barcode overwrites the earlier
     * entry.
     */
    private final HashMap<String, String> rowTimings = new HashMap<String, String>();
    private final HashMap<String, String> rowDates = new HashMap<String, String>();
    /**
     * Shared by every row's timer: each tick from any row overwrites it, and getView resets it to
     * 0 for each row it binds.
     */
    private long mTimeLeftInMillis;
    private boolean mTimerRunning;
    File storageDir;
    String CurrentImagePath;
    String CurrentAudioPath;

    String filename;
    public static final int RequestPermissionCode = 1;
    MediaRecorder mediaRecorder;
    Random random;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    public static Button TakePhoto, Recorder, buttonStop;
    /**
     * Full path of the current recording file from getStorageDir; it is copied into Audiopath,
     * which Reject renames and uploads.
     */
    String AudioSavePathInDevice = null;
    String imagepath;
    String Rename;
    /**
     * Null means no usable recording, which the Reject button checks. A press sets it to a
     * millisecond name, it is replaced again with the uploaded name inside Reject, and it is
     * cleared after a successful reject.
     */
    String AudFileName;
    OutputStream outputStream;
    String Audiopath;
    /**
     * Retrofit service from APIUtils; Reject uses its upload call for the photo and uploadAudio
     * for the recording.
     */
    private FileService fileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcstockyard1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views() also runs the first database query, synchronously on the main thread, so the
        // list is filled before onCreate returns.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds all widgets, reads the login values from SharedPreferences, installs every listener
     * and loads the pending-element list; EMPBRAN and Server must be read before the query below
     * uses them.
     */
    private void Views() {
        QcStkScan = (Button) findViewById(R.id.Btn_QCStkScan);
        QcStkListView = (ListView) findViewById(R.id.QCStkUpdateList);
        Txt_UpdatedTime = (TextView) findViewById(R.id.QcStkDeliverd_TxtUpdatedTime);
        Txt_CurrentTime = (TextView) findViewById(R.id.QcStkDelivered_TxtCurrentTime);
        Txt_DeptCode = (TextView) findViewById(R.id.QcStkDeliverd_Dept);
        ScannedBarcode = (TextView) findViewById(R.id.QcStkDelivered_TxtBARCODE1);
        Barcode = ScannedBarcode.getText().toString();
        Txt_UPdateDateTime = (TextView) findViewById(R.id.QcStkDelivered_UpdateDateTime);
        TxtEcNo = (TextView) findViewById(R.id.QcStkDelivered_TxtEcNo);
        Txt_Alart = (TextView) findViewById(R.id.QcStkDelivered_AlartStartComp);
        Txt_PreviousStage = (TextView) findViewById(R.id.QcStkYrd_PreviousStage);
        Btn_Update = (Button) findViewById(R.id.QcStkDelivered_BtnUpdate);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.QcStkDelivered_AlreadyUpdated);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remark = (EditText) findViewById(R.id.remark);
        checkBox = (CheckBox) findViewById(R.id.checkbox_QcStkDelivered);
        Text_Issues = (TextView) findViewById(R.id.Issues_QcStkDelivered);
        Text_Issues.setVisibility(View.INVISIBLE);
        Problem = (EditText) findViewById(R.id.QcStkDelivered_ElementIssues1);
        // AllCaps rewrites typed issue text to upper case as it is entered.
        Problem.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Problem.setVisibility(View.INVISIBLE);
        Image = (ImageView) findViewById(R.id.QcStkDelivered_Image);
        Image.setVisibility(View.INVISIBLE);
        TakePhoto = (Button) findViewById(R.id.QcStkDelivered_Photo);
        // This overrides the INVISIBLE set a few lines above, so the image view starts visible;
        // only unticking the checkbox hides it again.
        Image.setVisibility(View.VISIBLE);
        Recorder = (Button) findViewById(R.id.Btn_Record);

        SharedPreferences preferences2 = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        // Every value falls back to the string "0" when the preference is missing; Server is
        // handed to ConnectionClass.CONN and EMPBRAN both filters the query and picks the SMS
        // column.
        String EcNo = preferences2.getString("EcNo", "0");
        EMPBRAN = preferences2.getString("EMPBRAN", "0");
        Server = preferences2.getString("Server", "0");
        Department = preferences2.getString("EMPSECT", "0");
        TxtEcNo.setText(EcNo);

        fileService = APIUtils.getFileService();

        // The update button is disabled when the scanned-barcode view still shows its placeholder
        // text "BARCODE".
        if (Barcode.equals("BARCODE")) {
            Btn_Update.setEnabled(false);
        }

        // Ticking the issue checkbox shows the issue label, issue text, image and photo button
        // together; unticking hides all four.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Text_Issues.setVisibility(View.VISIBLE);
                    Problem.setVisibility(View.VISIBLE);
                    Image.setVisibility(View.VISIBLE);
                    TakePhoto.setVisibility(View.VISIBLE);
                } else {
                    Text_Issues.setVisibility(View.INVISIBLE);
                    Problem.setVisibility(View.INVISIBLE);
                    Image.setVisibility(View.INVISIBLE);
                    TakePhoto.setVisibility(View.INVISIBLE);
                }
            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Approve();
            }
        });

        // Reject checks its inputs in a fixed order, remark, then photo, then recording, and
        // reports only the first one missing; Approve has no such checks.
        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Remark.getText())) {
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();
                } else if (CurrentImagePath == null) {
                    Toast.makeText(QCStockYard1.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                } else if (AudFileName == null) {
                    Toast.makeText(QCStockYard1.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                } else {
                    Reject();
                }
            }
        });

        // Press and hold to record, release to stop
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture,
                // including the ACTION_UP that stops recording; every other action falls through
                // to return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkPermission()) {
                            // The millisecond name is passed to getStorageDir as a createTempFile
                            // prefix, so a press produces a file like "1234567890123.mp3" followed
                            // by random digits and ".mp3".
                            AudFileName = System.currentTimeMillis() + ".mp3";
                            AudioSavePathInDevice = getStorageDir(AudFileName);
                            MediaRecorderReady();
                            try {
                                Toast.makeText(QCStockYard1.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AudFileName = null;
                            }
                            Audiopath = AudioSavePathInDevice;
                        } else {
                            // No recorder is created on this path, so the matching ACTION_UP calls
                            // stop on a null recorder; the resulting NullPointerException is a
                            // RuntimeException and is caught there, showing "Pls Start Recording".
                            requestPermission();
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        try {
                            Log.d("a", "check3");
                            com.syvemex.teemageprecastin.AppLog.logString("Stop");
                            // MediaRecorder.stop throws a RuntimeException when no valid audio was
                            // captured, for example after a very short press; the catch below then
                            // releases the recorder and clears the field.
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            Toast.makeText(QCStockYard1.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder = null;
                        } catch (RuntimeException stopException) {
                            Toast.makeText(QCStockYard1.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }
                        Log.d("a", "check4");
                        break;
                }
                return false;
            }
        });


        // When CONN returns null nothing is loaded and myAppAdepter stays null, which the search
        // listener checks before filtering.
        try {
            connect = ConnectionClass.CONN(Server);

            if (connect == null) {
                Success = false;
            } else {
                // Only elements whose listed status flags match and whose BRANCODE equals EMPBRAN
                // are returned. ELEIDNAME is selected twice; getString by column label returns the
                // first matching column.
                String query = "Select BARCODE,  ELEIDNAME,PROJCODE,STKYARDUPDATEDATE,QCTIME,ELEIDNAME from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYRDQCSTATUS = 'N' and STKYARDSTATUS = 'Y' and ADVPLANSTATUS = 'Y' AND DCSTATUS='Y' AND LOGSTATUS = 'Y' and BRANCODE = ? ";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            FabricationList1 fabricationList = new FabricationList1(rs.getString("BARCODE"), rs.getString("ELEIDNAME"), rs.getString("PROJCODE"));
                            itemsArrayList.add(fabricationList);
                            Txt_barcode = rs.getString("BARCODE");
                            Txt_UpdateDate = rs.getString("STKYARDUPDATEDATE");
                            Timing = rs.getString("QCTIME");
                            rowDates.put(rs.getString("BARCODE"), rs.getString("STKYARDUPDATEDATE"));
                            rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                            ELEIDNAME = rs.getString("ELEIDNAME");
                            // The adapter is rebuilt and reattached for every row, so the one left
                            // after the loop wraps the whole list; with zero rows no adapter is
                            // ever set.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCStockYard1.this);
                            QcStkListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcStkListView.setAdapter(myAppAdepter);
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        QcStkScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner screen; this activity reads no result back from it.
                Intent intent = new Intent(QCStockYard1.this, QCStockYardScan1.class);
                startActivity(intent);
            }
        });


        TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is requested with code 15, which
                // onRequestPermissionsResult does not handle, so after granting the user must tap
                // the photo button again.
                if (checkSelfPermission(
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            15);
                } else {
                    CaptureImage();
                }
            }

        });
    }


    /**
     * Creates a uniquely named empty file in the app's external Pictures directory, named "JPEG_"
     * plus a yyyyMMdd_HHmmss stamp and "_" plus random digits ending ".jpg". It hands that file to
     * the camera app through a FileProvider URI so the camera writes the full-size photo into it.
     */
    private void CaptureImage() {
        try {
            String timStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imgFileName = "JPEG_" + timStamp + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File imgpath = File.createTempFile(imgFileName, ".jpg", storageDir);
            CurrentImagePath = imgpath.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            // The authority string must match the FileProvider the app declares, otherwise
            // getUriForFile throws and the catch below only logs it.
            Uri photoURI = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", imgpath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The photo is read back in onActivityResult from CurrentImagePath, which is already
            // set to this file.
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MediaRecorder needs this order: the audio source before the output format, and the format
     * before the output file and encoder. The result is a 3GP container with AAC audio, whatever
     * extension the file name carries.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    /**
     * Creates the recording file in the app's Pictures directory and returns its absolute path. If
     * createTempFile throws, the earlier CurrentAudioPath is returned unchanged, which is null
     * before the first success.
     */
    public String getStorageDir(String AudFileName) {
        try {
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File imgpath = File.createTempFile(AudFileName, ".mp3", storageDir);
            CurrentAudioPath = imgpath.getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CurrentAudioPath;
    }

    /**
     * Asks for storage and microphone together under RequestPermissionCode;
     * onRequestPermissionsResult reads the grants in this same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCStockYard1.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Index 0 is the storage grant and index 1 the microphone grant, matching
                // requestPermission. Only a toast is shown; recording starts on the next press.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCStockYard1.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCStockYard1.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Recording starts only when both storage and microphone permission are already granted.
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
     * The list is cleared at once, so an adapter still pointing at itemsArrayList shows nothing
     * until refresh fills it again after one second.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    private void refresh(int milliseconds) {
        // new Handler() binds to the looper of the calling thread; content() is called from
        // onPostExecute, so the delayed query runs on the main thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same filter as the first load, without the duplicate ELEIDNAME column,
                        // and it leaves the ELEIDNAME field unchanged. rowDates and rowTimings are
                        // not cleared, but getView looks them up only by barcodes now in the list.
                        String query = "Select BARCODE,  ELEIDNAME,PROJCODE,STKYARDUPDATEDATE,QCTIME from DESIGNING WHERE HOLLOWTYPE = 'N' and STKYRDQCSTATUS = 'N' and STKYARDSTATUS = 'Y' and ADVPLANSTATUS = 'Y' AND DCSTATUS='Y' AND LOGSTATUS = 'Y' and BRANCODE = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMPBRAN);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    FabricationList1 fabricationList = new FabricationList1(rs.getString("BARCODE"), rs.getString("ELEIDNAME"), rs.getString("PROJCODE"));
                                    itemsArrayList.add(fabricationList);
                                    Txt_barcode = rs.getString("BARCODE");
                                    Txt_UpdateDate = rs.getString("STKYARDUPDATEDATE");
                                    Timing = rs.getString("QCTIME");
                                    rowDates.put(rs.getString("BARCODE"), rs.getString("STKYARDUPDATEDATE"));
                                    rowTimings.put(rs.getString("BARCODE"), rs.getString("QCTIME"));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCStockYard1.this);
                                    QcStkListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcStkListView.setAdapter(myAppAdepter);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The query runs once, milliseconds after this call; nothing posts it again.
        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result decodes the whole photo from CurrentImagePath into the image view. On
        // cancel the path still names the empty temp file.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CurrentImagePath);
                Image.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks for confirmation, then stamps Txt_UPdateDateTime with the current time in the form
     * "yyyy.MM.dd  HH:mm:ss " (two spaces, trailing space); Addvalue reads that text as the update
     * date, so the stamp must come before execute.
     */
    private void Approve() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String dateformatter = "yyyy.MM.dd  HH:mm:ss ";
                SimpleDateFormat sdf1 = new SimpleDateFormat(dateformatter);
                String convertedcurrentDate = sdf1.format(new Date());
                Txt_UPdateDateTime.setText(convertedcurrentDate);

                new Addvalue().execute("");
            }
        });
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be pressed.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * After confirmation, renames the photo and recording to millisecond names and uploads both at
     * once. Addvalue1 starts only from the photo upload's success callback and does not wait for
     * the audio upload. Txt_UPdateDateTime is stamped first because Addvalue1 stores that text.
     */
    private void Reject() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Question");
        alertDialog.setMessage("Do You Want Update This Details..?");
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String dateformatter = "yyyy.MM.dd  HH:mm:ss ";
                SimpleDateFormat sdf1 = new SimpleDateFormat(dateformatter);
                String convertedcurrentDate = sdf1.format(new Date());
                Txt_UPdateDateTime.setText(convertedcurrentDate);

                // The file is rebuilt from the same Pictures directory CaptureImage used, so
                // currentfile names the captured photo.
                File file = new File(CurrentImagePath);
                Log.d("imgpath5", CurrentImagePath);
                // filename goes into QCREJECT.IMAGEPATH and Rename, the same name, into
                // DESIGNING.STKYRDQCIMAGE, so both records point at the uploaded name.
                filename = System.currentTimeMillis() + ".jpg";
                String photopath = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                File currentfile = new File(photopath, file.getName());
                File newfile = new File(photopath, filename);
                // The result of renameTo is not checked; the upload below uses newfile either way.
                currentfile.renameTo(newfile);
                Rename = newfile.getName();
                Log.d("imgpath1", currentfile.getName());
                Log.d("imgpath2", newfile.getName());
                Log.d("imgpath3", currentfile.getAbsolutePath());
                Log.d("imgpath4", newfile.getAbsolutePath());
                // The part is sent under the form field "file" with the new name as its file name,
                // and its content is streamed from newfile.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newfile);
                MultipartBody.Part image = MultipartBody.Part.createFormData("file", newfile.getName(), requestBody);
                fileService.upload(image).enqueue(new Callback<FileInfo>() {
                    @Override
                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                        if (response.isSuccessful()) {
                            // Only a successful HTTP status starts the database update and deletes
                            // the local photo; other statuses do nothing and show no message.
                            new Addvalue1().execute("");
                            newfile.delete();
                        }
                    }

                    @Override
                    public void onFailure(Call<FileInfo> call, Throwable t) {
                        Toast.makeText(QCStockYard1.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("a", String.valueOf(t.getMessage()));

                    }
                });
                File file1 = new File(Audiopath);
                String path = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                File oldfile = new File(path, file1.getName());
                // This runs before any upload callback, so Addvalue1 later reads this new name for
                // STKYRDQCAUDIO and AUDIOPATH. For example, a recording first called "123.mp3…" is
                // stored as the upload name chosen here.
                AudFileName = System.currentTimeMillis() + ".mp3";
                File newpic = new File(path, AudFileName);
                oldfile.renameTo(newpic);
                RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), newpic);
                MultipartBody.Part mp3 = MultipartBody.Part.createFormData("file", newpic.getName(), requestBody1);
                fileService.uploadAudio(mp3).enqueue(new Callback<FileInfo>() {
                    @Override
                    public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {

                        if (response.isSuccessful()) {
                            // A successful audio upload deletes the local copy; a failure only
                            // logs the message and leaves the file in place.
                            newpic.delete();
                        }
                    }

                    @Override
                    public void onFailure(Call<FileInfo> call, Throwable t) {
                        Log.d("a", String.valueOf(t.getMessage()));

                    }
                });
            }
        });
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Cancels the row countdowns so they stop updating row views after the activity is
        // destroyed.
        rowTimers.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem change_password = menu.findItem(R.id.action_changepassword);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(text);
                }
                return false;
            }
        });

        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCStockYard1.this, LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Restarts this activity with both transition animations suppressed, so onCreate
                // runs its query again and the list is reloaded from the database.
                Intent intent = new Intent(QCStockYard1.this, QCStockYard1.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

                return false;
            }
        });

        change_password.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(QCStockYard1.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Row adapter over DESIGNING, the list being shown, which starts as itemsArrayList and is
     * replaced by filter results. The filter always searches the outer itemsArrayList, so clearing
     * the search restores every loaded row.
     */
    public class MyAppAdepter extends BaseAdapter {

        public Context context;
        public List<FabricationList1> DESIGNING;
        ArrayList<FabricationList1> arrayList;
        LayoutInflater inflater;

        private MyAppAdepter(List<FabricationList1> rows, Context context) {
            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<FabricationList1>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the shown list, so filtered-out rows are not drawn.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as a boxed Integer, not the row; code needing the row reads
            // DESIGNING.get(position).
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new row view is inflated on every call and the recycled view is ignored, so each
            // call builds fresh listeners and may start a new countdown.
            view = getLayoutInflater().inflate(R.layout.fablist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = view.findViewById(R.id.FabBarCode);
            viewHolder.Table = view.findViewById(R.id.FabTable);
            viewHolder.Element = view.findViewById(R.id.FabElement);
            viewHolder.Time = view.findViewById(R.id.Time);
            viewHolder.Time.setVisibility(View.GONE);
            viewHolder.Checkbox = view.findViewById(R.id.QCApprove);
            view.setTag(viewHolder);
            viewHolder.Checkbox.setVisibility(View.VISIBLE);
            // The row object is set as the checkbox tag further down, before any click can happen,
            // so each click copies the checked state into that row's selected flag, which the
            // approve and reject tasks read.
            viewHolder.Checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    FabricationList1 row = (FabricationList1) cb.getTag();
                    row.setSelected(cb.isChecked());
                }
            });

            // The "" + prefix turns a null field into the text "null" instead of throwing.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            viewHolder.Table.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.Element.setText("" + DESIGNING.get(position).getElementID());

            FabricationList1 row = DESIGNING.get(position);
            viewHolder.Checkbox.setChecked(row.isSelected());
            viewHolder.Checkbox.setTag(row);
            viewHolder.Time.setText("00:00");

            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,
                            "Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,
                            "Element Code:" + DESIGNING.get(position).getTableName(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.Element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context,
                            "Project Code:" + DESIGNING.get(position).getElementID(), Toast.LENGTH_SHORT).show();
                }
            });
            view.setTag(viewHolder);

            // The countdown comes from the stock-yard update date plus QCTIME minutes. For
            // example, with QCTIME 45 and an update 30 minutes ago, PlanningTime is 2,700,000 ms
            // and mils is 1,800,000, leaving 900,000 ms, shown in blue. After 60 minutes mils is
            // 3,600,000, which is greater, so the row shows "Time Out" in red and white.
            String Txt_UpdateDate = rowDates.get(DESIGNING.get(position).getBarcode());
            if (Txt_UpdateDate != null && !Txt_UpdateDate.isEmpty()) {
                String strjobdate = "";
                if (Txt_UpdateDate.length() > 4)
                    strjobdate = Txt_UpdateDate.substring(0, 19);
                String currenttime = Txt_CurrentTime.getText().toString();
                String requiredFormat = "yyyy-MM-dd HH:mm:ss";               //HH converts hour in 24 hours format (0-23), hh converts hour in 12 hours format (0-11)
                SimpleDateFormat dateFormat = new SimpleDateFormat(requiredFormat);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = dateFormat2.format(new Date());
                // Txt_CurrentTime is overwritten with the current time each time a dated row is
                // bound.
                Txt_CurrentTime.setText(date);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = dates.parse(date);
                    date2 = dates.parse(strjobdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long mils = date1.getTime() - date2.getTime();
                // QCTIME must be a whole number of minutes for parseInt; minutes × 60 × 1000 gives
                // milliseconds.
                long PlanningTime = (Integer.parseInt(rowTimings.get(DESIGNING.get(position).getBarcode())) * 60) * 1000;
                mTimeLeftInMillis = 0;
                if (PlanningTime > mils) {
                    mTimeLeftInMillis = PlanningTime - mils;
                    viewHolder.Barcode.setTextColor(Color.BLUE);
                    viewHolder.Time.setTextColor(Color.BLUE);
                    viewHolder.Element.setTextColor(Color.BLUE);
                    viewHolder.Table.setTextColor(Color.BLUE);
                } else {
                    viewHolder.Time.setText("Time Out");
                }
                // A row still on time keeps the "00:00" set earlier, so only the "Time Out" branch
                // reaches the red styling.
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
                rowTimers.cancel(position);
                // Timed-out rows start this timer with 0 ms. Each tick updates only the Time view
                // captured in this row's holder.
                mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimeLeftInMillis = (int) millisUntilFinished;
                        int sec = (int) ((mTimeLeftInMillis / 1000) % 3600 / 60);
                        int min = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hr = (int) (mTimeLeftInMillis / 1000 / 3600);
                        String timeFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hr, sec, min);

                        // For example, 3,725,000 ms is 3725 s: hour 3725/3600 = 1, minute (3725 %
                        // 3600)/60 = 2, second 3725 % 60 = 5, shown as "1:02:05".
                        int minute = (int) ((mTimeLeftInMillis / 1000) % 3600 / 60);
                        int second = (int) (mTimeLeftInMillis / 1000) % 60;
                        int hour = (int) (mTimeLeftInMillis / 1000 / 3600);
                        String str = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
                        viewHolder.Time.setText(str);
                    }

                    @Override
                    public void onFinish() {
                        // Only the shared running flag is cleared; the row keeps the last text its
                        // final tick set.
                        mTimerRunning = false;

                    }
                }.start();
                rowTimers.put(position, mCountDownTimer);

                mTimerRunning = true;
            } else {
                // Rows with no stock-yard update date get black text and no countdown.
                viewHolder.Barcode.setTextColor(Color.BLACK);
                viewHolder.Table.setTextColor(Color.BLACK);
                viewHolder.Element.setTextColor(Color.BLACK);
                viewHolder.Time.setTextColor(Color.BLACK);
            }

            return view;

        }

        /**
         * Holds one row's views; getView builds a new one on every call and stores it as the row
         * tag.
         */
        public class ViewHolder {
            TextView Barcode, Table, Element, Time;
            CheckBox Checkbox;
        }


        /**
         * Matches the barcode as a case-insensitive substring; for example "ab12" matches
         * "XAB123". An empty or null query returns the full itemsArrayList.
         */
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    //If there's nothing to filter on, return the original data for your list
                    if (constraint == null || constraint.length() <= 0) {
                        results.values = itemsArrayList;
                        results.count = itemsArrayList.size();

                    } else {
                        ArrayList<FabricationList1> filterResultsData = new ArrayList<FabricationList1>();

                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase()))
                                filterResultsData.add(itemsArrayList.get(i));
                        }

                        results.count = filterResultsData.size();
                        results.values = filterResultsData;
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // After this the adapter shows the filter's list; an empty query hands back
                    // the itemsArrayList reference itself.
                    DESIGNING = (ArrayList<FabricationList1>) results.values;
                    notifyDataSetChanged();

                }
            };
        }


        public Locale getfilter() {
            return null;
        }
    }

    /**
     * Approve task: for each selected row it sets STKYRDQCSTATUS to 'Y' with the user and time
     * shown on screen. Because the list query requires STKYRDQCSTATUS = 'N', approved elements
     * drop out when content() reloads.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String ECNOVALUE, BARCODEVALUE, TABLEVALUE, LENGTHVALUE, WIDTHVALUE, PROJCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            ECNOVALUE = TxtEcNo.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server);

                Log.d("CHECK", "check1");
                // This walks all of itemsArrayList, not the filtered list, so selected rows hidden
                // by a search are updated too.
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    Log.d("CHECK", "check2");
                    FabricationList1 row = itemsArrayList.get(i);
                    Log.d("CHECK", "check3");

                    if (row.isSelected()) {
                        String query1 = "UPDATE  [DESIGNING ] SET  [STKYRDQCSTATUS] = 'Y', [STKYRDQCUPDATEUSER] = ?, [STKYRDQCUPDATEDATE] = ?  WHERE BARCODE = ?";
                        PreparedStatement preparedStatement = connect.prepareStatement(query1);
                        preparedStatement.setString(1, TxtEcNo.getText().toString());
                        preparedStatement.setString(2, Txt_UPdateDateTime.getText().toString());
                        preparedStatement.setString(3, row.getBarcode());
                        preparedStatement.executeUpdate();
                        preparedStatement.close();
                    }
                }
                connect.close();
                // "Updated" is the success signal that onPostExecute compares against; any other
                // result is an error message.
                return "Updated";
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                return throwables.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the form is reset, the message shows in red and the list is reloaded; on
            // failure the returned message is shown instead.
            if (s.equals("Updated")) {
                Btn_Update.setEnabled(false);
                Problem.setText("");
                Image.setVisibility(View.INVISIBLE);
                ScannedBarcode.setText("");
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText("Successfully Approved");
                Remark.setText("");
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
     * Reject task, started only after the photo upload succeeds. For each selected row it appends
     * the remark, stores the user, time and file names on DESIGNING, adds a QCREJECT record and
     * sends an SMS to the branch's QC number. STKYRDQCSTATUS is left unchanged, so rejected
     * elements still match the list query.
     */
    private class Addvalue1 extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, PROBLEMVALUE, REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannedBarcode.getText().toString();
            PROBLEMVALUE = Problem.getText().toString();
            REMARKS = Remark.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = ConnectionClass.CONN(Server);

                Log.d("CHECK", "check1");
                for (int i = 0; i < itemsArrayList.size(); i++) {
                    Log.d("CHECK", "check2");
                    FabricationList1 row = itemsArrayList.get(i);
                    Log.d("CHECK", "check3");

                    if (row.isSelected()) {
                        // REMARKS += appends rather than replaces; an existing "X" and remark
                        // "CRACK" give "X@CRACK", since the bound value is "@" plus the remark.
                        String query1 = "UPDATE  [DESIGNING ] SET  REMARKS+=?, [STKYRDQCUPDATEUSER] = ?, [STKYRDQCUPDATEDATE] = ? , STKYRDQCIMAGE = ? ,STKYRDQCAUDIO =? WHERE BARCODE = ?";
                        Log.d("A",query1);
                        PreparedStatement preparedStatement = connect.prepareStatement(query1);
                        preparedStatement.setString(1, "@" + REMARKS);
                        preparedStatement.setString(2, TxtEcNo.getText().toString());
                        preparedStatement.setString(3, Txt_UPdateDateTime.getText().toString());
                        preparedStatement.setString(4, Rename);
                        preparedStatement.setString(5, AudFileName);
                        preparedStatement.setString(6, row.getBarcode());
                        preparedStatement.executeUpdate();
                        preparedStatement.close();
                        // Adds a reject record with STATUS '1' and DELETED 'N'. The remark fills
                        // both remark columns, the photo and audio names come from the Reject
                        // step, and DEPARTMENT comes from the EMPSECT preference.
                        String query3 = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) VALUES (? , '1' , ? , ? , ? , ? , ?, ? , ? , ? , 'N', ? )";
                        Log.d("a", query1);
                        PreparedStatement preparedStatement1 = connect.prepareStatement(query3);
                        preparedStatement1.setString(1, TxtEcNo.getText().toString());
                        preparedStatement1.setString(2, REMARKS);
                        preparedStatement1.setString(3, REMARKS);
                        preparedStatement1.setString(4, TxtEcNo.getText().toString());
                        preparedStatement1.setString(5, Txt_UPdateDateTime.getText().toString());
                        preparedStatement1.setString(6, row.getBarcode());
                        preparedStatement1.setString(7, EMPBRAN);
                        preparedStatement1.setString(8, filename);
                        preparedStatement1.setString(9, AudFileName);
                        preparedStatement1.setString(10, Department);
                        preparedStatement1.executeUpdate();
                        preparedStatement1.close();


                        SendSms sendSms = new SendSms();
                        // The query runs once per selected row, and only its first result row is
                        // read.
                        String query = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=23";
                        Statement stmt = connect.createStatement();
                        ResultSet rs = stmt.executeQuery(query);
                        String mobileno = "9000000000";
                        String msg = "Dear StockYard Dept, StockYard QC, Element :" + row.getElementID() + ", " + row.getBarcode() + " Rejected By ECNO:" + TxtEcNo.getText() + ", for Damaged - AcmeCorp.";
                        if (rs != null) {
                            // Pick the QC mobile number of the employee's branch
                            if (rs.next()) {
                                try {
                                    // Branch codes 1, 3, 4, 5 and 6 each pick their own
                                    // mobile-number column; any other branch keeps the default
                                    // number assigned above.
                                    if (EMPBRAN.equals("1")) {
                                        mobileno = rs.getString("HOQCMOBNO");
                                    } else if (EMPBRAN.equals("3")) {
                                        mobileno = rs.getString("OPMQCMOBNO");
                                    } else if (EMPBRAN.equals("4")) {
                                        mobileno = rs.getString("CHNQCMOBNO");
                                    } else if (EMPBRAN.equals("5")) {
                                        mobileno = rs.getString("TUTQCMOBNO");
                                    } else if (EMPBRAN.equals("6")) {
                                        mobileno = rs.getString("HYDQCMOBNO");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.d("mobileno", mobileno);
                            Log.d("branch", EMPBRAN);
                            // The SMS is sent even when the query returns no row, in which case it
                            // goes to the default number.
                            sendSms.SendOnlineSms(mobileno, msg);
                        }
                        stmt.close();
                    }
                }
                connect.close();
                return "Updated";
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                return throwables.getMessage().toString();
            } catch (Exception e) {
                return e.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Clearing CurrentImagePath, AudFileName and Audiopath makes the next Reject ask for a
            // fresh photo and recording; the issue text is not cleared here.
            if (s.equals("Updated")) {
                ScannedBarcode.setText("");
                Remark.setText("");
                Txt_Alart.setTextColor(Color.RED);
                Txt_Alart.setText("Successfully Rejected");
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
                Image.setVisibility(View.INVISIBLE);
                CurrentImagePath = null;
                AudFileName = null;
                Audiopath = null;
            } else {
                Txt_Alart.setText(s);
            }
        }
    }
}
