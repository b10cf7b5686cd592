/*
 * Offers a choice between two stock yard menus, StockYardMenu and HollowStockYardMenu, next to a
 * clickable phone number text. Any options-menu selection leads to the login screen.
 */
package com.syvemex.teemageprecastin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StockYardList extends AppCompatActivity {

    Button Btn_Stkyrd,Btn_Stkyrd1;
    TextView  Txt_PhoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockyardlist);
        Views();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Looks up both buttons and the phone text; LinkMovementMethod lets links inside the text be
     * tapped.
     */
    private void Views() {
        Btn_Stkyrd = (Button) findViewById(R.id.Btn_stkyrd);
        Btn_Stkyrd1 = (Button) findViewById(R.id.Btn_stkyrd1);
        Txt_PhoneNo = (TextView) findViewById(R.id.QcMenu_textPhoneNO);
        Txt_PhoneNo.setMovementMethod(LinkMovementMethod.getInstance());
        // Both buttons start their menu without finishing this screen, so back returns here.
        Btn_Stkyrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardList.this, StockYardMenu.class);
                startActivity(intent);
            }
        });
        Btn_Stkyrd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockYardList.this, HollowStockYardMenu.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logoutmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item in this menu leads to LogInClass. CLEAR_TOP closes any activities above an
     * existing login screen, and finish() drops this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent (StockYardList.this,LogInClass.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);// activity destroys and creates the new activity
        startActivity(i);
        finish();
        return super.onOptionsItemSelected(item);
    }


}
