/*
 * Portrait menu screen with one wired button, which opens Plan on top of it. It also shows an
 * action-bar Up arrow and offers the same logout and change-password options as the other menu
 * screens.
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

public class PlantMenu extends AppCompatActivity {
    Button Btn_PlantMenu,Btn_maintenance1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plantmenu);
        Views();
        // requireNonNull makes a theme without an action bar fail here at once with a
        // NullPointerException, before the Up arrow is set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); //Back button shows up
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
    /**
     * Must run after setContentView. The id Btn_plantmenu has to exist in the plantmenu layout, or
     * setting the click listener throws.
     */
    private void Views() {
        Btn_PlantMenu = findViewById(R.id.Btn_plantmenu);

        Btn_PlantMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlantMenu.this, Plan.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Both menu resources are inflated into the same menu, so their items stack in the order they
     * are inflated. Each findItem comes after the inflate of its own resource.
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
                Intent intent=new Intent(PlantMenu.this,LogInClass.class);
                // Login opens with the screens above it cleared, and finish closes this one, so
                // pressing Back after logout does not come back here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        MenuItem_ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent=new Intent(PlantMenu.this,ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
