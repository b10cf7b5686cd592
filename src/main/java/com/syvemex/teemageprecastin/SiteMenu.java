/*
 * Shows a portrait screen of four buttons, each starting one site activity on top of this menu
 * without finishing it, so Back returns here. onCreate sets the sitemenu layout before Views()
 * binds the buttons and attaches their listeners. The options menu merges the logout and
 * change-password resources. Both of those items restart the task at their target screen and
 * finish this menu.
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
 * Menu for site users (EMPSITE not "0"): site received, erection request, erection and erection
 * element details. Its options menu offers logout and change password.
 */
public class SiteMenu extends AppCompatActivity {

    /**
     * These fields are null until Views() runs; any id missing from the layout would make the
     * matching setOnClickListener call fail.
     */
    Button Btn_SiteReceived,Btn_EractionReq,Btn_Eraction,Btn_ErElementDetails;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout has to exist before Views(), because findViewById searches only this inflated
        // hierarchy.
        setContentView(R.layout.sitemenu);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views(){
        Btn_SiteReceived = findViewById(R.id.Btn_SiteReceivedMenu);
        Btn_EractionReq = findViewById(R.id.Btn_EractionReqMenu);
        Btn_Eraction = findViewById(R.id.Btn_EractionMenu);
        Btn_ErElementDetails = findViewById(R.id.Btn_ErElementDetailsMenu);

        // Each listener starts its screen with an explicit Intent and leaves this menu on the back
        // stack.
        Btn_SiteReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteMenu.this,SiteReceived.class);
                startActivity(intent);
            }
        });
        Btn_EractionReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteMenu.this,EractionReq.class);
                startActivity(intent);
            }
        });
        Btn_Eraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteMenu.this,Eraction.class);
                startActivity(intent);
            }
        });
        Btn_ErElementDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteMenu.this,ErectionElementDetails.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into one Menu, and each item is looked up only after
        // its resource has been inflated.
        getMenuInflater().inflate(R.menu.main_view,menu);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem menuItem1 = menu.findItem(R.id.action_changepassword);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(SiteMenu.this,LogInClass.class);
                // CLEAR_TOP with NEW_TASK removes activities above an existing LogInClass, and
                // finish() drops this menu too.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Returning false does not consume the click, so the activity's normal item
                // handling still runs.
                return false;
            }
        });
        menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(SiteMenu.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });
        // The default implementation returns true, which allows the menu to be shown.
        return super.onCreateOptionsMenu(menu);
    }

}
