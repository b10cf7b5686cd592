/*
 * Exercises the login screen and what follows it: routing each department code to its first
 * screen, refusing bad credentials, changing the password and logging out from a menu, and the
 * update check. Users are inserted into EMPMAS and logged in through logIn, and started reports
 * which activity a screen launched, or null. For the update check,
 * installerIntentAfterVersionCheck sets the version the test server reports and waits for the
 * installer intent the login screen starts.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogInClassTest extends AppTest {

    @Test
    public void routesEachDepartmentToItsScreen() throws Exception {
        // Each pair is an EMPSECT code and the screen that code must open; codes 8 and 15 both
        // reach FabMenu, and codes 14 and 27 both reach ProductionMenu.
        Object[][] routes = {{"8", FabMenu.class}, {"15", FabMenu.class}, {"22", SteelMenu.class}, {"18", QCList.class},
                {"14", ProductionMenu.class}, {"27", ProductionMenu.class}, {"12", MaintenanceMenu.class},
                {"13", PlanningMenu.class}, {"23", StockYardList.class}, {"7", Electrical.class},
                {"28", HollowPlanning.class}, {"3", AdminDashBoardView.class}};
        for (Object[] route : routes) {
            // Each route gets its own user "E" plus the code, all with password pw, branch 1 and
            // site 0.
            sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN, EMPSITE, DELETED) VALUES (?, 'pw', ?, '1', '0', 'N')",
                    "E" + route[0], route[0]);
            assertEquals("department " + route[0], route[1], started(logIn("E" + route[0], "pw")));
        }
        // A successful login stores the branch in the "EcNo" preferences under EMPBRAN.
        assertEquals("1", context().getSharedPreferences("EcNo", 0).getString("EMPBRAN", null));
        // Employee code 4073 with department 3 is checked on its own as well as the E3 user above,
        // and must also reach the admin dashboard.
        sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN, EMPSITE, DELETED) VALUES ('4073', 'pw', '3', '1', '0', 'N')");
        assertEquals(AdminDashBoardView.class, started(logIn("4073", "pw")));
        // A user with site ST1 instead of 0 and department 40 goes to SiteMenu.
        sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN, EMPSITE, DELETED) VALUES ('S1', 'pw', '40', '1', 'ST1', 'N')");
        assertEquals(SiteMenu.class, started(logIn("S1", "pw")));
    }

    @Test
    public void refusesWrongPasswordDeletedUserAndEmptyFields() throws Exception {
        // User 1001 has a different password, so 9999 fails with "LogIn  Failed", which has two
        // spaces.
        assertNull(started(logIn("1001", "9999")));
        assertEquals("LogIn  Failed", toast());
        // DELETED 'Y' refuses the login even with the right password.
        sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN, EMPSITE, DELETED) VALUES ('2002', 'pw', '8', '1', '0', 'Y')");
        assertNull(started(logIn("2002", "pw")));
        // Empty fields start nothing and put an error on each field.
        LogInClass screen = logIn("", "");
        assertNull(started(screen));
        assertEquals("Enter Ec No.", ((EditText) screen.findViewById(R.id.TxtEcNo)).getError().toString());
        assertEquals("Enter Password", ((EditText) screen.findViewById(R.id.TxtPassword)).getError().toString());
    }

    @Test
    public void changesPasswordAndLogsOutFromTheMenu() throws Exception {
        loggedIn("1001", "1", "12");
        MaintenanceMenu menu = start(MaintenanceMenu.class);
        // The menu item only starts ChangePassword; the test then builds its own ChangePassword
        // screen.
        clickMenu(menu, R.id.action_changepassword);
        assertEquals(ChangePassword.class, started(menu));
        ChangePassword change = start(ChangePassword.class);
        ((EditText) change.findViewById(R.id.Password1)).setText("1234");
        ((EditText) change.findViewById(R.id.Password2)).setText("5678");
        ((EditText) change.findViewById(R.id.Password3)).setText("5678");
        change.findViewById(R.id.Btn_ChangePassword).performClick();
        idle();
        assertEquals("5678", value("SELECT EMPPASS FROM EMPMAS WHERE EMPCODE = '1001'"));
        // The new password works at once, and user 1001 lands on FabMenu.
        assertEquals(FabMenu.class, started(logIn("1001", "5678")));
        clickMenu(menu, R.id.action_Logout);
        assertEquals(LogInClass.class, started(menu));
    }

    @Test
    public void keepsThePasswordWhenTheNewOneIsLeftEmpty() throws Exception {
        loggedIn("1001", "1", "8");
        ChangePassword change = start(ChangePassword.class);
        ((EditText) change.findViewById(R.id.Password1)).setText("1234");
        change.findViewById(R.id.Btn_ChangePassword).performClick();
        idle();
        assertEquals("1234", value("SELECT EMPPASS FROM EMPMAS WHERE EMPCODE = '1001'"));
    }

    private Intent installerIntentAfterVersionCheck(String serverVersion) throws Exception {
        // Storage permission is granted before the check, so that the download can be written.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setVersion(serverVersion);
        LogInClass login = start(LogInClass.class);
        // A one-slot array lets the polling lambda record the intent. Intents with other actions
        // are skipped, and the slot stays null if no ACTION_VIEW intent is seen.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        return install[0];
    }

    @Test
    public void downloadsAndInstallsANewerVersion() throws Exception {
        // Server version 2.1 is newer, so the APK is downloaded to PRODUCTION.apk in the app's
        // external Downloads folder and opened as a package archive.
        Intent install = installerIntentAfterVersionCheck("2.1");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "PRODUCTION.apk");
        assertTrue(apk.exists());
        // The test server serves the bytes "apk", so the file content proves the download came
        // from it.
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void keepsTheInstalledVersionWhenTheServerHasNoNewer() throws Exception {
        // Version 2.0 is not newer, so no installer intent appears.
        assertNull(installerIntentAfterVersionCheck("2.0"));
    }
}
