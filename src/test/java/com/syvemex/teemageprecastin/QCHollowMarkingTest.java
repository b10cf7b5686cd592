/*
 * Tests for the hollow marking QC screen, a two-step start and end flow on elements that planned()
 * seeds as planned with PRINTCOUNT 2. Start records the user and date but leaves MARKQCSTATUS 'N',
 * and after reload it colours the row's barcode blue. End then sets the status to 'Y' with its own
 * end user and timestamp. Ending an element that was never started writes nothing.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import org.junit.Test;

public class QCHollowMarkingTest extends HollowQcTest {

    private QCHollowMarking screen;

    private void planned(String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, HOLLOWTYPE, PLANINGSTATUS, PRINTCOUNT) VALUES (?, '1', 'Y', 'Y', 2)", barcode);
    }

    @Test
    public void startsAndEndsMarkingQc() throws Exception {
        planned("K1");
        screen = reach(R.id.Btn_QcHollowMarking, QCHollowMarking.class);

        scan(QCHollowMarkingScan.class, "K1");
        screen.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Hollow Qc Marking work Started ", text(screen, R.id.QcHMarking_TxtAlert));
        assertEquals("1801", value("SELECT MARKQCUPDATEUSER FROM DESIGNING WHERE BARCODE = 'K1'"));
        assertNotNull(value("SELECT MARKQCUPDATEDATE FROM DESIGNING WHERE BARCODE = 'K1'"));
        assertEquals("N", value("SELECT MARKQCSTATUS FROM DESIGNING WHERE BARCODE = 'K1'"));
        reload();
        // The blue barcode background marks an element whose marking QC has started but not ended.
        assertEquals(Color.BLUE, background(row(screen.findViewById(R.id.HollowQcMarkUpdateList), 0), R.id.HollowBarcode));

        scan(QCHollowMarkingScan.class, "K1");
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("Hollow Qc Marking work Completed ", text(screen, R.id.QcHMarking_TxtAlert));
        assertEquals("Y", value("SELECT MARKQCSTATUS FROM DESIGNING WHERE BARCODE = 'K1'"));
        assertEquals("1801", value("SELECT MARKQCUPDATEENDUSER FROM DESIGNING WHERE BARCODE = 'K1'"));
        assertNotNull(value("SELECT MARKQCUPDATEENDDT FROM DESIGNING WHERE BARCODE = 'K1'"));
    }

    /**
     * Pressing end before start and confirming leaves the alert empty and MARKQCSTATUS 'N', so end
     * requires a recorded start.
     */
    @Test
    public void endBeforeStartChangesNothing() throws Exception {
        planned("K2");
        screen = reach(R.id.Btn_QcHollowMarking, QCHollowMarking.class);
        scan(QCHollowMarkingScan.class, "K2");
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("", text(screen, R.id.QcHMarking_TxtAlert));
        assertEquals("N", value("SELECT MARKQCSTATUS FROM DESIGNING WHERE BARCODE = 'K2'"));
    }
}
