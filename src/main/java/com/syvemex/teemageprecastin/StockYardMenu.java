/*
 * Serves as the stock yard hub. Each of its eight buttons opens one screen without closing this
 * menu: the two stock yard entry screens, transfer, log entry, log edit, rack master and both
 * dashboards. The options menu adds logout and change password; each starts its screen with
 * CLEAR_TOP and NEW_TASK, then finishes this one.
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

public class StockYardMenu extends AppCompatActivity {
    /**
     * Eight buttons, each found in Views() and set to start one activity.
     */
    Button Btn_Transfer,Btn_LogEdit,Btn_LogEntry, Btn_Stk1,Btn_Stk2,Btn_RackMaster,DashBoard,Btn_StkYardDashBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockyardmenu);
        // Shows the up arrow. This class does not override onOptionsItemSelected, so a tap on it
        // gets AppCompatActivity's default handling.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //back button in toolbar;
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     //to lock the activity in vertical  orientation
    }

    /**
     * Every button must exist in R.layout.stockyardmenu, since each result of findViewById is used
     * without a null check.
     */
    private void Views() {
        Btn_Stk1 = (Button)findViewById(R.id.Btn_StkYard1Menu);  //Key component initiated
        Btn_Stk2 = (Button)findViewById(R.id.Btn_StkYard2Menu);
        Btn_Transfer = (Button)findViewById(R.id.Btn_StkYardTransfer);
        Btn_LogEdit = (Button)findViewById(R.id.Btn_LogEntryEdit);
        Btn_LogEntry = (Button)findViewById(R.id.Btn_LogEntry);
        Btn_RackMaster = (Button)findViewById(R.id.Btn_RackMaster);
        DashBoard = (Button)findViewById(R.id.PreCastDashBoard);
        Btn_StkYardDashBoard = (Button)findViewById(R.id.Btn_StkYardDashBoard);



        // Plain startActivity keeps this menu on the back stack, so back from any opened screen
        // returns here.
        Btn_Stk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,StockYard.class);
                startActivity(intent);

            }
        });
        Btn_Stk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,Stockyard1.class);
                startActivity(intent);

            }
        });

        Btn_LogEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,GenerateToLogList.class);
                startActivity(intent);

            }
        });
        Btn_Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this, Transfer.class);
                startActivity(intent);

            }
        });
        Btn_LogEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,LogEntryList.class);
                startActivity(intent);

            }
        });
        Btn_RackMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,RackMasterUpdate.class);
                startActivity(intent);

            }
        });
        DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,ProductionDashBoard.class);
                startActivity(intent);

            }
        });
        Btn_StkYardDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardMenu.this,StockYardDashBoard.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Inflates main_view and changepassword into one menu and gives the logout and change-password
     * items their actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_view, menu);   // include the menu with logout
        MenuItem logoutItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem passwordItem = menu.findItem(R.id.action_changepassword);


        logoutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){  //sets the menu item as logout
            public boolean onMenuItemClick(MenuItem item){
                Intent i = new Intent (StockYardMenu.this, LogInClass.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
                startActivity(i);
                finish();
                // Returning false lets the framework continue to onOptionsItemSelected, which this
                // class leaves to AppCompatActivity.
                return false;
            }
        });
        passwordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens ChangePassword the same way logout opens LogInClass and likewise finishes
                // this menu, so back does not return to it.
                Intent i = new Intent (StockYardMenu.this,ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
                startActivity(i);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);   //returns the created menu
    }

}
