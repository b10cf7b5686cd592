/*
 * Shows a portrait screen of seven buttons. Each button starts one hollow-core QC activity on top
 * of this menu without finishing it, so Back on that screen returns here. onCreate sets the layout
 * before Views() binds the buttons and their click listeners. The options menu is built by
 * inflating two menu resources into the same menu. Logout and change password each start their
 * screen with CLEAR_TOP and NEW_TASK and then finish this menu.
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
 * Hollow-core QC menu: opens one of the seven QC screens of hollow-core elements. Its options
 * menu offers logout and change password.
 */
public class QcHollowMenu extends AppCompatActivity {

    /**
     * All seven fields stay null until Views() assigns them; if the layout has no view with one of
     * these ids, findViewById returns null and the matching setOnClickListener call fails.
     */
    Button Btn_QcHollowStrands,Btn_QcHollowMould,Btn_QcHollowCasting,Btn_QcHollowRequest,
            Btn_QcHollowMarking,Btn_QcHollowFinishing,Btn_QcHollowStockYard1;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before Views(), because findViewById only searches the view
        // hierarchy inflated here.
        setContentView(R.layout.qchollowmenu);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views(){
        Btn_QcHollowStrands = findViewById(R.id.Btn_QcHollowStrands);
        Btn_QcHollowMould = findViewById(R.id.Btn_QcHollowMould);
        Btn_QcHollowCasting = findViewById(R.id.Btn_QcHollowCasting);
        Btn_QcHollowRequest = findViewById(R.id.Btn_QcHollowRequest);
        Btn_QcHollowMarking = findViewById(R.id.Btn_QcHollowMarking);
        Btn_QcHollowFinishing = findViewById(R.id.Btn_QcHollowFinishing);
        Btn_QcHollowStockYard1 = findViewById(R.id.Btn_QcHollowStockYard1);

        // Each listener builds an explicit Intent naming the target class. startActivity is called
        // without finish(), which keeps this menu on the back stack.
        Btn_QcHollowStrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowStrands.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowMould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowMould.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowCasting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowCasting.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowRequest.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowMarking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowMarking.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowFinishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowFinishing.class);
                startActivity(intent);
            }
        });
        Btn_QcHollowStockYard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QcHollowMenu.this,QCHollowStockYard1.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_view and changepassword are both inflated into the same Menu, so it holds both
        // items; each findItem runs after its own inflate, so the item already exists when it is
        // looked up.
        getMenuInflater().inflate(R.menu.main_view,menu);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem menuItem1 = menu.findItem(R.id.action_changepassword);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QcHollowMenu.this,LogInClass.class);
                // CLEAR_TOP removes any activities above an existing LogInClass in the task, and
                // finish() then closes this menu as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Returning false leaves the click unconsumed, so the activity's normal item
                // handling can still run after this listener.
                return false;
            }
        });
        menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Change password uses the same flags and also finishes this menu, so this screen
                // is not on the back stack when the user returns.
                Intent i = new Intent(QcHollowMenu.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });
        // The default implementation returns true, which is what makes the menu appear.
        return super.onCreateOptionsMenu(menu);
    }

}
