/*
 * Drives the quality check of hollow strands for the signed-in user's branch. On creation it lists
 * every DESIGNING barcode whose strand stage is done (STRANSTATUS 'Y') but whose QC is open
 * (STRANQCSTATUS 'N'), and the search box filters that list. Approve confirms, re-reads the
 * scanned barcode's status and, if it is still open, marks QC done in the background. Reject also
 * needs a remark, a photo and a recording: it uploads both files through FileService, and only a
 * successful photo upload starts the database write and SMS. Login values come from
 * SharedPreferences, capture fields are shared across methods and cleared on a successful
 * rejection, and content() reloads the list after each decision.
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class QCHollowStrands extends AppCompatActivity {

    /**
     * Request code for the combined storage-and-microphone request; onRequestPermissionsResult
     * handles only this code, so the camera request, sent with code 15, gets no response handling
     * here.
     */
    public static final int RequestPermissionCode = 1;

    TextView Txt_Status;
    TextView Txt_CurrentTime;
    TextView Txt_UpdatedTime;
    /**
     * Set by the confirm handlers in Approve and Reject from the DESIGNING lookup, and reset to ""
     * just before each lookup so that a barcode with no row takes the "Scan Valid Barcode" branch
     * rather than reusing an earlier result.
     */
    public String Timing;
    String StrandStatus;
    String QcStrandSatus;
    TextView Txt_EcNo;
    TextView Txt_PrevoiusStatus;
    TextView Txt_Alert;
    public static Button Btn_Update;
    public static Button Approve;
    public static Button Reject;
    TextView Txt_AlreadyUpdated;
    /**
     * Read once when the views are bound, and used only to decide whether the approve and reject
     * buttons start disabled.
     */
    public String Barcode;
    EditText Remark;
    /**
     * Being static, this label can be reached as QCHollowStrands.ScannnedBarcode from any class;
     * its current text is the barcode that Approve, Reject and both background tasks act on.
     */
    public static TextView ScannnedBarcode;
    TextView Txt_UpdatedDate;
    /**
     * Shared handle that Views, Approve, Reject, refresh and the adapter each reopen with
     * ConnectionClass.CONN and close again; the two background tasks use their own local
     * connection instead.
     */
    Connection connect;
    String Server;
    Button Btn_HollowQcScan;
    private boolean Success = false;

    String EMPBRAN;
    String Department;
    private MyAppAdepter myAppAdepter;

    String ELEIDNAME;
    ListView QcHollowList;
    /**
     * Backing list of pending barcodes. The adapter keeps a reference to this same list, so
     * content() clearing it also empties the adapter's data until the reload refills it.
     */
    private ArrayList<ProdListView> itemsArrayList = new ArrayList<>();

    /**
     * Absolute path of the temp file the current recording writes to, produced by getStorageDir on
     * each press of the record button.
     */
    String AudioSavePathInDevice = null;
    /**
     * Non-null only between a press that prepared a recorder and the release that stops it; both
     * the stop path and its failure path set it back to null.
     */
    MediaRecorder mediaRecorder = null;

    public static Button Recorder;


    /**
     * Last path produced by getStorageDir; returned again unchanged if creating a new temp file
     * fails.
     */
    String CurrentAudioPath;
    /**
     * Set by CaptureImage before the camera opens, so it is already non-null when the camera
     * returns without a photo; Reject's null check therefore only proves that a capture was
     * started.
     */
    String CurrentImagePath;
    private CountDownTimer mCountDownTimer;


    public static Button TakePhoto;
    ImageView Image;

    OutputStream outputStream;
    File storageDir;
    String imagepath;
    /**
     * Recording name chosen on press and cleared if prepare or start fails; Reject treats non-null
     * as proof of a recording. Reject replaces it with the upload name, which RejectValue then
     * stores.
     */
    String AudFileName;
    /**
     * Full path of the latest recording; Reject takes the file name from it to find the file to
     * rename and upload.
     */
    String Audiopath;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";

    private static final int REQUEST_IMAGE_CAPTURE = 100;
    ConnectionClass con = new ConnectionClass();

    FileService fileService;


    private long mTimeLeftInMillis;


    private boolean mTimerRunning;
    /**
     * First set to the name of the copy made in onActivityResult, then overwritten in Reject with
     * the upload name; RejectValue stores it as QCREJECT.IMAGEPATH.
     */
    String filename;
    /**
     * Name of the renamed photo sent to the server; it always equals filename after Reject, and is
     * written to DESIGNING.STRANQCIMAGE.
     */
    String Rename;
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private int currentFormat = 0;
    private int[] output_formats = {
            MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP
    };
    private String[] file_exts = {
            AUDIO_RECORDER_FILE_EXT_MP4,
            AUDIO_RECORDER_FILE_EXT_3GP
    };


    /**
     * Sets the layout, binds and loads everything in Views, then locks the screen to portrait.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qchollowstrands);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds the views, reads the login values, wires every listener and then runs the first load
     * of pending barcodes synchronously, so the list is filled before onCreate returns.
     */
    private void Views()
    {
        Btn_HollowQcScan = (Button) findViewById(R.id.Btn_HollowQCScan);
        QcHollowList = (ListView) findViewById(R.id.QCUpdateHollowList);
        Txt_UpdatedTime = (TextView) findViewById(R.id.QcHollowStrands_TxtUpdatedTime);
        Txt_CurrentTime = (TextView) findViewById(R.id.QcHollowStrands_TxtCurrentTime);
        Txt_Status = (TextView) findViewById(R.id.QcHollowStrands_MouldCompleted);
        ScannnedBarcode = (TextView) findViewById(R.id.HStrandsQcList_BARCODE);
        // Captured once here, before any listener exists, so later changes to the label do not
        // update this field.
        Barcode = ScannnedBarcode.getText().toString();
        Txt_UpdatedDate = (TextView) findViewById(R.id.HStrandsQc_CurrentDate);
        Txt_EcNo = (TextView) findViewById(R.id.HStrandsQc_TxtEcNo);
        Txt_PrevoiusStatus = (TextView) findViewById(R.id.HStrandsQc_PreviousStage);
        Txt_Alert = (TextView) findViewById(R.id.HStrandsQc_AlartStartComp);
        Txt_AlreadyUpdated = (TextView) findViewById(R.id.HStrandsQc_AlreadyUpdated);
        Btn_Update = (Button) findViewById(R.id.HStrandsQc_BtnUpdate);
        Approve = (Button) findViewById(R.id.approve);
        Reject = (Button) findViewById(R.id.reject);
        Remark = (EditText) findViewById(R.id.remark);
        Image = (ImageView) findViewById(R.id.QcStrands_Image);
        Recorder = (Button) findViewById(R.id.Btn_Record);
        TakePhoto = (Button) findViewById(R.id.QcStrands_Photo);
        // All login values share the "EcNo" preferences file; a missing key yields "0", which then
        // becomes the branch code in every query or the server passed to ConnectionClass.CONN.
        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        String name = preferences.getString("EcNo", "0");
        EMPBRAN = preferences.getString("EMPBRAN", "0");
        Server = preferences.getString("Server", "0");
        Department = preferences.getString("EMPSECT", "0");
        Txt_EcNo.setText(name);
        fileService = APIUtils.getFileService();

        // While the label still shows the text "BARCODE", both decision buttons start disabled;
        // this check runs only at creation, and the buttons are public static, so nothing shown
        // here turns them back on.
        if(Barcode.equals("BARCODE"))
        {
            Approve.setEnabled(false);
        }

        if(Barcode.equals("BARCODE"))
        {
            Reject.setEnabled(false);
        }
        // Starts the scanner without a request code, so its outcome never passes through
        // onActivityResult.
        Btn_HollowQcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QCHollowStrands.this, QCHollowStrandsScan.class);
                startActivity(intent);
            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Approve();
            }
        });

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rejection needs a remark, a photo and a recording, checked in that order.
                if (TextUtils.isEmpty(Remark.getText())) {
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();
                } else if (CurrentImagePath == null) {
                    Toast.makeText(QCHollowStrands.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                } else if (AudFileName == null) {
                    Toast.makeText(QCHollowStrands.this, "Record your Audio...", Toast.LENGTH_SHORT).show();
                } else {
                    Reject();
                }
            }
        });
        // With camera permission missing, this tap only asks for it; because the code 15 response
        // is not handled, the user must tap again after granting to reach CaptureImage.
        TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    CaptureImage();
                }
            }
        });
        // Push-to-talk recording: pressing the button starts a new recording and releasing it
        // stops that recording.
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkPermission()) {
                            // The name is the current epoch milliseconds plus ".mp3";
                            // getStorageDir uses it as a temp-file prefix, so a name of
                            // "12345.mp3" yields a file such as "12345.mp3" followed by random
                            // digits and ".mp3".
                            AudFileName = System.currentTimeMillis() + ".mp3";

                            AudioSavePathInDevice = getStorageDir(AudFileName);
                            MediaRecorderReady();

                            try {

                                Toast.makeText(QCHollowStrands.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                // MediaRecorder must be prepared before start. If either step
                                // throws IOException, AudFileName is cleared so Reject will demand
                                // a new recording, although Audiopath below is still set.
                                mediaRecorder.prepare();
                                mediaRecorder.start();


                            } catch (IOException e) {
                                e.printStackTrace();
                                AudFileName = null;
                            }
                            Audiopath = AudioSavePathInDevice;

                        } else {
                            requestPermission();
                        }
                        // Returning true consumes the press, so the button's own touch handling
                        // does not run for it.
                        return true;
                    case MotionEvent.ACTION_UP:
                        try {
                            Log.d("a", "check3");
                            AppLog.logString("Stop");
                            // stop throws a RuntimeException when no valid audio was captured, for
                            // example after a very short press. A null recorder, left when
                            // permission was missing on press, also ends up in the catch below.
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            Toast.makeText(QCHollowStrands.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                            mediaRecorder = null;
                        } catch (RuntimeException stopException) {
                            Toast.makeText(QCHollowStrands.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                            // Releasing and nulling here keeps a failed recorder from leaking and
                            // lets the next press build a fresh one.
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }
                        Log.d("a", "check4");
                        break;
                }
                // Only the press is consumed; for release and every other action the button's
                // default handling still runs.
                return false;
            }
        });


        // First load of pending barcodes for this branch; on any failure the list simply stays
        // empty and the exception is only printed.
        try {
            connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
            } else {
                String query = "Select DISTINCT GRPBARCODE,MOLQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and STRANQCSTATUS = 'N' and  STRANSTATUS = 'Y' and BRANCODE = '" + EMPBRAN + "' ";
                Log.d("query",query);
                Statement stmt = connect.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null) {
                    // A new adapter over the same list is built and set for every row, so after
                    // the loop the last one shows all rows. With zero rows no adapter is ever set
                    // and myAppAdepter stays null, which is why later uses check for null.
                    while (rs.next()) {
                        try {
                            itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE"), rs.getString("MOLQCAUDIO")));
                            myAppAdepter = new MyAppAdepter(itemsArrayList, this);
                            QcHollowList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcHollowList.setAdapter(myAppAdepter);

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
     * Creates an empty temp file in the app's external Pictures directory, named from the given
     * prefix, and returns its absolute path for the recorder to overwrite. If creation fails, the
     * previous CurrentAudioPath, possibly null, is returned instead.
     */
    public String getStorageDir(String AudFileName) {
        // Get the directory for the app's private pictures directory.
        try {
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(externalFilesDir));
            File audiofile = File.createTempFile(
                    AudFileName,  /* prefix */
                    ".mp3",         /* suffix */
                    externalFilesDir      /* directory */
            );
            CurrentAudioPath = audiofile.getAbsolutePath();
            Log.d("psthes",CurrentAudioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CurrentAudioPath;
    }

    /**
     * Creates an empty .jpg temp file and exposes it through FileProvider, then asks a camera app
     * to write the photo into it; onActivityResult reads the result back from CurrentImagePath.
     */
    private void CaptureImage() {
        try {
            // The prefix has one-second resolution; createTempFile adds random digits, so two
            // captures within the same second still get different files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";

            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            // The authority string has to match a FileProvider declared in the app manifest, or
            // getUriForFile throws and the camera never opens.
            Uri imgUri = FileProvider.getUriForFile(QCHollowStrands.this, "com.syvemex.teemageprecastin.provider", image);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grants the camera app read access to the content URI; without a grant it could not
            // open the target file.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a recorder for the microphone. MediaRecorder requires the source, then the output
     * format, then the encoder to be set in this order. The container is 3GPP with AAC at 44100 Hz
     * whatever the file extension says.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.getMaxAmplitude();


    }


    /**
     * Asks for storage and microphone together; their order fixes the indexes read in
     * onRequestPermissionsResult, storage at 0 and recording at 1.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCHollowStrands.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    /**
     * Only reports the outcome as a toast; a press that lacked permission is not retried, so the
     * user has to press the record button again.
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
                        Toast.makeText(QCHollowStrands.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCHollowStrands.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Recording needs both permissions; if either is missing, the touch handler asks for both
     * again.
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
     * Acts on any RESULT_OK without checking requestCode; the camera launch in CaptureImage is the
     * only startActivityForResult call in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent x) {
        super.onActivityResult(requestCode, resultCode, x);

        if (resultCode == RESULT_OK) {
            try {

                // The camera wrote the photo to CurrentImagePath (EXTRA_OUTPUT).
                Bitmap photo = BitmapFactory.decodeFile(CurrentImagePath);
                Image.setImageBitmap(photo);
                Image.setVisibility(View.VISIBLE);

                // Name of the extra JPEG copy, in epoch milliseconds; for example 12345 gives
                // "12345.jpg".
                filename = System.currentTimeMillis() + ".jpg";


                // Reads the bitmap back from the ImageView, which is the photo decoded just above.
                Bitmap bitmap = ((BitmapDrawable) Image.getDrawable()).getBitmap();

                // The copy goes into an "Images" folder at the root of external storage; mkdir
                // does nothing when the folder already exists.
                File sd = Environment.getExternalStorageDirectory();
                String dest_path = sd.getAbsolutePath() + "/Images";
                File dest_file = new File(dest_path);
                dest_file.mkdir();
                File dest = new File(dest_file, filename);

                try {
                    outputStream = new FileOutputStream(dest);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                // Quality 100 re-encodes the photo with the least JPEG loss; imagepath then holds
                // the copy's full path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                imagepath = dest.getPath();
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
        }
    }


    /**
     * Shows a non-cancelable yes/no dialog. On yes it synchronously looks up the scanned barcode's
     * strand and QC status for this branch and picks one of four outcomes; only an open QC starts
     * the background approval.
     */
    private void Approve() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Approve This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    connect = ConnectionClass.CONN(Server);
                    // Cleared before the query so that an empty result, or a failure after this
                    // point, leaves "" and selects the "Scan Valid Barcode" branch.
                    StrandStatus = "";
                    QcStrandSatus = "";

                    String query = "Select TOP 1 STRANSTATUS,STRANQCSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement ps = connect.prepareStatement(query);
                    ps.setString(1, ScannnedBarcode.getText().toString());
                    ps.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();
                    // With TOP 1, only the first matching row decides the outcome even if the
                    // barcode has several rows.
                    if (rs.next()) {

                        StrandStatus = rs.getString("STRANSTATUS");
                        QcStrandSatus = rs.getString("STRANQCSTATUS");
                    }
                    rs.close();
                    ps.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Outcomes in order: no row gives "Scan Valid Barcode"; strand stage 'N' means the
                // earlier stage is pending; 'Y' with QC 'N' approves; QC 'Y' reports the barcode
                // as already updated.
                if (StrandStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");

                } else if (StrandStatus.equals("N")) {
                    Txt_Alert.setText("Hollow Strand Stage Pending..");
                } else if (StrandStatus.equals("Y") && QcStrandSatus.equals("N")) {

                    // This text becomes STRANQCUPDATEDATE, because ApproveValue reads it back from
                    // Txt_CurrentTime.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String DateToStr = simpleDateFormat.format(new Date());
                    Txt_CurrentTime.setText(DateToStr);


                    // The update runs in the background. The alert below appears as soon as the
                    // task is queued; the toast waits for the update to finish.
                    new ApproveValue().execute();
                    Txt_Alert.setText("Qc Hollow Strands Details Updated..");
                    String text = Txt_Alert.getText().toString();
                    SpannableString ss = new SpannableString(text);
                    // Colours characters 26 up to 33 (exclusive) of "Qc Hollow Strands Details
                    // Updated..", which is the word "Updated"; ApproveValue's success handler
                    // later replaces the whole text with "Approved Successfully".
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alert.setText(ss);
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }
                    // content() empties the list and reloads it one second later; the approved
                    // barcode drops out of the reload once ApproveValue has set STRANQCSTATUS to
                    // 'Y'.
                    content();

                } else if (QcStrandSatus.equals("Y")) {
                    Txt_Alert.setText("This Barcode Already Updated..");
                    Txt_Alert.setTextColor(Color.RED);
                }
            }
        });
        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Same confirm and lookup as Approve, but it also reads ELEIDNAME for the SMS. When QC is open
     * it renames and uploads the photo and the recording, and the rejection is written only after
     * the photo upload succeeds.
     */
    private void Reject() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Question");
        builder.setMessage("Do You Want Approve This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    connect = ConnectionClass.CONN(Server);
                    StrandStatus = "";
                    QcStrandSatus = "";

                    String query = "Select TOP 1 STRANSTATUS,STRANQCSTATUS,ELEIDNAME from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                    PreparedStatement ps = connect.prepareStatement(query);
                    ps.setString(1, ScannnedBarcode.getText().toString());
                    ps.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {

                        StrandStatus = rs.getString("STRANSTATUS");
                        QcStrandSatus = rs.getString("STRANQCSTATUS");
                        // Not reset before the lookup, so when no row matches it keeps the value
                        // from an earlier rejection; RejectValue reads it when building the SMS.
                        ELEIDNAME = rs.getString("ELEIDNAME");
                    }
                    rs.close();
                    ps.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                if (StrandStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");

                } else if (StrandStatus.equals("N")) {
                    Txt_Alert.setText("Hollow Strand Stage Pending..");
                } else if (StrandStatus.equals("Y") && QcStrandSatus.equals("N")) {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String DateToStr = simpleDateFormat.format(new Date());
                    Txt_CurrentTime.setText(DateToStr);

                    // The captured file lives in the app's Pictures directory, so rebuilding its
                    // name in that directory finds the same file.
                    File imagefile = new File(CurrentImagePath);
                    Log.d("imgpath5", CurrentImagePath);

                    filename = System.currentTimeMillis() + ".jpg";
                    String dest_file = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File from = new File(dest_file, imagefile.getName());
                    File mpic = new File(dest_file, filename);
                    // Renames the photo to epoch milliseconds plus ".jpg", for example
                    // "JPEG_..._678.jpg" to "12345.jpg"; that name is what the server receives and
                    // what both tables store.
                    from.renameTo(mpic);
                    Rename = mpic.getName();
                    Log.d("imgpath1", from.getName());
                    Log.d("imgpath2", mpic.getName());
                    Log.d("imgpath3", from.getAbsolutePath());
                    Log.d("imgpath4", mpic.getAbsolutePath());

                    // The multipart part is named "file" and carries the renamed file name, so the
                    // server-side name matches the name written to the database.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mpic);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", mpic.getName(), requestFile);

                    // The upload runs asynchronously. Only a successful response starts
                    // RejectValue and deletes the local photo; a non-success response does nothing
                    // at all, and a network failure only shows a toast.
                    Call<FileInfo> request = fileService.upload(body);
                    request.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                new RejectValue().execute();
                                mpic.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowStrands.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", String.valueOf(t.getMessage()));
                        }
                    });
                    // The recording is renamed the same way, and AudFileName takes the new name
                    // before this method returns. RejectValue starts later from the photo callback
                    // and therefore stores this new name.
                    File audioFile = new File(Audiopath);
                    String storageDir = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    File from1 = new File(storageDir, audioFile.getName());
                    AudFileName = System.currentTimeMillis() + ".mp3";
                    File mpic1 = new File(storageDir, AudFileName);
                    from1.renameTo(mpic1);
                    RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), mpic1);
                    MultipartBody.Part body1 = MultipartBody.Part.createFormData("file", mpic1.getName(), requestFile1);
                    // The audio upload runs alongside the photo upload; its result only decides
                    // whether the local file is deleted and never stops the database write.
                    Call<FileInfo> request1 = fileService.uploadAudio(body1);
                    request1.enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                mpic1.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(QCHollowStrands.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", String.valueOf(t.getMessage()));
                        }
                    });

                    // Runs right after the uploads are queued; the reload one second later drops
                    // the barcode only if RejectValue has already set STRANSTATUS to 'N'.
                    content();
                    if (myAppAdepter != null) {
                        myAppAdepter.notifyDataSetChanged();
                    }

                } else if (QcStrandSatus.equals("Y")) {
                    Txt_Alert.setText("This Barcode Already Updated..");
                    Txt_Alert.setTextColor(Color.RED);
                }
            }
        });
        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Merges the refresh, main, search and change-password menus into one action bar and wires
     * search, logout, refresh and change password. Each item is looked up after the menu that
     * holds it has been inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        final MenuItem Logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem itemchange = menu.findItem(R.id.action_changepassword);

        // Search text is applied to the adapter on every keystroke; submitting the query does
        // nothing more.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // There is no adapter until at least one pending row has loaded, so typing is
                // ignored until then.
                if (myAppAdepter != null) {
                    myAppAdepter.getFilter().filter(newText);
                }
                return false;
            }
        });


        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens the login screen with NEW_TASK and CLEAR_TOP and finishes this activity,
                // so back does not return here.
                Intent login = new Intent(QCHollowStrands.this, LogInClass.class);
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finish();
                return false;
            }
        });

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Refreshes by finishing and restarting this activity with both transitions set to
                // none; onCreate runs again, so the list reloads and the barcode label returns to
                // its layout text.
                Intent refresh = new Intent(QCHollowStrands.this, QCHollowStrands.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(refresh);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        itemchange.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent login = new Intent(QCHollowStrands.this, ChangePassword.class);
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finish();
                return false;
            }
        });
      return super.onCreateOptionsMenu(menu);
    }

    /**
     * Empties the shared list at once, then reloads it one second later through refresh.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * new Handler() binds to the calling thread's looper, the main thread here, so the delayed
     * query and the adapter updates run on the UI thread after the given delay.
     */
    private void refresh(int milisecond) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same pending-barcode query as the first load in Views, filtered by the
                        // same four conditions.
                        String query = "Select DISTINCT GRPBARCODE,MOLQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and STRANQCSTATUS = 'N' and  STRANSTATUS = 'Y'  and BRANCODE = '" + EMPBRAN + "' ";
                        Statement stmt = connect.createStatement();

                        ResultSet rs = stmt.executeQuery(query);
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    itemsArrayList.add(new ProdListView(rs.getString("GRPBARCODE"), rs.getString("MOLQCAUDIO")));
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowStrands.this);
                                    QcHollowList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcHollowList.setAdapter(myAppAdepter);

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
        }, milisecond);
    }


    /**
     * Writes a rejection in the background. onPreExecute copies the barcode and remark on the UI
     * thread; doInBackground inserts the QCREJECT row, reopens the element in DESIGNING and texts
     * the branch QC number; onPostExecute clears the capture state.
     */
    private class RejectValue extends AsyncTask<String, Void, String> {
        String SCANBARCODE;
        String REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SCANBARCODE = ScannnedBarcode.getText().toString();
            REMARKS = Remark.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("a", "Reject");

                Connection connect = ConnectionClass.CONN(Server);

                if (connect == null) {
                    Success = false;
                    Log.d("a", "Reject");
                    return "Connection Failed";
                } else {
                    Log.d("a", "Reject");
                    // STATUS '1' and DELETED 'N' are fixed. The remark fills both REMARKS and
                    // REMARKSINTAMIL, the user number fills ECNO and ADDUSER, and ADDDATE is the
                    // text Reject put in Txt_CurrentTime.
                    String REJQUERY = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE," +
                            "IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) VALUES (? , '1' , ?" +
                            " , ? , ? , ? , " +
                            "? , ? , ? , ? , 'N' , ?)";

                    Log.d("query", REJQUERY);

                    PreparedStatement insert = connect.prepareStatement(REJQUERY);
                    // the free-text remark is bound as a parameter
                    insert.setString(1, Txt_EcNo.getText().toString());
                    insert.setString(2, REMARKS);
                    insert.setString(3, REMARKS);
                    insert.setString(4, Txt_EcNo.getText().toString());
                    insert.setString(5, Txt_CurrentTime.getText().toString());
                    insert.setString(6, SCANBARCODE.toString().trim());
                    insert.setString(7, EMPBRAN);
                    // String.valueOf turns a null name into the text "null" rather than SQL NULL.
                    insert.setString(8, String.valueOf(filename));
                    insert.setString(9, String.valueOf(AudFileName));
                    // The department code from EMPSECT is prefixed, so a code of 3 is stored as
                    // "Strands Dept 3".
                    insert.setString(10, "Strands Dept " + Department);
                    insert.executeUpdate();
                    insert.close();

                    // REMARKS += appends rather than replaces, so existing "crack" plus a new
                    // remark "chip" becomes "crack@chip". Setting STRANSTATUS to 'N' removes the
                    // barcode from the pending list. The match is on GRPBARCODE alone, with no
                    // branch filter.
                    String UpdateQuery = "UPDATE DESIGNING SET STRANSTATUS='N',REMARKS += ? , STRANQCIMAGE = ? , " +
                            "STRANQCAUDIO = ? WHERE GRPBARCODE = ?";
                    Log.d("query", UpdateQuery);
                    PreparedStatement insert1 = connect.prepareStatement(UpdateQuery);
                    insert1.setString(1, "@" + REMARKS);
                    insert1.setString(2, String.valueOf(Rename));
                    insert1.setString(3, String.valueOf(AudFileName));
                    insert1.setString(4, SCANBARCODE.toString().trim());
                    insert1.executeUpdate();
                    insert1.close();
                    SendSms sendSms = new SendSms();
                    // Only the first row with SECCODE 14 is read; branch codes 1, 3, 4, 5 and 6
                    // each select a column, and any other branch keeps the fallback number.
                    String requestQuery = "select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=14";
                    Statement statement1 = connect.createStatement();
                    ResultSet resultSet = statement1.executeQuery(requestQuery);
                    // fallback number when no branch-specific number is found
                    String mobile = "9000000000";
                    // The text names the element from ELEIDNAME, the barcode and the rejecting
                    // user's number.
                    String msg = "Dear Production Dept, Strands QC, Element :" + ELEIDNAME +
                            ", " + SCANBARCODE + " Rejected By ECNO:" + Txt_EcNo.getText() + ", for Damaged - SampleWorks.";

                    // The SMS is sent whenever the query returns a result set, even when it has no
                    // row, in which case the fallback number is used.
                    if (resultSet != null) {
                        if (resultSet.next()) {
                            try {
                                if (EMPBRAN.equals("1")) {
                                    mobile = resultSet.getString("HOQCMOBNO");
                                } else if (EMPBRAN.equals("3")) {
                                    mobile = resultSet.getString("OPMQCMOBNO");
                                } else if (EMPBRAN.equals("4")) {
                                    mobile = resultSet.getString("CHNQCMOBNO");
                                } else if (EMPBRAN.equals("5")) {
                                    mobile = resultSet.getString("TUTQCMOBNO");
                                } else if (EMPBRAN.equals("6")) {
                                    mobile = resultSet.getString("HYDQCMOBNO");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("mobileno", mobile);
                        Log.d("branch", EMPBRAN);
                        sendSms.SendOnlineSms(mobile, msg);
                    }
                    statement1.close();
                    connect.close();

                }
                // onPostExecute keys on this exact text.
                return "Rejected Successfully";
            } catch (Exception ex) {
                // Any exception message becomes the task's result; it does not equal the success
                // text, so it is shown as the alert instead.
                return "" + ex.getMessage().toString();
            }

        }

        /**
         * On success it clears the barcode, remark and all capture fields and hides the photo, so
         * a further rejection needs a fresh remark, photo and recording; the success text is
         * reworded before it is shown.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("Rejected Successfully")) {
                ScannnedBarcode.setText("");
                Remark.setText("");
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }
                filename = null;
                AudFileName = null;
                Audiopath = null;
                CurrentImagePath = null;
                Image.setVisibility(View.GONE);
                s = "Successfully Rejected";

            }
            // On failure this alert shows the error the task returned.
            Txt_Alert.setText(s);
            Txt_Alert.setTextColor(Color.BLUE);

        }
    }

    /**
     * Marks QC done in the background for the barcode captured in onPreExecute, recording the user
     * number and the time text that Approve placed in Txt_CurrentTime.
     */
    private class ApproveValue extends AsyncTask<String, Void, String> {
        String SCANBARCODE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SCANBARCODE = ScannnedBarcode.getText().toString();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("a", "Approved");
                Connection connect = ConnectionClass.CONN(Server);


                if (connect == null) {
                    Success = false;
                    Log.d("a", "Approved1");
                    return "Connection Failed";

                } else {

                    Log.d("a", "Approved2");
                    // Sets STRANQCSTATUS to 'Y', which removes the barcode from the pending query;
                    // it matches on GRPBARCODE alone, with no branch filter.
                    String moldupdate = "UPDATE  [DESIGNING] SET  [STRANQCSTATUS] = 'Y', [STRANQCUPDATEUSER] = ?, " +
                            "[STRANQCUPDATEDATE] = ? WHERE GRPBARCODE = ?";
                    Log.d("a", moldupdate);

                    PreparedStatement insert1 = connect.prepareStatement(moldupdate);
                    insert1.setString(1, Txt_EcNo.getText().toString());
                    insert1.setString(2, Txt_CurrentTime.getText().toString());
                    insert1.setString(3, SCANBARCODE.toString().trim());
                    insert1.executeUpdate();
                    insert1.close();
                    connect.close();

                }
                return "Approved Successfully";
            } catch (Exception ex) {
                return "" + ex.getMessage().toString();
            }

        }

        /**
         * Only the exact success text clears the barcode label and shows the blue confirmation;
         * any other result, including "Connection Failed", is shown as returned.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("Approved Successfully")) {
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                ScannnedBarcode.setText("");
                Txt_Alert.setTextColor(Color.BLUE);
                Txt_Alert.setText("Approved Successfully");
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }

            } else {
                Txt_Alert.setText(s);
            }

        }
    }

    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BARCODEVALUE = ScannnedBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                connect = ConnectionClass.CONN(Server);
                String moldupdate = "UPDATE  [DESIGNING] SET  [STRANQCSTATUS] = 'Y', [STRANQCUPDATEUSER] = ?, " +
                        "[STRANQCUPDATEDATE] = ? WHERE GRPBARCODE = ?";
                PreparedStatement insert1 = connect.prepareStatement(moldupdate);
                insert1.setString(1, Txt_EcNo.getText().toString());
                insert1.setString(2, Txt_CurrentTime.getText().toString());
                insert1.setString(3, BARCODEVALUE.toString().trim());
                insert1.executeUpdate();
                insert1.close();
                return "Updated";
            } catch (SQLException e) {
                e.printStackTrace();
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            s.equals("Updated");
        }
    }

    /**
     * List adapter over the pending barcodes. Its DESIGNING list is what getCount and getView
     * read, and the filter swaps it for subsets of the full list; a tap on a row plays that
     * barcode's mould audio from the server.
     */
    public class MyAppAdepter extends BaseAdapter {
        public Context context;
        public List<ProdListView> DESIGNING;
        LayoutInflater inflater;
        ArrayList<ProdListView> arrayList;


        /**
         * DESIGNING is the passed list itself, not a copy, so clearing or filling itemsArrayList
         * changes what the adapter shows; arrayList is a separate snapshot copy.
         */
        private MyAppAdepter(List<ProdListView> designlist, Context acontext) {
            this.DESIGNING = designlist;
            context = acontext;
            this.arrayList = new ArrayList<ProdListView>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
         * Builds a fresh row on each call, showing only the barcode, centred in black; the rack
         * and element views are filled but hidden.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            rowView = getLayoutInflater().inflate(R.layout.qchollowstrandslist, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.Barcode = (TextView) rowView.findViewById(R.id.QcHollowStrandsGrbBarcode);
            viewHolder.QcHollowRackName = (TextView) rowView.findViewById(R.id.QcHollowRackName);
            viewHolder.HollowElement = (TextView) rowView.findViewById(R.id.HollowElement);
            viewHolder.QcHollowRackName.setVisibility(View.GONE);
            viewHolder.HollowElement.setVisibility(View.GONE);
            viewHolder.Barcode.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            rowView.setTag(viewHolder);

            viewHolder.Barcode.setText("" + DESIGNING.get(position).getGrbBarcode());
            viewHolder.QcHollowRackName.setText("" + DESIGNING.get(position).getMouldAudio());

            String QcHollowBarcode = "" + DESIGNING.get(position).getGrbBarcode();
            viewHolder.Barcode.setTextColor(Color.BLACK);
            String Audio = DESIGNING.get(position).getMouldAudio();

            // A tap with no audio name only toasts the barcode. Otherwise it streams BASE_URL +
            // "UserAudio/" + the name, so "a.mp3" becomes BASE_URL followed by "UserAudio/a.mp3";
            // prepare blocks until the stream is ready, and the player is released on completion
            // or on IOException.
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("barcode", "" + DESIGNING.get(position).getGrbBarcode());
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        if (Audio == null) {
                            mp.release();
                            Toast.makeText(QCHollowStrands.this, " Barcode:" + DESIGNING.get(position).getGrbBarcode(), Toast.LENGTH_LONG).show();

                        } else {
                            String finalrecording = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getMouldAudio();
                            Toast.makeText(QCHollowStrands.this, finalrecording, Toast.LENGTH_SHORT).show();
                            Log.d("UrlLink", finalrecording);
                            mp.setDataSource("" + finalrecording);
                            mp.prepare();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();
                            Toast.makeText(context, "Recording Playing " + " and Your Barcode:" +
                                            DESIGNING.get(position).getGrbBarcode(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mp.release();
                    }
                }
            });

            try {
                connect = ConnectionClass.CONN(Server);

                String query = "Select MOLSTATUS from DESIGNING where GRPBARCODE=? and BRANCODE = ?";
                PreparedStatement ps = connect.prepareStatement(query);
                ps.setString(1, QcHollowBarcode);
                ps.setString(2, EMPBRAN);
                Log.e("query", query);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {

                    rs.getString("MOLSTATUS");
                }
                rs.close();
                ps.close();
                connect.close();
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }

            return rowView;

        }


        /**
         * Holder attached to each row as its tag; getView fills only Barcode, QcHollowRackName and
         * HollowElement.
         */
        public class ViewHolder {
            TextView Barcode;
            TextView MoldStatus;
            TextView EndDate;
            TextView QcHollowRackName;
            TextView HollowElement;
        }


        /**
         * Matches case-insensitively on any part of the barcode, always starting from the full
         * itemsArrayList, so "ab" keeps "XAB12" and deleting characters widens the result again.
         * An empty query returns the full list itself.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    FilterResults result = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<ProdListView> filterList = new ArrayList<>();
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if ((itemsArrayList.get(i).getGrbBarcode()).toUpperCase()
                                    .contains(constraint.toString().toUpperCase())) {
                                // Filtered rows are the items themselves, so they keep their audio.
                                filterList.add(itemsArrayList.get(i));
                            }
                        }
                        result.count = filterList.size();
                        result.values = filterList;
                    } else {
                        result.count = itemsArrayList.size();
                        result.values = itemsArrayList;
                    }
                    return result;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the adapter's list for the filter result; after an empty query it
                    // points at itemsArrayList again, so later reloads show through.
                    DESIGNING = (ArrayList<ProdListView>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        public Locale getfilter() {
            return null;
        }
    }
}
