package com.belvanex.aciertalaspreguntas;

import org.json.JSONException;
import org.json.JSONObject;

/** Uses one wildcard; the server's answer sets the wildcards and coins. */
public class comodinTask extends ServidorTask {
	public comodinTask() {
		super("usarcomodin");
	}

	@Override
	protected void resultado(JSONObject ajson) throws JSONException {
		Config.setComodin(ajson.getInt("comodines"));
		Config.setMonedas(ajson.getInt("monedas"));
	}
}
