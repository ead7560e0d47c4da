/*
 * Checks PuntuacionActivity. It shows MainActivity.seguidas, ignores back, and continue opens
 * MispartidasActivity. Sharing posts the score to Request.feed after the screen asks for
 * publish_actions.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PuntuacionActivityTest extends PruebaApp {
	@Test
	public void muestraLaPuntuacionYContinuaTrasElAnuncio() {
		// Set before the screen is built, which is when the score is read.
		MainActivity.seguidas = 7;
		PuntuacionActivity puntuacion = Robolectric.setupActivity(PuntuacionActivity.class);
		assertEquals("7", ((TextView) puntuacion.findViewById(R.id.numpreguntas)).getText().toString());
		// Back neither finishes the screen nor starts another.
		puntuacion.onBackPressed();
		assertFalse(puntuacion.isFinishing());
		assertEquals(null, siguiente(puntuacion));
		puntuacion.findViewById(R.id.continuar).performClick();
		assertEquals(MispartidasActivity.class, siguiente(puntuacion));
	}

	@Test
	public void comparteLaPuntuacionEnFacebook() throws Exception {
		// The static active session is cleared by reflection, so sharing starts without one.
		Field activa = Session.class.getDeclaredField("activeSession");
		activa.setAccessible(true);
		activa.set(null, null);
		// feed is static and outlives a test, so only the posts made after this count are checked.
		int antes = Request.feed.size();
		Config.setNivelLogin(4);
		MainActivity.seguidas = 7;
		PuntuacionActivity puntuacion = Robolectric.setupActivity(PuntuacionActivity.class);
		puntuacion.findViewById(R.id.fbcompartir).performClick();
		esperar(() -> Request.feed.size() > antes);
		// The text joins seguidas 7 and level 4.
		assertEquals("He conseguido 7 puntos en una partida y ya soy nivel 4", Request.feed.get(antes).getString("description"));
		assertEquals(antes + 1, Request.feed.size());
		// Request refuses a feed post without publish_actions, so the screen must have added it.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals("Se ha compartido tu puntuación!", ShadowToast.getTextOfLatestToast());
	}
}
