/*
 * Reads and writes the app's SQLite data: the lookup tables kitab_buk, titles and babs, the groups
 * table that links num_b values into sets, and the user tables best, notic, note_bab, note_kitab,
 * hostry, Search and last. Most methods get a readable or writable handle into the shared db
 * field, run one query or one insert, update or delete, and map rows into Strings, Hadis,
 * KITAB_BAB, Search or Notic objects. Writers report success as a row id above 0 or at least one
 * changed row. Some methods close the database afterwards; the next getReadableDatabase or
 * getWritableDatabase call opens it again.
 */
package apps.soonfu.abnMaGh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens the bundled "majah.db" asset through SQLiteAssetHelper; one instance shares the db and
 * cursor fields across every method, so calls on it must not overlap, but for getResaultSearch
 * and getSearch_hi, which read through cursors of their own.
 */
public class DB_Mange  extends SQLiteAssetHelper {

    /**
     * Passed to SQLiteAssetHelper together with the asset name, which compares it with the version
     * of the copy already on the device.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String  DATABASE_NAME = "majah.db";
    /**
     * Holds the handle from the latest call. Every method overwrites it, so no method can rely on
     * what an earlier call left here.
     */
    private SQLiteDatabase db;
    /**
     * Shared by most query methods. Each one assigns it and closes it before returning.
     */
    private Cursor cursor;
    /**
     * Every method that fills this field first assigns a new ArrayList, so a list returned earlier
     * is not changed by a later call.
     */
    private List<String >list;

    /**
     * Nothing is opened here. The first getReadableDatabase or getWritableDatabase call opens the
     * database.
     */
    public DB_Mange(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);


    }

    /**
     * Returns kitab_buk names ordered by id, so a name's position in the list follows the id
     * order.
     */
    public List<String> getKitabs() {
        list = new ArrayList<>();
        db = getReadableDatabase();

        cursor = db.rawQuery("select name from kitab_buk  Order by id",null);

        while (cursor.moveToNext()){
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
    /**
     * Maps each titles.number code to its bab text. The LIKE pattern anchors numb between "k" and
     * "b": for example, numb 1 gives "k1b%", which matches "k1b7" but not "k12b7". The map is a
     * HashMap, so it has no order, and a repeated number keeps the last bab read.
     */
    public HashMap<String,String> getItems(int numb) {
        HashMap<String,String> data  = new HashMap<>();
        db = getReadableDatabase();

        cursor = db.rawQuery("select bab,number from titles where number like \"k"+numb+"b%\""  ,null);

        while (cursor.moveToNext()){
            data.put(cursor.getString(1),cursor.getString(0));
        }
        cursor.close();
        return data;
    }
    /**
     * Returns one Hadis per babs row that has this number code, with num_b in number and text_b in
     * text, in the order the query returns them.
     */
    public List<Hadis> getHadis(String number) {
        db =getReadableDatabase();
        List <Hadis> hadis_s = new ArrayList<>();
        cursor = db.rawQuery("select num_b,text_b from babs where number=?",new String[]{number});
        while (cursor.moveToNext()){
            Hadis t = new Hadis();
            t.number = cursor.getInt(0);
            t.text = cursor.getString(1);
            hadis_s.add(t);
        }
        cursor.close();
        return hadis_s;
    }

    /**
     * Each add_best_* method inserts a best row with only its own columns set and the others left
     * null. The clear*_best methods tell the three kinds apart by which columns are null.
     */
    public boolean add_best_hadis(int numb,String number) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("numb",numb);
        contentValues.put("number",number);
        // insert returns -1 on failure, so the rowId > 0 test turns a failure into false.
        long rowId = db.insert("best",null,contentValues);
        db.close();
        return rowId > 0;
    }
    /**
     * Nothing stops a duplicate: adding the same kitab twice gives two rows, and checkInBest_Kitab
     * stays true until removeBest_kitab deletes both.
     */
    public boolean add_best_Kitab(String kitab) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("kitab",kitab);
        long rowId = db.insert("best",null,contentValues);
        db.close();
        return  rowId > 0;
    }
    /**
     * The bab column stores a titles.number code. getNumberbabBest joins it back to titles to show
     * the bab text.
     */
    public boolean add_best_bab(String bab) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bab",bab);
        long rowId = db.insert("best",null,contentValues);
        db.close();
        return  rowId > 0;
    }
    public boolean checkInBest_hadis(int numb,String number){
        db = getReadableDatabase();
        // numb is an int joined into the SQL, while number is bound as an argument; the result is
        // true when any row matches.
        cursor = db.rawQuery("select numb from best where numb="+numb+" and number=?",new String[]{number});
        // The cursor is closed in finally after moveToFirst's result is taken, so it is released
        // even when the call throws.
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
    /**
     * The match is exact text equality on the kitab column, so the name must be passed exactly as
     * it was stored.
     */
    public boolean checkInBest_Kitab(String kitab){
        db = getReadableDatabase();
        cursor = db.rawQuery("select kitab from best where kitab=?",new String[]{kitab});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
    public boolean checkInBest_bab(String bab){
        db = getReadableDatabase();
        cursor = db.rawQuery("select bab from best where bab=?",new String[]{bab});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
    /**
     * Deletes every matching row, so duplicates from repeated adds go together. The result is true
     * when at least one row was removed.
     */
    public boolean removeBest_hadis(int numb,String number){
        db = getWritableDatabase();
        return db.delete("best","numb="+numb+" and number=?",new String[]{number}) > 0;
    }
    public boolean removeBest_kitab(String kitab){
        db = getWritableDatabase();
        return db.delete("best","kitab=?",new String[]{kitab}) > 0;
    }
    public boolean removeBest_bab(String bab){
        db = getWritableDatabase();
        return db.delete("best","bab=?",new String[]{bab}) > 0;
    }
    /**
     * The innermost subquery finds num's group_num, and the middle one lists every num_b in that
     * group, num included. For example, if group 2 holds num_b 5 and 9, then num 5 yields two
     * rows. If num has no groups row, the comparison with NULL matches nothing and the list comes
     * back empty.
     */
    public List<KITAB_BAB> getAtraff(int num){
        List<KITAB_BAB> data = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("SELECT babs.number,num_b,bab,kitab_buk.name from babs,titles,kitab_buk where titles.number=babs.number and titles.kitab=kitab_buk.id and babs.num_b in (select num_b from groups where group_num=(select group_num from groups where num_b="+num+"))",null);
        while (cursor.moveToNext()){
            KITAB_BAB kitab_bab = new KITAB_BAB();
            kitab_bab.bab = cursor.getString(2);
            kitab_bab.kitab = cursor.getString(3);
            kitab_bab.number = cursor.getString(0);
            // Column positions follow the SELECT list: 0 is babs.number, 1 is num_b, 2 is bab and
            // 3 is kitab_buk.name.
            kitab_bab.num_b = cursor.getInt(1);
            data.add(kitab_bab);
        }
        cursor.close();
        db.close();
        return data;
    }
    /**
     * Runs the same group lookup as getAtraff but returns only the num_b values, as Integers.
     */
    private List<Integer> getNumberAtraf(int num){
        List<Integer> data = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select num_b from groups where group_num=(select group_num from groups where num_b="+num+")",null);
        while (cursor.moveToNext()){
            data.add(cursor.getInt(0));
        }
        db.close();
        cursor.close();
        return data;
    }
    /**
     * Returns all num_b values stored under one babs.number code.
     */
    public List<Integer> getNumber(String number){
        List<Integer> data = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select num_b from babs where number=?",new String[]{number});
        while (cursor.moveToNext()){
            data.add(cursor.getInt(0));
        }
        db.close();
        cursor.close();
        return data;
    }
    /**
     * Takes the first babs.number for num_b. A matching row must exist: if none does, moveToNext
     * leaves the cursor unpositioned and getString throws CursorIndexOutOfBoundsException.
     */
    public String getNumberBab(int numb){
        db = getReadableDatabase();
        cursor = db.rawQuery("select number from babs where num_b="+numb,null);
        try {
            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    /**
     * This overload looks up by bab text in titles rather than by num_b, and it has the same
     * requirement that a row exists.
     */
    public String getNumberBab(String bab){
        db = getReadableDatabase();
        cursor = db.rawQuery("select number from titles where bab=?",new String[]{bab});
        try {
            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    /**
     * Converts a kitab_buk name to its id. An unknown name throws, as in getNumberBab.
     */
    public int getNumberKitab(String kitab){
        db = getReadableDatabase();
        cursor = db.rawQuery("select id from kitab_buk where name=?",new String[]{kitab});
        try {
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
    /**
     * Runs the same group query as getNumberAtraf, but it returns the num_b values as Strings.
     */
    public List<String> getNumber_atraff(int num){
        list = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select num_b from groups where group_num=(select group_num from groups where num_b="+num+")",null);
        while (cursor.moveToNext()){
            list.add(cursor.getString(0));
        }
        db.close();
        cursor.close();
        return list;
    }

    /**
     * Reuses Hadis as a pair holder: best.numb goes into number, and the best.number code goes
     * into text. "numb not null" is SQLite's postfix form of IS NOT NULL.
     */
    public List<Hadis> getNumberHadisBest() {
        List<Hadis> hadisList = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select numb,number from best where numb not null and number is not null",null);
        while (cursor.moveToNext()){
            Hadis hadis = new Hadis();
            hadis.number = cursor.getInt(0);
            hadis.text = cursor.getString(1);
            hadisList.add(hadis);
        }
        db.close();
        cursor.close();
        return hadisList;
    }
    public List<String> getNumberKitabBest() {
         list = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select kitab from best where kitab not null",null);
        while (cursor.moveToNext()){
            // The +"" turns a null into the text "null", but the WHERE clause has already excluded
            // null kitab values.
            list.add(cursor.getString(0)+"");
        }
        db.close();
        cursor.close();
        return list;
    }
    public List<String> getNumberbabBest() {
        list = new ArrayList<>();
        db = getReadableDatabase();
        // Best and best name the same table, since SQLite table names ignore case. Each stored bab
        // code is replaced by its titles.bab text.
        cursor = db.rawQuery("select titles.bab from best,titles where Best.bab not null and titles.number=Best.bab",null);
        while (cursor.moveToNext()){
            list.add(cursor.getString(0)+"");
        }
        db.close();
        cursor.close();
        return list;
    }

    public List<String> getkitabnotBest() {
        list = new ArrayList<>();
        db = getReadableDatabase();
        // The inner "kitab not null" filter matters: NOT IN against a list that contains a NULL
        // matches no rows, which would empty the result.
        cursor = db.rawQuery("select name from kitab_buk where name not in (select kitab from Best where kitab not null)",null);
        while (cursor.moveToNext()){
            list.add(cursor.getString(0)+"");
        }
        db.close();
        cursor.close();
        return list;
    }
    /**
     * Reads only the first row of last. Element 0 is column 0 as text and element 1 is column 1.
     * At least one row must exist, or getInt throws.
     */
    public List<String> getLast() {
        list = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select * from last",null);
        cursor.moveToNext();
        list.add(cursor.getInt(0)+"");
        list.add(cursor.getString(1));
        db.close();
        cursor.close();
        return list;
    }
    public void setLast(int numb,String number) {
        // Uses getLast to find the current numb and then updates the rows that have it. For
        // example, with last holding (12, "k1b3"), setLast(40, "k2b1") matches numb=12 and stores
        // (40, "k2b1").
        String numb_t = getLast().get(0);
        db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("numb",numb);
        value.put("number",number);
        db.update("last",value,"numb="+numb_t,null);
        db.close();
    }

    /**
     * Applies no word filter: it pages through every babs row joined to its titles and kitab_buk
     * rows. The order is whatever SQLite's join produces, since there is no ORDER BY.
     */
    public List<Search> getResaultSearch(int offset,int count){
        db = getReadableDatabase();
        List<Search>searchList = new ArrayList<>();
        // MySQL-style LIMIT offset,count: offset rows are skipped and up to count are returned;
        // offset 0, count 20 gives the first twenty. The search's workers run this beside calls
        // on the UI thread, so it reads through its own cursor, not the shared field.
        Cursor cursor = db.rawQuery("select num_b,bab,name,text_b from babs,kitab_buk,titles WHERE babs.number=titles.number AND titles.kitab=kitab_buk.id limit "+offset+","+count,null);
        while (cursor.moveToNext()){
            Search search = new Search();
            search.bab = cursor.getString(1);
            search.kitab = cursor.getString(2);
            search.num_b =cursor.getInt(0);
            search.text_b = cursor.getString(3);
            searchList.add(search);
        }
        cursor.close();
        return searchList;
    }

    /**
     * Always inserts. check_note reports whether a row for this num_b and number already exists,
     * and UpdateNotic changes that row instead.
     */
    public boolean SaveNotic(String notic,int num_b,String number) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("num_b",num_b);
        contentValues.put("note",notic);
        contentValues.put("number",number);
        return db.insert("notic",null,contentValues) > 0;
    }
    public boolean UpdateNotic(String notic,int num_b,String number) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("num_b",num_b);
        contentValues.put("note",notic);
        contentValues.put("number",number);
        // num_b is bound as text together with number. Both are also written back unchanged, so
        // only note really changes.
        return db.update("notic",contentValues,"num_b=? and number=?",new String[]{num_b+"",number}) > 0;
    }
    /**
     * Returns an empty string, not null, when there is no note for the pair.
     */
    public String getNotic(int num_b,String number) {
        String notic = "";
        db = getReadableDatabase();
        cursor = db.rawQuery("select note from notic where num_b=? and number=?",new String[]{num_b+"",number});
        if (cursor.moveToNext()) {
            notic = cursor.getString(0);
        }
        cursor.close();
        return notic;
    }
    public boolean check_note(int num_b,String number) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select note from notic where num_b=? and number=?",new String[]{num_b+"",number});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    /**
     * Reads by column position from select *, so the mapping depends on notic's column order: 0
     * goes to num, 1 to text and 2 to number.
     */
    public List<Notic> getNotes() {
        List<Notic>notics = new ArrayList<>();

        db = getReadableDatabase();
        cursor = db.rawQuery("select * from notic",null);
        while (cursor.moveToNext()) {
            Notic notice = new Notic();
            notice.num = cursor.getInt(0);
            notice.text = cursor.getString(1);
            notice.number = cursor.getString(2);
            notics.add(notice);
        }
        cursor.close();
        return notics;
    }
    /**
     * In note_bab, column 0 holds the number code and column 1 the note. num is set to 0 because
     * these rows have no num_b.
     */
    public List<Notic> getNotesBba() {
        List<Notic>notics = new ArrayList<>();

        db = getReadableDatabase();
        cursor = db.rawQuery("select * from note_bab",null);
        while (cursor.moveToNext()) {
            Notic notice = new Notic();
            notice.num = 0;
            notice.text = cursor.getString(1);
            notice.number = cursor.getString(0);
            notics.add(notice);
        }
        cursor.close();
        return notics;
    }
    /**
     * Column 0 is note_kitab.id, the kitab id, and it goes into num. number is "" because these
     * rows have no code.
     */
    public List<Notic> getNotesKitab() {
        List<Notic>notics = new ArrayList<>();

        db = getReadableDatabase();
        cursor = db.rawQuery("select * from note_kitab",null);
        while (cursor.moveToNext()) {
            Notic notice = new Notic();
            notice.num = cursor.getInt(0);
            notice.text = cursor.getString(1);
            notice.number = "";
            notics.add(notice);
        }
        cursor.close();
        return notics;
    }
    public boolean delete_notic(int num_b, String number) {
        db = getWritableDatabase();
        return db.delete("notic","num_b=? and number=?",new String[]{num_b+"" ,number}) > 0;
    }
    /**
     * Returns {bab, kitab name} for a titles.number, joined through titles.kitab = kitab_buk.id. A
     * row must exist.
     */
    public String[] getKitab_bab(String number) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select  bab,name from titles,kitab_buk where kitab=id and titles.number=?",new String[]{number});
        try {
            cursor.moveToNext();
            return new String[]{cursor.getString(0),cursor.getString(1)};
        } finally {
            cursor.close();
        }
    }
    public String getBab(String number) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select bab from titles where number=?",new String[]{number});
        try {
            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    /**
     * Adds a second row if one already exists. check_Bab_note decides whether update_note_bab
     * should be used instead.
     */
    public boolean inser_note_bab(String number,String note) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("number",number);
        contentValues.put("note",note);
        return db.insert("note_bab",null,contentValues) > 0;
    }
    public boolean update_note_bab(String number,String note) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("number",number);
        contentValues.put("note",note);
        return db.update("note_bab",contentValues,"number=?",new String[]{number}) > 0;
    }

    public boolean check_Bab_note(String number) {

        db = getReadableDatabase();
        cursor = db.rawQuery("select * from note_bab where number=?",new String[]{number});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    public String get_note_bab(String number) {

        db = getReadableDatabase();
        cursor = db.rawQuery("select note from note_bab where number=?",new String[]{number});
        try {
            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    public boolean delete_Bab_note(String number) {
        db = getWritableDatabase();
        return db.delete("note_bab","number=?",new String[]{number}) > 0;
    }
    /**
     * Deletes only rows with kitab set and the other three columns null, which is exactly the
     * shape add_best_Kitab inserts, so hadis and bab entries survive.
     */
    public boolean clearKitatb_best() {
        db = getWritableDatabase();
        return db.delete("best","numb is null and kitab is not null and bab is null and number is null",null) > 0;
    }
    public boolean clearBab_best() {
        db = getWritableDatabase();
        return db.delete("best","numb is null and kitab is null and bab is not null and number is null",null) > 0;
    }
    /**
     * Matches the shape add_best_hadis inserts: numb and number set, kitab and bab null.
     */
    public boolean clearhadis_best() {
        db = getWritableDatabase();
        return db.delete("best","numb is not null and kitab is null and bab is  null and number is not null",null) > 0;
    }
    /**
     * Empties note_bab except rows with a null number or null note.
     */
    public boolean clearBab_note() {
        db = getWritableDatabase();
        return db.delete("note_bab","number is not null and note is not null",null) > 0;
    }
    public boolean clearHadis_note() {
        db = getWritableDatabase();
        return db.delete("notic","num_b is not null and note is not null and number is not null",null) > 0;
    }
    /**
     * Each hostry row holds either query_t or num_b, since addHostry and addHostry_numb each set
     * one column. The getters and clear methods separate the two kinds on that column being
     * non-null.
     */
    public List<String> gethistriy() {
        list = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select query_t from hostry where query_t is not null",null);
        while (cursor.moveToNext())
            list.add(cursor.getString(0));
        cursor.close();
        return list;
    }
    public List<String> gethistriy_numb() {
        list = new ArrayList<>();
        db = getReadableDatabase();
        cursor = db.rawQuery("select num_b from hostry where num_b is not null",null);
        while (cursor.moveToNext())
            list.add(cursor.getString(0));
        cursor.close();
        return list;
    }
    public void addHostry(String query) {
        db=getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("query_t",query);
        db.insert("hostry",null,contentValues);
    }
    public void addHostry_numb(String num_b) {
        db=getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("num_b",num_b);
        db.insert("hostry",null,contentValues);
    }
    /**
     * Returns true if this exact query text has been stored at least once.
     */
    public boolean checkHistry(String query) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select * from hostry where query_t=?",new String[]{query});

        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    public boolean checkHistry_numb(String num_b) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select * from hostry where num_b=?",new String[]{num_b});

        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    public boolean clearHostry_() {
        db = getWritableDatabase();
        return db.delete("hostry","query_t is not null",null) > 0;
    }
    public boolean clearHostry_num_b() {
        db = getWritableDatabase();
        return db.delete("hostry","num_b is not null",null) > 0;
    }
    /**
     * The kitab id is an int joined into the SQL. The note_kitab methods key on this id, while the
     * best methods key on the kitab name.
     */
    public boolean check_note_kiatab(int kitab_numb) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select * from note_kitab where id="+kitab_numb,null);
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    public boolean add_note_kitab(int kitab_numb,String note) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",kitab_numb);
        contentValues.put("note",note);
        return db.insert("note_kitab",null,contentValues) > 0;
    }
    public boolean remove_note_kitab(int kitab_numb) {
        db = getWritableDatabase();
        return db.delete("note_kitab","id="+kitab_numb,null) > 0;
    }
    /**
     * Updates only the note column. The id in the WHERE clause stays as it is.
     */
    public boolean update_note_kitab(int kitab_numb,String note) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("note",note);
        return db.update("note_kitab",contentValues,"id="+kitab_numb,null) > 0;
    }
    /**
     * Requires an existing row for kitab_numb; otherwise getString throws.
     */
    public String get_note_book(int kitab_numb) {
        db=getReadableDatabase();
        cursor = db.rawQuery("select note from note_kitab where id="+kitab_numb,null);
        try {
            cursor.moveToNext();

            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    public boolean clearKitab_note() {
        db = getWritableDatabase();
        return db.delete("note_kitab","note is not null",null) > 0;
    }
    public String getKitab(String kitab_id) {
        db = getReadableDatabase();
        cursor = db.rawQuery("select name from kitab_buk where id=?",new String[]{kitab_id});
        try {
            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
    /**
     * Stores one search result under word, so getSearch_hi can page through it later without
     * running the join again.
     */
    public void inser_Search(Search search,String word) {
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("word",word);
        contentValues.put("num_b",search.num_b);
        contentValues.put("bab",search.bab);
        contentValues.put("kitab",search.kitab);
        contentValues.put("text_b",search.text_b);
        contentValues.put("number",search.number);
        db.insert("Search",null,contentValues);
    }
    /**
     * Gives the total that getSearch_hi can page through for the same word. For example, 45 rows
     * with count 20 give pages at offsets 0, 20 and 40, the last holding 5 rows.
     */
    public int getSearch_hiCount(String word) {
        db =getReadableDatabase();
        cursor = db.rawQuery("select num_b from Search where word=?",new String[]{word});
        try {
            // Only counts the rows; no row is read.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
    public List<Search> getSearch_hi(String word,int offset,int count) {
        List<Search> searchList = new ArrayList<>();
        db =getReadableDatabase();
        // Same offset,count paging as getResaultSearch, over cached Search rows for the word;
        // column 0 is skipped. Its own cursor too, as the workers also run this.
        Cursor cursor = db.rawQuery("select * from Search where word=? limit "+offset+","+count+";",new String[]{word});

        while (cursor.moveToNext()){
            Search search = new Search();
            search.num_b = cursor.getInt(1);
            search.bab = cursor.getString(2);
            search.kitab = cursor.getString(3);
            search.text_b = cursor.getString(4);
            search.number = cursor.getString(5);
            searchList.add(search);
        }
        cursor.close();
        return searchList;
    }
    public boolean clearSearch_word(String word) {
        db = getWritableDatabase();
        // Removes the stored results for a single word, for example before they are stored again.
        return db.delete("Search","word=?",new String[]{word}) > 0;
    }
    public boolean clearSearch() {
        db = getWritableDatabase();
        // Deletes every row with a word, which empties the stored results for all words.
        return db.delete("Search","word is not null",null) > 0;
    }
    /**
     * Returns the babs.number code of each num_b in numb's group. The same code appears once per
     * num_b that shares it.
     */
    public List<String> getRepeatNumber(int numb){
        db = getReadableDatabase();
        cursor = db.rawQuery("SELECT number from babs where num_b in (select num_b from groups where group_num=(select group_num from groups where num_b="+numb+"))",null);
        list = new ArrayList<>();
        while (cursor.moveToNext()){
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
