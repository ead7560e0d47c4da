/*
 * Shows the user's games in a list. onCreate starts DownloadWebPageTask, whose background step
 * misPartidas posts the "getpartidas" action through ServidorTask.enviar, turns each entry of the
 * answer's "partidas" array into a Partida and builds listAdapter. onPostExecute then gives that
 * adapter to listview on the UI thread. The adapter field is the state the two steps share. A
 * failed call or a bad field prints the exception and leaves the adapter as it was.
 */
package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's games, downloaded from the server, through AdapterPartidas.
 */
public class MispartidasActivity extends Activity {
	/**
	 * Public so the list's adapter can be read from outside, as MispartidasActivityTest does.
	 */
	public ListView listview;
	private AdapterPartidas listAdapter;
	public ArrayList<Partida> list = new ArrayList<Partida>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.animator.push_right_out, R.animator.push_right_in);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mispartidas);
		listview = (ListView) findViewById(R.id.ListView_partidas);
		// doInBackground ignores this argument; the task takes everything from the activity and
		// Config.
		new DownloadWebPageTask().execute(new String[]{""});
	}

	public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Runs on the task's thread, off the UI thread. The result travels in listAdapter, so
			// null is returned.
			misPartidas();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			listview.setAdapter(listAdapter);
		}
	}

	public void misPartidas() {
		try {
			// enviar adds the stored user and pass to this empty list before posting.
			JSONArray jarray = ServidorTask.enviar("getpartidas", new ArrayList<NameValuePair>()).getJSONArray("partidas");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject ajson = jarray.getJSONObject(i);
				Partida part = new Partida();
				// Any missing field throws, and the rest of the list is dropped.
				part.id = ajson.getLong("id");
				part.torneo = ajson.getInt("torneo");
				part.player = ajson.getString("player");
				part.owner_player = ajson.getString("owner_player");
				part.puntosplayer = ajson.getString("puntosplayer");
				part.owner_puntos = ajson.getString("owner_puntos");
				part.avatar_player = ajson.getString("avatar_player");
				part.avatar_owner = ajson.getString("avatar_owner");
				part.win = ajson.getString("win");
				list.add(part);
			}
			listAdapter = new AdapterPartidas(list, this);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
