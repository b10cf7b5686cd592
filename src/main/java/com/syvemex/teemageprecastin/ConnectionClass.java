package com.syvemex.teemageprecastin;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the connection to the factory's SQL Server at the address LogInClass picked.
 * Settings (Java system properties, the device's values by default): teemage.db.driver and
 * teemage.db.url replace the jTDS driver and address; teemage.db.name, teemage.db.user and
 * teemage.db.password name the database and its login.
 */
public class ConnectionClass {

    public static Connection CONN(String server) {
        // The screens run their queries on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            Class.forName(System.getProperty("teemage.db.driver", "net.sourceforge.jtds.jdbc.Driver"));
            String url = System.getProperty("teemage.db.url", "jdbc:jtds:sqlserver://" + server + ":1433/"
                    + System.getProperty("teemage.db.name", "PRECAST"));
            return DriverManager.getConnection(url, System.getProperty("teemage.db.user", "sa"),
                    System.getProperty("teemage.db.password", ""));
        } catch (Exception e) {
            Log.e("ERRO", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /** Closes a connection once its work is done; closing also closes its statements. */
    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
