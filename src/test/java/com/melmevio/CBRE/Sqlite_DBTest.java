/*
 * Tests the SQLite helper's three stores on a Robolectric database: the login row, a sync log
 * keyed by site and date, and the news cache keyed by link id. Each helper is built from the test
 * application, so rows one helper writes are read back by another.
 */
package com.melmevio.CBRE;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.melmevio.CBRE.NEWS.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Sqlite_DBTest {

    private final Sqlite_DB db = new Sqlite_DB(RuntimeEnvironment.getApplication());

    @Test
    public void loginStoreKeepsUpdatesAndDeletesTheUser() {
        db.insert_details("U7", "pwd", "Ann", "ann", "0123", 42L, "a@x.org", "B1", "Ops", 5);
        // Several getters read the same value. get_password and get_MobileNo both give "0123", and
        // getEmailId and get_EmailId both give the e-mail. getLinkId gives the int 5, while
        // get_Service gives the text "5".
        assertEquals(Arrays.asList("ann", "0123", 42L, "Ann", "U7", "0123", "a@x.org", "a@x.org", "Ops", "B1", "pwd", 5, "5"),
                Arrays.asList(db.get_username(), db.get_password(), db.get_UserId(), db.get_TxtUser(), db.get_Usercode(),
                        db.get_MobileNo(), db.getEmailId(), db.get_EmailId(), db.get_DeptName(), db.get_SideID(),
                        db.get_Pwd(), db.getLinkId(), db.get_Service()));

        // update_details takes no link id. The fresh helper must still see 5, so an update keeps
        // that column.
        db.update_details("U8", "pwd2", "Bob", "bob", "0999", 42L, "b@x.org", "B2", "IT");
        Sqlite_DB fresh = new Sqlite_DB(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("bob", "0999", "IT", "pwd2", 5),
                Arrays.asList(fresh.get_username(), fresh.get_MobileNo(), fresh.get_DeptName(), fresh.get_Pwd(), fresh.getLinkId()));

        db.deleteLogin(42L);
        // Counts the login table's rows directly instead of going through the getters.
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "login"));
    }

    @Test
    public void syncLogGivesTheShiftsOfOneSiteAndDate() {
        db.insertsync("S1", "Morning", "2026-12-01");
        db.insertsync("S1", "Night", "2026-12-01");
        db.insertsync("S1", "Evening", "2026-12-02");
        db.insertsync("S2", "Day", "2026-12-01");
        // Only rows matching both site and date come back, in insertion order.
        assertEquals(Arrays.asList("Morning", "Night"), db.getSync("S1", "2026-12-01"));
    }

    @Test
    public void newsCacheKeepsRowsOfOneLinkIdWithAHeader() {
        db.insert_News("", "Head 1", "img, ", "Body 1", "42", 5);
        // The row with an empty header is not listed and the link-6 row is excluded, so only Head
        // 1 remains.
        db.insert_News("Think", "", "", "No header", "42", 5);
        db.insert_News("Other", "Head 2", "", "Other link", "42", 6);

        List<News> rows = db.getNewstList(5);
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList("Head 1", "img, ", "Body 1"),
                Arrays.asList(rows.get(0).getHeader(), rows.get(0).getImgBm(), rows.get(0).getNews()));
        // "Think" sits on the header-less row, so get_Thought reads a row that getNewstList leaves
        // out.
        assertEquals("Think", db.get_Thought(5));

        db.deleteNews();
        assertEquals(0, db.getNewstList(5).size());
        // With no rows left, get_Thought gives an empty string rather than null.
        assertEquals("", db.get_Thought(5));
    }
}
