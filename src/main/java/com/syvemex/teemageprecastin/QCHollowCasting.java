/*
 * Runs the QC check screen for hollow-cast elements. On start it lists the branch's DESIGNING rows
 * that are cast but not yet QC-checked, and the user approves or rejects the barcode shown in
 * ScannedBarcode. Approve confirms in a dialog and re-reads the barcode's stage flags; when
 * casting is done and QC is pending, it runs Addvalue to set a demould time and mark QC done.
 * Reject needs a remark, a camera photo and a press-and-hold recording. After the same stage check
 * it renames and uploads both files through FileService, and a successful photo upload starts
 * RejectValue, which records the rejection and texts the branch's QC number. Both background tasks
 * clear the form and reload the shared list through content().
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

public class QCHollowCasting extends AppCompatActivity {
    ListView QcHollowCastingList;
    TextView Txt_UpdatedTime, Txt_CurrentTime, Txt_DemoulTime, Txt_DeptCode, Txt_EcNo, Txt_Previoustage, Txt_Alert, Txt_AlreadyUpdated;
    Spinner SelectHours;
    /**
     * Static, so the barcode text is shared by every instance of this activity and can be set from
     * other classes; Views reads it once at start to decide which buttons stay enabled.
     */
    public static TextView ScannedBarcode;
    /**
     * Static like ScannedBarcode; Views disables Approve, Reject, Recorder and Photo when the
     * barcode text at start reads BARCODE.
     */
    public static Button Btn_Update, Approve, Reject, Recorder, Photo;
    Button Btn_HollowCastingQcScan;
    public String Barcode,Timing;
    /**
     * One ConnectionClass serves every query here; each use opens a connection with CONN(Server)
     * and closes it at the end of that query or task.
     */
    ConnectionClass con = new ConnectionClass();
    Connection connect;
    String EMPBRAN,Department;
    /**
     * CastStatus, QcCastStatus, MOLQCSTATUS and ELEIDNAME are filled by the single-row lookup in
     * Approve or Reject and read right after it; ELEIDNAME is later put into the rejection SMS
     * text.
     */
    String Server, CastStatus, QcCastStatus, MOLQCSTATUS, Txt_CastEndDate, CASTQCUPDATEDATE,STRANQCSTATUS,ELEIDNAME,TxtCastBarcode;
    private boolean Success = false;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    private MyAppAdepter myAppAdepter;
    private CountDownTimer mCountDownTimer;
    /**
     * Request code for the camera intent; onActivityResult compares it only on non-OK results, to
     * forget the prepared photo path.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * Request code for the storage and microphone permission pair, the only request code
     * onRequestPermissionsResult handles.
     */
    public static final int RequestPermissionCode = 1;
    MediaRecorder mediaRecorder;
    TextView TABLE;
    EditText Remark;
    ImageView Image;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    OutputStream outputStream;
    File storageDir;
    /**
     * Evidence for a rejection: CurrentImagePath is the camera's temp file, Audiopath the
     * recording's temp file, AudFileName the recording's name. filename first names the /Images
     * copy, then Reject sets it and Rename to the photo's upload name. Reject's click check reads
     * CurrentImagePath and AudFileName, and RejectValue clears them after a successful reject.
     */
    String filename,CurrentImagePath,imagepath,Audiopath,CurrentAudioPath,AudFileName,Rename;
    Random random;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    MediaPlayer mediaPlayer;
    String AudioSavePathInDevice = null;
    FileService fileService;

    /**
     * Backing list of pending rows; each adapter is built on this same list and the search filter
     * always reads from it, so clearing it in content() empties what an unfiltered adapter shows.
     */
    private ArrayList<fablistview2> itemsArrayList = new ArrayList<fablistview2>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qchollowcasting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views needs the layout set above, since it looks up every widget, loads the list and
        // attaches all listeners.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    /**
     * Looks up the widgets, reads the login values from SharedPreferences, loads the pending list
     * on the calling thread, then attaches the click and touch handlers that drive approve,
     * reject, photo and recording.
     */
    private void Views() {
        Btn_HollowCastingQcScan = findViewById(R.id.Btn_HollowCastingQCScan);
        QcHollowCastingList = findViewById(R.id.QCHollowCastingUpdateList);
        Txt_UpdatedTime = findViewById(R.id.HQcCast_TxtUpdatedTime);
        Txt_CurrentTime = findViewById(R.id.HQcCast_TxtCurrentTime);
        Txt_DemoulTime = findViewById(R.id.HQcCast_TxtDemouldTime);
        Txt_DeptCode = findViewById(R.id.QcHCasting_ListDeptCode);
        Txt_EcNo = findViewById(R.id.HQcCast_TxtEcNo);
        Txt_Previoustage = findViewById(R.id.QcHCasting_TxtPreviousStage);
        Txt_Alert = findViewById(R.id.QcHCasting_TxtAlert);
        Txt_AlreadyUpdated = findViewById(R.id.QcHCasting_TxtAlreadyUpdated);
        SelectHours = findViewById(R.id.Spinner_HollowQcCastRemark);
        ScannedBarcode = findViewById(R.id.QcHCasting_TxtBarcode);
        // Read once here; later changes to the barcode text do not re-enable the buttons this
        // method disables below.
        Barcode = ScannedBarcode.getText().toString();
        Btn_Update = findViewById(R.id.QcHCasting_BtnUpdated);
        Approve = findViewById(R.id.approve);
        Reject = findViewById(R.id.reject);
        Remark = findViewById(R.id.finremark);
        Recorder = findViewById(R.id.Btn_Record);
        Image = findViewById(R.id.QcFin_Image);
        Photo = findViewById(R.id.QcFin_Photo);
        TABLE = findViewById(R.id.TABLE);


        // Spinner choices come from the RemarkType array; Approve's click check treats position 0
        // as no choice, and Addvalue uses the chosen text as an hour count.
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.RemarkType,
                        android.R.layout.simple_spinner_item);

// Layout to use when the list of choices appear
        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Set Adapter to Spinner
        SelectHours.setAdapter(staticAdapter);

        // Values stored at login in the EcNo preferences file; each falls back to "0" when
        // missing, so without a login the queries use branch "0" and CONN gets server "0".
        SharedPreferences prefs = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String ECno = prefs.getString("EcNo", "0");
        EMPBRAN = prefs.getString("EMPBRAN", "0");
        Server = prefs.getString("Server", "0");
        Department = prefs.getString("EMPSECT", "0");
        // Both views show the EC number; Txt_EcNo's text later becomes the QC user in Addvalue and
        // the ECNO and ADDUSER in RejectValue.
        Txt_DeptCode.setText(ECno);
        Txt_EcNo.setText(ECno);

        fileService = APIUtils.getFileService();

        // Four checks on one condition: while the barcode text is BARCODE, approving, rejecting,
        // recording and photographing are turned off.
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
            Photo.setEnabled(false);
        }


        try {
            // Runs on the main thread, so the screen waits for this connection and query before it
            // shows.
            connect = con.CONN(Server);        // Connect to database
            if (connect == null) {
                Success = false;
                Toast.makeText(getApplicationContext(), "Error:Connection Failed", Toast.LENGTH_SHORT).show();
            } else {
                // Rows of this branch that are hollow, already cast and not yet QC-checked;
                // DISTINCT drops repeated identical rows across the six columns.
                String query = "Select DISTINCT GRPBARCODE,QCTIME,CASTUPDATEENDDT,DEMOULDTIMESTATUS,TABLEALLOCATENAME,INVBCREQQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTQCSTATUS = 'N' and CASTSTATUS = 'Y' and BRANCODE = '" + EMPBRAN + "'   ";
                Statement statement = connect.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                if (resultSet != null) {
                    while (resultSet.next()) {
                        try {


                            // TABLE ends up showing the last row's table name, since each row
                            // overwrites it.
                            itemsArrayList.add(new fablistview2(resultSet.getString("GRPBARCODE"),resultSet.getString("QCTIME"),resultSet.getString("CASTUPDATEENDDT"),resultSet.getString("DEMOULDTIMESTATUS"),resultSet.getString("INVBCREQQCAUDIO")));
                            TABLE.setText(resultSet.getString("TABLEALLOCATENAME"));

                            // A new adapter is built and attached for every row, and the last one
                            // covers the whole list. With no rows no adapter is set and
                            // myAppAdepter stays null, which the search and reload paths check
                            // for.
                            myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowCasting.this);
                            QcHollowCastingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            QcHollowCastingList.setAdapter(myAppAdepter);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // Set true even when the query returns zero rows; only a null result set
                    // counts as a failure here.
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

        Btn_HollowCastingQcScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(QCHollowCasting.this, QCHollowCastingScan.class);
                startActivity(in);
            }
        });

        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 counts as no choice; the error is set on the spinner's shown view,
                // whose cast to TextView holds because the items use simple_spinner_item.
                if (SelectHours.getSelectedItemPosition() == 0) {
                    SelectHours.requestFocus();
                    ((TextView) SelectHours.getSelectedView()).setError("Select..");
                }
                else {
                    Approve();
                }
            }
        });

        Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera permission is requested with code 15, which onRequestPermissionsResult
                // does not act on, so after granting the user taps Photo again to open the camera.
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            15);

                } else {
                    CaptureImage();
                }
            }
        });

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first miss: remark text, then a captured
                // photo path, then a recording name; only when all three exist does the
                // confirmation open.
                if (TextUtils.isEmpty(Remark.getText())){
                    Remark.setError("Enter The Remark");
                    Remark.requestFocus();

                }
                else if (CurrentImagePath == null){
                    Toast.makeText(QCHollowCasting.this, "Pick the Image...", Toast.LENGTH_SHORT).show();
                }
                else if (AudFileName == null){

                    Toast.makeText(QCHollowCasting.this, "Record your Audio...", Toast.LENGTH_SHORT).show();

                }
                else {
                    Reject();
                }
            }
        });


        // Press and hold to record: ACTION_DOWN creates a file and starts a recorder, ACTION_UP
        // stops and releases it; other actions return false.
        Recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean varReturn = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (checkPermission()) {

                            // A fresh name per press, the millisecond clock followed by .mp3; it
                            // is only the prefix of the temp file getStorageDir creates, and
                            // Reject later renames that file again.
                            AudFileName = (System.currentTimeMillis()+".mp3");
                            AudioSavePathInDevice = getStorageDir(AudFileName);
                            MediaRecorderReady();

                            try {
                                Toast.makeText(QCHollowCasting.this, "Start Recording", Toast.LENGTH_SHORT).show();
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                AudFileName = null;
                            }

                            // Audiopath keeps the temp file's full path, which Reject uses to find
                            // and rename the recording.
                            Audiopath = AudioSavePathInDevice;

                        } else {

                            requestPermission();
                        }
                        // Returning true for the down event, even without permission, is what
                        // makes the view deliver the matching ACTION_UP to this listener.
                        varReturn = true;
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        Log.d("a", "check3");
                        AppLog.logString("Stop");
                        // stop() throws a RuntimeException when nothing is recording, including a
                        // NullPointerException when mediaRecorder is null after a denied
                        // permission; the finally block still releases any recorder so the next
                        // press starts with a new one.
                        try {
                            mediaRecorder.stop();
                            Toast.makeText(QCHollowCasting.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                        }
                        catch (RuntimeException stopException){
                            Toast.makeText(QCHollowCasting.this, "Pls Start Recording", Toast.LENGTH_SHORT).show();
                        }
                        finally {
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                        }

                        varReturn = false;
                        Log.d("a", "check4");
                        break;
                }
                return varReturn;

            }
        });
    }

    /**
     * Creates an empty temp file in the app's external Pictures folder. File.createTempFile puts
     * random digits between prefix and suffix, so a prefix N gives a file named N, then digits,
     * then .mp3. Returns that path, or the previous CurrentAudioPath if creation throws.
     */
    public String getStorageDir(String RandomAudioFileName) {
        try {
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(RandomAudioFileName, ".mp3", storageDir);
            CurrentAudioPath = image.getAbsolutePath();
            Log.d("psthes", CurrentAudioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CurrentAudioPath;
    }

    /**
     * Creates the target file first, then hands the camera app a FileProvider uri for it through
     * EXTRA_OUTPUT, so the full-size photo is written to CurrentImagePath and onActivityResult
     * reads it from there. The authority string has to match the provider the app declares.
     */
    private void CaptureImage() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("path", String.valueOf(storageDir));
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            CurrentImagePath = image.getAbsolutePath();
            Log.d("imgpath", CurrentImagePath);
            Uri imageUri = FileProvider.getUriForFile(this, "com.syvemex.teemageprecastin.provider", image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Any exception from file creation or the uri lookup is only logged, and
            // CurrentImagePath may then already point at a file the camera never wrote.
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MediaRecorder needs this order: audio source, then output format, then output file and
     * encoder, all before prepare() is called in the touch handler. The file path comes from
     * AudioSavePathInDevice, so it has to be set first.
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
     * Asks for storage and microphone together, so their results arrive at index 0 and 1 in that
     * order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(QCHollowCasting.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Index 0 is storage and index 1 microphone, matching requestPermission's array;
                // the result only shows a toast, and recording starts on the next press.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(QCHollowCasting.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QCHollowCasting.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Recording starts only when both storage and microphone are granted; either missing sends the
     * touch handler to requestPermission instead.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The preview and the copy under /Images are built from the photo the camera wrote to
     * CurrentImagePath, and any exception here is only logged. A cancelled capture clears that path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // The preview is decoded from the camera's file, and the bitmap is then taken back
                // out of the ImageView to write the copy.
                Bitmap b = BitmapFactory.decodeFile(CurrentImagePath);
                Image.setImageBitmap(b);
                filename = (System.currentTimeMillis()+".jpg");
                Bitmap bitmap = ((BitmapDrawable) Image.getDrawable()).getBitmap();
                // The copy goes to an Images folder on shared external storage under a millisecond
                // name, as JPEG at quality 100; mkdir does nothing when the folder already exists.
                File sdCardDirectory = Environment.getExternalStorageDirectory();
                File image = new File(sdCardDirectory.getAbsolutePath() + "/Images");
                image.mkdir();
                File imageFile = new File(image, filename);
                try {
                    outputStream = new FileOutputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                imagepath = imageFile.getPath();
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
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            CurrentImagePath = null;
        }
    }


    /**
     * Empties the shared list at once and queues a reload one second later; callers run
     * notifyDataSetChanged right after, which redraws the emptied list until the reload attaches a
     * new adapter.
     */
    public void content() {
        itemsArrayList.clear();
        refresh(1000);
    }

    /**
     * The Handler is tied to the calling thread's looper, so when called from onPostExecute the
     * delayed reload, including its database query, runs on the main thread.
     */
    private void refresh(int milliSecond) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    connect = con.CONN(Server);        // Connect to database
                    if (connect == null) {
                        Success = false;
                    } else {
                        // Same filter as the first load in Views: hollow, cast, QC pending, this
                        // branch.
                        String query = "Select DISTINCT GRPBARCODE,QCTIME,CASTUPDATEENDDT,DEMOULDTIMESTATUS,TABLEALLOCATENAME,INVBCREQQCAUDIO from DESIGNING WHERE HOLLOWTYPE = 'Y' and CASTQCSTATUS = 'N' and CASTSTATUS = 'Y' and BRANCODE = '" + EMPBRAN + "' ";
                        Statement statement = connect.createStatement();
                        ResultSet resultSet = statement.executeQuery(query);
                        if (resultSet != null) {
                            while (resultSet.next()) {

                                try {

                                    itemsArrayList.add(new fablistview2(resultSet.getString("GRPBARCODE"),resultSet.getString("QCTIME"),resultSet.getString("CASTUPDATEENDDT"),resultSet.getString("DEMOULDTIMESTATUS"),resultSet.getString("INVBCREQQCAUDIO")));
                                    TABLE.setText(resultSet.getString("TABLEALLOCATENAME"));

                                    // As in Views, the adapter is rebuilt and reattached per row,
                                    // and a reload with no rows leaves the previous adapter in
                                    // place over the emptied list.
                                    myAppAdepter = new MyAppAdepter(itemsArrayList, QCHollowCasting.this);
                                    QcHollowCastingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                    QcHollowCastingList.setAdapter(myAppAdepter);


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
        }, milliSecond);
    }

    /**
     * Asks for confirmation; on yes it re-reads the scanned barcode's stage flags on the main
     * thread and picks exactly one outcome message or the update.
     */
    private void Approve() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    connect = con.CONN(Server);        // Connect to database
                    // Reset before the lookup so a barcode with no matching row ends in the Scan
                    // Valid Barcode branch.
                    CastStatus = "";
                    QcCastStatus = "";
                    // TOP 1 takes a single row when the barcode has several rows in the branch.
                    String query = "Select TOP 1 CASTSTATUS,CASTQCSTATUS,MOLQCSTATUS,TABLEALLOCATENAME from DESIGNING where GRPBARCODE=?  and BRANCODE = ?";
                    PreparedStatement ps = connect.prepareStatement(query);
                    ps.setString(1, ScannedBarcode.getText().toString());
                    ps.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();

                    if (rs.next()) {
                        CastStatus = rs.getString("CASTSTATUS");
                        QcCastStatus = rs.getString("CASTQCSTATUS");
                        MOLQCSTATUS = rs.getString("MOLQCSTATUS");
                        // TABLE takes this barcode's table name, which Addvalue reads in
                        // onPreExecute to pick the MASTER_TABLE row to update.
                        TABLE.setText(rs.getString("TABLEALLOCATENAME"));
                    }
                    rs.close();
                    ps.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // Checks are ordered: unknown barcode, casting not done, moulding QC not done, QC
                // pending which runs the update, then QC already done. For example CASTSTATUS Y,
                // MOLQCSTATUS Y and CASTQCSTATUS N reach the update.
                if (CastStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");
                } else if (CastStatus.equals("N")) {
                    Txt_Alert.setText("Hollow Casting Stage Pending ..");
                } else if (MOLQCSTATUS.equals("N")) {
                    Txt_Alert.setText("Hollow Moulding Stage Pending ..");
                } else if (CastStatus.equals("Y") && QcCastStatus.equals("N")) {

                    // This exact text, with its double and trailing spaces, becomes
                    // CASTQCUPDATEDATE in Addvalue.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String currentDateTimeString = sdf.format(new Date());
                    Txt_CurrentTime.setText(currentDateTimeString);

                    // Addvalue runs in the background. The alert text below appears before the
                    // update finishes; the toast and the list reload wait for its result.
                    new QCHollowCasting.Addvalue().execute("");
                    Txt_Alert.setText("Casting Checking Details Updated");

                    String s = Txt_Alert.getText().toString();
                    Spannable spanRange = new SpannableString(s);
                    // Characters 25 to 32 of "Casting Checking Details Updated" are the word
                    // Updated, so only it turns blue; changing the message means changing these
                    // offsets.
                    spanRange.setSpan(new ForegroundColorSpan(Color.BLUE), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Txt_Alert.setText(spanRange);

                } else if (QcCastStatus.equals("Y")) {
                    Txt_Alert.setText("This Barcode Already Updated..");
                    Txt_Alert.setTextColor(Color.RED);

                }

            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same confirmation and stage check as Approve, but the lookup also fetches ELEIDNAME for the
     * SMS, and the update branch renames and uploads the photo and recording instead of running
     * the update directly.
     */
    private void Reject() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("Question");
        builder.setMessage("Do You Want Update This Details..?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    connect = con.CONN(Server);
                    CastStatus = "";
                    QcCastStatus = "";
                    String query = "Select TOP 1 CASTSTATUS,CASTQCSTATUS,MOLQCSTATUS,ELEIDNAME from DESIGNING where GRPBARCODE=?  and BRANCODE = ?";
                    PreparedStatement ps = connect.prepareStatement(query);
                    ps.setString(1, ScannedBarcode.getText().toString());
                    ps.setString(2, EMPBRAN);
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();

                    if (rs.next()) {
                        CastStatus = rs.getString("CASTSTATUS");
                        QcCastStatus = rs.getString("CASTQCSTATUS");
                        MOLQCSTATUS = rs.getString("MOLQCSTATUS");
                        ELEIDNAME = rs.getString("ELEIDNAME");
                    }
                    rs.close();
                    ps.close();
                    connect.close();
                } catch (SQLException e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                if (CastStatus.equals("")) {
                    Txt_Alert.setText("Scan Valid Barcode");
                } else if (CastStatus.equals("N")) {
                    Txt_Alert.setText("Hollow Casting Stage Pending ..");
                } else if (MOLQCSTATUS.equals("N")) {
                    Txt_Alert.setText("Hollow Moulding Stage Pending ..");
                } else if (CastStatus.equals("Y") && QcCastStatus.equals("N")) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                    String currentDateTimeString = sdf.format(new Date());
                    Txt_CurrentTime.setText(currentDateTimeString);

                    // The photo is renamed inside the Pictures folder to a millisecond .jpg name;
                    // Rename and filename both hold that new name, which RejectValue stores as
                    // CASTQCIMAGE and IMAGEPATH.
                    File imgpath = new File(CurrentImagePath);
                    Log.d("imgpath5",CurrentImagePath);

                    filename = (System.currentTimeMillis()+".jpg");

                    File Internal = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File From = new File(String.valueOf(Internal), imgpath.getName());
                    File To = new File(String.valueOf(Internal),filename);
                    From.renameTo(To);
                    Rename = To.getName();
                    Log.d("imgpath1",From.getName());
                    Log.d("imgpath2",To.getName());
                    Log.d("imgpath3",From.getAbsolutePath());
                    Log.d("imgpath4",To.getAbsolutePath());


                    // Sent as one multipart part named file, carrying the new file name.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), To);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", To.getName(), requestFile);


                    // Only a successful photo upload starts RejectValue and deletes the local
                    // copy; a failed photo upload leaves the rejection unwritten, while the audio
                    // upload below never affects it.
                    fileService.upload(body).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {

                            if (response.isSuccessful()) {
                                new RejectValue().execute();
                                To.delete();
                            }

                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(com.syvemex.teemageprecastin.QCHollowCasting.this, "ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("a", t.getMessage());

                        }
                    });

                    // The recording is renamed the same way and AudFileName takes the new name.
                    // Retrofit delivers the photo callback later on the main thread, after this
                    // method returns, so RejectValue stores this renamed AudFileName.
                    File Audfile = new File(Audiopath);

                    Internal = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    From = new File(String.valueOf(Internal), Audfile.getName());
                    AudFileName = (System.currentTimeMillis()+".mp3");
                    File AudTo = new File(String.valueOf(Internal), AudFileName);
                    From.renameTo(AudTo);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), AudTo);
                    MultipartBody.Part Audbody = MultipartBody.Part.createFormData("file", AudTo.getName(), requestBody);

                    // The audio goes to its own endpoint; success only deletes the local file, and
                    // failure only shows a toast.
                    fileService.uploadAudio(Audbody).enqueue(new Callback<FileInfo>() {
                        @Override
                        public void onResponse(Call<FileInfo> call, Response<FileInfo> response) {
                            if (response.isSuccessful()) {
                                AudTo.delete();
                            }

                        }

                        @Override
                        public void onFailure(Call<FileInfo> call, Throwable t) {
                            Toast.makeText(com.syvemex.teemageprecastin.QCHollowCasting.this,"ERROR:" + t.getMessage(), Toast.LENGTH_SHORT).show();

                            Log.d("a", t.getMessage());

                        }
                    });
                } else if (QcCastStatus.equals("Y")) {
                    Txt_Alert.setText("This Barcode Already Updated..");
                    Txt_Alert.setTextColor(Color.RED);

                }

            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setCancelable(false);
        builder.show();
    }

    //----------------------------Update Background Service---------------------------------------//
    private class Addvalue extends AsyncTask<String, Void, String> {
        String BARCODEVALUE, TABLENAME, TIME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read in onPreExecute because it runs on the main thread; doInBackground works from
            // these copies.
            BARCODEVALUE = ScannedBarcode.getText().toString();
            TABLENAME = TABLE.getText().toString();
            TIME = SelectHours.getSelectedItem().toString();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Connection connect = con.CONN(Server);

                // The selected spinner text is placed unquoted as DATEADD's hour count, so the
                // statement runs only when that text is a number. For example, an item "12" sets
                // DEMOLDTIME to twelve hours after the server's current time for the hollow row of
                // that table.
                String query = "update MASTER_TABLE set DEMOLDTIME =  DATEADD(Hour," + TIME + ",GETDATE()) where TABLENAME = ? AND HOLLOWTYPE='Y'";
                Log.d("query1",query);
                PreparedStatement preparedStatement1 = connect.prepareStatement(query);
                preparedStatement1.setString(1, TABLENAME);
                preparedStatement1.executeUpdate();
                preparedStatement1.close();

                // Marks the barcode QC-checked with the EC number and the shown time text; this
                // update matches GRPBARCODE alone, with no branch filter.
                query = "UPDATE  DESIGNING SET  CASTQCSTATUS = 'Y', CASTQCUPDATEUSER = ?, CASTQCUPDATEDATE = ? WHERE GRPBARCODE = ?";
                Log.d("query",query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, Txt_EcNo.getText().toString());
                preparedStatement.setString(2, Txt_CurrentTime.getText().toString());
                preparedStatement.setString(3, BARCODEVALUE.toString().trim());
                preparedStatement.executeUpdate();
                preparedStatement.close();
                connect.close();

                // onPostExecute treats only this exact string as success; anything else is an
                // error message shown in Txt_Alert.
                return "Updated";
            } catch (SQLException ex) {
                ex.printStackTrace();
                return ex.getMessage().toString();
            } catch (Exception ex) {

                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Updated")) {
                Toast.makeText(getApplicationContext(), "Added SuccessFully", Toast.LENGTH_SHORT).show();
                ScannedBarcode.setText("");
                // Resetting to position 0 makes the next Approve ask for an hour again.
                SelectHours.setSelection(0);
                content();
                if (myAppAdepter != null) {
                    myAppAdepter.notifyDataSetChanged();
                }

            } else {
                Txt_Alert.setText(result);
            }
        }
    }

    //----------------------------QC Hollow Casting Checking Rejected Background Service---------//
    private class RejectValue extends AsyncTask<String, Void, String> {
        String SCANBARCODE, REMARKS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SCANBARCODE = ScannedBarcode.getText().toString();
            REMARKS = Remark.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("a", "Reject");
                Connection connect = con.CONN(Server);
                // A missing connection returns a message instead of throwing, and onPostExecute
                // shows it in Txt_Alert.
                if (connect == null) {
                    Success = false;
                    Log.d("a", "Reject");
                    return "Connection Failed";
                } else {
                    Log.d("a", "Reject");

                    // CASTSTATUS goes back to N, so later Approve and Reject checks show this
                    // barcode as casting pending. REMARKS gains "@" plus the remark, e.g. "crack"
                    // appends "@crack" after any earlier text.
                    String query = "UPDATE DESIGNING SET CASTSTATUS='N',REMARKS += ? , CASTQCIMAGE = ? , CASTQCAUDIO = ? WHERE GRPBARCODE = ? ";
                    Log.d("query",query);
                    PreparedStatement preparedStatement1 = connect.prepareStatement(query);
                    preparedStatement1.setString(1, "@" + REMARKS);
                    preparedStatement1.setString(2, String.valueOf(Rename));
                    preparedStatement1.setString(3, String.valueOf(AudFileName));
                    preparedStatement1.setString(4, SCANBARCODE.toString().trim());
                    preparedStatement1.executeUpdate();
                    preparedStatement1.close();

                    // STATUS is fixed at 1 and DELETED at N; the remark fills both remark columns,
                    // the EC number fills ECNO and ADDUSER, and ADDDATE takes the time text set in
                    // the dialog step.
                    String query1 = " INSERT INTO QCREJECT (ECNO,STATUS,REMARKS,REMARKSINTAMIL,ADDUSER,ADDDATE,BARCODE,BRANCHCODE,IMAGEPATH,AUDIOPATH,DELETED,DEPARTMENT) " +
                            "VALUES (? , '1' , ? , ? , ? , ? , ?, ? , ? , ? , 'N' , ?)";
                    Log.d("query",query1);

                    PreparedStatement preparedStatement = connect.prepareStatement(query1);
                    preparedStatement.setString(1, Txt_EcNo.getText().toString());
                    preparedStatement.setString(2, REMARKS);
                    preparedStatement.setString(3, REMARKS);
                    preparedStatement.setString(4, Txt_EcNo.getText().toString());
                    preparedStatement.setString(5, Txt_CurrentTime.getText().toString());
                    preparedStatement.setString(6, SCANBARCODE.toString().trim());
                    preparedStatement.setString(7, EMPBRAN);
                    preparedStatement.setString(8, String.valueOf(filename));
                    preparedStatement.setString(9, String.valueOf(AudFileName));
                    // Department is stored as "Fab Dept " plus the EMPSECT preference, e.g.
                    // EMPSECT 7 gives "Fab Dept 7".
                    preparedStatement.setString(10, "Fab Dept " + Department);
                    preparedStatement.executeUpdate();
                    preparedStatement.close();

                    SendSms sms = new SendSms();

                    // Default number, kept when the lookup finds no row or the branch code is not
                    // one of the five handled below.
                    String mobileno = "9000000000";
                    // The text names the element from Reject's lookup, the barcode and the
                    // rejecting EC number.
                    String message = "Dear Production Dept, Casting QC, Element :" + ELEIDNAME + ", " + SCANBARCODE + " Rejected By ECNO:" + Txt_EcNo.getText() + ", for Damaged - AcmeWorks.";

                    Statement statement = connect.createStatement();
                    // One row of QC numbers with one column per branch; only the first row is
                    // read.
                    ResultSet resultSet = statement.executeQuery("select HOQCMOBNO,OPMQCMOBNO,CHNQCMOBNO,TUTQCMOBNO,HYDQCMOBNO from EMPLOYEE_SECTION where SECCODE=22");

                    if (resultSet != null) {
                        if (resultSet.next()) {
                            try {

                                // Pick the QC contact number of the user's branch
                                if (EMPBRAN.equals("1")){
                                    mobileno = resultSet.getString("HOQCMOBNO");
                                } else if (EMPBRAN.equals("3")){
                                    mobileno = resultSet.getString("OPMQCMOBNO");
                                } else if (EMPBRAN.equals("4")){
                                    mobileno = resultSet.getString("CHNQCMOBNO");
                                } else if (EMPBRAN.equals("5")){
                                    mobileno = resultSet.getString("TUTQCMOBNO");
                                }else if (EMPBRAN.equals("6")){
                                    mobileno = resultSet.getString("HYDQCMOBNO");
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        Log.d("mobileno",mobileno);
                        Log.d("branch", EMPBRAN);

                        // Sent whenever the result set is non-null, using the default number if no
                        // branch matched.
                        sms.SendOnlineSms(mobileno, message);

                    }
                    statement.close();
                    connect.close();

                }
                // onPostExecute treats only this exact string as success.
                return "Rejected Successfully...";
            } catch (Exception ex) {

                return ex.getMessage().toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any other result is shown as it is and the form keeps its values, so the user can
            // retry.
            if (!result.equals("Rejected Successfully...")) {
                Txt_Alert.setText(result);
                return;
            }
            ScannedBarcode.setText("");
            Txt_Alert.setTextColor(Color.BLUE);
            Txt_Alert.setText("Successfully Rejected");
            Remark.setText("");
            content();
            if (myAppAdepter != null) {
                myAppAdepter.notifyDataSetChanged();
            }
            // Clearing the paths and names makes Reject's click check ask for a new photo and
            // recording before the next rejection.
            filename = null;
            AudFileName = null;
            Audiopath = null;
            CurrentImagePath = null;
            Image.setVisibility(View.GONE);



        }
    }


    /**
     * Inflates four menu resources into one menu; each item is looked up after its resource has
     * been added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        final MenuItem item = menu.findItem(R.id.action_refresh);
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem logOut = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);

        // Each keystroke filters the current adapter by barcode; before any list load the adapter
        // is null and typing does nothing. Submit is consumed with no further action.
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

        // CLEAR_TOP with NEW_TASK opens the login screen, and finish() removes this screen.
        logOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QCHollowCasting.this, LogInClass.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });

        // Refresh restarts this activity; overridePendingTransition(0, 0) around the restart
        // removes the animations, so the screen reloads in place and Views runs the list query
        // again.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCHollowCasting.this, QCHollowCasting.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });

        // Opens the password screen the same way as logout and closes this one.
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(QCHollowCasting.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Shows DESIGNING, which starts as the list the adapter is built on and is replaced by each
     * filter result.
     */
    public class MyAppAdepter extends BaseAdapter {

        public Context context;
        public List<fablistview2> DESIGNING;

        ArrayList<fablistview2> arrayList;
        LayoutInflater inflater;


        private MyAppAdepter(List<fablistview2> rows, Context context) {


            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<fablistview2>();
            this.arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // The row count follows DESIGNING, so it shrinks and grows with each filter result.
            return DESIGNING.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View rootView, ViewGroup root) {
            // Inflates a new row on every call instead of reusing rootView; the ViewHolder only
            // groups this row's views.
            rootView = getLayoutInflater().inflate(R.layout.hollowlistview2, root, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Barcode = (TextView) rootView.findViewById(R.id.QcHollowCastingBarcode);
            viewHolder.Time = (TextView) rootView.findViewById(R.id.QcHollowCastingTime);
            viewHolder.CastEndDate = (TextView) rootView.findViewById(R.id.QcHollowCastingEndDate);
            viewHolder.DemouldStatus = (TextView) rootView.findViewById(R.id.QcHollowDemouldStatus);
            viewHolder.MouldAudio = (TextView) rootView.findViewById(R.id.MouldAudio);


            // Time, CastEndDate and DemouldStatus show getTableName, getElementID and getElementID
            // again; which query column each getter returns is set by fablistview2.
            viewHolder.Barcode.setText("" + DESIGNING.get(position).getBarcode());
            viewHolder.Time.setText("" + DESIGNING.get(position).getTableName());
            viewHolder.CastEndDate.setText("" + DESIGNING.get(position).getElementID());
            String CastEndDate = DESIGNING.get(position).getElementID();
            viewHolder.DemouldStatus.setText("" + DESIGNING.get(position).getElementID());
            viewHolder.MouldAudio.setText("" + DESIGNING.get(position).getFabAudio());
            String DemouldStatus = DESIGNING.get(position).getElementID();
            // Kept as a local so the click handler below reads this row's audio name.
            String Audio = DESIGNING.get(position).getFabAudio();

            viewHolder.Barcode.setTextColor(Color.BLACK);
            viewHolder.Time.setTextColor(Color.BLACK);



            rootView.setTag(viewHolder);

            // Tapping the barcode plays the recorded audio of the row
            viewHolder.Barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("barcode",""+DESIGNING.get(position).getBarcode());

                    // A new player per tap; it is released on completion, on the no-audio path, or
                    // when setDataSource throws.
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        // Rows with no audio name only show the barcode. Otherwise the file is
                        // streamed from the audio server by name, and playback starts once the
                        // stream is ready.
                        if (Audio == null){
                            mp.release();
                            Toast.makeText(com.syvemex.teemageprecastin.QCHollowCasting.this, " Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_LONG).show();
                        } else {
                        String UrlLink = APIUtils.BASE_URL + "UserAudio/" + DESIGNING.get(position).getFabAudio();

                            Toast.makeText(com.syvemex.teemageprecastin.QCHollowCasting.this,UrlLink,Toast.LENGTH_SHORT).show();
                            Log.d("UrlLink", UrlLink);
                        mp.setDataSource(UrlLink);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                            }
                        });
                        mp.prepareAsync();

                        Toast.makeText(context, "Recording Playing  and Your Barcode:" + DESIGNING.get(position).getBarcode(), Toast.LENGTH_SHORT).show(); }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mp.release();
                    }
                }

            });









            return rootView;
        }

        /**
         * Case-insensitive substring match on barcode over the full itemsArrayList, e.g. "ab1"
         * keeps "XAB12" but not "XA1B". A null or empty query restores the whole list; Filter runs
         * performFiltering on a worker thread and publishResults on the main thread.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        ArrayList<fablistview2> templist = new ArrayList<>();
                        // keep the items whose barcode contains the query
                        for (int i = 0; i < itemsArrayList.size(); i++) {
                            if (itemsArrayList.get(i).getBarcode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                // Filtered rows are the items themselves, so they keep their audio.
                                templist.add(itemsArrayList.get(i));
                            }

                        }
                        results.count = templist.size();
                        results.values = templist;
                    } else {
                        results.count = itemsArrayList.size();
                        results.values = itemsArrayList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

                    // Swapping DESIGNING changes what getCount and getView read, and
                    // notifyDataSetChanged redraws the list.
                    DESIGNING = (ArrayList<fablistview2>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        public Locale getfilter() {
            return null;
        }


        /**
         * Holds the five text views of one row and is stored as that row's tag.
         */
        public class ViewHolder {

            TextView Barcode, Time, CastEndDate, DemouldStatus,MouldAudio;

        }
    }

}
