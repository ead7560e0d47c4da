package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README), left out of the test run: starts the app as the launcher does,
 * with the stand-in game server, and prints what the screen that opens shows.
 */
public class Arranque extends PruebaApp {
	@Test
	public void arrancar() {
		Activity pantalla = abiertaAlArrancar == null ? main : Robolectric.setupActivity(abiertaAlArrancar.asSubclass(Activity.class));
		System.out.println(pantalla.getClass().getSimpleName());
		mostrar(pantalla.getWindow().getDecorView());
	}

	private static void mostrar(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String texto = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (!texto.isEmpty()) System.out.println("  " + v.getClass().getSimpleName() + ": " + texto);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) mostrar(((ViewGroup) v).getChildAt(i));
		}
	}
}
