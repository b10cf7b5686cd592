/*
 * Menu screen that opens one of two steel screens and offers logout and change-password actions
 * from the options menu. Each button click starts its target activity on top of this one. The menu
 * actions instead clear the task and finish this screen.
 */
package com.syvemex.teemageprecastin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SteelMenu extends AppCompatActivity {

    Button btn_steelfixing,Btn_SteelPreFixing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steelmenu);
        // Turns on the up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        btn_steelfixing = (Button) findViewById(R.id.Btn_SteelFixing);
        Btn_SteelPreFixing = (Button) findViewById(R.id.Btn_SteelPreUpdate);
        // Opens the Steel screen on top of this menu, so back returns here.
        btn_steelfixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SteelMenu.this, Steel.class);
                startActivity(i);
            }
        });

        // Opens SteelPreFixing1, likewise kept on top of this menu.
        Btn_SteelPreFixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SteelMenu.this, SteelPreFixing1.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logout and change-password items come from two separate menu resources inflated into the
        // same menu.
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem logout = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem pass = menu.findItem(R.id.action_changepassword);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SteelMenu.this, LogInClass.class);
                // Clear-top plus new-task with finish() removes this menu from the back stack
                // before the login screen shows.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;

            }
        });

        pass.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Uses the same flags and finish() as logout, so back from ChangePassword does not
                // return to this menu.
                Intent intent = new Intent(SteelMenu.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });

        // Returning the superclass result lets the inflated menu be displayed.
        return super.onCreateOptionsMenu(menu);
    }

}
