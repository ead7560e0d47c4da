/*
 * Checks RankingActivity's daily and general lists. filas reads each row as "name level" after
 * checking its "n. " prefix. Each tap on posicionranking switches between the two lists and their
 * titles, and back returns to MainActivity.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class RankingActivityTest extends PruebaApp {
	/** Each row as "name level", after checking its position number. */
	private static List<String> filas(RankingActivity ranking) {
		List<String> filas = new ArrayList<>();
		ListAdapter adapter = ranking.listview.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View fila = adapter.getView(i, null, ranking.listview);
			String p = ((TextView) fila.findViewById(R.id.postion)).getText().toString();
			assertTrue(p, p.startsWith((i + 1) + ". "));
			// For the expected "rata 3" the position text reads "1. rata ", the part after the
			// first space is "rata ", and the level "3" is appended.
			filas.add(p.substring(p.indexOf(' ') + 1) + ((TextView) fila.findViewById(R.id.nivelranking)).getText());
		}
		return filas;
	}

	private static String texto(RankingActivity ranking, int id) {
		return ((TextView) ranking.findViewById(id)).getText().toString();
	}

	@Test
	public void diarioYGeneral() throws Exception {
		// Both users level up once on the server. The daily list must place rata at 3 above rana
		// at 2, while ana 5 from the server's data shows only in the general list.
		entrar("rana");
		Config.setNivel(0);
		entrar("rata");
		Config.setNivel(0);
		RankingActivity ranking = Robolectric.setupActivity(RankingActivity.class);
		ShadowLooper.idleMainLooper();
		List<String> diario = filas(ranking);
		assertTrue(diario.toString(), diario.indexOf("rata 3") >= 0 && diario.indexOf("rata 3") < diario.indexOf("rana 2"));
		assertEquals(-1, diario.indexOf("ana 5"));
		// The header and the own-row fields show the last user stored, rata.
		assertEquals("Hola rata nivel 3", texto(ranking, R.id.rankingheader));
		assertEquals("3 rata", texto(ranking, R.id.rankingnivel) + " " + texto(ranking, R.id.nombreranking));

		// The first tap shows the general list, with ana 5 above rata 3.
		ranking.posicionranking.performClick();
		ShadowLooper.idleMainLooper();
		List<String> general = filas(ranking);
		assertTrue(general.toString(), general.indexOf("ana 5") >= 0 && general.indexOf("ana 5") < general.indexOf("rata 3"));
		assertEquals("Ranking", texto(ranking, R.id.mispreguntastituloc));

		// A second tap goes back to the daily list with the same rows as before.
		ranking.posicionranking.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(diario, filas(ranking));
		assertEquals("Ranking diario", texto(ranking, R.id.mispreguntastituloc));

		ranking.onBackPressed();
		assertEquals(MainActivity.class, siguiente(ranking));
	}

	@Test
	public void leeUnaRespuestaDeVariasLineas() throws Exception {
		// The users are split over lines and their levels are strings; the rows keep the server's
		// order.
		servidorQueResponde("{\"usuarios\":[\n{\"nombre\":\"uno\",\"nivel\":\"7\"},\n{\"nombre\":\"dos\",\"nivel\":\"6\"}\n]}\n");
		RankingActivity ranking = Robolectric.setupActivity(RankingActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("uno 7", "dos 6"), filas(ranking));
	}
}
