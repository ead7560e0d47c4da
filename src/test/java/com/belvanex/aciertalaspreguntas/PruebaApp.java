package com.belvanex.aciertalaspreguntas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.ServidorJuego;

/**
 * The host's part: the stand-in game server, the signature a phone always has, AsyncTasks run
 * where they are started, and MainActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
	private static ServidorJuego servidor;
	protected MainActivity main;
	/** The screen that MainActivity started, if any. */
	protected Class<?> abiertaAlArrancar;

	@Before
	public void arrancarApp() throws Exception {
		if (servidor == null) {
			servidor = ServidorJuego.arrancar(8089, Path.of("stubs/server/datos.txt"));
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[]{new Signature("0123abcd")};
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		esperarHilos(() -> main = Robolectric.setupActivity(MainActivity.class));
		abiertaAlArrancar = siguiente(main);
	}

	/** Runs accion, then waits for the threads that it started (Config.sincronizarweb's). */
	static void esperarHilos(Runnable accion) throws InterruptedException {
		Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
		accion.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!antes.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
		}
	}

	static void esperar(BooleanSupplier cond) throws InterruptedException {
		long fin = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.nanoTime() > fin) throw new AssertionError("timeout");
			Thread.sleep(10);
		}
	}

	/** Stores nombre as the only user, with the password "clave", and registers it on the server. */
	static void entrar(String nombre) throws Exception {
		MainActivity.usdbh.getWritableDatabase().execSQL("DELETE FROM user");
		Config.setLogin(nombre, "clave");
		ServidorTask.enviar("auth", new ArrayList<>());
	}

	/** Points the app at a server that answers every request with respuesta, as it is given. */
	static void servidorQueResponde(String respuesta) throws Exception {
		HttpServer otro = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		otro.createContext("/", intercambio -> {
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			intercambio.sendResponseHeaders(200, cuerpo.length);
			intercambio.getResponseBody().write(cuerpo);
			intercambio.close();
		});
		otro.start();
		MainActivity.servidor = "http://localhost:" + otro.getAddress().getPort() + "/site/";
	}

	static Class<?> siguiente(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}
}
