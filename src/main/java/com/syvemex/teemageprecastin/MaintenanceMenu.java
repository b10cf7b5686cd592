/*
 * Menu screen with two buttons that open PlantMenu and HollowPlantMenu. Its options menu combines
 * two menu resources into logout and change-password items. Each of those starts its screen with
 * CLEAR_TOP and NEW_TASK, then finishes this activity so it is not kept under the new screen.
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

public class MaintenanceMenu extends AppCompatActivity {

    Button Btn_maintenance,Btn_maintenance1;
    TextView Txt_PhoneNo;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenancemenu);
        Views();
        // Portrait is requested after the views are wired; the order does not affect the
        // listeners.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views(){
        Btn_maintenance = findViewById(R.id.Btn_maintenancemenu);
        Btn_maintenance1 = findViewById(R.id.Btn_maintenance1menu);

        Btn_maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceMenu.this,PlantMenu.class);
                startActivity(intent);
            }
        });
        Btn_maintenance1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceMenu.this,HollowPlantMenu.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both resources are inflated into the same Menu, so each item is looked up right after
        // its own inflate.
        getMenuInflater().inflate(R.menu.main_view,menu);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem menuItem1 = menu.findItem(R.id.action_changepassword);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(MaintenanceMenu.this,LogInClass.class);
                // CLEAR_TOP removes any screens stacked above an existing login screen in the
                // task, and finish() drops this menu as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Returning false means the click is not consumed here, so normal menu item
                // processing continues after this listener.
                return false;
            }
        });
        menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(MaintenanceMenu.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return false;
            }
        });
        // The superclass result decides whether the options menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

}
