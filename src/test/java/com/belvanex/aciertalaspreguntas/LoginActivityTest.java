/*
 * Drives LoginActivity's form against the game server. login() opens the screen, taps reg to show
 * the inputs and fills them in. Each test submits by button, by the keyboard's send action or
 * through the Facebook button, then polls with esperar until MainActivity is the next screen
 * started.
 */
package com.belvanex.aciertalaspreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends PruebaApp {
	private LoginActivity login(String user, String pass) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Tapping reg makes inputslogin visible, which the first test checks.
		login.findViewById(R.id.reg).performClick();
		((EditText) login.findViewById(R.id.editText1)).setText(user);
		((EditText) login.findViewById(R.id.editText2)).setText(pass);
		return login;
	}

	@Test
	public void registraYLuegoEntraConElTeclado() throws Exception {
		// Level 9 is set first, so reading 1 afterwards shows that the login took the level from
		// the server's answer.
		Config.setNivelLogin(9);
		LoginActivity login = login("nuevo@correo.es", "secreto");
		assertEquals(View.VISIBLE, login.findViewById(R.id.inputslogin).getVisibility());
		login.findViewById(R.id.button1).performClick();
		esperar(() -> siguiente(login) == MainActivity.class);
		assertEquals("nuevo@correo.es", Config.getUsername());
		// The stored password is the md5 of the typed one.
		assertEquals(Config.md5("secreto"), Config.getPassword());
		assertEquals(1, (int) Config.getNivel());

		// Same name and password a second time: the existing user gets in through IME_ACTION_SEND.
		LoginActivity otra = login("nuevo@correo.es", "secreto");
		((EditText) otra.findViewById(R.id.editText2)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		esperar(() -> siguiente(otra) == MainActivity.class);
	}

	@Test
	public void rechazaOtraClaveOUnNombreVacio() throws Exception {
		// "ana" has another password on the server, and an empty name is refused as well. Both
		// show the same notice, start nothing and store no user.
		for (String user : new String[]{"ana", ""}) {
			LoginActivity login = login(user, "otra");
			login.findViewById(R.id.button1).performClick();
			TextView aviso = login.findViewById(R.id.textView3);
			esperar(() -> aviso.getText().length() > 0);
			assertEquals("El usuario ya Existe o la Contraseña es incorrecta", aviso.getText().toString());
			assertEquals(null, siguiente(login));
			assertFalse(Config.isLogin());
		}
	}

	@Test
	public void leeUnaRespuestaDeVariasLineas() throws Exception {
		// The answer is split over lines, which enviar joins before parsing; its nivel becomes the
		// local level.
		servidorQueResponde("{\"resultado\":\n[{\"code\":3,\"nivel\":4}]}\n");
		LoginActivity login = login("lineas", "secreto");
		login.findViewById(R.id.button1).performClick();
		esperar(() -> siguiente(login) == MainActivity.class);
		assertEquals(4, (int) Config.getNivel());
	}

	@Test
	public void entraConFacebookYVuelveAEntrar() throws Exception {
		// The name can be set with the facebook.user property. The second pass logs in again with
		// the same account.
		String fbuser = System.getProperty("facebook.user", "jugador.facebook");
		for (int vez = 0; vez < 2; vez++) {
			LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
			login.findViewById(R.id.fbreg).performClick();
			esperar(() -> siguiente(login) == MainActivity.class);
			assertEquals(1, (int) LoginActivity.fb_connect);
			assertEquals(Config.getUserSymbol(fbuser), Config.getUsername());
		}
	}
}
