/*
 * Keeps the app's users in one SQLite table and maps its rows to LocalUserEntity objects and back.
 * A DBHelper wraps the SQLiteOpenHelper subclass at the end of the file, which creates the table
 * from CREATE_USERDATA_TABLE or adds columns on upgrade. open() must run before any query, since
 * every CRUD method uses mDb directly. Reads share one cursor mapper that decodes the PNG photo,
 * the gender letter and the JSON validation list. insertOrUpdateUser encodes the same fields and
 * picks insert or update by whether the local id already has a row. The raw data blob is kept
 * apart and fetched only by retrieveUserData.
 */
package es.lorroto.allergiepass.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotExistsException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper {
    public static final String DATABASE_NAME = "ApassDb.sqlite";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so each new value
     * needs a matching branch there as well as the new column in CREATE_USERDATA_TABLE, which only
     * fresh installs run.
     */
    public static final int DATABASE_VERSION = 6;
    /**
     * Null until open() is called; the query methods dereference it without checking.
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    /* Tabla usuarios */
    public static final String TABLE_USERDATA = "USER_DATA";
    public static final String USER_ID = "id";
    public static final String USER_NAME = "name";
    public static final String USER_IMAGE = "image";
    public static final String USER_DATA = "data";
    public static final String USER_GENDER = "gender";
    public static final String USER_REMOTE_ID = "remote_id";
    public static final String USER_REGISTERED = "registered"; //Usuario registrado remoto
    public static final String USER_REGISTER_EMAIL = "register_email"; //Email del registro remoto
    public static final String USER_EMAIL_CONFIRMED = "email_confirmed"; //Email del registro remoto confirmado

    public static final String USER_VALIDATIONS = "validations"; // Últimas validaciones de registro
    public static final String USER_LAST_UPDATE_TIMEMILLIS = "last_update_timemillis"; //Fecha última actualización remota en millis

    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    /**
     * The CHECK limits gender to M or F, and an insert that omits it gets M. Both flag columns
     * default to 0, so an insert that leaves them out still satisfies NOT NULL.
     */
    public static final String CREATE_USERDATA_TABLE =
            "CREATE TABLE " + TABLE_USERDATA + "(" +
                    USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    USER_NAME + " TEXT NOT NULL, " +
                    USER_IMAGE + " BLOB, " +
                    USER_GENDER + " CHAR(1)  CHECK(" + USER_GENDER + " IN ('" + GENDER_MALE + "','" + GENDER_FEMALE + "')) " +
                    " NOT NULL DEFAULT ('" + GENDER_MALE + "'), " +
                    USER_DATA + " BLOB, " +
                    USER_REMOTE_ID + " TEXT, " +
                    USER_REGISTER_EMAIL + " TEXT, " +
                    USER_REGISTERED + " BOOLEAN NOT NULL DEFAULT 0, " +
                    USER_EMAIL_CONFIRMED + " BOOLEAN NOT NULL DEFAULT 0, " +
                    USER_VALIDATIONS + " TEXT, " +
                    USER_LAST_UPDATE_TIMEMILLIS + " INTEGER " +
                    ")";

    /**
     * Borrar y crear de nuevo la base de datos
     */
    public void reset() {
        // Opening first lets reset work on a new or closed helper. Dropping the table and
        // re-running onCreate removes every row and gives back the current schema, whatever
        // version it was upgraded from.
        if (mDb == null || !mDb.isOpen()) {
            open();
        }
        mDb.execSQL("DROP TABLE IF EXISTS " + TABLE_USERDATA);
        mDbHelper.onCreate(mDb);
    }

    public static DBHelper getNewOpenDbHelper() {
        // Uses the application context so the helper does not hold an activity, and returns an
        // instance that is already open.
        return new DBHelper(App.getAppContext()).open();
    }

    public DBHelper(Context ctx) {
        mDbHelper = new DatabaseHelper(ctx);
    }

    /**
     * @return this
     * @throws SQLException if the database could be neither opened or created
     */
    public DBHelper open() throws SQLException {
        // Reuses a connection that is still open; getWritableDatabase is where SQLiteOpenHelper
        // runs onCreate or onUpgrade on first use.
        if (mDb == null || !mDb.isOpen()) {
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        // Closing the helper closes mDb too, so a later open() sees it closed and fetches a fresh
        // connection.
        mDbHelper.close();
    }

    /******* CRUD METHODS  ***********/
    /**
     * Return a List with ALL UserData
     *
     * @return a List
     * @throws android.database.SQLException if could not be retrieved
     */
    public List<LocalUserEntity> retrieveUserList() throws SQLException {
        // The projection leaves out the data column, which is read separately through
        // retrieveUserData. The result is an empty list, not null, when the table has no rows.
        Cursor cur = mDb.query(true, TABLE_USERDATA, new String[]{
                        USER_ID,
                        USER_NAME,
                        USER_IMAGE,
                        USER_GENDER,
                        USER_REMOTE_ID,
                        USER_REGISTERED,
                        USER_EMAIL_CONFIRMED,
                        USER_REGISTER_EMAIL,
                        USER_VALIDATIONS,
                        USER_LAST_UPDATE_TIMEMILLIS
                }, null, null, null, null, null, null
        );
        List<LocalUserEntity> userList = new ArrayList<LocalUserEntity>();

        if (cur != null) {
            while (cur.moveToNext()) {
                userList.add(readUserDbCursor(cur));
            }
            cur.close();
        }
        return userList;
    }

    /**
     * Return a UserEntity of User with ID == given id
     *
     * @return UserEntity or null
     * @throws android.database.SQLException if could not be retrieved
     */
    public LocalUserEntity retrieveUser(Long userID) throws SQLException {
        // Uses the same projection as retrieveUserList, filtered by local id and limited to one
        // row; returns null when no row matches.
        Cursor cur = mDb.query(true, TABLE_USERDATA, new String[]{
                        USER_ID,
                        USER_NAME,
                        USER_IMAGE,
                        USER_GENDER,
                        USER_REMOTE_ID,
                        USER_REGISTERED,
                        USER_EMAIL_CONFIRMED,
                        USER_REGISTER_EMAIL,
                        USER_VALIDATIONS,
                        USER_LAST_UPDATE_TIMEMILLIS
                }, USER_ID + "=?",
                new String[]{String.valueOf(userID)},
                null, null, null, "1"
        );

        LocalUserEntity userData = null;
        if (cur != null) {
            if (cur.moveToNext()) {
                userData = readUserDbCursor(cur);
            }
            cur.close();
        }
        return userData;
    }

    private LocalUserEntity readUserDbCursor(Cursor cur) {
        LocalUserEntity user = null;
        if (cur != null) {
            long id = cur.getInt(cur.getColumnIndex(DBHelper.USER_ID));
            String name = cur.getString(cur.getColumnIndex(DBHelper.USER_NAME));
            user = new LocalUserEntity(id, name);

            // A NULL image leaves the preview unset; otherwise the bytes, stored as PNG by
            // insertOrUpdateUser, are decoded back into a Bitmap.
            byte[] preview = cur.getBlob(cur.getColumnIndex(DBHelper.USER_IMAGE));
            if (preview != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(preview);
                user.setPhotoPreview(BitmapFactory.decodeStream(imageStream));
            }
            boolean registered = cur.getInt(cur.getColumnIndex(DBHelper.USER_REGISTERED)) > 0;
            user.setRegistered(registered);
            user.setRemoteId(cur.getString(cur.getColumnIndex(DBHelper.USER_REMOTE_ID)));
            user.setRegisteredEmail(cur.getString(cur.getColumnIndex(DBHelper.USER_REGISTER_EMAIL)));

            String gender = cur.getString(cur.getColumnIndex(DBHelper.USER_GENDER));
            // Only the exact value F gives Female; null, empty or any other text maps to Male,
            // which matches the column default.
            if (!TextUtils.isEmpty(gender) && gender.equals(GENDER_FEMALE)) {
                user.setGender(GenderTypeEntity.Female);
            } else {
                user.setGender(GenderTypeEntity.Male);
            }

            // Recuperar y parsear validations
            String validationsJson = cur.getString(cur.getColumnIndex(DBHelper.USER_VALIDATIONS));
            // The date pattern must match the one in insertOrUpdateUser or dates inside each
            // Validation will not parse. The stored text null gives a null list, and malformed
            // JSON is swallowed, leaving the entity's validations unchanged.
            try {
                Type validationListType = new TypeToken<List<Validation>>() {
                }.getType();
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();
                List<Validation> validationList = gson.fromJson(validationsJson, validationListType);
                user.setValidations(validationList);
            } catch (Exception e) {
                //no puede recuperar lista, skip
            }
            // Reads the millis written from getLastRemoteUpdate().getTime(); a Date is set here
            // even for rows whose column was never written.
            long lasUpdateTime = cur.getLong(cur.getColumnIndex(DBHelper.USER_LAST_UPDATE_TIMEMILLIS));
            user.setLastRemoteUpdate(new Date(lasUpdateTime));
        }
        return user;
    }

    /**
     * Para una ID de usuario, devuelve el campo "data" de usuario, las observaciones en crudo.
     *
     * @param userID
     * @return
     * @throws SQLException
     */
    public byte[] retrieveUserData(long userID) throws SQLException {
        // Returns null both when no row has this id and when the row's data column is NULL, so
        // callers cannot tell the two apart.
        byte[] data = null;

        Cursor cur = mDb.query(true, TABLE_USERDATA, new String[]{
                USER_DATA
        }, USER_ID + "=?",
                new String[]{String.valueOf(userID)},
                null, null, null, "1"
        );

        if (cur != null) {
            if (cur.moveToFirst()) {
                data = cur.getBlob(cur.getColumnIndex(DBHelper.USER_DATA));
            }
            cur.close();
        }

        return data;
    }

    /**
     * Create or Update a user
     *
     * @return an instance of created user
     * @throws android.database.SQLException if could not be created
     */
    public LocalUserEntity insertOrUpdateUser(LocalUserEntity user) {
        // Passing null data writes NULL to the data column, so calling this on an existing user
        // clears its stored data blob.
        return insertOrUpdateUser(user, null);
    }

    /**
     * Update userData AND observaciones (not user.observations)
     *
     * @param user
     * @param data
     * @return
     */
    public LocalUserEntity insertOrUpdateUser(LocalUserEntity user, byte[] data) {
        // The id goes into these values only when that row already exists, and that decides
        // between insert and update at the end.
        ContentValues cv = new ContentValues();

        // A localId whose row was deleted is dropped here, so the user is inserted again under a
        // new autoincrement id.
        if (user.getLocalId() != null && userExists(user.getLocalId())) {
            cv.put(USER_ID, user.getLocalId());
        }

        cv.put(USER_NAME, user.getName());
        cv.put(USER_DATA, data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (user.getPhotoPreview() != null) {
            // PNG is lossless and ignores the quality argument. Without a preview the image column
            // is left out, so an update keeps the old image and an insert stores NULL.
            user.getPhotoPreview().compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photo = baos.toByteArray();
            cv.put(DBHelper.USER_IMAGE, photo);
        }

        // A null gender leaves the column out, so an insert gets the default M and an update keeps
        // the stored letter.
        if (user.getGender() != null) {
            switch (user.getGender()) {
                case Male:
                    cv.put(USER_GENDER, GENDER_MALE);
                    break;
                case Female:
                    cv.put(USER_GENDER, GENDER_FEMALE);
                    break;
            }
        }

        cv.put(USER_REGISTERED, user.isRegistered());
        cv.put(USER_REMOTE_ID, user.getRemoteId());
        cv.put(USER_REGISTER_EMAIL, user.getRegisteredEmail());

        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            // A null list is written as the text null, which readUserDbCursor reads back as a null
            // list.
            String validationsJson = gson.toJson(user.getValidations());
            cv.put(USER_VALIDATIONS, validationsJson);
        } catch (Exception e) {
            //Did not save last validations
        }

        if (user.getLastRemoteUpdate() != null) {
            cv.put(USER_LAST_UPDATE_TIMEMILLIS, user.getLastRemoteUpdate().getTime());
        }

        // Example: localId 7 with an existing row puts id 7 into the values, and the insert
        // conflicts on the primary key. It is ignored and returns -1, so the update below rewrites
        // row 7. With no id in the values, the insert gets a fresh id such as 12, which is written
        // back into the entity.
        long createdUserId = mDb.insertWithOnConflict(TABLE_USERDATA, null, cv, SQLiteDatabase.CONFLICT_IGNORE);

        if (createdUserId == -1)
            mDb.update(TABLE_USERDATA, cv, USER_ID + "=?", new String[]{String.valueOf(user.getLocalId())});
        else
            user.setLocalId(createdUserId);

        return user;
    }

    /**
     * Return a UserEntity of User by remote_id == given id
     *
     * @return UserEntity or null
     * @throws android.database.SQLException if could not be retrieved
     */
    public LocalUserEntity retrieveUserByRemoteId(String remoteID) throws SQLException {
        // SQLite's LIKE compares ASCII letters case-insensitively and treats % and _ in remoteID
        // as wildcards, so this is not a strict equality match; the first matching row is
        // returned.
        Cursor cur = mDb.query(true, TABLE_USERDATA, new String[]{
                        USER_ID,
                        USER_NAME,
                        USER_IMAGE,
                        USER_GENDER,
                        USER_REMOTE_ID,
                        USER_REGISTERED,
                        USER_EMAIL_CONFIRMED,
                        USER_REGISTER_EMAIL,
                        USER_VALIDATIONS,
                        USER_LAST_UPDATE_TIMEMILLIS
                }, USER_REMOTE_ID + " LIKE ?",
                new String[]{remoteID},
                null, null, null, "1"
        );

        LocalUserEntity userData = null;
        if (cur != null) {
            if (cur.moveToNext()) {
                userData = readUserDbCursor(cur);
            }
            cur.close();
        }
        return userData;
    }

    /******* UTILITARY METHODS ***********/

    /**
     * Checks if a user Exists on DB
     *
     * @param userID
     * @return true if user exists
     */
    public boolean userExists(long userID) {
        boolean exists = false;

        // Only whether a row is present matters, so the query selects a constant and checks the
        // row count.
        Cursor cursor = mDb.rawQuery("SELECT 1 FROM " + TABLE_USERDATA + " WHERE " + USER_ID + "=?", new String[]{String.valueOf(userID)});
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }


    public int deleteUser(Long userId) throws UserNotExistsException {
        // Throws instead of returning 0 so the caller learns the id was absent; on success the
        // result is the number of rows deleted, 1 for an existing id.
        if (userId == null || !userExists(userId))
            throw new UserNotExistsException("userId " + userId + " not exists");

        return mDb.delete(TABLE_USERDATA, USER_ID + "=?", new String[]{String.valueOf(userId)});
    }

    /**
     * Creates and migrates the schema for DBHelper; reset() also calls its onCreate directly.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_USERDATA_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //if there was a previous version do that for upgrade it!
            if (oldVersion <= 4) {
                // The branches add up rather than exclude each other. From version 4 or lower both
                // ALTERs run, from 5 only the last-update column is added, and from 6 nothing
                // runs. Existing rows get NULL in the new columns.
                db.execSQL("ALTER TABLE " + TABLE_USERDATA + " ADD COLUMN " + USER_VALIDATIONS + " TEXT");
            }
            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE " + TABLE_USERDATA + " ADD COLUMN " + USER_LAST_UPDATE_TIMEMILLIS + " INTEGER");
            }
        }
    }
}
