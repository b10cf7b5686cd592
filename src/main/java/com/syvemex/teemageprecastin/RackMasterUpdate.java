/*
 * Reads the server and branch from the "EcNo" preferences, then starts a background load of that
 * branch's racks as soon as the screen is built. The user can add a rack after both fields pass
 * validation and a yes/no dialog is answered. DetailsList and Addvalue each open their own
 * connection through ConnectionClass.CONN, store it in the shared connect field and close it in
 * finally. A successful insert clears both inputs and starts a fresh DetailsList, so the new rack
 * appears in the list. A failed insert keeps the inputs for another try.
 */
package com.syvemex.teemageprecastin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Rack master: adds a rack (name and barcode) to MASTER_RACK for the user's branch and lists the
 * branch's racks.
 */
public class RackMasterUpdate extends AppCompatActivity {
    EditText RackName, RackBarcode;
    Button Btn_Add;
    ListView RackList;
    /**
     * Both tasks share this field. Each one assigns a new connection before use and closes it in
     * its finally block.
     */
    Connection connect;
    ConnectionClass con = new ConnectionClass();
    /**
     * Filled in Views() before any task starts, because both tasks read them on their background
     * threads; "0" is the fallback when a key is missing.
     */
    String Server, EMPBRAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rackmasterupdate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        RackName = (EditText) findViewById(R.id.RackMaster_RackName);
        RackBarcode = (EditText) findViewById(R.id.RackMaster_RackBarcode);
        Btn_Add = (Button) findViewById(R.id.RackMaster_BtnAdd);
        RackList = (ListView) findViewById(R.id.RackMaster_List);

        SharedPreferences preferences = getSharedPreferences("EcNo", MODE_PRIVATE);
        Server = preferences.getString("Server", "0");
        // The branch read here filters the list query and is also written as BRANCHCODE of each
        // new rack.
        EMPBRAN = preferences.getString("EMPBRAN", "0");

        // The argument "" is never read by doInBackground; execute only starts the task.
        new DetailsList().execute("");

        Btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are trimmed before the check, so text of only spaces counts as empty.
                // Only the first empty field gets the error and the focus.
                if (TextUtils.isEmpty(RackName.getText().toString().trim())) {
                    RackName.setError("Enter Rack Name");
                    RackName.requestFocus();
                } else if (TextUtils.isEmpty(RackBarcode.getText().toString().trim())) {
                    RackBarcode.setError("Enter Rack Barcode");
                    RackBarcode.requestFocus();
                } else {
                    // The confirmation dialog opens only when both trimmed fields are non-empty.
                    Alert();
                }
            }
        });
    }

    private void Alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Question");
        alert.setMessage("Do You Want Update This Details..?");
        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only "yes" starts the insert; "no" shows the system "No" text as a toast and
                // leaves the inputs unchanged.
                new Addvalue().execute("");
            }
        });
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        // Because the dialog is not cancelable, Back or a touch outside cannot close it; the user
        // must pick one of the two buttons.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Loads the branch's racks as "RACKNAME : RACKBARCODE" rows.
     */
    private class DetailsList extends AsyncTask<String, Void, String> {
        /**
         * A new DetailsList is created for every load, so each load starts with an empty list and
         * a reload never duplicates rows.
         */
        ArrayList<String> rows = new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If CONN returns null, the prepareStatement call below throws, the catch returns
                // "Error:" plus the message, and the list ends up empty.
                connect = ConnectionClass.CONN(Server);
                // Rows are ordered by RACKID, and Addvalue gives each new rack the highest id so
                // far, so racks appear in the order they were added.
                String query = "select RACKNAME,RACKBARCODE from MASTER_RACK where BRANCHCODE = ? order by RACKID";
                Log.d("query", query);
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, EMPBRAN);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // A rack named R1 with barcode B7 becomes the row "R1 : B7".
                    rows.add(rs.getString("RACKNAME") + " : " + rs.getString("RACKBARCODE"));
                }
                rs.close();
                stmt.close();
                return "Rack List";
            } catch (Exception e) {
                return "Error:" + e.getMessage();
            } finally {
                // The finally block runs on success and on failure, so the connection is closed
                // either way.
                ConnectionClass.close(connect);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The toast shows the returned text in both cases, and the adapter is set even after
            // an error, listing whatever rows were read before the failure.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            RackList.setAdapter(new ArrayAdapter<String>(RackMasterUpdate.this, android.R.layout.simple_list_item_1, rows));
        }
    }

    /** Adds the rack with the next RACKID. */
    private class Addvalue extends AsyncTask<String, Void, String> {
        String RACKNAME, RACKBARCODE;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inputs are read here on the UI thread, before doInBackground runs, so the
            // background thread never touches the widgets.
            RACKNAME = RackName.getText().toString().trim();
            RACKBARCODE = RackBarcode.getText().toString().trim();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                connect = ConnectionClass.CONN(Server);
                // The new RACKID is the table-wide maximum over all branches, plus one. isNull
                // turns the NULL maximum of an empty table into 0, so the first rack gets 1; a
                // maximum of 7 gives 8. The aggregate has no GROUP BY, so the SELECT always yields
                // exactly one row and exactly one rack is inserted.
                String query = "INSERT INTO MASTER_RACK (RACKID,RACKNAME,RACKBARCODE,BRANCHCODE) SELECT isNull(max(RACKID),0)+1, ?, ?, ? FROM MASTER_RACK";
                Log.d("query", query);
                PreparedStatement preparedStatement = connect.prepareStatement(query);
                preparedStatement.setString(1, RACKNAME);
                preparedStatement.setString(2, RACKBARCODE);
                preparedStatement.setString(3, EMPBRAN);
                preparedStatement.executeUpdate();
                preparedStatement.close();
                return "Added SuccessFully";
            } catch (Exception e) {
                return "Error:" + e.getMessage();
            } finally {
                ConnectionClass.close(connect);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            // Success is detected by matching the exact text returned above, so the two strings
            // must change together.
            if (s.equals("Added SuccessFully")) {
                RackName.setText("");
                RackBarcode.setText("");
                // A new instance is needed because an AsyncTask can be executed only once.
                new DetailsList().execute("");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two menu resources go into the same Menu, and each item is looked up after its own
        // inflate.
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem changepassword = menu.findItem(R.id.action_changepassword);
        Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(RackMasterUpdate.this, LogInClass.class);
                // NEW_TASK with CLEAR_TOP, followed by finish(), leaves neither this screen nor
                // any activity above the login screen in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false leaves the click unconsumed, so normal item handling still runs.
                return false;
            }
        });
        changepassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(RackMasterUpdate.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        // The default result is true, which is what makes the menu show.
        return super.onCreateOptionsMenu(menu);
    }
}
