/*
 * Manages a SQLite database with one table that stores the user's connection settings as a single
 * row. GetInstance hands out one shared helper built on the application context. GetUsuario reads
 * the table into a new Usuario, and AddOrUpdateUsuario writes the settings inside a transaction,
 * first updating the row with id 1 and inserting only when no row was updated. onCreate and
 * onUpgrade define and rebuild the table.
 */
package br.com.calleria.diretor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.calleria.diretor.models.Usuario;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "DiretorDatabase";

    public static final String TABLE_USUARIO = "Usuario";
    public static final String COLUMN_USUARIO_ID = "IdUsuario";
    public static final String COLUMN_USUARIO_SERVIDOR = "Servidor";
    public static final String COLUMN_USUARIO_PORTA = "Porta";
    public static final String COLUMN_USUARIO_TIMEOUT = "Timeout";
    public static final String COLUMN_USUARIO_DIRETOR = "Diretor";
    public static final String COLUMN_USUARIO_CODEMPRESA = "CodEmpresa";
    public static final String COLUMN_USUARIO_BLOCO = "Bloco";

    private static AppDatabaseHelper instance;


    public AppDatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads making the first call still share one helper. The
     * application context is used so the helper does not hold on to the Activity that asked for
     * it.
     */
    public static synchronized AppDatabaseHelper GetInstance(Context context) {

        if (instance == null) {
            instance = new AppDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_USUARIO_TABLE = "CREATE TABLE " + TABLE_USUARIO +
                "(" +
                COLUMN_USUARIO_ID + " INTEGER PRIMARY KEY NOT NULL," +
                COLUMN_USUARIO_SERVIDOR + " TEXT NULL," +
                COLUMN_USUARIO_PORTA + " INTEGER NULL," +
                COLUMN_USUARIO_TIMEOUT + " INTEGER NULL," +
                COLUMN_USUARIO_DIRETOR + " TEXT NULL," +
                COLUMN_USUARIO_CODEMPRESA + " TEXT NULL," +
                COLUMN_USUARIO_BLOCO + " INTEGER NULL" +
                ")";

        db.execSQL(CREATE_USUARIO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any change of version drops the table and creates it again, so the stored settings are
        // lost and must be entered again.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USUARIO);
            onCreate(db);
        }
    }

    public Usuario GetUsuario() {

        // If the table is empty, this fresh object is returned with whatever a new Usuario holds
        // by default.
        Usuario usuario = new Usuario();

        String raw_query = String.format("SELECT * FROM %s ", TABLE_USUARIO);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(raw_query, null);

        try {

            if (cursor.moveToFirst()) {
                // Every row is read into the same object, so if there were several rows, the last
                // one read would win.
                do {
                    usuario.IpLocalConexao = cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_SERVIDOR));
                    // The numeric columns are read as strings and then parsed. A NULL value makes
                    // parseInt throw, and the catch below then returns the fields that were set
                    // before the failure.
                    usuario.Port = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_PORTA)));
                    usuario.Timeout = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_TIMEOUT)));
                    usuario.Diretor = cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_DIRETOR));
                    usuario.CodEmpresa = cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_CODEMPRESA));
                    usuario.Bloco = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_USUARIO_BLOCO)));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return usuario;
    }

    public void AddOrUpdateUsuario(Usuario usuario) {

        // A fixed id keeps this method working on one row only.
        long id = 1;

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_USUARIO_SERVIDOR, usuario.IpLocalConexao);
            values.put(COLUMN_USUARIO_PORTA, usuario.Port);
            values.put(COLUMN_USUARIO_TIMEOUT, usuario.Timeout);
            values.put(COLUMN_USUARIO_DIRETOR, usuario.Diretor);
            values.put(COLUMN_USUARIO_CODEMPRESA, usuario.CodEmpresa);
            values.put(COLUMN_USUARIO_BLOCO, usuario.Bloco);

            // On an empty table, update matches 0 rows, so the insert runs. SQLite then gives the
            // INTEGER PRIMARY KEY the value 1, which means every later call updates that same row.
            int rows = db.update(TABLE_USUARIO, values, COLUMN_USUARIO_ID + "= ?", new String[]{String.valueOf(id)});

            if (rows == 0) {
                db.insertOrThrow(TABLE_USUARIO, null, values);
            }

            // If the update or insert throws, this line is skipped, and endTransaction rolls back
            // the changes.
            db.setTransactionSuccessful();

        } catch (Exception error) {

            error.printStackTrace();

        } finally {

            db.endTransaction();
        }
    }

}
