/*
 * Screen that changes the logged-in employee's password. The button handler checks the three text
 * fields and, when all are filled, starts an AsyncTask that verifies the old password against the
 * EMPMAS table and writes the new one. The task reads the employee code and server name from the
 * "EcNo" preferences in onPreExecute and does the database work in doInBackground. It returns a
 * message string that onPostExecute shows as a toast. The button is hidden while the task runs and
 * shown again when it finishes.
 */
package com.syvemex.teemageprecastin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ChangePassword extends AppCompatActivity {
    EditText OldPassword, NewPassword, RePassword;
    TextView ChangePassword;
    Button btnLogin;
   LinearLayout lvparent;
    String user1, Server;
    Connection connect;
    ConnectionClass con = new ConnectionClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        OldPassword = (EditText) findViewById(R.id.Password1);
        NewPassword = (EditText) findViewById(R.id.Password2);
        RePassword = (EditText) findViewById(R.id.Password3);

        btnLogin = (Button) findViewById(R.id.Btn_ChangePassword);
        ChangePassword = (TextView) findViewById(R.id.ChangePassword);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each empty field gets its own error. Because the checks run in order, the last
                // empty field keeps focus: with the old and re-entered fields empty, RePassword
                // ends up focused.
                if (TextUtils.isEmpty(OldPassword.getText().toString())) {
                    OldPassword.setError("Enter Old Password..!");
                    OldPassword.requestFocus();
                }
                if (TextUtils.isEmpty(NewPassword.getText().toString())) {
                    NewPassword.setError("Enter New Password..!");
                    NewPassword.requestFocus();
                }
                if (TextUtils.isEmpty(RePassword.getText().toString())) {
                    RePassword.setError("Enter RePassword..!");
                    RePassword.requestFocus();
                }
                // The task starts only when all three fields are non-empty; comparing the new and
                // re-entered values is left to the task.
                if (!TextUtils.isEmpty(OldPassword.getText().toString())
                        && !TextUtils.isEmpty(NewPassword.getText().toString())
                        && !TextUtils.isEmpty(RePassword.getText().toString())) {
                    new DoLoginForFabrication().execute("");
                }
                // Clearing right after execute does not lose the input, because AsyncTask runs
                // onPreExecute synchronously within execute and the texts are already copied. The
                // fields are also cleared when validation fails.
                OldPassword.setText("");
                NewPassword.setText("");
                RePassword.setText("");
               }
        });
    }

    /**
     * Changes the password in the background; the string argument passed to execute is not read.
     */
    class DoLoginForFabrication extends AsyncTask<String, Void, String> {
        String EMPBRAN,Oldpassword, Newpassword, Repassword;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
            // Writes the outer fields user1 and Server, which doInBackground then uses; EMPCODE
            // falls back to "0" when it is absent.
            user1 = prefs.getString("EMPCODE", "0");
            Server = prefs.getString("Server", "0");

            Oldpassword = OldPassword.getText().toString();
            Newpassword = NewPassword.getText().toString();
            Repassword = RePassword.getText().toString();
            // Hiding the button prevents a second change from starting until onPostExecute shows
            // it again.
            btnLogin.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The new and re-entered passwords are compared first, so a mismatch returns
                // without opening a connection. For example, new "abc" with re-entered "abd" gives
                // the mismatch message.
                if (Newpassword.equals(Repassword)) {

                    connect = ConnectionClass.CONN(Server);
                    if (connect == null) {
                        return "Unable to change password";
                    }
                    String query = "SELECT * FROM EMPMAS  WHERE EMPCODE = ? AND EMPPASS = ?";
                    PreparedStatement ps = connect.prepareStatement(query);
                    ps.setString(1, user1);
                    ps.setString(2, Oldpassword);
                    Log.e("query", query);
                    ResultSet rs = ps.executeQuery();
                    // A row exists only when both the employee code and the old password match;
                    // only then is EMPPASS updated for that employee code.
                    if (rs.next()) {
                        String query1 = "UPDATE  EMPMAS SET   EMPPASS = ? WHERE EMPCODE = ?";
                        PreparedStatement ps1 = connect.prepareStatement(query1);
                        ps1.setString(1, Newpassword);
                        ps1.setString(2, user1);
                        ps1.executeUpdate();
                        ps1.close();
                        rs.close();
                        ps.close();
                        return "Updated successfully";
                    } else {
                        rs.close();
                        ps.close();
                        return "Old Password doesn't matched";
                    }
                } else {
                    return "New Password and Re-Password doesn't matched";
                }

            } catch (SQLException e) {
                // After an SQLException the method falls through to the generic failure message
                // below.
                e.printStackTrace();
            } finally {
                // The finally block runs on every return path above, including the early mismatch
                // return.
                ConnectionClass.close(connect);
            }

            return "Unable to change password";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the button can be restored and the returned message shown
            // directly.
            btnLogin.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        }
    }

}
