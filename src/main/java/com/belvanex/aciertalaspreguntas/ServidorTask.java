package com.belvanex.aciertalaspreguntas;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the stored user to one of the game server's actions, as LoginActivity.comprobarUser does,
 * and hands the first row of the answer's "resultado" to resultado() on the UI thread. A failed
 * call or a missing field changes nothing.
 */
public abstract class ServidorTask extends AsyncTask<Void, Void, JSONObject> {
	private final String accion;
	protected final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	protected ServidorTask(String accion) {
		this.accion = accion;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			return enviar(accion, nameValuePairs).getJSONArray("resultado").getJSONObject(0);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject ajson) {
		if (ajson == null) return;
		try {
			resultado(ajson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void resultado(JSONObject ajson) throws JSONException {
	}

	/** Posts user, pass and datos to the server's accion and returns its answer. */
	public static JSONObject enviar(String accion, List<NameValuePair> datos) throws IOException, JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(MainActivity.servidor + accion);
		datos.add(new BasicNameValuePair("user", Config.getUsername()));
		datos.add(new BasicNameValuePair("pass", Config.getPassword()));
		httppost.setEntity(new UrlEncodedFormEntity(datos));
		HttpResponse response = httpclient.execute(httppost);
		InputStream is = response.getEntity().getContent();
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		String x = "";
		for (String linea = r.readLine(); linea != null; linea = r.readLine()) {
			x += linea;
		}
		return new JSONObject(x);
	}
}
