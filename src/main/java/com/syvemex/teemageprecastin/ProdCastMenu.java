/*
 * Portrait menu screen whose three buttons open Production, Casting and CastingList, each on top
 * of this screen. It shows an Up arrow in the action bar and offers logout and change-password
 * options, and each of these clears the task stack and closes this screen. The buttons are looked
 * up by id in the prodcastmenu layout, so that layout must hold all three ids or setting a
 * listener throws.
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

import java.util.Objects;

public class ProdCastMenu extends AppCompatActivity{
    Button Btn_cast,Btn_Approve,Btn_castList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prodcastmenu);
        // This runs before Views, and neither step depends on the other. A theme without an action
        // bar throws here before any button is wired.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); //Back button shows up
        Views();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views() {
        Btn_cast = findViewById(R.id.Btn_castmenu);
        // Despite its field name, this button is found under the id Btn_TableAssign and opens
        // Production.
        Btn_Approve = findViewById(R.id.Btn_TableAssign);
        Btn_castList = findViewById(R.id.Btn_castList);
        Btn_Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProdCastMenu.this, Production.class);
                startActivity(intent);
            }
        });
        Btn_cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProdCastMenu.this, Casting.class);
                startActivity(intent);
            }
        });
        Btn_castList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProdCastMenu.this, CastingList.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Logout and change password work the same way: each starts its target with CLEAR_TOP and
     * NEW_TASK, finishes this screen, and returns false so the click is not marked as consumed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu ) {
        getMenuInflater().inflate(R.menu.main_view, menu);
        MenuItem MenuItem_Logout = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem MenuItem_ChangePassword = menu.findItem(R.id.action_changepassword);
        MenuItem_Logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent=new Intent(ProdCastMenu.this,LogInClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        MenuItem_ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent=new Intent(ProdCastMenu.this,ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

}
