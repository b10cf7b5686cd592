/*
 * Checks that LogUpdate logs the element it receives through the "Vehiclenumber" extra: after
 * confirmation it shows its success toast, and sets the log status and the update user and date on
 * that element.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogUpdateTest extends AppTest {

    @Test
    public void logsTheElementItIsGiven() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('P1', '1')");
        loggedIn("2301", "1", "23");
        // The extra carries a barcode even though its key is named "Vehiclenumber".
        Intent intent = new Intent(context(), LogUpdate.class).putExtra("Vehiclenumber", "P1");
        LogUpdate screen = Robolectric.buildActivity(LogUpdate.class, intent).setup().get();
        screen.findViewById(R.id.Btn_LogUpdate).performClick();
        yes();
        assertEquals("QC Stockyard 2 Verification Updated", toast());
        // Only P1 exists, so the single row with an update date must be P1, with status Y and user
        // 2301.
        assertEquals("Y 2301", value("SELECT LOGSTATUS || ' ' || LOGUPDATEUSER FROM DESIGNING WHERE LOGUPDATEDATE IS NOT NULL"));
    }
}
