/*
 * Keeps accounts in a SQLite file whose location the caller chooses, opening and closing the
 * database on every call. open creates missing parent directories and the user table, so each
 * method also works on a new file. Uids are stored through UidEncryptor and restored when read, so
 * any lookup by uid must pass the encrypted value. Queries return the newest rows first, and
 * addUser replaces a row with the same uid rather than adding a second one.
 */
package com.pelvodex.paymentcenter.dao.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvodex.paymentcenter.dao.util.UidEncryptor;
import com.pelvodex.paymentcenter.entity.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 帐号表，存在一个SQLite数据库文件里：应用私有的或SD卡上共享的
 */
public class UserDbDao implements IUserDao {
    private static final String TABLE = "user";
    private final File dbFile;

    public UserDbDao(File dbFile) {
        this.dbFile = dbFile;
    }

    private SQLiteDatabase open() {
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // uid is the primary key, so two rows never share the same encrypted uid; the table is
        // created on any open that finds it absent.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (uid TEXT PRIMARY KEY, username TEXT, password TEXT, token TEXT, session TEXT)");
        return db;
    }

    @Override
    public LoginUser queryUser(String selection, String[] selectionArgs) {
        // Returns the first match in newest-first order, or null when nothing matches; selection
        // goes to SQLite unchanged, so a uid condition needs the encrypted uid as its argument.
        List<LoginUser> users = query(selection, selectionArgs);
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public List<LoginUser> queryAllUser() {
        return query(null, null);
    }

    // 最近保存的帐号排在最前
    private List<LoginUser> query(String selection, String[] selectionArgs) {
        SQLiteDatabase db = open();
        // Ordering by the implicit rowid, descending, puts the latest inserts first; a replace
        // deletes and reinserts, so re-saving an account moves it to the front.
        try (Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "rowid DESC")) {
            return readUsers(cursor);
        } finally {
            // The cursor is closed before the database, because try-with-resources closes it at
            // the end of the try block, before finally runs.
            db.close();
        }
    }

    /**
     * Package-private and static so UserProviderDao can parse provider cursors with the same code;
     * a missing column makes getColumnIndexOrThrow throw, and every uid is decrypted, so provider
     * rows must also hold encrypted uids.
     */
    static List<LoginUser> readUsers(Cursor cursor) {
        List<LoginUser> users = new ArrayList<LoginUser>();
        while (cursor.moveToNext()) {
            users.add(new LoginUser(
                    UidEncryptor.getInstance().decrypt(cursor.getString(cursor.getColumnIndexOrThrow("uid"))),
                    cursor.getString(cursor.getColumnIndexOrThrow("username")),
                    cursor.getString(cursor.getColumnIndexOrThrow("password")),
                    cursor.getString(cursor.getColumnIndexOrThrow("token")),
                    cursor.getString(cursor.getColumnIndexOrThrow("session"))));
        }
        return users;
    }

    private static ContentValues toValues(LoginUser user) {
        ContentValues values = new ContentValues();
        // Encryption is deterministic, so the same account always maps to the same primary key and
        // replace finds the existing row.
        values.put("uid", UidEncryptor.getInstance().encrypt(user.getUid()));
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("token", user.getToken());
        values.put("session", user.getSession());
        return values;
    }

    private static String[] uidArgs(LoginUser user) {
        return new String[] {UidEncryptor.getInstance().encrypt(user.getUid())};
    }

    @Override
    public boolean addUser(List<LoginUser> users) {
        SQLiteDatabase db = open();
        try {
            for (LoginUser user : users) {
                // replace returns -1 on error; the loop stops at the first failure, and the
                // earlier users stay saved because no transaction wraps it; an empty list returns
                // true.
                if (db.replace(TABLE, null, toValues(user)) == -1) {
                    return false;
                }
            }
            return true;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean updateUser(LoginUser user) {
        SQLiteDatabase db = open();
        try {
            // True only when a row with that uid already existed; update never inserts.
            return db.update(TABLE, toValues(user), "uid=?", uidArgs(user)) > 0;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean deleteUser(LoginUser user) {
        SQLiteDatabase db = open();
        try {
            // True only when a row with that uid was removed.
            return db.delete(TABLE, "uid=?", uidArgs(user)) > 0;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean deleteAllUser() {
        SQLiteDatabase db = open();
        try {
            // Returns true whether or not any rows existed.
            db.delete(TABLE, null, null);
            return true;
        } finally {
            db.close();
        }
    }
}
