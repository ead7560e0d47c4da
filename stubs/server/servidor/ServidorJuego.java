// Stand-in for the game's server (none can be had here): a small HTTP server on the JDK alone,
// its state in memory, seeded from stubs/server/datos.txt. The app's actions are under /site/;
// POST forms and GET queries are read alike, and every answer is one line of JSON.
// Run from the project's folder: java stubs/server/servidor/ServidorJuego.java [port, 8089]
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ServidorJuego {
	static class Usuario {
		String pass;
		int nivel, comodines, monedas, avatar;
		LocalDate subida;
	}

	static class Partida {
		int id, torneo;
		String owner, player, ownerPuntos = "", playerPuntos = "";
	}

	private final Map<String, Usuario> usuarios = new LinkedHashMap<>();
	private final List<Partida> partidas = new ArrayList<>();
	private final Map<Integer, String> preguntas = new LinkedHashMap<>();
	private HttpServer http;

	public static void main(String[] args) throws IOException {
		arrancar(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Path.of("stubs/server/datos.txt"));
	}

	public static ServidorJuego arrancar(int puerto, Path datos) throws IOException {
		ServidorJuego s = new ServidorJuego();
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			String[] c = linea.split("\t", -1);
			if (c[0].equals("usuario")) {
				s.nuevo(c[1], c[2], Integer.parseInt(c[3]), Integer.parseInt(c[4]), Integer.parseInt(c[5])).avatar = Integer.parseInt(c[6]);
			} else if (c[0].equals("partida")) {
				Partida p = s.partida(Integer.parseInt(c[1]), c[2], c[3]);
				p.ownerPuntos = c[4];
				p.playerPuntos = c[5];
			} else if (c[0].equals("pregunta")) {
				s.preguntas.put(Integer.parseInt(c[1]), obj("id", Integer.parseInt(c[1]), "pregunta", c[3], "created", c[2],
						"respuesta1", c[4], "acertada1", Integer.parseInt(c[5]), "respuesta2", c[6], "acertada2", Integer.parseInt(c[7]),
						"respuesta3", c[8], "acertada3", Integer.parseInt(c[9])));
			}
		}
		s.http = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		s.http.createContext("/site/", s::atender);
		s.http.start();
		return s;
	}

	public void parar() {
		http.stop(0);
	}

	private void atender(HttpExchange ex) throws IOException {
		Map<String, String> f = formulario(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		f.putAll(formulario(ex.getRequestURI().getRawQuery()));
		String respuesta;
		synchronized (this) {
			respuesta = responder(ex.getRequestURI().getPath().substring("/site/".length()), f);
		}
		byte[] b = (respuesta == null ? "{}" : respuesta + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(respuesta == null ? 404 : 200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private String responder(String accion, Map<String, String> f) {
		String nombre = f.getOrDefault("user", "");
		Usuario u = usuarios.get(nombre);
		if (u != null && !u.pass.equals(f.get("pass"))) u = null;
		switch (accion) {
		case "preguntas":
			StringJoiner lista = new StringJoiner(",", "{\"preguntas\":[", "]}");
			int maxid = Integer.parseInt(f.getOrDefault("maxid", "0"));
			preguntas.forEach((id, p) -> { if (id > maxid) lista.add(p); });
			return lista.toString();
		case "getrankingdiario":
		case "getranking":
			StringJoiner ranking = new StringJoiner(",", "{\"usuarios\":[", "]}");
			usuarios.entrySet().stream()
					.filter(e -> accion.equals("getranking") || LocalDate.now().equals(e.getValue().subida))
					.sorted((a, b) -> b.getValue().nivel - a.getValue().nivel)
					.forEach(e -> ranking.add(obj("nombre", e.getKey(), "nivel", e.getValue().nivel)));
			return ranking.toString();
		case "auth":
			if (nombre.isEmpty() || (u == null && usuarios.containsKey(nombre))) return resultado(obj("code", 2));
			if (u != null) return resultado(obj("code", 1, "nivel", u.nivel));
			nuevo(nombre, f.get("pass"), 1, 3, 5);
			return resultado(obj("code", 3, "nivel", 1));
		case "getpartidas":
			StringJoiner juegos = new StringJoiner(",", "{\"partidas\":[", "]}");
			for (Partida p : partidas) {
				if (u == null || !(nombre.equals(p.owner) || nombre.equals(p.player))) continue;
				String mios = nombre.equals(p.owner) ? p.ownerPuntos : p.playerPuntos;
				String suyos = nombre.equals(p.owner) ? p.playerPuntos : p.ownerPuntos;
				String win = mios.isEmpty() || suyos.isEmpty() ? "wait"
						: Integer.parseInt(mios) > Integer.parseInt(suyos) ? "win"
						: Integer.parseInt(mios) < Integer.parseInt(suyos) ? "loss" : "draw";
				juegos.add(obj("id", p.id, "torneo", p.torneo, "player", p.player, "owner_player", p.owner,
						"puntosplayer", p.playerPuntos, "owner_puntos", p.ownerPuntos,
						"avatar_player", avatar(p.player), "avatar_owner", avatar(p.owner), "win", win));
			}
			return juegos.toString();
		}
		if (u == null) return resultado(obj("code", 2));
		int code = 1;
		switch (accion) {
		case "apuntartorneo":
			for (Partida p : partidas) {
				if (p.torneo > 0 && (nombre.equals(p.owner) || nombre.equals(p.player))) return resultado(obj("code", 2));
			}
			partida(1, nombre, "");
			return resultado(obj("code", 1));
		case "setnivel":
			u.nivel = Integer.parseInt(f.get("nivel"));
			u.subida = LocalDate.now();
			break;
		case "getnivel":
			break;
		case "usarcomodin":
			if (u.comodines > 0) u.comodines--; else code = 2;
			break;
		case "comprarcomodin":
			if (u.monedas > 0) { u.monedas--; u.comodines++; } else code = 2;
			break;
		case "compraravatar":
			int precio = Integer.parseInt(f.get("precio"));
			if (u.monedas >= precio) { u.monedas -= precio; u.avatar = Integer.parseInt(f.get("avatar")); } else code = 2;
			break;
		default:
			return null;
		}
		return resultado(obj("code", code, "nivel", u.nivel, "comodines", u.comodines, "monedas", u.monedas, "avatar", u.avatar));
	}

	private Usuario nuevo(String nombre, String pass, int nivel, int comodines, int monedas) {
		Usuario u = new Usuario();
		u.pass = pass;
		u.nivel = nivel;
		u.comodines = comodines;
		u.monedas = monedas;
		usuarios.put(nombre, u);
		return u;
	}

	private Partida partida(int torneo, String owner, String player) {
		Partida p = new Partida();
		p.id = partidas.size() + 1;
		p.torneo = torneo;
		p.owner = owner;
		p.player = player;
		partidas.add(p);
		return p;
	}

	private String avatar(String nombre) {
		Usuario u = usuarios.get(nombre);
		return u == null ? "" : Integer.toString(u.avatar);
	}

	private static String resultado(String fila) {
		return "{\"resultado\":[" + fila + "]}";
	}

	/** A JSON object of the keys and values given in turn; strings are quoted, with non-ASCII escaped. */
	private static String obj(Object... kv) {
		StringJoiner o = new StringJoiner(",", "{", "}");
		for (int i = 0; i < kv.length; i += 2) {
			o.add(texto(kv[i].toString()) + ":" + (kv[i + 1] instanceof String ? texto((String) kv[i + 1]) : kv[i + 1]));
		}
		return o.toString();
	}

	private static String texto(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') b.append('\\').append(ch);
			else if (ch < 0x20 || ch > 0x7e) b.append(String.format("\\u%04x", (int) ch));
			else b.append(ch);
		}
		return b.append('"').toString();
	}

	private static Map<String, String> formulario(String s) {
		Map<String, String> f = new HashMap<>();
		if (s == null || s.isEmpty()) return f;
		for (String par : s.split("&")) {
			String[] kv = par.split("=", 2);
			f.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1) : "");
		}
		return f;
	}
}
