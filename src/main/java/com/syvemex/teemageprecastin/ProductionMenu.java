/*
 * Department menu that opens three further screens, each without extras and on top of this one, so
 * back returns here. Nothing is read or stored. The options menu inflates two menu resources and
 * routes to login or password change, finishing this menu in both cases.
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
 * Menu for the production and casting departments (EMPSECT 14 and 27). It opens the precast and
 * hollow-core production menus and the finishing screen. Its options menu offers logout and
 * change password.
 */
public class ProductionMenu extends AppCompatActivity {

    /**
     * These are bound once in Views and used only to attach click listeners.
     */
    Button Btn_Precast,Btn_Hollowcore,Btn_Finishing;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productionmenu);
        // Views must run after setContentView, because findViewById searches the inflated layout.
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void Views(){
        Btn_Precast = findViewById(R.id.Btn_Precast);
        Btn_Hollowcore = findViewById(R.id.Btn_Hollowcore);
        Btn_Finishing = findViewById(R.id.Btn_Finishing);

        Btn_Precast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so ProdCastMenu gets no data from this screen.
                Intent intent = new Intent(ProductionMenu.this,ProdCastMenu.class);
                startActivity(intent);
            }
        });
        Btn_Hollowcore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the hollow-core counterpart of the precast menu.
                Intent intent = new Intent(ProductionMenu.this,HollowProdCastMenu.class);
                startActivity(intent);
            }
        });
        Btn_Finishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the finishing screen directly, with no intermediate menu.
                Intent intent = new Intent(ProductionMenu.this,FinishingWork.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_view and changepassword inflate into one menu, and each item is found after its
        // resource is added.
        getMenuInflater().inflate(R.menu.main_view,menu);
        MenuItem menuItem = menu.findItem(R.id.action_Logout);
        getMenuInflater().inflate(R.menu.changepassword,menu);
        MenuItem menuItem1 = menu.findItem(R.id.action_changepassword);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ProductionMenu.this,LogInClass.class);
                // CLEAR_TOP removes any screens above an existing login screen in the task. The
                // finish below also drops this menu, so back cannot reopen it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Returning false leaves the click unconsumed, so the activity's normal menu-item
                // handling still follows.
                return false;
            }
        });
        menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ProductionMenu.this, ChangePassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing here means this menu is rebuilt when the user navigates back to it
                // later.
                finish();
                return false;
            }
        });
        // Returning the superclass result keeps the inflated menu visible.
        return super.onCreateOptionsMenu(menu);
    }

}
