/*
 * Runs the login screen. On creation it pings candidate database hosts in a fixed order to choose
 * _server, opens a JDBC connection through ConnectionClass, and asks the file service for the
 * latest published version number. A login tap checks both fields and, if a network is active,
 * runs DoLoginForFabrication off the UI thread. That task looks the employee up, saves their
 * details to the "EcNo" preferences and returns a role string, which onPostExecute maps to a menu
 * activity. The version reply goes through download, the storage permission check and
 * checkForUpdate, which starts an APK download when the published number is higher than the
 * installed version name. Two more tasks insert or increment a device row in
 * APPCONFIGURATION_MASTER on the same _server.
 */
package com.syvemex.teemageprecastin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dcastalia.localappupdate.DownloadApk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInClass extends AppCompatActivity {
   /**
    * Inputs for the employee code and password; both the click validation and
    * DoLoginForFabrication read them.
    */
   EditText UserId,UserPassword;
   ImageButton whatsapp;
    String UserID, password1;

    /**
     * Branch value copied from the matched EMPMAS row during login and saved to preferences under
     * "EMPBRAN".
     */
    String EMPBRAN;
    String IMEINO;
    Connection connect;
    /**
     * Host picked by the ping probe in onCreate. It stays empty if no host answers or the probe
     * throws. Every ConnectionClass.CONN call in this class uses it, and a successful login saves
     * it to preferences as "Server".
     */
    String _server = "";
    String intentData = "";
    String Status="A";
    ConnectionClass con = new ConnectionClass();
    /**
     * Login dialog, shown in the task's onPreExecute and hidden in its onPostExecute.
     */
    ProgressDialog progress;
  Button btnLogin;
  LinearLayout lvparent;
    public String StringIMEINO;
    public String StringMODEL;
    public String StringENTRYNO;
    public String StringSTATUS;
    /**
     * Retrofit service from APIUtils, used here for the version check.
     */
    FileService fileService;
    String Department;
    String[] array;
    TextView CheckStatus,SDK,VersionCode,Manufacture,Model;
    TextView Brand, Txt_dept, textViewIMEINO,EntryDate,Serial;
    private TextView textViewSetInformation;
    /**
     * Body of the version-check response, stored by CheckPRODUCTIONVersion and parsed as a number
     * in checkForUpdate.
     */
    String BuildVersionPath;
    String messagestr = "";
    PackageInfo packageInfo = null;
    /**
     * Bound as the IMEINO parameter by both AddCount and Addvalue.
     */
    String IMEINumber;
    ProgressBar progressBar;
    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginnew);
        // Requests these permissions under request code 0. onRequestPermissionsResult only
        // branches on 100 and 1001, so this request produces no toast.
        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_NOTIFICATION_POLICY};
        ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        UserId = (EditText)findViewById(R.id.TxtEcNo);
        UserPassword = (EditText)findViewById(R.id.TxtPassword);
        btnLogin = (Button)findViewById(R.id.btnLogin);
        whatsapp=(ImageButton)findViewById(R.id.whatsapp);
        fileService = APIUtils.getFileService();

        // Pick the database server by which address answers a ping
        try {
            String ip1 = "203.0.113.1";
            String ip2 = "203.0.113.2";
            String ip3 = "203.0.113.3";
            String ip4 = "192.168.2.55";
            Boolean ippingable = false;
            Boolean ippingable2 = false;
            Boolean ippingable3 = false;
            Boolean ippingable4 = false;
            // Each probe sends one ping and blocks on waitFor until the process exits; exit code 0
            // means the host replied. For example, if the first host fails and the third answers,
            // ippingable is false and ippingable2 is true, so _server becomes ip3 and the fourth
            // host is never pinged.
            Process ipprocess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip1);
            int ipval = ipprocess.waitFor();
            ippingable = (ipval == 0);
            // The second probe runs only when the first host gave no reply.
            if (ippingable == false) {
                ipprocess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip3);
                ipval = ipprocess.waitFor();
                ippingable2 = (ipval == 0);
            }
            // The last probe runs only when both earlier probes failed.
            if (ippingable == false && ippingable2 == false) {
                ipprocess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip4);
                ipval = ipprocess.waitFor();
                ippingable3 = (ipval == 0);
            }
            // The first reachable host wins in probe order. If none replied, _server keeps its
            // empty initial value.
            if (ippingable == true ) {
                _server = ip1;
            }
            else if  (ippingable2 == true ) {
                _server = ip3;
            }
            else if  (ippingable3 == true ) {
                _server = ip4;
            }
            else if  (ippingable4 == true ) {
                _server = ip4;
            }
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        Log.d("message",_server);
        // Opens a connection at startup on the main thread. The login task opens its own
        // connection again for each attempt.
        connect = ConnectionClass. CONN(_server);
        // Starts the version check asynchronously; its callbacks drive the update flow later.
        CheckPRODUCTIONVersion();

////for  Login purpose/////
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field gets its own error. If both are empty, focus ends on the
                // password field because the second requestFocus runs last. Trimming makes
                // whitespace-only input count as empty.
                if ("".equals(UserId.getText().toString().trim())) {
                    UserId.setError("Enter Ec No.");
                    UserId.requestFocus();
                }
                if ("".equals(UserPassword.getText().toString().trim())) {
                    UserPassword.setError("Enter Password");
                    UserPassword.requestFocus();
                }
                // The task starts only when both trimmed fields have text.
                if (!"".equals(UserId.getText().toString().trim()) && !"".equals(UserPassword.getText().toString().trim())) {
                    // isOnline only checks that some network is active. It does not check whether
                    // a database host was found.
                    if (isOnline()) {
                        DoLoginForFabrication DoLoginForFabrication = new DoLoginForFabrication();
                        DoLoginForFabrication.execute("");
                    } else {
                        Toast.makeText(LogInClass.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagestr="Welcome to ITDepartment";
                if (!messagestr.isEmpty()) {
                    if (isWhatappInstalled()) {
                        // Builds a send link with a fixed phone number and the message as its
                        // text, then lets the system open it with a VIEW intent.
                        String url = "https://api.whatsapp.com/send?phone=+00 00000 00000&text=" + messagestr;
                        Intent sendIntent = new Intent("android.intent.action.VIEW");
                        sendIntent.setData(Uri.parse(url));
                        startActivity(sendIntent);
                    }
                    else {
                        Toast.makeText(LogInClass.this, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is the not-installed signal.
     */
    private boolean isWhatappInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo gives null. A
     * network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    //TO DETECT NETWORK CONNECTIVITY !!!
    public boolean isConnected() {
        boolean Var = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()
                    && netInfo.isConnected())
                Var = true;

        } catch (Exception e) {
                Log.e("Connectivity Exception",e.getMessage());
        }
        return Var;
    }
            //TO CALL LOGIN
            public void DoLogin (View v){
            DoLoginForFabrication task = new DoLoginForFabrication();
            task.execute("");
        }
    @SuppressLint("StaticFieldLeak")
    //////Login  Click  //////
    class DoLoginForFabrication extends AsyncTask<String, Void, String> {
        String SITECODE;
        String Dept;
        String UserID;
        String password;
        protected void
       onPreExecute() {
            super.onPreExecute();
            // Snapshots of both fields, taken on the UI thread before the background work starts.
            UserID = UserId.getText().toString();
            password = UserPassword.getText().toString();
            // Hides the button so a second login cannot start while this one runs; onPostExecute
            // shows it again.
            btnLogin.setVisibility(View.GONE);
           progress = ProgressDialog.show(LogInClass.this, "Log In",
                    "Loading Wait a Minute", true);
        }
        @Override
        protected String doInBackground(String... params) {
            // Each attempt opens a fresh connection. A null connection is reported as "Invalid
            // User", the same result as wrong credentials.
            connect = ConnectionClass. CONN(_server);
            if (connect == null) {
                return "Invalid User";
            }
            // The code and password are bound as parameters. Only rows not flagged as deleted
            // ('N') match.
            String sqlquery = "SELECT * FROM EMPMAS  WHERE EMPCODE = ? AND EMPPASS = ? and DELETED = 'N'";
            Log.d("query", sqlquery);
            PreparedStatement st = null;
            // A failure while preparing or binding the statement ends the attempt as "Invalid
            // User".
            try {
                st = connect.prepareStatement(sqlquery);
                st.setString(1, UserId.getText().toString());
                st.setString(2, UserPassword.getText().toString());
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                return "Invalid User";
            }
            Log.e("query",sqlquery);
            ResultSet rs = null;
            try {
                rs = st.executeQuery();
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                return "Invalid User";
            }
            try {
                // Only the first matching row is read.
                if (rs.next()) {
                    String Department = rs.getString("EMPSECT");
                    EMPBRAN = rs.getString("EMPBRAN");
                    Log.d("a",EMPBRAN);
                    String empCode = rs.getString("EMPCODE");
                    SITECODE = rs.getString("EMPSITE");
                    // Resources are closed here on the match path because every branch below
                    // returns before the closing calls after this block.
                    rs.close();
                    st.close();
                    connect.close();
                    // Writes the session details to the private "EcNo" preferences. Both EcNo and
                    // EMPCODE come from the typed field. commit writes synchronously, so the
                    // values are stored before the result reaches onPostExecute.
                    SharedPreferences sharedPreferences = getSharedPreferences("EcNo",MODE_PRIVATE);
                    SharedPreferences.Editor spe = sharedPreferences.edit();
                    spe.putString("EcNo",UserId.getText().toString());
                    spe.putString("EMPBRAN",EMPBRAN);
                    spe.putString("EMPCODE",UserId.getText().toString());
                    spe.putString("SITECODE",SITECODE);
                    spe.putString("EMPSECT",Department);

                    spe.putString("Server", _server);
                    spe.commit();
                    // This single employee code is checked before the department mapping and
                    // always yields "Admin".
                    if(empCode.equals("4073")) {
                        return "Admin";
                    }
                    else {
                        // Maps the EMPSECT value to a role key, taking the first equal branch. For
                        // example, "15" returns "fabrication", which opens FabMenu, and "27"
                        // returns "casting", which opens ProductionMenu.
                        if (Department.equals("8")) {
                            return "fabrication";
                        } else if (Department.equals("15")) {
                            return "fabrication";
                        } else if (Department.equals("22")) {
                            return "steel";
                        } else if (Department.equals("18")) {
                            return "qc";
                        } else if (Department.equals("14")) {
                            return "production";
                        } else if (Department.equals("12")) {
                            return "planning";
                        } else if (Department.equals("13")) {
                            return "PlanningTable";
                        } else if (Department.equals("23")) {
                            return "stockyard";
                        }else if (Department.equals("27")) {
                            return "casting";
                        } else if (Department.equals("3")) {
                            return "Admin";
                        } else if (Department.equals("8")) {
                            return "FABadmin";
                        } else if (Department.equals("22")) {
                            return "STEELadmin";
                        } else if (Department.equals("14")) {
                            return "CASTINGadmin";
                        } else if (Department.equals("7")) {
                            return "ELECTRICAL";
                        } else if (Department.equals("28")) {
                            return "PLANNING1";
                        }
                        else {
                            // Departments with no mapping fall back to the site code. A site value
                            // of "5" returns "SITE" and opens SiteMenu, while "0" returns "Invalid
                            // User".
                            if (!SITECODE.equals("0"))
                                return "SITE";
                            else
                                return "Invalid User";
                        }
                    }
                }
                // Reached only when no row matched; it closes the resources and falls through to
                // "Invalid User".
                rs.close();
                st.close();
                connect.close();
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
            return "Invalid User";
        }
        @Override
        protected void onPostExecute(String result) {
            // Restores the button and removes the dialog before routing, whatever the result.
            btnLogin.setVisibility(View.VISIBLE);
            progress.hide();
            // Each branch compares against an exact string from doInBackground. A result matches
            // at most one of these independent checks. A match shows a success toast, opens its
            // activity and clears both fields, so the form is empty when the user comes back.
            if (result.equals("fabrication")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, FabMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("steel")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, SteelMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("PlanningTable")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, PlanningMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("qc")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, QCList.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("production")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, ProductionMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("planning")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, MaintenanceMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("PLANNING1")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, HollowPlanning.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("stockyard")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, StockYardList.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("casting")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, ProductionMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("ELECTRICAL")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, Electrical.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("SITE")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, SiteMenu.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            if (result.equals("Admin")) {
                Toast.makeText(getApplicationContext(), "LogIn  SuccessFully", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(LogInClass.this, AdminDashBoardView.class);
                startActivity(in);
                UserId.setText("");
                UserPassword.setText("");
            }
            // A failed login keeps the typed values so the user can correct them.
            if (result.equals("Invalid User")) {
                Toast.makeText(getApplicationContext(), "LogIn  Failed", Toast.LENGTH_SHORT).show();
                UserId.requestFocus();
            }
        }
    }
    //////version check  //////
    public  void CheckPRODUCTIONVersion() {

        // enqueue runs the request in the background. A non-success response is logged and stops
        // the flow. A success stores the body and continues to download. A transport failure is
        // only logged, so no update check happens.
        fileService.CheckPRODUCTIONVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    Log.d("mobileresult","!mobileresult");
                    Log.d("mobileresult",response.message());
                    return;
                }
                BuildVersionPath = response.body();
                Log.d("mobileresult",BuildVersionPath);
                download();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("mobileresult","fail");
            }
        });
    }
    ///////Check Write External Storage Permission  ///////
    private void checkWriteExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            checkForUpdate();
        }
        else {
            requestWriteExternalStoragePermission();
        }
    }
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it to resume
     * the update check.
     */
    private static final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1001;

    /**
     * Asks for write storage permission under request code 1001. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestWriteExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(LogInClass.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LogInClass.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
        else {
            ActivityCompat.requestPermissions(LogInClass.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
        }

    }
    /**
     * Request code whose result shows the camera grant or denial toast.
     */
    private static final int CAMERA_PERMISSION_CODE = 100;
    private static final int REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 100 produce the camera toasts.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this, "Camera Permission Granted", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Requires exactly one result, and it must be granted. An empty result array, which a
            // cancelled request gives, is treated as a denial, so the toast shows and no update
            // check runs.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkForUpdate();
            } else {

                Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    ////////checkWriteExternalStoragePermission call   ///////
    public void download() {
        // Link from the version-check callback into the permission-gated update check.
        checkWriteExternalStoragePermission();
    }
    ////////Download the new APK   ///////
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void downloadTask() {
            // Reads the APK address from the system property teemage.apk.url, falling back to a
            // built-in address. The DownloadApk library downloads it and saves it as
            // PRODUCTION.apk.
            DownloadApk downloadApk = new DownloadApk(this);
              downloadApk.startDownloadingApk(System.getProperty("teemage.apk.url", "http://203.0.113.1:1415/AndroidAPK/PRODUCTION.apk"),"PRODUCTION.apk");
    }

    private void checkForUpdate() {
        try {
            // Fills the shared packageInfo field with this app's own package data.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The installed version name and the published reply are both parsed as doubles and
            // compared numerically. With "1.5" installed and "1.6" published, 1.5 < 1.6, so the
            // download starts; equal values do nothing. A name like "1.10" parses as 1.1 and
            // compares below 1.9.
            double versionname = Double.parseDouble(packageInfo.versionName);
            double installedVersion = versionname;
            // The integer version code is only logged; it plays no part in the comparison.
            int versionCode = packageInfo.versionCode;
            double NewversionCode = Double.parseDouble(BuildVersionPath);
            Log.d("version",String.valueOf(installedVersion));
            Log.d("version",String.valueOf(versionCode));
            Log.d("version",String.valueOf(NewversionCode));
            if (installedVersion<NewversionCode){
                Log.d("version",String.valueOf(versionCode));
                downloadTask();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    ///AddCount and Update started here  ///
    private class AddCount extends AsyncTask<String,Void,String>
    {
        String IMEIVALUE;
        String MODELValue,BRANDValue,MANUFACTUREDValue,SDKValue,SERIALValue,VERSIONCODEValue;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            IMEIVALUE=textViewIMEINO.getText().toString();
            MODELValue=Model.getText().toString();
            BRANDValue=Brand.getText().toString();
            MANUFACTUREDValue=Manufacture.getText().toString();
            SDKValue=SDK.getText().toString();
            SERIALValue=Serial.getText().toString();
            VERSIONCODEValue=VersionCode.getText().toString();
        }
        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                connect =  ConnectionClass.CONN(_server);
                // The increment happens inside the SQL statement, so no read comes first. If no
                // row has that IMEINO, zero rows change and the task still returns the success
                // string.
                String query="UPDATE APPCONFIGURATION_MASTER SET COUNT = COUNT + 1 WHERE  IMEINO=? ";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, IMEINumber);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                // The task returns either this fixed string or the exception's message.
                return "Updated successfully";
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                return throwables.getMessage().toString();
            }
            catch (Exception e) {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String s)
        {
            // Nothing on screen changes after the update; the result is only compared here.
            if (s.equals("Updated SuccessFully"))
            {

            }
        }
    }

///////////////AddValue and Update started here ////////////////////////////////
    private class Addvalue extends AsyncTask<String,Void,String>
    {
        String IMEIVALUE;
        String MODELValue,BRANDValue,MANUFACTUREDValue,SDKValue,SERIALValue,VERSIONCODEValue;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            IMEIVALUE=textViewIMEINO.getText().toString();
            MODELValue=Model.getText().toString();
            BRANDValue=Brand.getText().toString();
            MANUFACTUREDValue=Manufacture.getText().toString();
            SDKValue=SDK.getText().toString();
            SERIALValue=Serial.getText().toString();
            VERSIONCODEValue=VersionCode.getText().toString();
        }
        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                connect = ConnectionClass.CONN(_server);
                // The eight placeholders follow the column list order. For example, placeholder 6
                // is SERIAL and placeholder 7 is SDK, which matches the setString calls below.
                String query="Insert into APPCONFIGURATION_MASTER (ENTRYDATE,IMEINO,MODEL,BRAND,MANUFACTURE,SERIAL,SDK,VERSIONCODE,STATUS,COUNT) VALUES (?,?,?,?,?,?,?,?,'N','1')";
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                // The entry date is read from its view directly on the background thread, unlike
                // the other values, which were captured in onPreExecute.
                preparedStatement.setString(1, EntryDate.getText().toString());
                preparedStatement.setString(2, IMEINumber);
                preparedStatement.setString(3, MODELValue);
                preparedStatement.setString(4, BRANDValue);
                preparedStatement.setString(5, MANUFACTUREDValue);
                preparedStatement.setString(6, SERIALValue);
                preparedStatement.setString(7, SDKValue);
                preparedStatement.setString(8, VERSIONCODEValue);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                return "Updated successfully";
            } catch (SQLException throwables)
            {
                throwables.printStackTrace();
                // A database error returns its message instead of the success string, and
                // onPostExecute receives that message.
                return throwables.getMessage().toString();
            }
            catch (Exception e)
            {
                return e.getMessage().toString();
            }
        }
        @Override
        protected void onPostExecute(String s)
        {
            // Like AddCount, this only compares the result and updates no view.
            if (s.equals("Updated SuccessFully"))
            {

            }
        }
    }

}
