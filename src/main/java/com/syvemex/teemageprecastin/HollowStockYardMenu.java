/*
 * Provides the hollow stock yard menu screen. Each button opens one related screen on top of this
 * one, so pressing back returns here. The buttons are wired once in Views(), after the layout is
 * set. The options menu adds log out and change password, which, unlike the buttons, finish this
 * screen after starting their target with clear-top and new-task flags.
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

public class HollowStockYardMenu extends AppCompatActivity {

    TextView Txt_PhoneNo;
    Button Btn_HollowStk2, Btn_DashBoard, Btn_LogEdit, Btn_LogEntry, Btn_RackMaster,Btn_Transfer,Finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowstockyardmenu);
        // Views() must follow setContentView so that the button ids resolve against this layout.
        Views();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views() {
        Btn_HollowStk2 = (Button) findViewById(R.id.Btn_HollowStkYard2Menu);
        Btn_DashBoard = (Button) findViewById(R.id.Btn_HollowStkYardDashBoard);
        Btn_LogEdit = (Button) findViewById(R.id.HBtn_LogEntryEdit);
        Btn_LogEntry = (Button) findViewById(R.id.HBtn_LogEntry);
        Btn_RackMaster = (Button) findViewById(R.id.HBtn_RackMaster);
        Finishing = (Button) findViewById(R.id.Btn_HollowStkYardFinishing);


        Btn_HollowStk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HollowStockYard1 without finishing this menu.
                Intent Det = new Intent(HollowStockYardMenu.this, HollowStockYard1.class);
                startActivity(Det);
            }
        });

        Btn_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard, which starts loading its list as soon as it is created.
                Intent Det = new Intent(HollowStockYardMenu.this, HollowStockYardDashBoard.class);
                startActivity(Det);
            }
        });

        Btn_LogEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LogEntry = new Intent(HollowStockYardMenu.this, GenerateToLogList.class);
                startActivity(LogEntry);
            }
        });

        Btn_LogEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LogEntryEdit = new Intent(HollowStockYardMenu.this, LogEntryList.class);
                startActivity(LogEntryEdit);
            }
        });

        Btn_RackMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Rack = new Intent(HollowStockYardMenu.this, RackMasterUpdate.class);
                startActivity(Rack);
            }
        });

        Finishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HollowDemould.
                Intent Rack = new Intent(HollowStockYardMenu.this, HollowDemould.class);
                startActivity(Rack);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Logout
        getMenuInflater().inflate(R.menu.main_view, menu);
        // Each menu resource is inflated before its item is looked up, so findItem can see it.
        MenuItem LogOut = menu.findItem(R.id.action_Logout);

        //ChangePassword
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem ChangePassword = menu.findItem(R.id.action_changepassword);

        LogOut.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent In = new Intent(HollowStockYardMenu.this, LogInClass.class);
                // Clear-top and new-task flags, followed by finish(), remove this menu when moving
                // to the login screen.
                In.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(In);
                finish();
                return false;
            }
        });

        ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent In = new Intent(HollowStockYardMenu.this, ChangePassword.class);
                In.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(In);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }






}
