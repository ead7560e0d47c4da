package com.belvanex.aciertalaspreguntas;

/**
 * One game of the user's, as the server lists it. Scores and avatars are "" while unknown; win is
 * seen from the user: wait, win, loss or draw. torneo above 0 marks a tournament game.
 */
public class Partida {
	long id;
	int torneo;
	String player;
	String owner_player;
	String puntosplayer;
	String owner_puntos;
	String avatar_player;
	String avatar_owner;
	String win;
}
