/*
 * Lists elements awaiting erection for the site code stored in preferences. onCreate copies the
 * login preferences into public static fields and opens a connection. Views then runs one joined
 * query over MASTER_ERECTIONUPDATE, PROJECTMASTER, MASTER_ELEMENTID and DESIGNING, wraps each row
 * in an ErElement and shows the list through the inner MyAppAdapter. The connection is closed when
 * Views finishes, so data loads once per activity instance, and the refresh menu item restarts the
 * activity to load it again. The options menu also offers logout and change password, and each of
 * them finishes this screen.
 */
package com.syvemex.teemageprecastin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Locale;

public class ErectionElementDetails extends AppCompatActivity {
    ConnectionClass con = new ConnectionClass();
    /**
     * Filled from the "EcNo" preferences in onCreate. EMPBRAN and BRANCH both hold the EMPBRAN
     * value, and SITECODE is the query parameter.
     */
    public static String user,BRANCH,EMPBRAN,SITECODE;
    String Server;
    Connection connect;
    ListView ElementList;
    /**
     * Set to false only when no connection can be made.
     */
    public static boolean Success;


    private ArrayList<ErElement> itemsArrayList = new ArrayList<ErElement>();
    private MyAppAdapter myAppAdapter;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.erectionelementdetails);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        SharedPreferences prefs = getSharedPreferences("EcNo", MODE_PRIVATE);
        user = prefs.getString("EcNo", "0");
        EMPBRAN = prefs.getString("EMPBRAN", "0");
        BRANCH = prefs.getString("EMPBRAN", "0");
        Server = prefs.getString("Server", "0");
        SITECODE = prefs.getString("SITECODE", "0");
        // Opened here and reused by Views, which retries once if the connection is still null.
        connect = ConnectionClass.CONN(Server);

       Views();
    }



    private void Views()
    {
        ElementList = (ListView) findViewById(R.id.ElementList);


        try
        {
            if (connect == null) connect = ConnectionClass.CONN(Server);
            if (connect == null) {
                Success = false;
                Log.d("d", "false");

            } else {
                // Returns rows whose DESIGNING record has ERECTSTATUS 'N' and SECINSTATUS 'Y',
                // joined by project code and element id name, for the project whose PROJECTID
                // equals SITECODE, ordered by erection id.
                String query = "select BLOCK,FLOOR, M.ERECTIONID,D.PROJCODE,D.BARCODE from MASTER_ERECTIONUPDATE M,PROJECTMASTER P,MASTER_ELEMENTID E,DESIGNING D " +
                        "WHERE M.PROJECTCODE = P.PROJECTCODE " +
                        "AND P.PROJECTID = ? " +
                        "AND E.PROJECTCODE = M.PROJECTCODE " +
                        "AND E.ELEMENTIDNAME = M.ELEMENTCODE  " +
                        "AND E.PROJECTCODE = D.PROJCODE  " +
                        "and D.ERECTSTATUS='N' AND D.SECINSTATUS='Y' AND E.ELEMENTIDNAME = D.ELEIDNAME " +
                        "order by M.ERECTIONID";

                Log.d("query", query);
                PreparedStatement stst = connect.prepareStatement(query);
                stst.setString(1, SITECODE);
                ResultSet rs = stst.executeQuery();
                if (rs != null) {

                    while (rs.next()) {
                        // Columns map by position: BLOCK goes to types, FLOOR to floor, ERECTIONID
                        // to tower, PROJCODE to zone and BARCODE to element. So the Tower and Zone
                        // cells show the erection id and the project code.
                        itemsArrayList.add(new ErElement(rs.getString("BLOCK"), rs.getString("FLOOR"),rs.getString("ERECTIONID"),rs.getString("PROJCODE"), rs.getString("BARCODE")));

                        // A new adapter is built and attached for each row. Because the adapter
                        // keeps a reference to itemsArrayList, the last one shows every row read.
                        myAppAdapter = new MyAppAdapter(itemsArrayList, ErectionElementDetails.this);
                        ElementList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                        ElementList.setAdapter(myAppAdapter);
                        myAppAdapter.notifyDataSetChanged();
                    }
                    // An empty result shows a toast and leaves the list without an adapter.
                    if (itemsArrayList.isEmpty()) {
                        Toast.makeText(ErectionElementDetails.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    rs.close();
                    stst.close();
                } else {
                    Toast.makeText(ErectionElementDetails.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ErectionElementDetails.this, "Unable to load element list", Toast.LENGTH_SHORT).show();

        } finally {
            // Closes the connection opened in onCreate, so a later reload needs a new activity
            // instance.
            ConnectionClass.close(connect);
        }
    }
   /**
    * Binds ErElement rows to elementlist row views. DESIGNING is the same list object passed in,
    * so getCount and getView see rows added later. arrayList is a separate copy taken at
    * construction.
    */
   public class MyAppAdapter extends BaseAdapter {
       public Context context;
       public ArrayList<ErElement> DESIGNING;


        private MyAppAdapter(ArrayList<ErElement> rows, Context context) {

            this.DESIGNING = rows;
            this.context = context;
            arrayList = new ArrayList<ErElement>();
            arrayList.addAll(DESIGNING);
            inflater = LayoutInflater.from(context);

        }


        public Locale getfilter() {
            return null;
        }

        @Override
        public int getCount() {
            return DESIGNING.size();
        }


        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself as an Integer, not the ErElement at that position.
            return position;
        }
       ArrayList<ErElement> arrayList;
        LayoutInflater inflater;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            // Inflates a fresh row on each call and does not reuse convertView; the ViewHolder
            // stored as the tag is used only within this call.
            rowView = getLayoutInflater().inflate(R.layout.elementlist, parent, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.ErType = (TextView) rowView.findViewById(R.id.Type);
            viewHolder.ErFloor = (TextView) rowView.findViewById(R.id.Floor);
            viewHolder.ErTower = (TextView) rowView.findViewById(R.id.Tower);
            viewHolder.ErZone = (TextView) rowView.findViewById(R.id.Zone);
            viewHolder.ErElement = (TextView) rowView.findViewById(R.id.Element);
            rowView.setTag(viewHolder);

            viewHolder.ErType.setText(DESIGNING.get(position).getTypes());
            viewHolder.ErTower.setText(DESIGNING.get(position).getTower());
            viewHolder.ErFloor.setText(DESIGNING.get(position).getFloor());
            viewHolder.ErZone.setText(DESIGNING.get(position).getZone());
            viewHolder.ErElement.setText(DESIGNING.get(position).getElement());

            // Each listener captures its row's position, so each toast names its own row. The
            // element cell and the type cell both use the "Element:" prefix.
            viewHolder.ErElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Element:" + DESIGNING.get(position).getElement(), Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.ErType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Element:" + DESIGNING.get(position).getTypes(), Toast.LENGTH_SHORT).show();
                }
            });

            return rowView;
        }


        public class ViewHolder {
            TextView ErType, ErFloor,ErTower,ErZone,ErElement;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources are merged into one menu; each findItem call follows the inflation
        // of the resource that holds that id.
        getMenuInflater().inflate(R.menu.main_view, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);

        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);

        MenuItem item2 = menu.findItem(R.id.action_Logout);

        getMenuInflater().inflate(R.menu.changepassword, menu);
        MenuItem item3 = menu.findItem(R.id.action_changepassword);


        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ErectionElementDetails.this, LogInClass.class);
                // NEW_TASK with CLEAR_TOP brings up the login screen and clears activities above
                // an existing instance; finish then removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false lets the click continue to the normal options-item handling.
                return false;
            }
        });



        // Refresh finishes and restarts this activity with transitions turned off. This reruns
        // onCreate, which reconnects and runs the query again.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ErectionElementDetails.this, ErectionElementDetails.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return false;
            }
        });


        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // This screen is finished after ChangePassword starts, so leaving that screen does
                // not come back to this list.
                Intent intent = new Intent(ErectionElementDetails.this, ChangePassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
