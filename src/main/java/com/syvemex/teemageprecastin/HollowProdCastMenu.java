/*
 * Hollow production and casting menu: seven buttons each open one screen, covering production,
 * mould setting, strand readiness, RFC, demoulding, strands update and casting list. Each button
 * starts its screen without finishing this one, so Back returns here. The options menu offers
 * logout and change password, and both clear the activities above their target and finish this
 * screen.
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

public class HollowProdCastMenu extends AppCompatActivity {
    Button Btn_stran,Btn_prod,Btn_cast,Btn_Demould,btn_StandsUpdate,MouldSetiing,CastingUpdate;
    TextView Txt_PhoneNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hollowprodcastmenu);
        Views();
        // The Up button is turned on here; this class doesn't handle its press.
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds every button and the phone text; each id must exist in hollowprodcastmenu, because a
     * listener is set on each view found.
     */
    private void Views() {
        Btn_prod=(Button)findViewById(R.id.Btn_HollowProd);
        Btn_stran=(Button)findViewById(R.id.Btn_HollowStran);
        Btn_cast=(Button)findViewById(R.id.Btn_HollowCast);
        Txt_PhoneNo=(TextView)findViewById(R.id.QcHollowMenu_textPhoneNO);
        // LinkMovementMethod makes any links in the phone number text clickable.
        Txt_PhoneNo.setMovementMethod(LinkMovementMethod.getInstance());
        Btn_Demould = (Button) findViewById(R.id.Btn_HollowDemould);
        btn_StandsUpdate = (Button) findViewById(R.id.btn_StandsUpdate);
        MouldSetiing = (Button) findViewById(R.id.btn_MouldSetting);
        CastingUpdate = (Button) findViewById(R.id.Btn_HollowCastUpdate);

        // The production button opens HollowcoreProduction.
        Btn_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowcoreProduction.class);
                startActivity(intent);
            }
        });
        // The mould setting button opens HollowMouldSetting.
        MouldSetiing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowMouldSetting.class);
                startActivity(intent);
            }
        });
        // Btn_stran opens StrandsReadyList, which is a different screen from the one
        // btn_StandsUpdate opens.
        Btn_stran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, StrandsReadyList.class);
                startActivity(intent);
            }
        });

        // The cast button opens HollowRFC, while CastingUpdate opens HollowCastingList.
        Btn_cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowRFC.class);
                startActivity(intent);
            }
        });
        Btn_Demould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowDemould.class);
                startActivity(intent);
            }
        });
        // btn_StandsUpdate opens HollowStrands.
        btn_StandsUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowStrands.class);
                startActivity(intent);
            }
        });
        CastingUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HollowProdCastMenu.this, HollowCastingList.class);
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
                Intent nextScreen = new Intent(HollowProdCastMenu.this, LogInClass.class);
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
                Intent nextScreen = new Intent(HollowProdCastMenu.this, ChangePassword.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextScreen);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
