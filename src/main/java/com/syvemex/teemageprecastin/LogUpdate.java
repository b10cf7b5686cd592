/*
 * Screen for logging one vehicle, identified by the vehicle number passed in the launching intent
 * and the employee number saved in preferences. The user can take a camera photo, which is shown
 * and saved as a JPEG file. After confirming a dialog, the user can mark the matching DESIGNING
 * row as logged. Views wires the buttons: the photo button starts the camera and onActivityResult
 * stores the picture. The update button opens Alert, whose "yes" writes the current time into
 * Txt_UpdateDate and then runs Addvalue. Addvalue reads the vehicle, employee and date text views,
 * sends the UPDATE off the UI thread and shows the outcome as a toast.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUpdate extends AppCompatActivity {

    Button Btn_TakePhoto, Btn_Update;
    ImageView Vehicle_Image;
    TextView VehicleNo, Txt_UpdateDate, Txt_EcNo;
    OutputStream outputStream;
    /**
     * Request code for the camera; onActivityResult handles any RESULT_OK without comparing
     * against it.
     */
    private static final int CAM_REQUEST = 1313;
    /**
     * Opened and closed inside each Addvalue.doInBackground run.
     */
    Connection connect;
    /**
     * Filled from the "EcNo" preferences in Views; Server is what ConnectionClass.CONN receives.
     */
    String BRANCH, Server;
    ConnectionClass con = new ConnectionClass();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logupdate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must follow setContentView, since every findViewById inside Views needs the inflated
        // layout.
        Views();

    }
    private void Views() {
        Btn_TakePhoto = findViewById(R.id.Btn_GTLTakePic);
        Btn_Update = findViewById(R.id.Btn_LogUpdate);
        VehicleNo = findViewById(R.id.LogUpdate_TxtVehicleNo);
        Vehicle_Image = findViewById(R.id.LogImage_ImageView);
        Txt_UpdateDate = findViewById(R.id.LogUpdate_TxtDate);
        Txt_EcNo = findViewById(R.id.LogUpdate_TxtEcNo);

        // A missing key yields the default "0", so an unset server or employee number becomes the
        // text "0" rather than null.
        SharedPreferences Sharev = getSharedPreferences("EcNo", Context.MODE_PRIVATE);
        String ECNo = Sharev.getString("EcNo", "0");
        BRANCH = Sharev.getString("EMPBRAN", "0");
        Server = Sharev.getString("Server", "0");
        Txt_EcNo.setText(ECNo);

        // Throws if the launching intent carries no extras at all, because getExtras() then
        // returns null.
        String VehicleNum = getIntent().getExtras().getString("Vehiclenumber");
        VehicleNo.setText(VehicleNum);

        Btn_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output URI the camera app returns only a small thumbnail in the
                // "data" extra, which is what onActivityResult reads.
                Intent CameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(CameraIntent,CAM_REQUEST);
            }
        });

        Btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();
            }
        });
    }

    private void Alert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Question");
        adb.setMessage("Do You Want Update This Details..?");
        adb.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Gives a four-digit year, dotted date, two spaces, 24-hour time and a trailing
                // space; this exact text is stored as LOGUPDATEDATE.
                SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
                String format = s.format(new Date());
                Txt_UpdateDate.setText(format);

                // execute() runs onPreExecute on this thread before returning, so the date set
                // just above is what Addvalue captures.
                LogUpdate.Addvalue addvalue = new LogUpdate.Addvalue();
                String sEmpty = "";
                addvalue.execute(sEmpty);
                // The server's result is reported in onPostExecute.
                Vehicle_Image.setVisibility(View.INVISIBLE);
            }
        });
        adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose yes or
        // no.
        adb.setCancelable(false);
        adb.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture leaves the current image and files untouched.
        if (resultCode == RESULT_OK) {
            try {
                // A missing extra or cast failure here ends in the outer catch, with only a stack
                // trace.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Vehicle_Image.setImageBitmap(bitmap);

                // Reads back the bitmap just placed in the ImageView; that bitmap is what gets
                // written to disk.
                BitmapDrawable BACK = (BitmapDrawable) Vehicle_Image.getDrawable();
                Bitmap bitmapFront = BACK.getBitmap();
                File sdCardDirectory = Environment.getExternalStorageDirectory();
                File image = new File(sdCardDirectory.getAbsolutePath() + "/EnquiryImage");
                // mkdir's result is ignored; it returns false when the folder already exists, and
                // saving continues.
                image.mkdir();
                // Named by current milliseconds, so each capture gets a new file unless two land
                // in the same millisecond.
                File imagefront = new File(image, System.currentTimeMillis() + ".jpg");
                try {
                    // On failure the user is told and the method stops before compress, which
                    // would otherwise write to a missing stream.
                    outputStream = new FileOutputStream(imagefront);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to save image", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Quality 100 is the highest JPEG setting, so the thumbnail is saved with the
                    // least loss.
                    bitmapFront.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the file even when compress or flush throws.
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Background job for the log update: UI values are captured first, the SQL runs on a worker
     * thread, and the result string comes back to the UI thread.
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String VEHICLENOVALUE,ECNOVALUE,DATEVALUE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views can only be read on the UI thread, so the values are copied into fields here
            // for doInBackground.
            VEHICLENOVALUE = VehicleNo.getText().toString();
            ECNOVALUE = Txt_EcNo.getText().toString();
            DATEVALUE = Txt_UpdateDate.getText().toString();
        }
        @Override
        protected String doInBackground(String... strings) {
            PreparedStatement ps = null;
            try {
                // A fresh connection per run, released in the finally block below.
                connect = ConnectionClass.CONN(Server);
                // Sets the logged flag, user and date on rows whose BARCODE equals the vehicle
                // number shown on screen.
                String query = "UPDATE  [DESIGNING ] SET  LOGSTATUS = 'Y', LOGUPDATEUSER = ?, LOGUPDATEDATE = ?" +
                        "  WHERE BARCODE = ?";
                ps = connect.prepareStatement(query);
                ps.setString(1, ECNOVALUE);
                ps.setString(2, DATEVALUE);
                ps.setString(3, VEHICLENOVALUE);
                // The affected-row count is not read, so "Updated" is returned even when no row
                // matches the barcode.
                ps.executeUpdate();
                ps.close();
                return "Updated";
            } catch (SQLException e) {
                e.printStackTrace();
                // Any failure message goes back as the result, and onPostExecute shows it as a
                // long toast.
                return e.getMessage().toString();
            } catch (Exception ex) {
                return ex.getMessage().toString();
            } finally {
                if (ps != null) {
                    try {
                        ps.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success and failure alike, so the connection opened above is always
                // handed to ConnectionClass.close.
                ConnectionClass.close(connect);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The literal "Updated" shows a success toast. Error messages returned above are shown
            // as they are.
            if (s.equals("Updated")) {
                Toast.makeText(getApplicationContext(), "QC Stockyard 2 Verification Updated", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
