/*
 * Portrait menu screen with two buttons: one opens PrecastPlanning and the other opens
 * HollowcorePlanning. Each is started on top of this screen, so Back returns here. Its options
 * menu adds logout and change-password entries, and each of these clears the task stack and closes
 * this screen.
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

public class PlanningMenu extends AppCompatActivity{

    Button Precast,Hollowcore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planningmenu);
        // Views runs after setContentView because findViewById needs the inflated layout; called
        // earlier, the buttons would be null and setting their listeners would throw.
        Views();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void Views(){
        Precast = findViewById(R.id.Precast);
        Hollowcore = findViewById(R.id.Hollowcore);

        Precast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlanningMenu.this, PrecastPlanning.class);
                startActivity(intent);
            }
        });
        Hollowcore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2=new Intent(PlanningMenu.this,HollowcorePlanning.class);
                startActivity(intent2);
            }
        });
    }

    /**
     * Each findItem follows the inflate of the resource that holds its item; in the reverse order
     * it would return null and setting the listener would throw. Returning false from a listener
     * leaves the click unconsumed, so the menu system goes on with its default handling after the
     * new screen is started.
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
                Intent intent=new Intent(PlanningMenu.this,LogInClass.class);
                // CLEAR_TOP with NEW_TASK removes any activities above an existing login screen.
                // Finish then closes this menu, so Back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        MenuItem_ChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent=new Intent(PlanningMenu.this,ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
