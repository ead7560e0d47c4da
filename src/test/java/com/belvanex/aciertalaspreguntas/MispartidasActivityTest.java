/*
 * Checks the game list built by MispartidasActivity from the server's data. partidas() opens the
 * screen and idles the main looper so that onPostExecute attaches the adapter. Rows are then built
 * with adapter.getView and read by view id.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MispartidasActivityTest extends PruebaApp {
	private static ListAdapter partidas() {
		MispartidasActivity mispartidas = Robolectric.setupActivity(MispartidasActivity.class);
		ShadowLooper.idleMainLooper();
		return mispartidas.listview.getAdapter();
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	@Test
	public void listaLasPartidasConSuResultado() {
		// ana, with password "1234", is stored as the only user; the server has four games for
		// her.
		MainActivity.usdbh.getWritableDatabase().execSQL("DELETE FROM user");
		Config.setLogin("ana", "1234");
		ListAdapter adapter = partidas();
		// Row i must show icons[i] and hide the other three, so the rows come as win, wait, draw
		// and lose.
		int[] iconos = {R.id.win, R.id.wait, R.id.draw, R.id.lose};
		assertEquals(iconos.length, adapter.getCount());
		for (int i = 0; i < iconos.length; i++) {
			View fila = adapter.getView(i, null, null);
			for (int j = 0; j < iconos.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, fila.findViewById(iconos[j]).getVisibility());
			}
		}
		View espera = adapter.getView(1, null, null);
		// In the waiting game ana's unknown score shows as "?", and the opponent bea has 4.
		assertEquals("ana ? 4 bea", texto(espera, R.id.rowTextView2) + " " + texto(espera, R.id.rowTextView)
				+ " " + texto(espera, R.id.rowTextView3) + " " + texto(espera, R.id.rowTextView4));
		// Each avatar field picks a drawable: jabon for the player, chulo for the owner.
		assertEquals(R.drawable.jabon, shadowOf(((ImageView) espera.findViewById(R.id.player_image)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.chulo, shadowOf(((ImageView) espera.findViewById(R.id.owner_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void seApuntaAlTorneoUnaSolaVez() throws Exception {
		entrar("torneo");
		ApuntartorneoActivity torneo = Robolectric.setupActivity(ApuntartorneoActivity.class);
		// Two taps must leave a single game, so a repeated sign-up adds none.
		torneo.findViewById(R.id.apuntartorneo).performClick();
		torneo.findViewById(R.id.apuntartorneo).performClick();
		ListAdapter adapter = partidas();
		assertEquals(1, adapter.getCount());
		View fila = adapter.getView(0, null, null);
		// The gold background marks a tournament game, still waiting.
		assertEquals(R.drawable.shapegold, shadowOf(fila.getBackground()).getCreatedFromResId());
		assertEquals("wait", texto(fila, R.id.rowTextView5));
	}
}
