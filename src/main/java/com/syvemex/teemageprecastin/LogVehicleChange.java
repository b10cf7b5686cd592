/*
 * Lets the user scan a new vehicle that takes over the pending elements of an old one. onCreate
 * reads the server and branch from the "EcNo" preferences and the old vehicle from the intent. The
 * scan screen fills the public static views. A confirmed save runs Addvalue in the background,
 * which reads the gate-pass driver, rewrites the DESIGNING rows, and hides the save button again
 * on success. The options menu leads to login or password change and closes this screen.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Moves a log's elements from one vehicle to another. The old vehicle comes from LogEntryList
 * ("VChangeVehicleNo"); LogVehicleChangeScan writes the new vehicle and its gate pass into the
 * static views and shows Btn_Scan1, which saves the change.
 */
public class LogVehicleChange extends AppCompatActivity {
    Button Btn_Scan;
    /**
     * Public and static so the scan screen can show and enable it. It holds the button of the most
     * recently created instance of this screen.
     */
    public static Button Btn_Scan1;
    /**
     * VehicleNo receives the new vehicle number and VehicleBarcode the gate-pass barcode, which
     * Addvalue matches against SEC_GATEINOUT.BARCODE.
     */
    public static TextView VehicleNo,VehicleBarcode;
    TextView Txt_OldVehicleNo;
    /**
     * Opened and closed within one Addvalue run, so it never outlives a single save.
     */
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    /**
     * Server picks the database host for ConnectionClass.CONN, and EMPBRAN limits the update to
     * one branch. Both fall back to "0" when the preferences lack them.
     */
    String Server,EMPBRAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logvehiclechange);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_Scan = (Button) findViewById(R.id.Btn_LogVehicleChangeScan);
        Btn_Scan1 = (Button) findViewById(R.id.LogVehicleChange_BtnUpdate);
        VehicleNo = (TextView) findViewById(R.id.LogVehicleChange_VehicleNo);
        VehicleBarcode = (TextView) findViewById(R.id.LogVehicleChange_VehicleBarcode);
        Txt_OldVehicleNo = (TextView) findViewById(R.id.LogVehicleChange_OldVehicleNo);
        // Save stays hidden until LogVehicleChangeScan has scanned a vehicle.
        Btn_Scan1.setVisibility(View.INVISIBLE);
        Btn_Scan1.setEnabled(false);

        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        Server = preferences.getString("Server", "0");
        EMPBRAN = preferences.getString("EMPBRAN", "0");
        // If the intent lacks this extra, the view shows empty text, and onPreExecute then reads
        // "" as the old vehicle.
        Txt_OldVehicleNo.setText(getIntent().getStringExtra("VChangeVehicleNo"));

        Btn_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intScan = new Intent(LogVehicleChange.this, LogVehicleChangeScan.class);
                startActivity(intScan);
            }
        });
        Btn_Scan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert();
            }
        });
    }

    private void Alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The "" argument is ignored, because every input is read from the views in
                // onPreExecute.
                new Addvalue().execute("");
            }
        });
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is not cancelable, so it closes only through yes or no.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Reads the driver of the scanned gate pass and writes the new vehicle and driver onto every
     * element of the old vehicle that has not gone out (the rows LogEdit lists).
     */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String OLDVEHICLE, NEWVEHICLE, GATEPASS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are read here, on the main thread, before doInBackground runs off it.
            OLDVEHICLE = Txt_OldVehicleNo.getText().toString();
            NEWVEHICLE = VehicleNo.getText().toString();
            GATEPASS = VehicleBarcode.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                connect = ConnectionClass.CONN(Server);
                // Only a live entry qualifies: the scanned barcode, not deleted, with INOUT 'I'.
                // If several rows match, the first one returned supplies the driver.
                String SelectQry = "Select DRIVERNAME,DRIVERMOBILE from SEC_GATEINOUT where BARCODE=? and DELETED='N' and INOUT='I'";
                Log.d("query", SelectQry);
                stmt = connect.prepareStatement(SelectQry);
                stmt.setString(1, GATEPASS);
                rs = stmt.executeQuery();
                // With no matching entry nothing is updated, and finally still closes the result
                // set, statement and connection.
                if (!rs.next()) {
                    return "Scan a Valid Vehicle";
                }
                String DRIVERNAME = rs.getString("DRIVERNAME");
                String DRIVERMOBILE = rs.getString("DRIVERMOBILE");
                // These are closed before the update. Closing them again in finally is harmless,
                // because JDBC close on an already closed object does nothing.
                rs.close();
                stmt.close();

                // Moves every row of the old vehicle in this branch whose SECOUTSTATUS is still
                // 'N'. The update count is not checked, so zero matching rows still reports
                // success.
                String UpdateQry = "UPDATE [DESIGNING] SET VEHICLENO = ?,DRIVERNAME = ?,DRIVERPHNO = ? WHERE VEHICLENO = ? and SECOUTSTATUS = 'N' and BRANCODE = ?";
                Log.d("query", UpdateQry);
                PreparedStatement preparedStatement = connect.prepareStatement(UpdateQry);
                preparedStatement.setString(1, NEWVEHICLE);
                preparedStatement.setString(2, DRIVERNAME);
                preparedStatement.setString(3, DRIVERMOBILE);
                preparedStatement.setString(4, OLDVEHICLE);
                preparedStatement.setString(5, EMPBRAN);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                // onPostExecute compares this exact string, so change both together.
                return "Vehicle Changed SuccessFully";
            } catch (Exception e) {
                // A failed connection also ends here, since CONN returns null instead of throwing.
                return "Error:" + e.getMessage();
            } finally {
                try { if (rs != null) rs.close(); } catch (Exception ignored) { }
                try { if (stmt != null) stmt.close(); } catch (Exception ignored) { }
                // ConnectionClass.close ignores null, so this runs even when no connection was
                // opened.
                ConnectionClass.close(connect);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            // Only success hides the save button, so a repeat needs a fresh scan. On failure the
            // button stays for a retry.
            if (s.equals("Vehicle Changed SuccessFully")) {
                Btn_Scan1.setVisibility(View.INVISIBLE);
                Btn_Scan1.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, and each item is looked up after
        // its resource is added.
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(LogVehicleChange.this, LogInClass.class);
                // Together with finish, this keeps back from returning to this screen after
                // logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Changing the password likewise finishes this screen.
                Intent intent = new Intent(LogVehicleChange.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
