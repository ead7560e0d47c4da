/*
 * Checks MainActivity's start. With no stored user it opens LoginActivity, and its sync stores 3
 * questions with 9 answers. With a stored user it opens nothing, and each of its three buttons
 * starts its own screen.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends PruebaApp {
	@Test
	public void sinUsuarioAbreElLoginYDescargaLasPreguntas() {
		assertEquals(LoginActivity.class, abiertaAlArrancar);
		assertEquals(3, DatabaseUtils.queryNumEntries(MainActivity.usdbh.getReadableDatabase(), "pregunta"));
		assertEquals(9, DatabaseUtils.queryNumEntries(MainActivity.usdbh.getReadableDatabase(), "respuesta"));
	}

	@Test
	public void conUsuarioLosBotonesAbrenCadaPantalla() throws Exception {
		Config.setLogin("inicio", "clave");
		// The activity is rebuilt because the user check runs in onCreate. esperarHilos waits for
		// the sync thread.
		esperarHilos(() -> main = Robolectric.setupActivity(MainActivity.class));
		// siguiente takes the started intent off the queue, so each click's check sees only that
		// click's start.
		assertEquals(null, siguiente(main));
		main.findViewById(R.id.botonranking).performClick();
		assertEquals(RankingActivity.class, siguiente(main));
		main.findViewById(R.id.botonpartidas).performClick();
		assertEquals(MispartidasActivity.class, siguiente(main));
		main.findViewById(R.id.botontorneo).performClick();
		assertEquals(ApuntartorneoActivity.class, siguiente(main));
	}
}
