// Stand-in for the Facebook SDK 3 session (no Facebook sign-in can be had here). Opening a
// session succeeds at once for one user, named by the system property facebook.user; each state
// change reaches the session's callbacks, and asked-for publish permissions are granted.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	final String user = System.getProperty("facebook.user", "jugador.facebook");

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** No token outlives the process, so the cache holds only the active session. */
	public static Session openActiveSessionFromCache(Context context) {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.callbacks.add(callback);
		activeSession.cambiar(SessionState.OPENED);
		return activeSession;
	}

	public boolean isOpened() {
		return state != SessionState.CREATED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
		cambiar(SessionState.OPENED_TOKEN_UPDATED);
	}

	/** No login screen is ever started, so no result is waited for. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void cambiar(SessionState nuevo) {
		state = nuevo;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}
}
