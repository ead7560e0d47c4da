package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen. It opens the local database and holds the statics that the other screens read;
 * with no stored user it starts LoginActivity. Each start downloads the questions newer than the
 * ones stored.
 */
public class MainActivity extends Activity {
	public static UsuariosSQLiteHelper usdbh;
	public static int tamanio;
	public static int comodines;
	public static int monedas_plata;
	public static int avatar;
	public static int max_id;
	/** The last game's score, shown by PuntuacionActivity. */
	public static int seguidas;
	/** Push id sent at login; nothing registers one. */
	public static String regid;
	/** The game server's address (R.string.servidor), read by the screens and tasks that call it. */
	public static String servidor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		usdbh = new UsuariosSQLiteHelper(this);
		tamanio = getResources().getInteger(R.integer.tamanio);
		servidor = getResources().getString(R.string.servidor);
		if (!Config.isLogin()) {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
		max_id = Config.getMaxId();
		Config.sincronizarweb(this);
		abrir(R.id.botonranking, RankingActivity.class);
		abrir(R.id.botonpartidas, MispartidasActivity.class);
		abrir(R.id.botontorneo, ApuntartorneoActivity.class);
	}

	private void abrir(int boton, final Class<? extends Activity> pantalla) {
		findViewById(boton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), pantalla));
			}
		});
	}

	/** The local database: the level, the best score, the stored user and the downloaded questions. */
	public static class UsuariosSQLiteHelper extends SQLiteOpenHelper {
		public UsuariosSQLiteHelper(Context context) {
			super(context, "aciertalaspreguntas.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE config (nivel INTEGER, ultima_actualizacion TEXT)");
			db.execSQL("INSERT INTO config (nivel) VALUES (?)", new Object[]{1});
			db.execSQL("CREATE TABLE maximo (amaximos INTEGER)");
			db.execSQL("INSERT INTO maximo (amaximos) VALUES (?)", new Object[]{0});
			db.execSQL("CREATE TABLE user (user TEXT, pass TEXT)");
			db.execSQL("CREATE TABLE pregunta (id INTEGER, texto TEXT, created TEXT)");
			db.execSQL("CREATE TABLE respuesta (pregunta_id INTEGER, texto TEXT, acierto INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
