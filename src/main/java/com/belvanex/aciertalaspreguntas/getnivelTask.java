package com.belvanex.aciertalaspreguntas;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the user's level, wildcards, coins and avatar from the server. */
public class getnivelTask extends ServidorTask {
	public getnivelTask() {
		super("getnivel");
	}

	@Override
	protected void resultado(JSONObject ajson) throws JSONException {
		Config.setNivelLogin(ajson.getInt("nivel"));
		Config.setComodin(ajson.getInt("comodines"));
		Config.setMonedas(ajson.getInt("monedas"));
		Config.setAvatar(ajson.getInt("avatar"));
	}
}
