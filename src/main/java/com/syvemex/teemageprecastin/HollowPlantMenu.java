/*
 * Hollow plant menu screen: three buttons open the maintenance, plant and cutting screens, and the
 * options menu offers logout and change password. Each button starts its screen without finishing
 * this one, so Back returns here. The two options menu actions clear the activities above their
 * target and finish this screen.
 */
package com.syvemex.teemageprecastin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class HollowPlantMenu extends AppCompatActivity {
    Button Btn_Plant, Btn_Mould, Btn_Cutting;
    TextView Txt_PhoneNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowplantmenu);
        Views();
        // The Up button is turned on here; this class doesn't handle its press.
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * Binds the three buttons and the phone text and gives each button its target screen.
     */
    private void Views() {
        Btn_Plant=(Button)findViewById(R.id.Btn_plant);
        Btn_Mould=(Button)findViewById(R.id.Btn_mould);
        Btn_Cutting=(Button)findViewById(R.id.Btn_cutting);
        Txt_PhoneNo=(TextView)findViewById(R.id.QcMenu_textPhoneNO);
        // LinkMovementMethod makes any links in the phone number text clickable.
        Txt_PhoneNo.setMovementMethod(LinkMovementMethod.getInstance());
        // The mould button opens HollowMaintenance.
        Btn_Mould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowPlantMenu.this, HollowMaintenance.class);
                startActivity(intent);
            }
        });
        Btn_Plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowPlantMenu.this, HollowPlant.class);
                startActivity(intent);
            }
        });
        Btn_Cutting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowPlantMenu.this, HollowCutting.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_view, menu);
        MenuItem mainview = menu.findItem(R.id.action_Logout);
        MenuInflater inflater2 = getMenuInflater();
        inflater2.inflate(R.menu.changepassword, menu);
        MenuItem change = menu.findItem(R.id.action_changepassword);
        // Logout clears the activities above the login screen and finishes this one.
        mainview.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent nextScreen = new Intent(HollowPlantMenu.this, LogInClass.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextScreen);
                finish();
                return false;
            }
        });
        // Change password opens its screen the same way and finishes this one.
        change.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent nextScreen = new Intent(HollowPlantMenu.this, ChangePassword.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextScreen);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
