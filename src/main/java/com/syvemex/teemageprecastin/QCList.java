/*
 * Menu screen for choosing between two QC menus: one button opens QcMenu and the other opens
 * QcHollowMenu. The options menu offers logout and change password. Both of those start their
 * screen with CLEAR_TOP and NEW_TASK and then finish this one, so going back does not return here.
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

public class QCList extends AppCompatActivity {
  Button Btn_qclist,Btn_qclist1;
  TextView Txt_PhoneNo;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qclist);
    Views();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  private void Views(){

    Btn_qclist =(Button)findViewById(R.id.Btn_qclistmenu);
    Btn_qclist1 =(Button)findViewById(R.id.Btn_qclist1menu);

    // Starts QcMenu on top of this screen without finishing it, so Back comes back here.
    Btn_qclist.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
      Intent intent = new Intent(QCList.this, QcMenu.class);
      startActivity(intent);
      }
    });
    Btn_qclist1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent(QCList.this, QcHollowMenu.class);
        startActivity(intent);
      }
    });

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Two menu resources are inflated, and each item is found right after its resource; a missing
    // id gives null, and setting the listener would then throw.
    getMenuInflater().inflate(R.menu.main_view,menu);
    android.view.MenuItem item1 = menu.findItem(R.id.action_Logout);
    getMenuInflater().inflate(R.menu.changepassword,menu);
    android.view.MenuItem  item =menu.findItem(R.id.action_changepassword);

    item1.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {

      @Override
      public boolean onMenuItemClick(android.view.MenuItem item) {
        Intent intent= new Intent(QCList.this, LogInClass.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish() closes this screen after the login screen starts.
        finish();
        return false;
      }
    });
    item.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {

      @Override
      public boolean onMenuItemClick(android.view.MenuItem item) {
        Intent intent= new Intent(QCList.this, ChangePassword.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        return false;
      }
    });

    return super.onCreateOptionsMenu(menu);
  }
}
