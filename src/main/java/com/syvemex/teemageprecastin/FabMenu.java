/*
 * Menu screen whose three buttons each open another activity: Btn_TableAssign opens Production,
 * Btn_Fab opens Fabrication and Btn_Carbal opens Carbal. All three open on top of this screen, so
 * back returns here. The options menu adds logout, which returns to LogInClass, and change
 * password, which opens ChangePassword; both finish this screen.
 */
package com.syvemex.teemageprecastin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FabMenu extends AppCompatActivity {
Button Btn_Fab,Btn_Carbal,Btn_TableAssign;
TextView Txt_PhoneNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabmenu);

        // Views wires the buttons after setContentView, because findViewById needs the layout in
        // place first.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }
    private void Views()
    {
        Btn_Fab = (Button) findViewById(R.id.Btn_Fab);
        Btn_Carbal = (Button) findViewById(R.id.Btn_Carbal);
        Btn_TableAssign = (Button) findViewById(R.id.Btn_TableAssign);

        Btn_TableAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table-assign button starts Production without finishing this menu.
                Intent intent=new Intent(FabMenu.this,Production.class);
                startActivity(intent);
            }
        });

        Btn_Fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FabMenu.this,Fabrication.class);
                startActivity(intent);
            }
        });

       Btn_Carbal.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent=new Intent(FabMenu.this,Carbal.class);
               startActivity(intent);
           }
       });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem item2 = menu.findItem(R.id.action_Logout);

        // The change-password menu is inflated into the same menu after main_view, so both items
        // can be found.
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem item3 = menu.findItem(R.id.action_changepassword);

        item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(FabMenu.this, LogInClass.class);
                // CLEAR_TOP with NEW_TASK brings up the login screen and clears activities above
                // any existing instance; finish then removes this menu.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false lets the click continue to the normal options-item handling.
                return false;
            }
        });

        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(FabMenu.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This menu is finished, so leaving ChangePassword does not return here.
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
