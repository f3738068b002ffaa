/*
 * Stores one signed-in user's details, a record of which shifts were synced per site and date, and
 * news items, in three tables of a local SQLite database opened through SQLiteOpenHelper. Writers
 * insert or update rows and report success from the row id or affected count. Each single-value
 * getter scans every row of the login table and keeps the value from the last row scanned in a
 * matching public field, then returns that field. On an empty table a getter returns whatever the
 * field already held: its initial value or a value read by an earlier call.
 */
package com.melmevio.CBRE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melmevio.CBRE.NEWS.News;

import java.util.ArrayList;
import java.util.List;

public class Sqlite_DB extends SQLiteOpenHelper {

    /**
     * Cache fields filled by the getters below; they start empty so a getter on an empty login
     * table returns "" unless an earlier call stored a value.
     */
    public String Username = "", Password = "", TxtUser = "", EmailId = ""
            , SiteIde = "", Pwd = "", MobileNo = "", Usercode = "", DeptName = ""
            , Service = "";
    /**
     * Stays null until get_UserId reads at least one row.
     */
    public Long UserId = null;
    /**
     * LINK_ID starts at 0, which getLinkId returns when the login table has no rows and no earlier
     * call set it.
     */
    public Integer SiteId, LINK_ID = 0;

    public String SAMPLE_PKG_NAME = "com.melmevio.teams";
    private final Context myContext;
    private SQLiteDatabase database;
    SQLiteDatabase DataBase;

    private static final String DATABASE_NAME = "login_detail.db";
    private static final int DATABASE_VERSION = 2;

    public Sqlite_DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // The path is built only for the log line; the helper itself locates the file by
        // DATABASE_NAME.
        String DB_PATH = "/data/" + SAMPLE_PKG_NAME + "/databases/" + DATABASE_NAME;
        Log.e("DB_Path", " " + DB_PATH);
    }

    /**
     * UserId has no uniqueness constraint, so repeated inserts for one user add further rows
     * rather than replacing the first.
     */
    private static final String CREATE_TABLE_CS = "CREATE TABLE IF NOT EXISTS login ( id INTEGER PRIMARY KEY AUTOINCREMENT, Usercode TEXT, Password TEXT, TxtUser TEXT ,Username TEXT, MobileNo TEXT,UserId Long,EmailId Text, Blockid TEXT ,DeptName TEXT, LINK_ID INTEGER);";
    private static final String CREATE_SYNC = "CREATE TABLE IF NOT EXISTS SyncData(ID INTEGER PRIMARY KEY AUTOINCREMENT, SiteId TEXT, Shift TEXT, SyncDate TEXT)";
    public static final String SYNC_TABLE = "SyncData";
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS NEWS(NID INTEGER PRIMARY KEY AUTOINCREMENT, THOUGHT TEXT, HEADER TEXT, NEWS_IMG TEXT, NEWS TEXT, UserId TEXT, LINK_ID INTEGER)";
    public static final String TABLE_NEWS = "NEWS";
    public static final String KEY_NID = "NID";

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_CS);
        Log.d("Login created...", CREATE_TABLE_CS);
        database.execSQL(CREATE_SYNC);
        database.execSQL(CREATE_TABLE_NEWS);
        Log.d("Sync created...", CREATE_SYNC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this, but only SyncData is dropped; login and NEWS keep
        // their rows, and the IF NOT EXISTS in onCreate leaves their existing columns as they are.
        Log.w(Sqlite_DB.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + SYNC_TABLE);
        onCreate(db);
    }

    /**
     * Shared by the writers: a new row id (-1 on failure) after an insert, or a row count after an
     * update or delete.
     */
    long rslt;

    /**
     * The pwd argument goes to the Password column and the password argument goes to MobileNo;
     * get_password and get_MobileNo both read that MobileNo value back.
     */
    public boolean insert_details(String usercode, String pwd, String txtuser, String username, String password, Long UserId, String EmailId, String Blockid, String DeptName, int linkid) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Usercode", usercode);
        values.put("Password", pwd);
        values.put("Username", username);
        values.put("TxtUser", txtuser);
        values.put("MobileNo", password);
        values.put("UserId", UserId);
        values.put("EmailId", EmailId);
        values.put("Blockid", Blockid);
        values.put("DeptName", DeptName);
        values.put("LINK_ID", linkid);
        rslt = database.insert("login", null, values);
        database.close();
        return (rslt != -1);
    }

    /**
     * Rewrites every login row whose UserId matches, including UserId itself; LINK_ID is left
     * unchanged. Returns false when no row matched.
     */
    public boolean update_details(String usercode, String pwd, String txtuser, String username, String password, Long UserId, String EmailId, String Blockid, String DeptName) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Usercode", usercode);
        values.put("Password", pwd);
        values.put("TxtUser", txtuser);
        values.put("Username", username);
        values.put("MobileNo", password);
        values.put("UserId", UserId);
        values.put("EmailId", EmailId);
        values.put("Blockid", Blockid);
        values.put("DeptName", DeptName);

        rslt = database.update("login", values, "UserId = ?", new String[]{String.valueOf(UserId)});
        database.close();
        return (rslt > 0);
    }

    /**
     * userid is stored as text here, while login keeps UserId in its own column; LINK_ID is what
     * getNewstList and get_Thought filter on.
     */
    public boolean insert_News(String thought, String header, String news_img, String news, String userid, int linkid) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("THOUGHT", thought);
        values.put("HEADER", header);
        values.put("NEWS_IMG", news_img);
        values.put("NEWS", news);
        values.put("UserId", userid);
        values.put("LINK_ID", linkid);
        rslt = database.insert("NEWS", null, values);
        database.close();
        return (rslt != -1);
    }

    /**
     * With rows "a" then "b" the loop leaves Username as "b", so the last row scanned wins.
     */
    public String get_username() {
        String selectQuery = "SELECT  Username FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Username = cursor.getString(cursor.getColumnIndex("Username"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Username;
    }

    public String get_password() {
        // Reads MobileNo, the column insert_details fills from its password argument, so this
        // returns the same value as get_MobileNo.
        String selectQuery = "SELECT  MobileNo FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Password = cursor.getString(cursor.getColumnIndex("MobileNo"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Password;
    }


    public Long get_UserId() {
        String selectQuery = "SELECT  UserId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // The column is read as text and parsed; a NULL UserId makes getString return null
                // and Long.parseLong throw NumberFormatException.
                UserId = Long.parseLong(cursor.getString(cursor.getColumnIndex("UserId")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return UserId;
    }

    public String get_TxtUser() {
        String selectQuery = "SELECT  TxtUser FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TxtUser = cursor.getString(cursor.getColumnIndex("TxtUser"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return TxtUser;
    }

    public String get_Usercode() {
        String selectQuery = "SELECT Usercode FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Usercode = cursor.getString(cursor.getColumnIndex("Usercode"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return Usercode;
    }

    public String get_MobileNo() {
        String selectQuery = "SELECT  MobileNo FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return MobileNo;
    }

    /**
     * Same query and field as get_EmailId.
     */
    public String getEmailId() {
        String selectQuery = "SELECT EmailId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                EmailId = cursor.getString(cursor.getColumnIndex("EmailId"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return EmailId;
    }


    public String get_DeptName() {
        String selectQuery = "SELECT  DeptName FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DeptName = cursor.getString(cursor.getColumnIndex("DeptName"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return DeptName;
    }


    /**
     * Reads the Blockid column into the SiteIde field.
     */
    public String get_SideID() {
        String selectQuery = "SELECT  Blockid FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SiteIde = cursor.getString(cursor.getColumnIndex("Blockid"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return SiteIde;
    }

    public String get_Pwd() {
        String selectQuery = "SELECT Password FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Pwd = cursor.getString(cursor.getColumnIndex("Password"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Pwd;
    }

    public String get_EmailId() {
        String selectQuery = "SELECT  EmailId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                EmailId = cursor.getString(cursor.getColumnIndex("EmailId"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return EmailId;
    }

    public int getLinkId() {
        String selectQuery = "SELECT LINK_ID FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                LINK_ID = c.getInt(c.getColumnIndex("LINK_ID"));
            } while (c.moveToNext());
        }
        c.close();
        return LINK_ID;
    }

    public String get_Service() {
        // Reads the same LINK_ID column as getLinkId but as text, so a stored 3 comes back as "3".
        String selectQuery = "SELECT LINK_ID FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Service = cursor.getString(cursor.getColumnIndex("LINK_ID"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Service;
    }



   /**
    * Unlike insert_details, the connection is kept in the database field and not closed after the
    * insert.
    */
   public boolean insertsync(String _SiteId, String _Shift, String _SyncDate) {
       database = this.getWritableDatabase();
       ContentValues cv = new ContentValues();
       cv.put("SiteId", _SiteId);
       cv.put("Shift", _Shift);
       cv.put("SyncDate", _SyncDate);
       rslt = database.insert("SyncData", null, cv);
       Log.e("InsertSyncRslt", String.valueOf(rslt));
       return rslt != -1;
   }

    /**
     * Returns the Shift value of every SyncData row whose SiteId and SyncDate text match exactly,
     * or an empty list when none match.
     */
    public List getSync(String _SiteId, String _SyncDate) {
        List value = new ArrayList();
        database = this.getReadableDatabase();
        String query = "SELECT Shift FROM SyncData WHERE SiteId=? AND SyncDate=?";
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(_SiteId), String.valueOf(_SyncDate)});
        if (c.moveToFirst()) {
            do {
                value.add(c.getString(c.getColumnIndex("Shift")));
            } while (c.moveToNext());
        }
        c.close();
        return value;
    }


    public ArrayList<News> getNewstList(int linkid) {
        ArrayList<News> list = new ArrayList<>();
        DataBase = this.getWritableDatabase();
        // Rows with an empty HEADER are skipped, and so are rows with a NULL HEADER, since NULL !=
        // '' is not true in SQL. The quoted linkid is converted by SQLite to match the INTEGER
        // column.
        Cursor c1 = DataBase.rawQuery("SELECT THOUGHT, HEADER, NEWS_IMG, NEWS FROM NEWS WHERE LINK_ID='" + linkid + "' AND HEADER != ''", null);
        if (c1.moveToFirst()) {
            do {
                String thought = c1.getString(c1.getColumnIndex("THOUGHT"));
                String header = c1.getString(c1.getColumnIndex("HEADER"));
                String newimg = c1.getString(c1.getColumnIndex("NEWS_IMG"));
                String news = c1.getString(c1.getColumnIndex("NEWS"));
                list.add(new News(thought, header, newimg, news));
            } while (c1.moveToNext());
        }
        c1.close();
        return list;
    }

    /**
     * Returns the last non-empty THOUGHT for the link, or "" when none matches.
     */
    public String get_Thought(int linkid) {
        String thought = "";
        String selectQuery = "SELECT THOUGHT FROM NEWS WHERE LINK_ID='" + linkid + "' AND THOUGHT !=''";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                thought = cursor.getString(cursor.getColumnIndex("THOUGHT"));
                Log.e("DB Thght ", " " + thought);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return thought;
    }

    /**
     * Removes every login row with this UserId and returns true if at least one was deleted.
     */
    public boolean deleteLogin(long UserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        rslt = db.delete("login", "UserId=?", new String[]{String.valueOf(UserId)});
        return (rslt > 0);
    }

    /**
     * Empties the NEWS table; because NID is AUTOINCREMENT, new rows keep counting on from the
     * highest id used before.
     */
    public void deleteNews() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NEWS);
    }
}
