// Stand-in for the Facebook SDK 3 Graph API request (no Facebook server can be had here). "me"
// answers the session's user; a POST to me/feed is kept in feed and answered with a new id, or
// refused without the publish_actions permission.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Request {
	/** The posts made to me/feed, oldest first. */
	public static final List<Bundle> feed = Collections.synchronizedList(new ArrayList<Bundle>());
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}

	Response responder() {
		if (graphPath.equals("me")) {
			return new Response(new GraphUser(new JSONObject(Collections.singletonMap("username", session.user))), null);
		}
		if (!session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError("(#200) publish_actions is needed to post"));
		}
		feed.add(parameters);
		String id = session.user + "_" + feed.size();
		return new Response(new GraphObject(new JSONObject(Collections.singletonMap("id", id))), null);
	}
}
