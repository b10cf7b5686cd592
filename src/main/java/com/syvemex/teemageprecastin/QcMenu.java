/*
 * Shows a portrait screen of six buttons. Each button starts one precast QC activity on top of
 * this menu without finishing it, so Back returns here. onCreate sets the layout before Views()
 * binds the buttons and attaches their listeners. The options menu merges two menu resources. Its
 * logout and change-password items restart the task at their target screen and close this menu.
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

/**
 * Precast QC menu: opens one of the six QC screens of precast elements. Its options menu offers
 * logout and change password.
 */
public class QcMenu extends AppCompatActivity {

    /**
     * These fields are null until Views() runs; an id missing from the qcmenu layout would make
     * findViewById return null and the next setOnClickListener fail.
     */
    Button Btn_QcFab,Btn_QcSteel,Btn_QcCasting,Btn_QcFinishing,Btn_QcStockYard,Btn_QcStockYard1;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Views() depends on this layout already being set, since findViewById only looks inside
        // it.
        setContentView(R.layout.qcmenu);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views(){
        Btn_QcFab = findViewById(R.id.Btn_QcFab);
        Btn_QcSteel = findViewById(R.id.Btn_QcSteel);
        Btn_QcCasting = findViewById(R.id.Btn_QcCasting);
        Btn_QcFinishing = findViewById(R.id.Btn_QcFinishing);
        Btn_QcStockYard = findViewById(R.id.Btn_QcStockYard);
        Btn_QcStockYard1 = findViewById(R.id.Btn_QcStockYard1);

        // Each click builds an explicit Intent for its screen and keeps this menu on the back
        // stack.
        Btn_QcFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcMenu.this,QCFab.class);
                startActivity(intent);
            }
        });
        Btn_QcSteel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcMenu.this,QCSteel.class);
                startActivity(intent);
            }
        });
        Btn_QcCasting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcMenu.this,QCCasting.class);
                startActivity(intent);
            }
        });
        Btn_QcFinishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button opens QCFinishingWork; the target class is fixed here, not derived
                // from the button's name.
                Intent intent = new Intent(QcMenu.this,QCFinishingWork.class);
                startActivity(intent);
            }
        });
        Btn_QcStockYard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcMenu.this,QCStockYard.class);
                startActivity(intent);
            }
        });
        Btn_QcStockYard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcMenu.this,QCStockYard1.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both resources are inflated into one Menu before their items are looked up. Each
        // findItem follows its inflate, so neither lookup runs before its item exists.
        getMenuInflater().inflate(R.menu.main_view,menu);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem menuItem1 = menu.findItem(R.id.action_changepassword);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QcMenu.this,LogInClass.class);
                // CLEAR_TOP with NEW_TASK clears activities above an existing login screen in the
                // task, and finish() removes this menu too.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Returning false does not consume the click, so the normal options-item handling
                // still runs afterwards.
                return false;
            }
        });
        menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QcMenu.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });
        // The default result is true, which lets the menu be displayed.
        return super.onCreateOptionsMenu(menu);
    }

}
