/*
 * Tests Config against the game server that PruebaApp starts: question sync, level changes,
 * wildcards, coins, avatars and two local helpers. Each server test first stores a fresh user with
 * entrar. comprobar idles the main looper so that resultado, which runs from onPostExecute, has
 * written MainActivity's statics before they are checked.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ConfigTest extends PruebaApp {
	private static void comprobar(int comodines, int monedas, int avatar) {
		ShadowLooper.idleMainLooper();
		assertEquals(comodines, MainActivity.comodines);
		assertEquals(monedas, MainActivity.monedas_plata);
		assertEquals(avatar, MainActivity.avatar);
	}

	@Test
	public void sincronizarwebDescargaSoloLasPreguntasNuevas() throws Exception {
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		// Empty tables and max_id 0 make the sync download every question.
		db.execSQL("DELETE FROM pregunta");
		db.execSQL("DELETE FROM respuesta");
		MainActivity.max_id = 0;
		esperarHilos(() -> Config.sincronizarweb(main));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "pregunta"));
		assertEquals(3, Config.getMaxId());
		// Nine answers whose acierto sums to 3 means three per question with one right each.
		// typeof checks that acierto is stored as INTEGER.
		Cursor c = db.rawQuery("SELECT count(*), sum(acierto), min(typeof(acierto)), max(typeof(acierto)) FROM respuesta", null);
		c.moveToFirst();
		assertEquals("9 3 integer integer", c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3));
		assertNotNull(DatabaseUtils.stringForQuery(db, "SELECT ultima_actualizacion FROM config", null));
		assertTrue(Config.haveAnswers(2));
		assertFalse(Config.haveAnswers(99));

		// With max_id at the highest stored id, a second sync adds no rows.
		MainActivity.max_id = 3;
		esperarHilos(() -> Config.sincronizarweb(main));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "pregunta"));
	}

	@Test
	public void setNivelSubeElNivelEnElServidor() throws Exception {
		entrar("subidor");
		// After two calls the level reads 3, and the server's daily ranking must list this user at
		// the same level.
		Config.setNivel(0);
		Config.setNivel(0);
		assertEquals(3, (int) Config.getNivel());
		String diario = new String(new URL(MainActivity.servidor + "getrankingdiario").openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(diario, diario.contains("{\"nombre\":\"subidor\",\"nivel\":3}"));
	}

	@Test
	public void refreshNivelTraeElEstadoDelServidor() throws Exception {
		entrar("refresco");
		// The server's values for a new user (level 1, 3 wildcards, 5 coins, avatar 0) must
		// overwrite the local level 7 and avatar 4.
		Config.setNivelLogin(7);
		MainActivity.avatar = 4;
		Config.refreshNivel();
		comprobar(3, 5, 0);
		assertEquals(1, (int) Config.getNivel());
	}

	@Test
	public void comodinesSeUsanYSeCompran() throws Exception {
		entrar("comodines");
		Config.refreshNivel();
		// One use takes wildcards from 3 to 2; one purchase brings them back to 3 and takes coins
		// from 5 to 4.
		Config.usarComodin();
		comprobar(2, 5, 0);
		Config.comprarComodin();
		comprobar(3, 4, 0);
	}

	@Test
	public void comprarAvatarPagaSuPrecio() throws Exception {
		entrar("avatares");
		Config.refreshNivel();
		MainActivity.avatar = 3;
		Config.comprarAvatar();
		comprobar(3, 5 - Config.getPriceAvatar(3), 3);
	}

	@Test
	public void elServidorRechazaLoQueNoAlcanza() throws Exception {
		entrar("pobre");
		Config.refreshNivel();
		// Four uses on three wildcards stop at 0, and six purchases with five coins stop at 5
		// wildcards and 0 coins. With no coins the avatar purchase is refused, and the answer puts
		// avatar back from 1 to 0.
		for (int i = 0; i < 4; i++) Config.usarComodin();
		comprobar(0, 5, 0);
		for (int i = 0; i < 6; i++) Config.comprarComodin();
		comprobar(5, 0, 0);
		MainActivity.avatar = 1;
		Config.comprarAvatar();
		comprobar(5, 0, 0);
	}

	@Test
	public void reglasLocales() {
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", Config.md5("1234"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Config.md5(""));
		// The name is cut at "@", and a name without one is kept whole.
		assertEquals("ana", Config.getUserSymbol("ana@correo.es"));
		assertEquals("ana", Config.getUserSymbol("ana"));
	}
}
